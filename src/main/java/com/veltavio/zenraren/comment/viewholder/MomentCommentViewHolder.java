/*
 * Holds one comment row: avatar, time, a styled nickname with a gender icon and the content, and a
 * nested RecyclerView of replies. When collapseReplies is set and more replies remain, the nested
 * list shows three replies plus a ShowMore row. A click on the content leads to login, to a
 * confirmed delete of the user's own comment, or to the reply callback. Afterward, the replies or
 * the counters in the outer adapter are refreshed. bind() gives the current comment to the
 * show-more binder, the ReplyHandler, and the view tags. Later clicks and callbacks all read the
 * comment from those places.
 */
package com.veltavio.zenraren.comment.viewholder;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.okhttp.request.PostRequest;
import cn.evterix.lib.utils.DateUtils;
import cn.evterix.lib.utils.EventBusUtils;
import cn.evterix.lib.utils.UrlUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evmeza.comment.R;
import com.veltavio.base.widget.fresco.AvatarDraweeView;
import com.veltavio.common.callback2.GsonLoadingCallback;
import com.veltavio.common.account.HostConfig;
import com.veltavio.common.account.UserAccountInfo;
import com.veltavio.common.config.MomentApi;
import com.veltavio.common.model.moment.Comment;
import com.veltavio.common.model.moment.Moment;
import com.veltavio.common.model.moment.Reply;
import com.veltavio.common.route.UserRouter;
import com.veltavio.zenraren.comment.adapter.CommentAdapter;
import com.veltavio.zenraren.comment.adapter.ReplyViewBinder;
import com.veltavio.zenraren.comment.adapter.ShowMoreViewBinder;
import com.veltavio.zenraren.comment.callback.CommentCallback;
import com.veltavio.zenraren.comment.contract.DoneCallback;
import com.veltavio.zenraren.comment.event.CommentCountEvent;
import com.veltavio.zenraren.comment.event.CommentUpdate;
import com.veltavio.zenraren.comment.event.EventCommentUpdate;
import com.veltavio.zenraren.comment.event.MomentUpdate;
import com.veltavio.zenraren.comment.model.ReviewNum;
import com.veltavio.zenraren.comment.model.ShowMore;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.BaseMultiTypeAdapter;

public class MomentCommentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * Reused list that is cleared and refilled whenever the replies are shown collapsed.
     */
    List<Object> collapsedItems = new ArrayList<>();
    AvatarDraweeView avatarView;
    TextView timeView;
    TextView contentView;
    RecyclerView repliesView;
    ShowMoreViewBinder binder;
    BaseMultiTypeAdapter replyAdapter;
    /**
     * Receives click and delete actions from the nested reply rows for the comment bound last.
     */
    ReplyHandler replyHandler;

    private Moment moment;
    private boolean collapseReplies;
    private boolean replyClickDisabled;
    private CommentAdapter.OnEmptyListener commentListener;
    private ShowMoreViewBinder.OnMoreClickListener binderListener;
    private CommentCallback replyCallback;
    private ClickableSpan clickableSpan;
    /**
     * The outer adapter that holds this row. Deletes and refreshes are applied to its item list.
     */
    private BaseMultiTypeAdapter adapter;


    public MomentCommentViewHolder(View itemView, Moment moment, boolean collapseReplies, boolean replyDisabled, ShowMoreViewBinder.OnMoreClickListener listener, CommentCallback replyCallback, CommentAdapter.OnEmptyListener emptyListener, BaseMultiTypeAdapter adapter) {
        super(itemView);
        this.moment = moment;
        this.collapseReplies = collapseReplies;
        this.replyClickDisabled = replyDisabled;
        this.binderListener = listener;
        this.replyCallback = replyCallback;
        this.commentListener = emptyListener;

        avatarView = (AvatarDraweeView) itemView.findViewById(R.id.ivAvatar);
        timeView = (TextView) itemView.findViewById(R.id.tvTime);
        contentView = (TextView) itemView.findViewById(R.id.tvContent);
        repliesView = (RecyclerView) itemView.findViewById(R.id.rvComment);

        // onClick tells these views apart by id.
        avatarView.setOnClickListener(this);
        timeView.setOnClickListener(this);
        contentView.setOnClickListener(this);

        this.adapter = adapter;


        // Reply rows and the ShowMore row share one nested adapter, each with its own binder.
        replyHandler = new ReplyHandler();
        replyAdapter = new BaseMultiTypeAdapter();
        ReplyViewBinder showReplyBinder = new ReplyViewBinder(itemView.getContext(), replyHandler);
        replyAdapter.registerType(Reply.class, showReplyBinder);

        binder = new ShowMoreViewBinder(this.moment, getAdapterPosition());
        binder.setListener(binderListener);
        replyAdapter.registerType(ShowMore.class, binder);

        LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        repliesView.setLayoutManager(layoutManager);
        // The number of replies changes from bind to bind, so the nested list's size follows its
        // content.
        repliesView.setHasFixedSize(false);
        repliesView.setAdapter(replyAdapter);
    }

    public void bind(Comment comment) {
        // The same Comment goes to the show-more binder, the reply handler, and the three tags
        // read by onClick.
        binder.setComment(comment);
        replyHandler.setComment(comment);
        avatarView.setTag(comment);
        timeView.setTag(comment);
        contentView.setTag(comment);
        // The avatar path is joined onto the configured host to form the image URL.
        avatarView.setImageFromUrl(UrlUtils.joinHost(HostConfig.getInstance().getPpHost(), comment.getAvatar()));
        timeView.setText(DateUtils.formatMillisSecond(comment.getCreateTime()));

        // Builds a bold nickname, then a gender icon (resource 0 when neither isMan nor isWoman is
        // true), then a space, then the content in a lighter colour, all at size 14.
        SpanUtils contentSpanUtils = new SpanUtils()
                .append(comment.getNickname())
                .setBold()
                .setForegroundColor(contentView.getResources().getColor(R.color.g_alpha_87))
                .setFontSize(14, true)
                .appendImage(comment.isMan() ? R.drawable.user_ic_12_male : comment.isWoman() ? R.drawable.user_ic_12_female : 0, SpanUtils.ALIGN_CENTER)
                .append(" ")
                .append(comment.getContent())
                .setForegroundColor(contentView.getResources().getColor(R.color.g_alpha_60))
                .setFontSize(14, true);

        SpannableStringBuilder contentSpan = contentSpanUtils.create();
        contentView.setText(contentSpan);


        // A comment with no replies, or a null reply list, hides the nested list.
        if (comment.getReplyList() == null || comment.getReplyList().isEmpty()) {
            repliesView.setVisibility(View.GONE);

        } else {
            repliesView.setVisibility(View.VISIBLE);
            boolean hasMore = comment.hasRemain();
            // when collapsed, show the first three replies followed by a "show more" entry
            if (collapseReplies && hasMore) {
                collapsedItems.clear();
                collapsedItems.addAll(comment.getReplyList().subList(0, 3));
                collapsedItems.add(new ShowMore());
                replyAdapter.setItems(collapsedItems);
            } else {
                replyAdapter.setItems(comment.getReplyList());
            }
            // setItems replaces the list, so a full refresh is needed to redraw it.
            replyAdapter.notifyDataSetChanged();
        }
        // Applied again on each bind, so the disabled flag overrides the listener set in the
        // constructor.
        contentView.setOnClickListener(replyClickDisabled ? null : this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Each branch reads the Comment that bind() stored as the view's tag. A null tag means no
        // comment is bound, and the click is ignored.
        int id = v.getId();
        if (id == R.id.ivAvatar) {
            Comment comment = (Comment) v.getTag();
            if (comment != null) {
                UserRouter.openPersonalHomeTab(comment.getAccountUuid());
            }

        } else if (id == R.id.tvName) {
            Comment comment = (Comment) v.getTag();
            if (comment != null) {
                UserRouter.openPersonalHomeTab(comment.getAccountUuid());
            }
        } else if (id == R.id.tvDesc) {
            Comment comment = (Comment) v.getTag();
            if (comment != null) {
                UserRouter.openPersonalHomeTab(comment.getAccountUuid());
            }
        } else if (id == R.id.tvContent) {
            Comment comment = (Comment) v.getTag();
            if (comment != null) {
                onCommentTextClicked(comment);
            }
        }
    }

    /**
     * Three cases: a logged-out user goes to login, the author of the comment is offered deletion,
     * and anyone else is handed to replyCallback to reply.
     */
    private void onCommentTextClicked(final Comment comment) {
        // A comment without an account id is ignored, which also keeps the equals call below from
        // running on null.
        if (comment.getAccountUuid() == null) {
            return;
        }

        if (!UserAccountInfo.isUserLogined()) {
            UserRouter.loginWithTicketCheck(false);

        } else if (comment.getAccountUuid().equals(UserAccountInfo.getInstance().getAccountId())) {
            // The dialog cannot be cancelled, so only its buttons close it. Only the positive
            // button triggers the server delete.
            new MaterialDialog.Builder(itemView.getContext()).theme(Theme.LIGHT)
                    .content("确定删除该条评论吗？")
                    .positiveText("确认")
                    .negativeText("取消")
                    .positiveColorRes(R.color.c1_1)
                    .negativeColorRes(R.color.c1_1)
                    .cancelable(false)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            deleteComment(comment);
                        }
                    }).onNegative(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    dialog.dismiss();
                }
            }).show();
        } else {
            // Without a callback, a click on someone else's comment does nothing.
            if (replyCallback != null) {
                replyCallback.onCommentClick(comment, new DoneCallback() {
                    @Override
                    public void onDone() {
                        // The reply list is rebuilt with the same collapse rule as bind(), once
                        // the new reply has been added to the comment.
                        boolean hasMore = comment.hasRemain();
                        if (collapseReplies && hasMore) {
                            collapsedItems.clear();
                            collapsedItems.addAll(comment.getReplyList().subList(0, 3));
                            collapsedItems.add(new ShowMore());
                            replyAdapter.setItems(collapsedItems);
                        } else {
                            replyAdapter.setItems(comment.getReplyList());
                        }
                        replyAdapter.notifyDataSetChanged();
                        // The outer row is redrawn as well, because the comment's height may
                        // change.
                        adapter.notifyItemChanged(getAdapterPosition());
                    }
                });
            }
        }

    }

    /**
     * Posts the review uuid and the user's ticket. The outer list is changed only in the success
     * callback.
     */
    private void deleteComment(Comment comment) {
        PostRequest deleteReview = OkHttpUtils.post(MomentApi.delReviewUrl)
                .params("review_uuid", comment.getReviewUuid())
                .params("ticket_id", UserAccountInfo.getInstance().getTicketId());
        deleteReview.execute(new GsonLoadingCallback<Object>() {
            @Override
            public void onSuccess(boolean isSuccess, @Nullable Object data, @NonNull IResponseInfo responseInfo) {
                ToastUtils.showLong("删除成功");
                // Walks the outer list until it reaches the first ReviewNum and decrements it.
                // Every Moment before that point is decremented, broadcast, and redrawn. For
                // example, with items [Moment, ReviewNum, Comment], both counts drop by one and
                // the loop stops at index 1.
                for (int i = 0; i < adapter.getItems().size(); i++) {
                    Object item = adapter.getItems().get(i);
                    if (item instanceof ReviewNum) {
                        ((ReviewNum) item).reduce();
                        adapter.notifyItemChanged(i);
                        break;

                    } else if (item instanceof Moment) {
                        ((Moment) item).reviewReduce();
                        EventBusUtils.post(new MomentUpdate((Moment) item, false, false));
                        adapter.notifyItemChanged(i);
                    }

                }
                // onEmpty is called after every successful delete, whether or not the list is now
                // empty.
                if (commentListener != null) {
                    commentListener.onEmpty();
                }
                // The posted count is the size of the outer list after removal, counting every
                // item type in it.
                adapter.getItems().remove(getAdapterPosition());
                EventBusUtils.post(new CommentCountEvent(adapter.getItems().size()));
                // getAdapterPosition still reports the removed row here, because the adapter has
                // not yet been told of the removal.
                adapter.notifyItemRemoved(getAdapterPosition());
            }
        }.showLoading(itemView.getContext()));
    }

    /**
     * Listener for the nested reply rows. It works on the comment that bind() gave it.
     */
    private class ReplyHandler implements CommentAdapter.OnReplyActionListener {

        private Comment comment;

        public void setComment(Comment comment) {
            this.comment = comment;
        }

        @Override
        public void onReplyClick(Reply reply) {
            // After the reply is posted, onDone rebuilds the nested list, broadcasts a
            // CommentUpdate, and redraws the outer row.
            replyCallback.onReplyClick(comment, reply, new DoneCallback() {
                @Override
                public void onDone() {
                    boolean hasMore = comment.hasRemain();
                    // In this branch collapsedItems is rebuilt and handed to the adapter, as in
                    // bind().
                    if (collapseReplies && hasMore) {
                        collapsedItems.clear();
                        collapsedItems.addAll(comment.getReplyList().subList(0, 3));
                        collapsedItems.add(new ShowMore());
                        replyAdapter.setItems(collapsedItems);
                    } else {
                        replyAdapter.setItems(comment.getReplyList());
                    }
                    replyAdapter.notifyDataSetChanged();
                    // Other listeners, such as CommentReplyIView through MomentItemBinder, pick up
                    // the changed comment from this broadcast.
                    EventBusUtils.post(new CommentUpdate(comment, false));
                    adapter.notifyItemChanged(getAdapterPosition());
                }
            });
        }

        @Override
        public void onReplyDelete(Reply reply) {
            // Hides the nested list when the comment has no replies left.
            if (comment.getReplyList() == null || comment.getReplyList().isEmpty()) {
                repliesView.setVisibility(View.GONE);
            }
            EventBusUtils.post(new CommentUpdate(comment, false));
            // CommentReplyIView uses this event to drop the same reply from the comment it opened
            // through show-more.
            EventBusUtils.post(new EventCommentUpdate(comment, reply, EventCommentUpdate.OperationType.REPLY_REMOVE));
        }


    }
}
