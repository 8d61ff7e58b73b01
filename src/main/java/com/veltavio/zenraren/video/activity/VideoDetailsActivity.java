package com.veltavio.zenraren.video.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galrivex.videoplayer.VideoPlayerContainer;
import com.galrivex.videoplayer.VideoPlayerController;
import com.galrivex.videoplayer.VideoPlayerManager;
import com.veltavio.base.helper.BaseAccountHelper;
import com.veltavio.base.mvp.activity.BaseActivity;
import com.veltavio.common.account.ShareHelper;
import com.veltavio.common.config.MomentApi;
import com.veltavio.common.event.NamedEvent;
import com.veltavio.common.model.VideoListBean;
import com.veltavio.common.model.VideoReviewBean;
import com.veltavio.common.route.CommentRoutes;
import com.veltavio.common.route.MomentRouter;
import com.veltavio.common.ui.ToastHelper;
import com.veltavio.zenraren.video.R;
import com.veltavio.zenraren.video.callback.VideoListCallback;
import com.veltavio.zenraren.video.callback.VideoReviewCallback;
import com.veltavio.zenraren.video.contract.ReviewContract;
import com.veltavio.zenraren.video.fragment.VideoReviewFragment;
import com.veltavio.zenraren.video.presenter.ReviewPresenter;
import com.veltavio.zenraren.video.view.ReviewBottomBar;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.utils.EventBusUtils;
import cn.evterix.lib.okhttp.callback.GsonCallBack;
import cn.evterix.lib.okhttp.model.IResponseInfo;

/**
 * A short video's page: the video, playing, its reviews (the video review fragment) and the bar to write one or to
 * answer a review. Opened by the moment's uuid ("/comment//videoDetails") or by the video's id ("/video/detail").
 */
@Route(path = CommentRoutes.videoDetails)
public class VideoDetailsActivity extends BaseActivity implements ReviewContract.ReviewView, VideoReviewCallback, VideoListCallback {

    private String videoUuid;
    private VideoReviewFragment reviewFragment;
    private ReviewBottomBar bottomBar;
    private VideoPlayerContainer playerContainer;
    private VideoPlayerController playerController;
    /** The feed's row that handed its playing video on (VideoListBinder's pending container), to go on with it back there. */
    private VideoPlayerContainer feedContainer;
    private ReviewPresenter reviewPresenter;
    private VideoListBean video;
    /** The page's player was playing when the page was paused without finishing, and was paused for it. */
    private boolean pausedPlaying;

    @Override
    protected int getLayoutResId() {
        return R.layout.video_details_activity;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarData(getString(R.string.video_details_title), false);
        CharSequence momentUuid = getIntent().getCharSequenceExtra(MomentRouter.MOMENT_UUID_KEY);
        videoUuid = momentUuid != null ? momentUuid.toString() : getIntent().getStringExtra("id");
        VideoListBean listBean = getIntent().getParcelableExtra("VideoListBean");
        CharSequence cover = getIntent().getCharSequenceExtra(MomentRouter.MOMENT_COVER_KEY);
        playerContainer = findViewById(R.id.videoPlayer);
        playerController = new VideoPlayerController(this);
        playerContainer.setController(playerController);
        // The player's 赞, 分享 and 更多 ask the feed's row (OnOperateCallBack); here the page's bar has its own
        for (int id : new int[] {R.id.imgLike, R.id.imgShare, R.id.imgMore}) {
            playerController.findViewById(id).setVisibility(View.GONE);
        }
        playerController.setLenght(getIntent().getLongExtra(MomentRouter.DURATION_KEY, 0));
        if (!TextUtils.isEmpty(cover)) {
            playerController.setImage(cover.toString());
        }
        reviewPresenter = new ReviewPresenter(this);
        bottomBar = findViewById(R.id.reviewBottomBar);
        bottomBar.setOnBottomBarCallBack(new ReviewBottomBar.BottomBarCallback() {
            @Override
            public void onSubmit(String content, VideoReviewBean target) {
                reviewPresenter.submitReview(videoUuid, content, target);
            }

            @Override
            public void onLikeClick(View v, boolean isSelect) {
                bottomBar.toggleLike();
                like(isSelect);
            }

            @Override
            public void onShareClick() {
                if (video != null) {
                    ShareHelper shareHelper = new ShareHelper(VideoDetailsActivity.this);
                    shareHelper.setShareData(video.getTitle(), video.getTitle(), video.getCoverUrl(), videoUuid);
                    shareHelper.showShareBoard(null);
                }
            }
        });
        reviewFragment = VideoReviewFragment.newInstance(videoUuid, listBean);
        if (reviewFragment != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, reviewFragment).commit();
        }
        // Opened from a reply notice (ReplyBinder): the page answers that reply, as a tap on a review does
        VideoReviewBean reply = getIntent().getParcelableExtra("VideoReviewBean");
        if (reply != null) {
            onReply(reply);
        }
    }

    /** Plays the video from where the feed's row had it (CURRENT_POSITION), taking over the row's player (its pending container). */
    private void play(String url) {
        VideoPlayerManager manager = VideoPlayerManager.getInstance();
        if (manager.getContainer() != null && manager.getContainer() == manager.getPendingContainer()) {
            feedContainer = manager.getContainer();
            manager.resetContainer(playerContainer);
        } else {
            manager.setContainer(playerContainer);
        }
        playerContainer.setUp(url, null);
        playerContainer.start(getIntent().getLongExtra(MomentRouter.CURRENT_POSITION_KEY, 0));
    }

    /** Leaving, the page stops its player; the feed's row that handed it goes on from here. */
    @Override
    protected void onPause() {
        super.onPause();
        VideoPlayerManager manager = VideoPlayerManager.getInstance();
        if (isFinishing() && manager.getContainer() == playerContainer) {
            long position = playerContainer.getCurrentPosition();
            manager.release();
            if (feedContainer != null) {
                manager.setContainer(feedContainer);
                feedContainer.start(position);
            }
        } else if (!isFinishing() && manager.getContainer() == playerContainer
                && (playerContainer.isPlaying() || playerContainer.isBufferingPlaying())) {
            manager.pause(); // hidden, it goes on when the page shows again
            pausedPlaying = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pausedPlaying && VideoPlayerManager.getInstance().getContainer() == playerContainer) {
            VideoPlayerManager.getInstance().resume();
        }
        pausedPlaying = false;
    }

    /** Likes the video on the server (as the feed's 赞 does), or takes the like back, and tells the lists; a refusal turns the button back. */
    private void like(boolean isAdd) {
        OkHttpUtils.post(MomentApi.updateLikeNumUrl)
                .params("ticket_id", BaseAccountHelper.getInstance().getTicketId())
                .params("moment_uuid", videoUuid)
                .params("type", isAdd ? "add" : "cancel")
                .execute(new GsonCallBack<Object>() {
                    @Override
                    public void onSuccess(boolean isFromCache, @Nullable Object data, @NonNull IResponseInfo responseInfo) {
                        EventBusUtils.post(new NamedEvent(videoUuid, isAdd));
                    }

                    @Override
                    public void onFailure(boolean isFromCache, @NonNull IResponseInfo responseInfo) {
                        bottomBar.toggleLike();
                        ToastHelper.showShortResponseError(responseInfo);
                    }
                });
    }

    @Override
    public void onVideoListLoaded(VideoListBean videoListBean) {
        if (video == null && videoListBean != null) {
            play(videoListBean.getVideoUrl());
            if (feedContainer == null) {
                reviewPresenter.recordVideoView(videoListBean); // its own play; a feed row's, taken over, was counted there
            }
        }
        video = videoListBean;
        if (videoListBean != null) {
            bottomBar.setData(videoListBean.isLike());
            if (getIntent().getLongExtra(MomentRouter.DURATION_KEY, 0) <= 0) {
                playerController.setLenght(videoListBean.getDuration() * 1000L); // none handed: the video's own, in seconds
            }
        }
        if (videoListBean != null && !TextUtils.isEmpty(videoListBean.getCoverUrl())) {
            playerController.setImage(videoListBean.getCoverUrl());
        }
    }

    @Override
    public void onReply(VideoReviewBean review) {
        bottomBar.setAtAccount(review);
    }

    @Override
    public void showReviewResult(boolean success, VideoReviewBean reviewItem) {
        bottomBar.resetReview(success);
        if (success && reviewFragment != null) {
            reviewFragment.reload();
        }
    }

    @Override
    public void onDeleteResult(boolean isDelete) {
        if (isDelete) {
            finish();
        }
    }

    @Override
    public void onReviewResult(boolean isSend, boolean isSuccess) {
    }

    @Override
    public Context getMvpContext() {
        return this;
    }
}
