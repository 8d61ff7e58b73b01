/*
 * Shows VideoReviewBean items in a multi-type RecyclerView as review rows and handles taps on
 * them. A tap can open the author's profile, toggle a like, delete the user's own review, or ask
 * the ReplyListener to start a reply. VideoReviewBinder inflates each row and gives its holder the
 * reply listener, the list's adapter and the TypedListView callback. VideoViewHolder.bind fills
 * the views from the bean and keeps it as the current review, which the click handlers then read
 * and update. A like is shown at once and sent to the server afterwards. A deletion removes the
 * bean from the adapter only after the server reports success.
 */
package com.veltavio.zenraren.video.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.GsonCallBack;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.utils.DateUtils;
import cn.evterix.lib.utils.EventBusUtils;
import cn.evterix.lib.utils.StringUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ToastUtils;
import com.zenraren.base.url.VideoApiUrls;
import com.zenraren.base.util.DialogHelper;
import com.veltavio.base.helper.BaseAccountHelper;
import com.veltavio.base.widget.fresco.AvatarDraweeView;
import com.veltavio.common.account.UserAccountInfo;
import com.veltavio.common.callback2.LoadingCallback;
import com.veltavio.common.config.MomentApi;
import com.veltavio.common.event.ReviewLikeEvent;
import com.veltavio.common.model.VideoReviewBean;
import com.veltavio.common.route.UserRouter;
import com.veltavio.zenraren.video.R;
import com.veltavio.zenraren.video.contract.TypedListContract.TypedListView;
import com.veltavio.zenraren.video.listener.ReplyListener;

import me.drakeet.multitype.BaseMultiTypeAdapter;
import me.drakeet.multitype.ItemViewBinder;

/**
 * ...通用评论列表项适配器...
 */

public class VideoReviewBinder extends ItemViewBinder {
    /**
     * Both listeners are handed to each holder when it is created; reviewListener is read at that
     * moment, so holders created before setReviewListener keep the value it had then.
     */
    ReplyListener replyListener;
    TypedListView reviewListener;

    /**
     * 创建
     *
     * @param replyListener  回复
     */
    public VideoReviewBinder(ReplyListener replyListener) {
        this.replyListener = replyListener;
    }

    public void setReviewListener(TypedListView reviewListener){
        this.reviewListener = reviewListener;
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        bindViewHolder((VideoViewHolder) holder, (VideoReviewBean) item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        return createViewHolder(layoutInflater, viewGroup);
    }

    @NonNull
    protected VideoViewHolder createViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View root = layoutInflater.inflate(R.layout.video_detail_review_item, viewGroup, false);
        // Requires viewGroup to be the RecyclerView itself with a BaseMultiTypeAdapter attached,
        // otherwise the casts throw; holders keep this adapter to remove deleted reviews from its
        // item list.
        BaseMultiTypeAdapter adapter = (BaseMultiTypeAdapter) ((RecyclerView) viewGroup).getAdapter();
        return new VideoViewHolder(root, replyListener, adapter, reviewListener);
    }

    protected void bindViewHolder(@NonNull VideoViewHolder viewHolder, @NonNull VideoReviewBean videoReviewBean) {
        viewHolder.bind(videoReviewBean);
    }

    public static class VideoViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.imgReviewAvatar)
        AvatarDraweeView mImgReviewAvatar;
        @BindView(R.id.tvReviewNickName)
        TextView mTvReviewNickName;
        @BindView(R.id.tvReviewTime)
        TextView mTvReviewTime;
        @BindView(R.id.tvReviewLike)
        TextView mTvReviewLike;
        @BindView(R.id.tvReviewContent)
        TextView mTvReviewContent;
        @BindView(R.id.llCite)
        LinearLayout mLlCite;
        @BindView(R.id.tvReviewCiteNickName)
        TextView mTvReviewCiteNickName;
        @BindView(R.id.tvReviewCiteContent)
        TextView mTvReviewCiteContent;
        @BindView(R.id.tvReviewTitle)
        TextView tvReviewTitle;
        /**
         * context is used to resolve colors in bind; review is the bean from the latest bind, and
         * all click handlers and request callbacks act on it.
         */
        Context context;
        VideoReviewBean review;
        ReplyListener replyListener;
        BaseMultiTypeAdapter adapter;
        TypedListView listener;

        public VideoViewHolder(View root, ReplyListener replyListener, BaseMultiTypeAdapter adapter, TypedListView listener) {
            super(root);
            context = root.getContext();
            // Fills the @BindView fields and wires onViewClicked for the ids in @OnClick; the
            // views are usable only after this call.
            ButterKnife.bind(this, root);
            this.replyListener = replyListener;
            this.adapter = adapter;
            this.listener = listener;
        }

        public void bind(VideoReviewBean review) {
            this.review = review;
            // Empty title hides the header; a title equal to the literal below gets the hot
            // background with color c2, and any other non-empty title gets the new-review style.
            if (StringUtils.isEmpty(review.getReviewTitle())) {
                tvReviewTitle.setVisibility(View.GONE);
            } else {
                tvReviewTitle.setVisibility(View.VISIBLE);
                tvReviewTitle.setText(review.getReviewTitle());
                if ("热门评论".equals(review.getReviewTitle())) {
                    tvReviewTitle.setBackgroundResource(R.drawable.video_review_title_hot_bg);
                    tvReviewTitle.setTextColor(context.getResources().getColor(R.color.c2));
                } else {
                    tvReviewTitle.setBackgroundResource(R.drawable.video_review_title_new_bg);
                    tvReviewTitle.setTextColor(context.getResources().getColor(R.color.review_new_title_text));
                }
            }
            mImgReviewAvatar.setImageFromUrl(review.getAvatar());
            mTvReviewNickName.setText(review.getNickname());

            // createTime is turned into relative text by DateUtils, so the label depends on when
            // the row is bound.
            mTvReviewTime.setText(DateUtils.describeTimeSinceWeeks(review.getCreateTime()));

            // A count of exactly "0" leaves the label blank; any other string, such as "12", is
            // shown as is, matching how toggleLike formats the count.
            if ("0".equals(review.getLikeNum())) {
                mTvReviewLike.setText("");
            } else {
                mTvReviewLike.setText(review.getLikeNum());
            }

            // The selected state marks whether the current user has liked the review; toggleLike
            // reads it back to decide between add and cancel.
            mTvReviewLike.setSelected(review.isHasLike());
            mTvReviewContent.setText(review.getContent());
            // A deleted quoted review shows the cite box with its nickname hidden and placeholder
            // text; otherwise the box appears only when there is quote content.
            if ("1".equals(review.getAtReviewDel())) {
                mLlCite.setVisibility(View.VISIBLE);
                mTvReviewCiteNickName.setVisibility(View.GONE);
                mTvReviewCiteContent.setText("该评论已被删除");
            } else {
                if (StringUtils.isEmpty(review.getQuoteContent())) {
                    mLlCite.setVisibility(View.GONE);
                } else {
                    mLlCite.setVisibility(View.VISIBLE);
                    mTvReviewCiteNickName.setVisibility(View.VISIBLE);
                    mTvReviewCiteNickName.setText(review.getAtNickname());
                    mTvReviewCiteContent.setText(review.getQuoteContent());
                }
            }
        }

        @OnClick({R.id.imgReviewAvatar, R.id.tvReviewNickName, R.id.tvReviewLike, R.id.tvReviewContent, R.id.llCite})
        public void onViewClicked(final View view) {
            // Avatar and nickname taps both open the author's profile; a tap on the content
            // deletes or replies depending on who wrote the review.
            int id = view.getId();
            if (id == R.id.imgReviewAvatar) {
                UserRouter.openPersonalHomeTab(review.getAccountUuid());
            } else if (id == R.id.tvReviewNickName) {
                UserRouter.openPersonalHomeTab(review.getAccountUuid());
            } else if (id == R.id.tvReviewLike) {
                toggleLike(view);
            } else if (id == R.id.tvReviewContent) {
                // Own review, where the author uuid equals the signed-in account id, brings up a
                // delete confirmation; anyone else's review is passed to replyListener when one
                // was given.
                if (review.getAccountUuid().equals(UserAccountInfo.getInstance().getAccountId())) {
                    DialogHelper.showConfirmDialog(view.getContext(), "删除这条评论", "删除", new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            deleteReview(view);
                            dialog.dismiss();
                        }
                    }, "取消", new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                        }
                    });
                } else {
                    if (replyListener != null && review != null) {
                        replyListener.onReply(review);
                    }
                }
            } else if (id == R.id.llCite) {
            }
        }

        private void deleteReview(final View view) {
            // Without a login the user is routed to sign in and no request is sent.
            if (!UserAccountInfo.isUserLogined()) {
                UserRouter.loginWithTicketCheck(false);
                return;
            }
            LoadingCallback<Object> callBack = new LoadingCallback() {

                @Override
                public void onSuccess(boolean b, @Nullable Object o, @NonNull IResponseInfo iResponseInfo) {
                    // Prefers the server's alert message and falls back to a fixed success text
                    // when that message is empty.
                    ToastUtils.showLong(StringUtils.isNotEmpty(iResponseInfo.getAlertMsg()) ? iResponseInfo.getAlertMsg() : "删除成功");
                    if (adapter != null) {
                        // Removing by object identity or equality from the adapter's list, then a
                        // full refresh; the deleted-review callback runs only when something was
                        // actually removed.
                        if (adapter.getItems().remove(review)) {
                            adapter.notifyDataSetChanged();
                            listener.onReviewDeleted();
                        }
                    }
                }

                @Override
                public void onFailure(boolean b, @NonNull IResponseInfo iResponseInfo) {
                    // No failure toast when the response reports an expired ticket.
                    if (!iResponseInfo.isResponseTicketExpire()) {
                        ToastUtils.showLong("删除失败");
                    }
                }
            };

            OkHttpUtils.post(MomentApi.delReviewUrl)
                    .params("ticket_id", BaseAccountHelper.getInstance().getTicketId())
                    .params("review_uuid", review.getReviewUuid())
                    .execute(callBack.showLoading(view.getContext()));
        }

        private void toggleLike(final View v) {
            if (!UserAccountInfo.isUserLogined()) {
                UserRouter.loginWithTicketCheck(false);
                return;
            }
            // The new state goes onto the view and the bean before the request; the failure
            // callback below leaves both unchanged.
            boolean liked = !v.isSelected();
            v.setSelected(liked);

            TextView tv = (TextView) v;
            String numStr = tv.getText().toString();
            // The count is parsed from the label, so an empty label counts as zero. Liking 5 shows
            // 6; unliking 6 shows 5; unliking to 0 shows an empty label, as bind does.
            int likeNum = StringUtils.toInt(numStr);
            Object likeText;
            if (liked) {
                ++likeNum;
                likeText = likeNum;
            } else {
                // Any count of 1 or less, including a blank or non-numeric label, ends up at 0
                // with an empty label.
                if (likeNum > 1) {
                    --likeNum;
                    likeText = likeNum;
                } else {
                    likeNum = 0;
                    likeText = "";
                }
            }

            tv.setText(String.valueOf(likeText));
            // Updating the bean as well keeps the toggled state when the row is rebound after
            // scrolling; hasLike is stored as "1" or "0".
            review.setHasLike(liked ? "1" : "0");
            review.setLikeNum(String.valueOf(likeNum));
            OkHttpUtils.post(VideoApiUrls.updateLikeNumUrl)
                    .params("ticket_id", BaseAccountHelper.getInstance().getTicketId())
                    .params("review_uuid", review.getReviewUuid())
                    .params("type", liked ? "add" : "cancel")
                    .execute(new GsonCallBack<Object>() {

                        @Override
                        public void onSuccess(boolean b, @Nullable Object o, @NonNull IResponseInfo iResponseInfo) {
                            // ReviewLikeEvent is posted only when this holder sits at adapter
                            // position 0 and an adapter was supplied.
                            if (adapter != null && getAdapterPosition() == 0) {
                                EventBusUtils.post(new ReviewLikeEvent());
                            }
                        }

                        @Override
                        public void onFailure(boolean b, @NonNull IResponseInfo iResponseInfo) {

                        }
                    });
        }
    }
}
