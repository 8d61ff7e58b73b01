package com.veltavio.zenraren.live.helper.prop.effect;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The full-screen effect of a prop used in a room (guard, freeze, mute). It inflates its content
 * once, plays for its duration, then ends and resets. Subclasses fill the hooks: the content, the
 * start of the effect, the reset, the stop and the end.
 */
public abstract class LivePropBaseEffectView extends FrameLayout {

    /** The time an effect plays when no duration is given. */
    static final long DEFAULT_DURATION = 2000L;

    private final Handler effectHandler = new Handler(Looper.getMainLooper());
    private final long maxDuration;
    private final List<Animator> started = new ArrayList<>();
    private boolean contentReady;
    private boolean playing;

    private final Runnable endTask = new Runnable() {
        @Override
        public void run() {
            playing = false;
            started.clear();
            onEffectEnd();
            resetViews();
        }
    };

    public LivePropBaseEffectView(Context context, long maxDuration) {
        super(context);
        this.maxDuration = maxDuration;
    }

    public LivePropBaseEffectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.maxDuration = DEFAULT_DURATION;
    }

    protected int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    protected int getScreenHeight() {
        return getResources().getDisplayMetrics().heightPixels;
    }

    /** The screen's width over the 750 px wide design the effects were laid out on. */
    protected float getScreenScaleX() {
        return getResources().getDisplayMetrics().widthPixels / 750f;
    }

    /** The screen's height over the 1334 px high design. */
    protected float getScreenScaleY() {
        return getResources().getDisplayMetrics().heightPixels / 1334f;
    }

    public long getMaxDuration() {
        return maxDuration;
    }

    public boolean isPlaying() {
        return playing;
    }

    protected void setContentView(int layoutId) {
        removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutId, this, true);
    }

    /** Plays the effect once; its content is made at the first play. */
    public void play() {
        if (!contentReady) {
            initContent();
            contentReady = true;
        }
        effectHandler.removeCallbacksAndMessages(null);
        resetViews();
        playing = true;
        setVisibility(VISIBLE);
        startEffect();
        effectHandler.postDelayed(endTask, maxDuration);
    }

    /** Stops the effect before its end. */
    public void stop() {
        effectHandler.removeCallbacksAndMessages(null);
        cancelStarted();
        if (playing) {
            playing = false;
            stopEffect();
            resetViews();
        }
    }

    /** Makes the content; by default the same as initContentView. */
    protected void initContent() {
        initContentView();
    }

    protected void initContentView() {
    }

    /** Starts the animations; by default the same as playEffect. */
    protected void startEffect() {
        playEffect();
    }

    protected void playEffect() {
    }

    protected void resetViews() {
    }

    /** Stops the animations; by default the same as onEffectStop. */
    protected void stopEffect() {
        onEffectStop();
    }

    protected void onEffectStop() {
    }

    protected void onEffectEnd() {
    }

    protected void startAnimator(AnimatorSet set, int delay) {
        if (set != null) {
            started.add(set);
            set.setStartDelay(delay);
            set.start();
        }
    }

    /** Runs action when the set starts after delay, then plays the set. */
    protected void startAnimatorWithAction(final AnimatorSet set, int delay, final Runnable action) {
        if (set == null) {
            return;
        }
        started.add(set);
        effectHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (action != null) {
                    action.run();
                }
                set.start();
            }
        }, delay);
    }

    protected void playAnimator(AnimatorSet set, int delay, Runnable action) {
        startAnimatorWithAction(set, delay, action);
    }

    protected void playAnimatorDelayed(Animator animator, long delay) {
        if (animator != null) {
            started.add(animator);
            animator.setStartDelay(delay);
            animator.start();
        }
    }

    protected void cancelAnimator(Animator animator) {
        if (animator != null) {
            animator.cancel();
        }
    }

    private void cancelStarted() {
        for (Animator animator : new ArrayList<>(started)) {
            animator.cancel();
        }
        started.clear();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        effectHandler.removeCallbacksAndMessages(null);
    }
}
