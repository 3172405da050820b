/*
 * Subclasses MediaPlayerHelper to get a second, independent singleton with its own MediaPlayer. It
 * offers a callback interface typed with MediaPlayerHelper2 and adapts it onto the parent's
 * callback.
 */
package com.sq.erp.utils;

/**
 * A second shared player, for the search screen (SearchRecordActivity), so that it plays apart
 * from the call record list's MediaPlayerHelper; it reports to the screen the same way.
 */
public class MediaPlayerHelper2 extends MediaPlayerHelper {

    /**
     * Same shape as the parent's nested interface, but the helper argument is typed as
     * MediaPlayerHelper2.
     */
    public interface MediaPlayerHelperCallBack {
        void onCallBack(CallBackState state, MediaPlayerHelper2 mediaPlayerHelper, Object... objects);
    }

    /**
     * Hides the parent's static field, so the two getInstance methods never hand out the same
     * object.
     */
    private static MediaPlayerHelper2 instance;

    /**
     * Runs the parent's constructor, which creates this helper's own MediaPlayer and listeners.
     */
    private MediaPlayerHelper2() {
    }

    public static synchronized MediaPlayerHelper2 getInstance() {
        if (instance == null) {
            instance = new MediaPlayerHelper2();
        }
        return instance;
    }

    /**
     * Forgets the shared helper, so the next getInstance makes a new player (call release first).
     */
    public static synchronized void dstroyInstance() {
        instance = null;
    }

    public void setMediaPlayerHelperCallBack(MediaPlayerHelperCallBack callBack) {
        // The adapter ignores the parent's helper argument and passes this, the
        // MediaPlayerHelper2, instead. The cast selects the parent's overload, since a bare lambda
        // would fit both same-shaped interfaces. Null clears the listener.
        setMediaPlayerHelperCallBack(callBack == null ? null
                : (MediaPlayerHelper.MediaPlayerHelperCallBack) (state, helper, objects) -> callBack.onCallBack(state, this, objects));
    }
}
