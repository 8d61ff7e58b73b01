/*
 * Shows queued prop awards one at a time. Each award's icon and "name x count" label scale into
 * view inside a frame while an icon spins. After 1.5 s the frame shrinks, flies onto the bag
 * icon's center and fades out. enqueueAward feeds awardQueue and calls showNextAward only when
 * nothing is animating; the dismiss listener's end callback then pulls the next entry or hides the
 * bag, so isAnimating and that listener drive the loop. The dismiss animation needs laid-out
 * positions, so it is built in the first onLayout, which also schedules the dismiss of any award
 * shown before layout. Detaching stops all animators and pending callbacks but keeps the queue.
 */
package com.veltavio.zenraren.live.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.evterix.lib.okhttp.utils.Loger;
import cn.evterix.library.widget.StrokeTextView;
import cn.evterix.library.widget.fresco.BaseDraweeView;

import com.veltavio.zenraren.common.bean.live.LivePropDetailInfo;
import com.veltavio.zenraren.live.R;

import java.util.ArrayList;
import java.util.List;

public class LiveComboAwardLayout extends FrameLayout {

    private AnimatorSet entranceAnimator;
    private AnimatorSet dismissAnimator;
    private AnimatorSet moveAnimator;
    private ObjectAnimator rotateAnimator;
    private ObjectAnimator moveXAnimator, moveYAnimator;

    private ImageView rotateIcon;
    private BaseDraweeView propIcon;
    private FrameLayout comboFrame;
    private ImageView bagIcon;
    private StrokeTextView nameText;
    private FrameLayout otherFrame;

    private Handler handler;
    private List<LivePropDetailInfo> awardQueue;
    /**
     * True from showNextAward until the dismiss animation ends or the view detaches; while true,
     * enqueueAward only queues.
     */
    private boolean isAnimating;
    private LinearInterpolator interpolator;
    private AnimatorListenerAdapter dismissListener;
    /**
     * Controls only the bag's visibility during an award; the bag's position is still read as the
     * move target, and an INVISIBLE view keeps its layout.
     */
    private boolean showBag = true;

    public LiveComboAwardLayout(Context context) {
        super(context);
        initState();
    }

    public LiveComboAwardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initState();
    }

    private void initState(){
        handler = new Handler();
        awardQueue = new ArrayList<>();

        interpolator = new LinearInterpolator();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LayoutInflater.from(getContext()).inflate(R.layout.live_combo_award_layout, this, true);
        rotateIcon = (ImageView) findViewById(R.id.live_combo_award_rola_iv);
        propIcon = (BaseDraweeView) findViewById(R.id.live_combo_award_prop_iv);
        comboFrame = (FrameLayout) findViewById(R.id.live_combo_award_fl);
        // The frame and the bag start invisible; the entrance listener and showNextAward reveal
        // them.
        comboFrame.setVisibility(INVISIBLE);
        bagIcon = (ImageView) findViewById(R.id.live_combo_award_bag_iv);
        bagIcon.setVisibility(INVISIBLE);
        nameText = (StrokeTextView) findViewById(R.id.live_combo_award_name_tv);
        nameText.setStroke(1, 0xFFFFA200);
        otherFrame = (FrameLayout) findViewById(R.id.live_combo_award_other_fl);

        // Turns a full circle counter-clockwise from the current angle every 1800 ms, linear and
        // endlessly restarted, so the spin looks continuous until the dismiss end or detach
        // cancels it.
        rotateAnimator = ObjectAnimator.ofFloat(rotateIcon, View.ROTATION, rotateIcon.getRotation(),
                rotateIcon.getRotation() - 360.0f).setDuration(1800);
        rotateAnimator.setInterpolator(interpolator);
        rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rotateAnimator.setRepeatMode(ObjectAnimator.RESTART);

        // The entrance grows the frame from zero to full size on both axes in 300 ms.
        ObjectAnimator enterScaleXAnimator = ObjectAnimator.ofFloat(comboFrame, SCALE_X, 0f, 1.0f).setDuration(300);
        ObjectAnimator enterScaleYAnimator = ObjectAnimator.ofFloat(comboFrame, SCALE_Y, 0f, 1.0f).setDuration(300);
        entranceAnimator = new AnimatorSet();
        entranceAnimator.playTogether(enterScaleXAnimator, enterScaleYAnimator);

        entranceAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Both frames were hidden at inflate or by the previous dismiss, so they reappear
                // only when the entrance begins.
                otherFrame.setVisibility(VISIBLE);
                comboFrame.setVisibility(VISIBLE);
            }
        });

        dismissListener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                otherFrame.setVisibility(INVISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Clears the alpha and the X/Y shift left by the move, so the next award enters at
                // the frame's laid-out position; scale needs no reset because the entrance starts
                // from zero.
                isAnimating = false;
                rotateAnimator.cancel();
                comboFrame.setAlpha(1);
                comboFrame.setTranslationX(0f);
                comboFrame.setTranslationY(0f);
                comboFrame.setVisibility(INVISIBLE);
                // Chains the queue: the next award starts straight from this callback, otherwise
                // the bag stays hidden until the next enqueue.
                if (awardQueue != null && !awardQueue.isEmpty()){
                    showNextAward();
                } else {
                    bagIcon.setVisibility(INVISIBLE);
                }
            }
        };
    }

    /**
     * Null is ignored and duplicates are queued in order. An award shows at once only when idle;
     * otherwise it waits for the current dismiss to end.
     */
    public void enqueueAward(LivePropDetailInfo info){
        if (info == null) {
            return;
        }

        if (awardQueue == null) {
            awardQueue = new ArrayList<>();
        }
        awardQueue.add(info);

        if (!isAnimating) {
            showNextAward();
        }
    }

    public void setShowBag(boolean showBag) {
        this.showBag = showBag;
        // During an award the bag changes now; otherwise the flag takes effect at the next
        // showNextAward.
        if (isAnimating) {
            bagIcon.setVisibility(this.showBag ? VISIBLE : INVISIBLE);
        }
    }

    /**
     * Set when a running dismiss was cancelled with its listener removed, so the delayed restart
     * must add the listener back.
     */
    boolean restartPending = false;
    /**
     * Needs a non-empty queue, since remove(0) throws on an empty list; both callers either just
     * added an entry or checked first. Example: name "Rose" with num 3 gives the label "Rosex3".
     */
    protected void showNextAward(){
        Loger.i("LiveComboAwardLayout", "start: ");
        isAnimating = true;
        restartPending = false;
        LivePropDetailInfo info = awardQueue.remove(0);
        propIcon.setImageFromUrl(info.getIcon());
        nameText.setText(info.getName() + "x" + info.getNum());
        if (showBag) {
            bagIcon.setVisibility(VISIBLE);
        }

        if (entranceAnimator != null) {
            // A running entrance is stopped first so it replays from the beginning.
            if (entranceAnimator.isStarted()) {
                entranceAnimator.cancel();
            }
            entranceAnimator.start();
        }

        if (rotateAnimator != null) {
            // Started only when stopped, so an ongoing spin is not reset.
            if (!rotateAnimator.isStarted()) {
                rotateAnimator.start();
            }
        }

        // dismissAnimator is built only in the first onLayout, so before layout the dismiss of
        // the showing award is scheduled from there instead.
        if (handler != null && dismissAnimator != null) {
            // Drops any pending dismiss, including one posted from onLayout, so only this award's
            // 1500 ms timer remains.
            handler.removeCallbacksAndMessages(null);
            if (dismissAnimator.isStarted()) {
                restartPending = true;
                // cancel() also delivers onAnimationEnd, so the listener is removed first;
                // otherwise its end handler would reset the frame and pull yet another award.
                dismissAnimator.removeListener(dismissListener);
                dismissAnimator.cancel();
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (moveAnimator != null) {
                        // Recomputes the flight's start and end from current positions, since the
                        // frame or bag may have moved since the last run.
                        prepareMoveAnimation();
                    }
                    if (restartPending) {
                        dismissAnimator.addListener(dismissListener);
                    }
                    dismissAnimator.start();
                }
            }, 1500);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching stops the spin, the entrance and any pending dismiss timer.
        if (rotateAnimator != null) {
            if (rotateAnimator.isStarted()) {
                rotateAnimator.cancel();
            }
        }
        if (entranceAnimator != null) {
            if (entranceAnimator.isStarted()) {
                entranceAnimator.cancel();
            }
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);

            if (dismissAnimator != null) {
                if (dismissAnimator.isStarted()) {
                    // The listener is removed before cancelling so detaching does not chain into
                    // the queue; the frame is reset by hand instead.
                    dismissAnimator.removeListener(dismissListener);
                    dismissAnimator.cancel();
                    comboFrame.setAlpha(1);
                    comboFrame.setTranslationX(0f);
                    comboFrame.setTranslationY(0f);
                    comboFrame.setVisibility(INVISIBLE);
                }
                // Removing and then adding leaves the listener attached exactly once, whether or
                // not a restart had detached it.
                dismissAnimator.removeListener(dismissListener);
                dismissAnimator.addListener(dismissListener);
            }
        }
        // Queued awards stay in awardQueue; with isAnimating false, the next enqueueAward shows
        // the oldest of them first.
        isAnimating = false;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Built on the first layout only, because the move needs measured sizes and positions. All
        // parts run together: a shrink to 55% in 100 ms, a 300 ms move, and a fade that starts at
        // 220 ms and ends at 300 ms.
        if (dismissAnimator == null) {
            ObjectAnimator shrinkXAnimator = ObjectAnimator.ofFloat(comboFrame, SCALE_X, 1.0f, 0.55f).setDuration(100);
            ObjectAnimator shrinkYAnimator = ObjectAnimator.ofFloat(comboFrame, SCALE_Y, 1.0f, 0.55f).setDuration(100);
            AnimatorSet shrinkAnimator = new AnimatorSet();
            shrinkAnimator.setInterpolator(interpolator);
            shrinkAnimator.playTogether(shrinkXAnimator, shrinkYAnimator);

            moveAnimator = new AnimatorSet();
            moveAnimator.setInterpolator(interpolator);
            prepareMoveAnimation();

            // This local name shadows the field, hence this.dismissAnimator below.
            ObjectAnimator dismissAnimator = ObjectAnimator.ofFloat(comboFrame, ALPHA, 1.0f, 0f).setDuration(80);
            dismissAnimator.setStartDelay(220);
            dismissAnimator.setInterpolator(interpolator);

            this.dismissAnimator = new AnimatorSet();
            this.dismissAnimator.setInterpolator(interpolator);
            this.dismissAnimator.playTogether(shrinkAnimator, moveAnimator, dismissAnimator);
            this.dismissAnimator.addListener(dismissListener);
            // An award enqueued before the first layout has no dismiss yet, so its 1500 ms timer
            // is posted here.
            if (isAnimating) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        prepareMoveAnimation();
                        LiveComboAwardLayout.this.dismissAnimator.start();
                    }
                }, 1500);
            }
        }
    }

    private void prepareMoveAnimation() {
        // getX and getY include the current translation, so the flight starts where the frame
        // actually is.
        float startX = comboFrame.getX();
        float startY = comboFrame.getY();

        // Aims the frame's center at the bag's center. Example: a bag at x 200 with width 40 and a
        // frame of width 100 give endX = 200 + 20 - 50 = 170.
        float endX = bagIcon.getX() + bagIcon.getWidth() / 2f - comboFrame.getWidth() / 2f;
        float endY = bagIcon.getY() + bagIcon.getHeight() / 2f - comboFrame.getHeight() / 2f;
        Loger.i("LiveComboAwardLayout", "onLayout: " + endX + " " + endY);

        // The children are added to moveAnimator only on the first call; later calls just update
        // their values, so the set never holds duplicates.
        if (moveXAnimator == null) {
            moveXAnimator = ObjectAnimator.ofFloat(comboFrame, View.X, startX, endX).setDuration(300);
            moveYAnimator = ObjectAnimator.ofFloat(comboFrame, View.Y, startY, endY).setDuration(300);
            moveAnimator.playTogether(moveXAnimator, moveYAnimator);
        } else {
            moveXAnimator.setFloatValues(startX, endX);
            moveYAnimator.setFloatValues(startY, endY);
        }
    }

}
