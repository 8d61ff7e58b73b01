/*
 * Drives the overlay UI of a video player view. It inflates the controller layout, turns the
 * attached player's state and mode callbacks into visibility changes for the cover, loading,
 * error, completion and top/bottom bars, and turns taps and seek-bar releases into calls on
 * mNiceVideoPlayer. Playback starts pass a Wi-Fi check and a shared mobile-data acceptance flag,
 * then register this player with VideoPlayerManager and start, restart or pause it. The bars
 * auto-hide through one reusable four-second countdown that restarts whenever they are shown.
 * Progress is mirrored to the inner seek bar, an optional outer seek bar and a thin bottom bar,
 * and host screens receive like, share, delete, report, tip and playback events through
 * OnOperateCallBack.
 */
package com.galrivex.videoplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.evterix.lib.utils.Logger2;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.galrivex.videoplayer.R;
import com.galrivex.videoplayer.listener.VideoPlayerListener;
import com.zenraren.base.util.DialogHelper;
import com.zenraren.base.state.StateHolder;
import com.veltavio.base.helper.BaseApplicationHelper;
import com.veltavio.base.widget.fresco.BaseDraweeView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 视频播放控制器
 */
public class VideoPlayerController extends NiceVideoPlayerController
        implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, ChangeClarityDialog.OnClarityChangedListener {

    /**
     * Constructor context, used for inflation, dialogs, system-bar toggling in full screen and for
     * looking up the hosting activity in playOrPause.
     */
    private Context context;

    private BaseDraweeView coverImage;               // 封面图
    private ImageView centerStart;            // 中间的播放按钮
    private ProgressBar bottomProgress;

    private View noWifiTip;                   //没有wifi的情况下提示
    private TextView trafficText; //当前流量字体
    private LinearLayout trafficLayout; //流量网络播放
    private TextView notToPlayText; //流量网络下不播放

    private RelativeLayout deleteLayout;
    private TextView deleteText; //删除视频

    private View topLayout;                   // 顶部布局
    private ImageView back;                   // 返回按钮
    private ImageView like;
    private ImageView share;
    private ImageView more;
    private TextView titleText;                      // 标题
    private TextView watchCount;                     //观看次数

    private LinearLayout batteryTimeLayout;   // 电池时间布局
    private ImageView battery;                // 电池
    private TextView time;                           // 时间

    private LinearLayout bottomLayout;        // 底部布局
    private ImageView restartOrPause;         // 暂停按钮
    private TextView position;                       // 当前播放位置
    private TextView duration;                       // 总时长
    //全屏或详情页显示的播放进度
    private TextView fullPosition;
    private TextView fullPositionDiagonal;
    private TextView fullDuration;
    private SeekBar seekBar;                  // 进度条
    private ImageView fullScreen;             // 全屏按钮
    private TextView clarity;                        // 清晰度
    private TextView length;                        // 视频时长

    private LinearLayout loadingLayout;       // 加载中布局
    private TextView loadText;                       // 加载提示文字

    private LinearLayout changePositionLayout;// 快进快退布局
    private ImageView fastForwardIcon;
    private TextView changePositionCurrent;          // 快进快退当前时长
    private TextView changePositionDuration;         // 快进快退总时长
    private ProgressBar changePositionProgress;      // 快进快退进度条

    private LinearLayout changeBrightnessLayout;// 亮度布局
    private ProgressBar changeBrightnessProgress;    // 亮度进度条
    private LinearLayout changeVolumeLayout;  // 音量布局
    private ProgressBar changeVolumeProgress; // 音量进度条

    private LinearLayout errorLayout;         // 出错布局
    private TextView retry;                          // 重试按钮

    private RelativeLayout completedLayout;   // 播放完成布局
    private TextView replay;                         // 重播按钮
    private TextView wxFriendShare;                  // 微信朋友圈按钮
    private TextView wxShare;                        // 微信好友按钮
    private TextView qqShare;                        // qq按钮
    private TextView weiboShare;                     // 微博按钮

    /**
     * Holds the last value passed to setTopBottomVisible, and reset clears it; the
     * tap-on-controller branch flips it, and normal non-detail mode uses it to decide whether the
     * center button shows.
     */
    private boolean topBottomVisible;                // 顶部和底部布局是否可见
    /**
     * Created lazily by the first startDismissTopBottomTimer call and reused afterwards, so at
     * most one auto-hide countdown is pending at any time.
     */
    private CountDownTimer hideTimer;                // 隐藏顶部底部布局的计时器
    private List<Clarity> clarities;                      // 所有的清晰度
    /**
     * Only setClarity writes this; onClarityChanged does not update it, so setNiceVideoPlayer
     * always sets up the URL at the index last given to setClarity.
     */
    private int clarityIndex;                        // 默认清晰度index
    private ChangeClarityDialog clarityDialog;                 // 切换清晰度对话框
    /**
     * Written only by onPlayModeChanged: true for full screen, false for normal, and left
     * unchanged for tiny window. It decides system-bar toggling, center-button visibility, and
     * whether completion exits full screen.
     */
    private boolean fullScreenMode;                     // 全屏模式，默认是非全屏
    /**
     * When true, normal mode shows back, title, top bar, pause button, full-size position labels
     * and seek bar, and hides the center button; reset also keeps length and watch count hidden on
     * the cover.
     */
    private boolean detailVideo;
    /**
     * Picks one battery drawable from the "status", "level" and "scale" extras; a charging or full
     * status wins over the level bands.
     */
    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int status = intent.getIntExtra("status", BatteryManager.BATTERY_STATUS_UNKNOWN);
            if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
                battery.setImageResource(R.drawable.battery_charging);
            } else if (status == BatteryManager.BATTERY_STATUS_FULL) {
                battery.setImageResource(R.drawable.battery_full);
            } else {
                // Missing extras default to 0, which matters for the division below.
                int level = intent.getIntExtra("level", 0);
                int scale = intent.getIntExtra("scale", 0);
                // Float division gives the percent, e.g. level 45 and scale 100 give 45, which
                // falls in the 21–50 band and shows battery_50. With level and scale both 0 the
                // result is NaN, which casts to 0 and picks battery_10; a positive level over
                // scale 0 casts to Integer.MAX_VALUE, no band matches, and the icon stays as it
                // was.
                int percentage = (int) (((float) level / scale) * 100.0f);
                if (percentage <= 10) {
                    battery.setImageResource(R.drawable.battery_10);
                } else if (percentage <= 20) {
                    battery.setImageResource(R.drawable.battery_20);
                } else if (percentage <= 50) {
                    battery.setImageResource(R.drawable.battery_50);
                } else if (percentage <= 80) {
                    battery.setImageResource(R.drawable.battery_80);
                } else if (percentage <= 100) {
                    battery.setImageResource(R.drawable.battery_100);
                }
            }
        }
    };

    /**
     * Optional host hook; every call site checks it for null, so a controller without one still
     * plays but reports no events.
     */
    OnOperateCallBack operateCallback;

    /**
     * setSeekBarOut also registers this controller as its listener, so releasing it seeks the
     * player like the inner bar. When present, reset hides the inner bar, and setTopBottomVisible
     * shows or hides it together with the bars.
     */
    private SeekBar outerSeekBar; //外边的seekbar

    /**
     * False until setIsSelf(true) is called; read only when the more button is tapped.
     */
    private boolean self = false;

    // 准备完成后，播放进度首次达到20%时回调一次
    boolean firstPlayPending;

    /**
     * Stored for the host and returned by getPlayPosition; nothing else in this class reads it.
     */
    int playPosition;

    /**
     * Used only by the four share buttons on the completion layout. Each button calls a different
     * method of it (play, pause, resume, release), and taps are ignored while it is null.
     */
    VideoPlayerListener shareCallback;

    /**
     * Both constructors bind every view in initView right away, so all view fields are non-null
     * once construction returns and setters can run before a player is attached.
     */
    public VideoPlayerController(Context context) {
        super(context);
        initView(context);
    }

    public VideoPlayerController(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
    }

    public int getPlayPosition() {
        return playPosition;
    }

    @Override
    public void setTitle(String title) {
        titleText.setText(title);
    }

    boolean videoDelete;

    /**
     * true shows the deleted-video layout and hides the top bar, center button, length and watch
     * count; false reverses all five. The delete text button keeps its layout visibility.
     */
    public void setVideoDelete(boolean videoDelete) {
        this.videoDelete = videoDelete;
        deleteLayout.setVisibility(videoDelete ? VISIBLE : GONE);
        topLayout.setVisibility(videoDelete ? GONE : VISIBLE);
        centerStart.setVisibility(videoDelete ? GONE : VISIBLE);
        length.setVisibility(videoDelete ? GONE : VISIBLE);
        watchCount.setVisibility(videoDelete ? GONE : VISIBLE);
    }

    /**
     * Gives the same layout as setVideoDelete(true) but also hides the delete text button, and
     * leaves the videoDelete field unchanged.
     */
    public void showVideoDelete() {
        deleteLayout.setVisibility(VISIBLE);
        topLayout.setVisibility(GONE);
        centerStart.setVisibility(GONE);
        length.setVisibility(GONE);
        deleteText.setVisibility(GONE);
        watchCount.setVisibility(GONE);
    }

    public void setVideoCompleteShareCallBack(VideoPlayerListener shareCallback) {
        this.shareCallback = shareCallback;
    }

    public boolean isDetailVideo() {
        return detailVideo;
    }

    public void setDetailVideo(boolean detailVideo) {
        this.detailVideo = detailVideo;
    }

    public ImageView getCenterStart() {
        return centerStart;
    }

    public void setTvWatchCount(String watchCount) {
        this.watchCount.setText(watchCount);
    }

    /**
     * Hides watch count and length and shows the back button; the top layout's own visibility is
     * left as it is.
     */
    public void showTrafficHidden() {
        watchCount.setVisibility(GONE);
        back.setVisibility(VISIBLE);
        length.setVisibility(GONE);
    }

    /**
     * Showing the tip also hides the bars and cancels auto-hide so they do not cover it; hiding
     * the tip does not bring the bars back.
     */
    public void setLlNoWifiTip(boolean visible) {
        noWifiTip.setVisibility(visible ? VISIBLE : GONE);
        if (visible) {
            setTopBottomVisible(false);
        }
    }

    public void setLike(boolean liked) {
        like.setSelected(liked);
    }

    /**
     * Appends a fixed suffix to the size text the caller passes in.
     */
    public void setTvVideoTraffic(String text) {
        trafficText.setText(text + "流量");
    }

    /**
     * The layout is inflated with attachToRoot true, so its views become children of this
     * controller. After binding, this controller becomes the click listener of every tappable
     * view, the listener of the seek bar and the click listener of itself, so taps on empty space
     * reach the v == this branch of onClick.
     */
    private void initView(Context context) {

        this.context = context;

        LayoutInflater.from(this.context).inflate(R.layout.tx_video_palyer_controller, this, true);

        deleteLayout = (RelativeLayout) findViewById(R.id.rlVideoDelete);
        deleteText = (TextView) findViewById(R.id.tvDelete);
        deleteText.setOnClickListener(this);

        centerStart = (ImageView) findViewById(R.id.center_start);
        coverImage = (BaseDraweeView) findViewById(R.id.image);
        bottomProgress = (ProgressBar) findViewById(R.id.progressBarVideo);

        noWifiTip = findViewById(R.id.llNoWifiTip);
        trafficText = (TextView) findViewById(R.id.tvVideoTraffic);
        trafficLayout = (LinearLayout) findViewById(R.id.llVideoTraffic);
        notToPlayText = (TextView) findViewById(R.id.tvNotToPlay);
        topLayout = findViewById(R.id.top);
        back = (ImageView) findViewById(R.id.back);

        like = (ImageView) findViewById(R.id.imgLike);
        share = (ImageView) findViewById(R.id.imgShare);
        more = (ImageView) findViewById(R.id.imgMore);
        titleText = (TextView) findViewById(R.id.title);
        watchCount = (TextView) findViewById(R.id.tvWatchCount);
        batteryTimeLayout = (LinearLayout) findViewById(R.id.battery_time);
        battery = (ImageView) findViewById(R.id.battery);
        time = (TextView) findViewById(R.id.time);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom);
        restartOrPause = (ImageView) findViewById(R.id.restart_or_pause);
        position = (TextView) findViewById(R.id.position);
        duration = (TextView) findViewById(R.id.duration);
        fullPosition = (TextView) findViewById(R.id.tvFullPosition);
        fullPositionDiagonal = (TextView) findViewById(R.id.tvFullPositionDiagonal);
        fullDuration = (TextView) findViewById(R.id.tvFullDuration);
        seekBar = (SeekBar) findViewById(R.id.seek);
        fullScreen = (ImageView) findViewById(R.id.full_screen);
        clarity = (TextView) findViewById(R.id.clarity);
        length = (TextView) findViewById(R.id.length);
        loadingLayout = (LinearLayout) findViewById(R.id.loading);
        loadText = (TextView) findViewById(R.id.load_text);
        changePositionLayout = (LinearLayout) findViewById(R.id.change_position);
        fastForwardIcon = (ImageView) findViewById(R.id.imgFastForward);
        changePositionCurrent = (TextView) findViewById(R.id.tvChangePositionCurrent);
        changePositionDuration = (TextView) findViewById(R.id.tvChangePositionDuration);
        changePositionProgress = (ProgressBar) findViewById(R.id.change_position_progress);
        changeBrightnessLayout = (LinearLayout) findViewById(R.id.change_brightness);
        changeBrightnessProgress = (ProgressBar) findViewById(R.id.change_brightness_progress);
        changeVolumeLayout = (LinearLayout) findViewById(R.id.change_volume);
        changeVolumeProgress = (ProgressBar) findViewById(R.id.change_volume_progress);
        errorLayout = (LinearLayout) findViewById(R.id.error);
        retry = (TextView) findViewById(R.id.retry);
        completedLayout = (RelativeLayout) findViewById(R.id.completed);
        replay = (TextView) findViewById(R.id.replay);
        wxFriendShare = (TextView) findViewById(R.id.tvWxFriendShare);
        wxShare = (TextView) findViewById(R.id.tvWxShare);
        qqShare = (TextView) findViewById(R.id.tvQQShare);
        weiboShare = (TextView) findViewById(R.id.tvWeiBoShare);

        centerStart.setOnClickListener(this);
        back.setOnClickListener(this);
        restartOrPause.setOnClickListener(this);
        fullScreen.setOnClickListener(this);
        clarity.setOnClickListener(this);
        retry.setOnClickListener(this);
        replay.setOnClickListener(this);
        wxFriendShare.setOnClickListener(this);
        wxShare.setOnClickListener(this);
        qqShare.setOnClickListener(this);
        weiboShare.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        like.setOnClickListener(this);
        share.setOnClickListener(this);
        more.setOnClickListener(this);
        trafficLayout.setOnClickListener(this);
        notToPlayText.setOnClickListener(this);
        setOnClickListener(this);
    }

    public boolean isFullScreen() {
        return fullScreenMode;
    }

    @Override
    public ImageView getCoverImage() {
        return coverImage;
    }

    @Override
    public void setImage(String imageUrl) {
        coverImage.setImageFromUrl(imageUrl);
    }

    @Override
    public void setLenght(long lenght) {
        String time = VideoPlayerUtil.formatTime(lenght);
        length.setText(time);
    }

    /**
     * Together with setClarity, this lets the clarity list and the player arrive in either order:
     * whichever call comes second sets up the player with the selected clarity URL. With fewer
     * than two clarities no URL is set here.
     */
    @Override
    public void setNiceVideoPlayer(IVideoPlayer niceVideoPlayer) {
        super.setNiceVideoPlayer(niceVideoPlayer);
        // 给播放器配置视频链接地址
        if (clarities != null && clarities.size() > 1) {
            mNiceVideoPlayer.setUp(clarities.get(clarityIndex).videoUrl, null);
        }
    }

    /**
     * 设置多个清晰度供切换
     *
     * @param clarities    清晰度以及对应的播放地址
     * @param defaultIndex 默认的清晰度索引
     */
    public void setClarity(List<Clarity> clarities, int defaultIndex) {
        // Lists with fewer than two entries are ignored: the fields, the label and the dialog stay
        // as they were, and clarityDialog stays null if it was never built.
        if (clarities == null || clarities.size() <= 1) return;
        this.clarities = clarities;
        this.clarityIndex = defaultIndex;
        // Each dialog entry is the grade and the resolution joined by a space, in list order, so
        // dialog indexes match indexes into clarities.
        List<String> clarityLevels = new ArrayList<>();
        for (Clarity clarity : clarities) {
            clarityLevels.add(clarity.grade + " "
                    + clarity.resolution);
        }
        // 初始化切换清晰度对话框
        this.clarity.setText(clarities.get(defaultIndex).grade);
        // A new dialog is built on each accepted call, so its labels and selected index always
        // match the latest list.
        clarityDialog = new ChangeClarityDialog(context);
        clarityDialog.setClarityGrade(clarityLevels, defaultIndex);
        clarityDialog.setOnClarityChangedListener(this);
        // If a player is already attached, its source is set now; otherwise setNiceVideoPlayer
        // sets it on attach.
        if (mNiceVideoPlayer != null) {
            mNiceVideoPlayer.setUp(clarities.get(defaultIndex).videoUrl, null);
        }
    }

    /**
     * Maps each player state to overlay visibility. The progress timer runs from PREPARED until
     * ERROR or COMPLETED (or reset), and the auto-hide countdown is restarted only in the playing
     * and buffering-playing states and cancelled in the paused ones.
     */
    @Override
    protected void onPlayStateChanged(int playState) {
        switch (playState) {
            case IVideoPlayer.STATE_PREPARING:
                // While preparing, only the loading text is shown; cover controls, bars and result
                // layouts are all hidden.
                loadingLayout.setVisibility(VISIBLE);
                loadText.setText("正在准备...");
                errorLayout.setVisibility(GONE);
                completedLayout.setVisibility(GONE);
                topLayout.setVisibility(GONE);
                bottomLayout.setVisibility(GONE);
                centerStart.setVisibility(GONE);
                length.setVisibility(GONE);
                watchCount.setVisibility(GONE);
                break;
            case IVideoPlayer.STATE_PREPARED:
                // Starts the periodic updateProgress calls and arms firstPlayPending, so the 20%
                // callback fires once per preparation.
                startUpdateProgressTimer();
                Logger2.log("STATE_PREPARED");
                firstPlayPending = true;
                break;
            case IVideoPlayer.STATE_PLAYING:
                // The cover stays up through preparing and is hidden only once playback starts;
                // both play icons switch to pause.
                coverImage.setVisibility(GONE);
                loadingLayout.setVisibility(View.GONE);
                restartOrPause.setImageResource(R.drawable.video_player_pause_ic);
                centerStart.setImageResource(R.drawable.player_center_pause_ic);
                length.setVisibility(GONE);
                watchCount.setVisibility(GONE);
                startDismissTopBottomTimer();
                break;
            case IVideoPlayer.STATE_PAUSED:
                loadingLayout.setVisibility(View.GONE);
                restartOrPause.setImageResource(R.drawable.video_player_start_ic);
                centerStart.setImageResource(R.drawable.player_center_start_ic);
                // Cancelling auto-hide keeps any visible bars on screen for as long as playback is
                // paused.
                cancelDismissTopBottomTimer();
                break;
            case IVideoPlayer.STATE_BUFFERING_PLAYING:
                loadingLayout.setVisibility(View.VISIBLE);
                restartOrPause.setImageResource(R.drawable.video_player_pause_ic);
                centerStart.setImageResource(R.drawable.player_center_pause_ic);
                loadText.setText("正在缓冲...");
                startDismissTopBottomTimer();
                break;
            case IVideoPlayer.STATE_BUFFERING_PAUSED:
                loadingLayout.setVisibility(View.VISIBLE);
                restartOrPause.setImageResource(R.drawable.video_player_start_ic);
                centerStart.setImageResource(R.drawable.player_center_start_ic);
                loadText.setText("正在缓冲...");
                cancelDismissTopBottomTimer();
                break;
            case IVideoPlayer.STATE_ERROR:
                // setTopBottomVisible(false) hides the top layout too, so it is shown again
                // afterwards to keep back reachable next to the retry button; reversing these two
                // steps would leave it hidden.
                cancelUpdateProgressTimer();
                setTopBottomVisible(false);
                topLayout.setVisibility(View.VISIBLE);
                errorLayout.setVisibility(View.VISIBLE);
                break;
            case IVideoPlayer.STATE_COMPLETED:
                Logger2.log("STATE_COMPLETED");
                // Progress updates stop, and the thin bar is forced to 100 so it reads full
                // whatever the last tick showed; full screen is left so the completion layout
                // appears in normal mode.
                cancelUpdateProgressTimer();
                setTopBottomVisible(false);
                coverImage.setVisibility(View.VISIBLE);
                completedLayout.setVisibility(View.VISIBLE);
                bottomProgress.setProgress(100);

                if (fullScreenMode) {
                    exitFullScreenOrTinyWindow();
                }
                break;
        }
    }

    /**
     * Rebuilds the controls for the new mode. The full-screen button's params are cast to
     * LinearLayout.LayoutParams, which assumes its parent in the layout is a LinearLayout, or the
     * cast throws.
     */
    @Override
    protected void onPlayModeChanged(int playMode) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) fullScreen.getLayoutParams();
        switch (playMode) {
            case IVideoPlayer.MODE_NORMAL:
                fullScreenMode = false;
                // Margins go back to their normal values before visibility is set, undoing
                // adjustFullScreenMargins.
                resetNormalMargins();
                back.setVisibility(detailVideo ? VISIBLE : GONE);
                titleText.setVisibility(detailVideo ? VISIBLE : GONE);
                topLayout.setVisibility(detailVideo ? VISIBLE : GONE);
                fullScreen.setImageResource(R.drawable.player_full_screen_ic);
                bottomLayout.setBackgroundResource(R.drawable.player_mask_bottom_bg);
                clarity.setVisibility(GONE);
                batteryTimeLayout.setVisibility(GONE);
                more.setVisibility(GONE);
                like.setVisibility(GONE);
                share.setVisibility(GONE);
                if (detailVideo) {
                    centerStart.setVisibility(GONE);
                    restartOrPause.setVisibility(VISIBLE);
                    fullPosition.setVisibility(VISIBLE);
                    fullPositionDiagonal.setVisibility(VISIBLE);
                    // Dimension resources come back in pixels, so COMPLEX_UNIT_PX applies them as
                    // they are instead of scaling them again as sp.
                    fullPosition.setTextSize(TypedValue.COMPLEX_UNIT_PX, duration.getContext().getResources().getDimensionPixelSize(R.dimen.s3));
                    fullPositionDiagonal.setTextSize(TypedValue.COMPLEX_UNIT_PX, duration.getContext().getResources().getDimensionPixelSize(R.dimen.s3));
                    fullDuration.setVisibility(VISIBLE);
                    fullDuration.setTextSize(TypedValue.COMPLEX_UNIT_PX, duration.getContext().getResources().getDimensionPixelSize(R.dimen.s3));
                    position.setVisibility(GONE);
                    seekBar.setVisibility(VISIBLE);
                } else {
                    position.setVisibility(VISIBLE);
                    // Outside detail pages the center button follows the current bar visibility,
                    // and the seek bar is INVISIBLE rather than GONE so it keeps its space in the
                    // layout.
                    centerStart.setVisibility(topBottomVisible ? VISIBLE : GONE);
                    restartOrPause.setVisibility(GONE);
                    fullPosition.setVisibility(GONE);
                    fullPositionDiagonal.setVisibility(GONE);
                    fullDuration.setVisibility(GONE);
                    seekBar.setVisibility(INVISIBLE);
                }
                duration.setVisibility(VISIBLE);
                duration.setTextSize(TypedValue.COMPLEX_UNIT_PX, duration.getContext().getResources().getDimensionPixelSize(R.dimen.s1));

                // The full-screen button sits 10dp from the right edge in normal mode and 20dp in
                // full screen.
                lp.rightMargin = SizeUtils.dp2px(10);
                fullScreen.setLayoutParams(lp);
                break;
            case IVideoPlayer.MODE_FULL_SCREEN:
                fullScreenMode = true;
                adjustFullScreenMargins();
                back.setVisibility(View.VISIBLE);
                titleText.setVisibility(View.VISIBLE);
                topLayout.setVisibility(View.VISIBLE);
                centerStart.setVisibility(GONE);
                fullScreen.setImageResource(R.drawable.player_full_zoom_screen_ic);
                bottomLayout.setBackgroundResource(R.drawable.player_mask_bottom_full_bg);
                seekBar.setVisibility(View.VISIBLE);
                // The clarity button is shown only when setClarity accepted two or more clarities;
                // otherwise it keeps its previous visibility, which normal mode sets to GONE.
                if (clarities != null && clarities.size() > 1) {
                    clarity.setVisibility(View.VISIBLE);
                }
                restartOrPause.setVisibility(VISIBLE);
                more.setVisibility(View.VISIBLE);
                like.setVisibility(View.GONE);
                share.setVisibility(View.GONE);
                batteryTimeLayout.setVisibility(GONE);
                position.setVisibility(GONE);
                fullPosition.setVisibility(VISIBLE);
                fullPositionDiagonal.setVisibility(VISIBLE);
                fullDuration.setVisibility(VISIBLE);
                duration.setVisibility(GONE);

                fullPosition.setTextSize(TypedValue.COMPLEX_UNIT_PX, duration.getContext().getResources().getDimensionPixelSize(R.dimen.s3));
                fullPositionDiagonal.setTextSize(TypedValue.COMPLEX_UNIT_PX, duration.getContext().getResources().getDimensionPixelSize(R.dimen.s3));
                fullDuration.setTextSize(TypedValue.COMPLEX_UNIT_PX, duration.getContext().getResources().getDimensionPixelSize(R.dimen.s3));
                lp.rightMargin = SizeUtils.dp2px(20);
                fullScreen.setLayoutParams(lp);
                break;
            // Tiny-window mode changes only back and clarity; fullScreenMode and the margins keep
            // the values of the previous mode.
            case IVideoPlayer.MODE_TINY_WINDOW:
                back.setVisibility(View.VISIBLE);
                clarity.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Only landscape is handled, by showing back; any other screen mode leaves the UI unchanged.
     */
    @Override
    protected void onScreenModeChanged(int screenMode) {
        switch (screenMode) {
            case VideoPlayerContainer.SCREEN_LANDSCAPE:
                back.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Does nothing below API 21. Otherwise the top bar is pushed below the status bar, the right
     * margins of the top and bottom bars become the navigation bar size from BarUtils (0 when the
     * app helper reports no navigation bar), and the bottom bar grows to 72dp.
     */
    private void adjustFullScreenMargins() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            boolean hasNavigation = BaseApplicationHelper.getInstance().isHasNavBar();
            int navigationHeight = 0;
            if (hasNavigation) {
                navigationHeight = BarUtils.getNavBarHeight();
            }

            RelativeLayout.LayoutParams topLayoutParams = (RelativeLayout.LayoutParams) topLayout.getLayoutParams();
            RelativeLayout.LayoutParams bottomLayoutParams = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
            RelativeLayout.LayoutParams lengthLayoutParams = (RelativeLayout.LayoutParams) length.getLayoutParams();
            topLayoutParams.topMargin = BarUtils.getStatusBarHeight();
            topLayoutParams.rightMargin = navigationHeight;
            bottomLayoutParams.rightMargin = navigationHeight;
            bottomLayoutParams.height = SizeUtils.dp2px(72);
            // This margin is added to rather than assigned, so resetNormalMargins must restore its
            // 10dp between full-screen entries; two entries in a row would add the navigation size
            // twice.
            lengthLayoutParams.rightMargin += navigationHeight;
        }
    }

    /**
     * Undoes adjustFullScreenMargins on API 21 and above: top and right margins return to 0, the
     * bottom bar to 30dp, and the length label margin to the 10dp baseline that the full-screen
     * step adds to.
     */
    private void resetNormalMargins() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            RelativeLayout.LayoutParams topLayoutParams = (RelativeLayout.LayoutParams) topLayout.getLayoutParams();
            RelativeLayout.LayoutParams bottomLayoutParams = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
            RelativeLayout.LayoutParams lengthLayoutParams = (RelativeLayout.LayoutParams) length.getLayoutParams();
            topLayoutParams.topMargin = 0;
            topLayoutParams.rightMargin = 0;
            bottomLayoutParams.rightMargin = 0;
            bottomLayoutParams.height = SizeUtils.dp2px(30);
            lengthLayoutParams.rightMargin = SizeUtils.dp2px(10);
        }
    }

    /**
     * Returns the controller to its pre-play cover state: both timers stopped, all progress
     * zeroed, result and loading layouts hidden, and the center button shown with the start icon.
     * fullScreenMode is not changed; in full screen, back and title are shown again at the end
     * after being hidden above.
     */
    @Override
    public void reset() {
        // 在控制器上显示重置相关UI
        topBottomVisible = false;
        cancelUpdateProgressTimer();
        cancelDismissTopBottomTimer();
        seekBar.setProgress(0);
        seekBar.setSecondaryProgress(0);
        if (outerSeekBar != null) {
            outerSeekBar.setProgress(0);
            outerSeekBar.setSecondaryProgress(0);
            // When an outer seek bar exists, the inner one is hidden so only one seek control
            // shows on the cover.
            seekBar.setVisibility(View.INVISIBLE);
        }
        bottomProgress.setProgress(0);
        bottomProgress.setVisibility(View.GONE);
        centerStart.setVisibility(View.VISIBLE);
        coverImage.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.GONE);
        fullScreen.setImageResource(R.drawable.player_full_screen_ic);
        centerStart.setImageResource(R.drawable.player_center_start_ic);
        // Detail videos keep length and watch count hidden on the cover, as in setDetailVideo's
        // normal mode.
        length.setVisibility(detailVideo ? GONE : VISIBLE);
        watchCount.setVisibility(detailVideo ? GONE : VISIBLE);
        topLayout.setVisibility(View.GONE);
        back.setVisibility(GONE);
        titleText.setVisibility(GONE);
        loadingLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        completedLayout.setVisibility(View.GONE);

        if (fullScreenMode) {
            back.setVisibility(VISIBLE);
            titleText.setVisibility(VISIBLE);
        }
    }

    /**
     * Finds the tapped view by identity. Many branches call mNiceVideoPlayer without a null check,
     * so a player must be attached before these controls are tapped.
     */
    @Override
    public void onClick(View v) {
        if (v == centerStart) {
            togglePlay();
        } else if (v == back) {
            exitFullScreenOrTinyWindow();
        } else if (v == restartOrPause) {
            // Pauses when playing or buffering-playing and restarts when paused or
            // buffering-paused; taps in idle, preparing, error or completed states do nothing.
            if (mNiceVideoPlayer.isPlaying() || mNiceVideoPlayer.isBufferingPlaying()) {
                mNiceVideoPlayer.pause();
            } else if (mNiceVideoPlayer.isPaused() || mNiceVideoPlayer.isBufferingPaused()) {
                mNiceVideoPlayer.restart();
            }
        } else if (v == fullScreen) {
            // From tiny window the button goes straight to full screen; from full screen it
            // returns to normal.
            if (mNiceVideoPlayer.isNormal() || mNiceVideoPlayer.isTinyWindow()) {
                mNiceVideoPlayer.enterFullScreen();
            } else if (mNiceVideoPlayer.isFullScreen()) {
                mNiceVideoPlayer.exitFullScreen();
            }
        } else if (v == clarity) {
            setTopBottomVisible(false); // 隐藏顶部底部栏
            // clarityDialog exists only after setClarity accepted a list of two or more entries;
            // the bars are hidden first so the dialog is not covered.
            clarityDialog.show();
        } else if (v == retry) {
            mNiceVideoPlayer.restart();
        } else if (v == replay) {
            // Replay goes through retry's click handler, so both share the same restart path.
            retry.performClick();
        } else if (v == wxFriendShare) {
            // Each share button forwards to a different shareCallback method, and nothing happens
            // while no callback is set.
            if (shareCallback != null) {
                shareCallback.play();
            }
        } else if (v == wxShare) {
            if (shareCallback != null) {
                shareCallback.pause();
            }
        } else if (v == qqShare) {
            if (shareCallback != null) {
                shareCallback.resume();
            }
        } else if (v == weiboShare) {
            if (shareCallback != null) {
                shareCallback.release();
            }
        } else if (v == this) {
            // A tap on the controller toggles the bars only when no container is registered or the
            // registered container's controller is this one, and only while playing, paused or
            // buffering; on the cover or after completion the tap does nothing.
            VideoPlayerContainer container = VideoPlayerManager.getInstance().getContainer();
            if (container == null || container.getController().equals(this)) {
                if (mNiceVideoPlayer.isPlaying() || mNiceVideoPlayer.isPaused()
                        || mNiceVideoPlayer.isBufferingPlaying() || mNiceVideoPlayer.isBufferingPaused()) {
                    setTopBottomVisible(!topBottomVisible);
                }
            }
        } else if (v == share) {
            if (operateCallback != null) {
                operateCallback.share(v);
            }
        } else if (v == like) {
            if (operateCallback != null) {
                // Always passes true for the like flag, whatever the icon's selected state;
                // setLike updates the icon.
                operateCallback.like(v, true);
            }
        } else if (v == more) {
            // The "more" menu offers delete for the user's own video and report otherwise.
            if (this.self) {
                // Each dialog has one item, so the selection index is ignored and any selection
                // triggers the action.
                DialogHelper.createArrayDialog(context, new String[]{"删除"}, new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        if (operateCallback != null) {
                            operateCallback.delete(more);
                        }
                    }
                });
            } else {
                DialogHelper.createArrayDialog(context, new String[]{"举报"}, new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        if (operateCallback != null) {
                            operateCallback.report(more);
                        }
                    }
                });
            }
        } else if (v == trafficLayout) {
            // Accepting mobile data hides the tip, tells the host, and stores the acceptance in
            // StateHolder so later togglePlay calls skip the tip; playback then goes through
            // playOrPause.
            noWifiTip.setVisibility(GONE);
            if (operateCallback != null) {
                operateCallback.onNoWifiTipChanged(false);
            }
            StateHolder.getInstance().setMobileDataPlayAccepted(true);
            playOrPause(v);
        } else if (v == notToPlayText) {
            noWifiTip.setVisibility(GONE);
            // Declining hides the tip and returns to the cover state without touching the player.
            reset();
        } else if (v == deleteText) {
            if (operateCallback != null) {
                operateCallback.delete(v);
            }
        }
    }

    /**
     * 退出全屏或小窗口
     */
    private void exitFullScreenOrTinyWindow() {
        // In normal mode neither branch applies and nothing happens.
        if (mNiceVideoPlayer.isFullScreen()) {
            mNiceVideoPlayer.exitFullScreen();
        } else if (mNiceVideoPlayer.isTinyWindow()) {
            mNiceVideoPlayer.exitTinyWindow();
        }
    }

    /**
     * 没有wifi的情况下显示提示信息，否则直接播放
     */
    public void autoPlay() {
        // Checks only Wi-Fi and ignores the stored mobile-data acceptance, so off Wi-Fi the tip
        // always appears. On Wi-Fi it uses playVideo, which never pauses a video that is already
        // playing.
        if (!NetworkUtils.isWifiConnected()) {
            noWifiTip.setVisibility(VISIBLE);
            if (operateCallback != null) {
                operateCallback.onNoWifiTipChanged(true);
            }
            setTopBottomVisible(false); // 隐藏顶部底部栏
        } else {
            if (centerStart != null) {
                playVideo(centerStart);
            }
        }
    }

    public void togglePlay() {
        // The tip appears only when neither Wi-Fi nor a stored acceptance is present. Otherwise
        // playOrPause runs, so tapping the center button on a playing video pauses it.
        if (!NetworkUtils.isWifiConnected() && !StateHolder.getInstance().isMobileDataPlayAccepted()) {
            noWifiTip.setVisibility(VISIBLE);
            if (operateCallback != null) {
                operateCallback.onNoWifiTipChanged(true);
            }
            setTopBottomVisible(false); // 隐藏顶部底部栏
        } else {
            playFromCenterStart();
        }
    }

    private void playFromCenterStart() {
        if (centerStart != null) {
            playOrPause(centerStart);
        }
    }

    /**
     * Registers this player as the manager's container before checking for a player, which
     * requires mNiceVideoPlayer to be a VideoPlayerContainer, or the cast throws. submitPlayVideo
     * is reported only for fresh starts, not restarts, and a video that is already playing is left
     * alone.
     */
    private void playVideo(View view) {
        VideoPlayerManager.getInstance().setContainer((VideoPlayerContainer) mNiceVideoPlayer);
        VideoPlayerCore player = VideoPlayerManager.getInstance().getPlayer();
        if (player == null) {
            mNiceVideoPlayer.start();
            if (operateCallback != null) {
                operateCallback.submitPlayVideo(view);
            }
        } else {
            if (mNiceVideoPlayer.isCompleted()) {
                mNiceVideoPlayer.restart();
            } else if (mNiceVideoPlayer.isIdle()) {
                mNiceVideoPlayer.start();
                if (operateCallback != null) {
                    operateCallback.submitPlayVideo(view);
                }
            } else if (mNiceVideoPlayer.isPaused() || mNiceVideoPlayer.isBufferingPaused()) {
                mNiceVideoPlayer.restart();
            }
        }
    }

    private void playOrPause(View view) {
        VideoPlayerManager.getInstance().setContainer((VideoPlayerContainer) mNiceVideoPlayer);
        VideoPlayerCore player = VideoPlayerManager.getInstance().getPlayer();
        // Unlike playVideo, this also records the hosting activity's toString as the manager's
        // tag, and it adds the pause branch for playing states.
        VideoPlayerManager.getInstance().setTag(VideoPlayerUtil.getActivity(context).toString());
        if (player == null) {
            mNiceVideoPlayer.start();
            if (operateCallback != null) {
                operateCallback.submitPlayVideo(view);
            }
        } else {
            if (mNiceVideoPlayer.isCompleted()) {
                mNiceVideoPlayer.restart();
            } else if (mNiceVideoPlayer.isIdle()) {
                mNiceVideoPlayer.start();
                if (operateCallback != null) {
                    operateCallback.submitPlayVideo(view);
                }
            } else if (mNiceVideoPlayer.isPlaying() || mNiceVideoPlayer.isBufferingPlaying()) {
                mNiceVideoPlayer.pause();
            } else if (mNiceVideoPlayer.isPaused() || mNiceVideoPlayer.isBufferingPaused()) {
                mNiceVideoPlayer.restart();
            }
        }
    }

    /**
     * The current position is read before releasePlayer and then passed to start, so the new
     * clarity resumes where the old one was: at 65000 ms the new URL starts at 65000 ms.
     * clarityIndex is not updated here.
     */
    @Override
    public void onClarityChanged(int index) {
        Clarity vd = clarities.get(index);
        clarity.setText(vd.grade);
        long currentPosition = mNiceVideoPlayer.getCurrentPosition();
        mNiceVideoPlayer.releasePlayer();
        mNiceVideoPlayer.setUp(vd.videoUrl, null);
        mNiceVideoPlayer.start(currentPosition);
    }

    /**
     * Dismissing the dialog without a change brings back the bars that were hidden when it opened.
     */
    @Override
    public void onClarityNotChanged() {
        setTopBottomVisible(true);
    }

    /**
     * Central switch for the bars. In full screen it also shows or hides the system bars; showing
     * starts the four-second auto-hide, and hiding cancels it.
     */
    @Override
    public void setTopBottomVisible(boolean visible) {
        if (fullScreenMode) {
            if (visible) {
                VideoPlayerUtil.showSystemBars(context);
            } else {
                VideoPlayerUtil.hideSystemBars(context);
            }
        }
        topLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        bottomLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (outerSeekBar != null) {
            outerSeekBar.setVisibility(visible ? VISIBLE : INVISIBLE);
        }
        if (detailVideo) {
            centerStart.setVisibility(GONE);
        } else {
            // The center button appears only in normal, non-detail mode, and only together with
            // the bars.
            centerStart.setVisibility(fullScreenMode ? GONE : (visible ? View.VISIBLE : View.GONE));
        }
        // The thin bottom progress bar is shown exactly when the bars are hidden, so one progress
        // view is always visible.
        bottomProgress.setVisibility(visible ? View.GONE : View.VISIBLE);
        topBottomVisible = visible;
        if (visible) {
            startDismissTopBottomTimer();
        } else {
            cancelDismissTopBottomTimer();
        }
    }

    /**
     * Applies the visuals of the PLAYING state without a state callback.
     * setTopBottomVisible(false) cancels the countdown, so it is started again at the end.
     */
    public void showPlayingState() {
        setTopBottomVisible(false);
        coverImage.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        restartOrPause.setImageResource(R.drawable.video_player_pause_ic);
        centerStart.setImageResource(R.drawable.player_center_pause_ic);

        startDismissTopBottomTimer();
    }

    /**
     * Cancelling first makes every call restart the countdown from the full 4000 ms. The tick
     * interval equals the total, so onTick has nothing to do, and onFinish hides the bars, which
     * also cancels this timer.
     */
    public void startDismissTopBottomTimer() {
        cancelDismissTopBottomTimer();
        if (hideTimer == null) {
            hideTimer = new CountDownTimer(4000, 4000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    setTopBottomVisible(false);
                }
            };
        }
        hideTimer.start();
    }

    /**
     * Safe to call before any timer exists; it then does nothing.
     */
    private void cancelDismissTopBottomTimer() {
        if (hideTimer != null) {
            hideTimer.cancel();
        }
    }

    /**
     * Progress changes while dragging do nothing; the player seeks only when the drag is released.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * A paused player is restarted first, then the released progress is treated as a percentage of
     * the duration: 200000 ms at progress 30 seeks to 60000 ms. The outer seek bar shares this
     * listener, so releasing it seeks the same way, and auto-hide restarts afterwards.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (mNiceVideoPlayer.isBufferingPaused() || mNiceVideoPlayer.isPaused()) {
            mNiceVideoPlayer.restart();
        }
        long position = (long) (mNiceVideoPlayer.getDuration() * seekBar.getProgress()
                / 100f);
        mNiceVideoPlayer.seekTo(position);
        startDismissTopBottomTimer();
    }

    /**
     * Runs on each tick of the progress timer started in STATE_PREPARED, and writes the player's
     * position, duration and buffer level into every progress view and label.
     */
    @Override
    protected void updateProgress() {
        long position = mNiceVideoPlayer.getCurrentPosition();
        long duration = mNiceVideoPlayer.getDuration();
        int bufferPercentage = mNiceVideoPlayer.getBufferPercentage();
        // Buffering is shown as secondary progress on both seek bars; the thin bottom bar shows
        // only played progress.
        seekBar.setSecondaryProgress(bufferPercentage);
        if (outerSeekBar != null) {
            outerSeekBar.setSecondaryProgress(bufferPercentage);
        }
        // Computed in float, so 30000 ms of 120000 ms gives 25. With duration and position both 0
        // the result is NaN, which casts to 0.
        int percent = (int) (100f * position / duration);
        // The first tick at or above 20% after preparation calls onPlayComplete and clears the
        // flag, so the callback fires once per preparation.
        if (percent >= 20&&firstPlayPending) {
            firstPlayPending =false;
            if (operateCallback != null) {
                operateCallback.onPlayComplete();
            }
        }
        seekBar.setProgress(percent);
        if (outerSeekBar != null) {
            outerSeekBar.setProgress((int) (100f * position / duration));
        }
        bottomProgress.setProgress((int) (100f * position / duration));
        this.position.setText(VideoPlayerUtil.formatTime(position));
        fullPosition.setText(VideoPlayerUtil.formatTime(position));
        // The normal-mode duration label is prefixed with a slash so it reads after the position
        // label; the full-screen label gets the bare value.
        this.duration.setText(String.format("/%s", VideoPlayerUtil.formatTime(duration)));
        fullDuration.setText(VideoPlayerUtil.formatTime(duration));
        // The clock label is refreshed on every progress tick in 24-hour HH:mm form.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.CHINA);
        String date = sdf.format(new Date());
        time.setText(date);
    }

    /**
     * Shows a seek preview during a horizontal gesture. A positive distance shows the backward
     * icon and zero or negative the forward icon, and every progress view and position label
     * follows the preview: a 90000 ms video at progress 50 shows 45000 ms.
     */
    @Override
    protected void showChangePosition(long totalDuration, int newPositionProgress, float distance) {
        changePositionLayout.setVisibility(View.VISIBLE);
        if (distance > 0) {
            fastForwardIcon.setImageResource(R.drawable.player_fast_backward_ic);
        } else {
            fastForwardIcon.setImageResource(R.drawable.player_fast_forward_ic);
        }
        long newPosition = (long) (totalDuration * newPositionProgress / 100f);
        changePositionCurrent.setText(VideoPlayerUtil.formatTime(newPosition));
        changePositionProgress.setProgress(newPositionProgress);
        seekBar.setProgress(newPositionProgress);
        if (outerSeekBar != null) {
            outerSeekBar.setProgress(newPositionProgress);
        }
        bottomProgress.setProgress(newPositionProgress);
        this.position.setText(VideoPlayerUtil.formatTime(newPosition));
        fullPosition.setText(VideoPlayerUtil.formatTime(newPosition));
        changePositionDuration.setText(VideoPlayerUtil.formatTime(totalDuration));
    }

    @Override
    protected void hideChangePosition() {
        // Only the preview overlay is hidden; the progress views keep the previewed values until
        // the next updateProgress tick.
        changePositionLayout.setVisibility(View.GONE);
    }

    @Override
    protected void showChangeVolume(int newVolumeProgress) {
        // Volume progress is shown as given; this class does not range-check it.
        changeVolumeLayout.setVisibility(View.VISIBLE);
        changeVolumeProgress.setProgress(newVolumeProgress);
    }

    @Override
    protected void hideChangeVolume() {
        changeVolumeLayout.setVisibility(View.GONE);
    }

    @Override
    protected void showChangeBrightness(int newBrightnessProgress) {
        // Brightness progress is shown as given, like the volume overlay.
        changeBrightnessLayout.setVisibility(View.VISIBLE);
        changeBrightnessProgress.setProgress(newBrightnessProgress);
    }

    @Override
    protected void hideChangeBrightness() {
        changeBrightnessLayout.setVisibility(View.GONE);
    }

    /**
     * Replaces any previous callback; null disables every host notification.
     */
    public void setOnOperateCallBack(OnOperateCallBack operateCallBack) {
        this.operateCallback = operateCallBack;
    }

    /**
     * A non-null bar gets this controller as its listener, so its release seeks the player.
     * Passing null makes reset and setTopBottomVisible leave outer bars alone.
     */
    public void setSeekBarOut(SeekBar seekBar) {
        outerSeekBar = seekBar;
        if (seekBar != null) {
            seekBar.setOnSeekBarChangeListener(this);
        }
    }

    /**
     * Chooses which single option the more menu offers on the next tap; no other code reads it.
     */
    public void setIsSelf(boolean self) {
        this.self = self;
    }

}
