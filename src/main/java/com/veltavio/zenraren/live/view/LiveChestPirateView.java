/*
 * Shows a treasure-chest widget in a live room: a chest icon with a countdown, a remaining-count
 * label, a spinner, and an award animation, while a linked turn view cycles sender names. Chest
 * state arrives through onChestStatusChanged, which LiveRoomStatusLayout calls once
 * setRoomStatusLayout registers this view and refreshChestState asks it to reload. While countDown
 * is above zero a tap opens a countdown popup; after that a tap sends a lottery request, whose
 * reply either schedules another reload, ends the chest, or posts a chat message and plays the
 * award animation. The fields countDown, luckyMoneyFinished and chestBean are shared by the click,
 * countdown, network and handler callbacks. The whole view is hidden only when the chest is
 * finished and neither the popup nor the award animation is still showing. turnView must be set
 * before a bean with chests left arrives, and activity before an award reply, since both are used
 * there without a null check.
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
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.GsonCallBack;
import cn.evterix.lib.okhttp.enums.RequestMode;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.okhttp.request.GetRequest;
import cn.evterix.lib.okhttp.utils.Loger;
import cn.evterix.library.widget.SuperTextView;
import cn.evterix.library.widget.fresco.BaseDraweeView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.zenraren.common.api.ApiUrls4;
import com.veltavio.zenraren.common.event.live.EventMsgChestLottery;
import com.veltavio.zenraren.common.helper.AccountHelper;
import com.veltavio.zenraren.common.helper.SpmHelper;
import com.veltavio.zenraren.common.live4chat.color.LiveViewHelper;
import com.veltavio.zenraren.common.live4chat.helper.gift.GiftInterpolator;
import com.veltavio.zenraren.common.utils.DensityUtils;
import com.veltavio.zenraren.live.R;
import com.veltavio.zenraren.live.activity.BaseLiveActivity;
import com.veltavio.zenraren.live.model.LiveChestLotteryBean;
import com.veltavio.zenraren.live.model.LiveChestPirateBean;

/**
 * The view is its own click listener for the chest icon and the status listener for
 * LiveRoomStatusLayout.
 */
@Instrumented
public class LiveChestPirateView extends FrameLayout implements View.OnClickListener, LiveRoomStatusLayout.ChestStatusListener {

    private BaseDraweeView chestIconView;
    private CountdownViewForLive countdownView;
    private SuperTextView numTextView;
    private SuperTextView awardTextView;
    private ImageView flowerImageView;
    private View rootView;
    /**
     * Built once in playAwardAnimation and set back to null in releaseResources. While it is
     * started, the view is not hidden, even when the chest is finished.
     */
    private AnimatorSet awardAnimatorSet;
    private ObjectAnimator loadingAnimator;
    private ProgressBar loadingBar;
    /**
     * The last resource passed to setChestIcon, checked so the same image is not loaded again on
     * every status update.
     */
    private int iconResId;

    private LiveBananaTurnView2 turnView;
    private LiveRoomStatusLayout roomStatusLayout;
    /**
     * The latest status from the room layout. Null means there is no chest, and the view is
     * finished.
     */
    private LiveChestPirateBean chestBean;

    /**
     * Created in initView on the constructing thread's looper. It runs the delayed status refresh
     * and the delayed reveal of the count label.
     */
    private Handler handler;
    private LuckyMoneyInfoRunnable luckyMoneyInfoRunnable;
    /**
     * Whole seconds left before the chest opens. Above zero, a tap shows the popup instead of
     * requesting the lottery, and the press animation is skipped.
     */
    private long countDown;
    /**
     * Once true, setLuckyMoneyFinish does nothing more until onChestStatusChanged sets it back to
     * false for a chest with chests left.
     */
    private boolean luckyMoneyFinished;

    /**
     * Time of the last lottery request, used by onClick to drop taps less than 1000 ms after it.
     */
    private long lastRequestTime;
    private String hostUuid;
    private BaseLiveActivity activity;
    private ChestPopupWindow popupWindow;
    /**
     * Posted with a one-second delay, so the count label appears a moment after the chest does.
     */
    private final Runnable showNumRunnable = new Runnable() {
        @Override
        public void run() {
            numTextView.setVisibility(View.VISIBLE);
        }
    };

    public LiveChestPirateView(Context context) {
        this(context, null);
    }

    public LiveChestPirateView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public LiveChestPirateView(Context context, AttributeSet attributeSet, int defStyleInt) {
        super(context, attributeSet, defStyleInt);
        // Only creates the handler and runnable here. The children are inflated in
        // onFinishInflate, which the framework calls only when this view is inflated from XML.
        initView();
    }

    private void initView() {
        // A Handler made with no argument binds to the current thread's Looper, so its runnables
        // run on the thread that built the view.
        handler = new Handler();
        setClipChildren(false);
        // One shared instance, so removeCallbacks can cancel a pending refresh before a new one is
        // posted.
        luckyMoneyInfoRunnable = new LuckyMoneyInfoRunnable();
    }

    public void setTurnView(LiveBananaTurnView2 turnView) {
        this.turnView = turnView;
    }

    public void setHostUuid(String hostUuid) {
        this.hostUuid = hostUuid;
    }

    public void setActivity(BaseLiveActivity activity) {
        this.activity = activity;
    }

    public void setRoomStatusLayout(LiveRoomStatusLayout roomStatusLayout) {
        this.roomStatusLayout = roomStatusLayout;
        if (this.roomStatusLayout != null) {
            // From here on, the results of loadRoomStatus reach onChestStatusChanged on this view.
            this.roomStatusLayout.setOnChestStatusListener(this);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Passing attachToRoot true adds the layout's children directly into this FrameLayout.
        // rootView is this view itself, so visibility checks and hideView act on the whole widget.
        LayoutInflater.from(getContext()).inflate(R.layout.live_chest_pirate_view, this, true);
        rootView = this;
        chestIconView = (BaseDraweeView) findViewById(R.id.live_pirate_chest_icon_iv);
        chestIconView.setOnClickListener(this);
        // A transparent placeholder, so nothing is drawn before the chest resource loads.
        GenericDraweeHierarchy chestIconHierarchy = new GenericDraweeHierarchyBuilder(getResources())
                .setPlaceholderImage(new ColorDrawable(Color.TRANSPARENT), ScalingUtils.ScaleType.FIT_XY).build();
        chestIconView.setHierarchy(chestIconHierarchy);
        chestIconView.setAutoPlayAnimation(true);

        countdownView = (CountdownViewForLive) findViewById(R.id.live_pirate_chest_countdown);
        countdownView.setTimeStroke(DensityUtils.dp2px(getContext(), 1.5f), Color.BLACK);
        countdownView.setSuffixStroke(DensityUtils.dp2px(getContext(), 1.5f), Color.BLACK);
        // When the countdown ends, the chest switches to its open icon and a status reload is
        // scheduled for lifeTime plus 10 seconds. For example, a lifeTime of 30 gives a delay of
        // 40000 ms.
        countdownView.setOnCountdownEndListener(new CountdownViewForLive.CountdownEndListener() {
            @Override
            public void onCountdownEnd(CountdownViewForLive cv) {
                // Reset at once, so a tap right after the countdown ends goes to the lottery
                // rather than the popup.
                countDown = 0;
                cv.setVisibility(View.INVISIBLE);
                loadingBar.setVisibility(View.INVISIBLE);
                if (iconResId != R.drawable.live_chest_pirate_open_ic) {
                    setChestIcon(chestIconView, R.drawable.live_chest_pirate_open_ic);
                }
                if (handler != null && chestBean != null) {
                    handler.postDelayed(luckyMoneyInfoRunnable, (chestBean.getLifeTime() + 10) * 1000);
                }
            }
        });
        // Called every 1000 ms with the milliseconds left. For example, 2500 becomes 2 and 800
        // becomes 1.
        countdownView.setOnCountdownIntervalListener(1000, new CountdownViewForLive.CountdownListener() {
            @Override
            public void onCountdown(CountdownViewForLive cv, long countDown) {
                // remaining milliseconds to whole seconds, a partial last second counts as one
                LiveChestPirateView.this.countDown = countDown > 0 && countDown < 1000 ? 1 : countDown / 1000;
                Loger.i("LiveChestPirateView", "LuckyMoney countdown:" + LiveChestPirateView.this.countDown);
            }
        });

        numTextView = (SuperTextView) findViewById(R.id.live_pirate_chest_num_tv);
        awardTextView = (SuperTextView) findViewById(R.id.live_pirate_chest_award_tv);
        flowerImageView = (ImageView) findViewById(R.id.tv_live_gift_super_flower);
        loadingBar = (ProgressBar) findViewById(R.id.live_pirate_chest_loadingbar);
        // ObjectAnimator drives the bar's setProgress from 0 to 100 every 1.5 s and repeats
        // without end until it is cancelled in onChestStatusChanged or releaseResources.
        loadingAnimator = ObjectAnimator.ofInt(loadingBar, "Progress", 0, 100).setDuration(1500);
        loadingAnimator.setInterpolator(new LinearInterpolator());
        loadingAnimator.setRepeatCount(ValueAnimator.INFINITE);
        loadingAnimator.setRepeatMode(ValueAnimator.RESTART);

        // Press feedback: the icon scales to 0.9 over 50 ms and reverses back, about 100 ms in
        // all.
        final AnimatorSet touchAnimatorSet = new AnimatorSet();
        ObjectAnimator scaleStartAnimatorX = ObjectAnimator.ofFloat(chestIconView, View.SCALE_X, 0.9f).setDuration(50);
        scaleStartAnimatorX.setRepeatCount(1);
        scaleStartAnimatorX.setRepeatMode(ValueAnimator.REVERSE);
        ObjectAnimator scaleStartAnimatorY = ObjectAnimator.ofFloat(chestIconView, View.SCALE_Y, 0.9f).setDuration(50);
        scaleStartAnimatorY.setRepeatCount(1);
        scaleStartAnimatorY.setRepeatMode(ValueAnimator.REVERSE);
        touchAnimatorSet.playTogether(scaleStartAnimatorX, scaleStartAnimatorY);
        touchListener = new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (countDown <= 0) {
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // Cancelling first restarts the pulse from full size when taps come
                            // quickly.
                            touchAnimatorSet.cancel();
                            touchAnimatorSet.start();
                            break;
                        default:
                            break;
                    }
                }
                // Returning false lets the tap go on to onClick.
                return false;
            }
        };
        chestIconView.setOnTouchListener(touchListener);
    }

    /**
     * Kept in a field so setLuckyMoneyFinish can detach it and onChestStatusChanged can attach it
     * again.
     */
    private OnTouchListener touchListener;

    private class LuckyMoneyInfoRunnable implements Runnable {
        @Override
        public void run() {
            Loger.i("LiveChestPirateView", "post LuckyMoneyInfoRunnable");
            refreshChestState();
        }
    }

    /**
     * Sends a network-only lottery request for the current chest's ship. With no chestBean,
     * nothing is sent.
     */
    private void requestLottery() {
        if (chestBean != null) {
            GetRequest getRequest = OkHttpUtils.get(ApiUrls4.LIVE_CHEST_LOTTERY)
                    .requestMode(RequestMode.REQUEST_NETWORK_ONLY)
                    .params("host_uuid", hostUuid)
                    .params("ticket_id", AccountHelper.getInstance().getTicketId())
                    .params("ship_id", chestBean.getShipId())
                    .params("spm", SpmHelper.getInstance().getSpm());
            getRequest.execute(new GsonCallBack<LiveChestLotteryBean>() {
                @Override
                public void onSuccess(boolean isCache, LiveChestLotteryBean bean, IResponseInfo responseInfo) {
                    if (bean != null) {
                        // A finished round with no chests left ends the widget and cancels any
                        // pending refresh.
                        if (bean.isFinished()) {
                            if (bean.getLeftNum() <= 0) {
                                setLuckyMoneyFinish(true);
                                if (handler != null) {
                                    handler.removeCallbacks(luckyMoneyInfoRunnable);
                                }
                            } else {
                                setLuckyMoneyFinish(false);
                                numTextView.setText("x" + bean.getLeftNum());
                                loadingBar.setVisibility(View.VISIBLE);
                                loadingAnimator.start();
                                countdownView.setVisibility(View.INVISIBLE);
                                if (handler != null) {
                                    handler.removeCallbacks(luckyMoneyInfoRunnable);
                                    handler.postDelayed(luckyMoneyInfoRunnable, 3000);
                                }
                            }
                        } else if (bean.isAward()) {
                            EventMsgChestLottery msg = new EventMsgChestLottery();
                            msg.setContent(bean.getMsgContent());
                            msg.setAccountUuid(AccountHelper.getInstance().getAccountUuid());
                            activity.addMsg(msg);
                            if (popupWindow != null && popupWindow.isShowing()) {
                                popupWindow.dismiss();
                            }
                            awardTextView.setText(bean.getTips());
                            playAwardAnimation();
                        }
                    }
                }

                @Override
                public void onFailure(boolean isCache, IResponseInfo responseInfo) {
                    // On failure the status is reloaded, so onChestStatusChanged resets the view
                    // from the server's state.
                    refreshChestState();
                }
            });
        }
    }

    /**
     * Asynchronous: the new state comes back through onChestStatusChanged when the room layout
     * finishes loading.
     */
    public void refreshChestState() {
        if (roomStatusLayout != null) {
            roomStatusLayout.loadRoomStatus();
        }
    }

    /**
     * Runs its body only while luckyMoneyFinished is false. Called with false, it still disables
     * the icon, stops the countdown and removes the touch listener, but leaves the flag false, so
     * a later call runs again. Hiding is held back while the popup or the award animation is
     * showing. Their dismiss and end listeners hide the view in that case.
     */
    private synchronized void setLuckyMoneyFinish(boolean finished) {
        if (!luckyMoneyFinished) {
            Loger.i("LiveChestPirateView", "setLuckyMoneyFinish()");
            luckyMoneyFinished = finished;
            if (turnView != null) {
                turnView.stop();
            }
            if (finished && rootView.getVisibility() == View.VISIBLE && (popupWindow == null || !popupWindow.isShowing()) && (awardAnimatorSet == null || !awardAnimatorSet.isStarted())) {
                LiveViewHelper.hideView(getContext(), rootView);
            }
            chestIconView.setEnabled(false);
            countdownView.stop();
            countDown = 0;
            chestIconView.setOnTouchListener(null);
        }
    }

    /**
     * A resId of 0 is ignored and leaves both the image and iconResId unchanged.
     */
    public void setChestIcon(BaseDraweeView imageView, int resId) {
        if (resId != 0) {
            iconResId = resId;
            imageView.setImageFromResource(resId);
        }
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        if (view.getId() == R.id.live_pirate_chest_icon_iv) {
            if (chestBean != null) {
                // During the countdown a tap only shows the popup with the time left.
                if (countDown > 0) {
                    Loger.i("LiveChestPirateView", "LuckyMoneyCountDown: " + countDown);
                    showChestPopup(view, true);
                } else {
                    // ignore clicks within one second of the last request
                    long currentTime = System.currentTimeMillis();
                    // For example, with lastRequestTime at 5000, a tap at 5600 is dropped because
                    // 6000 > 5600, while a tap at 6000 sends a request.
                    if ((lastRequestTime + 1000) > currentTime) {
                        Loger.i("LiveChestPirateView", "onClick: requestLottery miss");
                    } else {
                        Loger.i("LiveChestPirateView", "onClick: requestLottery hit");
                        lastRequestTime = currentTime;
                        requestLottery();
                    }
                }
            }
        }
    }

    /**
     * Builds the popup once and reuses it, giving it the current bean on every call. Nothing is
     * shown unless the widget is visible. The countdown form pauses the turn view, and the dismiss
     * listener restarts it.
     */
    private void showChestPopup(View view, boolean show) {
        if (popupWindow == null) {
            popupWindow = new ChestPopupWindow(getContext());
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // If the chest ended while the popup was open, the widget is hidden here,
                    // unless the award animation is still running and will hide it when it ends.
                    if (luckyMoneyFinished && rootView != null && rootView.getVisibility() == View.VISIBLE && (awardAnimatorSet == null || !awardAnimatorSet.isStarted())) {
                        LiveViewHelper.hideView(getContext(), rootView);
                    }
                    if (turnView != null && !turnView.isRunning() && rootView.getVisibility() == View.VISIBLE) {
                        turnView.start();
                    }
                }
            });
        }
        popupWindow.setChestBean(chestBean);
        if (rootView.getVisibility() == View.VISIBLE) {
            if (show) {
                popupWindow.showCountdown(view);
                if (turnView != null && turnView.isRunning()) {
                    turnView.stop();
                }
            } else {
                popupWindow.showDefault(view);
            }
        }
    }

    /**
     * Builds the award animation on first use and restarts it on every later call. A flower rises
     * to 80 dp above its position and settles at 47.5 dp over 700 ms while it grows and fades in
     * and out. The tip text slides up 57.5 dp into place, grows, and fades over 800 ms.
     */
    private void playAwardAnimation() {
        if (awardAnimatorSet == null) {
            awardAnimatorSet = new AnimatorSet();
            LinearInterpolator linearInterpolator = new LinearInterpolator();
            // Pixel offsets come from dp, so on a density of 2 the flower rises to -160 px and
            // ends at -95 px.
            ObjectAnimator flowerAnimationUp = ObjectAnimator.ofFloat(flowerImageView, View.TRANSLATION_Y, 0, -DensityUtils.dp2px(getContext(), 80f), -DensityUtils.dp2px(getContext(), 47.5f)).setDuration(700);
            flowerAnimationUp.setInterpolator(new GiftInterpolator(700, 0, 200, 700F));
            //放大到原来的大小
            flowerImageView.setPivotX(flowerImageView.getWidth() / 2);
            flowerImageView.setPivotY(flowerImageView.getHeight() / 2);
            ObjectAnimator flowerScaleX = ObjectAnimator.ofFloat(flowerImageView, View.SCALE_X, 0.1f, 1f).setDuration(200);
            flowerScaleX.setInterpolator(linearInterpolator);
            ObjectAnimator flowerScaleY = ObjectAnimator.ofFloat(flowerImageView, View.SCALE_Y, 0.1f, 1f).setDuration(200);
            flowerScaleY.setInterpolator(linearInterpolator);
            //渐明渐暗
            ObjectAnimator flowerAlphaInOut = ObjectAnimator.ofFloat(flowerImageView, View.ALPHA, 0f, 1f, 0f).setDuration(700);
            flowerAlphaInOut.setInterpolator(new GiftInterpolator(700, 0, 200, 700F));
            AnimatorSet flowerAnimatorSet = new AnimatorSet();
            flowerAnimatorSet.playTogether(flowerAnimationUp, flowerScaleX, flowerScaleY, flowerAlphaInOut);
            flowerAnimatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The flower is hidden once its part ends. playAwardAnimation makes it visible
                    // again before each start.
                    flowerImageView.setVisibility(View.INVISIBLE);
                }
            });

            ObjectAnimator awardAnimationDown = ObjectAnimator.ofFloat(awardTextView, View.TRANSLATION_Y, DensityUtils.dp2px(getContext(), 57.5f), 0).setDuration(200);
            awardAnimationDown.setInterpolator(linearInterpolator);
            //放大到原来的大小
            awardTextView.setPivotX(awardTextView.getWidth() / 2);
            awardTextView.setPivotY(awardTextView.getHeight() / 2);
            ObjectAnimator awardScaleX = ObjectAnimator.ofFloat(awardTextView, View.SCALE_X, 0.1f, 1f).setDuration(200);
            awardScaleX.setInterpolator(linearInterpolator);
            ObjectAnimator awardScaleY = ObjectAnimator.ofFloat(awardTextView, View.SCALE_Y, 0.1f, 1f).setDuration(200);
            awardScaleY.setInterpolator(linearInterpolator);
            //渐明渐暗
            ObjectAnimator awardAlphaInOut = ObjectAnimator.ofFloat(awardTextView, View.ALPHA, 0f, 1f, 1f, 0f).setDuration(800);
            awardAlphaInOut.setInterpolator(new GiftInterpolator(700, 0, 200, 700F, 800F));
            AnimatorSet textAnimatorSet = new AnimatorSet();
            textAnimatorSet.playTogether(awardAnimationDown, awardScaleX, awardScaleY, awardAlphaInOut);
            // The text part lasts 800 ms, longer than the flower's 700 ms. Its end is therefore
            // where a finished chest is hidden after an award, unless the popup is still open.
            textAnimatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    awardTextView.setVisibility(View.INVISIBLE);
                    if (luckyMoneyFinished && rootView != null && rootView.getVisibility() == View.VISIBLE && (popupWindow == null || !popupWindow.isShowing())) {
                        LiveViewHelper.hideView(getContext(), rootView);
                    }
                }
            });
            awardAnimatorSet.playTogether(flowerAnimatorSet, textAnimatorSet);
        }
        // A running animation is cancelled before the restart. Both views are made visible again
        // because the end listeners set them invisible.
        if (awardAnimatorSet != null) {
            if (awardAnimatorSet.isStarted()) {
                awardAnimatorSet.cancel();
            }
            flowerImageView.setVisibility(View.VISIBLE);
            awardTextView.setVisibility(View.VISIBLE);
            awardAnimatorSet.start();
        }
    }

    /**
     * Receives each status reload. Any pending refresh and the spinner are stopped first, so a
     * stale refresh cannot fire over the new state. A null bean or no chests left ends the widget.
     */
    @Override
    public void onChestStatusChanged(LiveChestPirateBean chestBean) {
        this.chestBean = chestBean;
        if (loadingAnimator != null && loadingAnimator.isStarted()) {
            loadingAnimator.cancel();
        }
        if (handler != null) {
            handler.removeCallbacks(luckyMoneyInfoRunnable);
        }
        if (this.chestBean == null) {
            Loger.i("LiveChestPirateView", "onChestGenerate() mLuckyMoneyInfo == null");
            setLuckyMoneyFinish(true);
        } else {
            if (this.chestBean.getLeftNum() > 0) {
                chestIconView.setEnabled(true);
                rootView.setVisibility(View.VISIBLE);
                turnView.setAllNickName(chestBean.getSendName());
                if (!turnView.isRunning()) {
                    turnView.start();
                }
                numTextView.setText("x" + this.chestBean.getLeftNum());
                // For example, 3 chests left shows "x3" after a one-second delay. One chest left
                // hides the label and cancels any pending reveal.
                if (this.chestBean.getLeftNum() > 1) {
                    if (numTextView.getVisibility() != View.VISIBLE) {
                        handler.removeCallbacks(showNumRunnable);
                        handler.postDelayed(showNumRunnable, 1000);
                    }
                } else {
                    handler.removeCallbacks(showNumRunnable);
                    numTextView.setVisibility(View.INVISIBLE);
                }
                // Reset before the countdown check, so a later setLuckyMoneyFinish can end this
                // chest.
                luckyMoneyFinished = false;
                countDown = this.chestBean.getCountDown();
                if (countDown > 0) {
                    if (iconResId != R.drawable.live_chest_pirate_close_ic) {
                        setChestIcon(chestIconView, R.drawable.live_chest_pirate_close_ic);
                    }
                    loadingBar.setVisibility(View.INVISIBLE);
                    countdownView.setVisibility(View.VISIBLE);
                    // Seconds are turned into milliseconds for the countdown, so 15 becomes 15000.
                    countdownView.start(this.chestBean.getCountDown() * 1000);
                } else {
                    if (iconResId != R.drawable.live_chest_pirate_open_ic) {
                        setChestIcon(chestIconView, R.drawable.live_chest_pirate_open_ic);
                    }
                    loadingBar.setVisibility(View.INVISIBLE);
                    countdownView.setVisibility(View.INVISIBLE);
                }
                // Reattached because setLuckyMoneyFinish removes it when a chest ends.
                chestIconView.setOnTouchListener(touchListener);
            } else {
                setLuckyMoneyFinish(true);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        releaseResources();
    }

    /**
     * Unregisters from the room layout and stops every timer, popup, animation and pending
     * runnable. It is called automatically on detach. Listeners are removed before cancel so the
     * end listeners cannot hide the detached view. The set is then dropped, so a later award
     * rebuilds it.
     */
    public void releaseResources() {
        if (roomStatusLayout != null) {
            roomStatusLayout.setOnChestStatusListener(null);
        }
        if (countdownView != null) {
            countdownView.stop();
        }
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        if (turnView != null && turnView.isRunning()) {
            turnView.stop();
        }
        if (awardAnimatorSet != null) {
            awardAnimatorSet.removeAllListeners();
            if (awardAnimatorSet.isStarted()) {
                awardAnimatorSet.cancel();
            }
            awardAnimatorSet = null;
        }
        if (handler != null) {
            // A null token removes every pending callback, including both the refresh and the
            // label reveal.
            handler.removeCallbacksAndMessages(null);
        }
        if (loadingAnimator != null && loadingAnimator.isStarted()) {
            loadingAnimator.cancel();
        }
    }

}
