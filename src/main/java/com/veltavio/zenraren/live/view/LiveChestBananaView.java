/*
 * Shows a floating super-gift chest on a live room screen, keeps its state in step with the
 * server, and lets the viewer tap it for a lucky-money reward. A caller starts it with
 * requestRoomInfo, which schedules LuckyMoneyInfoPoller to repeat the room request every ten
 * seconds and uses each response to set visibility, gift count, countdown and image. Once the
 * countdown reaches zero, onClick counts taps and sends a lottery request at a random threshold;
 * the result either plays the reward animation or ends the round. finishLuckyMoney hides the view,
 * stops polling and resets the round fields, and release tears everything down on detach.
 */
package com.veltavio.zenraren.live.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.GsonCallBack;
import cn.evterix.lib.okhttp.enums.RequestMode;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.okhttp.request.GetRequest;
import cn.evterix.lib.okhttp.utils.Loger;
import cn.evterix.library.widget.StrokeTextView;
import cn.evterix.library.widget.fresco.BaseDraweeView;

import com.blankj.utilcode.util.StringUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.zenraren.common.api.ApiUrls4;
import com.veltavio.zenraren.common.event.live.EventMsgLuckyMoney;
import com.veltavio.zenraren.common.event.live.LiveBananaEndInfo;
import com.veltavio.zenraren.common.helper.AccountHelper;
import com.veltavio.zenraren.common.helper.ScreenHelper;
import com.veltavio.zenraren.common.helper.SpmHelper;
import com.veltavio.zenraren.common.live4chat.helper.gift.GiftInterpolator;
import com.veltavio.zenraren.common.utils.DensityUtils;
import com.veltavio.zenraren.common.utils.RandomUtils;
import com.veltavio.zenraren.live.R;
import com.veltavio.zenraren.live.activity.BaseLiveActivity;
import com.veltavio.zenraren.live.model.LiveLuckyMoneyGetInfo;
import com.veltavio.zenraren.live.model.LiveLuckyMoneyRoomInfo;

import java.util.HashMap;

/**
 * 直播间宝箱香蕉视图
 */
@Instrumented
public class LiveChestBananaView extends FrameLayout implements View.OnClickListener {

    private static final String TAG = "LiveChestBananaView";

    /**
     * Set to this view in onFinishInflate; hiding and showing it hides or shows the whole chest.
     */
    private View rootView;
    private BaseDraweeView superGiftView;
    private CountdownViewForLive countdownView;
    private ImageView flowerImage;
    private StrokeTextView superGiftNumText;
    private StrokeTextView getNumText;
    private LiveBananaTurnView turnView;

    /**
     * Created on the constructing thread; polling, the delayed count reveal, hiding and the end
     * notice are all posted here, so release can clear them in one call.
     */
    private Handler handler;

    private TipPopupWindow popupWindow;
    /**
     * Holds the show argument of the last showPopup call, used to decide whether the popup must be
     * dismissed before it switches to the hidden tip.
     */
    private boolean popupShowing;
    /**
     * Computed once, when the popup is first created.
     */
    private int popupXOffset, popupYOffset;
    /**
     * Kept in a field because finishLuckyMoney detaches it and handleRoomInfo reattaches it when a
     * round is loaded.
     */
    private OnTouchListener touchListener;
    private AnimatorSet animatorSet;
    /**
     * Latest room response; while it is null, taps are ignored, and requestLottery returns early.
     */
    private LiveLuckyMoneyRoomInfo roomInfo;
    /**
     * Identifies the current round; it is sent with both requests, cleared when a round ends, and
     * a new value forces the countdown to be set up again.
     */
    private String createTime;
    /**
     * Taps counted since the last lottery request; compared against lotteryThreshold in onClick.
     */
    private int clickCount;
    private int lotteryThreshold;
    /**
     * True once the image and countdown have been set up for the round in createTime; repeated
     * polls then leave them alone.
     */
    private boolean infoLoaded;
    /**
     * Whole seconds left before the chest can be opened; above zero, taps show the tip instead of
     * counting toward a lottery.
     */
    private long countDown;
    private LuckyMoneyInfoPoller pollRunnable;
    /**
     * Posted with a one-second delay so the gift count appears after the chest itself.
     */
    private final Runnable showNumRunnable = new Runnable() {
        @Override
        public void run() {
            superGiftNumText.setVisibility(VISIBLE);
        }
    };
    private String hostUuid;
    /**
     * Resource last passed to setGiftImage; checked before swapping so the same animated image is
     * not reloaded.
     */
    private int currentImageRes;
    private boolean luckyMoneyFinished;//是否抽奖结束
    private BaseLiveActivity activity;

    public LiveChestBananaView(Context context) {
        this(context, null);
    }

    public LiveChestBananaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveChestBananaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // The no-argument Handler binds to the looper of the thread running the constructor,
        // normally the main thread.
        handler = new Handler();
        // Lets the flower and the win number be drawn outside this view's bounds while they rise.
        setClipChildren(false);
    }

    /**
     * Must be set before a room response with items left arrives, because handleRoomInfo calls
     * turnView without a null check.
     */
    public void setTurnView(LiveBananaTurnView turnView) {
        this.turnView = turnView;
    }

    public void setHostUuid(String hostUuid) {
        this.hostUuid = hostUuid;
    }

    public void setActivity(BaseLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LayoutInflater.from(getContext()).inflate(R.layout.live_chest_banana_view, this, true);
        rootView = this;

        //超级礼物按钮 猴子
        superGiftView = (BaseDraweeView) findViewById(R.id.iv_live_gift_super);
        superGiftView.setOnClickListener(this);

        // A transparent placeholder stretched with FIT_XY keeps the slot empty until the animated
        // image loads.
        GenericDraweeHierarchy hierarchy =
                new GenericDraweeHierarchyBuilder(getResources())
                        .setPlaceholderImage(new ColorDrawable(Color.TRANSPARENT), com.facebook.drawee.drawable.ScalingUtils.ScaleType.FIT_XY)
                        .build();

        superGiftView.setHierarchy(hierarchy);
        superGiftView.setAutoPlayAnimation(true);

        //剩余时间显示控件
        countdownView = (CountdownViewForLive) findViewById(R.id.countdownview_liveing);
        countdownView.setDisplayFlags(false, false, true, true, false);
        countdownView.setStroke(DensityUtils.dpToPx(getContext(), 1.5f), Color.BLACK);
        countdownView.setShadow(DensityUtils.dpToPx(getContext(), 1.5f), Color.BLACK);
        countdownView.setOnCountdownEndListener(new CountdownViewForLive.CountdownEndListener() {
            @Override
            public void onCountdownEnd(CountdownViewForLive cv) {
                // Clearing countDown lets taps start counting toward the lottery, and the image
                // switches to the openable state.
                countDown = 0;
                cv.setVisibility(INVISIBLE);
                if (currentImageRes != R.drawable.gif_live_super_gift_monkey_get) {
                    setGiftImage(superGiftView, R.drawable.gif_live_super_gift_monkey_get);
                }
            }
        });
        countdownView.setTickListener(1000l, new CountdownViewForLive.CountdownListener() {
            @Override
            public void onCountdownTick(CountdownViewForLive cv, long untilFinished) {
                // Rounds a partial last second up so that time still left never reads as zero:
                // 1500 ms gives 1, 500 ms also gives 1 instead of 0, and 0 ms gives 0.
                countDown = untilFinished <= 0 || untilFinished >= 1000 ? untilFinished / 1000 : 1;
                Loger.i(TAG, "LuckyMoney countdown:" + countDown);
            }
        });

        //礼物数量显示
        superGiftNumText = (StrokeTextView) findViewById(R.id.tv_live_gift_super_num);
        superGiftNumText.setStroke(3, getResources().getColor(R.color.black));

        //鲜花图片
        flowerImage = (ImageView) findViewById(R.id.tv_live_gift_super_flower);

        //中奖总数量
        getNumText = (StrokeTextView) findViewById(R.id.tv_live_gift_super_get_num);
        getNumText.setStroke(DensityUtils.dpToPx(getContext(), 1), getResources().getColor(R.color.c3));

        //设置布局参数
        float widthScale = ScreenHelper.getInstance().getScreenWidth() / 750f;
        float heightScale = ScreenHelper.getInstance().getScreenHeight() / 1334f;
        // RelativeLayout.LayoutParams with parent-align rules means the parent is expected to be a
        // RelativeLayout.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (180 * widthScale), (int) (180 * widthScale));
        params.bottomMargin = (int) (480 * heightScale);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rootView.setLayoutParams(params);

        //动画
        final AnimatorSet pressAnimatorSet = new AnimatorSet();
        ObjectAnimator pressXAnimator = ObjectAnimator.ofFloat(superGiftView, View.SCALE_X, .9f).setDuration(50);
        pressXAnimator.setRepeatCount(1);
        pressXAnimator.setRepeatMode(ValueAnimator.REVERSE);

        ObjectAnimator pressYAnimator = ObjectAnimator.ofFloat(superGiftView, View.SCALE_Y, .9f).setDuration(50);
        pressYAnimator.setRepeatCount(1);
        pressYAnimator.setRepeatMode(ValueAnimator.REVERSE);

        pressAnimatorSet.playTogether(pressXAnimator, pressYAnimator);

        Runnable scaleDownRunnable = new Runnable() {
            @Override
            public void run() {
                superGiftView.animate().scaleX(0.9f).setDuration(50);
                superGiftView.animate().scaleY(0.9f).setDuration(50);
            }
        };
        Runnable scaleUpRunnable = new Runnable() {
            @Override
            public void run() {
                superGiftView.animate().scaleX(1.0f).setDuration(50);
                superGiftView.animate().scaleY(1.0f).setDuration(50);
            }
        };

        touchListener = new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // The bounce plays only when the chest can be opened; returning false leaves the
                // event unconsumed so the click still reaches onClick.
                if (countDown <= 0) {
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // Cancelling first restarts the bounce from the start when taps come
                            // faster than 100 ms.
                            pressAnimatorSet.cancel();
                            pressAnimatorSet.start();
                            break;
                    }
                }
                return false;
            }
        };
        superGiftView.setOnTouchListener(touchListener);
    }

    private int getLotteryRandom() {
        return RandomUtils.randomInt(4, 7);
    }


    /**
     * Needs both a loaded room and a round createTime; finishLuckyMoney clears createTime, so taps
     * after a round ends send nothing.
     */
    private void requestLottery() {
        if (roomInfo == null || StringUtils.isEmpty(createTime)) {
            return;
        }

        GetRequest request = OkHttpUtils.get(ApiUrls4.GET_LUCKY_MONEY)
                .requestMode(RequestMode.REQUEST_NETWORK_ONLY)
                .params("host_uuid", hostUuid)
                .params("ticket_id", AccountHelper.getInstance().getTicketId())
                .params("create_time", createTime)
                .params("spm", SpmHelper.getInstance().getSpm());
        request.execute(new GsonCallBack<LiveLuckyMoneyGetInfo>() {
            @Override
            public void onSuccess(boolean isFromCache, final LiveLuckyMoneyGetInfo response, IResponseInfo responseInfo) {
                handleLuckyMoneyGet(isFromCache, response, responseInfo);
            }

            public void handleLuckyMoneyGet(boolean isFromCache, final LiveLuckyMoneyGetInfo info, IResponseInfo responseInfo) {
                if (info != null) {
                    // No items left and status "0" means the round is used up: the hidden tip is
                    // shown and the round ends with a two-second delay so it stays visible.
                    if (info.getLeftNum() <= 0 && "0".equals(info.getStatus())) {
                        showPopup(superGiftView, false);
                        LiveBananaEndInfo endInfo = info.getEndContent();
                        if (endInfo != null) {
                            endInfo.formatBananaEndInfo(info.getSendContent(), info.getCreateTime());
                        }
                        finishLuckyMoney(endInfo, true);
                    } else {
                        // Status "1" is a win: a chat message with the award and the sender's name
                        // is posted, and the tips text is animated above the chest. Other statuses
                        // change nothing.
                        if ("1".equals(info.getStatus())) {
                            EventMsgLuckyMoney eventMsgLuckyMoney = new EventMsgLuckyMoney();
                            eventMsgLuckyMoney.setAccountUuid(AccountHelper.getInstance().getAccountUuid());
                            eventMsgLuckyMoney.setNickName("你");
                            eventMsgLuckyMoney.setTaBeanCount(info.getAward());
                            eventMsgLuckyMoney.setFromNickName(info.getSendName());
                            if (activity != null) {
                                activity.postLuckyMoney(eventMsgLuckyMoney);
                            }
                            getNumText.setText(info.getTips());
                            playRewardAnimation();
                        }
                    }
                }
            }

            @Override
            public void onFailure(boolean isFromCache, IResponseInfo responseInfo) {
            }
        });
    }

    /**
     * Each run refreshes the room info and schedules itself again ten seconds later.
     */
    private class LuckyMoneyInfoPoller implements Runnable {
        @Override
        public void run() {
            Loger.i("LuckyMoneyInfoRunnable", "超级礼物信息轮询中...");
            requestRoomInfo();
            handler.postDelayed(this, 10 * 1000);
        }
    }

    public void requestRoomInfo() {
        if (pollRunnable == null) {
            pollRunnable = new LuckyMoneyInfoPoller();
        }
        // Removing before posting restarts the ten-second wait whenever the room info is requested
        // directly.
        handler.removeCallbacks(pollRunnable);
        handler.postDelayed(pollRunnable, 10 * 1000);

        HashMap<String, String> param = new HashMap<>();
        param.put("host_uuid", hostUuid);
        // The round time is sent only once it is known; before the first response the request
        // carries only the host.
        if (!StringUtils.isEmpty(createTime)) {
            param.put("create_time", createTime);
        }
        GetRequest request = OkHttpUtils.get(ApiUrls4.LUCKY_MONEY_ROOM_INFO)
                .requestMode(RequestMode.REQUEST_NETWORK_ONLY)
                .params(param);
        request.execute(new GsonCallBack<LiveLuckyMoneyRoomInfo>() {
            @Override
            public void onSuccess(boolean isFromCache, final LiveLuckyMoneyRoomInfo response, IResponseInfo responseInfo) {
                handleRoomInfo(isFromCache, response, responseInfo);
            }

            public void handleRoomInfo(boolean isFromCache, final LiveLuckyMoneyRoomInfo info, IResponseInfo responseInfo) {
                // Stored even when null, so a null response both ends the round and blocks later
                // taps.
                roomInfo = info;
                if (roomInfo == null) {
                    Loger.i(TAG, "mLuckyMoneyInfo == null");
                    finishLuckyMoney(null, false);
                } else if (roomInfo.getLeftNum() > 0) {
                    LiveBananaEndInfo endInfo = roomInfo.getEndContent();
                    // A blank end info is used when none is sent, so the sender names can still be
                    // formatted for the turn view.
                    endInfo = endInfo == null ? new LiveBananaEndInfo() : endInfo;
                    endInfo.formatBananaEndInfo(roomInfo.getSendContent(), roomInfo.getCreateTime());
                    turnView.setAllNickName(endInfo.getAllNickName());
                    if (!turnView.isRunning()) {
                        turnView.start();
                    }
                    superGiftNumText.setText("x" + roomInfo.getTotalGiftNum());
                    // The count shows only when there is more than one gift; removing first stops
                    // repeated polls from stacking reveals.
                    if (roomInfo.getTotalGiftNum() > 1 && superGiftNumText.getVisibility() != VISIBLE) {
                        handler.removeCallbacks(showNumRunnable);
                        handler.postDelayed(showNumRunnable, 1000);
                    }
                    // Resetting the flag lets a later end run finishLuckyMoney again.
                    luckyMoneyFinished = false;
                    rootView.setVisibility(VISIBLE);
                    createTime = roomInfo.getCreateTime();
                    // The countdown's tag stores the round it was started for. For example, if the
                    // tag is "A" and the response is "B", infoLoaded is cleared and the countdown
                    // restarts for B.
                    if (!StringUtils.isEmpty(createTime) && !createTime.equals(countdownView.getTag())) {
                        infoLoaded = false;
                    }
                    countdownView.setTag(createTime);
                    if (!infoLoaded) {
                        infoLoaded = true;
                        countDown = roomInfo.getCountDown();
                        if (countDown > 0) {
                            if (currentImageRes != R.drawable.gif_live_super_gift_monkey_wait) {
                                setGiftImage(superGiftView, R.drawable.gif_live_super_gift_monkey_wait);
                            }
                            infoLoaded = true;
                            countdownView.setVisibility(VISIBLE);
                            // The server count is in seconds; the countdown view takes
                            // milliseconds.
                            countdownView.start(roomInfo.getCountDown() * 1000);
                        } else {
                            if (currentImageRes != R.drawable.gif_live_super_gift_monkey_get) {
                                setGiftImage(superGiftView, R.drawable.gif_live_super_gift_monkey_get);
                            }
                            countdownView.setVisibility(INVISIBLE);
                        }
                        // Reattached here because finishLuckyMoney removes it.
                        superGiftView.setOnTouchListener(touchListener);
                    }
                } else {
                    LiveBananaEndInfo endInfo = roomInfo.getEndContent();
                    if (endInfo != null) {
                        endInfo.formatBananaEndInfo(roomInfo.getSendContent(), roomInfo.getCreateTime());
                    }
                    // Ended with no delay, since no tip needs to stay visible first.
                    finishLuckyMoney(endInfo, false);
                }
            }

            @Override
            public void onFailure(boolean isFromCache, IResponseInfo responseInfo) {
            }
        });
    }

    /**
     * The luckyMoneyFinished guard makes repeated calls, for example from each poll after the end,
     * do nothing until handleRoomInfo sees an active round again. With delay set, the view is
     * hidden after two seconds; otherwise at once.
     */
    private synchronized void finishLuckyMoney(final LiveBananaEndInfo endInfo, boolean delay) {
        // 设置当前界面抽奖已结束
        if (!luckyMoneyFinished) {
            Loger.i(TAG, "setLuckyMoneyFinish()");
            luckyMoneyFinished = true;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Plays the fade-out animation on the chest as it becomes invisible.
                    rootView.setAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out));
                    rootView.setVisibility(INVISIBLE);
                    if (turnView != null) {
                        turnView.stop();
                    }
                }

            }, delay ? 2 * 1000 : 0);
            handler.removeCallbacks(showNumRunnable);
            superGiftNumText.setVisibility(INVISIBLE);
            countdownView.cancel();
            // Clearing the round makes the next room request omit create_time and forces the
            // countdown to be set up again for any new round.
            createTime = null;
            countDown = 0;
            infoLoaded = false;
            superGiftView.setOnTouchListener(null);

            // Polling stops here and restarts only when requestRoomInfo is called again.
            if (pollRunnable != null) {
                handler.removeCallbacks(pollRunnable);
            }
            if (endInfo != null) {
                // The end notice goes to the activity two seconds after the round ends; if release
                // has cleared the activity by then, it is skipped.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (activity != null) {
                            activity.postBananaEnd(endInfo);
                        }
                    }
                }, 2 * 1000);
            }
        }
    }

    /**
     * 设置礼物图片并记录当前图片资源ID
     *
     * @param clickView 显示图片的view
     * @param resId     要显示的图片资源ID
     */
    public void setGiftImage(BaseDraweeView clickView, int resId) {
        // A zero resource is ignored, and the current image and currentImageRes stay as they were.
        if (resId != 0) {
            currentImageRes = resId;
            clickView.setImageFromResource(resId);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        //超级礼物点击
        if (v.getId() == R.id.iv_live_gift_super && roomInfo != null) {
            if (countDown > 0) {
                Loger.i(TAG, "LuckyMoneyCountDown: " + countDown);
                showPopup(v, true);
            } else {
                // The threshold is drawn lazily on the first counted tap and again after each hit.
                // For example, with a threshold of 5, taps 1 to 4 miss, tap 5 sends the request,
                // the count resets to 0 and a new threshold is drawn.
                if (lotteryThreshold <= 0) {
                    lotteryThreshold = getLotteryRandom();
                }
                clickCount++;
                if (clickCount % lotteryThreshold != 0) {
                    Loger.i(TAG, "requestLottery: miss " + clickCount + " click count:" + lotteryThreshold);
                } else {
                    Loger.i(TAG, "requestLottery: hit " + clickCount + " click count:" + lotteryThreshold);
                    lotteryThreshold = getLotteryRandom();
                    clickCount = 0;
                    requestLottery();
                }
            }
        }
    }

    private void showPopup(View anchorView, boolean show) {
        // The popup is created once. Its y offset is the popup height plus the anchor height,
        // negated, to place the popup above the anchor: a 60 px popup over a 200 px anchor gives
        // -260.
        if (popupWindow == null) {
            popupWindow = new TipPopupWindow(getContext());
            View contentView = popupWindow.getContentView();
            contentView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            int popupHeight = contentView.getMeasuredHeight();
            popupXOffset = DensityUtils.dpToPx(getContext(), 20);
            popupYOffset = -(popupHeight + anchorView.getHeight());
        }

        // The countdown tip is shown each time; the end path dismisses any tip showing from an
        // earlier show call, switches to the hidden content and shows it if nothing is on screen.
        if (show) {
            popupWindow.prepareShow();
            VdsAgent.showAsDropDown(popupWindow, anchorView, popupXOffset, popupYOffset);
        } else {
            if (popupShowing && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            popupWindow.prepareHide();
            if (!popupWindow.isShowing()) {
                VdsAgent.showAsDropDown(popupWindow, anchorView, popupXOffset, popupYOffset);
            }
        }
        popupShowing = show;
    }

    private void playRewardAnimation() {
        // The animation set is built once and reused. The pivots are read from widths at build
        // time, so a first call before layout uses 0 pivots.
        if (animatorSet == null) {
            animatorSet = new AnimatorSet();
            LinearInterpolator linearInterpolator = new LinearInterpolator();

            // The flower rises 95 dp and settles back at 57.5 dp over 700 ms, grows from 0.1 to
            // full size in the first 200 ms, and fades in and then out.
            ObjectAnimator flowerMoveAnimator = ObjectAnimator.ofFloat(flowerImage, View.TRANSLATION_Y, 0,
                    -DensityUtils.dpToPx(getContext(), 95), -DensityUtils.dpToPx(getContext(), 57.5f)).setDuration(700);
            flowerMoveAnimator.setInterpolator(new GiftInterpolator(700, 0, 200, 700));

            flowerImage.setPivotX(flowerImage.getWidth() / 2);
            flowerImage.setPivotY(flowerImage.getHeight() / 2);
            ObjectAnimator flowerScaleXAnimator = ObjectAnimator.ofFloat(flowerImage, View.SCALE_X, 0.1f, 1)
                    .setDuration(200);
            flowerScaleXAnimator.setInterpolator(linearInterpolator);
            ObjectAnimator flowerScaleYAnimator = ObjectAnimator.ofFloat(flowerImage, View.SCALE_Y, 0.1f, 1)
                    .setDuration(200);
            flowerScaleYAnimator.setInterpolator(linearInterpolator);

            ObjectAnimator flowerAlphaAnimator = ObjectAnimator.ofFloat(flowerImage, View.ALPHA, 0, 1, 0)
                    .setDuration(700);
            flowerAlphaAnimator.setInterpolator(new GiftInterpolator(700, 0, 200, 700));
            AnimatorSet flowerAnimatorSet = new AnimatorSet();
            flowerAnimatorSet.playTogether(flowerMoveAnimator, flowerScaleXAnimator, flowerScaleYAnimator, flowerAlphaAnimator);
            // The end listeners hide the flower and number again, so each win starts from hidden
            // views.
            flowerAnimatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    flowerImage.setVisibility(INVISIBLE);
                }
            });

            ObjectAnimator getNumAnimator = ObjectAnimator.ofFloat(getNumText, View.TRANSLATION_Y, 0,
                    -DensityUtils.dpToPx(getContext(), 57.5f)).setDuration(200);
            getNumAnimator.setInterpolator(linearInterpolator);


            getNumText.setPivotX(getNumText.getWidth() / 2);
            getNumText.setPivotY(getNumText.getHeight() / 2);
            ObjectAnimator getNumScaleXAnimator = ObjectAnimator.ofFloat(getNumText, View.SCALE_X, 0.1f, 1)
                    .setDuration(200);
            getNumScaleXAnimator.setInterpolator(linearInterpolator);
            ObjectAnimator getNumScaleYAnimator = ObjectAnimator.ofFloat(getNumText, View.SCALE_Y, 0.1f, 1)
                    .setDuration(200);
            getNumScaleYAnimator.setInterpolator(linearInterpolator);

            // The number rises 57.5 dp and grows in 200 ms; its alpha keyframes 0, 1, 1, 0 over
            // 800 ms make it hold before fading, so it outlasts the flower.
            ObjectAnimator getNumAlphaAnimator = ObjectAnimator.ofFloat(getNumText, View.ALPHA, 0, 1, 1, 0)
                    .setDuration(800);
            getNumAlphaAnimator.setInterpolator(new GiftInterpolator(700, 0, 200, 700, 800));
            AnimatorSet getNumAnimatorSet = new AnimatorSet();
            getNumAnimatorSet.playTogether(getNumAnimator, getNumScaleXAnimator, getNumScaleYAnimator, getNumAlphaAnimator);
            getNumAnimatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    getNumText.setVisibility(INVISIBLE);
                }
            });
            animatorSet.playTogether(flowerAnimatorSet, getNumAnimatorSet);
        }
        if (animatorSet != null) {
            // Cancelling a running set restarts the effect when wins come close together.
            if (animatorSet.isStarted()) {
                animatorSet.cancel();
            }
            // Made visible just before starting because the end listeners hid them after the
            // previous run.
            flowerImage.setVisibility(VISIBLE);
            getNumText.setVisibility(VISIBLE);
            animatorSet.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Tearing down on detach stops polling and callbacks from touching the view once it is off
        // screen.
        release();
    }

    /**
     * Clears the countdown, popup, turn view, animation and all pending handler work. Setting
     * animatorSet and pollRunnable to null makes later calls rebuild them, and clearing activity
     * stops the win and end notices from reaching the screen.
     */
    public void release() {
        if (countdownView != null) {
            countdownView.cancel();
        }
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        if (turnView != null && turnView.isRunning()) {
            turnView.stop();
        }
        if (animatorSet != null) {
            animatorSet.removeAllListeners();
            if (animatorSet.isStarted()) {
                animatorSet.cancel();
            }
            animatorSet = null;
        }
        if (handler != null) {
            // A null token removes every pending runnable on this handler, including the poller,
            // the count reveal, the delayed hide and the end notice.
            handler.removeCallbacksAndMessages(null);
        }
        if (pollRunnable != null) {
            handler.removeCallbacks(pollRunnable);
            pollRunnable = null;
        }
        activity = null;
    }
}
