/*
 * Base for the comment list presenters. It keeps the moment uuid, an insert position and a running
 * review count, and posts new comments and replies over HTTP while a loading dialog shows in the
 * given context. A posted comment is inserted into mData at insertIndex and the count is bumped.
 * MomentUpdate and CommentNumEvent then go out on the event bus, and the list is redrawn through
 * fillDataList. A posted reply is appended to its comment's own reply list, and the caller's
 * DoneCallback runs. setMomentUuid must be called before postComment, because both the request and
 * the events carry that uuid.
 */
package com.veltavio.zenraren.comment.presenter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.utils.EventBusUtils;

import com.veltavio.base.mvp.interf.ILoadListView;
import com.veltavio.base.mvp.presenter.AbsListPresenter;
import com.veltavio.common.callback2.GsonLoadingCallback;
import com.veltavio.common.account.UserAccountInfo;
import com.veltavio.common.config.MomentApi;
import com.veltavio.common.event.CommentNumEvent;
import com.veltavio.common.model.moment.Comment;
import com.veltavio.common.model.moment.Moment;
import com.veltavio.common.model.moment.Reply;
import com.veltavio.zenraren.comment.contract.CommentActionContract;
import com.veltavio.zenraren.comment.contract.DoneCallback;
import com.veltavio.zenraren.comment.event.CommentUpdate;
import com.veltavio.zenraren.comment.event.MomentUpdate;
import com.veltavio.zenraren.comment.model.ReviewNum;

/**
 * <p>描述：评论基础presenter</p>
 */
public abstract class BaseCommentPresenter<T> extends AbsListPresenter<T> implements CommentActionContract.CommentActionPresenter<T> {
    /**
     * Position in mData where a newly posted comment goes. 0 puts it at the top, so a list that
     * begins with other rows needs a larger index to keep the comment below them.
     */
    int insertIndex = 0;
    String momentUuid;
    /**
     * Starts at zero; subclasses set it from the server's total, and each posted comment bumps it
     * through add.
     */
    protected ReviewNum reviewNum = new ReviewNum(0);
    /**
     * Read here only to show the loading dialog for post requests; setContext can swap it.
     */
    Context context;

    public BaseCommentPresenter(ILoadListView baseView, Context context) {
        super(baseView);
        this.context = context;
    }

    public void setInsertIndex(int insertIndex) {
        this.insertIndex = insertIndex;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setMomentUuid(String momentUuid) {
        this.momentUuid = momentUuid;
    }

    @Override
    public void postComment(final String content) {
        OkHttpUtils.post(MomentApi.addReviewUrl)
                .params("ticket_id", UserAccountInfo.getInstance().getTicketId())
                .params("content", content)
                .params("moment_uuid", momentUuid)
                .execute(new GsonLoadingCallback<Comment>() {
                    @Override
                    public void onSuccess(boolean cache, @Nullable Comment object, @NonNull IResponseInfo info) {
                        // Delegates to onCommentPosted. Nothing in this class changes the list or
                        // the count on a failed post.
                        onCommentPosted(cache, object, info);
                    }

                    public void onCommentPosted(boolean cache, @Nullable final Comment record, @NonNull IResponseInfo info) {
                        // insertIndex must lie between 0 and mData's size, or add throws
                        // IndexOutOfBoundsException.
                        mData.add(insertIndex, record);
                        reviewNum.add();

                        // A bare Moment with only the uuid set, so the MomentUpdate event
                        // identifies the moment by uuid alone.
                        Moment moment = new Moment();
                        moment.setMomentUuid(momentUuid);

                        EventBusUtils.post(new MomentUpdate(moment, false, true));
                        // Concatenating with an empty string turns the int count into its decimal
                        // text for the event.
                        EventBusUtils.post(new CommentNumEvent(moment.getMomentUuid(), "" + reviewNum.getNum()));

                        // Called with null because no page was fetched. Subclass overrides of
                        // fillDataList use this call to push the new count to the view or the
                        // event bus.
                        BaseCommentPresenter.this.fillDataList(null);
                    }
                }.showLoading(context));
    }

    @Override
    public void postReplyTo(final Comment comment, final DoneCallback callback, final String content, final String replyAccountId) {
        // Sends at_account_uuid to name the target account. Unlike postReply, no CommentUpdate
        // event is posted here, so only the caller learns of the reply, through its callback.
        OkHttpUtils.post(MomentApi.addReplyUrl)
                .params("ticket_id", UserAccountInfo.getInstance().getTicketId())
                .params("review_uuid", comment.getReviewUuid())
                .params("content", content)
                .params("at_account_uuid", replyAccountId)
                .execute(new GsonLoadingCallback<Reply>() {
                    @Override
                    public void onSuccess(boolean cache, @Nullable Reply object, @NonNull IResponseInfo info) {
                        onReplyPosted(cache, object, info);
                    }

                    public void onReplyPosted(boolean cache, @Nullable final Reply reply, @NonNull IResponseInfo info) {
                        // Mutates the caller's Comment in place; getReplyList must return a
                        // non-null list, or this line throws.
                        comment.getReplyList().add(reply);
                        callback.onDone();
                    }
                }.showLoading(context));
    }

    @Override
    public void postReply(final Comment comment, final DoneCallback callback, final String content) {

        // Same endpoint as postReplyTo, but without at_account_uuid.
        OkHttpUtils.post(MomentApi.addReplyUrl)
                .params("ticket_id", UserAccountInfo.getInstance().getTicketId())
                .params("review_uuid", comment.getReviewUuid())
                .params("content", content)
                .execute(new GsonLoadingCallback<Reply>() {
                    @Override
                    public void onSuccess(boolean cache, @Nullable Reply object, @NonNull IResponseInfo info) {
                        onReplyPosted(cache, object, info);
                    }

                    public void onReplyPosted(boolean cache, @Nullable final Reply reply, @NonNull IResponseInfo info) {
                        comment.getReplyList().add(reply);
                        // Announces the changed comment on the event bus before the caller's
                        // callback runs.
                        EventBusUtils.post(new CommentUpdate(comment, false));
                        callback.onDone();
                    }
                }.showLoading(context));
    }
}
