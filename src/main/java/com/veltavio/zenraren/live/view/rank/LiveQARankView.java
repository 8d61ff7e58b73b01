/*
 * Renders the quiz card in the live room's ranking strip and switches among four states carried by
 * EventQARankBean: next-round preview, finished, pre-start countdown and between-question
 * countdown. Each setData call stops the timers left from the previous call, toggles the
 * sub-layouts, starts the countdown the new state needs, fetches revive-card info for the two
 * timed states and starts a repeating icon bounce. A registered QATimeDownListener is called about
 * eleven seconds before the pre-start countdown ends. The confirm methods and canLeave let the
 * hosting activity hold back exit or navigation while a question round runs and revive eligibility
 * holds. The static questionShowing flag exposes the question state to other code.
 */
package com.veltavio.zenraren.live.view.rank;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.iwgang.countdownview.CustomCountDownTimer;
import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.SimpleGsonCallback;
import cn.evterix.lib.okhttp.enums.RequestMode;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.library.widget.fresco.BaseDraweeView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.StringUtils;
import com.veltavio.zenraren.common.api.ApiUrls4;
import com.veltavio.zenraren.common.helper.AccountHelper;
import com.veltavio.zenraren.common.utils.DensityUtils;
import com.veltavio.zenraren.common.utils.DialogUtils;
import com.veltavio.zenraren.common.utils.LoginUtils;
import com.veltavio.zenraren.live.R;
import com.veltavio.zenraren.live.activity.BaseLiveActivity;
import com.veltavio.zenraren.live.model.LiveQAReviveBean;
import com.veltavio.zenraren.live.model.event.EventQARankBean;
import com.veltavio.zenraren.live.view.CountdownViewForLive;
import com.veltavio.zenraren.live.view.LiveRankBaseLayout;
import com.veltavio.zenraren.live.view.QaNavigator;
import com.veltavio.zenraren.live.view.QaStateManager;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 排行榜 - 答题
 */
public class LiveQARankView extends LiveRankBaseLayout<EventQARankBean> {

    private BaseDraweeView iconView;
    private FrameLayout previewLayout;
    private TextView nextDayText;
    private TextView nextTimeText;
    private TextView previewMoneyText;
    private LinearLayout timeDownLayout;
    private TextView timeDownMoneyText;
    private TextView reviveText;
    private CountdownViewForLive countdownView;
    private TextView soonQuestionText;
    private ImageView finishedImage;
    private ObjectAnimator iconAnimator;
    private TextView readyText;

    /**
     * Allocated once and reused through setTime in the preview state, so formatting never
     * allocates a new Date.
     */
    private Date nextDate;
    private SimpleDateFormat dateFormat;
    private SimpleDateFormat timeFormat;
    private EventQARankBean rankBean;
    private LiveQAReviveBean reviveBean;
    /**
     * Seconds value handed to the time-down listener; set in the countdown state just before the
     * delayed runnable is posted.
     */
    private int pendingSeconds;
    private CustomCountDownTimer questionCountdown;
    /**
     * Remaining milliseconds of the between-question countdown, written on every tick and zeroed
     * when it finishes or is absent.
     */
    private long nextTimeMillis;
    private Runnable questionTimeDownRunnable;

    /**
     * Keeps startIconAnimation from posting animRunnable a second time while it is already
     * rescheduling itself; cleared by release and reset.
     */
    private boolean animStarted;
    private Runnable animRunnable;

    /**
     * Static and shared by every instance, so the last setData call on any instance decides its
     * value.
     */
    public static boolean questionShowing = false;

    public interface QATimeDownListener {
        void onTimeDown(int pending, EventQARankBean data);
    }

    private QATimeDownListener timeDownListener;

    public LiveQARankView(Context context) {
        this(context, null);
    }

    public LiveQARankView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveQARankView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView() {
        setContentView(R.layout.live_qa_rank_view);

        // Clears the shared QaStateManager flag each time the view is inflated, before any setData
        // can call notifyQuestionStart.
        QaStateManager.hasNotified = false;
        bindViews();
    }

    private void bindViews() {
        iconView = (BaseDraweeView) findViewById(R.id.live_qa_rank_icon_iv);
        previewLayout = (FrameLayout) findViewById(R.id.live_qa_rank_preview_fl);
        nextDayText = (TextView) findViewById(R.id.live_qa_rank_next_day_tv);
        nextTimeText = (TextView) findViewById(R.id.live_qa_rank_next_time_tv);
        previewMoneyText = (TextView) findViewById(R.id.live_qa_rank_preview_money_tv);
        timeDownLayout = (LinearLayout) findViewById(R.id.live_qa_rank_time_down_fl);
        timeDownMoneyText = (TextView) findViewById(R.id.live_qa_rank_dwon_money_tv);
        reviveText = (TextView) findViewById(R.id.live_qa_rank_dwon_revive_tv);
        countdownView = (CountdownViewForLive) findViewById(R.id.live_qa_rank_dwon_time_view);
        countdownView.setOnCountdownIntervalListener(1000L, new CountdownViewForLive.CountdownListener() {
            @Override
            public void onInterval(CountdownViewForLive view, long delay) {

            }
        });
        // Same outcome as setData receiving a zero countdown: the money/countdown block hides and
        // the "coming soon" text slides in.
        countdownView.setOnCountdownEndListener(new CountdownViewForLive.CountdownEndListener() {
            @Override
            public void onEnd(CountdownViewForLive view) {
                timeDownLayout.setVisibility(View.INVISIBLE);
                soonQuestionText.setText("即将出题");
                setNextTimeVisible(View.VISIBLE);
            }
        });
        // All five clickable areas route to onClick, which opens the quiz through QaNavigator.
        findViewById(R.id.live_qa_rank_icon_iv).setOnClickListener(this);
        findViewById(R.id.live_qa_rank_preview_fl).setOnClickListener(this);
        findViewById(R.id.live_qa_rank_time_down_fl).setOnClickListener(this);
        finishedImage = (ImageView) findViewById(R.id.live_qa_rank_finished_iv);
        finishedImage.setOnClickListener(this);
        readyText = (TextView) findViewById(R.id.live_qa_rank_ready_tv);

        soonQuestionText = (TextView) findViewById(R.id.live_qa_rank_soon_question_tv);
        soonQuestionText.setOnClickListener(this);

        // Both formats use the default locale and time zone, so a next time of 20:00 on 5 March
        // shows as "03月05日" and "20:00".
        nextDate = new Date();
        dateFormat = new SimpleDateFormat("MM月dd日");
        timeFormat = new SimpleDateFormat("HH:mm");

        animStarted = false;
    }

    @Override
    public void setData(EventQARankBean data) {
        super.setData(data);
        rankBean = data;
        // Computed before the state switch and only true while the view is visible, so a hidden
        // card never reports a question as showing.
        questionShowing = getVisibility() == VISIBLE && rankBean != null && rankBean.isQuestion();
        // data must be non-null; its icon is read without a check.
        iconView.setImageFromUrl(data.getIcon());
        // Stops every timer from the previous state first, otherwise an old countdown would keep
        // rewriting the text after the state changed.
        if (countdownView != null) {
            countdownView.stop();
        }
        if (questionCountdown != null) {
            questionCountdown.stop();
            questionCountdown = null;
        }
        if (questionTimeDownRunnable != null) {
            removeCallbacks(questionTimeDownRunnable);
        }

        if (data.isPreview()) {
            previewLayout.setVisibility(View.VISIBLE);
            timeDownLayout.setVisibility(View.INVISIBLE);
            finishedImage.setVisibility(View.INVISIBLE);
            setNextTimeVisible(View.INVISIBLE);
            // 显示下一场的日期和时间
            nextDate.setTime(1000L * data.getNextTime());
            nextDayText.setText(dateFormat.format(nextDate));
            nextTimeText.setText(timeFormat.format(nextDate));
            previewMoneyText.setText("奖金" + data.getMoney());
        } else if (data.isFinished()) {
            previewLayout.setVisibility(View.INVISIBLE);
            timeDownLayout.setVisibility(View.INVISIBLE);
            setNextTimeVisible(View.INVISIBLE);
            finishedImage.setVisibility(View.VISIBLE);
        } else if (data.isTimeDown()) {
            previewLayout.setVisibility(View.INVISIBLE);
            finishedImage.setVisibility(View.INVISIBLE);
            setNextTimeVisible(View.INVISIBLE);
            timeDownLayout.setVisibility(View.VISIBLE);
            timeDownMoneyText.setText(data.getMoney());
            showReviveNum();
            // getTimeDwon is in seconds; a zero value skips the countdown and shows the "coming
            // soon" text at once.
            if (data.getTimeDwon() != 0) {
                countdownView.start(data.getTimeDwon() * 1000);
                if (countdownView.getVisibility() != View.VISIBLE) {
                    countdownView.setVisibility(View.VISIBLE);
                }
            } else {
                timeDownLayout.setVisibility(View.INVISIBLE);
                soonQuestionText.setText("即将出题");
                setNextTimeVisible(View.VISIBLE);
            }

            // Schedules the listener for 11 seconds before the end. Example: 30 s gives delay 19 s
            // and pendingSeconds 10; 5 s gives delay 0 and pendingSeconds 4, so it fires at once;
            // 0 s gives pendingSeconds -1.
            int delay = 0;
            if (data.getTimeDwon() > 10) {
                delay = data.getTimeDwon() - 11;
            }
            pendingSeconds = data.getTimeDwon() >= 11 ? 10 : data.getTimeDwon() - 1;
            if (questionTimeDownRunnable != null) {
                getHandler().removeCallbacks(questionTimeDownRunnable);
            }
            // Built once and reused; it reads rankBean and pendingSeconds when it runs, so the
            // latest setData values reach the listener.
            if (questionTimeDownRunnable == null) {
                questionTimeDownRunnable = new Runnable() {
                    @Override
                    public void run() {
                        if (timeDownListener != null) {
                            timeDownListener.onTimeDown(pendingSeconds, rankBean);
                        }
                    }
                };
            }
            getHandler().postDelayed(questionTimeDownRunnable, delay * 1000);

        } else if (data.isQuestion()) {
            previewLayout.setVisibility(View.INVISIBLE);
            finishedImage.setVisibility(View.INVISIBLE);
            timeDownLayout.setVisibility(View.INVISIBLE);
            setNextTimeVisible(View.VISIBLE);
            if (data.getTimeDwon() != 0) {
                if (questionCountdown != null) {
                    questionCountdown.stop();
                    questionCountdown = null;
                }
                // Ticks once per second; each tick rewrites the "next question" text through
                // setNextTimeDown and onFinish switches to "coming soon".
                questionCountdown = new CustomCountDownTimer(data.getTimeDwon() * 1000, 1000L) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        setNextTimeDown(millisUntilFinished);
                    }

                    @Override
                    public void onFinish() {
                        nextTimeMillis = 0;
                        soonQuestionText.setText("即将出题");
                    }
                };
                // Writes the text before start so it shows at once instead of after the first
                // tick; 8 s shows "8s 后开始下一题".
                setNextTimeDown(data.getTimeDwon() * 1000);

                questionCountdown.start();
            } else {
                nextTimeMillis = 0;
                soonQuestionText.setText("即将出题");
            }

        }
        // Revive-card count only matters in the timed states, so the network call is skipped for
        // preview and finished.
        if (data.isTimeDown() || data.isQuestion()) {
            fetchReviveInfo();
        }
        // Runs on every setData, but the animStarted guard inside keeps repeated calls from
        // stacking posts.
        startIconAnimation();

        if (data.isQuestion()) {
            QaStateManager.notifyQuestionStart(getContext());
        }
    }

    private void setNextTimeDown(long time) {
        nextTimeMillis = time;
        // Integer division truncates, so 7999 ms shows as 7.
        String value = String.valueOf(time / 1000);
        String src = String.format("%ss 后开始下一题", value);
        SpannableString spannable = new SpannableString(src);
        StyleSpan span = new StyleSpan(Typeface.BOLD);
        // Bolds only the digits: the span runs from 0 to the digit count, e.g. 0 to 2 for "12s
        // 后开始下一题".
        spannable.setSpan(span, 0, value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        soonQuestionText.setText(spannable);
    }

    private void setNextTimeVisible(int visible) {
        // Skips the slide when the text already has the target visibility, so repeated setData
        // calls don't replay the animation.
        if (soonQuestionText.getVisibility() != visible) {
            Animation anim;
            if (visible == View.VISIBLE) {
                anim = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_right);
            } else {
                anim = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_right);
            }
            soonQuestionText.startAnimation(anim);
            soonQuestionText.setVisibility(visible);
        }
    }

    /**
     * 显示复活卡数量
     */
    private void showReviveNum() {
        // A null reviveBean leaves the previous text untouched; an empty count shows "0".
        if (reviveBean != null) {
            reviveText.setText(!StringUtils.isEmpty(reviveBean.getNum()) ? reviveBean.getNum() : "0");
        }
    }

    private void startIconAnimation() {
        if (iconAnimator == null) {
            // Moves the icon up by 5 dp and back over one second.
            ObjectAnimator animator = ObjectAnimator.ofFloat(iconView, View.TRANSLATION_Y, 0, -DensityUtils.dp2px(getContext(), 5F), 0);
            iconAnimator = animator.setDuration(1000L);
            iconAnimator.setInterpolator(new LinearInterpolator());
            iconAnimator.setRepeatCount(ValueAnimator.INFINITE);
            iconAnimator.setRepeatCount(1);
        }
        // animRunnable starts the bounce and reposts itself every 180 seconds until release or
        // reset removes it.
        if (!iconAnimator.isStarted() && !animStarted) {
            animStarted = true;
            if (animRunnable == null) {
                animRunnable = new Runnable() {
                    @Override
                    public void run() {
                        iconAnimator.start();
                        postDelayed(this, 180 * 1000);
                    }
                };
            }
            // getHandler returns null while the view is detached, so this step needs the view
            // attached to a window.
            getHandler().post(animRunnable);
        }
    }

    public EventQARankBean getQARankBean() {
        return rankBean;
    }

    public String getQANum() {
        // Null until the first setData call.
        return rankBean != null ? rankBean.getCurrentNum() : null;
    }

    public String getReviveNum() {
        // Falls back to "0" until the revive request has returned.
        return reviveBean != null ? reviveBean.getNum() : "0";
    }

    /**
     * Full teardown: besides stopping timers and the icon repost it drops the listener and the
     * countdown view reference.
     */
    @Override
    public void release() {
        timeDownListener = null;
        if (countdownView != null) {
            countdownView.stop();
            countdownView = null;
        }
        if (questionCountdown != null) {
            questionCountdown.stop();
            questionCountdown = null;
        }
        if (iconAnimator != null && iconAnimator.isStarted()) {
            iconAnimator.cancel();
            iconAnimator = null;
        }
        animStarted = false;
        if (animRunnable != null) {
            removeCallbacks(animRunnable);
        }
    }

    /**
     * Lighter than release: iconAnimator and countdownView are kept so a later setData can restart
     * them, and clearing animStarted lets the icon loop be posted again.
     */
    @Override
    public void reset() {
        super.reset();
        if (iconAnimator != null && iconAnimator.isStarted()) {
            iconAnimator.cancel();
        }
        if (countdownView != null) {
            countdownView.stop();
        }
        if (questionCountdown != null) {
            questionCountdown.stop();
            questionCountdown = null;
        }
        animStarted = false;
        if (animRunnable != null) {
            getHandler().removeCallbacks(animRunnable);
        }

    }

    @Override
    public void onClick(View v) {
        int resId = v.getId();
        if (resId == R.id.live_qa_rank_icon_iv ||
                resId == R.id.live_qa_rank_preview_fl ||
                resId == R.id.live_qa_rank_time_down_fl ||
                resId == R.id.live_qa_rank_soon_question_tv ||
                resId == R.id.live_qa_rank_finished_iv) {
            QaNavigator.open(getContext());
        }
    }


    private void fetchReviveInfo() {
        // Logging out clears reviveBean, which makes isReviveAvailable false until the user logs
        // in again.
        if (!LoginUtils.isLogin()) {
            reviveBean = null;
            return;
        }
        // Network-only request keyed by the account's ticket id; the result lands on reviveBean
        // and, if the view still holds reviveText, updates the shown count.
        OkHttpUtils.get(ApiUrls4.LIVE_QA_REVIVE)
                .requestMode(RequestMode.REQUEST_NETWORK_ONLY)
                .params("ticket_id", AccountHelper.getInstance().getTicketId())
                .execute(new SimpleGsonCallback<LiveQAReviveBean>() {
                    @Override
                    public void onSuccess(boolean isCacheData, LiveQAReviveBean result, IResponseInfo responseInfo) {
                        reviveBean = result;
                        if (reviveBean != null && reviveText != null) {
                            showReviveNum();
                        }
                    }
                });
    }

    public void setOnQATimeDwonListener(QATimeDownListener listener) {
        timeDownListener = listener;
    }

    /**
     * Returns false when it shows the warning dialog instead; the caller should finish only on
     * true, since the dialog's confirm button finishes the activity itself.
     */
    public boolean confirmExit(final Activity activity) {
        if (getVisibility() == VISIBLE && rankBean != null && rankBean.isQuestion() && isReviveAvailable()) {
            DialogUtils.showConfirmDialog(getContext(), "警告", "正在答题，退出将不能再参与答题", "确认退出", new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    dialog.dismiss();
                    activity.finish();
                }
            }, "取消", new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    dialog.dismiss();
                }
            });
            return false;
        }
        return true;
    }

    /**
     * Same rule as confirmExit, but confirming starts the given intent through
     * startActivityForResultRaw with the given request code.
     */
    public boolean confirmLeaveLive(final BaseLiveActivity activity, final Intent intent, final int requestCode) {
        if (getVisibility() == VISIBLE && rankBean != null && rankBean.isQuestion() && isReviveAvailable()) {
            DialogUtils.showConfirmDialog(getContext(), "警告", "正在答题，离开直播间将不能再参与答题", "确定离开", new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    dialog.dismiss();
                    activity.startActivityForResultRaw(intent, requestCode);
                }
            }, "取消", new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    dialog.dismiss();
                }
            });
            return false;
        }
        return true;
    }

    /**
     * True when logged in with revive info not yet loaded, or when the loaded info reports isLive.
     * Example: logged in with reviveBean null gives true; loaded with isLive false gives false.
     */
    private boolean isReviveAvailable() {
        return (reviveBean == null && LoginUtils.isLogin()) ||
                (reviveBean != null && reviveBean.isLive());
    }

    /**
     * Same condition as the two confirm methods, without showing a dialog.
     */
    public boolean canLeave() {
        if (getVisibility() == VISIBLE && rankBean != null && rankBean.isQuestion() && isReviveAvailable()) {
            return false;
        }
        return true;
    }
}
