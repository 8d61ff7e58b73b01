/*
 * Shows a moment's comments in a list widget backed by CommentCountPresenterImpl and a
 * CommentAdapter registered for Comment items. setMoment hands the moment to the adapter and the
 * presenter, then runs the base initData, which this class's own initData override leaves empty.
 * Event-bus handlers route CommentEvent to the presenter's post calls and apply CommentUpdate
 * through MomentItemBinder. They also remove deleted replies from the comment last opened through
 * onMoreClick. Count changes go out as CommentCountEvent and MomentReviewCountEvent posts.
 * setOnReplyCommentListener and setMoment use replyAdapter, which registerItem creates, and
 * setMoment and setWindowToken use presenter, which initPresenter assigns, so those two must run
 * first.
 */
package com.veltavio.zenraren.comment.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;

import cn.evterix.lib.utils.EventBusUtils;

import com.veltavio.base.mvp.widget.MVPWidget;
import com.veltavio.common.event.MomentReviewCountEvent;
import com.veltavio.common.model.moment.Comment;
import com.veltavio.common.model.moment.Moment;
import com.veltavio.common.model.moment.Reply;
import com.veltavio.common.route.MomentRouter;
import com.veltavio.zenraren.comment.adapter.CommentAdapter;
import com.veltavio.zenraren.comment.adapter.ShowMoreViewBinder;
import com.veltavio.zenraren.comment.callback.CommentCallback;
import com.veltavio.zenraren.comment.contract.CommentCountContract;
import com.veltavio.zenraren.comment.presenter.CommentCountPresenterImpl;
import com.veltavio.zenraren.comment.event.CommentCountEvent;
import com.veltavio.zenraren.comment.event.CommentEvent;
import com.veltavio.zenraren.comment.event.CommentUpdate;
import com.veltavio.zenraren.comment.event.EventCommentUpdate;
import com.veltavio.zenraren.comment.event.MomentUpdate;
import com.veltavio.zenraren.comment.helper.MomentItemBinder;

import me.drakeet.multitype.BaseMultiTypeAdapter;

public class CommentReplyIView extends MVPWidget<CommentCountPresenterImpl> implements
        ShowMoreViewBinder.OnMoreClickListener, CommentCountContract.CommentCountView {
    Moment moment;
    CommentAdapter replyAdapter;
    CommentCountPresenterImpl presenter;
    CommentCallback replyListener;
    /**
     * Set by finishLoadMore so that the next notifyDataSetChanged keeps the scroll position. It is
     * cleared after every notify.
     */
    boolean skipNextScroll;
    private Activity activity;
    /**
     * The comment and row position remembered by onMoreClick, so that a later EventCommentUpdate
     * can be matched against them.
     */
    private Comment comment;
    private int commentPosition;

    public CommentReplyIView(@NonNull Context context) {
        super(context);
    }

    public CommentReplyIView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentReplyIView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResId() {
        return super.getLayoutResId();
    }

    @Override
    protected void initPresenter() {
        mPresenter = new CommentCountPresenterImpl(this, getContext());
        // presenter mirrors mPresenter and is the reference the rest of this class uses.
        presenter = mPresenter;
        // If no moment has been set yet, the uuid is passed later by setMoment.
        if (null != moment) {
            presenter.setMomentUuid(moment.getMomentUuid());
        }
    }

    @Override
    protected void onBeforeSetContentView() {

        // The guard stops a second subscription when content is set up again.
        if (!EventBusUtils.isRegistered(this)) {
            EventBusUtils.register(this);
        }
        super.onBeforeSetContentView();
    }

    /**
     * Picks one presenter call per event kind. A reply-to-reply also passes the target reply's
     * account uuid. An event with none of the three flags set does nothing.
     */
    public void onEventMainThread(CommentEvent event) {
        if (event.isComment()) {
            presenter.postComment(event.getContent());
        } else if (event.isReply()) {
            presenter.postReply(event.getComment(), event.getDoneCallback(), event.getContent());
        } else if (event.isReply2Reply()) {
            presenter.postReplyTo(event.getComment(), event.getDoneCallback(), event.getContent(), event.getReply().getAccountUuid());
        }
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // A plain refresh jumps to the top. A refresh that follows load-more keeps the user's
        // place.
        if (!skipNextScroll) {
            mRecyclerView.scrollToPosition(0);
        }
        skipNextScroll = false;
    }

    @Override
    public void finishLoadMore(boolean haveMore) {
        super.finishLoadMore(haveMore);
        skipNextScroll = true;
    }

    @Override
    public void init() {
        super.init();
    }

    public void onEventMainThread(CommentUpdate event) {
        MomentItemBinder.applyCommentUpdate(event, mPresenter, mAdapter);
        mPresenter.checkData();
    }

    @Override
    protected void registerItem(BaseMultiTypeAdapter adapter) {

        // replyListener may still be null here. setOnReplyCommentListener replaces it on the
        // adapter later.
        replyAdapter = new CommentAdapter(replyListener);
        adapter.registerType(Comment.class, replyAdapter);
        replyAdapter.setOnMoreClickListener(this);
        // Each time the adapter reports empty, the moment's review count drops by one, and both
        // the moment and its new count (as a string) are broadcast.
        replyAdapter.setEmptyListener(new CommentAdapter.OnEmptyListener() {
            @Override
            public void onEmpty() {
                moment.reviewReduce();
                EventBusUtils.post(new MomentUpdate(moment, false));
                EventBusUtils.post(new MomentReviewCountEvent(moment.getMomentUuid(), moment.getReviewNum() + ""));
            }
        });

    }

    public void setOnReplyCommentListener(CommentCallback listener) {
        replyListener = listener;
        replyAdapter.setOnReplyCommentListener(listener);

    }

    @Override
    public void initData() {

    }

    @Override
    public void setMoment(Moment moment) {
        this.moment = moment;
        replyAdapter.setMoment(moment);
        presenter.setMomentUuid(moment.getMomentUuid());
        super.initData();
    }

    @Override
    public void setNum(int num) {
        // The count is broadcast as a string. CommentReplyTitleView puts it in its title.
        EventBusUtils.post(new CommentCountEvent(num + ""));
    }

    @Override
    public void setLoadMore(boolean enable) {
        mRefreshLayout.setEnableLoadMore(isLoadMoreEnable());
    }

    public void registerEvents() {
        EventBusUtils.register(this);
    }

    public void unregisterEvents() {
        EventBusUtils.unregister(this);
    }

    public void setWindowToken(Activity activity) {
        this.activity = activity;
        // From here on, the presenter uses the Activity in place of the context it was built with.
        presenter.setContext(activity);
    }

    @Override
    public void onMoreClick(Moment moment, Comment comment, int position) {
        // Kept so that replies deleted on the details screen can be removed from this same comment
        // object.
        this.comment = comment;
        this.commentPosition = position;
        MomentRouter.openCommentDetailsForMoment(getContext(), moment, comment.getReviewUuid(), comment.getAccountUuid());
    }

    public void onEventMainThread(EventCommentUpdate event) {

        // Acts only when the event has a reply and names the same review uuid as the remembered
        // comment.
        if (comment != null && event != null && event.getComment() != null && TextUtils.equals(comment.getReviewUuid(), event.getComment().getReviewUuid()) && event.getReply() != null) {

            // type 2: a reply was deleted
            if (EventCommentUpdate.OperationType.REPLY_REMOVE == event.getType()) {
                // Removes the first reply whose uuid matches, then stops searching.
                for (int i = 0; i < comment.getReplyList().size(); i++) {
                    Reply reply = comment.getReplyList().get(i);
                    if (TextUtils.equals(reply.getReplyUuid(), event.getReply().getReplyUuid())) {
                        comment.getReplyList().remove(i);
                        break;
                    }
                }
            }
            // The remembered row is redrawn for every matching event, not only for removals.
            mAdapter.notifyItemChanged(commentPosition);
        }
    }


}
