/*
 * Holds the views of one moment card and fills them from a Moment: author, time, text, and like
 * and comment counts. It then shows one of a single sized image, a three-column image grid, a
 * video cover or no media. Views come from either a list item holder (initViews) or an Activity
 * (findViews), and one of these must run before any bind method. The follow button and like icon
 * get listeners that change the Moment object and post EventBus events. Two static helpers apply
 * MomentUpdate and CommentUpdate events to a presenter's list and tell the adapter which rows
 * changed or were removed.
 */
package com.veltavio.zenraren.comment.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.utils.DateUtils;
import cn.evterix.lib.utils.EventBusUtils;
import cn.evterix.lib.utils.StringUtils;
import cn.evterix.lib.utils.UrlUtils;
import cn.evterix.library.widget.format.CountFormatter;

import com.blankj.utilcode.util.ToastUtils;
import com.evmeza.comment.R;
import com.veltavio.base.helper.BaseAccountHelper;
import com.veltavio.base.mvp.presenter.AbsListPresenter;
import com.veltavio.base.utils.CommonViewHolder;
import com.veltavio.base.widget.fresco.AvatarDraweeView;
import com.veltavio.base.widget.fresco.BaseDraweeView;
import com.veltavio.common.account.HostConfig;
import com.veltavio.common.account.UserAccountInfo;
import com.veltavio.common.activity.Image.ImageShowActivity;
import com.veltavio.common.callback.ActionType;
import com.veltavio.common.callback.ResponseCallback;
import com.veltavio.common.event.TitledEvent;
import com.veltavio.common.model.moment.Comment;
import com.veltavio.common.model.moment.Moment;
import com.veltavio.common.route.MomentRouter;
import com.veltavio.common.route.UserRouter;
import com.veltavio.common.social.SocialActions;
import com.veltavio.common.ui.DisplayUtils;
import com.veltavio.common.upload.UploadImageInfo;
import com.veltavio.zenraren.comment.adapter.UploadImageAdapter;
import com.veltavio.zenraren.comment.event.CommentUpdate;
import com.veltavio.zenraren.comment.event.MomentUpdate;
import com.veltavio.zenraren.comment.model.ReviewNum;
import com.veltavio.zenraren.comment.utils.ItemDecoration;

import java.util.List;

import me.drakeet.multitype.BaseMultiTypeAdapter;

public class MomentItemBinder {

    /**
     * Set by initViews or findViews. It is used for resources and the grid layout manager, and it
     * is cast to Activity when video details are opened.
     */
    Context context;
    AvatarDraweeView avatarView;
    TextView nameView;
    TextView descView;
    TextView contentView;

    RecyclerView imagesView;
    BaseDraweeView mainImageView;

    FrameLayout videoContainer;
    BaseDraweeView videoCoverView;

    LinearLayout likeContainer;
    LinearLayout commentContainer;
    ImageView likeIconView;
    TextView likeCountView;
    TextView commentCountView;
    Button followButton;

    /**
     * Longest side of a single image in pixels: 224dp converted for the screen density.
     */
    int maxImageSize;

    /**
     * Looks up every view from a list item holder; the ids must exist in the item layout.
     */
    public void initViews(Context context, CommonViewHolder holder) {
        this.context = context;
        avatarView = holder.getView(R.id.ivAvatar);
        nameView = holder.getView(R.id.tvName);
        descView = holder.getView(R.id.tvDesc);
        contentView = holder.getView(R.id.tvContent);

        imagesView = holder.getView(R.id.rvImages);

        videoContainer = holder.getView(R.id.flVideo);
        mainImageView = holder.getView(R.id.ivMain);
        videoCoverView = holder.getView(R.id.ivVideoCover);

        commentContainer = holder.getView(R.id.llComment);
        likeContainer = holder.getView(R.id.llLike);
        likeIconView = holder.getView(R.id.ivLike);
        likeCountView = holder.getView(R.id.tvLikeCount);
        commentCountView = holder.getView(R.id.tvCommentCount);

        maxImageSize = DisplayUtils.dp2px(context, 224);
        followButton = holder.getView(R.id.ivFollow);
    }


    /**
     * Does the same lookups as initViews for a page that holds the card directly; the Activity
     * also becomes the context, which the video click needs.
     */
    public void findViews(Activity activity) {
        this.context = activity;
        avatarView = activity.findViewById(R.id.ivAvatar);
        nameView = activity.findViewById(R.id.tvName);
        descView = activity.findViewById(R.id.tvDesc);
        contentView = activity.findViewById(R.id.tvContent);

        imagesView = activity.findViewById(R.id.rvImages);

        videoContainer = activity.findViewById(R.id.flVideo);
        mainImageView = activity.findViewById(R.id.ivMain);
        videoCoverView = activity.findViewById(R.id.ivVideoCover);

        commentContainer = activity.findViewById(R.id.llComment);
        likeContainer = activity.findViewById(R.id.llLike);
        likeIconView = activity.findViewById(R.id.ivLike);
        likeCountView = activity.findViewById(R.id.tvLikeCount);
        commentCountView = activity.findViewById(R.id.tvCommentCount);

        maxImageSize = DisplayUtils.dp2px(context, 224);
        followButton = activity.findViewById(R.id.ivFollow);
    }

    /**
     * Shows the follow button only when the flag is set and the moment's author is not the current
     * account; otherwise the button is made invisible but keeps its space.
     */
    public void updateFollowButton(final Moment moment, boolean isShowFollowButton) {
        // Captured at bind time; the click listener and its callback read this copy, not the
        // Moment.
        final boolean isFollowed = moment.isFollow();
        if (!TextUtils.equals(BaseAccountHelper.getInstance().getAccountId(), moment.getAccountUuid())
                && isShowFollowButton) {
            followButton.setVisibility(View.VISIBLE);

            if (isFollowed) {
                showFollowed();
            } else {
                showUnfollowed();
            }

            followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!UserAccountInfo.isUserLogined()) {
                        UserRouter.loginWithTicketCheck(false);
                        return;
                    }

                    // Sends delete when the author is already followed, and add otherwise.
                    SocialActions.follow(isFollowed? "delete": "add"
                            , moment.getAccountUuid()
                            , new ResponseCallback() {
                                @Override
                                public void onResponse(@ActionType String actionType, boolean isSuccess, Object response, IResponseInfo responseInfo) {
                                    // SocialActions calls this only for a successful request
                                    // (failures go to onResult; its flag here is the from-cache
                                    // flag), flipping the local state and posting the new follow
                                    // state with the account id.
                                    moment.setFollow(isFollowed ? "0" : "1");
                                    // Chooses by the state before the request: an author not
                                    // followed before means the follow just went through.
                                    if (!isFollowed) {
                                        showFollowed();
                                        ToastUtils.showLong("关注成功");
                                    } else {
                                        showUnfollowed();
                                        ToastUtils.showLong("已取消关注");
                                    }
                                    // Posts the author's id with the new follow state.
                                    EventBusUtils.post(new TitledEvent(moment.getAccountUuid(), !isFollowed));
                                }

                                @Override
                                public void onResult(boolean isSuccess, IResponseInfo responseInfo) {
                                    // Shows the server message only when the ticket has not
                                    // expired, no error dialog is shown for the response, and the
                                    // message is not empty.
                                    if (!responseInfo.isResponseTicketExpire()) {
                                        if (!responseInfo.isShowErrorDialog() && !StringUtils.isEmpty(responseInfo.getResponseMsg())) {
                                            ToastUtils.showShort(responseInfo.getResponseMsg());
                                        }
                                    }
                                }
                            });
                }
            });
        } else {
            followButton.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Followed look: the text and selected state are set, and the button is then taken out of the
     * layout with GONE.
     */
    public void showFollowed() {
        followButton.setText("已关注");
        followButton.setSelected(true);
        followButton.setVisibility(View.GONE);
        followButton.setEnabled(true);
    }


    /**
     * Unfollowed look, which also makes the button visible again.
     */
    public void showUnfollowed() {
        followButton.setText("关注");
        followButton.setSelected(false);
        followButton.setVisibility(View.VISIBLE);
        followButton.setEnabled(true);
    }


    /**
     * Binds as seen from another user's page, so taps on the author open their home tab.
     */
    public void bind(@NonNull final Moment moment) {
        bindMoment(moment, false);
    }


    /**
     * Fills the card and wires its clicks; isMyPage true turns off the jump to the author's home.
     * Both image cases return early, so the video branch runs only when the moment has no images.
     */
    public void bindMoment(@NonNull final Moment moment, final boolean isMyPage) {
        avatarView.setImageFromUrl(UrlUtils.toFullUrl(HostConfig.getInstance().getPpHost(), moment.getAvatar()));
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isMyPage) {
                    UserRouter.openPersonalHomeTab(moment.getAccountUuid());
                }
            }
        });
        nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isMyPage) {
                    UserRouter.openPersonalHomeTab(moment.getAccountUuid());
                }
            }
        });
        descView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isMyPage) {
                    UserRouter.openPersonalHomeTab(moment.getAccountUuid());
                }
            }
        });

        nameView.setText(moment.getNickname());
        // The gender icon goes on the right of the name; setCompoundDrawables needs bounds, which
        // are set here to the drawable's own size.
        if (moment.isMan()){
            Drawable drawable= context.getResources().getDrawable(R.drawable.user_ic_12_male);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            nameView.setCompoundDrawables(null, null, drawable, null);
        }else {
            Drawable drawable= context.getResources().getDrawable(R.drawable.user_ic_12_female);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            nameView.setCompoundDrawables(null, null, drawable, null);
        }
        descView.setText(DateUtils.formatMillisSecond(moment.getCreateTime()));

        // Empty content hides the text view rather than leaving a blank line.
        contentView.setVisibility(StringUtils.isEmpty(moment.getContent()) ? View.GONE : View.VISIBLE);
        contentView.setText(moment.getContent());

        bindLikes(moment);

        final List<UploadImageInfo> imgList = moment.getImgList();
        // With no images, the code falls through to the video check below, which sets the other
        // media views.
        if (imgList == null || imgList.isEmpty()) {
            imagesView.setVisibility(View.GONE);
        } else {
            // One image is shown alone, scaled so its longer side fits maxImageSize.
            if (imgList != null && imgList.size() == 1) {
                final UploadImageInfo uploadImageInfo = imgList.get(0);
                mainImageView.setImageFromUrl(UrlUtils.toFullUrl(HostConfig.getInstance().getPpHost(), uploadImageInfo.getImgName()));
                mainImageView.setVisibility(View.VISIBLE);

                videoContainer.setVisibility(View.GONE);
                imagesView.setVisibility(View.GONE);

                mainImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ImageShowActivity.startWithUrl(v.getContext(), UrlUtils.toImageUrl(imgList.get(0).getImgName(), HostConfig.getInstance().getPpHost()));
                    }
                });

                // Example: 1000x500 with maxImageSize 672 gives scale 1000/672, so the view is
                // 672x336. A zero width and height gives scale 0, so a maxImageSize square is used.
                float scale = Math.max(StringUtils.toInt(uploadImageInfo.getHeight()), StringUtils.toInt(uploadImageInfo.getWidth())) * 1f / maxImageSize;
                LinearLayout.LayoutParams imageViewParams = scale > 0
                        ? new LinearLayout.LayoutParams((int) (StringUtils.toInt(uploadImageInfo.getWidth()) / scale), (int) (StringUtils.toInt(uploadImageInfo.getHeight()) / scale))
                        : new LinearLayout.LayoutParams(maxImageSize, maxImageSize);
                // New params replace any earlier ones, so the 12dp top margin is set again on each
                // bind.
                imageViewParams.setMargins(0, DisplayUtils.dp2px(avatarView.getContext(), 12), 0, 0);
                mainImageView.setLayoutParams(imageViewParams);
                return;
            }

            // Two or more images go into a three-column grid, with a new adapter on each bind.
            if (imgList != null && imgList.size() >= 2) {
                BaseMultiTypeAdapter multiTypeAdapter = new BaseMultiTypeAdapter(imgList);
                multiTypeAdapter.registerType(UploadImageInfo.class, new UploadImageAdapter(moment.getImgList()));
                GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
                imagesView.setLayoutManager(layoutManager);
                imagesView.setHasFixedSize(false);
                // A recycled row keeps its decoration, so the decoration is added only once and
                // spacing does not stack.
                if (0 == imagesView.getItemDecorationCount()) {
                    imagesView.addItemDecoration(new ItemDecoration(context));
                }
                imagesView.setAdapter(multiTypeAdapter);

                videoContainer.setVisibility(View.GONE);
                mainImageView.setVisibility(View.GONE);
                imagesView.setVisibility(View.VISIBLE);
                return;
            }
        }

        //Video
        if (moment.hasVideo()) {
            // Video card: only the cover is shown, and tapping it opens video details, which needs
            // the context to be an Activity.
            videoContainer.setVisibility(View.VISIBLE);
            imagesView.setVisibility(View.GONE);
            mainImageView.setVisibility(View.GONE);

            videoContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MomentRouter.openVideoDetailsWithCover((Activity) context, moment.getMomentUuid(), moment.getVideoCover());
                }
            });

            // The cover URL is used as given, without the host prefix added for images.
            videoCoverView.setImageFromUrl(moment.getVideoCover());

        } else {
            // No media: all three media views are hidden.
            videoContainer.setVisibility(View.GONE);

            mainImageView.setVisibility(View.GONE);
            imagesView.setVisibility(View.GONE);
        }
    }


    /**
     * Finds the list entries equal to the event's moment. A delete removes the first match. An
     * update that is not a comment add copies the event's data into the match and refreshes that
     * row. A comment add bumps the review count and keeps scanning, so every equal entry is
     * bumped. Example: with matches at rows 2 and 5 and isAddComment set, both rows gain one
     * review.
     */
    public static void applyMomentUpdate(MomentUpdate event, AbsListPresenter presenter, RecyclerView.Adapter adapter) {
        List list = presenter.getList();
        int realPosition = -1;
        for (int i = 0; i < list.size(); i++) {
            Object object = list.get(i);
            if (object instanceof Moment && object.equals(event.moment)) {
                if (event.deletedOrUpdate) {
                    realPosition = i;
                    break;
                }

                if (!event.isAddComment) {
                    realPosition = -1;
                    ((Moment) object).copy(event.moment);
                    adapter.notifyItemChanged(i);
                    break;
                } else {
                    ((Moment) object).addReviewNum();
                    adapter.notifyItemChanged(i);
                }
            }
        }

        // Removal happens after the loop so the index walk is not disturbed; -1 means there is
        // nothing to remove.
        if (realPosition != -1) {
            list.remove(realPosition);
            adapter.notifyItemRemoved(realPosition);
        }
    }

    /**
     * Applies a comment edit or delete. For a delete, each ReviewNum and Moment row before the
     * matching comment has its count reduced, the loop stops at the comment, and that row is
     * removed. Example: [Moment, ReviewNum, Comment A] with A deleted reduces rows 0 and 1 and
     * removes row 2. For an edit, the comment's data is copied in and its row refreshed.
     */
    public static void applyCommentUpdate(CommentUpdate event, AbsListPresenter presenter, RecyclerView.Adapter adapter) {
        List list = presenter.getList();
        int realPosition = -1;
        for (int i = 0; i < list.size(); i++) {
            Object object = list.get(i);
            if (object instanceof Comment) {
                if (object.equals(event.comment)) {
                    realPosition = i;
                    if (event.deletedOrUpdate) {
                        break;
                    } else {
                        realPosition = -1;
                        ((Comment) object).copy(event.comment);
                        adapter.notifyItemChanged(i);
                        break;
                    }
                }
            } else if (object instanceof ReviewNum) {
                if (event.deletedOrUpdate) {
                    ((ReviewNum) object).reduce();
                    adapter.notifyItemChanged(i);
                }
            } else if (object instanceof Moment) {
                if (event.deletedOrUpdate) {
                    ((Moment) object).reviewReduce();
                    adapter.notifyItemChanged(i);
                }
            }
        }

        if (realPosition != -1) {
            list.remove(realPosition);
            adapter.notifyItemRemoved(realPosition);
        }

    }


    /**
     * These setters swap the like and count views after lookup; bindLikes and applyLikeState use
     * whichever views are set.
     */
    public void setLikeIconView(ImageView likeIconView) {
        this.likeIconView = likeIconView;
    }

    public void setLikeCountView(TextView likeCountView) {
        this.likeCountView = likeCountView;
    }

    public void setCommentCountView(TextView commentCountView) {
        this.commentCountView = commentCountView;
    }


    /**
     * 设置点赞与评论
     */
    public void bindLikes(Moment moment) {
        // A new listener holding this moment is set on each bind, replacing the previous one, so a
        // recycled row toggles only the moment it now shows.
        likeIconView.setOnClickListener(new LikeClickListener(this, moment));
        likeIconView.setSelected(moment.isLike());

        // Zero counts show an empty label; other counts go through CountFormatter.
        likeCountView.setText(moment.getLikeNum() == 0 ? "" : CountFormatter.format(moment.getLikeNum()));
        commentCountView.setText(moment.getReviewNum() == 0 ? "" : CountFormatter.format(moment.getReviewNum()));

    }

}
