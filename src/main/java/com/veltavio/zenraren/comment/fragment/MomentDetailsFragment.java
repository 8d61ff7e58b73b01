/*
 * Shows one moment and its comments as a list, and lets the user comment, reply or reply to a
 * reply through an input bar. Loading and posting are left to CommentListPresenterImpl, which
 * reports back through the CommentListView methods. The newInstance arguments supply the moment
 * uuid, the author account and whether the moment is shown; initPresenter must run before
 * initView, which hands the uuid to that presenter. With the moment shown, the list's layout
 * freezes while the keyboard is up and unfreezes after it closes or after a long press or drag.
 * EventBus events redraw rows or reload them.
 */
package com.veltavio.zenraren.comment.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.FrameLayout;

import cn.evterix.lib.utils.EventBusUtils;
import cn.evterix.lib.utils.StringUtils;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evmeza.comment.R;
import com.veltavio.base.event.EventAccountLogin;
import com.veltavio.base.event.EventAccountLoginOut;
import com.veltavio.base.mvp.fragment.BaseLoadListFragment;
import com.veltavio.common.model.moment.Comment;
import com.veltavio.common.model.moment.Moment;
import com.veltavio.common.model.moment.Reply;
import com.veltavio.common.route.MomentRouter;
import com.veltavio.zenraren.comment.adapter.CommentAdapter;
import com.veltavio.zenraren.comment.adapter.CommentTitleAdapter;
import com.veltavio.zenraren.comment.adapter.ShowMoreViewBinder;
import com.veltavio.zenraren.comment.adapter.MomentViewBinder;
import com.veltavio.zenraren.comment.callback.CommentCallback;
import com.veltavio.zenraren.comment.callback.TextCallback;
import com.veltavio.zenraren.comment.contract.CommentListContract;
import com.veltavio.zenraren.comment.contract.DoneCallback;
import com.veltavio.zenraren.comment.presenter.CommentListPresenterImpl;
import com.veltavio.zenraren.comment.event.CommentUpdate;
import com.veltavio.zenraren.comment.event.EventCommentUpdate;
import com.veltavio.zenraren.comment.helper.MomentItemBinder;
import com.veltavio.zenraren.comment.model.ReviewNum;
import com.veltavio.zenraren.comment.widget.InputCommentReplyView;

import me.drakeet.multitype.BaseMultiTypeAdapter;

public class MomentDetailsFragment extends BaseLoadListFragment<CommentListPresenterImpl> implements View.OnClickListener, ShowMoreViewBinder.OnMoreClickListener, CommentListContract.CommentListView {

    public static final String TAG = "MomentDetailsFragment";
    FrameLayout          interceptTouchLayout;
    /**
     * Input bar for comments and replies; every click callback and send ends here.
     */
    InputCommentReplyView inputView;

    CommentListPresenterImpl presenter;
    /**
     * Comment row binder, rebuilt in each registerItem; setMoment needs it to exist already.
     */
    CommentAdapter           commentBinder;
    String                   momentUuid;
    /**
     * Author account handed to the moment row binder; setMoment replaces it with the loaded
     * moment's author.
     */
    String                   accountId;
    Moment                   moment;
    /**
     * Time of the last ACTION_DOWN in handleTouch, used to tell presses under 500 ms apart from
     * longer ones.
     */
    long   touchDownTime;
    /**
     * Position of the previous touch event rather than of the down point, as handleTouch
     * overwrites it on every action.
     */
    float  downX;
    float  downY;
    /**
     * Adapter position and comment saved by onMoreClick, so an EventCommentUpdate for that comment
     * redraws the right row.
     */
    private int replyPosition; //第几条
    private Comment comment;
    /**
     * Runs the delayed unfreeze and soft-input calls; onDestroy clears any still pending.
     */
    private Handler handler;
    /**
     * Platform touch slop in pixels, read in initView and compared against moves in handleTouch.
     */
    private int  touchSlop;
    /**
     * Stays true when no arguments are given; when false, the keyboard callback never freezes the
     * list.
     */
    private boolean momentDetailsShow = true;

    /**
     * momentDetailsShow：动态详情
     */
    public static MomentDetailsFragment newInstance(String momentUuid, String accountId, boolean momentDetailsShow) {
        // Stores the three arguments under the keys that initPresenter and initView read back; a
        // changed key would leave those reads with null or false.
        MomentDetailsFragment fragment = new MomentDetailsFragment();
        Bundle                bundle           = new Bundle();
        bundle.putString("MOMENT_UUID", momentUuid);
        bundle.putString("ACCOUNT_ID", accountId);
        bundle.putBoolean("MomentDetailsShow", momentDetailsShow);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Shared by the moment and comment binders. Each click opens the input and routes the sent
     * text to the matching presenter call.
     */
    CommentCallback replyListener = new CommentCallback() {

        @Override
        public void onMomentClick(Moment moment) {

            // Tapping the moment opens a plain input whose sent text becomes a top-level comment.
            inputView.showInput(new InputCommentReplyView.InputReplyCallback() {

                @Override
                public void onSend(String msg) {
                    presenter.postComment(msg);
                }
            });
        }

        @Override
        public void onCommentClick(Comment comment, DoneCallback updateView) {
            // Shows the comment author's name as the reply target and passes the comment and its
            // row callback to postReply.
            inputView.showReply(new InputCommentReplyView.InputReplyCallback() {

                @Override
                public void onSend(String msg) {
                    presenter.postReply(comment, updateView, msg);
                }
            }, comment.getNickname());

        }

        @Override
        public void onReplyClick(Comment comment, Reply reply, DoneCallback updateView) {
            inputView.showReply(new InputCommentReplyView.InputReplyCallback() {

                @Override
                public void onSend(String msg) {
                    // Also passes the account uuid of the author of the reply being answered.
                    presenter.postReplyTo(comment, updateView, msg, reply.getAccountUuid());
                }
            }, reply.getNickname());

        }
    };

    public MomentDetailsFragment() {}

    @Override
    protected int getLayoutResId() {
        return R.layout.moment_details_act;
    }

    @Override
    protected void initPresenter() {
        // Only the display flag is read here, because the presenter is built with it; the other
        // arguments wait for initView.
        final Bundle arguments = getArguments();
        if (arguments != null) {
            momentDetailsShow = arguments.getBoolean("MomentDetailsShow");
        }
        presenter = new CommentListPresenterImpl(this, getContext(), momentDetailsShow);
        // Kept in both fields so the base class's mPresenter and this class's typed field point at
        // the same presenter.
        mPresenter = presenter;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        Bundle arguments = getArguments();
        // The loading layout stays up until setMoment hides it.
        showLoadingLayout(true);
        if (arguments != null) {
            momentUuid = arguments.getString("MOMENT_UUID");
            accountId = arguments.getString("ACCOUNT_ID");
        }
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        // momentUuid stays null without arguments, and the presenter receives that null.
        presenter.setMomentUuid(momentUuid);
        presenter.setInsertIndex(momentDetailsShow ? 2 : 0);
        interceptTouchLayout = (FrameLayout) findViewById(R.id.viewInterceptTouch);
        inputView = (InputCommentReplyView) findViewById(R.id.inputCommentReplyView);

        // The listener's current value is passed: a SoftInputListener set after initView reaches
        // the keyboard callback below and onMoreClick, but not inputView.
        inputView.setOnSoftInputListener(softInputListener);
        inputView.setVisibility(View.VISIBLE);
        // Text sent from the bar itself always becomes a top-level comment.
        inputView.setOnSendCommentListener(new TextCallback() {

            @Override
            public void onText(String content) {
                presenter.postComment(content);
            }
        });

        initEmptyView(R.string.empty_moment_comment, 0);

        handler = new Handler();


        // Unregistered only in onDestroy, so events still arrive between onDestroyView and
        // onDestroy.
        EventBusUtils.register(this);

        //监听软键盘的消失和出现
        KeyboardUtils.registerSoftInputChangedListener(getActivity(), new KeyboardUtils.OnSoftInputChangedListener() {

            @Override
            public void onSoftInputChanged(int i) {
                Log.i(TAG, "onSoftInputChanged: " + i);
                if (softInputListener != null) {
                    softInputListener.onSoftInputHeightChanged(i);
                }
                // i is the keyboard height from KeyboardUtils; anything above 300 counts as shown,
                // so 0 after dismissal or a small inset counts as hidden.
                if (i > 300) {

                    if (momentDetailsShow) {
                        // Freezing stops the RecyclerView from laying out and scrolling, so the
                        // list stays put while the keyboard is up; only done in details mode.
                        mRecyclerView.setLayoutFrozen(true);
                    }
                    inputView.setInputVisible(true);
                } else {
                    // Unfreezing waits 200 ms after the keyboard goes; if the list is not frozen,
                    // nothing is posted.
                    if (momentDetailsShow && mRecyclerView.isLayoutFrozen()) {
                        handler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                mRecyclerView.setLayoutFrozen(false);
                            }
                        }, 200);
                    }

                    inputView.setInputVisible(false);
                }
            }
        });

    }

    @Override
    protected void registerItem(BaseMultiTypeAdapter adapter) {
        // Three row types: Moment rows with the shared click listener, ReviewNum title rows, and
        // Comment rows through commentBinder.
        adapter.registerType(Moment.class, new MomentViewBinder(getActivity(), true, accountId, replyListener));
        adapter.registerType(ReviewNum.class, new CommentTitleAdapter());
        commentBinder = new CommentAdapter(replyListener,true);
        // If a moment is already loaded, the fresh binder gets it at once; otherwise setMoment
        // supplies it later.
        if(moment!=null){
            commentBinder.setMoment(moment);
        }
        commentBinder.setOnMoreClickListener(this);
        adapter.registerType(Comment.class, commentBinder);
    }

    @Override
    public void initData() {
        super.initData();

    }

    public void onEventMainThread(CommentUpdate update) {
        // All handling of a CommentUpdate is left to MomentItemBinder, working on the presenter's
        // data and this adapter.
        MomentItemBinder.applyCommentUpdate(update, presenter, mAdapter);
    }

    @Override
    public void onDestroyView() {
        // Keyboard listening ends with the view, before super runs; getActivity() must still
        // return the attached activity here.
        KeyboardUtils.unregisterSoftInputChangedListener(getActivity().getWindow());
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
        if (handler != null) {
            // Drops pending unfreeze and soft-input runnables so none touch the list after
            // destruction.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void setMoment(Moment moment) {
        // Ends loading, makes the moment's author the account id and hands the moment to
        // commentBinder, which registerItem must already have created.
        hideLoadingLayout();
        this.moment = moment;
        accountId = moment.getAccountUuid();
        commentBinder.setMoment(moment);
    }

    @Override
    public void showError() {
        // A load error closes the whole host activity, not only this fragment.
        getActivity().finish();
    }

    @Override
    public void setCommentCount(int amount) {
        // The count reaches only a listener set through setPositionListener; without one it is
        // dropped.
        if (positionListener != null) {
            positionListener.onCommentCount(amount);
        }
    }

    protected void setButtonContent(Button button, String content, int res) {
        // Null content shows as an empty label. Right padding is 16 dp without a drawable (res 0)
        // and 10 dp with one.
        if (button != null) {
            button.setVisibility(View.VISIBLE);
            button.setCompoundDrawablesWithIntrinsicBounds(0, 0, res, 0);
            button.setText(StringUtils.isEmpty(content) ? "" : content);

            if (res == 0) {
                button.setPadding(ConvertUtils.dp2px(10), 0, ConvertUtils.dp2px(16), 0);
            } else {
                button.setPadding(ConvertUtils.dp2px(10), 0, ConvertUtils.dp2px(10), 0);
            }
        }
    }

    /**
     * 查看更多
     */
    @Override
    public void onMoreClick(Moment moment, Comment comment, int position) {
        // Position and comment are saved first so a later EventCommentUpdate can find this row.
        this.comment = comment;
        this.replyPosition = position;
        // Opens the comment's details page with the moment, the comment's review uuid and its
        // author's account uuid.
        MomentRouter.openCommentDetailsForMoment(getActivity(), moment,comment.getReviewUuid(),comment.getAccountUuid());
        // The input bar is hidden, and 500 ms later the soft-input listener, if set, is told the
        // keyboard height is 0.
        inputView.setInputVisible(false);
        if(softInputListener!=null){
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    softInputListener.onSoftInputHeightChanged(0);
                }
            },500);
        }
    }

    public void onEventMainThread(EventCommentUpdate eventCommentUpdate) {
        // Every REPLY_REMOVE reloads the whole list, whichever comment it concerns, and handling
        // stops there.
        if (eventCommentUpdate != null && EventCommentUpdate.OperationType.REPLY_REMOVE == eventCommentUpdate.getType()) {
            presenter.refresh(); // a reply deleted here or in its comment's page: the replies as the server now shows them
            return;
        }
        // Other events act only on the comment remembered in onMoreClick, when they carry a reply:
        // its row is redrawn.
        if (comment != null && eventCommentUpdate != null && eventCommentUpdate.getComment() != null
                && TextUtils.equals(comment.getReviewUuid(), eventCommentUpdate.getComment().getReviewUuid())
                && eventCommentUpdate.getReply() != null) {
            if(EventCommentUpdate.OperationType.REPLY_REMOVE == eventCommentUpdate.getType()){
                for (int i = 0; i < comment.getReplyList().size(); i++) {
                    if (TextUtils.equals(comment.getReplyList().get(i).getReplyUuid(), eventCommentUpdate.getReply().getReplyUuid())) {
                        comment.getReplyList().remove(i);
                        break;
                    }
                }
            }
            mAdapter.notifyItemChanged(replyPosition);
        }
    }

    /**
     * 更新动态
     */
    public void updateMoment(Moment moment) {
        // Only stores the moment: unlike setMoment, it leaves the loading layout, accountId and
        // commentBinder unchanged.
        this.moment = moment;
    }

    /**
     * 获取动态
     */
    public Moment getMoment() {
        return moment;
    }

    public void setPositionListener(PositionListener positionListener) {
        // Receives the counts from setCommentCount; it may stay null.
        this.positionListener = positionListener;
    }

    public PositionListener positionListener;

    @Override
    @Instrumented
    public void onClick(View view) {
        // Reports the click to the GrowingIO agent before the fragment looks at the view id.
        VdsAgent.onClick(this, view);
        if (view.getId() == R.id.viewInterceptTouch) {
        }
    }


    /**
     * Takes touch events one at a time. A press held 500 ms or longer, or a move past touchSlop,
     * lets the input bar handle the touch and may unfreeze the list. With touchSlop 8 and the
     * previous event at x 100, a move to x 110 differs by 10 and counts, while a 300 ms tap does
     * nothing.
     */
    public void handleTouch(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                // A press under 500 ms counts as a tap and leaves the input and list alone.
                boolean isTap = System.currentTimeMillis() - touchDownTime < 500;
                if (!isTap) {
                    resetLayoutFrozen(ev);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Distance is measured from the previous event, not the down point, so a drag in
                // small steps may never pass touchSlop.
                boolean isXMove = Math.abs(ev.getX() - downX) > touchSlop;
                boolean isYMove = Math.abs(ev.getY() - downY) > touchSlop;
                if (isXMove || isYMove) {
                    resetLayoutFrozen(ev);
                }
                break;
        }
        // Recorded after every action, DOWN and UP included, as the reference for the next MOVE.
        downX = ev.getX();
        downY = ev.getY();
    }

    private void resetLayoutFrozen(MotionEvent ev) {
        if (inputView != null) {
            // An unfreeze is posted, 500 ms later, only when the input bar reports it handled the
            // touch and the list is frozen.
            boolean handled = inputView.handleOutsideTouch(ev);
            if (handled && mRecyclerView.isLayoutFrozen()) {
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        mRecyclerView.setLayoutFrozen(false);
                    }
                }, 500);
            }
        }
    }

    @Override
    public void showContentLayout() {
        // Each load hides the content and shows it again, which takes the focus from the comment field.
        boolean typing = inputView.getEditText().hasFocus();
        super.showContentLayout();
        if (typing) {
            // Focus returns only if the field had it before the base class redrew the layout.
            inputView.getEditText().requestFocus();
        }
    }

    @Override
    public void showEmptyLayout() {
        super.showEmptyLayout();
        // Following with showContentLayout sends empty results through the same focus restore.
        showContentLayout();
    }

    public void onEventMainThread(EventAccountLogin event) {
        // Login and logout both reload through the presenter's initData.
        mPresenter.initData();
    }

    public void onEventMainThread(EventAccountLoginOut event) {
        mPresenter.initData();
    }

    /**
     * Receives the comment count passed to setCommentCount.
     */
    public interface PositionListener {
        void onCommentCount(int commentCount);
    }

    /**
     * Optional listener used by the keyboard callback and onMoreClick, each checking for null.
     */
    private InputCommentReplyView.SoftInputListener softInputListener;

    public void setSoftInputListener(InputCommentReplyView.SoftInputListener softInputListener) {
        this.softInputListener = softInputListener;
    }
}
