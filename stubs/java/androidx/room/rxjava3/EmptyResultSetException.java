// Stand-in for androidx.room:room-rxjava3 (EmptyResultSetException), written for this project
// because no registry reached here serves that artifact. The DAO code Room's compiler writes
// imports it: a Single query of one row that finds none fails with it.
package androidx.room.rxjava3;

public class EmptyResultSetException extends RuntimeException {
    public EmptyResultSetException(String message) {
        super(message);
    }
}
