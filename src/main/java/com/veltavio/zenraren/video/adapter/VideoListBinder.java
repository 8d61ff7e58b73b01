/*
 * Renders one video entry per row in a multitype list and connects each row's player controller,
 * like, follow, delete, report and share actions to a FollowPresenter. The binder holds settings
 * shared by all rows. Each VideoListViewHolder builds its player controller and presenter once,
 * when it is created. After that, bind fills them from a VideoListZenraRenBean each time the row
 * is reused. User actions update the row at once and then call the presenter. Its FollowView
 * callbacks refresh the row, roll back an optimistic like, or remove a deleted item from the
 * adapter's list.
 */
package com.veltavio.zenraren.video.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.utils.ImageUrlUtils;
import cn.evterix.lib.utils.StringUtils;
import cn.evterix.library.widget.util.CountFormatUtils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.galrivex.videoplayer.OnOperateCallBack;
import com.galrivex.videoplayer.VideoPlayerContainer;
import com.galrivex.videoplayer.VideoPlayerController;
import com.galrivex.videoplayer.VideoPlayerCore;
import com.galrivex.videoplayer.VideoPlayerManager;
import com.galrivex.videoplayer.listener.VideoPlayerListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.veltavio.base.helper.BaseAccountHelper;
import com.veltavio.base.utils.FrescoUtils;
import com.veltavio.base.widget.fresco.AvatarDraweeView;
import com.veltavio.common.account.ShareHelper;
import com.veltavio.common.account.UserAccountInfo;
import com.veltavio.common.route.MomentRouter;
import com.veltavio.common.route.UserRouter;
import com.veltavio.common.ui.DialogHelper;
import com.veltavio.common.model.VideoListZenraRenBean;
import com.veltavio.zenraren.video.R;
import com.veltavio.zenraren.video.contract.FollowContract;
import com.veltavio.zenraren.video.presenter.FollowPresenter;

import me.drakeet.multitype.ItemViewBinder;

public class VideoListBinder extends ItemViewBinder<VideoListZenraRenBean, VideoListBinder.VideoListViewHolder> {
    /**
     * Used for inflating rows and as the host of every dialog a row opens.
     */
    private Context context;
    /**
     * Read only when a holder is created, so set it before the list creates rows; existing holders
     * keep the value they were given.
     */
    private String source;
    /**
     * Read through the outer instance on each bind and click, so a change reaches existing rows.
     * When true, the follow button is hidden and taps on the avatar or name do nothing.
     */
    private boolean personalPage;

    public VideoListBinder(Context context) {
        this.context = context;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setPersonalPage(boolean personalPage) {
        this.personalPage = personalPage;
    }

    @NonNull
    @Override
    protected VideoListViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflates with the binder's context rather than the supplied inflater. attachToRoot is
        // false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.video_list_item, parent, false);
        return new VideoListViewHolder(view, source);
    }

    @Override
    protected void onBindViewHolder(@NonNull VideoListViewHolder holder, @NonNull VideoListZenraRenBean item) {
        holder.bind(item);
    }

    /**
     * One instance per on-screen row, reused across items. It is also the player controller's
     * operation callback and the presenter's view.
     */
    public class VideoListViewHolder extends RecyclerView.ViewHolder implements OnOperateCallBack, FollowContract.FollowView {

        public VideoPlayerContainer playerContainer;
        public VideoPlayerController playerController;
        @BindView(R.id.ivVideoAvatar)
        AvatarDraweeView mImgUserAvatar;
        @BindView(R.id.tvVideoIntro)
        TextView mTvVideoIntro;
        @BindView(R.id.tvVideoName)
        TextView mTvUserNickName;
        @BindView(R.id.tvVideoComment)
        TextView mTvReviewNum;
        @BindView(R.id.ivVideoMore)
        ImageView mImgMore;
        @BindView(R.id.relUserInfo)
        RelativeLayout mRelUserInfo;
        @BindView(R.id.tvVideoThumb)
        TextView mTvVideoThumb;
        @BindView(R.id.ivFollow)
        ImageView mIvFollow;
        @BindView(R.id.seekOutSide)
        SeekBar mSeekBarOutSide;
        @BindView(R.id.rlVideoPlayerContainer)
        FrameLayout mFlVideoPlayerContainer;

        private String source;
        /**
         * True when the bound item belongs to the signed-in account. It decides between delete and
         * report and hides the follow button.
         */
        private boolean self;
        /**
         * Created once per holder with this holder as its view, so results reach whichever item
         * the holder shows when they arrive.
         */
        FollowPresenter presenter;
        VideoListZenraRenBean bean;
        View rootView;
        /**
         * deleteBean and likeBean hold the item a request was sent for, which can differ from bean
         * if the row was rebound in the meantime.
         */
        VideoListZenraRenBean deleteBean;
        VideoListZenraRenBean likeBean;

        public VideoListViewHolder(View itemView,String source) {
            super(itemView);
            rootView = itemView;
            this.source = source;
            // Fields must be bound here, before the controller is given mSeekBarOutSide and before
            // both containers are resized below.
            ButterKnife.bind(this, itemView);
            playerContainer = (VideoPlayerContainer) itemView.findViewById(R.id.videoPlayer);
            playerController = new VideoPlayerController(itemView.getContext());
            playerController.setOnOperateCallBack(this);
            playerController.setSeekBarOut(mSeekBarOutSide);

            // Each of the four callbacks shares the current item to a different SHARE_MEDIA
            // target.
            playerController.setVideoCompleteShareCallBack(new VideoPlayerListener() {
                @Override
                public void play() {
                    shareVideo(SHARE_MEDIA.WEIXIN_CIRCLE);
                }

                @Override
                public void pause() {
                    shareVideo(SHARE_MEDIA.WEIXIN);
                }

                @Override
                public void resume() {
                    shareVideo(SHARE_MEDIA.QQ);
                }

                @Override
                public void release() {
                    shareVideo(SHARE_MEDIA.SINA);
                }
            });
            playerContainer.setController(playerController);
            adjustPlayerSize(playerContainer);
            adjustPlayerSize(mFlVideoPlayerContainer);

            presenter = new FollowPresenter(this);
            presenter.setSource(this.source);
        }

        /**
         * Sizes a container to the screen width less 16dp on each side, with a 16:9 height. For
         * example, a 1080px screen at density 3 gives width 1080 − 2×48 = 984 and height
         * (int)(984×9/16) = 553.
         */
        private void adjustPlayerSize(ViewGroup playerContainer) {
            ViewGroup.LayoutParams layoutParams = playerContainer.getLayoutParams();
            layoutParams.width = rootView.getResources().getDisplayMetrics().widthPixels - SizeUtils.dp2px(16) * 2;
            layoutParams.height = (int)(layoutParams.width * 9f / 16);
            playerContainer.setLayoutParams(layoutParams);
        }

        public void bind(VideoListZenraRenBean bean) {
            this.bean = bean;
            // An empty account id also counts as own content, so such an item shows the delete
            // option and no follow button.
            self = StringUtils.isEmpty(this.bean.getAccountUuid()) || this.bean.getAccountUuid().equals(UserAccountInfo.getInstance().getAccountId());
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) if the row is bound while
            // the adapter has pending changes.
            playerController.setPlayPosition(getAdapterPosition());
            // Called before the per-item flags below, so they are set after it on every rebind of
            // this reused controller.
            playerController.reset();
            playerController.setIsSelf(self);
            playerController.setVideoDelete(false);
            // Restores the no-Wi-Fi tip choice that onNoWifiTipChanged stored on the bean, so it
            // survives recycling.
            playerController.setLlNoWifiTip(bean.isNoWifiTip());

            mImgUserAvatar.setImageFromUrl(bean.getAvatar());
            if (!TextUtils.isEmpty(bean.getContent())) {
                mTvVideoIntro.setText(bean.getContent());
                mTvVideoIntro.setVisibility(View.VISIBLE);
            } else {
                mTvVideoIntro.setVisibility(View.GONE);
            }
            mTvUserNickName.setText(bean.getNickname());
            // A count of "0" shows as blank, and other values go through CountFormatUtils. Writing
            // "0".equals keeps a null count from throwing on the comparison.
            mTvReviewNum.setText("0".equals(bean.getReviewNum()) ? "" : CountFormatUtils.formatCount(CountFormatUtils.toInt(bean.getReviewNum())));
            updateFollowState(bean);
            updateLikeView(bean);
            playerContainer.setUp(bean.getVideo(), null);
            bindPlayerInfo(bean);
        }

        private void shareVideo(SHARE_MEDIA shareMedia) {
            // Does nothing before the first bind; otherwise it shares whatever item the row shows
            // at that moment.
            if (this.bean != null) {
                FrescoUtils.downloadImage(ImageUrlUtils.getFullUrl(this.bean.getVideoCover()));
                // Casts the row's context to Activity, and rows are inflated with the binder's
                // context, so that context must be an Activity.
                ShareHelper shareHelper = new ShareHelper((Activity) rootView.getContext());
                shareHelper.shareWebLink(this.bean.getNickname(), this.bean.getContent(), this.bean.getVideoCover(), bean.getMomentUuid(), shareMedia);
            }
        }

        /**
         * 绑定播放器的相关信息
         * @param bean 单个视频播放数据
         */
        public void bindPlayerInfo(VideoListZenraRenBean bean) {
            playerController.setLike(bean.hasLike());
            playerController.setTvWatchCount(rootView.getResources().getString(R.string.video_watch_count, CountFormatUtils.formatCountText(bean.getPlayTimes())));
            playerController.setTitle(bean.getContent());
            // Sizes under 1024×1024 take the K branch with the raw value; larger ones take the M
            // branch with the value already divided by 1024. For example, 500000 gives 500000/1024
            // = 488 and takes K, while 5000000 gives 4882 and passes 4882 to the M branch.
            long videoSize = StringUtils.toLong(bean.getVideoSize());
            String videoTraffic = "";
            if ((videoSize / 1024) < 1024) {
                videoTraffic = StringUtils.formatUnit(String.valueOf(videoSize), 1024F, "K");
            } else {
                videoTraffic = StringUtils.formatUnit(String.valueOf(videoSize / 1024), 1024F, "M");
            }
            playerController.setTvVideoTraffic(videoTraffic);
            playerController.setImage(bean.getVideoCover());
            // The duration string is multiplied by 1000 as a long, e.g. "15" gives 15000.
            playerController.setLenght(StringUtils.toInt(bean.getDuration()) * 1000L);
        }

        /**
         * 更新评论视图
         *
         */
        public void updateReviewNum(VideoListZenraRenBean bean) {
            mTvReviewNum.setText(bean.getReviewNum().equals("0")?"":CountFormatUtils.formatCount(CountFormatUtils.toInt(bean.getReviewNum())));
        }

        /**
         * 更新点赞人数
         */
        public void updateLikeView(VideoListZenraRenBean bean) {
            mTvVideoThumb.setSelected(bean.hasLike());
            mTvVideoThumb.setText(this.bean.getLikeNum()==0?"":CountFormatUtils.formatCount(this.bean.getLikeNum()));
        }

        public void updateFollowState(VideoListZenraRenBean bean) {
            // Own content or the personal page always hides the button. A followed author shows
            // the followed icon only when needShowFollowed is set, which follow() does. A follow
            // made from this row therefore stays visible, while authors already followed stay
            // hidden.
            if (personalPage || self) {
                mIvFollow.setVisibility(View.GONE);
            } else if (bean.isFollow()) {
                if (bean.isNeedShowFollowed()) {
                    mIvFollow.setVisibility(View.VISIBLE);
                    mIvFollow.setImageResource(R.drawable.home_video_has_focus_ic);
                } else {
                    mIvFollow.setVisibility(View.GONE);
                }
            } else {
                mIvFollow.setVisibility(View.VISIBLE);
                mIvFollow.setImageResource(R.drawable.home_video_focus_ic);
            }
        }

        @OnClick({R.id.ivVideoMore, R.id.relUserInfo, R.id.ivFollow, R.id.ivVideoAvatar, R.id.tvVideoName, R.id.tvVideoThumb, R.id.rlVideoInfo})
        public void onViewClicked(View view) {
            switch (view.getId()) {
                case R.id.ivVideoMore:
                    // Own items get a one-entry menu leading to delete and others one leading to
                    // report, so any selection triggers the action.
                    if (self) {
                        DialogHelper.createArrayDialog(context, new String[]{"删除"}, new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog materialDialog, View itemView, int i, CharSequence charSequence) {
                                delete(view);
                            }
                        });
                    } else {
                        DialogHelper.createArrayDialog(context, new String[]{"举报"}, new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog materialDialog, View itemView, int i, CharSequence charSequence) {
                                report(view);
                            }
                        });
                    }
                    break;
                case R.id.ivFollow:
                    if (bean != null) {
                        follow();
                    }
                    break;
                case R.id.tvVideoThumb:
                    if (bean != null) {
                        like();
                    }
                    break;
                case R.id.ivVideoAvatar:
                case R.id.tvVideoName:
                    if (!personalPage) {
                        UserRouter.openPersonalHomeTab(bean.getAccountUuid());
                    }
                    break;
                case R.id.relUserInfo:
                case R.id.rlVideoInfo:
                    // Hand the current playback position over to the detail page
                    VideoPlayerContainer videoPlayerContainer = VideoPlayerManager.getInstance().getContainer();
                    // Only a different row's player is released, so a video playing in this row
                    // keeps its state and its position can be read below.
                    if(videoPlayerContainer != null && videoPlayerContainer != playerContainer){
                        VideoPlayerManager.getInstance().release();
                    }
                    VideoPlayerManager.getInstance().setPendingContainer(playerContainer);
                    VideoPlayerManager.getInstance().pause();
                    VideoPlayerCore player = VideoPlayerManager.getInstance().getPlayer();
                    long position = 0;
                    long duration = 0;
                    // Position and duration stay 0 when the manager has no player.
                    if (player != null) {
                        position = player.getCurrentPosition();
                        duration = player.getDuration();
                    }
                    MomentRouter.openVideoDetailsWithPosition((Activity) rootView.getContext(), bean.getMomentUuid(), bean.getVideoCover(), position, duration);
                    break;
            }
        }

        @Override
        public boolean isVideoLiked(View view, boolean isLike) {
            // Answers from the bean, not from the isLike argument.
            if (bean.hasLike()) {
                return true;
            } else {
                return false;
            }
        }

        /** The player's 赞 (its like button): likes the video as the row's 赞 does, unless it is so already. */
        @Override
        public void like(View view, boolean isLike) {
            // The condition makes a repeated request for the state the bean already has a no-op
            // instead of toggling it back.
            if (bean != null && isLike != bean.hasLike()) {
                like();
            }
        }

        @Override
        public void delete(View view) {
            if (BaseAccountHelper.isUserLogined()) {
                if (bean != null) {
                    // Remembered so onDeleteResult removes this item even if the row has been
                    // rebound by then.
                    deleteBean = bean;
                    presenter.confirmDelete(context,bean);
                }
            }else {
                UserRouter.loginWithTicketCheck(false);
            }
        }

        @Override
        public void share(View view) {

        }

        @Override
        public void report(View view) {
            if (BaseAccountHelper.isUserLogined()) {
                String[] manageArray = new String[]{"色情淫秽", "血腥暴力", "诽谤辱骂", "垃圾广告"};
                DialogHelper.createArrayDialog(context, manageArray, new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
                        if (bean != null) {
                            // The chosen entry's 1-based position is sent as the reason, e.g. the
                            // third entry sends "3".
                            presenter.reportMoment(bean, "" + (i + 1));
                        }
                    }
                });
            } else {
                UserRouter.loginWithTicketCheck(false);
            }
            
        }

        /**
         * 当前视频作品关注指定用户
         */
        public void follow() {
            if (BaseAccountHelper.isUserLogined()) {
                bean.setNeedShowFollowed(true);
                if (bean != null) {
                    presenter.follow(bean);
                }
            }else {
                UserRouter.loginWithTicketCheck(false);
            }
        }

        /**
         * Flips the bean's like state, moves its count by one and redraws the thumb view from it.
         * For example, a bean with 5 likes that is not liked becomes 6 likes and "1". Calling it
         * twice restores the bean, which onLikeResult relies on to undo a like.
         */
        private  boolean toggleLike(VideoListZenraRenBean dataModel) {
            boolean isLike = !dataModel.hasLike();

            dataModel.setLikeNum(isLike ? (dataModel.getLikeNum()+1) : (dataModel.getLikeNum()-1));
            mTvVideoThumb.setSelected(isLike);
            mTvVideoThumb.setText(dataModel.getLikeNum()==0?"":CountFormatUtils.formatCount(dataModel.getLikeNum()));
            dataModel.setHadLike(isLike?"1":"0");
            return isLike;
        }

        /**
         * 点赞
         */
        public void like() {
            if (BaseAccountHelper.isUserLogined()) {
                // The like is applied to the row before the request is sent, and likeBean records
                // which item it was for.
                boolean isLike = toggleLike(bean);
                if (bean != null) {
                    likeBean = bean;
                    presenter.likeVideo(bean, isLike);
                }
            }else {
                UserRouter.loginWithTicketCheck(false);
            }
        }

        /**
         * PlayerController传过来的播放视频事件
         */
        @Override
        public void submitPlayVideo(View v) {
            if (presenter!=null){
                presenter.recordMomentView(bean);
            }
        }

        @Override
        public void onPlayComplete() {

        }

        @Override
        public void onNoWifiTipChanged(boolean isNoWifiIgnor) {
             if(bean!=null){
                 // Kept on the bean so bind restores it when the row shows this item again.
                 bean.setNoWifiTip(isNoWifiIgnor);
             }
        }

        @Override
        public void onReviewResult(boolean isSend, boolean isSuccess) {
            if (isSend && isSuccess) {
                // Only a review that was both sent and successful refreshes the count, using
                // whatever the bean now holds.
                updateReviewNum(bean);
            }
        }

        @Override
        public void onDeleteResult(boolean isDelete) {
            if (deleteBean!=null&&isDelete){
                // Removes the bean the delete was requested for from the shared adapter list and redraws the whole list.
                VideoListBinder.this.getAdapter().getItems().remove(deleteBean);
                VideoListBinder.this.getAdapter().notifyDataSetChanged();
            }
        }

        @Override
        public void onFollowResult(boolean isSuccess, @NonNull IResponseInfo iResponseInfo) {
            if (isSuccess) {
                updateFollowState(bean);
            }else{
                // On failure, the server message is shown as a toast only if it is non-empty, the
                // ticket has not expired and no error dialog is shown.
                if (!iResponseInfo.isResponseTicketExpire()&&!iResponseInfo.isShowErrorDialog()) {
                    String responseMsg = iResponseInfo.getResponseMsg();
                    if(!StringUtils.isEmpty(responseMsg)){
                        ToastUtils.showShort(responseMsg);
                    }
                }
            }
        }

        @Override
        public void onLikeResult(boolean isLike) {
            // A false result undoes the optimistic flip on likeBean. toggleLike redraws the thumb
            // view from likeBean, so the view is redrawn from bean when the row has moved on to
            // another item.
            if (!isLike && likeBean != null) {
                toggleLike(likeBean);
                if (likeBean != bean) {
                    updateLikeView(bean);
                }
            }
        }
    }
}
