/*
 * Wraps one MediaPlayer at a time: play prepares a path asynchronously, onPrepared starts it, and
 * a progress tick then runs on the main thread every 500 ms until playback pauses, stops or ends.
 * Playing the paused path again resumes the same player; any other path releases it first. Errors,
 * thrown or reported, stop and release the player before the callback hears of them.
 */
package com.veltavio.zenraren.call.helper;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.veltavio.zenraren.call.callback.PlayerCallback;

/**
 * Plays one audio file or URL at a time (a host's voice intro, a recorded intro) and reports
 * start, progress, end and errors.
 */
public class AudioPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    private PlayerCallback callback;
    private String source;
    private boolean playing;
    private boolean prepared;

    /**
     * Reschedules itself only while a player exists and playing is set, so clearing either ends
     * the ticks even without removeCallbacks.
     */
    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (player != null && playing) {
                if (callback != null) {
                    callback.onProgress(player.getCurrentPosition(), player.getDuration());
                }
                handler.postDelayed(this, 500);
            }
        }
    };

    public AudioPlayer(Context context) {

    }

    public void setPlayerCallback(PlayerCallback callback) {
        this.callback = callback;
    }

    public boolean isPlaying() {
        return playing;
    }

    /** Plays the path; a paused play of the same path goes on where it stopped. */
    public void play(String path) {
        if (path == null) {
            return;
        }
        // Same path, not playing: resume. While still preparing it returns, and onPrepared starts
        // playback.
        if (player != null && path.equals(source) && !playing) {
            if (!prepared) {
                return;
            }
            player.start();
            playing = true;
            handler.post(progress);
            return;
        }
        // A new path releases the old player and its progress ticks before the new one is built.
        stop();
        source = path;
        try {
            player = new MediaPlayer();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setOnPreparedListener(this);
            player.setOnCompletionListener(this);
            player.setOnErrorListener(this);
            player.setDataSource(path);
            player.prepareAsync();
        } catch (Exception e) {
            // A failed setup goes through onError, which releases the player and reports
            // onPlayError.
            onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    public void pause() {
        if (player != null && playing) {
            player.pause();
        }
        playing = false;
        handler.removeCallbacks(progress);
    }

    public void stop() {
        handler.removeCallbacks(progress);
        playing = false;
        if (player != null) {
            try {
                // stop throws on a player that is still preparing; release below runs either way.
                player.stop();
            } catch (IllegalStateException ignored) {
                // not prepared yet
            }
            player.release();
            player = null;
            prepared = false;
        }
        // Cleared so a later play of the same path prepares anew instead of resuming.
        source = null;
    }

    public void release() {
        stop();
        callback = null;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        mp.start();
        playing = true;
        if (callback != null) {
            callback.onPlayStart();
        }
        handler.post(progress);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        playing = false;
        handler.removeCallbacks(progress);
        if (callback != null) {
            callback.onPlayEnd();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        stop();
        if (callback != null) {
            callback.onPlayError();
        }
        // Returning true marks the error handled, so MediaPlayer does not follow up with
        // onCompletion.
        return true;
    }
}
