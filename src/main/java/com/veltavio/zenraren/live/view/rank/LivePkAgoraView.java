/*
 * Draws the PK bar over a live room, in three stages. Before a PK it shows the host's win record.
 * During a PK it shows the score bar with a countdown and the opponent's row. After a PK it plays
 * the win, lose or draw animation with a second countdown, and it also runs a lucky-wheel widget
 * while the PK lasts. Each EventPkAgoraBean arrives through setData, which switches layouts,
 * splits the bar, restarts the countdown and asks for opponent info once per PK. playResultAnim
 * then starts the result countdown, which sets lastTimeRunning and holds back further PK updates
 * until it ends. At that point the bean is fed back through setData and the listener hears
 * onPkFinished, while pkBean and hostMode are shared with the wheel code.
 */
package com.veltavio.zenraren.live.view.rank;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.iwgang.countdownview.CustomCountDownTimer;
import cn.evterix.lib.okhttp.callback.GsonCallBack;
import cn.evterix.lib.okhttp.callback.SimpleGsonCallback;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.okhttp.utils.Loger;
import cn.evterix.library.widget.fresco.BaseDraweeView;

import com.blankj.utilcode.util.StringUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.zenraren.common.callback.FollowCallback;
import com.veltavio.zenraren.common.event.live.EventMsgSystemBroadcast;
import com.veltavio.zenraren.common.manager.FollowManager;
import com.veltavio.zenraren.common.helper.AccountHelper;
import com.veltavio.zenraren.common.helper.ScreenHelper;
import com.veltavio.zenraren.common.live4chat.color.ColorParser;
import com.veltavio.zenraren.common.live4chat.helper.gift.GiftInterpolator;
import com.veltavio.zenraren.common.utils.DensityUtils;
import com.veltavio.zenraren.common.utils.EventBusUtils;
import com.veltavio.zenraren.common.utils.ToastUtils2;
import com.veltavio.zenraren.live.R;
import com.veltavio.zenraren.live.activity.WatchLiveActivity;
import com.veltavio.zenraren.live.agore.LiveAgoraRequest;
import com.veltavio.zenraren.live.helper.LiveEffectHelper;
import com.veltavio.zenraren.live.helper.LiveEffectHelper.EffectRequest;
import com.veltavio.zenraren.live.helper.LuckyWheelHelper;
import com.veltavio.zenraren.live.model.LiveAgoraHostInfoBean;
import com.veltavio.zenraren.live.model.LiveLuckyWheelInfoBean;
import com.veltavio.zenraren.live.model.event.EventLuckyWheelNoticeBean;
import com.veltavio.zenraren.live.model.event.EventPkAgoraBean;
import com.veltavio.zenraren.live.model.event.EventPkAgoraResultBean;
import com.veltavio.zenraren.live.view.LiveLuckyWheelSmallView;
import com.veltavio.zenraren.live.view.LiveRankBaseLayout;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * PK结果
 */
@Instrumented
public class LivePkAgoraView extends LiveRankBaseLayout<EventPkAgoraBean> {

    /**
     * Host's share of the score bar, 0.15 to 0.85 after clamping. It starts at 0.5 to match the
     * equal halves bindViews gives both count views, so the first animation starts where the bar
     * really is.
     */
    private float leftRatio = 0.5F;
    /**
     * Width shared by the two count views: screen width less 12dp, e.g. 1080 − 36 = 1044px at
     * density 3.
     */
    private float fullWidth;
    private LinearLayout.LayoutParams leftCountParams;
    private LinearLayout.LayoutParams rightCountParams;
    /**
     * Built once in updateCountRatio and reused; each later change only retargets its float
     * values.
     */
    private ValueAnimator progressAnimator;
    private LinearInterpolator linearInterpolator;
    /**
     * The result set and the draw set are built lazily on first use and restarted for later
     * results.
     */
    private AnimatorSet resultAnimatorSet;
    private AnimatorSet drawAnimatorSet;
    /**
     * Pixel distances the result icons travel after the pause; resultOffsetY is multiplied by
     * pkScale for viewers.
     */
    private float resultOffsetX;
    private float resultOffsetY;
    /**
     * These are ints, so multiplying by pkScale truncates to whole pixels.
     */
    private int equalsOffsetX;
    private int equalsOffsetY;
    /**
     * Half the screen height divided by 333dp; it rescales the vertical move of the result and
     * equals icons for viewers.
     */
    private float pkScale;
    /**
     * Only one timer exists at a time: both countdown starters stop and drop the previous one
     * before making a new one.
     */
    private CustomCountDownTimer countDownView;
    private SimpleDateFormat dateFormat;
    /**
     * One Date reused by every countdown tick instead of allocating one per second.
     */
    private Date date;
    private LinearLayout deputyHostLayout;
    private FrameLayout beforeLayout;
    private FrameLayout pkingLayout;
    private ImageView crowLeftIv;
    private ImageView crowRightIv;
    private BaseDraweeView fireworks01Iv;
    private BaseDraweeView fireworks02Iv;
    private BaseDraweeView fireworksRight01Iv;
    private BaseDraweeView fireworksRight02Iv;
    /**
     * firstFireworks and secondFireworks point at the left or right pair depending on the result;
     * the delayed fireworks runnables read them when they fire.
     */
    private BaseDraweeView firstFireworks;
    private BaseDraweeView secondFireworks;
    private ImageView resultLeftIv;
    private ImageView resultRightIv;
    private ImageView equalsLeftIv;
    private ImageView equalsRightIv;
    private ObjectAnimator crowLeftAnimator;
    private ObjectAnimator crowRightAnimator;
    private TextView winTimesTv;
    private TextView winStreakTv;
    private TextView winStreakMaxTv;
    private TextView winStreakEndTv;
    /**
     * Self-reposting loops that replay a crown animation every 5 seconds until
     * cancelResultAnimations removes them.
     */
    private Runnable successFireworksRunnable;
    private Runnable failFireworksRunnable;
    private TextView timeDownTv;
    private TextView leftCountTv;
    private TextView rightCountTv;
    private TextView deputyHostNameTv;
    private TextView deputyHostFocusTv;
    private TextView matchWinStreakTv;
    /**
     * True while the result countdown runs. It holds back setData's PK branch and playResultAnim,
     * and isActive and isResultLocked report it.
     */
    private boolean lastTimeRunning;
    private LiveEffectHelper effectHelper;

    /**
     * Compared with 85dp in bindViews; only a value above 85dp moves the before view up.
     */
    private int topOffset;

    /**
     * Epoch millis of the latest preparing update.
     */
    private long preparingTime;
    /**
     * Set when the opponent-info request goes out and cleared on a preparing update, so each PK
     * asks once.
     */
    private boolean hostInfoRequested;
    /**
     * Latest bean from setData. The wheel callbacks and the result handlers read it, and a lost
     * result raises its opponent streak.
     */
    private EventPkAgoraBean pkBean;

    private LuckyWheelHelper luckyWheelHelper;

    private LiveLuckyWheelSmallView luckyWheelView;
    private PkAgoraListener listener;
    /**
     * Set by setIsHost; it decides wheel visibility and whether result moves are scaled by
     * pkScale.
     */
    private boolean hostMode;

    public LivePkAgoraView(Context context) {
        this(context, null);
    }

    public LivePkAgoraView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LivePkAgoraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Inflates, then binds views, then builds helpers. bindViews needs the inflated layout, and
     * the helpers are only used once PK data arrives.
     */
    @Override
    public void initContentView() {
        setContentView(R.layout.live_pk_agora_layout);
        bindViews();
        initHelpers();
    }

    @Override
    protected boolean isAutoShow() {
        return false;
    }

    /** Shown over the room even with no PK, its root answers no tap (onClick serves its controls): the room's controls below take theirs. */
    @Override
    protected boolean isClickEnabled() {
        return false;
    }

    /**
     * A PK runs from its start until its result's time is up (the host leaves its channel then, onPkStop); the view stays
     * on screen before and after one, showing its "before" view.
     */
    @Override
    public boolean isActive() {
        // && binds tighter than ||, so a running result countdown keeps the view active even when
        // pkBean is null or no longer in a PK.
        return pkBean != null && pkBean.isPking() || lastTimeRunning;
    }

    /**
     * Besides the base dismissal, hides and resets the wheel, its notice and the wheel effect so
     * none outlives the view.
     */
    @Override
    public void onDismiss() {
        super.onDismiss();
        hideLuckyWheel();
    }

    /**
     * Looks up every child, shifts the right-hand fireworks, gives both count views half the width
     * and computes pkScale. It must run after setContentView, and it also hides every result piece
     * before any PK.
     */
    private void bindViews() {
        deputyHostLayout = (LinearLayout) findViewById(R.id.live_pk_agora_deputy_host_ll);
        deputyHostNameTv = (TextView) findViewById(R.id.live_pk_agora_deputy_host_name_tv);
        deputyHostNameTv.setOnClickListener(this);
        deputyHostFocusTv = (TextView) findViewById(R.id.live_pk_agora_deputy_host_focus_tv);
        deputyHostFocusTv.setOnClickListener(this);
        crowLeftIv = (ImageView) findViewById(R.id.live_pk_agora_crow_left_iv);
        crowRightIv = (ImageView) findViewById(R.id.live_pk_agora_crow_right_iv);

        fireworks01Iv = (BaseDraweeView) findViewById(R.id.live_pk_agora_fireworks_01_iv);
        fireworks02Iv = (BaseDraweeView) findViewById(R.id.live_pk_agora_fireworks_02_iv);
        fireworksRight01Iv = (BaseDraweeView) findViewById(R.id.live_pk_agora_fireworks_right_01_iv);
        fireworksRight02Iv = (BaseDraweeView) findViewById(R.id.live_pk_agora_fireworks_right_02_iv);

        // The right fireworks reuse the left layout shifted by half the screen width. On a 1080px
        // screen 540px is added to their left margins, so a loss bursts over the right half.
        int halfX = ScreenHelper.getInstance().getScreenWidth() / 2;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) fireworksRight01Iv.getLayoutParams();
        params.leftMargin += halfX;
        fireworksRight01Iv.setLayoutParams(params);

        params = (FrameLayout.LayoutParams) fireworksRight02Iv.getLayoutParams();
        params.leftMargin += halfX;
        fireworksRight02Iv.setLayoutParams(params);

        // With auto play on, setting the fireworks gif later starts it at once.
        fireworks01Iv.setAutoPlayAnimation(true);
        fireworks02Iv.setAutoPlayAnimation(true);
        fireworksRight01Iv.setAutoPlayAnimation(true);
        fireworksRight02Iv.setAutoPlayAnimation(true);

        resultLeftIv = (ImageView) findViewById(R.id.live_pk_agora_result_left_iv);
        resultRightIv = (ImageView) findViewById(R.id.live_pk_agora_result_right_iv);

        equalsLeftIv = (ImageView) findViewById(R.id.live_pk_agora_equals_left_iv);
        equalsRightIv = (ImageView) findViewById(R.id.live_pk_agora_equals_right_iv);

        leftCountTv = (TextView) findViewById(R.id.live_pk_agora_left_count_tv);
        rightCountTv = (TextView) findViewById(R.id.live_pk_agora_right_count_tv);

        timeDownTv = (TextView) findViewById(R.id.live_pk_agora_time_down_tv);
        pkingLayout = (FrameLayout) findViewById(R.id.live_pk_agora_pking_fl);

        matchWinStreakTv = (TextView) findViewById(R.id.live_pk_agora_deputy_host_win_tv);

        beforeLayout = (FrameLayout) findViewById(R.id.live_pk_agora_before_fl);
        beforeLayout.setOnClickListener(this);
        winTimesTv = (TextView) beforeLayout.findViewById(R.id.live_pk_agora_win_times_tv);
        winStreakTv = (TextView) beforeLayout.findViewById(R.id.live_pk_agora_win_streak_tv);
        winStreakMaxTv = (TextView) beforeLayout.findViewById(R.id.live_pk_agora_win_streak_max_tv);
        winStreakEndTv = (TextView) beforeLayout.findViewById(R.id.live_pk_agora_win_streak_end_tv);

        fullWidth = ScreenHelper.getInstance().getScreenWidth() - DensityUtils.dp2px(getContext(), 12);

        // 显示结果的控件需要重新设置下位置和状态
        resetResultViews();
        // reset leftTextView and rightTextView width
        leftCountParams = (LinearLayout.LayoutParams) leftCountTv.getLayoutParams();
        // Equal halves match the starting leftRatio of 0.5.
        leftCountParams.width = (int) (fullWidth * 0.5F);
        leftCountTv.setLayoutParams(leftCountParams);

        rightCountParams = (LinearLayout.LayoutParams) rightCountTv.getLayoutParams();
        rightCountParams.width = (int) (fullWidth * 0.5F);
        rightCountTv.setLayoutParams(rightCountParams);

        // Example: 2340px tall at density 3 gives 1170 / 999 ≈ 1.17, so a 100dp (300px) move
        // becomes about 351px for a viewer.
        pkScale = ScreenHelper.getInstance().getScreenHeight() / 2F / DensityUtils.dp2px(getContext(), 333);

        Log.i("LivePkAgoraView", "initViews: " + pkScale);

        // Only for viewers, and hostMode is read as it stands when bindViews runs; a later
        // setIsHost does not revisit this margin.
        if (!hostMode) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) beforeLayout.getLayoutParams();
            // 如果偏移高度大于头部高度85dp，则将差值设为上边距
            int paddingTobDp = DensityUtils.dp2px(getContext(), 85);
            // Example at density 3 with topOffset of 100dp: 255 − 300 = −45, so a −45px top margin
            // lifts the before view. Any topOffset up to 85dp leaves the margin alone.
            int finalPadding = paddingTobDp - topOffset;
            if (finalPadding < 0) {
                layoutParams.topMargin = finalPadding;
                beforeLayout.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Swaps in a before view supplied from outside, rebinding its click and its win-record text
     * views. setData, resetToBefore and getPkBeforeView then act on the new view, and the one
     * bound from the layout is no longer updated.
     */
    public void setBeforeView(FrameLayout beforeView) {
        beforeLayout = beforeView;
        beforeLayout.setOnClickListener(this);
        winTimesTv = (TextView) beforeLayout.findViewById(R.id.live_pk_agora_win_times_tv);
        winStreakTv = (TextView) beforeLayout.findViewById(R.id.live_pk_agora_win_streak_tv);
        winStreakMaxTv = (TextView) beforeLayout.findViewById(R.id.live_pk_agora_win_streak_max_tv);
        winStreakEndTv = (TextView) beforeLayout.findViewById(R.id.live_pk_agora_win_streak_end_tv);
    }

    private void initHelpers() {
        // Formatter and Date are shared by every onTick of the PK countdown, which formats the
        // remaining millis through them.
        dateFormat = new SimpleDateFormat("");
        date = new Date();

        // One interpolator shared by the crown and shrink animators.
        linearInterpolator = new LinearInterpolator();
    }

    /**
     * Must be set before setData or hideLuckyWheel runs, since both use this view without a null
     * check.
     */
    public void setLuckyWheelSmallView(LiveLuckyWheelSmallView view) {
        luckyWheelView = view;
    }

    /**
     * Drives the view from each PK update. While a PK runs and no result countdown holds the lock,
     * it fills counts, names and tags, resizes the bar, restarts the countdown, requests opponent
     * info once and updates streak and wheel. Otherwise, a preparing update clears the info flag
     * and resets the view unless locked, and a finished update resets only when the PK bar is
     * hidden. In both non-PK cases the win record is refreshed and the wheel hidden. data must be
     * non-null, as it is dereferenced after the started check.
     */
    @Override
    public void setData(EventPkAgoraBean data) {
        super.setData(data);

        // Computed against the previous bean before it is replaced, so only a move into a PK calls
        // onPkAgoraStart; repeated PK updates don't.
        boolean started = data != null && data.isPking() && (pkBean == null || !pkBean.isPking());
        pkBean = data;
        if (started && listener != null) {
            listener.onPkAgoraStart();
        }

        // Wheel notices are aimed at the opponent's account.
        luckyWheelView.setAccountUuid(pkBean.getMatchUuid());

        // Called on every update, but it only makes a new request while no wheel info has arrived.
        ensureLuckyWheelHelper();

        long current = System.currentTimeMillis();

        if (data.isPking()) {
            // 如果正在倒计时，就不再重复设置数据了
            if (!lastTimeRunning) {
                beforeLayout.setVisibility(INVISIBLE);

                // With resetOldPk the bar and opponent row stay hidden, though counts, tags,
                // countdown and info request still run below.
                if (!data.isResetOldPk()) {
                    pkingLayout.setVisibility(VISIBLE);
                    deputyHostLayout.setVisibility(VISIBLE);
                } else {
                    pkingLayout.setVisibility(INVISIBLE);
                    deputyHostLayout.setVisibility(INVISIBLE);
                }

                leftCountTv.setText("" + ColorParser.formatCount(data.getHostGiftCount()));
                rightCountTv.setText(ColorParser.formatCount(data.getMatchGiftCount()) + "");

                deputyHostNameTv.setText(data.getMatchNickName());

                // The tags hand onClick this PK's bean for following and opening the opponent's
                // room.
                deputyHostNameTv.setTag(data);
                deputyHostFocusTv.setTag(data);

                updateCountRatio(data);

                // Restarted on every update, so the remaining time follows the latest server value
                // rather than drifting.
                startCountdown(data);

                // One opponent-info request per PK; the flag is cleared again by the next
                // preparing update.
                if (!hostInfoRequested) {
                    requestHostInfo(data.getMatchUuid());
                }

                setMatchWinStreakTimes(data);

                updateLuckyWheelVisibility();
            }
        } else {
            // A preparing update starts a new PK cycle, so the next PK will fetch opponent info
            // again.
            if (data.isPkPreparing()) {
                hostInfoRequested = false;
                // 正在匹配准备中
                preparingTime = current;

                // During the result countdown the result stays on screen; the countdown's end
                // calls setData again to reset.
                if (!lastTimeRunning) {
                    resetToBefore();
                }
            } else if (data.isPkFinished() && pkingLayout.getVisibility() != VISIBLE) {
                // PK已结束且PK视图未显示时，回到PK前的视图
                resetToBefore();
            }

            // 更新战绩数字
            //如果空就显示0
            winTimesTv.setText(String.format("", StringUtils.isEmpty(data.getHostWinTimes()) ? "0" : data.getHostWinTimes()));
            // Each empty record field becomes "0" before being formatted into its text view.
            winStreakTv.setText(String.format("", StringUtils.isEmpty(data.getHostCurrentWinStreakTimes()) ? "0" : data.getHostCurrentWinStreakTimes()));
            winStreakMaxTv.setText(String.format("", StringUtils.isEmpty(data.getHostMaxWinStreakTimes()) ? "0" : data.getHostMaxWinStreakTimes()));
            winStreakEndTv.setText(String.format("", StringUtils.isEmpty(data.getKillNum()) ? "0" : data.getKillNum()));

            // The wheel only exists during a PK, so every non-PK update hides it, clears its
            // notice and stops its effect.
            hideLuckyWheel();
        }
    }

    /**
     * Replaces the helper with a fresh one and requests wheel info whenever none has arrived yet,
     * so every setData before the first answer sends another request. The callback reads hostMode
     * and pkBean at reply time and shows the wheel only to a host whose PK is still running.
     */
    public void ensureLuckyWheelHelper() {
        // 如果没有创建或没有转盘信息，就创建新的
        if (luckyWheelHelper == null || luckyWheelHelper.getWheelInfo() == null) {
            luckyWheelHelper = new LuckyWheelHelper();

            luckyWheelHelper.requestWheelInfo(new SimpleGsonCallback(LiveLuckyWheelInfoBean.class) {
                @Override
                public void onSuccess(boolean success, Object obj, IResponseInfo response) {
                    handleWheelInfo(success, (LiveLuckyWheelInfoBean) obj, response);
                }

                private void handleWheelInfo(boolean success, LiveLuckyWheelInfoBean data, IResponseInfo response) {
                    if (data != null && data.isPkLuckyWheelOpen() && hostMode && pkBean != null && pkBean.isPking()) {
                        luckyWheelView.setVisibility(VISIBLE);
                    }
                }
            });
        }
    }

    public LuckyWheelHelper getLuckyWheelHelper() {
        return luckyWheelHelper;
    }

    public void setLiveEffectHelper(LiveEffectHelper helper) {
        effectHelper = helper;
    }

    /**
     * Acts only when an effect helper is set and the effect playing is "effect_00017", the one
     * sendLuckyWheelResult plays; any other effect keeps playing.
     */
    public void stopEffect() {
        // 停止正在播放的转盘特效
        if (effectHelper != null && effectHelper.isPlaying() && effectHelper.isPlayingEffect("effect_00017")) {
            effectHelper.stopCurrentEffect();
        }
    }

    /**
     * resetWheel runs only when the wheel was visible, while the notice and the effect are cleared
     * on every call.
     */
    public void hideLuckyWheel() {
        if (luckyWheelView.getVisibility() == VISIBLE) {
            luckyWheelView.setVisibility(INVISIBLE);
            luckyWheelView.resetWheel();
        }
        luckyWheelView.dismissNotice();
        stopEffect();
    }

    /**
     * Acts only when wheel info has arrived and the wheel is open. With a result title the wheel
     * shows that result in both modes. Without one, a host sees the wheel reset if idle and a
     * viewer has it hidden. With no info or a closed wheel, visibility stays as it was.
     */
    private void updateLuckyWheelVisibility() {
        if (luckyWheelHelper != null && luckyWheelHelper.getWheelInfo() != null && luckyWheelHelper.getWheelInfo().isPkLuckyWheelOpen()) {
            if (pkBean != null && !StringUtils.isEmpty(pkBean.getLuckyWheelTitle())) {
                luckyWheelView.setVisibility(VISIBLE);
                luckyWheelView.showResult(pkBean.getLuckyWheelTitle());
            } else if (hostMode) {
                luckyWheelView.setVisibility(VISIBLE);
                luckyWheelView.resetIfIdle();
            } else if (!hostMode) {
                luckyWheelView.setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * Ignored outside a PK; the notice is tied to the opponent's uuid.
     */
    public void showLuckyWheelNotice(EventLuckyWheelNoticeBean bean) {
        if (pkBean != null && pkBean.isPking()) {
            luckyWheelView.showNotice(bean, pkBean.getMatchUuid());
        }
    }

    /**
     * Outside a PK nothing happens. Otherwise the shown notice is closed and the result notice is
     * filled with wheel picture, max count and item before the effect plays. getWheelIndex is
     * 1-based, so index 3 reads the item at position 2. When no item is found no effect plays.
     * effectHelper must be set through setLiveEffectHelper before an item is matched.
     */
    public void sendLuckyWheelResult(EventLuckyWheelNoticeBean noticeBean) {
        if (pkBean != null && pkBean.isPking()) {
            // 先关闭还在显示的通知，避免同时显示两条消息
            luckyWheelView.dismissNotice();

            if (luckyWheelHelper != null) {
                if (luckyWheelHelper.getWheelInfo() != null) {
                    noticeBean.setWheelPic(luckyWheelHelper.getWheelInfo().getWheelPic());
                }

                LiveLuckyWheelInfoBean.LuckyWheelItemBean itemBean = luckyWheelHelper.getWheelItem(noticeBean.getWheelIndex() - 1);
                if (itemBean != null) {
                    noticeBean.setWheelMaxCount(luckyWheelHelper.getWheelMaxCount());
                    noticeBean.setWheelItemBean(itemBean);

                    // 先停止当前特效，再重新触发
                    stopEffect();
                    // 触发转盘结果特效
                    EffectRequest request = new EffectRequest();
                    request.setEffectId("effect_00017");
                    // The effect is requested under the current user's account, not the
                    // opponent's.
                    request.setAccountUuid(AccountHelper.getInstance().getAccountUuid());
                    request.setExtra(noticeBean);
                    effectHelper.playEffect(request);
                }
            }
        }
    }

    /**
     * Resets the wheel and posts an EventMsgSystemBroadcast carrying the notice text on the event
     * bus, where its subscribers pick it up.
     */
    public void broadcastLuckyWheelNotice(EventLuckyWheelNoticeBean noticeBean) {
        luckyWheelView.resetWheel();
        // 将通知内容作为系统消息发出去
        EventMsgSystemBroadcast systemBroadcast = new EventMsgSystemBroadcast();
        systemBroadcast.setMsgContent(noticeBean.getText());
        EventBusUtils.post(systemBroadcast);
    }

    /**
     * Shows the before view and hides every PK-time part, including the opponent streak.
     */
    private void resetToBefore() {
        beforeLayout.setVisibility(VISIBLE);

        pkingLayout.setVisibility(INVISIBLE);
        deputyHostLayout.setVisibility(INVISIBLE);
        matchWinStreakTv.setVisibility(INVISIBLE);
    }

    /**
     * A streak of 0, or a resetOldPk bean, hides the label; a streak of 3 shows "3".
     */
    private void setMatchWinStreakTimes(EventPkAgoraBean data) {
        if (data.getMatchCurrentWinStreakTimes() != 0 && !data.isResetOldPk()) {
            matchWinStreakTv.setVisibility(VISIBLE);
            matchWinStreakTv.setText(data.getMatchCurrentWinStreakTimes() + "");
        } else {
            matchWinStreakTv.setVisibility(INVISIBLE);
        }
    }

    /**
     * Sets the view's height from the screen width, e.g. 1080px gives 540 × 1.5 = 810px. The cast
     * requires the view to already hold RelativeLayout params, so it must be attached to a
     * RelativeLayout first.
     */
    public void setIsHost(boolean host) {
        hostMode = host;

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
        params.height = (int) (ScreenHelper.getInstance().getScreenWidth() / 2F * 1.5F);
        setLayoutParams(params);
    }

    /**
     * The flag is set before the call, so updates arriving while it is in flight don't repeat it.
     * A failure changes nothing and keeps the flag, so there is no retry until the next preparing
     * update.
     */
    private void requestHostInfo(String uuid) {
        hostInfoRequested = true;

        LiveAgoraRequest.getHostInfo(uuid, new GsonCallBack<LiveAgoraHostInfoBean>() {
            @Override
            public void onSuccess(boolean success, LiveAgoraHostInfoBean obj, IResponseInfo response) {
                handleHostInfo(success, obj, response);
            }

            @Override
            public void onFailure(boolean success, IResponseInfo response) {
                // do nothing
            }

            private void handleHostInfo(boolean success, LiveAgoraHostInfoBean data, IResponseInfo response) {
                if (data != null) {
                    // 如果没有关注且不是自己的时候，才显示关注按钮
                    if (!(data.isFollow() || TextUtils.equals(data.getHostUuid(), AccountHelper.getInstance().getAccountUuid()))) {
                        deputyHostFocusTv.setVisibility(VISIBLE);
                    } else {
                        deputyHostFocusTv.setVisibility(GONE);
                    }
                }
            }
        });
    }

    /**
     * Reports the click to the GrowingIO agent, then dispatches by id. The follow button follows
     * the tagged opponent and hides itself on success or toasts the error, the name opens the
     * opponent's room, and the before view calls openRelaction. Tags are null until the first PK
     * update, so the first two do nothing before that.
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int vId = v.getId();

        if (vId == R.id.live_pk_agora_deputy_host_focus_tv) {
            // 关注
            if (v.getTag() != null) {
                EventPkAgoraBean data = (EventPkAgoraBean) v.getTag();
                if (data != null) {
                    FollowManager.follow("", data.getMatchUuid(), new FollowCallback() {
                        @Override
                        public void onFollowSuccess(String accountUuid, boolean success, Object obj, IResponseInfo response) {
                            // 隐藏关注按钮
                            deputyHostFocusTv.setVisibility(GONE);
                        }

                        @Override
                        public void onFollowFailure(boolean success, IResponseInfo response) {
                            ToastUtils2.showError(response);
                        }
                    });
                }
            }
        } else if (vId == R.id.live_pk_agora_deputy_host_name_tv) {
            // 进入副主播直播间
            if (v.getTag() != null) {
                EventPkAgoraBean data = (EventPkAgoraBean) v.getTag();
                WatchLiveActivity.openRoomWithTip(getContext(), data.getMatchUuid(), data.getMatchNickName());
            }
        } else if (vId == R.id.live_pk_agora_before_fl) {
            openRelaction();
        }
    }

    /**
     * Runs only for a countdown of 0 seconds or more; a negative value leaves the previous timer
     * and text in place. Seconds become millis, e.g. 180 becomes 180000 ticking every 1000ms.
     * Above 10000ms the text uses c1 with the yellow icon, at 10 seconds or less c4 with the red
     * icon, and it hides when done.
     */
    private void startCountdown(EventPkAgoraBean data) {
        if (data.getPkCountDown() >= 0L) {
            if (countDownView != null) {
                countDownView.stop();
                countDownView = null;
            }

            // The PK countdown is 75×23dp; the result countdown uses 105×29dp.
            setTimeDownSize(75, 23);

            // 以1秒为间隔倒计时
            countDownView = new CustomCountDownTimer(data.getPkCountDown() * 1000, 1000) {
                @Override
                public void onFinish() {
                    timeDownTv.setVisibility(INVISIBLE);
                }

                @Override
                public void onTick(long l) {
                    date.setTime(l);
                    timeDownTv.setText(dateFormat.format(date));

                    if (l > 10000) {
                        timeDownTv.setTextColor(getContext().getResources().getColor(R.color.c1));
                        timeDownTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.live_pk_agora_time_yellow_ic, 0, 0, 0);
                    } else {
                        timeDownTv.setTextColor(getContext().getResources().getColor(R.color.c4));
                        timeDownTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.live_pk_agora_time_red_ic, 0, 0, 0);
                    }
                }
            };
            timeDownTv.setVisibility(VISIBLE);
            countDownView.start();
        }
    }

    /**
     * Result countdown in seconds. lastTimeRunning is set before the timer starts, locking
     * setData's PK branch and playResultAnim. Each tick shows whole seconds, e.g. 7400ms shows
     * "7". On finish it unlocks, sets the bean's state, re-feeds setData, stops crown loops, hides
     * result icons and calls onPkFinished.
     */
    private void startLastTimeCountdown(final long timeSeconds) {
        if (countDownView != null) {
            countDownView.stop();
            countDownView = null;
        }
        setTimeDownSize(105, 29);
        timeDownTv.setTextColor(getContext().getResources().getColor(R.color.c1));
        timeDownTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.live_pk_agora_last_time_ic, 0, 0, 0);

        countDownView = new CustomCountDownTimer(timeSeconds * 1000, 1000) {
            @Override
            public void onFinish() {
                // Cleared before setData runs, since setData would otherwise keep holding back the
                // reset.
                lastTimeRunning = false;

                if (pkBean != null) {
                    pkBean.setPkState("0");
                }
                // 重新设置数据，回到PK前的状态
                LivePkAgoraView.this.setData(pkBean);

                // 停止结果动画
                cancelResultAnimations();
                // 重置结果图标，避免下次开启时显示残留的状态
                resetResultViews();

                if (listener != null) {
                    listener.onPkFinished();
                }
            }

            @Override
            public void onTick(long l) {
                timeDownTv.setText("" + (l/1000) + "");
            }
        };

        lastTimeRunning = true;

        // The full count is shown before the timer starts, so the text never shows a stale PK
        // time.
        timeDownTv.setText("" + timeSeconds + "");
        timeDownTv.setVisibility(VISIBLE);

        countDownView.start();
    }

    /**
     * Converts dp to px, e.g. 75dp at density 3 is 225px.
     */
    private void setTimeDownSize(int widthDp, int heightDp) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) timeDownTv.getLayoutParams();
        layoutParams.width = DensityUtils.dp2px(getContext(), widthDp);
        layoutParams.height = DensityUtils.dp2px(getContext(), heightDp);
        timeDownTv.setLayoutParams(layoutParams);
    }

    /**
     * 更新送礼数的占比
     */
    private void updateCountRatio(EventPkAgoraBean data) {
        // The host share is host / (host + match), with both counts zero giving 0.5. Example: 30
        // and 70 give 0.3, so on a 1044px bar the left view is 313px and the right 730px. The
        // float cast keeps this from being integer division, which would give 0.
        float rawRatio;
        if (data.getHostGiftCount()==0 && data.getMatchGiftCount()==0) {
            rawRatio = 0.5F;
        } else {
            rawRatio = (float) data.getHostGiftCount() / (data.getHostGiftCount() + data.getMatchGiftCount());
        }

        float ratio;
        // Clamped so neither side drops below 15%: counts of 5 and 95 give 0.05, drawn as 0.15.
        if (rawRatio < 0.15F) {
            ratio = 0.15F;
        } else if (rawRatio > 0.85F) {
            ratio = 0.85F;
        } else {
            ratio = rawRatio;
        }

        // 如果占比有变化，启动占比变化动画
        if (leftRatio != ratio) {
            // A running animation is cancelled and restarted from the stored leftRatio, the
            // previous target. Going 0.5→0.3 and updated midway to 0.4 therefore restarts as
            // 0.3→0.4.
            if (progressAnimator != null && progressAnimator.isStarted()) {
                progressAnimator.cancel();
            }
            if (progressAnimator == null) {
                progressAnimator = ValueAnimator.ofFloat(leftRatio, ratio).setDuration(300);

                // Each frame sets the left width to fullWidth × v and the right to fullWidth × (1
                // − v), so together they fill the bar within a rounding pixel.
                progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    private float value;
                    private LinearLayout.LayoutParams leftParams;
                    private LinearLayout.LayoutParams rightParams;

                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        value = (float) animation.getAnimatedValue();

                        leftParams = (LinearLayout.LayoutParams) leftCountTv.getLayoutParams();
                        leftParams.width = (int) (fullWidth * value);
                        leftCountTv.setLayoutParams(leftParams);

                        rightParams = (LinearLayout.LayoutParams) rightCountTv.getLayoutParams();
                        rightParams.width = (int) (fullWidth * (1 - value));
                        rightCountTv.setLayoutParams(rightParams);
                    }
                });
            }

            progressAnimator.setFloatValues(leftRatio, ratio);
            progressAnimator.start();
        }

        // Stored even when unchanged; the next update compares against this target.
        leftRatio = ratio;
    }

    /**
     * Ignored when the view isn't showing, the PK bar is hidden, or a result countdown already
     * runs, so repeated result events don't restart it. The countdown starts first to take the
     * lock. Then icons are reset and leftover crown loops cancelled before the draw or win/lose
     * animation plays.
     */
    public void playResultAnim(EventPkAgoraResultBean data) {
        if (!isShowing() || pkingLayout.getVisibility() != VISIBLE) {
            Loger.i("LivePkAgoraView", "startResultAnim: false");
            return;
        }

        if (!lastTimeRunning) {
            // 开始倒计时
            startLastTimeCountdown(data.getLastTime());

            // 每次开始动画前，都要reset下图标，否则显示的可能是上一次对战结果残留的图标
            resetResultViews();

            // 停止上一次残留的结果动画
            cancelResultAnimations();

            if (data.isDraw()) {
                playDrawAnimation();
            } else {
                playSuccessFailAnim(data);
            }
        }
    }

    /**
     * Returns every result piece to hidden and untranslated, and clears the fireworks to
     * transparent. Scale isn't reset here, since the pop-in animation starts each icon from scale
     * 0.
     */
    private void resetResultViews() {
        Log.i("LivePkAgoraView", "reset: ");
        resultLeftIv.setVisibility(INVISIBLE);
        resultLeftIv.setTranslationX(0F);
        resultLeftIv.setTranslationY(0F);

        resultRightIv.setVisibility(INVISIBLE);
        resultRightIv.setTranslationX(0F);
        resultRightIv.setTranslationY(0F);

        fireworks01Iv.setImageFromResource(R.color.transparent);
        fireworks02Iv.setImageFromResource(R.color.transparent);

        fireworksRight01Iv.setImageFromResource(R.color.transparent);
        fireworksRight02Iv.setImageFromResource(R.color.transparent);

        equalsLeftIv.setVisibility(INVISIBLE);
        equalsLeftIv.setTranslationX(0F);
        equalsLeftIv.setTranslationY(0F);

        equalsRightIv.setVisibility(INVISIBLE);
        equalsRightIv.setTranslationX(0F);
        equalsRightIv.setTranslationY(0F);

        crowLeftIv.setVisibility(INVISIBLE);
        crowRightIv.setVisibility(INVISIBLE);
    }

    /**
     * Skipped while the set is running; its animators are built once and reused. From 0 to 300ms
     * both icons pop from 0 to 1.3 to 1.0. At 2500ms, for 200ms, they move apart by 40dp, move
     * down by 100dp (scaled by pkScale for viewers) and shrink to half. At density 3 that is 120px
     * sideways and 300px down, about 351px for a viewer at pkScale 1.17.
     */
    private void playSuccessFailAnim(final EventPkAgoraResultBean data) {
        if (resultAnimatorSet == null || !resultAnimatorSet.isStarted()) {
            // 结果出现后，停留2.5秒再偏移到最终位置
            if (resultAnimatorSet == null) {
                ValueAnimator anim01 = ValueAnimator.ofFloat(0F, 1.3F, 1.0F).setDuration(300);
                anim01.setInterpolator(new GiftInterpolator(300, 0, 200, 300));
                anim01.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    private float scale;
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        scale = (float) animation.getAnimatedValue();

                        resultLeftIv.setScaleX(scale);
                        resultLeftIv.setScaleY(scale);

                        resultRightIv.setScaleX(scale);
                        resultRightIv.setScaleY(scale);
                    }
                });
                anim01.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        resultLeftIv.setVisibility(VISIBLE);
                        resultRightIv.setVisibility(VISIBLE);
                    }
                });

                // 计算移动的像素值
                resultOffsetX = DensityUtils.dp2px(getContext(), 40);
                resultOffsetY = DensityUtils.dp2px(getContext(), 100);
                if (!hostMode) {
                    resultOffsetY *= pkScale;
                }

                ValueAnimator anim02 = ValueAnimator.ofFloat(0F, 1F).setDuration(200);
                anim02.setStartDelay(2500);
                anim02.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    private float offset;

                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        offset = (float) animation.getAnimatedValue();

                        // Mirrored: the left icon moves left and down, the right icon right and
                        // down.
                        resultLeftIv.setTranslationX(- resultOffsetX * offset);
                        resultLeftIv.setTranslationY(resultOffsetY * offset);

                        resultRightIv.setTranslationX(resultOffsetX * offset);
                        resultRightIv.setTranslationY(resultOffsetY * offset);
                    }
                });

                ValueAnimator anim03 = ValueAnimator.ofFloat(1F, 0.5F).setDuration(200);
                anim03.setInterpolator(linearInterpolator);
                anim03.setStartDelay(2500);
                anim03.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    private float scale;
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        scale = (float) animation.getAnimatedValue();

                        resultLeftIv.setScaleX(scale);
                        resultLeftIv.setScaleY(scale);

                        resultRightIv.setScaleX(scale);
                        resultRightIv.setScaleY(scale);
                    }
                });

                resultAnimatorSet = new AnimatorSet();
                resultAnimatorSet.playTogether(anim01, anim03, anim02);

                // Both crowns slide linearly from half the screen width to −81dp over 2 seconds
                // and are revealed when they start.
                crowLeftAnimator = ObjectAnimator.ofFloat(crowLeftIv, TRANSLATION_X, ScreenHelper.getInstance().getScreenWidth()/2, -DensityUtils.dp2px(getContext(), 81)).setDuration(2000);
                crowLeftAnimator.setInterpolator(linearInterpolator);
                crowLeftAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        crowLeftIv.setVisibility(VISIBLE);
                    }
                });

                crowRightAnimator = ObjectAnimator.ofFloat(crowRightIv, TRANSLATION_X, ScreenHelper.getInstance().getScreenWidth()/2, -DensityUtils.dp2px(getContext(), 81)).setDuration(2000);
                crowRightAnimator.setInterpolator(linearInterpolator);
                crowRightAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        crowRightIv.setVisibility(VISIBLE);
                    }
                });
            }

            // A win gives the left side the success icon and the left fireworks, and loops the
            // right crown animator. A loss swaps the icons, uses the right fireworks and loops the
            // left crown animator.
            if (data.isSuccessed()) {
                resultLeftIv.setBackgroundResource(R.drawable.live_pk_agora_success_ic);
                resultRightIv.setBackgroundResource(R.drawable.live_pk_agora_failed_ic);

                firstFireworks = fireworks01Iv;
                secondFireworks = fireworks02Iv;

                if (successFireworksRunnable == null) {
                    successFireworksRunnable = new Runnable() {
                        @Override
                        public void run() {
                            crowRightAnimator.start();
                            // Reposts itself so the crown replays every 5 seconds until
                            // cancelResultAnimations removes it.
                            getHandler().postDelayed(successFireworksRunnable, 5000L);
                        }
                    };
                }
                getHandler().post(successFireworksRunnable);
            } else {
                // On a loss the opponent's streak in pkBean is raised locally by one and
                // redisplayed, e.g. 2 becomes 3.
                if (pkBean != null) {
                    pkBean.setMatchCurrentWinStreakTimes(pkBean.getMatchCurrentWinStreakTimes() + 1);
                    setMatchWinStreakTimes(pkBean);
                }
                resultLeftIv.setBackgroundResource(R.drawable.live_pk_agora_failed_ic);
                resultRightIv.setBackgroundResource(R.drawable.live_pk_agora_success_ic);

                firstFireworks = fireworksRight01Iv;
                secondFireworks = fireworksRight02Iv;

                if (failFireworksRunnable == null) {
                    failFireworksRunnable = new Runnable() {
                        @Override
                        public void run() {
                            crowLeftAnimator.start();
                            getHandler().postDelayed(failFireworksRunnable, 5000L);
                        }
                    };
                }
                getHandler().post(failFireworksRunnable);
            }

            // Started after the icons are chosen, so the right backgrounds show from the first
            // frame.
            resultAnimatorSet.start();

            // 烟火开始
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs at 300ms; the gif shows for 1000ms, then the view returns to
                    // transparent.
                    if (firstFireworks != null) {
                        firstFireworks.setImageFromResource(R.drawable.live_pk_agora_fireworks_gif);
                    }
                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (firstFireworks != null) {
                                firstFireworks.setImageFromResource(R.color.transparent);
                            }
                        }
                    }, 1000L);
                }
            }, 300L);

            // The second burst runs from 500ms to 1300ms. Both bursts read firstFireworks and
            // secondFireworks when they fire, not when they were posted.
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (secondFireworks != null) {
                        secondFireworks.setImageFromResource(R.drawable.live_pk_agora_fireworks_gif);
                    }
                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (secondFireworks != null) {
                                secondFireworks.setImageFromResource(R.color.transparent);
                            }
                        }
                    }, 800L);
                }
            }, 500L);
        }
    }

    /**
     * Same timing as the win/lose set, but with the equals icons. The left one pops in from 0 to
     * 1.3 to 1.0. The right one only appears when the split starts at 2500ms, and its scale comes
     * from the shrink alone. Both then move apart 135dp, move down 100dp and shrink to half.
     */
    private void playDrawAnimation() {
        // 结果出现后，停留2.5秒再偏移到最终位置

        if (drawAnimatorSet == null || !drawAnimatorSet.isStarted()) {
            if (drawAnimatorSet == null) {
                ValueAnimator anim01 = ValueAnimator.ofFloat(0F, 1.3F, 1.0F).setDuration(300);
                anim01.setInterpolator(new GiftInterpolator(300, 0, 200, 300));
                anim01.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    private float scale;
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        scale = (float) animation.getAnimatedValue();

                        equalsLeftIv.setScaleX(scale);
                        equalsLeftIv.setScaleY(scale);
                    }
                });
                anim01.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        equalsLeftIv.setVisibility(VISIBLE);
                    }
                });

                // 计算移动的像素值
                equalsOffsetX = DensityUtils.dp2px(getContext(), 135);
                equalsOffsetY = DensityUtils.dp2px(getContext(), 100);
                if (!hostMode) {
                    // Integer result: at density 3 with pkScale 1.17, 300 × 1.17 is stored as 351.
                    equalsOffsetY *= pkScale;
                }

                ValueAnimator anim02 = ValueAnimator.ofFloat(0F, 1F).setDuration(200);
                anim02.setStartDelay(2500);
                anim02.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    private float offset;

                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        offset = (float) animation.getAnimatedValue();

                        equalsLeftIv.setTranslationX(- equalsOffsetX * offset);
                        equalsLeftIv.setTranslationY(equalsOffsetY * offset);

                        equalsRightIv.setTranslationX(equalsOffsetX * offset);
                        equalsRightIv.setTranslationY(equalsOffsetY * offset);
                    }
                });
                anim02.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        equalsRightIv.setVisibility(VISIBLE);
                    }
                });

                ValueAnimator anim03 = ValueAnimator.ofFloat(1F, 0.5F).setDuration(200);
                anim03.setInterpolator(linearInterpolator);
                anim03.setStartDelay(2500);
                anim03.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    private float scale;
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        scale = (float) animation.getAnimatedValue();

                        equalsLeftIv.setScaleX(scale);
                        equalsLeftIv.setScaleY(scale);

                        equalsRightIv.setScaleX(scale);
                        equalsRightIv.setScaleY(scale);
                    }
                });

                drawAnimatorSet = new AnimatorSet();
                drawAnimatorSet.playTogether(anim01, anim03, anim02);
            }

            drawAnimatorSet.start();
        }
    }

    /**
     * Stops the bar, the result and draw sets and the crown loops. It also clears lastTimeRunning,
     * so the next PK update is applied again.
     */
    @Override
    public void cancelAnimations() {
        // clear视图上的所有动画
        if (progressAnimator != null && progressAnimator.isStarted()) {
            progressAnimator.cancel();
        }
        if (resultAnimatorSet != null && resultAnimatorSet.isStarted()) {
            resultAnimatorSet.cancel();
        }
        cancelResultAnimations();
        if (drawAnimatorSet != null && drawAnimatorSet.isStarted()) {
            drawAnimatorSet.cancel();
        }

        lastTimeRunning = false;
    }

    /**
     * Removes the pending 5-second crown posts and cancels running crowns. Icons and fireworks are
     * reset separately by resetResultViews.
     */
    private void cancelResultAnimations() {
        if (failFireworksRunnable != null) {
            getHandler().removeCallbacks(failFireworksRunnable);
        }
        if (successFireworksRunnable != null) {
            getHandler().removeCallbacks(successFireworksRunnable);
        }

        if (crowLeftAnimator != null && crowLeftAnimator.isStarted()) {
            crowLeftAnimator.cancel();
        }
        if (crowRightAnimator != null && crowRightAnimator.isStarted()) {
            crowRightAnimator.cancel();
        }
    }

    /**
     * Hides the PK bar, opponent row and opponent streak without showing the before view; the null
     * checks allow calls before bindViews.
     */
    public void hidePkViews() {
        if (pkingLayout != null && pkingLayout.getVisibility() == VISIBLE) {
            pkingLayout.setVisibility(INVISIBLE);
        }

        if (deputyHostLayout != null && deputyHostLayout.getVisibility() == VISIBLE) {
            deputyHostLayout.setVisibility(INVISIBLE);
        }

        if (matchWinStreakTv != null && matchWinStreakTv.getVisibility() == VISIBLE) {
            matchWinStreakTv.setVisibility(INVISIBLE);
        }
    }

    /**
     * Holds a single listener, so a later call replaces it. Null is allowed, since every call site
     * checks it.
     */
    public void setOnLivePkAgoraListener(PkAgoraListener listener) {
        this.listener = listener;
    }

    public View getPkBeforeView() {
        return beforeLayout;
    }

    /**
     * True from startLastTimeCountdown until its onFinish or until cancelAnimations.
     */
    public boolean isResultLocked() {
        return lastTimeRunning;
    }

    /** Told when a PK of the room starts and ends (the watch screen joins its channel, the host leaves it). */
    public interface PkAgoraListener {
        /**
         * Called by setData only when an update moves the view into a PK.
         */
        default void onPkAgoraStart() {
        }

        default void onPkStop() {
        }

        /**
         * By default forwards to onPkStop, so a listener that overrides only onPkStop still hears
         * the end of the result countdown.
         */
        default void onPkFinished() {
            onPkStop();
        }
    }
}
