package com.veltavio.zenraren.video.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.veltavio.base.mvp.activity.BaseActivity;
import com.veltavio.base.widget.fresco.BaseDraweeView;
import com.veltavio.common.model.VideoListBean;
import com.veltavio.common.model.VideoReviewBean;
import com.veltavio.common.route.CommentRoutes;
import com.veltavio.common.route.MomentRouter;
import com.veltavio.zenraren.video.R;
import com.veltavio.zenraren.video.callback.VideoListCallback;
import com.veltavio.zenraren.video.callback.VideoReviewCallback;
import com.veltavio.zenraren.video.contract.ReviewContract;
import com.veltavio.zenraren.video.fragment.VideoReviewFragment;
import com.veltavio.zenraren.video.presenter.ReviewPresenter;
import com.veltavio.zenraren.video.view.ReviewBottomBar;

/**
 * A short video's page: its cover, the video's reviews (the video review fragment) and the bar to write one or to
 * answer a review. Opened by the moment's uuid ("/comment//videoDetails") or by the video's id ("/video/detail").
 */
@Route(path = CommentRoutes.videoDetails)
public class VideoDetailsActivity extends BaseActivity implements ReviewContract.ReviewView, VideoReviewCallback, VideoListCallback {

    private String videoUuid;
    private VideoReviewFragment reviewFragment;
    private ReviewBottomBar bottomBar;
    private BaseDraweeView coverView;
    private ReviewPresenter reviewPresenter;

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
        coverView = findViewById(R.id.ivVideoCover);
        if (!TextUtils.isEmpty(cover)) {
            coverView.setImageFromUrl(cover.toString());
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
            }

            @Override
            public void onShareClick() {
            }
        });
        reviewFragment = VideoReviewFragment.newInstance(videoUuid, listBean);
        if (reviewFragment != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, reviewFragment).commit();
        }
    }

    @Override
    public void onVideoListLoaded(VideoListBean videoListBean) {
        if (videoListBean != null && !TextUtils.isEmpty(videoListBean.getCoverUrl())) {
            coverView.setImageFromUrl(videoListBean.getCoverUrl());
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
