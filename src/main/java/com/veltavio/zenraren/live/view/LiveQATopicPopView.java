/*
 * Shows a live-stream quiz question as a pop-up panel that slides in from the top, lists the
 * answer options in a RecyclerView, runs a ten-second countdown ring while answers are accepted,
 * and later shows the result with icons, percentages and a revive-card animation. Callers set the
 * host uuid, then call loadTopic for the question or loadAnswerData for the result. Each request
 * stores its response in topicData and calls updateView, which branches on isAnswerPhase. Option
 * clicks go from TopicViewHolder through ItemClickListener to onOptionClick, which submits at most
 * one option per loaded topic. Timers, animators and delayed hides stop when the view is hidden or
 * detached.
 */
package com.veltavio.zenraren.live.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.SimpleGsonCallback;
import cn.evterix.lib.okhttp.enums.RequestMode;
import cn.evterix.lib.okhttp.model.IResponseInfo;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.zenraren.common.api.ApiUrls4;
import com.veltavio.zenraren.common.helper.AccountHelper;
import com.veltavio.zenraren.common.live4chat.color.ColorParser;
import com.veltavio.zenraren.common.utils.DensityUtils;
import com.veltavio.zenraren.common.utils.LoginUtils;
import com.veltavio.zenraren.common.utils.ToastUtils2;
import com.veltavio.zenraren.live.R;
import com.veltavio.zenraren.live.common.ItemClickListener;
import com.veltavio.zenraren.live.model.LiveQATopicItemBean;
import com.veltavio.zenraren.live.model.LiveQATopicListBean;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

import sectorprogressview.ColorfulRingProgressView;

public class LiveQATopicPopView extends FrameLayout implements ItemClickListener {

    /**
     * Posts the delayed auto-hide of the result panel; its pending callbacks are removed only in
     * onDetachedFromWindow.
     */
    private Handler handler;

    private Context context;
    /**
     * 问题列表
     */
    private RecyclerView recyclerView;
    /**
     * 展示答题结果的Icon
     */
    private ImageView topIcon;

    /**
     * 答题时的倒计时显示
     */
    private ColorfulRingProgressView progressRing;
    /**
     * 答题时的倒计时显示
     */
    private TextView countDownText;
    /**
     * 问题的标题
     */
    private TextView titleText;
    /**
     * 复活卡数量显示（灰色）
     */
    private TextView reviveCountGreyText;
    /**
     * 获得复活数的显示
     */
    private TextView reviveCountText;
    /**
     * 复活卡图标
     */
    private ImageView reviveIcon;
    /**
     * Its selected state mirrors topicData.isRevive() and is set again on each refresh in
     * updateView.
     */
    private FrameLayout reviveLayout;
    /**
     * 提示信息
     */
    private TextView msgText;
    /**
     * 复活数增加时执行的动画
     */
    private AnimatorSet animatorSet;

    /**
     * Latest response from requestTopic, replaced only when a non-null result arrives; updateView,
     * updateResultIcon, startCountdown and onOptionClick all read it, so a topic must be loaded
     * before they run.
     */
    private LiveQATopicListBean topicData;
    /**
     * Created once in bindViews with this view as its click listener.
     */
    private LiveQATopicListAdapter adapter;
    /**
     * Drives the ring from 100 to 0; rebuilt by every startCountdown and cancelled on hide or
     * detach.
     */
    private ObjectAnimator progressAnimator;
    /**
     * Runs alongside progressAnimator; set to null after stop so a later hide or restart does not
     * stop it twice.
     */
    private cn.iwgang.countdownview.CustomCountDownTimer countDownTimer;

    /**
     * Sent as host_uuid with every request; set through setHostUuid, which also decides
     * isSelfHost.
     */
    private String hostUuid;

    //是否展示答题结果
    private boolean isAnswerPhase = true;
    //是否是当前登录用户是主播
    private boolean isSelfHost;

    //防止连续点击请求
    private boolean requesting;
    /**
     * 复活人数
     */
    private TextView watchNumText;

    /**
     * The only constructor; it inflates and binds every child at once, so all view fields are set
     * after construction.
     */
    public LiveQATopicPopView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Inflates with attachToRoot true, so the layout becomes a child of this FrameLayout and
     * bindViews can look its views up.
     */
    protected void init(Context context) {
        this.context = context;
        View parent = LayoutInflater.from(context).inflate(R.layout.live_qa_topic_pop_view, this, true);
        bindViews(parent);
        onInflated();
    }

    private void bindViews(View parent) {
        // A no-argument Handler binds to the looper of the thread that constructs this view.
        handler = new Handler();
        topIcon = (ImageView) parent.findViewById(R.id.live_qa_topic_top_icon_iv);
        recyclerView = (RecyclerView) parent.findViewById(R.id.live_qa_topic_recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // A transparent 12dp divider serves only as vertical spacing between option rows.
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context)
                .colorResId(R.color.transparent)
                .size(DensityUtils.dp2px(context, 12)).build());
        adapter = new LiveQATopicListAdapter();
        // The pop view itself receives option clicks through onOptionClick.
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        progressRing = (ColorfulRingProgressView) parent.findViewById(R.id.live_qa_topic_progressbar);
        countDownText = (TextView) parent.findViewById(R.id.live_qa_topic_time_down_tv);
        titleText = (TextView) parent.findViewById(R.id.live_qa_topic_title_tv);
        reviveCountGreyText = (TextView) parent.findViewById(R.id.live_qa_topic_revive_count_grey_tv);
        reviveCountText = (TextView) parent.findViewById(R.id.live_qa_topic_revive_count_tv);
        reviveIcon = (ImageView) parent.findViewById(R.id.live_qa_topic_revive_icon_iv);
        reviveLayout = (FrameLayout) parent.findViewById(R.id.live_qa_topic_revive_fl);
        msgText = (TextView) parent.findViewById(R.id.live_qa_topic_msg_tv);
        watchNumText = (TextView) parent.findViewById(R.id.live_qa_topic_revive_watch_num_tv);
    }

    @SuppressWarnings("unused")
    private void onInflated() {
    }

    @Override
    public void setVisibility(int visibility) {
        // Showing slides in from the top; hiding slides out only while attached to a parent, and
        // then also stops the ring and the timer.
        if (visibility == View.VISIBLE) {
            startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.in_from_top));
        } else {
            if (getParent() != null) {
                startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.out_to_top));
                if (progressAnimator != null && progressAnimator.isStarted()) {
                    progressAnimator.cancel();
                }
                if (countDownTimer != null) {
                    countDownTimer.stop();
                    countDownTimer = null;
                }
            }
            // The revive animation is stopped on every hide, even when the view has no parent.
            stopReviveAnimation();
        }
        // The slide animation starts first, then the real visibility change follows in both
        // branches.
        super.setVisibility(visibility);
    }

    private void stopReviveAnimation() {
        // Cancelling leaves properties at their current mid-way values; updateView resets them on
        // the next refresh.
        if (animatorSet != null && animatorSet.isStarted()) {
            animatorSet.cancel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the pending five-second hide so it cannot run after the view leaves the window.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (progressAnimator != null && progressAnimator.isStarted()) {
            progressAnimator.cancel();
        }
        if (countDownTimer != null) {
            countDownTimer.stop();
            countDownTimer = null;
        }
        stopReviveAnimation();
    }

    private void updateView() {
        // The phase flag doubles as the adapter's hasAnswered, and setData clears any earlier
        // selection, so each new question makes the rows clickable again.
        adapter.setData(topicData.getOptions(), isAnswerPhase);
        adapter.notifyDataSetChanged();

        updateResultIcon();
        titleText.setText(topicData.getTitle());
        if (isAnswerPhase) {
            // Example: a revive card count parsing to 2 with isRevive true shows 3 on the main
            // text and 2 on the grey text.
            int parseReviveCount = ColorParser.parseReviveCount(topicData.getReviveCard());
            reviveCountText.setText("复活卡x" + (topicData.isRevive() ? parseReviveCount + 1 : parseReviveCount));
            reviveCountGreyText.setText("复活卡x" + parseReviveCount);
        }
        // The grey count stays hidden until the revive animation's fade-in starts, and each
        // refresh resets icon scale, rotation, offset and alpha so a cancelled or finished animation
        // leaves no trace.
        reviveCountGreyText.setVisibility(View.INVISIBLE);
        reviveIcon.setRotation(0);
        reviveIcon.setScaleX(1);
        reviveIcon.setScaleY(1);
        reviveIcon.setTranslationY(0);
        reviveCountText.setTranslationY(0);

        reviveIcon.setAlpha(1);
        reviveCountText.setAlpha(1);
        // Selected state follows isRevive, so the layout's look changes with the revive flag.
        reviveLayout.setSelected(topicData.isRevive());

        // The revive animation plays only on the answer screen and only for a revived user.
        if (isAnswerPhase && topicData.isRevive()) {
            startReviveAnimation();
        }
        if (!isAnswerPhase) {
            // The question screen clears the message and hides the revive-count text before
            // starting the countdown.
            msgText.setText("");
            msgText.setTextColor(getResources().getColor(R.color.c4));
            watchNumText.setVisibility(View.INVISIBLE);

            startCountdown();
        } else {
            // Watchers and wrong answers use colour c4; only a right answer by a non-watcher gets
            // the fixed colour literal.
            if (topicData.isWatch() || !topicData.isRight()) {
                msgText.setTextColor(getResources().getColor(R.color.c4));
            } else {
                msgText.setTextColor(0xFF078789);
            }
            setMsgText(topicData.getTips());
            // The result panel hides itself five seconds after display; each answer load posts
            // another runnable.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setVisibility(View.INVISIBLE);
                }
            }, 5000);

            watchNumText.setVisibility(View.VISIBLE);
            // Shows how many users used a revive, followed by the "人复活" suffix.
            watchNumText.setText(topicData.getUseReviveNum() + "人复活");
        }
    }

    /**
     * Plays the revive effect: icon scales up at 500ms, shakes from 600ms to 1700ms, then from
     * 2000ms to 3000ms icon and count fade and rise while the grey count fades in.
     */
    private void startReviveAnimation() {
        stopReviveAnimation();
        // Built once and reused; each start replays from the explicit start values that updateView
        // has just reset.
        if (animatorSet == null) {
            PropertyValuesHolder pvhScaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1.0f, 1.4f);
            PropertyValuesHolder pvhScaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.0f, 1.4f);
            ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(reviveIcon, pvhScaleX, pvhScaleY).setDuration(100);
            // Scale-up to 1.4 runs from 500ms to 600ms.
            objectAnimator.setStartDelay(500);

            ObjectAnimator rotationInit = ObjectAnimator.ofFloat(reviveIcon, View.ROTATION, 0.0f, -15.0f).setDuration(100);

            ObjectAnimator rotationShake = ObjectAnimator.ofFloat(reviveIcon, View.ROTATION, -15.0f, 15.0f).setDuration(100);
            // Seven repeats in REVERSE mode give eight 100ms passes, 800ms; an even pass count
            // ends at -15, which is why rotationEnd starts from -15.
            rotationShake.setRepeatCount(7);
            rotationShake.setRepeatMode(ValueAnimator.REVERSE);

            ObjectAnimator rotationEnd = ObjectAnimator.ofFloat(reviveIcon, View.ROTATION, -15.0f, 0).setDuration(100);

            PropertyValuesHolder pvhScaleXEnd = PropertyValuesHolder.ofFloat(View.SCALE_X, 1.4f, 1.0f);
            PropertyValuesHolder pvhScaleYEnd = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.4f, 1.0f);
            ObjectAnimator objectAnimatorEnd = ObjectAnimator.ofPropertyValuesHolder(reviveIcon, pvhScaleXEnd, pvhScaleYEnd).setDuration(100);

            AnimatorSet shakeAnimator = new AnimatorSet();
            // The sequence lasts 100 + 800 + 100 + 100 = 1100ms and starts at 600ms, just as the
            // scale-up ends.
            shakeAnimator.playSequentially(rotationInit, rotationShake, rotationEnd, objectAnimatorEnd);
            shakeAnimator.setStartDelay(600);

            ValueAnimator valueAnimatorAlpha = ValueAnimator.ofFloat(1.0f, 0.0f).setDuration(1000);
            // Update listeners let one animator drive two views, the icon and the count text, in
            // step.
            valueAnimatorAlpha.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                float value;

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    value = (float) animation.getAnimatedValue();
                    reviveIcon.setAlpha(value);
                    reviveCountText.setAlpha(value);
                }
            });

            // The 10dp distance is converted to pixels; a negative translationY moves both views
            // upward.
            ValueAnimator valueAnimatorTranslation = ValueAnimator.ofFloat(0.0f, -DensityUtils.dp2px(getContext(), 10)).setDuration(1000);
            valueAnimatorTranslation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                float value;

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    value = (float) animation.getAnimatedValue();
                    reviveIcon.setTranslationY(value);
                    reviveCountText.setTranslationY(value);
                }
            });


            AnimatorSet translatedAnimator = new AnimatorSet();
            translatedAnimator.playTogether(valueAnimatorAlpha, valueAnimatorTranslation);
            // Starts at 2000ms, after the shake ends at 1700ms, and finishes at 3000ms.
            translatedAnimator.setStartDelay(2000);

            ObjectAnimator reviveTextAnimator = ObjectAnimator.ofFloat(reviveCountGreyText, View.ALPHA, 0.0f, 1.0f).setDuration(1000);
            reviveTextAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // The grey text was set INVISIBLE in updateView; it is shown only when its
                    // fade starts, at alpha 0, so it does not flash.
                    reviveCountGreyText.setVisibility(VISIBLE);
                }
            });
            // The same 2000ms delay makes the grey count fade in while the main count fades out,
            // so the grey count is what remains at the end.
            reviveTextAnimator.setStartDelay(2000);


            animatorSet = new AnimatorSet();
            // An interpolator set on an AnimatorSet applies to all child animations, so every step
            // runs linearly.
            animatorSet.setInterpolator(new LinearInterpolator());
            animatorSet.playTogether(objectAnimator, shakeAnimator, translatedAnimator, reviveTextAnimator);
        }
        animatorSet.start();
    }

    private void updateResultIcon() {
        // Yellow watch icon is the default; it stays set but hidden when the ring is shown on the
        // question screen.
        int bg = R.drawable.live_qa_topic_result_watch_yellow_ic;
        // Question screen: users not allowed to answer get the watch icon, others get the ring and
        // countdown text.
        if (!isAnswerPhase) {
            if (!topicData.isAllowAnswer()) {
                topIcon.setVisibility(VISIBLE);
                progressRing.setVisibility(INVISIBLE);
                countDownText.setVisibility(INVISIBLE);
                bg = R.drawable.live_qa_topic_result_watch_yellow_ic;
            } else {
                topIcon.setVisibility(INVISIBLE);
                progressRing.setVisibility(VISIBLE);
                countDownText.setVisibility(VISIBLE);
            }
        } else {
            // Answer screen shows the icon in both branches: watch for watchers, otherwise right
            // or wrong from isRight.
            if (topicData.isWatch()) {
                topIcon.setVisibility(VISIBLE);
                progressRing.setVisibility(INVISIBLE);
                countDownText.setVisibility(INVISIBLE);
                bg = R.drawable.live_qa_topic_result_watch_yellow_ic;
            } else {
                topIcon.setVisibility(VISIBLE);
                progressRing.setVisibility(INVISIBLE);
                countDownText.setVisibility(INVISIBLE);
                bg = topicData.isRight() ? R.drawable.live_qa_topic_result_right_ic : R.drawable.live_qa_topic_result_wrong_ic;
            }
        }
        topIcon.setBackgroundResource(bg);
    }

    /**
     * 问题倒数计时
     */
    private void startCountdown() {
        // Tears down any earlier countdown so two never run together when questions load back to
        // back.
        if (progressAnimator != null && progressAnimator.isStarted()) {
            progressAnimator.cancel();
        }
        if (countDownTimer != null) {
            countDownTimer.stop();
            countDownTimer = null;
        }
        // The property name "Percent" makes ObjectAnimator call the ring's setPercent setter; 100
        // to 0 over ten seconds empties the ring in step with the timer.
        progressAnimator = ObjectAnimator.ofFloat(progressRing, "Percent", 100f, 0f).setDuration(10 * 1000);
        progressAnimator.setInterpolator(new LinearInterpolator());
        countDownTimer = new cn.iwgang.countdownview.CustomCountDownTimer(10 * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Adding 1 rounds up: 9,400ms left shows 10 and 400ms shows 1; 0 is shown only by
                // onFinish.
                countDownText.setText(String.valueOf(millisUntilFinished / 1000 + 1));
            }

            @Override
            public void onFinish() {
                countDownText.setText(String.valueOf(0));
                // Hiding when time runs out also cancels the ring animator through setVisibility.
                setVisibility(INVISIBLE);
            }
        };
        // The ring animates only for users allowed to answer, the only case where updateResultIcon
        // shows it; the timer runs anyway so the panel still hides after ten seconds.
        if (topicData.isAllowAnswer()) {
            progressAnimator.start();
        }
        countDownTimer.start();
    }

    /**
     * 请求题目答案数据并展示结果
     */
    public void loadAnswerData() {
        // The phase is set before the request because the response callback reads it in
        // updateView.
        isAnswerPhase = true;
        requestTopic(ApiUrls4.QA_TOPIC_URL);
    }

    /**
     * 加载题目显示，主播与观众请求不同的接口
     */
    public void loadTopic() {
        // isSelfHost comes from setHostUuid, so that must be called before this.
        if (isSelfHost) {
            //当前登录用户是主播
            loadResult();
        } else {
            //当前登录用户是观众
            loadWatch();
        }
    }

    /**
     * 请求题目数据刷新问题显示界面
     */
    public void loadResult() {
        // The host requests QA_RIGHT_URL here, while loadWatch requests QA_WRONG_URL; both show
        // the question screen.
        isAnswerPhase = false;
        requestTopic(ApiUrls4.QA_RIGHT_URL);
    }

    /**
     * 请求题目数据刷新问题显示界面
     */
    public void loadWatch() {
        isAnswerPhase = false;
        requestTopic(ApiUrls4.QA_WRONG_URL);
    }

    private void requestTopic(String url) {
        // Clears the click guard on every load, so one submission is allowed per loaded topic.
        requesting = false;
        OkHttpUtils.get(url)
                .requestMode(RequestMode.REQUEST_NETWORK_ONLY)
                .params("ticket_id", AccountHelper.getInstance().getTicketId())
                .params("host_uuid", hostUuid).execute(new SimpleGsonCallback(LiveQATopicListBean.class) {
            @Override
            public void onSuccess(boolean isFromCache, Object obj, IResponseInfo responseInfo) {
                handleTopicResult(isFromCache, (LiveQATopicListBean) obj, responseInfo);
            }

            public void handleTopicResult(boolean isFromCache, LiveQATopicListBean obj, IResponseInfo responseInfo) {
                // A null response leaves the earlier topicData and visibility untouched.
                if (obj != null) {
                    topicData = obj;
                    // Visibility is set before updateView, so the slide-in plays while the content
                    // is filled.
                    setVisibility(VISIBLE);
                    updateView();
                }
            }
        });
    }


    /**
     * Sends the chosen option with the ticket and host; only failures are reported, as a toast of
     * the server message, and the result is shown only by a later loadAnswerData.
     */
    private void submitAnswer(String optionId) {
        OkHttpUtils.get(ApiUrls4.QA_SUBMIT_URL).requestMode(RequestMode.REQUEST_NETWORK_ONLY)
                .params("ticket_id", AccountHelper.getInstance().getTicketId())
                .params("host_uuid", hostUuid)
                .params("option_id", optionId).execute(new SimpleGsonCallback<Object>() {
            @Override
            public void onFailure(boolean isFromCache, IResponseInfo responseInfo) {
                ToastUtils2.showToast(responseInfo.getResponseMsg());
            }
        });
    }

    @Override
    public void onOptionClick(View view, int position) {
        // Users not allowed to answer get the red watch icon and the tips instead of a submission.
        if (!topicData.isAllowAnswer()) {
            topIcon.setBackgroundResource(R.drawable.live_qa_topic_result_watch_red_ic);
            setMsgText(topicData.getTips());
        } else if (LoginUtils.isLoggedIn() && !requesting) {
            requesting = true;
            // Marking a row selected makes every row non-clickable when the adapter rebinds.
            adapter.setSelectedPosition(position);
            // The tag is the item bound to the clicked row in bind, so its id matches the row.
            submitAnswer(((LiveQATopicItemBean) view.getTag()).getId());
        }

    }

    private void setMsgText(String content) {
        if (!TextUtils.isEmpty(content)) {
            // Example: "abc" becomes "• abc •"; null or empty text clears the message.
            msgText.setText(String.format("• %s •", content));
        } else {
            msgText.setText("");
        }
    }

    public void setHostUuid(String hostUuid) {
        this.hostUuid = hostUuid;

        // TextUtils.equals compares null-safely, so a null uuid does not throw here.
        isSelfHost = TextUtils.equals(this.hostUuid, AccountHelper.getInstance().getAccountUuid());
    }

    public void setQAReviveNum(String reviveNum) {
        // Sets both count texts to the same parsed value, so no +1 increment appears here.
        int parseReviveCount = ColorParser.parseReviveCount(reviveNum);
        if (reviveCountText != null) {
            reviveCountText.setText("复活卡x" + parseReviveCount);
            reviveCountGreyText.setText("复活卡x" + parseReviveCount);
        }
    }

    /*----------------------------------------recyclerview实现 问题选项列表----------------------------------------------------------*/
    public static class LiveQATopicListAdapter extends RecyclerView.Adapter<LiveQATopicListAdapter.TopicViewHolder> {
        /**
         * Null until the first setData, in which case the list shows no rows.
         */
        private List<LiveQATopicItemBean> items;
        private ItemClickListener listener;
        /**
         * True on the answer screen, where rows show percentages instead of being choices.
         */
        private boolean hasAnswered = false;
        /**
         * -1 means nothing chosen yet; any other value locks all rows.
         */
        private int selectedPosition = -1;


        @Override
        public TopicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every holder shares the adapter's listener as set at creation, so setListener must
            // come before the first layout.
            return new TopicViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.live_qa_topic_item_view, parent, false), listener);
        }

        @Override
        public void onBindViewHolder(TopicViewHolder holder, int position) {
            holder.bind(items.get(position), position, selectedPosition, hasAnswered);

        }

        @Override
        public int getItemCount() {
            return items != null ? items.size() : 0;
        }

        /**
         * Does not notify; the caller must call notifyDataSetChanged, as updateView does.
         */
        public void setData(List<LiveQATopicItemBean> items, boolean hasAnswered) {
            this.items = items;
            this.selectedPosition = -1;
            this.hasAnswered = hasAnswered;
        }

        public void setListener(ItemClickListener listener) {
            this.listener = listener;
        }

        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
            // Notifies by itself so all rows rebind at once with clicks disabled.
            this.notifyDataSetChanged();
        }

        @Instrumented
        public static class TopicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private ProgressBar progressBar;
            private TextView titleView;
            private TextView numView;
            private ItemClickListener listener;

            public TopicViewHolder(View itemView, ItemClickListener listener) {
                super(itemView);
                // The holder handles its own row click and forwards it with the row position.
                itemView.setOnClickListener(this);
                this.listener = listener;
                progressBar = (ProgressBar) itemView.findViewById(R.id.live_qa_topic_item_progressbar);
                titleView = (TextView) itemView.findViewById(R.id.live_qa_topic_item_title_tv);
                numView = (TextView) itemView.findViewById(R.id.live_qa_topic_item_num_tv);
            }

            public void bind(LiveQATopicItemBean item, int position, int selectedPosition, boolean hasAnswered) {
                itemView.setTag(item);
                // A row is clickable only on the question screen before any option is chosen.
                if (selectedPosition == -1 && !hasAnswered) {
                    itemView.setClickable(true);
                } else {
                    itemView.setClickable(false);
                }
                titleView.setText(item.getTitle());
                // Question screen: selector background marks the chosen row, and percentage views
                // are hidden.
                if (!hasAnswered) {
                    itemView.setBackgroundResource(R.drawable.live_qa_topic_item_bg_selector);
                    itemView.setSelected(selectedPosition == position);
                    progressBar.setVisibility(INVISIBLE);
                    numView.setVisibility(INVISIBLE);
                    titleView.setSelected(false);
                } else {
                    itemView.setBackgroundResource(0);
                    itemView.setSelected(false);
                    progressBar.setVisibility(VISIBLE);
                    numView.setVisibility(VISIBLE);
                    // A right option wins over the user's own pick, so a right choice shows the
                    // right style and a wrong pick shows the wrong style.
                    int backResId = item.isRight() ? R.drawable.live_qa_topic_progressbar_true_bg :
                            item.isMySelected() ? R.drawable.live_qa_topic_progressbar_false_bg : R.drawable.live_qa_topic_progressbar_normal_bg;
                    titleView.setSelected(item.isRight());
                    numView.setSelected(item.isRight());
                    progressBar.setProgressDrawable(itemView.getResources().getDrawable(backResId));
                    // The percent is scaled by 100 and truncated: 0.374 becomes progress 37.
                    progressBar.setProgress((int) (item.getPercent() * 100));
                    numView.setText(item.getNum());
                }
            }

            @Override
            @Instrumented
            public void onClick(View v) {
                // The analytics agent is told of the click before it is forwarded.
                VdsAgent.onClick(this, v);
                if (listener != null) {
                    // Passes itemView so onOptionClick can read the bound item from its tag.
                    listener.onOptionClick(itemView, getAdapterPosition());
                }
            }
        }
    }

}
