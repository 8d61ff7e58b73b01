/*
 * Fills the header of a watched live room from a LiveRoomInfo: avatar, nickname, viewer count,
 * game tag, title and follow button. The starShow flag, set through setIsStarShow, narrows the
 * user info block, hides the title and the follow button, and turns off avatar taps. One handler
 * takes the avatar, follow and close clicks. The avatar and follow branches read roomInfo, so
 * setData must have stored one before those clicks.
 */
package com.veltavio.peipeipro.live.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.utils.StringUtils;
import cn.evterix.library.widget.util.TextFormatUtils;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.veltavio.base.widget.fresco.AvatarDraweeView;
import com.veltavio.common.callback.ResponseCallback;
import com.veltavio.common.social.SocialActions;
import com.veltavio.common.ui.ToastHelper;
import com.veltavio.peipeipro.live.R;
import com.veltavio.peipeipro.live.R2;
import com.veltavio.peipeipro.live.bean.LiveRoomInfo;
import com.veltavio.peipeipro.live.dialog.LiveUserInfoDialog;

public class LiveWatchHeadInfoView extends RelativeLayout {
    @BindView(R2.id.ivAvatar)
    AvatarDraweeView mIvAvatar;
    @BindView(R2.id.ivFollow)
    ImageView mIvFollow;
    @BindView(R2.id.tvNickName)
    TextView mTvNickName;
    @BindView(R2.id.tvWatchCount)
    TextView mTvWatchCount;
    @BindView(R2.id.btnClose)
    ImageView mBtnClose;
    @BindView(R2.id.rlUserInfo)
    RelativeLayout mRlUserInfo;
    @BindView(R2.id.tvGameTag)
    TextView mTvGameTag;
    @BindView(R2.id.tvTitle)
    TextView mTvTitle;

    /**
     * Kept from the last non-null setData, and null until then.
     */
    private LiveRoomInfo roomInfo;
    private boolean starShow = false;

    public LiveWatchHeadInfoView(Context context) {
        super(context);
        initView(context);
    }

    public LiveWatchHeadInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LiveWatchHeadInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.live_watch_head_info_view, this, true);
        ButterKnife.bind(this);
    }

    public void setIsStarShow(boolean starShow){
        this.starShow = starShow;
        // setData reads starShow, so this call has to come first for the title and follow
        // visibility to match. Setting the flag back to false does not restore the original width.
        if(this.starShow){
            mRlUserInfo.getLayoutParams().width = SizeUtils.dp2px(107);
        }
    }

    public void setData(LiveRoomInfo roomInfo) {
        // A null roomInfo is ignored, and the views keep their previous data.
        if (roomInfo != null) {
            this.roomInfo = roomInfo;
            mIvAvatar.setImageFromUrl(roomInfo.getAvatar());
            mTvNickName.setText(roomInfo.getNickname());
            // The formatted count gets the same suffix here as in setWatchCount.
            mTvWatchCount.setText(TextFormatUtils.formatCount(roomInfo.getOnlines()) + "人");
            if (!StringUtils.isEmpty(roomInfo.getGame_name())) {
                mTvGameTag.setVisibility(VISIBLE);
                mTvGameTag.setText(roomInfo.getGame_name());
            } else {
                mTvGameTag.setVisibility(GONE);
            }
            if (!StringUtils.isEmpty(roomInfo.getTitle()) && !starShow) {
                mTvTitle.setVisibility(VISIBLE);
                mTvTitle.setText(roomInfo.getTitle());
            } else {
                mTvTitle.setVisibility(GONE);
            }
            // The follow button is hidden when is_follow is the string "1" or when the room is a
            // star show.
            if ("1".equals(roomInfo.getIs_follow()) || starShow) {
                mIvFollow.setVisibility(GONE);
            } else {
                mIvFollow.setVisibility(VISIBLE);
            }
        }

    }

    public void setWatchCount(String watchCount) {
        mTvWatchCount.setText(TextFormatUtils.formatCount(watchCount) + "人");
    }

    @OnClick({R2.id.ivAvatar, R2.id.ivFollow, R2.id.btnClose})
    public void onViewClicked(View view) {
        int i = view.getId();
        if (i == R.id.ivAvatar) {
            if(!starShow){
                // The host uuid is passed in both id arguments.
                LiveUserInfoDialog.create(view.getContext(), roomInfo.getHost_uuid(), roomInfo.getHost_uuid(), false);
            }
        } else if (i == R.id.ivFollow) {
            // onResponse hides the follow button without checking its success flag, while onResult
            // shows the response message or a default.
            SocialActions.follow("add", roomInfo.getHost_uuid(), new ResponseCallback() {
                @Override
                public void onResponse(String tag, boolean success, Object object, IResponseInfo iResponseInfo) {
                    ToastUtils.showLong(iResponseInfo.getResponseMsg("关注成功"));
                    mIvFollow.setVisibility(GONE);
                }

                @Override
                public void onResult(boolean b, IResponseInfo iResponseInfo) {
                    ToastHelper.showLongResponseOrDefault(iResponseInfo);
                }
            });
        } else if (i == R.id.btnClose) {
            ((Activity) getContext()).finish();
        }
    }

}
