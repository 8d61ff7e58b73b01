/*
 * Shows a host's intro video under a cover image and, depending on playVideoType, the host's
 * profile and call price, a re-upload action, or a disabled under-review label. onCreate binds
 * views, injects hostInfo and playVideoType, and sets up the player and handler, then fills the
 * views and sets the source, starting at once only on Wi-Fi. After the player reports prepared,
 * PlaybackHandler polls until the position moves past zero and only then hides loading, cover and
 * play button. The play button and a confirm dialog gate mobile-data playback through
 * mobilePlayConfirmed; the bottom button starts a video call or reopens upload.
 */
package com.veltavio.zenraren.call.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.evterix.lib.okhttp.utils.Loger;
import cn.evterix.library.widget.fresco.BaseDraweeView;
import cn.evterix.library.widget.fresco.PPAvatarDraweeView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.veltavio.zenraren.base.BaseApplication;
import com.veltavio.zenraren.call.R;
import com.veltavio.zenraren.call.helper.CallHelper2;
import com.veltavio.zenraren.common.activity.BaseActivity;
import com.veltavio.zenraren.common.bean.call.CallHostInfo;
import com.veltavio.zenraren.common.bean.call.PlayVideoType;
import com.veltavio.zenraren.common.helper.AccountHelper;
import com.veltavio.zenraren.common.router.CallRouter;
import com.veltavio.zenraren.common.router.ProfileRouter;
import com.veltavio.zenraren.common.utils.CallChannelFactory;
import com.veltavio.zenraren.common.utils.DensityUtils;
import com.veltavio.zenraren.common.utils.DialogUtils;
import com.veltavio.zenraren.common.utils.NetworkUtils;
import com.veltavio.zenraren.common.utils.SexUtils;

import java.lang.ref.WeakReference;

public class PlayVideoHostActivity extends BaseActivity {
    @BindView(R.id.videoView)
    PLVideoTextureView mVideoView;
    @BindView(R.id.tv_nick_name)
    TextView mTvNickName;
    @BindView(R.id.img_user_avatar)
    PPAvatarDraweeView mImgUserAvatar;
    @BindView(R.id.img_sex_type)
    ImageView imgSexType;
    @BindView(R.id.tv_city)
    TextView mTvCity;
    @BindView(R.id.tv_bottom)
    TextView mTvBottom;
    @BindView(R.id.btn_play_video)
    Button mBtnPlayVideo;
    @BindView(R.id.rel_bottom_btn)
    RelativeLayout mRelBottomBtn;
    @BindView(R.id.rel_user)
    RelativeLayout mRelUser;

    /**
     * 主播信息
     */
    CallHostInfo hostInfo;

    @BindView(R.id.img_video_cover)
    BaseDraweeView mImgVideoCover;
    /**
     * 上次点击的时间
     */
    private long mClickTime;

    /**
     * Created in setupPlayer before any source is set, since preparedListener posts to it and
     * onDestroy clears it.
     */
    private Handler handler;

    /**
     * 是否已允许播放
     */
    private boolean mobilePlayConfirmed;

    /**
     * 播放视频类型
     */
    PlayVideoType playVideoType;

    @Override
    public void onCreate(Bundle instance) {
        super.onCreate(instance);
        hideHeader();
        setContentView(R.layout.act_play_video_host);
        ButterKnife.bind(this);
        ARouter.getInstance().inject(this);
        // setupPlayer must come before populateViews, which sets the source and may start it, so
        // listeners, options and the handler have to be in place by then.
        setupPlayer();
        populateViews();
    }

    private void populateViews() {
        // Moves the shared loading view 60 dp in from the top and bottom, converted to pixels for
        // this screen.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLoadingLayout().getLayoutParams();
        layoutParams.topMargin = DensityUtils.dp2px(this, 60);
        layoutParams.bottomMargin = DensityUtils.dp2px(this, 60);
        mImgVideoCover.setImageFromUrl(hostInfo.getVideoCover());
        // CALL_TO_HOST shows the profile and the price as "<price>趣豆/分钟" (per minute), and
        // RE_UPLOAD_VIDEO shows a re-upload label. Any other value, including null, shows the
        // under-review label and disables the bottom button so it takes no clicks.
        if (playVideoType == PlayVideoType.CALL_TO_HOST) {
            mRelUser.setVisibility(View.VISIBLE);
            mImgUserAvatar.setImageURI(hostInfo.getAvatar());
            mTvNickName.setText(hostInfo.getNickname());
            mTvCity.setText(hostInfo.getCity());
            mTvBottom.setText(hostInfo.getVideoPrice() + "趣豆/分钟");
        } else if(playVideoType == PlayVideoType.RE_UPLOAD_VIDEO){
            mRelUser.setVisibility(View.GONE);
            mTvBottom.setTextColor(ContextCompat.getColor(this, R.color.c3));
            mTvBottom.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            mTvBottom.setText("重新上传");
        }else {
            mTvBottom.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            mTvBottom.setTextColor(0x4c282121);
            mRelUser.setVisibility(View.GONE);
            mTvBottom.setText("审核中");
            mRelBottomBtn.setEnabled(false);
        }
        imgSexType.setImageResource(SexUtils.getSexIcon(hostInfo.getSexType()));

        mVideoView.setVideoPath(hostInfo.getVideoIntro());
        if (NetworkUtils.isWifiConnected(BaseApplication.getInstance())) {
            mVideoView.start();
        }
    }

    public void setupPlayer() {
        mVideoView = (PLVideoTextureView) findViewById(R.id.videoView);
        mVideoView.setDisplayAspectRatio(2);
        configureOptions(0);
        mVideoView.setOnPreparedListener(preparedListener);
        mVideoView.setOnInfoListener(infoListener);
        mVideoView.setOnCompletionListener(completionListener);

        handler = new PlaybackHandler(this);
    }

    private void configureOptions(int codec) {
        AVOptions options = new AVOptions();
        options.setInteger("timeout", 10 * 1000);
        options.setInteger("mediacodec", codec);
        mVideoView.setAVOptions(options);
    }

    @Override
    protected void onOtherClick(View v) {
    }

    @OnClick(R.id.img_user_avatar)
    public void onImgUserAvatarClicked() {
        if (hostInfo != null) {
            ProfileRouter.openProfile(hostInfo.getUuid());
        }
    }

    @OnClick(R.id.tv_nick_name)
    public void onTvNickNameClicked() {
        if (hostInfo != null) {
            ProfileRouter.openProfile(hostInfo.getUuid());
        }
    }

    /**
     * Hides the play button and shows loading first. Playback then starts at once if mobile use
     * was accepted or Wi-Fi is up (which also sets the flag); otherwise the dialog decides.
     */
    @OnClick(R.id.btn_play_video)
    public void onBtnPlayVideoClicked() {
        mBtnPlayVideo.setVisibility(View.GONE);

        if (mobilePlayConfirmed) {
            showLoading(true);
            mVideoView.start();
        } else {
            showLoading(true);
            if (NetworkUtils.isWifiConnected(BaseApplication.getInstance())) {
                mVideoView.start();
                mobilePlayConfirmed = true;
            } else {
                showMobileDataDialog();
            }
        }
    }

    private void showMobileDataDialog() {
        DialogUtils.showConfirmDialog(this,
                "正在使用非Wifi网络，是否继续？", "继续播放", new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        mVideoView.start();
                        mobilePlayConfirmed = true;
                        dialog.dismiss();
                    }
                }, "取消", new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // Cancel undoes the tap: loading is hidden and the play button comes back.
                        hideLoading();
                        mBtnPlayVideo.setVisibility(View.VISIBLE);
                        dialog.dismiss();
                    }
                }
        );
    }

    @OnClick(R.id.tv_close_video)
    public void onTvCloseVideoClicked() {
        finish();
    }

    /**
     * Only the first two modes act; in any other mode the button is disabled, and this does
     * nothing anyway.
     */
    @OnClick(R.id.rel_bottom_btn)
    public void onRelBottomBtnClicked() {
        if (playVideoType == PlayVideoType.CALL_TO_HOST) {
            startVideoCall();
        } else if (playVideoType == PlayVideoType.RE_UPLOAD_VIDEO) {
            CallRouter.postVideo(this, 0, true, true, true);
        }
    }

    private void startVideoCall() {
        if (hostInfo != null) {
            long currentTime = System.currentTimeMillis();

            Loger.e("currentTime=" + currentTime + "___mClickTime=" + mClickTime);
            // Debounce: the first tap (mClickTime 0) passes, as does any tap at least 300 ms after
            // the last accepted one. Example: with taps at 1000 and 1200 ms, the second is dropped
            // (200 < 300) and mClickTime stays 1000, so a tap at 1350 passes.
            if (mClickTime <= 0L || currentTime - mClickTime >= 300L) {
                mClickTime = currentTime;

                // Calling oneself is refused by comparing the host uuid with the signed-in account
                // uuid.
                if (hostInfo.getUuid() != null && hostInfo.getUuid().equals(AccountHelper.getInstance().getAccountUuid())) {
                    ToastUtils.showLong("不能跟自己通话");
                } else {
                    // A video status of 0 is refused with a toast instead of a call.
                    if (hostInfo.getVideoStatus() == 0) {
                        ToastUtils.showLong("聊主在休息，稍后再来拨打吧~");
                    } else {
                        // The price string must parse as an int; otherwise parseInt throws before
                        // the call starts.
                        int money = Integer.parseInt(hostInfo.getVideoPrice());

                        // Playback is paused and the play button restored before the call screen
                        // opens.
                        pauseAndShowPlayButton();

                        CallHelper2.startCall(this, CallChannelFactory.createCallInfo(hostInfo.getAvatar(), hostInfo.getNickname(),
                                hostInfo.getUuid(), true, money, true), true, false);
                    }
                }
            }
        }
    }

    private void pauseAndShowPlayButton() {
        if (mVideoView != null) {
            hideLoading();
            mVideoView.pause();
            mBtnPlayVideo.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mVideoView != null) {
            // Resume restarts only on Wi-Fi; mobilePlayConfirmed is not consulted here.
            if (NetworkUtils.isWifiConnected(BaseApplication.getInstance())) {
                mVideoView.start();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoView != null) {
            mVideoView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending 101 polls so PlaybackHandler stops touching this activity's views after
        // destroy.
        handler.removeCallbacksAndMessages(null);
        if (mVideoView != null) {
            mVideoView.stopPlayback();
        }
    }

    private PLOnPreparedListener preparedListener = new PLOnPreparedListener() {
        @Override
        public void onPrepared(int prepared) {
            // A zero delay still moves the first position check onto the handler's queue instead
            // of running it inside the player callback.
            handler.sendEmptyMessageDelayed(101, 0);
        }
    };

    private PLOnInfoListener infoListener = new PLOnInfoListener() {
        @Override
        public void onInfo(int what, int extra) {
            switch (what) {
                case PLOnInfoListener.MEDIA_INFO_VIDEO_ROTATION_CHANGED:
                    Loger.e("MEDIA_INFO_VIDEO_ROTATION_CHANGED: " + extra);
                    if (mVideoView != null) {
                        // Counter-rotates the display, so extra 90 gives 270; unlike
                        // PlayVideoActivity, this screen does not store the angle.
                        mVideoView.setDisplayOrientation(360 - extra);
                    }
                    break;
            }
        }
    };

    private PLOnCompletionListener completionListener = new PLOnCompletionListener() {
        @Override
        public void onCompletion() {
            // Completion only re-shows the play button; the cover stays hidden and the video does
            // not loop.
            mBtnPlayVideo.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Holds the activity weakly so queued messages do not keep it reachable, and handles only
     * message 101.
     */
    private static class PlaybackHandler extends Handler {
        private WeakReference<PlayVideoHostActivity> activityRef;

        public PlaybackHandler(PlayVideoHostActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final PlayVideoHostActivity activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    // 等待视频真正开始播放后再隐藏封面
                    case 101:
                        Loger.e("getCurrentPosition=" + activity.mVideoView.getCurrentPosition());
                        // While the position is still 0 or less, the check is re-posted every 100
                        // ms with no retry limit. For example, with position 0 at 0 ms and 100 ms
                        // and 40 at 200 ms, the cover is hidden at the third check.
                        if (activity.mVideoView != null && activity.mVideoView.getCurrentPosition() <= 0) {
                            sendEmptyMessageDelayed(101, 100);
                        } else {
                            activity.hideLoading();
                            activity.mImgVideoCover.setVisibility(View.GONE);
                            activity.mBtnPlayVideo.setVisibility(View.GONE);
                        }
                        break;
                }
            }
        }
    }
}
