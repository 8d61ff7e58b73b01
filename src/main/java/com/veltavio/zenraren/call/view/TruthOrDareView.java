/*
 * Runs the in-call truth-or-dare panel, which holds an entrance icon, an invite-waiting state, a
 * 3-2-1 countdown overlay and a question card whose title, content and action button change with
 * each game step. Taps become TruthOrDarePresenter calls keyed by the channel id in
 * callChannelInfo. The presenter answers through the TruthOrDareContract methods, which only
 * switch visibility, text and backgrounds. The side tapping the entrance goes inviteOpponent,
 * onInviteResult, countdown, changeQuestion. The side answering goes showInviteDialog, acceptGame,
 * countdown, showWaitOpposite, and isInvitedByOpponent picks which ending the shared countdown
 * task takes.
 */
package com.veltavio.zenraren.call.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.evterix.library.widget.fresco.BaseDraweeView;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.zenraren.call.R;
import com.veltavio.zenraren.call.contract.TruthOrDareContract;
import com.veltavio.zenraren.call.dao.TruthOrDarePresenter;
import com.veltavio.zenraren.call.dialog.TruthOrDareDialog;
import com.veltavio.zenraren.common.bean.call.CallChannelInfo;
import com.veltavio.zenraren.common.helper.DelayedTaskHelper;
import com.veltavio.zenraren.common.widget.LoadingLayout;

@Instrumented
public class TruthOrDareView extends RelativeLayout implements TruthOrDareContract {

    @BindView(R.id.imgClose)
    ImageView imgClose;
    @BindView(R.id.tvStatusTitle)
    TextView tvStatusTitle;
    @BindView(R.id.tvContent)
    TextView tvContent;
    @BindView(R.id.tvChangeQuestion)
    TextView tvChangeQuestion;
    @BindView(R.id.tvAsk)
    TextView tvAsk;
    @BindView(R.id.relAsk)
    RelativeLayout relAsk;
    @BindView(R.id.tvOppositeAsk)
    TextView tvOppositeAsk;
    @BindView(R.id.fraBtn)
    FrameLayout fraBtn;
    @BindView(R.id.relContent)
    RelativeLayout relContent;
    @BindView(R.id.tvSelectDare)
    TextView tvSelectDare;
    @BindView(R.id.relQuestion)
    RelativeLayout relQuestion;
    @BindView(R.id.imgRefresh)
    ImageView imgRefresh;

    @BindView(R.id.imgCountDown)
    ImageView imgCountDown;
    @BindView(R.id.relCountDown)
    RelativeLayout relCountDown;
    @BindView(R.id.relWaitReceive)
    RelativeLayout relWaitReceive;
    @BindView(R.id.imgEntrance)
    ImageView imgEntrance;
    @BindView(R.id.imgWaitOppositeAsk)
    BaseDraweeView imgWaitOppositeAsk;
    @BindView(R.id.relWaitOppositeAsk)
    RelativeLayout relWaitOppositeAsk;
    @BindView(R.id.loadLayout)
    LoadingLayout loadLayout;

    /**
     * Set through setTruthOrDarePresenter; while it is null every presenter call is skipped, so
     * taps open at most a dialog and the entrance confirm leaves the panel unchanged.
     */
    TruthOrDarePresenter presenter;

    /**
     * Supplies the channel id for every presenter call; the handlers read it without a null check,
     * so setCallChannelInfo must run before the user can tap or a countdown can finish.
     */
    private CallChannelInfo callChannelInfo;

    /**
     * Spins imgRefresh while this side waits for the opponent's answer; built once in
     * initAnimator.
     */
    private ObjectAnimator refreshAnimator;
    /**
     * Body text of the entrance dialog; holds the last non-empty value passed to updateEntrance.
     */
    private String question;
    private DelayedTaskHelper delayHelper = new DelayedTaskHelper();
    /**
     * Shared by startCountDown and countDownTask: reset to 3, then shown and decremented on each
     * tick until it reaches 0, where the task ends.
     */
    int countDown = 3;

    /**
     * True on the side whose invitation was accepted (onInviteResult) and false on the side that
     * accepted one (showInviteDialog); only read when the countdown reaches 0.
     */
    private boolean isInvitedByOpponent = false;

    /**
     * All three constructors run initView, so the view is ready whether it is built in code or
     * inflated from XML.
     */
    public TruthOrDareView(Context context) {
        super(context);
        initView();
    }

    public TruthOrDareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TruthOrDareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * One full 0 to 360 degree turn per second at constant speed, repeating until cancelled.
     */
    private void initAnimator() {
        refreshAnimator = ObjectAnimator.ofFloat(imgRefresh, "rotation", 0f, 360f);
        refreshAnimator.setRepeatCount(ValueAnimator.INFINITE);
        refreshAnimator.setRepeatMode(ValueAnimator.RESTART);
        refreshAnimator.setInterpolator(new LinearInterpolator());
        refreshAnimator.setDuration(1000);
    }

    /**
     * A running spin is cancelled before start(), so repeated calls restart it from 0 degrees.
     */
    private void startRefresh() {
        if (refreshAnimator != null && refreshAnimator.isRunning()) {
            refreshAnimator.cancel();
        }
        refreshAnimator.start();
    }

    /**
     * Does nothing when no spin is running, which lets updateEntrance and onInviteResult call it
     * unconditionally.
     */
    private void stopRefresh() {
        if (refreshAnimator != null && refreshAnimator.isRunning()) {
            refreshAnimator.cancel();
        }
    }

    /**
     * Order matters: the layout must be inflated into this view before ButterKnife.bind looks up
     * the ids, and binding must come before initAnimator and the image setup, which use the bound
     * views.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.truth_or_dare_view, this, true);
        ButterKnife.bind(this);

        initAnimator();

        // Loads the waiting animation into imgWaitOppositeAsk once, with auto-play on; it is only
        // seen when showWaitOpposite reveals relWaitOppositeAsk.
        imgWaitOppositeAsk.setAutoPlayAnimation(true);
        imgWaitOppositeAsk.setImageFromResource(R.drawable.gif_wait_opposite_ask);

        relCountDown.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                // swallow clicks so they don't reach the views below the countdown
                VdsAgent.onClick(this, view);
            }
        });
    }


    public void setTruthOrDarePresenter(TruthOrDarePresenter presenter) {
        this.presenter = presenter;
    }

    public void setCallChannelInfo(CallChannelInfo info) {
        this.callChannelInfo = info;
    }

    /**
     * One handler serves all six clickable views; apart from the two dialogs, each branch forwards
     * the channel id to a single presenter action, and the reply comes back through the contract
     * methods.
     */
    @OnClick({R.id.imgClose, R.id.tvChangeQuestion, R.id.tvAsk,
            R.id.tvOppositeAsk, R.id.tvSelectDare, R.id.imgEntrance})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.imgClose) {
            // Quit confirmation: the left button only dismisses, while the right one asks the
            // presenter to cancel the game and then dismisses.
            TruthOrDareDialog dialog = new TruthOrDareDialog(getContext());
            dialog.setupDialog("真心话大冒险", "确认结束当前游戏吗？", "取消", new TruthOrDareDialog.DialogButtonListener() {
                @Override
                public void onClick(Dialog dialog) {
                    dialog.dismiss();
                }
            }, "确定", new TruthOrDareDialog.DialogButtonListener() {
                @Override
                public void onClick(Dialog dialog) {
                    if (presenter != null) {
                        presenter.cancelGame(callChannelInfo.getCallChannelUUid());
                    }
                    dialog.dismiss();
                }
            });
            // A Dialog instance is shown through VdsAgent.showDialog, anything else through its
            // own show(); every dialog in this class follows this pattern.
            if (!(dialog instanceof Dialog)) {
                dialog.show();
            } else {
                VdsAgent.showDialog((Dialog) dialog);
            }
        } else if (id == R.id.tvChangeQuestion) {
            if (presenter != null) {
                presenter.changeQuestion(callChannelInfo.getCallChannelUUid());
            }
        } else if (id == R.id.tvAsk) {
            if (presenter != null) {
                // The question id is read from tvAsk's tag, which showAskQuestion sets; the cast
                // expects a String there.
                presenter.askQuestion(callChannelInfo.getCallChannelUUid(), (String) tvAsk.getTag());
            }
        } else if (id == R.id.tvOppositeAsk) {
            if (presenter != null) {
                presenter.turnToOpponent(callChannelInfo.getCallChannelUUid());
            }
        } else if (id == R.id.tvSelectDare) {
            if (presenter != null) {
                presenter.selectDare(callChannelInfo.getCallChannelUUid());
            }
        } else if (id == R.id.imgEntrance) {
            TruthOrDareDialog dialog = new TruthOrDareDialog(getContext());
            // With null text and a null listener for the left button, only the launch button is
            // offered; the body is the question stored by updateEntrance.
            dialog.setupDialog("真心话大冒险", question, null, null, "发起游戏", new TruthOrDareDialog.DialogButtonListener() {
                @Override
                public void onClick(Dialog dialog) {

                    if (presenter != null) {
                        // The panel switches to waiting before the request goes out, so
                        // onInviteResult has to undo this on both accept and reject.
                        imgEntrance.setVisibility(GONE);
                        relWaitReceive.setVisibility(VISIBLE);
                        startRefresh();
                        presenter.inviteOpponent(callChannelInfo.getCallChannelUUid());
                    }

                    dialog.dismiss();
                }
            });
            if (!(dialog instanceof Dialog)) {
                dialog.show();
            } else {
                VdsAgent.showDialog((Dialog) dialog);
            }
        }
    }

    /**
     * Shows or hides the whole panel; showing resets it to the bare entrance icon and hides the
     * waiting and question panels.
     */
    @Override
    public void updateEntrance(boolean show, String question) {

        // Any waiting spin is stopped in both branches, including when the whole view is hidden.
        stopRefresh();
        if (show) {
            setVisibility(VISIBLE);
            imgEntrance.setVisibility(VISIBLE);
            relWaitReceive.setVisibility(GONE);
            relQuestion.setVisibility(GONE);
        } else {
            setVisibility(GONE);
        }

        // Null or empty text keeps the previous question, so the entrance dialog keeps the last
        // non-empty text.
        if (!StringUtils.isEmpty(question)) {
            this.question = question;
        }

    }

    /**
     * Asks whether to accept the opponent's invitation; reject dismisses before calling
     * rejectGame, and accept starts this side's countdown.
     */
    @Override
    public void showInviteDialog() {
        TruthOrDareDialog dialog = new TruthOrDareDialog(getContext());
        dialog.setupDialog("真心话大冒险", "对方发起游戏“真心话大冒险”是否接受并开始游戏？", "拒绝", new TruthOrDareDialog.DialogButtonListener() {
            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                if (presenter != null) {
                    presenter.rejectGame(callChannelInfo.getCallChannelUUid());
                }
            }
        }, "接受", new TruthOrDareDialog.DialogButtonListener() {
            @Override
            public void onClick(Dialog dialog) {

                if (presenter != null) {
                    presenter.acceptGame(callChannelInfo.getCallChannelUUid());

                    // False, so this side's countdown ends in showWaitOpposite rather than
                    // requesting a question.
                    isInvitedByOpponent = false;
                    startCountDown();

                    imgEntrance.setVisibility(GONE);
                }
                dialog.dismiss();
            }
        });
        if (!(dialog instanceof Dialog)) {
            dialog.show();
        } else {
            VdsAgent.showDialog((Dialog) dialog);
        }
    }

    /**
     * Answer to this side's inviteOpponent: on accept the countdown starts and the waiting state
     * is cleared; on reject a toast appears and the entrance icon returns.
     */
    @Override
    public void onInviteResult(boolean accept) {
        if (accept) {
            isInvitedByOpponent = true;
            startCountDown();

            imgEntrance.setVisibility(GONE);
            relWaitReceive.setVisibility(GONE);
            stopRefresh();
        } else {
            ToastUtils.showLong("对方拒绝游戏请求");

            imgEntrance.setVisibility(VISIBLE);
            relWaitReceive.setVisibility(GONE);
            stopRefresh();
        }
    }

    /**
     * Kept as a field so that delayHelper.remove receives the same instance that was posted. Each
     * run shows the image for countDown, pops it, and reposts itself one second later until
     * countDown is 0. Starting from 3, the runs at 0, 1 and 2 seconds show 3, 2 and 1. The fourth
     * run, with countDown at 0, takes the switch's default branch and finishes.
     */
    Runnable countDownTask = new Runnable() {
        @Override
        public void run() {
            int resource = R.drawable.ic_truth_or_dare_countdown_3;
            switch (countDown) {
                case 1:
                    resource = R.drawable.ic_truth_or_dare_countdown_1;
                    break;
                case 2:
                    resource = R.drawable.ic_truth_or_dare_countdown_2;
                    break;
                case 3:
                    resource = R.drawable.ic_truth_or_dare_countdown_3;
                    break;
                default:
                    break;
            }
            imgCountDown.setImageResource(resource);
            // animation
            ObjectAnimator animX = ObjectAnimator.ofFloat(imgCountDown, "scaleX", 0.8F, 1.1F, 1F);
            ObjectAnimator animY = ObjectAnimator.ofFloat(imgCountDown, "scaleY", 0.8F, 1.1F, 1F);
            animX.setDuration(300);
            animY.setDuration(300);
            animX.start();
            animY.start();

            if (countDown > 0) {
                // The task reposts before decrementing and the next run reads the lowered value,
                // so going from 3 down to 0 takes three reposts.
                delayHelper.postDelayed(this, 1000);
                countDown--;

            } else {
                // With countDown at 0 there is no repost. The side whose invitation was accepted
                // asks for the first question, the other shows the waiting card, and both skip
                // this step when presenter is null.
                if (presenter != null) {
                    if (isInvitedByOpponent) {
                        presenter.changeQuestion(callChannelInfo.getCallChannelUUid());
                    } else {
                        showWaitOpposite();
                    }
                }
                // Hides the overlay, which also stops it swallowing taps, and removes any
                // still-queued run of the task.
                relCountDown.setVisibility(GONE);
                stopCountDown();
            }
        }
    };

    /**
     * Resets the counter and shows the overlay before the first run is posted without delay, so
     * the 3 image appears at once.
     */
    private void startCountDown() {
        countDown = 3;
        relCountDown.setVisibility(View.VISIBLE);
        delayHelper.post(countDownTask);
    }

    /**
     * Exceptions from remove are printed and swallowed, so ending the countdown cannot throw out
     * of the task.
     */
    private void stopCountDown() {
        try {
            delayHelper.remove(countDownTask);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Card for the asking side: the content is shown and relAsk is the only one of the four action
     * controls left visible, with the question id parked in tvAsk's tag for onViewClicked.
     */
    @Override
    public void showAskQuestion(String content, String id) {
        relQuestion.setVisibility(VISIBLE);

        // background
        relContent.setBackgroundResource(R.drawable.bg_white_corner_10dp);
        tvStatusTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        tvStatusTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.g2));
        tvContent.setTextColor(ContextCompat.getColor(getContext(), R.color.g1));

        tvStatusTitle.setText("点击提问给对方");
        tvContent.setText(content);

        // operation button
        relAsk.setVisibility(VISIBLE);
        tvAsk.setTag(id);

        tvOppositeAsk.setVisibility(GONE);
        relWaitOppositeAsk.setVisibility(GONE);
        tvSelectDare.setVisibility(GONE);
    }

    /**
     * After asking, the title gains the asked icon, the title and content colors swap relative to
     * showAskQuestion, and tvOppositeAsk appears; the content text is left as it was.
     */
    @Override
    public void showQuestionAsked() {
        relQuestion.setVisibility(VISIBLE);

        //background
        relContent.setBackgroundResource(R.drawable.bg_white_corner_10dp);
        tvStatusTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_truth_or_dare_asked, 0, 0, 0);

        tvStatusTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.g1));
        tvContent.setTextColor(ContextCompat.getColor(getContext(), R.color.g2));

        tvStatusTitle.setText("已提问");

        // operation button
        relAsk.setVisibility(GONE);

        // tvOppositeAsk serves two states, so its background is set each time it is shown;
        // showOppositeSelectedDare gives it a different drawable.
        tvOppositeAsk.setBackgroundResource(R.drawable.btn12_drawable);
        tvOppositeAsk.setVisibility(VISIBLE);

        relWaitOppositeAsk.setVisibility(GONE);
        tvSelectDare.setVisibility(GONE);
    }

    /**
     * Card for the answering side: the question stays readable and tvSelectDare is the only
     * action, which leads to selectDare.
     */
    @Override
    public void showChooseDare(String content) {

        relQuestion.setVisibility(VISIBLE);

        //background
        relContent.setBackgroundResource(R.drawable.bg_white_corner_10dp);
        tvStatusTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        tvStatusTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.g2));
        tvStatusTitle.setText("不想回答可选大冒险");

        tvContent.setTextColor(ContextCompat.getColor(getContext(), R.color.g1));
        tvContent.setText(content);

        // operation
        relAsk.setVisibility(GONE);

        tvOppositeAsk.setVisibility(GONE);

        relWaitOppositeAsk.setVisibility(GONE);

        tvSelectDare.setVisibility(VISIBLE);
    }

    /**
     * Clears the title and content and leaves only the waiting animation; the text colors are not
     * touched and keep whatever the previous state set.
     */
    @Override
    public void showWaitOpposite() {

        relQuestion.setVisibility(VISIBLE);

        //background
        relContent.setBackgroundResource(R.drawable.bg_white_corner_10dp);
        tvStatusTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        tvStatusTitle.setText("");
        tvContent.setText("");

        // operation
        relAsk.setVisibility(GONE);

        tvOppositeAsk.setVisibility(GONE);

        relWaitOppositeAsk.setVisibility(VISIBLE);

        tvSelectDare.setVisibility(GONE);

    }

    /**
     * Dare card for the side that chose the dare: dare background and icon, with none of the
     * action controls visible.
     */
    @Override
    public void showDareTask(String content) {
        relQuestion.setVisibility(VISIBLE);

        //background
        relContent.setBackgroundResource(R.drawable.bg_truth_or_dare_content);
        tvStatusTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_select_dare, 0, 0, 0);
        tvStatusTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.g1));
        tvStatusTitle.setText("大冒险 按要求完成");

        tvContent.setTextColor(ContextCompat.getColor(getContext(), R.color.g1));
        tvContent.setText(content);

        // operation
        relAsk.setVisibility(GONE);

        tvOppositeAsk.setVisibility(GONE);

        relWaitOppositeAsk.setVisibility(GONE);

        tvSelectDare.setVisibility(GONE);
    }

    /**
     * The same dare card as seen by the other side, with tvOppositeAsk (turnToOpponent) offered
     * under a different background.
     */
    @Override
    public void showOppositeSelectedDare(String content) {
        relQuestion.setVisibility(VISIBLE);

        //background
        relContent.setBackgroundResource(R.drawable.bg_truth_or_dare_content);
        tvStatusTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_select_dare, 0, 0, 0);

        tvStatusTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.g1));
        tvStatusTitle.setText("对方已选大冒险");

        tvContent.setTextColor(ContextCompat.getColor(getContext(), R.color.g1));
        tvContent.setText(content);

        // operation
        relAsk.setVisibility(GONE);

        tvOppositeAsk.setBackgroundResource(R.drawable.btn_adventure_turn_other_drawable);
        tvOppositeAsk.setVisibility(VISIBLE);

        relWaitOppositeAsk.setVisibility(GONE);

        tvSelectDare.setVisibility(GONE);
    }


    /**
     * When only is true the loading layer is transparent, so the card underneath stays visible;
     * otherwise it is filled with main_bg, which covers it.
     */
    @Override
    public void showLoading(boolean only) {
        loadLayout.setBackgroundColor(only ? Color.TRANSPARENT : getResources().getColor(R.color.main_bg));
        loadLayout.show();
    }

    @Override
    public void hideLoading() {
        loadLayout.hide();
    }
}
