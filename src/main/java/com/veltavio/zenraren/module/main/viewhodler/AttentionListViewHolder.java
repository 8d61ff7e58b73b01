/*
 * Shows one video in a two-column list as a card with a cover, play count, length, title, uploader
 * avatar and nickname, and routes taps on the card or the uploader. The constructor binds the
 * views through ButterKnife, then sizes the cover once per holder. bindVideo (or bindView, which
 * casts to VideoListBean) fills the views and stores the video in a field. onViewClicked reads
 * that stored video, so it must be bound before any tap can do anything useful.
 */
package com.veltavio.zenraren.module.main.viewhodler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.galrivex.videoplayer.VideoPlayerUtil;
import com.veltavio.base.mvp.multeadapter.BaseViewHolder;
import com.veltavio.base.widget.RoundRelativeLayout;
import com.veltavio.base.widget.fresco.AvatarDraweeView;
import com.veltavio.base.widget.fresco.BaseDraweeView;
import com.veltavio.common.model.VideoListBean;
import com.veltavio.common.route.UserRouter;
import com.veltavio.common.route.VideoRouter2;
import com.veltavio.zenraren.R;

public class AttentionListViewHolder extends BaseViewHolder {

    /**
     * Inflates with attachToRoot false so the RecyclerView, not the inflater, adds the view to the
     * parent.
     */
    public static AttentionListViewHolder create(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.app_attention_list_fragment, parent, false);
        return new AttentionListViewHolder(v);
    }

    @BindView(R.id.imgVideoCover) BaseDraweeView mImgVideoCover;
    @BindView(R.id.tvWatchCount) TextView mTvWatchCount;
    @BindView(R.id.tvVideoLength) TextView mTvVideoLength;
    @BindView(R.id.tvVideoTitle) TextView mTvVideoTitle;
    @BindView(R.id.imgUserAvatar) AvatarDraweeView mImgUserAvatar;
    @BindView(R.id.tvUserNickName) TextView mTvUserNickName;
    @BindView(R.id.relItem) RoundRelativeLayout mRelItem;

    Context context;
    /**
     * Last bound item; replaced on each bind because recycled holders show many videos over time.
     */
    VideoListBean video;

    public AttentionListViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        // Must run before the layout params are read below, since it is what assigns
        // mImgVideoCover.
        ButterKnife.bind(this, itemView);
        // Two columns with three 6dp gaps (left, middle, right): on a 1080px screen at density 3
        // the gaps are 18px each, so (1080 - 54) / 2 = 513px.
        int videoCoverWidth = (ScreenUtils.getScreenWidth() -  SizeUtils.dp2px(6) *3)/2;
        // Keeps a 178:100 aspect ratio with integer division, e.g. 513 * 100 / 178 = 288px.
        int videoCoverHeight = videoCoverWidth*100/178;
        // The cast assumes the cover's parent in the layout is a RelativeLayout; the params are
        // changed in place, with no explicit requestLayout call.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mImgVideoCover.getLayoutParams();
        params.width = videoCoverWidth;
        params.height = videoCoverHeight;
    }

    @Override
    public void bindView(Object data) {
        // A ClassCastException is thrown if the adapter hands this holder anything other than a
        // VideoListBean.
        bindVideo((VideoListBean)data);
    }

    public void bindVideo(VideoListBean video) {
        this.video = video;
        mImgVideoCover.setImageFromUrl(video.getCoverUrl());
        mTvWatchCount.setText(context.getString(R.string.attention_watch_count, video.getPlayTimes()));
        // The duration is multiplied by 1000 before VideoPlayerUtil.formatTime turns it into the
        // length text.
        String duration = VideoPlayerUtil.formatTime(video.getDuration()*1000);
        mTvVideoLength.setText(duration);
        mTvVideoTitle.setText(video.getTitle());
        mImgUserAvatar.setImageFromUrl(video.getUploaderAvatar());
        mTvUserNickName.setText(video.getUploaderName());
    }

    @OnClick({R.id.relItem, R.id.tvUserNickName, R.id.imgUserAvatar})
    public void onViewClicked(View v) {
        // Identifies the tapped view by reference against the bound fields; the avatar and the
        // nickname both open the uploader's page, and the whole card opens the video detail.
        if (v == mRelItem) {
            VideoRouter2.openVideoDetail(video.getVideoUuid());
        } else if(v == mImgUserAvatar || v ==mTvUserNickName) {
            UserRouter.openPersonalHomeTab(video.getUploaderUuid());
        }
    }
}
