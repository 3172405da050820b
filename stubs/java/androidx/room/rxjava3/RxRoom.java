// Stand-in for androidx.room:room-rxjava3 (RxRoom), written for this project because no registry
// reached here serves that artifact. Room's compiler looks for this class before it writes RxJava 3
// DAO code, and the code it writes for a Single query calls createSingle.
package androidx.room.rxjava3;

import java.util.concurrent.Callable;

import io.reactivex.rxjava3.core.Single;

/**
 * Only createSingle is offered here; the library's RxRoom also builds Flowable and Observable
 * queries.
 */
public final class RxRoom {
    private RxRoom() {
    }

    /** A Single that runs the query when subscribed to, and emits its result or its error. */
    public static <T> Single<T> createSingle(final Callable<? extends T> callable) {
        return Single.create(emitter -> {
            try {
                emitter.onSuccess(callable.call());
            } catch (Exception e) {
                emitter.tryOnError(e);
            }
        });
    }
}
