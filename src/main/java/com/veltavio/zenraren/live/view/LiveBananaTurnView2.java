/*
 * Shows a plain text label that cycles through random hint lines, with the nick name in each line
 * drawn in a resource color. start() queues the first show after one second. Each show stays up
 * for three seconds, then the hide waits seven seconds before the next show, all through one
 * Handler and the shared running flag. Fades play only while the window is visible, and stop()
 * hides the view at once after clearing any running animation.
 */
package com.veltavio.zenraren.live.view;

import android.content.Context;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evterix.lib.okhttp.utils.Loger;

import com.veltavio.zenraren.common.helper.ScreenHelper;
import com.veltavio.zenraren.common.utils.DensityUtils;
import com.veltavio.zenraren.common.utils.RandomUtils;
import com.veltavio.zenraren.live.R;

/**
 * Description: 香蕉大转盘文案:
 */
public class LiveBananaTurnView2 extends FrameLayout {
    /**
     * Only start() sets this; stop() and detaching from the window clear it. The queued runnables check it and stop
     * rescheduling once it is false.
     */
    private boolean running;
    /**
     * Created with no Looper argument, so it is bound to the constructing thread's looper and both
     * runnables run on that thread.
     */
    private Handler handler;
    private Runnable showRunnable;
    private Runnable dismissRunnable;
    private TextView textView;
    private String allNickName;
    private String[] hintArray;
    private View dropView;

    public LiveBananaTurnView2(Context context) {
        super(context);

        initView();
    }

    public LiveBananaTurnView2(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    public LiveBananaTurnView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    private void initView() {
        // 使用资源文件中和藏宝图提示一样的文案
        handler = new Handler();
        // Each entry is a format pattern that showHint() fills with allNickName.
        hintArray = getContext().getResources().getStringArray(R.array.live_chest_pirate_hint);

        // Inflating with this view as root and attachToRoot true adds the layout directly as a
        // child, so findViewById on this view finds the label.
        LayoutInflater.from(getContext()).inflate(R.layout.popup_live_banana_turn2, this, true);
        textView = (TextView) findViewById(R.id.tv_live_banana_turn);
        // Caps the label at the screen width minus 154 dp (72 + 80 + 2). At 3 px per dp on a 1080
        // px screen, that is 1080 - 462 = 618 px.
        textView.setMaxWidth(ScreenHelper.getInstance().getScreenWidth() - DensityUtils.dp2px(getContext(), 72 + 80 + 2));

        dismissRunnable = new Runnable() {
            @Override
            public void run() {
                Loger.i("LiveBananaTurnView2", "run: dimiss");
                setVisibility(INVISIBLE);
                // 如果已经手动停止, 那么就立刻停止该任务
                if (running) {
                    Loger.i("LiveBananaTurnView2", "run: postDelayed 7000s");
                    handler.removeCallbacks(showRunnable);
                    handler.postDelayed(showRunnable, 7000);
                }
            }
        };
        showRunnable = new Runnable() {
            @Override
            public void run() {
                // Logs whether the window is visible, since that decides whether setVisibility
                // animates.
                Loger.i("LiveBananaTurnView2", "run: show :" + (getWindowVisibility() == VISIBLE));
                // 如果已经手动停止, 那么就立刻停止该任务
                if (running) {
                    showHint();
                    handler.removeCallbacks(dismissRunnable);
                    handler.postDelayed(dismissRunnable, 3000);
                }
            }
        };
    }

    public void showHint() {
        // A null name is replaced so that format and length() below get a non-null string; the
        // span then covers no characters.
        if (allNickName == null) {
            allNickName = "";
        }

        String pushContent = hintArray[RandomUtils.nextInt(hintArray.length)];

        // The first %s marks where the name starts in the formatted text, as long as no specifier
        // before it changes the length. For example, "Hi %s!" with the name "Ann" gives index 3
        // and a colored span from 3 to 6 over "Ann".
        final int indexOf = pushContent.indexOf("%s");
        String text = String.format(pushContent, allNickName);
        SpannableString spannableString = new SpannableString(text);
        if (indexOf != -1) {
            final int spanEnd = indexOf + allNickName.length();
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps the color from spreading to text inserted at either
            // end.
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.g1)), indexOf, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannableString);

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
        Loger.i("LiveBananaTurnView2", "start: ");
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
        Loger.i("LiveBananaTurnView2", "stop: ");

        running = false;
        handler.removeCallbacks(dismissRunnable);
        handler.removeCallbacks(showRunnable);
        // clearAnimation() cancels a fade in progress. Calling super.setVisibility skips the
        // override, so no fade-out starts and the view disappears immediately.
        clearAnimation();
        super.setVisibility(INVISIBLE);
    }

    @Override
    public void setVisibility(int visibility) {
        if (getVisibility() != visibility) {
            // While the window is not visible no animation is started, but the visibility below
            // still changes.
            if (getWindowVisibility() == VISIBLE) {
                Animation animation;
                if (visibility == View.VISIBLE) {
                    animation = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in);
                } else {
                    animation = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out);
                }
                startAnimation(animation);
            }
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
            // Drops every pending show and hide on detach and clears the running flag, so start() works again.
            handler.removeCallbacksAndMessages(null);
            running = false;
        }
    }
}
