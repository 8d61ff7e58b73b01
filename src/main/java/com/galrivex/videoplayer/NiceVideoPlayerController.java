/*
 * Holds the player it controls, repaints progress through a self-reposting main-thread task, and
 * turns touches on itself into seek, brightness and volume gestures. Gestures work only in full
 * screen, while the player is neither idle nor completed. Once a move reaches 80 px, one gesture
 * is locked in until the finger lifts: sideways seeks, up or down on the left half sets the window
 * brightness, and on the right half the music volume. Subclasses supply the looks through the
 * abstract show and hide calls. A seek is applied only on release, and progress updates pause
 * while it is dragged.
 */
package com.galrivex.videoplayer;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Base of a player's overlay: it is told the play state and mode, updates the progress once a second while the
 * video is prepared, and in full screen turns swipes into seeking (across), brightness (left side, up and down)
 * and volume (right side).
 */
public abstract class NiceVideoPlayerController extends FrameLayout implements View.OnTouchListener {
    private static final long PROGRESS_INTERVAL = 1000;
    private static final int SWIPE_THRESHOLD = 80;

    protected IVideoPlayer mNiceVideoPlayer;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Runs updateProgress once a second on the main thread until cancelled.
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            handler.postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    private float downX;
    private float downY;
    private float lastX;
    private boolean needChangePosition;
    private boolean needChangeVolume;
    private boolean needChangeBrightness;
    private long gestureDownPosition;
    private float gestureDownBrightness;
    private int gestureDownVolume;
    private int newPositionProgress;

    public NiceVideoPlayerController(Context context) {
        this(context, null);
    }

    public NiceVideoPlayerController(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchListener(this);
    }

    /**
     * Set by the player view; until then onTouch ignores every event.
     */
    public void setNiceVideoPlayer(IVideoPlayer niceVideoPlayer) {
        mNiceVideoPlayer = niceVideoPlayer;
    }

    public abstract void setTitle(String title);

    public abstract void setImage(String imageUrl);

    public abstract ImageView getCoverImage();

    public abstract void setLenght(long length);

    public abstract void setTopBottomVisible(boolean visible);

    /** The play state changed to one of IVideoPlayer's STATE_ values. */
    protected abstract void onPlayStateChanged(int playState);

    /** The mode changed to one of IVideoPlayer's MODE_ values. */
    protected abstract void onPlayModeChanged(int playMode);

    /** The screen's orientation was changed by the player (13: landscape). */
    protected void onScreenModeChanged(int screenMode) {
    }

    /** Back to the look before playing, for reuse with another video. */
    public abstract void reset();

    protected abstract void updateProgress();

    protected abstract void showChangePosition(long duration, int newPositionProgress, float distance);

    protected abstract void hideChangePosition();

    protected abstract void showChangeVolume(int newVolumeProgress);

    protected abstract void hideChangeVolume();

    protected abstract void showChangeBrightness(int newBrightnessProgress);

    protected abstract void hideChangeBrightness();

    /**
     * Cancelling first keeps a second start from running two update chains; the first update comes
     * a second later.
     */
    protected void startUpdateProgressTimer() {
        cancelUpdateProgressTimer();
        handler.postDelayed(progressTask, PROGRESS_INTERVAL);
    }

    protected void cancelUpdateProgressTimer() {
        handler.removeCallbacks(progressTask);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (mNiceVideoPlayer == null || !mNiceVideoPlayer.isFullScreen()) {
            return false;
        }
        if (mNiceVideoPlayer.isIdle() || mNiceVideoPlayer.isCompleted()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                lastX = x;
                needChangePosition = false;
                needChangeVolume = false;
                needChangeBrightness = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaX = x - downX;
                float deltaY = y - downY;
                // The gesture is chosen once per touch, and the horizontal test comes first, so a
                // move past 80 px in both directions seeks.
                if (!needChangePosition && !needChangeVolume && !needChangeBrightness) {
                    if (Math.abs(deltaX) >= SWIPE_THRESHOLD) {
                        cancelUpdateProgressTimer();
                        needChangePosition = true;
                        gestureDownPosition = mNiceVideoPlayer.getCurrentPosition();
                    } else if (Math.abs(deltaY) >= SWIPE_THRESHOLD) {
                        // Where the finger went down decides the gesture: the left half sets
                        // brightness, the right half sets volume.
                        if (downX < getWidth() * 0.5f) {
                            needChangeBrightness = true;
                            gestureDownBrightness = currentBrightness();
                        } else {
                            needChangeVolume = true;
                            gestureDownVolume = audio().getStreamVolume(AudioManager.STREAM_MUSIC);
                        }
                    }
                }
                if (needChangePosition) {
                    long duration = mNiceVideoPlayer.getDuration();
                    // A swipe across the full width moves through the whole duration. For example,
                    // with 60 000 ms on a 1000 px view, 250 px right from 10 000 ms gives 25 000
                    // ms, progress 41. The position is clamped to 0..duration.
                    long newPosition = (long) (gestureDownPosition + duration * deltaX / Math.max(1, getWidth()));
                    newPosition = Math.max(0, Math.min(duration, newPosition));
                    newPositionProgress = duration > 0 ? (int) (100f * newPosition / duration) : 0;
                    // The last argument is the movement since the previous event, positive when
                    // moving left.
                    showChangePosition(duration, newPositionProgress, lastX - x);
                }
                if (needChangeBrightness) {
                    // A swipe up the full height raises brightness by 3, clamped to 0.01..1. For
                    // example, from 0.5, moving 100 px up on a 1000 px view gives 0.8.
                    float brightness = Math.max(0.01f, Math.min(1f, gestureDownBrightness - deltaY * 3 / Math.max(1, getHeight())));
                    setBrightness(brightness);
                    showChangeBrightness((int) (100f * brightness));
                }
                if (needChangeVolume) {
                    int max = audio().getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    // Uses the same scale as brightness, in volume steps. For example, with max
                    // 15, moving 200 px up on 1000 px adds 9, so 5 becomes 14, shown as 93%.
                    int volume = Math.max(0, Math.min(max, (int) (gestureDownVolume - max * deltaY * 3 / Math.max(1, getHeight()))));
                    audio().setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
                    showChangeVolume(max > 0 ? (int) (100f * volume / max) : 0);
                }
                lastX = x;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (needChangePosition) {
                    // Seeks only on release, using the rounded percentage, so it lands within 1%
                    // of the duration; then progress updates resume.
                    mNiceVideoPlayer.seekTo((long) (mNiceVideoPlayer.getDuration() * newPositionProgress / 100f));
                    hideChangePosition();
                    startUpdateProgressTimer();
                    // Returns true only when a gesture ran, so a plain tap still reaches click
                    // handling.
                    return true;
                }
                if (needChangeBrightness) {
                    hideChangeBrightness();
                    return true;
                }
                if (needChangeVolume) {
                    hideChangeVolume();
                    return true;
                }
                break;
        }
        return false;
    }

    private AudioManager audio() {
        return (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
    }

    private float currentBrightness() {
        Activity activity = VideoPlayerUtil.getActivity(getContext());
        float brightness = activity == null ? -1 : activity.getWindow().getAttributes().screenBrightness;
        // A negative window brightness means the system setting is used; in that case 0.5 is the
        // starting level.
        return brightness < 0 ? 0.5f : brightness;
    }

    private void setBrightness(float brightness) {
        Activity activity = VideoPlayerUtil.getActivity(getContext());
        if (activity == null) return;
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.screenBrightness = brightness;
        activity.getWindow().setAttributes(params);
    }
}
