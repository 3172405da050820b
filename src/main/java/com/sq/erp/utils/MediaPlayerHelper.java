package com.sq.erp.utils;

import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

/**
 * Plays one call recording at a time from its URL (one shared player), and reports to the screen
 * through MediaPlayerHelperCallBack: PREPARE once the duration is known, PROGRESS with the current
 * position in ms (objects[0]) every half second while playing, COMPLETE at the end, ERROR when
 * the recording can't be played.
 */
public class MediaPlayerHelper {

    public enum CallBackState {
        PREPARE, PROGRESS, COMPLETE, ERROR
    }

    public interface MediaPlayerHelperCallBack {
        void onCallBack(CallBackState state, MediaPlayerHelper mediaPlayerHelper, Object... objects);
    }

    private static final int PROGRESS_INTERVAL = 500;
    private static MediaPlayerHelper instance;

    private final MediaPlayer mediaPlayer;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayerHelperCallBack callBack;
    private boolean startWhenPrepared;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            try {
                if (mediaPlayer.isPlaying()) {
                    callBack(CallBackState.PROGRESS, mediaPlayer.getCurrentPosition());
                }
            } catch (IllegalStateException ignored) {
                return;
            }
            handler.postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    protected MediaPlayerHelper() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .build());
        mediaPlayer.setOnPreparedListener(mp -> {
            if (startWhenPrepared) {
                mp.start();
            }
            callBack(CallBackState.PREPARE);
            handler.removeCallbacks(progressTask);
            handler.post(progressTask);
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            handler.removeCallbacks(progressTask);
            callBack(CallBackState.COMPLETE);
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            handler.removeCallbacks(progressTask);
            callBack(CallBackState.ERROR, what, extra);
            return true;
        });
    }

    public static synchronized MediaPlayerHelper getInstance() {
        if (instance == null) {
            instance = new MediaPlayerHelper();
        }
        return instance;
    }

    /**
     * Forgets the shared helper, so the next getInstance makes a new player (call release first).
     */
    public static synchronized void dstroyInstance() {
        instance = null;
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public void setMediaPlayerHelperCallBack(MediaPlayerHelperCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Stops what is playing and starts the recording at url once it is prepared.
     */
    public void play(String url) {
        prepare(url, true);
    }

    /**
     * Prepares the recording at url off the main thread and leaves it at its start; PREPARE tells
     * when its duration is known.
     */
    public void load(String url) {
        prepare(url, false);
    }

    private void prepare(String url, boolean start) {
        startWhenPrepared = start;
        handler.removeCallbacks(progressTask);
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            callBack(CallBackState.ERROR, e);
        }
    }

    /**
     * Stops the progress reports and frees the player; the helper can't play afterwards.
     */
    public void release() {
        handler.removeCallbacks(progressTask);
        callBack = null;
        mediaPlayer.release();
    }

    private void callBack(CallBackState state, Object... objects) {
        if (callBack != null) {
            callBack.onCallBack(state, this, objects);
        }
    }
}
