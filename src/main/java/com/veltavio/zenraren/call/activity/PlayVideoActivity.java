/*
 * Plays one video, either a local file or a URL, in a PLVideoTextureView configured from launch
 * extras, then returns it to the caller or forwards it for upload. onCreate injects the extras and
 * builds the buttons and player, and only then sets the source; onResume restarts playback only
 * when isPlayAllowed agrees. Three static listener classes reach the activity through weak
 * references and write back into videoOrientation, which the complete button later passes on.
 * Network-change events pause playback and, on mobile data, ask before continuing; accepting sets
 * mobileConfirmed, which later resumes honour.
 */
package com.veltavio.zenraren.call.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evterix.lib.okhttp.utils.StringUtils;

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
import com.veltavio.zenraren.call.helper.ShortVideoMediaController;
import com.veltavio.zenraren.common.activity.BaseActivity;
import com.veltavio.zenraren.common.event.EventNetChangeInfo;
import com.veltavio.zenraren.common.event.EventRecordingVideoFinish;
import com.veltavio.zenraren.common.router.CallRouter;
import com.veltavio.zenraren.common.utils.EventBusUtils;
import com.veltavio.zenraren.common.utils.NetworkUtils;

import java.io.File;
import java.lang.ref.WeakReference;

public class PlayVideoActivity extends BaseActivity {
    /**
     * 播放的控制器
     */
    private ShortVideoMediaController mediaController;

    /**
     * 视频地址
     */
    String videoPath;
    /**
     * 视频显示类型
     */
    int videoShowType = 1;
    /**
     * 是否显示控制栏
     */
    boolean showControlBar = true;
    /**
     * 是否显示完成录制
     */
    boolean showCompleteRecord = false;
    /**
     * 编码类型
     */
    int codecType = 2;
    /**
     * 是否是申请主播的视频
     */
    boolean videoHostApply = false;
    /**
     * 是否重新发送视频
     */
    boolean rePost = false;

    /**
     * 视频View
     */
    private PLVideoTextureView videoView;
    /**
     * 覆盖视频View
     */
    private ImageView coverImage;

    /**
     * Rotation angle stored by InfoListener from the player's rotation-changed event; it stays 0
     * if that event never arrives, and both branches of the complete button send it on.
     */
    private int videoOrientation;

    /**
     * 关闭按钮
     */
    private Button closeButton;
    /**
     * 重做按钮
     */
    private TextView reappearTextView;
    /**
     * 完成按钮
     */
    private Button competeButton;

    /**
     * 是否已允许使用移动网络播放
     */
    private boolean mobileConfirmed;

    @Override
    public void onCreate(Bundle instance) {
        super.onCreate(instance);
        hideHeader();
        setContentView(R.layout.act_play_video);
        // Injection must run before setupViews and loadVideo, since both read the injected
        // fields; without it every field keeps its default and videoPath stays null.
        ARouter.getInstance().inject(this);
        setSwipeBackEnabled(false);
        setupViews();
        loadVideo();
    }

    private void setupViews() {
        closeButton = (Button) findViewById(R.id.btnCloseVideo);
        closeButton.setOnClickListener(this);

        reappearTextView = (TextView) findViewById(R.id.tvReappearRecord);
        reappearTextView.setOnClickListener(this);

        competeButton = (Button) findViewById(R.id.btnCompeteRecord);
        competeButton.setOnClickListener(this);
        // The label reads "Next" for a host application, because that branch hands the video to
        // the upload route instead of returning a result; otherwise it reads "Done".
        competeButton.setText(videoHostApply ? "下一步" : "完成");

        // Review mode shows complete and redo and hides close, while plain viewing shows only
        // close, so the two sets are never visible together.
        if (showCompleteRecord) {
            competeButton.setVisibility(View.VISIBLE);
            reappearTextView.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.GONE);
        } else {
            closeButton.setVisibility(View.VISIBLE);
            competeButton.setVisibility(View.GONE);
            reappearTextView.setVisibility(View.GONE);
        }

        coverImage = (ImageView) findViewById(R.id.imgCoverView);
        videoView = (PLVideoTextureView) findViewById(R.id.videoView);
        // Runs after videoView is found because it writes options onto it; codecType is 2 unless
        // the extra overrides it.
        configureOptions(codecType);

        // Each listener holds this activity only weakly, so a late player callback does not keep a
        // finished activity reachable.
        videoView.setOnPreparedListener(new PreparedListener(this));
        videoView.setOnInfoListener(new InfoListener(this));
        videoView.setOnCompletionListener(new CompletionListener(this));
        videoView.setCoverView(coverImage);
        videoView.setDisplayAspectRatio(videoShowType);
        // Without the control bar mediaController stays null, so PreparedListener never autoplays
        // and playback starts only through onResume or the mobile-data dialog.
        if (showControlBar) {
            mediaController = new ShortVideoMediaController(this);
            mediaController.setView(getWindow().getDecorView());
            mediaController.setInstantSeeking(false);
            videoView.setMediaController(mediaController);
        }
    }

    private void loadVideo() {
        // A null or empty path shows a toast and finishes the activity without giving the player a
        // source.
        if (TextUtils.isEmpty(videoPath)) {
            ToastUtils.showShort("视频地址为空！");
            finish();
        } else {
            videoView.setVideoPath(videoPath);
        }
    }

    private void configureOptions(int mediaCodec) {
        AVOptions options = new AVOptions();
        // 10 * 1000 gives a 10000 ms (ten second) timeout; the codec value is passed through
        // unchanged.
        options.setInteger("timeout", 10 * 1000);
        options.setInteger("mediacodec", mediaCodec);
        videoView.setAVOptions(options);
    }

    @Override
    protected void onOtherClick(View v) {
        if (v.getId() == R.id.btnCloseVideo) {
            finish();
        } else if (v.getId() == R.id.btnCompeteRecord) {
            // For a host application, the path, orientation and rePost go to the upload route and
            // EventRecordingVideoFinish is posted; no result is set, so the caller gets the
            // default RESULT_CANCELED.
            if (videoHostApply) {
                CallRouter.postVideo(videoPath, videoOrientation, rePost);
                EventBusUtils.post(new EventRecordingVideoFinish());
            } else {
                // Otherwise the launching intent is reused as the reply, carrying the orientation
                // under intent_video_display_orientation with RESULT_OK.
                Intent outIntent = getIntent();
                outIntent.putExtra("intent_video_display_orientation", videoOrientation);
                setResult(RESULT_OK, outIntent);
            }
            finish();
        } else if (v.getId() == R.id.tvReappearRecord) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null check covers calls after onDestroy cleared videoView, and a remote URL on
        // mobile data without confirmation stays paused.
        if (videoView != null && isPlayAllowed()) {
            videoView.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoView != null) {
            // Playback is always stopped so the player is released; the reference is then cleared
            // so later listener callbacks see null.
            videoView.stopPlayback();
            videoView.removeAllViews();
            videoView = null;
        }
    }

    private boolean isPlayAllowed(){
        // True when mobile use was accepted, when the source is not a URL (local playback needs no
        // network), or when Wi-Fi is up. Example: a remote URL on mobile data before confirmation
        // gives false || false || false, so playback is not resumed.
        return mobileConfirmed || !StringUtils.isUrl(videoPath) || NetworkUtils.isWifiConnected(BaseApplication.getInstance());
    }

    /**
     * Losing the network pauses playback and shows a toast, and switching to mobile data pauses
     * and asks. Any other change, such as Wi-Fi returning, does nothing, so playback stays paused
     * until the user or onResume restarts it; the dialog appears on every mobile event, even after
     * mobileConfirmed is set.
     */
    public void onEventMainThread(EventNetChangeInfo eventNetChangeEvent) {
        if (eventNetChangeEvent != null && !eventNetChangeEvent.isNetworkConnected()) {
            videoView.pause();
            ToastUtils.showShort("无网络，请重新连接后再试", true);
        } else if (eventNetChangeEvent != null && eventNetChangeEvent.isMobile()) {
            videoView.pause();
            showCustomDialog("流量提醒", "您正在使用蜂窝移动网络，继续使用将会产生流量费用，是否继续？", "取消", new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    // Cancel leaves playback paused and mobileConfirmed false.
                    dialog.dismiss();
                }
            }, "继续使用", new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    // Continue restarts playback and records consent, so later isPlayAllowed
                    // checks pass while on mobile data.
                    videoView.start();
                    mobileConfirmed = true;
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Autoplays on prepare only when a control bar exists and Wi-Fi is connected; in every other
     * case the prepared video waits.
     */
    private static class PreparedListener implements PLOnPreparedListener {
        private WeakReference<PlayVideoActivity> activityRef;

        public PreparedListener(PlayVideoActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onPrepared(int prepared) {
            final PlayVideoActivity activity = activityRef.get();
            if (activity != null) {
                // 仅在wifi下自动播放
                if (activity.mediaController != null
                        && NetworkUtils.isWifiConnected(BaseApplication.getInstance())) {
                    activity.mediaController.autoPlay();
                }
            }
        }

    }

    private static class InfoListener implements PLOnInfoListener {
        private WeakReference<PlayVideoActivity> activityRef;

        public InfoListener(PlayVideoActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onInfo(int what, int extra) {
            final PlayVideoActivity activity = activityRef.get();
            switch (what) {
                // Stores the rotation and turns the display by 360 - extra to counter it, so extra
                // 90 gives 270; the null checks skip the event once the activity is gone or
                // destroyed.
                case PLOnInfoListener.MEDIA_INFO_VIDEO_ROTATION_CHANGED:
                    if (activity != null && activity.videoView != null) {
                        activity.videoOrientation = extra;
                        activity.videoView.setDisplayOrientation(360 - extra);
                    }
                    break;
            }
        }
    }

    /**
     * Loops local files: on the UI thread, if videoPath names an existing file, playback is
     * stopped if still running and restarted 100 ms later. For a URL, new File(url).exists() is
     * false, so remote videos play once and stay ended.
     */
    private static class CompletionListener implements PLOnCompletionListener {
        private WeakReference<PlayVideoActivity> activityRef;

        public CompletionListener(PlayVideoActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onCompletion() {
            final PlayVideoActivity activity = activityRef.get();
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        final File file = new File(activity.videoPath);
                        if (activity.videoView != null && file.exists()) {
                            if (activity.videoView.isPlaying()) {
                                activity.videoView.stopPlayback();
                            }
                            // The Handler is created inside the UI-thread runnable, so the delayed
                            // restart runs on the main looper; the null check skips it when
                            // onDestroy cleared videoView within those 100 ms.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (activity.videoView != null) {
                                        activity.videoView.start();
                                    }
                                }
                            }, 100);
                        }
                    }
                });
            }
        }
    }
}
