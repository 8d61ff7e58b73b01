/*
 * Shows a stroked text label that keeps fading in with a randomly picked hint line and fading out
 * again. start() queues the first show after one second. The show runnable fills in the text,
 * makes the view visible and queues the dismiss runnable for three seconds later. The dismiss
 * runnable hides the view and queues the next show seven seconds later, so each cycle lasts ten
 * seconds. Both runnables share one Handler and the running flag, and the overridden setVisibility
 * plays a platform fade whenever visibility actually changes.
 */
package com.veltavio.zenraren.live.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.evterix.lib.okhttp.utils.Loger;
import cn.evterix.library.widget.StrokeTextView;

import com.veltavio.zenraren.common.helper.ScreenHelper;
import com.veltavio.zenraren.common.utils.DensityUtils;
import com.veltavio.zenraren.common.utils.RandomUtils;
import com.veltavio.zenraren.live.R;

/**
 * Description: 香蕉大转盘文案
 */
public class LiveBananaTurnView extends FrameLayout {
    /**
     * Only start() sets this; stop() and detaching from the window clear it. The two runnables check it so that a
     * callback already queued does nothing once stopped.
     */
    private boolean running;
    /**
     * Created with no Looper argument, so it is bound to the constructing thread's looper and both
     * runnables run on that thread.
     */
    private Handler handler;
    private Runnable showRunnable;
    private Runnable dismissRunnable;
    private StrokeTextView textView;
    private String allNickName;
    /**
     * Format patterns from resources; showHint() fills each one with allNickName as its single
     * argument.
     */
    private String[] hintArray;
    private View dropView;

    public LiveBananaTurnView(Context context) {
        super(context);

        initView();
    }

    public LiveBananaTurnView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    public LiveBananaTurnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    private void initView() {
        handler = new Handler();
        hintArray = getContext().getResources().getStringArray(R.array.live_banana_hint);

        // Inflated without a parent and then added with wrap-content params, so the layout root's
        // own layout params are not used here.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.popup_live_banana_turn, null, false);
        textView = (StrokeTextView) view.findViewById(R.id.tv_live_banana_turn);
        textView.setStroke(3, 0xFFA93B28);
        // Caps the label at the screen width minus 158 dp (72 + 80 + 6). At 3 px per dp on a 1080
        // px screen, that is 1080 - 474 = 606 px.
        textView.setMaxWidth(ScreenHelper.getInstance().getScreenWidth() - DensityUtils.dp2px(getContext(), 72 + 80 + 6));
        int paddingTop = DensityUtils.dp2px(getContext(), 10);
        int paddingLeft = DensityUtils.dp2px(getContext(), 12);
        int paddingRight = DensityUtils.dp2px(getContext(), 17);
        // Top and bottom padding are both 10 dp, and the right padding is 5 dp wider than the
        // left.
        textView.setPadding(paddingLeft, paddingTop, paddingRight, paddingTop);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        dismissRunnable = new Runnable() {
            @Override
            public void run() {
                Loger.i("LiveBananaTurnView", "run: dimiss");
                setVisibility(INVISIBLE);
                // 如果已经手动停止, 那么就立刻停止该任务
                if (running) {
                    Log.i("LiveBananaTurnView", "run: postDelayed 7000s");
                    // Removing before posting keeps at most one show queued, even if a show was
                    // already pending.
                    handler.removeCallbacks(showRunnable);
                    handler.postDelayed(showRunnable, 7000);
                }
            }
        };
        showRunnable = new Runnable() {
            @Override
            public void run() {
                Loger.i("LiveBananaTurnView", "run: show");
                // 如果已经手动停止, 那么就立刻停止该任务
                if (running) {
                    showHint();
                    handler.removeCallbacks(dismissRunnable);
                    // The hint stays visible for three seconds before the dismiss runnable hides
                    // it again.
                    handler.postDelayed(dismissRunnable, 3000);
                }
            }
        };
    }

    public void showHint() {
        // A random entry of hintArray is used as the format pattern, so the array needs at least
        // one entry.
        textView.setText(String.format(hintArray[RandomUtils.nextInt(hintArray.length)], allNickName));
        setVisibility(View.VISIBLE);
    }

    public void setDropView(View dropView) {
        this.dropView = dropView;
        // The cast requires the label's parent in the inflated layout to be a LinearLayout.
        // dropView must already be laid out, because getWidth() returns 0 before layout, which
        // would give a margin of -30 px.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
        layoutParams.rightMargin = dropView.getWidth() - 30;
        textView.setLayoutParams(layoutParams);
    }

    /**
     * 开始循环展示文案
     */
    public void start() {
        Loger.i("LiveBananaTurnView", "start: ");
        // Calling this again while running is ignored, so the one-second first delay is not
        // restarted.
        if (!running) {
            running = true;
            handler.removeCallbacks(showRunnable);
            handler.postDelayed(showRunnable, 1000);
        }
    }

    /**
     * 停止循环展示文案
     */
    public void stop() {
        Loger.i("LiveBananaTurnView", "stop: ");

        running = false;
        // Both runnables are removed so nothing further is queued. The hide below goes through the
        // overridden setVisibility, so the view fades out if it was visible.
        handler.removeCallbacks(dismissRunnable);
        handler.removeCallbacks(showRunnable);
        setVisibility(INVISIBLE);
    }

    @Override
    public void setVisibility(int visibility) {
        // The fade plays only on a real change, so repeated INVISIBLE calls from stop() and the
        // dismiss runnable don't restart an animation.
        if (getVisibility() != visibility) {
            Animation animation;
            if (visibility == View.VISIBLE) {
                animation = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in);
            } else {
                animation = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out);
            }
            startAnimation(animation);
        }
        super.setVisibility(visibility);
    }

    /**
     * 设置全部名字
     */
    public void setAllNickName(String allNickName) {
        this.allNickName = allNickName;
    }

    public boolean isRunning() {
        return this.running;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (handler != null) {
            // Drops every pending show and hide so no callback runs on a detached view. The
            // running flag is cleared so that a later start() begins a new cycle.
            handler.removeCallbacksAndMessages(null);
        }
        running = false;
    }
}
