package com.veltavio.zenraren.live.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.SimpleGsonCallback;
import cn.evterix.lib.okhttp.enums.RequestMode;
import cn.evterix.lib.okhttp.model.IResponseInfo;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.zenraren.common.api.ApiUrls4;
import com.veltavio.zenraren.common.helper.AccountHelper;
import com.veltavio.zenraren.common.utils.ToastUtils2;
import com.veltavio.zenraren.live.R;
import com.veltavio.zenraren.live.model.event.EventLuckyWheelNoticeBean;

/**
 * 幸运转盘主播小控件
 *
 */
@Instrumented
public class LiveLuckyWheelSmallView extends FrameLayout implements View.OnClickListener {

    /**
     * The state moves LAUNCH → WAITING on a host tap, back to its prior state on a failed request, to DONE
     * on showResult, and to LAUNCH again on reset or when the countdown finishes.
     */
    private static final int STATE_LAUNCH = 1;
    private static final int STATE_WAITING = 2;
    private static final int STATE_DONE = 3;

    private String accountUuid;
    private int state = STATE_LAUNCH;
    /**
     * isCountingDown is true from startCountdown until the timer finishes or is stopped by
     * showResult or resetWheel.
     */
    private boolean isHost, isCountingDown;

    private ImageView bgIv;
    private ImageView wheelIv;
    private ImageView pointerIv;
    private TextView textTv;
    private ImageView stateIv;
    private TextView waitingTv;
    private TextView countdownTv;
    private ObjectAnimator wheelAnimator;
    private cn.iwgang.countdownview.CustomCountDownTimer countDownTimer;

    private LuckyWheelNoticeDialog noticeDialog;

    public LiveLuckyWheelSmallView(Context context) {
        this(context, null);
    }

    public LiveLuckyWheelSmallView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveLuckyWheelSmallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LayoutInflater.from(getContext()).inflate(R.layout.live_lucky_wheel_small_view, this, true);

        // The whole widget is the tap target, not one child view.
        setOnClickListener(this);

        bgIv = findViewById(R.id.live_lucky_wheel_small_bg_iv);
        wheelIv = findViewById(R.id.live_lucky_wheel_small_wheel_iv);
        pointerIv = findViewById(R.id.live_lucky_wheel_small_pointer_iv);
        textTv = findViewById(R.id.live_lucky_wheel_small_text_tv);
        stateIv = findViewById(R.id.live_lucky_wheel_small_state_iv);
        waitingTv = findViewById(R.id.live_lucky_wheel_small_waiting_tv);
        countdownTv = findViewById(R.id.live_lucky_wheel_small_time_down_tv);
    }

    public void setAccountUuid(String accountUuid) {
        this.accountUuid = accountUuid;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Taps are ignored while a start request or spin is waiting, and always for viewers; from
        // DONE a host tap starts a new round.
        if (state != STATE_WAITING) {
            if (isHost) {//主播点击开始转盘
                startSpin();
            }
        }
    }

    /**
     * 重置轮盘
     */
    public void resetWheel() {
        // Does nothing in LAUNCH; otherwise it stops the spin and timer and restores the launch
        // icon and the 60s label.
        if (state != STATE_LAUNCH) {
            if (wheelAnimator != null && wheelAnimator.isStarted())
                wheelAnimator.cancel();
            if (countDownTimer != null) {
                countDownTimer.stop();
                countDownTimer = null;
            }
            isCountingDown = false;

            // Cancelling an ObjectAnimator leaves the wheel at its current angle, so rotation is
            // put back to 0 by hand.
            wheelIv.setRotation(0);

            wheelIv.setVisibility(VISIBLE);
            pointerIv.setVisibility(VISIBLE);

            stateIv.setVisibility(VISIBLE);
            stateIv.setBackgroundResource(R.drawable.live_lucky_wheel_small_launch_ic);

            textTv.setVisibility(INVISIBLE);

            countdownTv.setVisibility(INVISIBLE);
            countdownTv.setText("60s");//初始重置时间为60s
            waitingTv.setVisibility(INVISIBLE);

            state = STATE_LAUNCH;
        }
    }

    /**
     * 是否是直播间主播
     *
     * @param isHost
     */
    public void setIsHost(boolean isHost) {
        this.isHost = isHost;
    }

    /**
     * 开始转盘
     */
    private void startSpin() {
        // Keeping the prior state lets a failed request restore LAUNCH or DONE instead of leaving
        // taps blocked in WAITING.
        final int previousState = state;
        state = STATE_WAITING;
        OkHttpUtils.get(ApiUrls4.LIVE_LUCKY_WHEEL_START)
                .params("ticket_id", AccountHelper.getInstance().getTicketId())
                .params("competitor_uuid", accountUuid)
                .requestMode(RequestMode.REQUEST_NETWORK_ONLY)
                .execute(new SimpleGsonCallback<Object>() {
                    @Override
                    public void onSuccess(boolean immediately, Object obj, IResponseInfo responseInfo) {
                        startWheelAnimation();//开始转动
                        startCountdown();//开始倒计时
                    }

                    @Override
                    public void onFailure(boolean immediately, IResponseInfo responseInfo) {
                        ToastUtils2.showResponseError(responseInfo);
                        // On failure the state goes back to its prior value so the host can retry. No
                        // animation has been started at this point.
                        state = previousState;
                    }
                });
    }

    /**
     * 开始转动动画
     */
    private void startWheelAnimation() {
        waitingTv.setVisibility(VISIBLE);
        countdownTv.setVisibility(VISIBLE);

        wheelIv.setVisibility(VISIBLE);
        pointerIv.setVisibility(VISIBLE);
        textTv.setText("");
        stateIv.setBackgroundResource(R.drawable.live_lucky_wheel_small_started_ic);
        if (wheelAnimator != null && wheelAnimator.isStarted()) wheelAnimator.cancel();
        // One full counterclockwise turn per second, with linear timing and endless restarts,
        // gives a steady spin with no easing at each turn.
        wheelAnimator = ObjectAnimator.
                ofFloat(wheelIv, View.ROTATION, 0, -360).setDuration(1000);
        wheelAnimator.setInterpolator(new LinearInterpolator());
        wheelAnimator.setRepeatMode(ObjectAnimator.RESTART);
        wheelAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        wheelAnimator.start();
    }

    /**
     * 开始倒计时
     */
    private void startCountdown() {
        if (countDownTimer != null) {
            countDownTimer.stop();
            countDownTimer = null;
        }
        // Sixty seconds in total with one-second ticks; integer division drops the remainder, so
        // 59500 is shown as 59s.
        countDownTimer = new cn.iwgang.countdownview.CustomCountDownTimer(60 * 1000L, 1000L) {
            @Override
            public void onTick(long time) {
                countdownTv.setText(time / 1000L + "s");
            }

            @Override
            public void onFinish() {
                isCountingDown = false;
                // resetWheel clears isCountingDown as well, and here it returns the widget to
                // LAUNCH because state is still WAITING.
                resetWheel();//重置小转盘
            }
        };
        isCountingDown = true;
        countDownTimer.start();//开始倒计时
    }

    /**
     * 展示转盘转动结果
     *
     * @param giftName
     */
    public void showResult(String giftName) {
        // DONE is set before the views change, so a later tap by the host is accepted and starts a
        // new spin.
        state = STATE_DONE;

        if (wheelAnimator != null && wheelAnimator.isStarted()) {
            wheelAnimator.cancel();
        }
        if (countDownTimer != null) {
            countDownTimer.stop();
            countDownTimer = null;
        }
        isCountingDown = false;

        wheelIv.setVisibility(INVISIBLE);
        pointerIv.setVisibility(INVISIBLE);

        if (!isHost) {
            stateIv.setVisibility(INVISIBLE);
        } else {
            stateIv.setBackgroundResource(R.drawable.live_lucky_wheel_small_again_ic);
            stateIv.setVisibility(VISIBLE);
        }

        countdownTv.setVisibility(INVISIBLE);
        waitingTv.setVisibility(INVISIBLE);
        textTv.setVisibility(VISIBLE);
        if (giftName != null) {
            // Exactly three characters get a 3-em cap and any other length gets 2 ems, so a
            // four-character name is held to two ems; a null name skips this and clears the text.
            if (giftName.length() == 3) {
                textTv.setMaxEms(3);
            } else {
                textTv.setMaxEms(2);
            }

        }
        textTv.setText(giftName);
    }

    /**
     * 未在倒计时时重置轮盘
     */
    public void resetIfIdle() {
        // While the countdown runs, the round is left alone instead of being reset.
        if (!isCountingDown) {
            resetWheel();
        }
    }

    /**
     * 展示幸运转盘主播小控件提示语
     *
     * @param noticeBean
     * @param userName
     */
    public void showNotice(EventLuckyWheelNoticeBean noticeBean, String userName) {
        // Any earlier notice is dismissed first so only one dialog is kept in noticeDialog.
        dismissNotice();
        noticeDialog = LuckyWheelNoticeDialog.show(getContext(), noticeBean.getText(), userName);
    }

    /**
     * 取消显示提示语
     */
    public void dismissNotice() {
        if (noticeDialog != null && noticeDialog.isShowing()) {
            noticeDialog.dismiss();
            noticeDialog = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching stops the timer and animator, so their callbacks no longer update this view.
        resetWheel();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        // Only INVISIBLE cancels the spin, and state and the countdown are left as they are, so
        // the timer keeps running and can still reset the wheel.
        if (visibility == INVISIBLE) {
            if (wheelAnimator != null && wheelAnimator.isStarted()) {
                wheelAnimator.cancel();
            }
        }
    }
}
