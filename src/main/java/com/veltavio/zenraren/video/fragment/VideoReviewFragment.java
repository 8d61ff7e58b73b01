/*
 * Shows a video's uploader header above its review list, loading video info through
 * VideoReviewPresenter and refreshing the header from showVideoList, showReviewCount and
 * onReviewDeleted. initView must run first: it injects the arguments, binds views and hands the
 * video id and pinned review to the presenter before initData uses them. Follow toggles go to the
 * server and are broadcast as a TitledEvent, which this fragment also receives, so its button
 * stays in step with changes made elsewhere. Review-count changes are broadcast as
 * ReviewCountEvent after a delete and after a reload.
 */
package com.veltavio.zenraren.video.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.GsonCallBack;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.utils.EventBusUtils;
import cn.evterix.lib.utils.StringUtils;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.zenraren.base.url.VideoApiUrls;
import com.veltavio.base.helper.BaseAccountHelper;
import com.veltavio.base.mvp.fragment.BaseLoadListFragment;
import com.veltavio.base.widget.fresco.AvatarDraweeView;
import com.veltavio.common.account.UserAccountInfo;
import com.veltavio.common.event.ReviewCountEvent;
import com.veltavio.common.event.TitledEvent;
import com.veltavio.common.route.UserRouter;
import com.veltavio.common.route.VideoRouter2;
import com.veltavio.common.model.VideoListBean;
import com.veltavio.common.model.VideoReviewBean;
import com.veltavio.zenraren.video.R;
import com.veltavio.zenraren.video.adapter.VideoReviewBinder;
import com.veltavio.zenraren.video.adapter.VideoReviewEmptyBinder;
import com.veltavio.zenraren.video.callback.VideoListCallback;
import com.veltavio.zenraren.video.callback.VideoReviewCallback;
import com.veltavio.zenraren.video.contract.TypedListContract;
import com.veltavio.zenraren.video.model.VideoReviewEmptyBean;
import com.veltavio.zenraren.video.presenter.VideoReviewPresenter;

import me.drakeet.multitype.BaseMultiTypeAdapter;

/**
 * 视频评论Fragment
 */
@Route(path = "/video/videoReviewFragment")
public class VideoReviewFragment extends BaseLoadListFragment<VideoReviewPresenter>
        implements TypedListContract.TypedListView {

    /**
     * Filled by ARouter.inject in initView from the argument keys named here; null until then.
     */
    @Autowired(name = "videoUuid")
    public String videoUuid;
    @Autowired(name = "VideoListBean")
    public VideoListBean videoListBean;
    /**
     * Review passed in to be pinned by the presenter; reload clears it.
     */
    @Autowired(name = "VideoReviewBean")
    public VideoReviewBean videoReviewBean;
    @BindView(R.id.appbar)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.imgAvatar)
    AvatarDraweeView mImgAvatar;
    @BindView(R.id.tvNickName)
    TextView mTvNickName;
    @BindView(R.id.btnFollow)
    Button mBtnFollow;
    @BindView(R.id.tvContent)
    TextView mTvContent;
    @BindView(R.id.tvWatchCount)
    TextView mTvWatchCount;
    @BindView(R.id.tvReviewCount)
    TextView mTvReviewCount;
    /**
     * Set by reload and consumed by the next showReviewCount that finds video data, so only a
     * reload's first count result is broadcast.
     */
    private boolean reloading;
    /**
     * Both listeners are taken from the host in onAttach and stay null when the host does not
     * implement the interface.
     */
    VideoReviewCallback reviewListener;
    VideoListCallback videoListener;
    Unbinder unbinder;

    /**
     * Builds the fragment through the router so the id and video bean arrive as arguments for
     * inject to read.
     */
    public static VideoReviewFragment newInstance(String videoUuid, VideoListBean videoListBean) {
        return (VideoReviewFragment) VideoRouter2.openVideoReviewFor(videoUuid, videoListBean);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.video_details_review_fragment;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Inject must precede the presenter setters below, which read the injected fields; binding
        // must precede initData, which writes to the bound views.
        ARouter.getInstance().inject(this);
        unbinder = ButterKnife.bind(this, mRootView);
        mPresenter.setVideoUuid(videoUuid);
        mPresenter.setPinnedReview(videoReviewBean);
        // Pull-to-refresh is off and more reviews load automatically when the list end is reached.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableAutoLoadMore(true);
        // Registration here is paired with unregistration in onDestroyView; the TitledEvent
        // handler depends on it.
        EventBusUtils.register(this);
    }

    @Override
    protected void initPresenter() {
        mPresenter = new VideoReviewPresenter(this);
    }

    @Override
    public void initData() {
        super.initData();
        // The header shows the argument bean first, before the presenter's load of video info.
        bindVideoInfo();
        mPresenter.loadVideoInfo();
    }

    public void reload() {
        // Makes the next showReviewCount broadcast a ReviewCountEvent once. Clearing the pinned
        // review keeps the reload from pinning the review that came in the arguments again.
        this.reloading = true;
        videoReviewBean = null;
        mPresenter.setPinnedReview(null);
        initData();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Each interface is checked separately, so a host may supply either, both or neither
        // callback.
        if (context instanceof VideoReviewCallback) {
            reviewListener = (VideoReviewCallback) context;
        }
        if (context instanceof VideoListCallback) {
            videoListener = (VideoListCallback) context;
        }
    }

    /**
     * No-op while videoListBean is null; the follow label and selected state both mirror isFollow.
     */
    private void bindVideoInfo() {
        if (videoListBean != null) {
            mImgAvatar.setImageFromUrl(videoListBean.getUploaderAvatar());
            mTvNickName.setText(videoListBean.getUploaderName());
            mTvContent.setText(videoListBean.getTitle());
            mTvWatchCount.setText(videoListBean.getPlayTimes() + "次观看");
            mTvReviewCount.setText(videoListBean.getReviewCount());
            mBtnFollow.setText(videoListBean.isFollow() ? "已关注" : "+ 关注");
            mBtnFollow.setSelected(videoListBean.isFollow());
        }
    }

    public void refreshReview(VideoReviewBean bean) {
        mPresenter.insertReview(bean);
    }

    @Override
    protected void registerItem(BaseMultiTypeAdapter adapter) {
        // The binder receives both the host's review callback, which may be null, and this
        // fragment as review listener.
        VideoReviewBinder binder = new VideoReviewBinder(reviewListener);
        binder.setReviewListener(this);
        adapter.registerType(VideoReviewBean.class, binder);
        adapter.registerType(VideoReviewEmptyBean.class, new VideoReviewEmptyBinder());
    }

    /**
     * The reset action reloads through the presenter directly, without reload's pinned-review
     * clearing or count broadcast.
     */
    @Override
    public void onClickReset(View view) {
        mPresenter.initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the view fields, so nothing should touch them after this.
        unbinder.unbind();
        EventBusUtils.unregister(this);
    }

    @OnClick({R.id.imgAvatar, R.id.tvNickName, R.id.btnFollow})
    public void onViewClicked(View view) {
        int id = view.getId();
        // Avatar and nickname both open the uploader's home tab, and only when video data exists.
        if (id == R.id.imgAvatar || id == R.id.tvNickName) {
            if (videoListBean != null) {
                UserRouter.openPersonalHomeTab(videoListBean.getUploaderUuid());
            }
        } else if (id == R.id.btnFollow) {
            toggleFollow(view);
        }
    }

    private void toggleFollow(final View view) {
        // Logged-out users are sent to login instead; no request is made and nothing changes.
        if (!UserAccountInfo.isUserLogined()) {
            UserRouter.loginWithTicketCheck(false);
            return;
        }
        if (videoListBean == null) {
            return;
        }
        // The target state is the opposite of the current flag, captured before the request so the
        // callbacks apply the same value: when the flag is currently set, status "0" is sent and
        // the uploader is unfollowed.
        final boolean follow = !videoListBean.isFollow();
        OkHttpUtils.post(VideoApiUrls.handleFollowUrl)
                .params("ticket_id", BaseAccountHelper.getInstance().getTicketId())
                .params("follow_uuid", videoListBean.getUploaderUuid())
                .params("status", follow ? "1" : "0")
                .execute(new GsonCallBack<Object>() {
                    @Override
                    public void onSuccess(boolean isResponseSuccess, @Nullable Object objectData, @NonNull IResponseInfo info) {
                        // On success the bean, the clicked view and the TitledEvent subscribers,
                        // this fragment included, are updated to the new state.
                        videoListBean.setFollow(follow ? "1" : "0");
                        EventBusUtils.post(new TitledEvent(videoListBean.getUploaderUuid(), follow));
                        view.setSelected(follow);
                        if (view instanceof TextView) {
                            ((TextView) view).setText(follow ? "已关注" : "+ 关注");
                        }
                        ToastUtils.showLong(follow ? "关注成功" : "取消关注成功");
                    }

                    @Override
                    public void onFailure(boolean isResponseSuccess, @NonNull IResponseInfo info) {
                        // A failure message is shown only when the ticket has not expired, no
                        // error dialog is shown for it and the message is not empty; the follow
                        // state is left unchanged.
                        if (!info.isResponseTicketExpire() && !info.isShowErrorDialog() && !StringUtils.isEmpty(info.getResponseMsg())) {
                            ToastUtils.showShort(info.getResponseMsg());
                        }
                    }
                });
    }

    /**视频列表回调*/
    @Override
    public void showVideoList(VideoListBean videoListBean) {
        // Replaces the argument bean, redraws the header and passes the bean on to the host if it
        // listens.
        this.videoListBean = videoListBean;
        this.bindVideoInfo();
        if (videoListener != null) {
            videoListener.onVideoListLoaded(videoListBean);
        }
    }

    @Override
    public void showReviewCount(String reviewCount) {
        // Without video data the count is dropped and the reloading flag stays set for a later
        // call.
        if (videoListBean != null) {
            videoListBean.setReviewCount(reviewCount);
            mTvReviewCount.setText(reviewCount);
            if (reloading) {
                reloading = false;
                EventBusUtils.post(new ReviewCountEvent(videoUuid, reviewCount));
            }
        }
    }

    @Override
    public void onReviewDeleted() {
        if (videoListBean != null) {
            // The stored count drops by one but never below zero: "5" becomes "4", "0" stays "0".
            int curReviewCount = StringUtils.toInt(videoListBean.getReviewCount());
            if (curReviewCount > 0) {
                curReviewCount = curReviewCount - 1;
            } else {
                curReviewCount = 0;
            }
            String reviewCount = String.valueOf(curReviewCount);
            videoListBean.setReviewCount(reviewCount);
            mTvReviewCount.setText(reviewCount);
            // Unlike showReviewCount, this broadcast does not depend on the reloading flag.
            EventBusUtils.post(new ReviewCountEvent(videoUuid, reviewCount));
            // When the last review is gone the presenter is asked to show its empty state.
            if (mAdapter.getItemCount() == 0) {
                mPresenter.showEmpty();
            }
        }
    }

    @Override
    public void onTypeChanged(int type) {
        // The type value is used directly as the adapter position to scroll to.
        mRecyclerView.smoothScrollToPosition(type);
    }

    public void onEventMainThread(TitledEvent event) {
        // The event is ignored until video data exists, and when it is another account's follow.
        // Otherwise the stored flag, label and selected state all follow event.isEnabled().
        if (videoListBean == null || !TextUtils.equals(event.getKey(), videoListBean.getUploaderUuid())) {
            return;
        }
        videoListBean.setFollow(event.isEnabled() ? "1" : "0");
        mBtnFollow.setText(event.isEnabled() ? "已关注" : "+ 关注");
        mBtnFollow.setSelected(event.isEnabled());
    }

}
