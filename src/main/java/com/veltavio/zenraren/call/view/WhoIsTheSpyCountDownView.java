/*
 * Shows a three-two-one countdown image, with each digit popping in through a short scale
 * animation one second apart, and then hides itself and notifies a listener. start resets the
 * counter and posts a shared Runnable to a DelayedTaskHelper. The Runnable reposts itself while
 * the counter is positive and finishes when the counter reaches zero. Any pending tick is removed
 * before each start and when the view is detached.
 */
package com.veltavio.zenraren.call.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veltavio.zenraren.call.R;
import com.veltavio.zenraren.common.helper.DelayedTaskHelper;

public class WhoIsTheSpyCountDownView extends RelativeLayout {

    /**
     * Owns every scheduled tick, and stopCountDown removes countDownTask from it.
     */
    private DelayedTaskHelper handler = new DelayedTaskHelper();
    private OnCountDownListener countDownListener;

    @BindView(R.id.imgCountDown)
    ImageView imgCountDown;

    public void setOnCountDownListener(OnCountDownListener listener) {
        this.countDownListener = listener;
    }

    public WhoIsTheSpyCountDownView(Context context) {
        super(context);
        initView(context);
    }

    public WhoIsTheSpyCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WhoIsTheSpyCountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.who_is_the_spy_count_down_view, this, true);

        // Inflating with attachToRoot true returns this view, so the bind call fills imgCountDown
        // on this instance.
        ButterKnife.bind(rootView);

        // Being clickable, the view consumes touches on itself instead of passing them to views
        // beneath it.
        setClickable(true);
    }

    /**
     * Mutated by the task, and takes the values 3, 2, 1 and then 0 during one countdown.
     */
    int countDown = 3;

    public void start() {
        // Removing any pending tick first keeps a restart from running two chains at once, which
        // would decrement twice per second.
        stopCountDown();
        countDown = 3;
        setVisibility(VISIBLE);
        handler.post(countDownTask);
    }

    // Shows the current digit with a pop animation, then schedules the next tick or finishes.
    Runnable countDownTask = new Runnable() {
        @Override
        public void run() {

            int imgRes = R.drawable.ic_truth_or_dare_countdown_3;
            switch (countDown) {
                case 3:
                    imgRes = R.drawable.ic_truth_or_dare_countdown_3;
                    break;
                case 2:
                    imgRes = R.drawable.ic_truth_or_dare_countdown_2;
                    break;
                case 1:
                    imgRes = R.drawable.ic_truth_or_dare_countdown_1;
                    break;
            }
            imgCountDown.setImageResource(imgRes);

            ObjectAnimator scaleX = ObjectAnimator.ofFloat(imgCountDown, "scaleX", 0.8f, 1.1f, 1.0f);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(imgCountDown, "scaleY", 0.8f, 1.1f, 1.0f);
            scaleX.setDuration(300);
            scaleY.setDuration(300);
            scaleX.start();
            scaleY.start();

            // Trace from start: the run at 0s shows 3 and leaves 2, the run at 1s shows 2 and
            // leaves 1, and the run at 2s shows 1 and leaves 0. The run at 3s takes this else
            // branch. At zero no case matches, so imgRes keeps its initial value.
            if (countDown > 0) {
                handler.postDelayed(this, 1000);
                countDown--;
            } else {

                // The listener is optional, and it is called before the view is hidden.
                if (countDownListener != null) {
                    countDownListener.onCountDownFinished();
                }
                WhoIsTheSpyCountDownView.this.setVisibility(GONE);
                stopCountDown();
            }
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Removes any pending tick so the task does not touch the image or the listener after the
        // view leaves the window.
        stopCountDown();
    }

    private void stopCountDown() {
        try {
            handler.removeCallbacks(countDownTask);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface OnCountDownListener {
        void onCountDownFinished();
    }
}
