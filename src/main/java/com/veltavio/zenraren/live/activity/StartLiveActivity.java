/*
 * Runs the host side of a live broadcast. Before going live it shows the camera preview and a
 * title form. Once live it pushes video through MediaStreamingManager and can hand the camera to
 * the Agora-based PK or conference helpers and take it back. onCreate builds the views, starts the
 * effect downloads and the location lookup, and sets up the camera only when camera and microphone
 * are granted. The start button then runs requestHostAgreement, checkAgreement, updateTitle and
 * startLiveRoom in turn, and the room response starts a PK, an Agora live or a normal push.
 * Pushing is started, stopped and retried through numbered messages on streamHandler, while
 * streamingStateListener starts the push on READY and reconnects on SHUTDOWN or IOERROR as long as
 * isStreamingWanted is set. Both finish and onDestroy tear down the manager, the helpers and the
 * call channel.
 */
package com.veltavio.zenraren.live.activity;

import android.Manifest;
import android.animation.Animator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.BaseCallback;
import cn.evterix.lib.okhttp.callback.GsonCallBack;
import cn.evterix.lib.okhttp.callback.SimpleCallback;
import cn.evterix.lib.okhttp.callback.SimpleGsonCallback;
import cn.evterix.lib.okhttp.enums.RequestMode;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.okhttp.request.GetRequest;
import cn.evterix.lib.okhttp.request.PostRequest;
import cn.evterix.lib.okhttp.utils.Loger;
import cn.evterix.library.widget.fresco.AvatarDraweeView;
import cn.evterix.library.widget.fresco.BaseDraweeView;
import cn.evterix.library.widget.image.ImageCache;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.location.BDLocation;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.faceunity.wrapper.faceunity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.qiniu.pili.droid.streaming.AVCodecType;
import com.qiniu.pili.droid.streaming.CameraStreamingSetting;
import com.qiniu.pili.droid.streaming.MediaStreamingManager;
import com.qiniu.pili.droid.streaming.StreamStatusCallback;
import com.qiniu.pili.droid.streaming.StreamingProfile;
import com.qiniu.pili.droid.streaming.StreamingSessionListener;
import com.qiniu.pili.droid.streaming.StreamingState;
import com.qiniu.pili.droid.streaming.StreamingStateChangedListener;
import com.qiniu.pili.droid.streaming.WatermarkSetting;
import com.qiniu.pili.droid.streaming.widget.AspectFrameLayout;
import com.veltavio.zenraren.base.MPermissionHelper;
import com.veltavio.zenraren.common.api.ApiUrls4;
import com.veltavio.common.model.addr.GpsAddrInfo;
import com.veltavio.zenraren.common.bean.live.LiveAdvertisingInfo;
import com.veltavio.zenraren.common.bean.live.LiveFaceUItemBean;
import com.veltavio.zenraren.common.bean.live.LiveGiftInfo;
import com.veltavio.zenraren.common.bean.live.LiveGiftPropItemBean;
import com.veltavio.zenraren.common.bean.live.LiveGiftSendResultBean;
import com.veltavio.zenraren.common.bean.live.LivePropInfo;
import com.veltavio.zenraren.common.callback.DownloadResourceCallback;
import com.veltavio.zenraren.common.channel.CallChannelManager;
import com.veltavio.zenraren.common.config.ApiConfig;
import com.veltavio.zenraren.common.event.call.EventStopOldChatRoom;
import com.veltavio.zenraren.common.event.live.EventMsgBase;
import com.veltavio.zenraren.common.event.live.EventMsgChat;
import com.veltavio.zenraren.common.event.live.EventMsgConferenceInvite;
import com.veltavio.zenraren.common.event.live.EventMsgDan;
import com.veltavio.zenraren.common.event.live.EventMsgGift;
import com.veltavio.zenraren.common.event.live.EventMsgRoomInfo;
import com.veltavio.zenraren.common.event.live.EventMsgWarning;
import com.veltavio.zenraren.common.event.live.EventMsgWorld;
import com.veltavio.zenraren.common.event.live.EventStopWatchLive;
import com.veltavio.zenraren.common.helper.AccountHelper;
import com.veltavio.zenraren.common.helper.AnalyticsHelper;
import com.veltavio.zenraren.common.helper.GpsHelper;
import com.veltavio.zenraren.common.helper.ScreenHelper;
import com.veltavio.zenraren.common.live4chat.LiveMsgListAdapter;
import com.veltavio.zenraren.common.live4chat.callback.ChatDialogCallback;
import com.veltavio.zenraren.common.live4chat.ChatEventCallback;
import com.veltavio.zenraren.common.live4chat.color.ColorParser;
import com.veltavio.zenraren.common.live4chat.helper.LiveChatHelper;
import com.veltavio.zenraren.common.live4chat.helper.LiveFaceUHelper;
import com.veltavio.zenraren.common.live4chat.helper.GiftHelper;
import com.veltavio.zenraren.common.live4chat.view.BeautifyPopupWindow;
import com.veltavio.zenraren.common.manager.FollowManager;
import com.veltavio.zenraren.common.router.ChatRouter;
import com.veltavio.zenraren.common.utils.DensityUtils;
import com.veltavio.zenraren.common.utils.DialogUtils;
import com.veltavio.zenraren.common.utils.EventBusUtils;
import com.veltavio.zenraren.common.utils.NetworkUtils;
import com.veltavio.zenraren.common.utils.ToastUtils2;
import com.veltavio.zenraren.live.R;
import com.veltavio.zenraren.live.adapter.LiveRoomTitleAdapter;
import com.veltavio.zenraren.live.agore.LiveAgoraH2hView;
import com.veltavio.zenraren.live.agore.pk.LiveAgoraHelper;
import com.veltavio.zenraren.live.helper.DnsHelper;
import com.veltavio.zenraren.live.helper.InputLimitHelper;
import com.veltavio.zenraren.live.model.HostLiveRoomInfo;
import com.veltavio.zenraren.live.model.LiveConferenceAudInfo;
import com.veltavio.zenraren.live.model.LiveHostAgreementInfo;
import com.veltavio.zenraren.live.model.LivePropLivingInfo;
import com.veltavio.zenraren.live.model.LiveSummaryBean;
import com.veltavio.zenraren.live.model.LiveThemeTitleBean;
import com.veltavio.zenraren.live.model.LiveUserInfo;
import com.veltavio.zenraren.live.model.RoomPkInfo;
import com.veltavio.zenraren.live.model.event.EventAcceptConference;
import com.veltavio.zenraren.live.model.event.EventCreateFamily;
import com.veltavio.zenraren.live.model.event.EventDropFamily;
import com.veltavio.zenraren.live.model.event.EventMsgAgoraMeeting;
import com.veltavio.zenraren.live.model.event.EventMsgDevoteInfo;
import com.veltavio.zenraren.live.model.event.EventMsgMeeting;
import com.veltavio.zenraren.common.event.EventNetChangeInfo;
import com.veltavio.zenraren.live.model.event.EventPkAgoraBean;
import com.veltavio.zenraren.live.model.event.EventPkAgoraMatchBean;
import com.veltavio.zenraren.live.model.event.EventPkAgoraResultBean;
import com.veltavio.zenraren.live.model.event.EventPkResultBean;
import com.veltavio.zenraren.live.model.event.EventShowFamilyDialog;
import com.veltavio.zenraren.live.model.event.EventStopHostLive;
import com.veltavio.zenraren.live.net.LiveChannelListener;
import com.veltavio.zenraren.live.net.LiveResponseParser;
import com.veltavio.zenraren.live.stream.LiveStreamCallback;
import com.veltavio.zenraren.live.view.ConferenceInviteDialog;
import com.veltavio.zenraren.live.view.LiveDevoteDialog;
import com.veltavio.zenraren.live.view.LiveDropFamilyDialogFragment;
import com.veltavio.zenraren.live.view.LiveEffectDialog;
import com.veltavio.zenraren.live.view.LiveFeatureDialog;
import com.veltavio.zenraren.live.view.LiveFeaturesPopWindow;
import com.veltavio.zenraren.live.view.LiveHostNetwrokStateView;
import com.veltavio.zenraren.live.view.LiveHostPushStateView;
import com.veltavio.zenraren.live.view.LiveHostRankDialog;
import com.veltavio.zenraren.live.view.LiveManagerDialog;
import com.veltavio.zenraren.live.view.LiveMorePopupWindow;
import com.veltavio.zenraren.live.view.LiveMoreV2PopupWindow;
import com.veltavio.zenraren.live.view.LiveOptionDialog;
import com.veltavio.zenraren.live.view.LiveRankBaseLayout;
import com.veltavio.zenraren.live.view.LiveSettingDialog;
import com.veltavio.zenraren.live.view.LiveSimpleDialog;
import com.veltavio.zenraren.live.view.LiveSwitchMsgTypeView;
import com.veltavio.zenraren.live.view.LiveTipDialog;
import com.veltavio.zenraren.live.view.LiveWarningDialog;
import com.veltavio.zenraren.live.view.rank.LivePkAgoraView;

import io.agora.rtc.IRtcEngineEventHandler;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 开播
 */
@Instrumented
public class StartLiveActivity extends BaseLiveActivity implements PopupWindow.OnDismissListener, DownloadResourceCallback,
    ChatEventCallback, ChatDialogCallback, LiveRoomTitleAdapter.OnItemClickListener {

  /**
   * Static, so the list outlives any one instance of this activity. addMsg fills it with chat,
   * barrage and world messages so the chat tab can show them apart from the full list. initData
   * clears and replaces it on each new instance, and clearMessages may set it to null, which is
   * why every user checks for null first.
   */
  private static List<EventMsgBase> chatMsgs;
  /**
   * Gift messages only, kept the same way as chatMsgs: filled by addMsg, shown by the gift tab,
   * replaced in initData and possibly nulled by clearMessages.
   */
  private static List<EventMsgBase> giftMsgs;

  private static final String TAG = StartLiveActivity.class.getSimpleName();
  /**
   * One listener for all three debug seek bars; the seek bar id decides which label and which
   * value the progress goes to. The values are only read when initStreamingProfile builds the
   * profile, so moving a bar after initCamera has run does not change the current encoder
   * settings.
   */
  private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      int id = seekBar.getId();
      if (id == R.id.seekLiveFps) {
        fpsLabel.setText(progress + "Fps");
        fpsValue = progress;
      } else if (id == R.id.seekLiveKbps) {
        kbpsLabel.setText(progress + "kbps");
        kbpsValue = progress;
      } else if (id == R.id.seekLiveKeyFrame) {
        keyFrameLabel.setText(progress + "ms");
        keyFrameValue = progress;
      }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    @Instrumented
    public void onStopTrackingTouch(SeekBar seekBar) {
      // Only forwards the event to the GrowingIO VdsAgent hook; the values were already taken in
      // onProgressChanged.
      VdsAgent.onStopTrackingTouch(this, seekBar);
    }
  };

  /**
   * onCreate checks this pair with EasyPermissions; without both, initCamera is skipped and the
   * only way on is the exit dialog.
   */
  public static final String[] cameraPermissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

  //开始直播
  public static void requestStartLive(final Context context, final boolean isLived) {
    // Static entry point for going live from another screen. The cast means context must be an
    // Activity. MPermissionHelper asks for camera and microphone, shows the rationale, and offers
    // the settings dialog when the permissions are refused.
    new MPermissionHelper.Builder((Activity) context).permissions(
        Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO
    ).rationale("直播必须需要相机和麦克风权限才能正常进行!")
        .settingsDialogContent("直播必须需要相机和麦克风权限才能正常进行！打开应用设置页面以修改应用权限！")
        .listener(new MPermissionHelper.OnPermissionListener() {
          @Override
          public void onGranted(List<String> perms) {
            // perms can hold only part of the request, so the size and contains checks demand
            // exactly camera and microphone. Only then are EventStopWatchLive and
            // EventStopOldChatRoom posted to end watching and the old chat room, and the route
            // opened.
            if (perms.size() == 2 && perms.contains(Manifest.permission.CAMERA)
                && perms.contains(Manifest.permission.RECORD_AUDIO)) {
              EventBusUtils.post(new EventStopWatchLive());
              EventBusUtils.post(new EventStopOldChatRoom());
              ARouter.getInstance().build("/live/startLive")
                  .withBoolean("isStartLiveMode", true)
                  .navigation();
            }
          }

          @Override
          public void onDenied(List<String> perms) {

          }
        }).build().request();
  }

  /** Set by the route that opens the screen to go live ("isStartLiveMode", its Autowired file fills it). */
  public boolean isMessageAllowed;

  /** Set once the server's PK session of this room started. */
  private boolean pkSessionFlag;

  /**
   * Position in the facing cycle used by CameraSwitchTask; initCamera seeds it with the ordinal of
   * the facing picked by chooseCameraFacing.
   */
  private int cameraIndex;
  /**
   * Camera id given to CameraStreamingSetting. It starts at 1, is restored from saved state, and
   * initCamera forces it to 0 on a device with a single camera.
   */
  private int cameraId = 1;

  private EditText titleEdit;
  private TextView giftNumText;
  private TextView rankNumText;
  private TextView liveCountText;
  private TextView startLiveButton;
  private TextView beautifyButton;
  private TextView beautifyNotifyText;

  private AspectFrameLayout aspectFrameLayout;
  private View startLiveLayout;
  private View torchButton;
  private View switchCameraButton;
  private RecyclerView anchorRecycler;
  private GLSurfaceView glSurfaceView;

  private AvatarDraweeView anchorAvatar;
  private TextView fpsText;
  private TextView disconnectedText;

  private RelativeLayout headerLayout;
  private ViewGroup anchorLayout;
  private ViewGroup giftFollowLayout;
  private PopupWindow morePopup;
  private View morePopupView;
  private View torchLayout;
  private View beautifySettingLayout;
  /**
   * Natural height of the more popup with every row shown, measured in initMorePopup;
   * hideTorchItem subtracts 44dp from it when TORCH_INFO reports no torch, and showTorchItem
   * restores it.
   */
  private int popupHeight;
  private int popupWidth;

  private LiveRoomTitleAdapter roomTitleAdapter;
  private LiveHostPushStateView pushStateView;
  private LiveHostNetwrokStateView networkStateView;
  private ImageView torchIcon;
  private ImageView soundIcon;
  private ImageView beautyIcon;
  private TextView themeTitleText;
  protected LiveAgoraH2hView agoraH2hView;
  private ImageButton closeButton;

  /**
   * Several of these dialogs are built on first use and then reshown, for example reconnectDialog,
   * endedDialog and serverDisconnectDialog; closeDialog and conferenceDialog are replaced with a
   * new one each time they are shown.
   */
  private MaterialDialog closeDialog;
  private MaterialDialog reconnectDialog;
  private MaterialDialog endedDialog;
  private LiveDropFamilyDialogFragment dropFamilyFragment;
  private LiveDevoteDialog devoteDialog;
  private LiveEffectDialog effectDialog;
  private LiveFeatureDialog featureDialog;
  private BeautifyPopupWindow chatPopup;
  private LiveMoreV2PopupWindow moreV2Popup;
  private LiveFeaturesPopWindow featuresPopup;
  private MaterialDialog serverDisconnectDialog;
  private ConferenceInviteDialog conferenceDialog;
  private LiveWarningDialog warningDialog;

  private Resources resources;

  /**
   * Audience count as text. startLiveRoom sets it from the server's onlines; each room info event
   * then replaces it with the sum of the nick and login counts.
   */
  private String onlineCount;
  /**
   * At most one of gpsInfo and bdLocation is set. initLocation clears both, onAddressGot keeps the
   * address and clears bdLocation, and onLocationGot keeps the raw location and clears gpsInfo.
   * onLocationClick branches on which one is present, and updateTitle sends province and city ids
   * only from gpsInfo.
   */
  private GpsAddrInfo gpsInfo;
  private BDLocation bdLocation;
  private LiveUserInfo liveUserInfo;
  private HostLiveRoomInfo hostRoomInfo;
  private LiveFaceUHelper faceUnityHelper;
  private GpsHelper locationHelper;
  /**
   * Posted for 10 seconds by initLocation and reset to the no-city text when it fires.
   * onAddressGot removes it; onLocationGot does not, but writes the same text itself.
   */
  private Runnable locationTimeoutRunnable;
  /**
   * Preview and surface texture callback for the manager that carries beauty, face items and frame
   * clearing. Created in initCamera, so toggleBeauty and the face item paths need initCamera to
   * have run; released and nulled in finish and onDestroy.
   */
  private LiveStreamCallback liveStreamCallback;
  /**
   * PK helper, made only by getPkAgoraHelper. isPkActive is true only while it exists and reports
   * running. It is released and nulled when the PK view hides, in finish and in onDestroy;
   * stopStreaming releases it without nulling it.
   */
  private LiveAgoraHelper agoraHelper;
  /**
   * Channel from the start response. startLiveRoom clears it before the first start so an earlier
   * value is not reused, and getPkAgoraHelper passes it and its host sn and key to a new helper.
   */
  private RoomPkInfo agoraChannel;
  private LiveHostAgreementInfo hostAgreementInfo;
  /**
   * Non-null while a prop from onPropLiving is running. Both mute controls refuse to toggle while
   * it is set, showing the prop name instead.
   */
  private LivePropLivingInfo propInfo;
  /**
   * Single runnable that ends the current prop. Each onPropLiving removes and reposts it, so only
   * the latest left time counts.
   */
  private Runnable propEndRunnable;
  /**
   * Saved across recreation. createWatermark replaces null with the default watermark, and an
   * empty value means the stream gets no watermark.
   */
  private String watermarkPath;

  //camera config
  private StreamingProfile streamingProfile;
  private CameraStreamingSetting cameraSetting;
  private StreamingProfile.Stream stream;
  private CameraStreamingSetting.CAMERA_FACING_ID cameraFacing;
  /**
   * The push starts that run on worker threads for streamHandler and the teardown in finish and
   * onDestroy all hold the activity lock and check for null. A background start therefore skips a
   * manager that has already been destroyed.
   */
  private MediaStreamingManager streamingManager;
  /**
   * Server id of the pushed stream. It comes from the start response and is sent by
   * refreshStreamStatus after every push start; it stays null until startLiveRoom succeeds.
   */
  private String streamId;
  /**
   * Hint of the last features item with id 32, exposed through getSelectedOption.
   */
  private String selectedOption;

  /**
   * Created with the activity on the main thread. It runs the location timeout, the prop timers
   * and the two second delayed PK and Agora starts. onDestroy removes everything on it.
   */
  private Handler mainHandler = new Handler();
  /**
   * Failed start requests in a row. startLiveRoom retries while it is below 10 and then shows the
   * reconnect dialog, whose reconnect button sets it back to 0.
   */
  private int retryCount = 0;
  /**
   * Main-looper handler whose messages 0, 1 and 2 start, stop, and repeatedly restart the push.
   * startStreaming, startStreamingFromAgora and stopStreaming each empty its queue first, so only
   * the newest request runs. Emptying the queue also drops a queued camera switch, because
   * CameraSwitchTask is posted here too.
   */
  protected Handler streamHandler = null;
  /**
   * One reusable task, so switchCamera can remove a pending switch before posting the next.
   */
  private CameraSwitchTask switchCameraTask = new CameraSwitchTask();

  /**
   * Set while a PK key request is in flight, so a second PK event does not start a parallel
   * request; cleared on success and on failure.
   */
  private boolean isPkKeyRequesting;
  /**
   * Set on READY. startLiveRoom pushes at once only when it is already set; otherwise the READY
   * handler starts the push when the preview comes up. A PK start from the room response clears
   * it.
   */
  private boolean isPreviewReady;
  /**
   * What the host wants, not what is happening. reconnectIfNeed, message 2 and
   * onRestartStreamingHandled restart the push only while it is true. It starts true, so READY
   * pushes as soon as a stream exists; stopStreaming, stopCaptureByAgora and finish clear it.
   */
  private boolean isStreamingWanted = true;
  /**
   * Read on PREPARING to decide whether to show the connecting state; onResume and network change
   * events refresh it.
   */
  private boolean isNetworkConnected;
  /**
   * True once startLiveRoom has run. It is saved across recreation, so a restored activity skips
   * the title form and starts the room again. It also makes back open the close confirmation and
   * lets the live summary be posted on exit.
   */
  private boolean isLived = false;
  private boolean isTorchOn = false;
  private boolean isBeautifyOn = true;
  private boolean isMuted = false;
  private boolean canRequestStream = true;
  /**
   * Whether the camera has a torch, taken from TORCH_INFO extras. It decides whether the torch row
   * is shown and is passed to the more popup.
   */
  private boolean isTorchOnHost;
  private boolean isDestroyed = false;
  private boolean isGiftEffectOn = true;
  private boolean isCameraMirror = true;
  /**
   * Blocks a second title request while one is running; both outcomes clear it.
   */
  private boolean titleUpdating = false;
  /**
   * Set after the first successful start response; later responses then only refresh the dress-up
   * and family fields.
   */
  private boolean roomStarted = false;
  /**
   * isPropMuteSaved keeps the host's own mute state from before a prop, and isPropMuteRunning
   * marks that a prop has forced mute on. Together they decide whether the end of the prop turns
   * mute back off.
   */
  private boolean isPropMuteSaved;
  private boolean isPropMuteRunning;
  private int liveState = 0;
  /**
   * Set when capture returns from Agora. The next READY then restarts through
   * startStreamingFromAgora and message 2 instead of a plain start, and startStreamingFromAgora
   * clears it.
   */
  boolean isAgoraCapture = false;

  //test config
  private int fpsValue = 30;
  /**
   * Start values for the debug seek bars and the video profile. initStreamingProfile overwrites
   * kbpsValue with 2496 or 1216 from the quality setting before it builds the profile.
   */
  private int kbpsValue = 1000;
  private int keyFrameValue = 48;
  private SeekBar fpsSeekBar;
  private SeekBar kbpsSeekBar;
  private SeekBar keyFrameSeekBar;
  private TextView fpsLabel;
  private TextView kbpsLabel;
  private TextView keyFrameLabel;

  private RelativeLayout backgroundLayout;
  private BaseDraweeView avatarWrapper;
  private BaseDraweeView avatarBg;
  private BaseDraweeView titleBg;
  private BaseDraweeView imgLeft;
  private BaseDraweeView imgRight;
  private TextView locationText;

  private LiveSettingDialog settingDialog;
  private MaterialDialog fullscreenDialog;

  private CheckBox switchCheckBox;

  /**
   * True only in the STREAMING state. It is read through isStreamingFromAgora, so the message 2
   * retry loop stops once the push is live.
   */
  private boolean isStreamingActive;

  /**
   * Keeps the host's toggles, camera id and watermark path so a recreated activity can restore
   * them in onCreate before the views and the camera read them.
   */
  @Override
  public void onSaveInstanceState(Bundle outState) {
    outState.putBoolean("KEY_IS_LIVED", isLived);
    outState.putBoolean("IS_TORCH_ON", isTorchOn);
    outState.putBoolean("IS_BEAUTIFY_ON", isBeautifyOn);
    outState.putBoolean("IS_MUTI", isMuted);
    outState.putInt("CAMERA_ID", cameraId);
    outState.putString("KEY_WATER_MARK", watermarkPath);
    super.onSaveInstanceState(outState);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The keep-screen-on flag is set before super.onCreate and the content view, so the window is
    // flagged from the start.
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    super.onCreate(savedInstanceState);
    // Must run before isMessageAllowed is read at the end of onCreate.
    ARouter.getInstance().inject(this);

    // Restored values must be in place before initViews and initCamera, which pick drawables, the
    // camera id and the watermark from them.
    if (savedInstanceState != null) {
      isLived = savedInstanceState.getBoolean("KEY_IS_LIVED", false);
      isTorchOn = savedInstanceState.getBoolean("IS_TORCH_ON", false);
      isBeautifyOn = savedInstanceState.getBoolean("IS_BEAUTIFY_ON", true);
      isMuted = savedInstanceState.getBoolean("IS_MUTI", false);
      cameraId = savedInstanceState.getInt("CAMERA_ID", 1);
      watermarkPath = savedInstanceState.getString("KEY_WATER_MARK");
    }

    // Set before initViews, which reads the torch drawable through it.
    resources = getResources();
    setContentView(R.layout.activity_start_live);
    setHeaderVisible(false);

    // Views first: initData, initCamera and initLocation all write to views found here.
    initViews();

    initData();

    // Without both permissions the camera is never set up, and the non-cancelable dialog only lets
    // the host leave.
    if (EasyPermissions.hasPermissions(this, cameraPermissions)) {
      initCamera();
    } else {
      DialogUtils.showDialog(this, "权限说明", "直播必须需要相机和麦克风权限才能正常进行！请退出直播间重新开播！", "退出直播间", new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
              StartLiveActivity.this.finish();
            }
          }
          , null, null).setCancelable(false);
    }

    initLocation();

    // Debug switch that turns pushing off and on through setStreamingEnabled; hideDebugControls
    // hides it unless debug is enabled.
    switchCheckBox = (CheckBox) findViewById(R.id.switch1);
    switchCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      @Instrumented
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        VdsAgent.onCheckedChanged(this, buttonView, isChecked);
        StartLiveActivity.this.setStreamingEnabled(isChecked);
      }
    });

    // A fresh start with isMessageAllowed set shows the title form and hides the message list. A
    // restored live session, or a route without that flag, hides the form and starts the room at
    // once.
    if (!isLived && isMessageAllowed) {
      setMsgListVisible(false);
    } else {
      setMsgListVisible(true);
      startLiveLayout.setVisibility(View.INVISIBLE);
      startLiveRoom();
    }

    // Fetches the agreement without starting; if the host has not agreed, checkAgreement opens the
    // agreement screen and disables the start button.
    requestHostAgreement(false);
    hideDebugControls();
    statusFlag = "1";
  }

  /**
   * 非调试模式下隐藏调试控件
   */
  private void hideDebugControls() {
    if(!ApiConfig.debugEnabled){
      beautifySettingLayout.setVisibility(View.INVISIBLE);
      fpsText.setVisibility(View.INVISIBLE);
      switchCheckBox.setVisibility(View.INVISIBLE);
    }
  }

  /**
   * Does nothing until startLiveRoom has built the stream. Before that, the debug switch and the
   * mobile data callbacks have no effect; afterwards true goes to startStreaming and false to
   * stopStreaming.
   */
  public void setStreamingEnabled(boolean needRestore){
    if(needRestore){
      if (stream != null) {
        startStreaming();
      }
    }else{
      if (stream != null) {
        stopStreaming();
      }
    }

  }

  /**
   * Needs resources to be set. It calls initMorePopup partway through, which creates beautyIcon
   * before it is used a few lines later.
   */
  public void initViews() {
    initStreamSeekBars();

    disconnectedText = (TextView) findViewById(R.id.btnDisconnected);

    startLiveLayout = findViewById(R.id.layoutStartLive);
    fpsText = (TextView) findViewById(R.id.tvFps);

    titleEdit = (EditText)findViewById(R.id.editTitle);
    // The title field takes focus and the soft keyboard straight away so the host can type the
    // title before starting.
    titleEdit.requestFocus();
    titleEdit.requestFocusFromTouch();
    titleEdit.setFocusable(true);
    titleEdit.setFocusableInTouchMode(true);
    new InputLimitHelper(titleEdit, 28);
    KeyboardUtils.showSoftInput(titleEdit);

    // The header stays hidden until startLiveRoom makes it visible.
    headerLayout = (RelativeLayout)findViewById(R.id.include);
    headerLayout.setVisibility(View.GONE);
    setHeaderLayout(headerLayout);

    anchorLayout = (ViewGroup)findViewById(R.id.anchor_layout);

    switchCameraButton = findViewById(R.id.btn_switch_camera);
    switchCameraButton.setOnClickListener(this);

    beautifyButton = (TextView)findViewById(R.id.btnBeautifySetting);
    beautifyButton.setOnClickListener(this);

    beautifyNotifyText = (TextView)findViewById(R.id.tvBeautifySettingNotify);

    giftFollowLayout = (ViewGroup)findViewById(R.id.layout4HostGiftAndFollow);

    findViewById(R.id.host_rank).setOnClickListener(this);
    rankNumText = (TextView)findViewById(R.id.rank_num);

    torchButton = findViewById(R.id.btn_torch);
    torchButton.setOnClickListener(this);

    startLiveButton = (TextView) findViewById(R.id.start_live_btn);
    startLiveButton.setOnClickListener(this);

    aspectFrameLayout = (AspectFrameLayout) findViewById(R.id.aspectFrameLayout);

    pushStateView = (LiveHostPushStateView) findViewById(R.id.liveHostStateLampView);
    networkStateView = (LiveHostNetwrokStateView) findViewById(R.id.liveHostNetwrokStateView);

    anchorAvatar = (AvatarDraweeView)findViewById(R.id.anchor_avatar);
    anchorAvatar.setOnClickListener(this);

    liveCountText = (TextView)findViewById(R.id.live_count);
    closeButton = (ImageButton)findViewById(R.id.anchor_live_close);
    closeButton.setOnClickListener(this);

    findViewById(R.id.iv_anchor_gift_layout).setOnClickListener(this);
    giftNumText = (TextView)findViewById(R.id.tv_gift_num);

    anchorRecycler = (RecyclerView)findViewById(R.id.rv_anchor);
    // A one-row grid laid out horizontally, so the room's top users run left to right.
    anchorRecycler.setLayoutManager(new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false));
    roomTitleAdapter = new LiveRoomTitleAdapter();
    anchorRecycler.setAdapter(roomTitleAdapter);
    roomTitleAdapter.setOnItemClickListener(this);

    // Restored torch and beauty states pick the first drawables; toggleTorch and toggleBeauty use
    // the same mapping later.
    torchButton.setBackgroundDrawable(resources.getDrawable(isTorchOn ? R.drawable.btn_live_host_torch_off : R.drawable.btn_live_host_torch_on));
    beautifyButton.setCompoundDrawablesWithIntrinsicBounds(isBeautifyOn ? R.drawable.icon_beauty_open : R.drawable.icon_beauty_close, 0, 0, 0);

    // Must come before the beautyIcon line below, because initMorePopup is what finds beautyIcon.
    initMorePopup();
    beautyIcon.setImageResource(isBeautifyOn ? R.drawable.icon_beauty_close : R.drawable.icon_beauty_open);

    findViewById(R.id.tv_live_agreement_host).setOnClickListener(this);

    // Of the guide actions, only global mute does anything here: it opens the complaint screen.
    if (getMsgListAdapter() != null) {
      getMsgListAdapter().setGuideListener(new LiveMsgListAdapter.GuideActionListener() {
        @Override public void onGuideFollow() {

        }

        @Override public void onGuideSendGift() {

        }

        @Override public void onGuideGlobalMute() {
          LiveComplainActivity.start(StartLiveActivity.this);
        }
      });
    }

    backgroundLayout = (RelativeLayout) findViewById(R.id.rlBackgroundWrapper);
    avatarWrapper = (BaseDraweeView) findViewById(R.id.imgAvatarWrapper);
    avatarBg = (BaseDraweeView) findViewById(R.id.imgAvatarBg);
    titleBg = (BaseDraweeView) findViewById(R.id.imgTitleBg);
    imgLeft = (BaseDraweeView) findViewById(R.id.imgLeft);
    imgRight = (BaseDraweeView) findViewById(R.id.imgRight);

    locationText = (TextView)findViewById(R.id.live_start_location_tv);
    locationText.setOnClickListener(this);

    themeTitleText = (TextView)findViewById(R.id.live_start_theme_title_tv);
    themeTitleText.setOnClickListener(this);

    // The head-to-head view gets its ring-off button and the base class's name and focus layout
    // before any call can start.
    agoraH2hView = (LiveAgoraH2hView)findViewById(R.id.live_agora_h2h_view);
    agoraH2hView.setRingOffBtn(findViewById(R.id.live_agora_h2h_ring_off_btn));
    agoraH2hView.setNameAndFocusView(h2hFocusLayout);

    hostInfoView.setHostSex(AccountHelper.getInstance().getSex());
  }

  /**
   * Starts the FaceUnity resource download, whose callbacks drive the progress dialog, loads the
   * theme title, resets the static message lists and reads the saved gift effect setting.
   */
  private void initData(){
    initFullscreenDialog();

    faceUnityHelper = new LiveFaceUHelper();
    faceUnityHelper.setDownloadCallback(this);
    faceUnityHelper.downloadResources();

    loadThemeTitle();

    // The static lists may still hold messages from an earlier instance. They are emptied before
    // new lists replace them.
    if(chatMsgs != null){
      chatMsgs.clear();
    }

    if(giftMsgs != null){
      giftMsgs.clear();
    }

    chatMsgs = new ArrayList<>();
    giftMsgs = new ArrayList<>();

    // Default true; the more popup's gift effect item writes this same key.
    isGiftEffectOn = LiveChatHelper.getInstance().getBoolean("KEY_GIFT_EFFECT", true);
  }

  /**
   * Indeterminate, non-cancelable progress dialog shown while effect resources download.
   */
  private void initFullscreenDialog(){
    fullscreenDialog = new MaterialDialog.Builder(this)
        .progress(true, 0)
        .progressIndeterminateStyle(true)
        .contentColorRes(R.color.c3)
        .widgetColorRes(R.color.c1)
        .cancelable(false)
        .build();
    // Back while the dialog is up closes the whole activity instead of only the dialog.
    fullscreenDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
      @Override
      public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
          StartLiveActivity.this.finish();
          return true;
        }
        return false;
      }
    });
  }

  private void dismissProgressDialog() {
    if (fullscreenDialog != null && fullscreenDialog.isShowing()) {
      fullscreenDialog.dismiss();
    }
  }

  /** With gift effects off, the gift animations waiting in the queue are dropped. */
  private void refreshGiftEffect() {
    if (!isGiftEffectOn) {
      clearGiftQueue();
    }
  }

  /**
   * Only changes the text of a dialog that is already showing; the download callbacks rely on this
   * when they arrive after it closed.
   */
  private void updateDialogText(String title){
    if(fullscreenDialog != null && fullscreenDialog.isShowing()){
      fullscreenDialog.setContent(title);
    }
  }

  /**
   * Shows the progress dialog if it is not up yet, then sets the title text.
   */
  @Override
  public void onDownloadSuccess(final EffectType type, String title) {
    if(fullscreenDialog != null && !fullscreenDialog.isShowing()){
      fullscreenDialog.show();
    }

    updateDialogText(title);
  }

  @Override
  public void notifyProgressDetail(EffectType type, int downLoadSize, int totalSize, String title) {
    updateDialogText(title);
  }

  /**
   * FACE_UNITY progress only calls stopGiftDisplay. AIYA_EFFECT progress shows the title and then
   * dismisses the dialog one second later.
   */
  @Override
  public void notifyProgress(int downloadSize, int totalSize, final EffectType type, String title) {
    if(EffectType.FACE_UNITY.equals(type)){
      stopGiftDisplay();
    }else if(EffectType.AIYA_EFFECT.equals(type)){
      updateDialogText(title);
      mainHandler.postDelayed(new Runnable() {
        @Override
        public void run() {
          if(fullscreenDialog != null){
            fullscreenDialog.dismiss();
          }
        }
      }, 1000L);
    }
  }

  /**
   * Failures are reported only while the progress dialog is showing. The retry button downloads
   * the FaceUnity resources again; for AIYA_EFFECT it calls stopGiftDisplay instead.
   */
  @Override
  public void onDownloadFailure(final EffectType type, String title) {
    if(fullscreenDialog != null && fullscreenDialog.isShowing()){
      fullscreenDialog.dismiss();
      DialogUtils.showDialog(this, "更新资源失败", "观众在你的直播间里送礼可能会看不见相应的效果！请知悉", "重试",
          new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
              if(EffectType.FACE_UNITY.equals(type)){
                faceUnityHelper.downloadResources();
              }else if(EffectType.AIYA_EFFECT.equals(type)){
                stopGiftDisplay();
              }
            }
          }, "算了", new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
              dialog.dismiss();
            }
          });
    }
  }

  /**
   * Reuses a helper that is still waiting, or makes a new one. Both callbacks destroy and null the
   * helper, so each later call starts a fresh lookup. The 10 second timeout only changes the text
   * and leaves the helper running.
   */
  private void initLocation(){
    if(locationHelper == null){
      locationHelper = new GpsHelper(this, new GpsHelper.GpsLocationListener() {
        @Override
        public void onAddressGot(GpsAddrInfo gpsInfo) {
          // Cancels the timeout so it cannot overwrite the city that is about to be shown.
          mainHandler.removeCallbacks(locationTimeoutRunnable);
          locationText.setText(gpsInfo != null ? gpsInfo.getCity() : "暂无城市信息");
          StartLiveActivity.this.gpsInfo = gpsInfo;
          bdLocation = null;
          // The helper is done after one answer; the next initLocation builds a new one.
          locationHelper.destroy();
          locationHelper = null;
        }

        @Override
        public void onLocationGot(BDLocation bdLocation) {
          StartLiveActivity.this.bdLocation = bdLocation;
          gpsInfo = null;
          locationText.setText("暂无城市信息");
          locationHelper.destroy();
          locationHelper = null;
        }
      });
    }

    locationHelper.start();

    // Made once and reused; initLocation reposts it on every call.
    if(locationTimeoutRunnable == null){
      locationTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
          StartLiveActivity.this.locationText.setText("暂无城市信息");
        }
      };
    }

    locationText.setText("正在定位");
    gpsInfo = null;
    bdLocation = null;
    // The text shows the locating state until the address arrives or this runnable fires after 10
    // seconds.
    mainHandler.postDelayed(locationTimeoutRunnable, 10000L);
  }

  /**
   * Debug builds only. The bars start at the current values, with kbps taken from LiveChatHelper's
   * default.
   */
  private void initStreamSeekBars() {
    if (ApiConfig.debugEnabled) {
      findViewById(R.id.layoutSeekBar).setVisibility(View.VISIBLE);

      kbpsLabel = (TextView) findViewById(R.id.tvLiveSeekKbps);
      fpsLabel = (TextView) findViewById(R.id.tvLiveSeekFps);
      keyFrameLabel = (TextView) findViewById(R.id.tvLiveSeekKeyFrame);

      fpsSeekBar = (SeekBar) findViewById(R.id.seekLiveFps);
      kbpsSeekBar = (SeekBar) findViewById(R.id.seekLiveKbps);
      keyFrameSeekBar = (SeekBar) findViewById(R.id.seekLiveKeyFrame);

      fpsSeekBar.setOnSeekBarChangeListener(seekBarListener);
      kbpsSeekBar.setOnSeekBarChangeListener(seekBarListener);
      keyFrameSeekBar.setOnSeekBarChangeListener(seekBarListener);

      // Shown on the bar but replaced when initCamera builds the profile from the quality setting.
      kbpsValue = LiveChatHelper.getDefaultKbps();

      fpsSeekBar.setProgress(fpsValue);
      kbpsSeekBar.setProgress(kbpsValue);
      keyFrameSeekBar.setProgress(keyFrameValue);

      fpsLabel.setText(fpsValue + "Fps");
      kbpsLabel.setText(kbpsValue + "kbps");
      keyFrameLabel.setText(keyFrameValue + "ms");
    }
  }

  /**
   * Marks the beauty hint as seen and hides the start form before showing the beauty popup.
   */
  private void showBeautySettings() {
    beautifyNotifyText.setVisibility(View.GONE);
    LiveChatHelper.setBeautifyNotified(true);
    startLiveLayout.setVisibility(View.INVISIBLE);
    // The popup is built once, and only after initCamera has made streamingManager. Its dismiss
    // runs onDismiss, which shows the start form again while not live.
    if(chatPopup == null){
      if(streamingManager == null){
        return;
      }

      chatPopup = new BeautifyPopupWindow(this, liveStreamCallback);
      chatPopup.setOnDismissListener(this);
      chatPopup.setOutsideTouchable(true);
      chatPopup.setBeautifyListener(new BeautifyPopupWindow.BeautifyListener() {
        @Override
        public void onBeautifyClosed() {
          // toggleBeauty flips isBeautifyOn and the icons. The following call then switches the
          // callback's beauty off whatever the flag became.
          toggleBeauty();
          if(liveStreamCallback != null){
            liveStreamCallback.setBeautyEnabled(false);
          }
        }
      });
    }

    VdsAgent.showAtLocation(chatPopup, findViewById(R.id.mainView), Gravity.BOTTOM, 0, 0);
  }

  /**
   * Inflates the old more popup with its beauty, sound, camera, torch and beauty setting rows, all
   * clicking into onViewClick.
   */
  private void initMorePopup() {
    morePopupView = ((LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.live_anchor_more_popup_window, null);
    // Measured unspecified to get its natural height, which becomes popupHeight for the torch row
    // logic.
    morePopupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
    morePopupView.setFocusableInTouchMode(true);

    morePopupView.findViewById(R.id.beauty_layout).setOnClickListener(this);
    beautyIcon = (ImageView)morePopupView.findViewById(R.id.beauty_icon);

    morePopupView.findViewById(R.id.sound_layout).setOnClickListener(this);
    soundIcon = (ImageView)morePopupView.findViewById(R.id.sound_icon);

    morePopupView.findViewById(R.id.camera_layout).setOnClickListener(this);

    torchLayout = morePopupView.findViewById(R.id.torch_layout);
    torchLayout.setOnClickListener(this);

    beautifySettingLayout = morePopupView.findViewById(R.id.beautify_setting_layout);
    beautifySettingLayout.setOnClickListener(this);

    torchIcon = (ImageView)morePopupView.findViewById(R.id.torch_icon);

    popupHeight = morePopupView.getMeasuredHeight();
    popupWidth = DensityUtils.dp2px(this, 123.0F);

    // Fixed 123dp wide at the measured height and focusable; the transparent background and
    // outside touch let a tap outside close it.
    morePopup = new PopupWindow(morePopupView, popupWidth, popupHeight, true);

    morePopup.setBackgroundDrawable(new ColorDrawable(0));
    morePopup.setOutsideTouchable(true);
  }

  /**
   * Built once; each show refreshes the item states from the current flags. A click first
   * dismisses the popup and then acts on the item id. Mute, torch, camera switch and mirror are
   * refused during a call or PK through isBusyWithCallOrPk, which shows the toast itself.
   */
  private void showMorePopup(View view){
    if(moreV2Popup == null){
      moreV2Popup = new LiveMoreV2PopupWindow(this);
      moreV2Popup.setItemClickListener(new LiveMoreV2PopupWindow.V2ItemClickListener() {
        @Override
        public void onClick(LiveMorePopupWindow.MoreItem item, int pos) {
          if(moreV2Popup != null && moreV2Popup.isShowing()){
            moreV2Popup.dismiss();
          }

          // Beauty and the gift effect switch work during a call or PK too; only the cases guarded
          // by isBusyWithCallOrPk are refused.
          if(item != null){
            switch (item.getId()) {
              case 9: //美颜开关
                toggleBeauty();
                item.setSelected(isBeautifyOn);
                moreV2Popup.refreshItem(pos);
                break;
              case 16: //静音
                if(!isBusyWithCallOrPk()){
                  // A running prop blocks the toggle so the host cannot turn off the mute the prop
                  // applied.
                  if (propInfo != null) {
                    DialogUtils.showDialog(StartLiveActivity.this, "暂时无法操作", "你已被使用" + propInfo.getPropName() + "，过一会再试",
                        "我知道了", new MaterialDialog.SingleButtonCallback() {
                          @Override
                          public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();
                          }
                        }, null, null);
                    return;
                  }

                  onSoundToggle();
                  item.setSelected(isMuted);
                  moreV2Popup.refreshItem(pos);
                }
                break;
              case 17: //闪光灯
                if(!isBusyWithCallOrPk()){
                  toggleTorch();
                  item.setSelected(isTorchOn);
                  moreV2Popup.refreshItem(pos);
                }
                break;
              case 18: //切换摄像头
                if(!isBusyWithCallOrPk()){
                  switchCamera();
                }
                break;
              case 21: //镜像
                if(!isBusyWithCallOrPk()){
                  // Applied to the encoder at once and saved, so initCamera reads it back on the
                  // next session.
                  isCameraMirror=!isCameraMirror;

                  String msg = isCameraMirror ? "\u89c2\u4f17\u770b\u5230\u7684\u753b\u9762\u4e0e\u4f60\u662f\u4e00\u81f4\u7684" : "\u89c2\u4f17\u770b\u5230\u7684\u753b\u9762\u4e0e\u4f60\u662f\u5de6\u53f3\u76f8\u53cd\u7684";
                  ToastUtils2.show(msg);
                  if(streamingManager != null){
                    streamingManager.setEncodingMirror(isCameraMirror);
                  }
                  LiveChatHelper.getInstance().putBoolean("KEY_CAMERA_MIRROR", isCameraMirror);
                }
                break;
              case 22: //高级礼物特效
                // Turning effects off also drops the queued gift animations through
                // refreshGiftEffect; the value is saved and read back in initData.
                isGiftEffectOn = !isGiftEffectOn;
                String msg = isGiftEffectOn ? "\u9ad8\u7ea7\u793c\u7269\u7279\u6548\u5df2\u5f00\u542f，直播可能会略微延迟" : "\u9ad8\u7ea7\u793c\u7269\u7279\u6548\u5df2\u5173\u95ed，直播将更流畅";
                ToastUtils2.show(msg);
                refreshGiftEffect();
                LiveChatHelper.getInstance().putBoolean("KEY_GIFT_EFFECT", isGiftEffectOn);
                break;
              default:
                break;
            }
          }
        }
      });
    }

    // The popup shows the camera item by facing, so it is passed whether the current facing is the
    // back camera.
    boolean cameraBack = cameraFacing == CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK;
    moreV2Popup.updateItems(isBeautifyOn, isMuted, isTorchOn, isTorchOnHost, cameraBack, isCameraMirror, isGiftEffectOn);
    moreV2Popup.showAt(view);
  }

  /**
   * Built once and shown beside the clicked view. Each item first dismisses the popup.
   */
  private void showFeaturesPopup(View view){
    if(featuresPopup == null){
      featuresPopup = new LiveFeaturesPopWindow(this);
      featuresPopup.setOnItemClickListener(new LiveFeaturesPopWindow.ItemClickListener() {
        @Override
        public void onClick(LiveMorePopupWindow.MoreItem item, int pos) {
          if(featuresPopup != null && featuresPopup.isShowing()){
            featuresPopup.dismiss();
          }

          if(item != null){
            switch (item.getId()) {
              case 20:
                showConferenceInvite();
                break;
              case 24:
                // Both the feature and the effect dialog are created on first use and reshown
                // afterwards; dismissOtherDialogs then closes the other one so only one is open.
                if (featureDialog == null) {
                  featureDialog = LiveFeatureDialog.show(StartLiveActivity.this, getHostUuid());
                  featureDialog.setCallback(StartLiveActivity.this);
                } else {
                  VdsAgent.showDialog(featureDialog);
                }

                dismissOtherDialogs(featureDialog);
                break;

              case 25:
                if (effectDialog == null) {
                  effectDialog = LiveEffectDialog.show(StartLiveActivity.this, 4);
                } else {
                  effectDialog.refresh();
                  VdsAgent.showDialog(effectDialog);
                }

                dismissOtherDialogs(effectDialog);
                break;

              // The hint is stored before either dialog opens; hint "1" opens the setting dialog
              // and any other value the option dialog.
              case 32:
                selectedOption = item.getHint();
                if("1".equals(item.getHint())){
                  showSettingDialog();
                }else{
                  showOptionDialog();
                }
                break;
              case 33:
                ChatRouter.toComplainPage();
                break;
              case 34:
                LiveTipDialog.show(StartLiveActivity.this);
                break;
              case 35:
                LiveEffectDialog.show(StartLiveActivity.this, 5);
                break;
              default:
                break;
            }
          }
        }
      });
    }

    // The popup mirrors the input bar's red dot state each time it opens.
    featuresPopup.updateItems(inputLayout.isRedDotVisible());
    featuresPopup.showAt(view);
  }

  /**
   * Restores the full measured height and shows the torch row; update applies the new height to a
   * popup that is already open.
   */
  private void showTorchItem() {
    morePopup.setHeight(popupHeight);
    morePopup.update();
    torchLayout.setVisibility(View.VISIBLE);
  }

  /**
   * Shrinks the popup by one 44dp row and hides the torch row, so a device without a torch shows
   * no gap.
   */
  private void hideTorchItem() {
    morePopup.setHeight(popupHeight - DensityUtils.dp2px(this, 44.0F));
    morePopup.update();
    torchLayout.setVisibility(View.GONE);
  }

  /**
   * Builds the streaming profile, the stream handler, a fresh GLSurfaceView, the camera setting
   * and the MediaStreamingManager, in that order. The listeners set at the end drive the whole
   * push life cycle, and streamingProfile reaches the manager later in applyStream.
   */
  private void initCamera() {
    initStreamingProfile();

    // Made once per activity; a later initCamera keeps the same handler.
    if (streamHandler == null) {
      streamHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
          switch (msg.what) {
            case 0: //开始推流
              // The start runs on a new thread under the activity lock, then reports the stream to
              // the server. refreshStreamStatus drops that report if one is already in flight.
              new Thread(new Runnable() {
                @Override
                public void run() {
                  synchronized (StartLiveActivity.this) {
                    if (streamingManager != null) {
                      streamingManager.startStreaming();
                    }
                  }

                  refreshStreamStatus();
                }
              }).start();
              break;
            // Stop runs on the main thread without the lock; a null manager after teardown is
            // skipped.
            case 1: //停止推流
              if (streamingManager != null) {
                streamingManager.stopStreaming();
              }
              break;
            case 2: { //从声网切回后重新推流，直到推流成功
              // Each round, when isStreamingFromAgora is still false, the push is stopped and
              // started again and the next round is queued two seconds later. The chain ends when
              // STREAMING sets isStreamingActive, the host stops wanting the stream, the activity
              // is destroyed, or a new start or stop clears the queue.
              if (!isStreamingWanted || isDestroyed) {
                break;
              }
              new Thread(new Runnable() {
                @Override
                public void run() {
                  if (!isStreamingFromAgora()) {
                    Loger.i(TAG, "run: startStreamingFromAgora");
                    synchronized (StartLiveActivity.this) {
                      if(streamingManager != null){
                        streamingManager.stopStreaming();
                        streamingManager.startStreaming();
                      }
                    }

                    // The worker thread only queues the next round; the handler runs it on the
                    // main looper and spawns another thread for it.
                    streamHandler.sendMessageDelayed(streamHandler.obtainMessage(2), 2000L);
                  }
                }
              }).start();
              break;
            }
            default:
              break;
          }
        }
      };
    }

    aspectFrameLayout.setShowMode(AspectFrameLayout.SHOW_MODE.FULL);
    // Removes a previous preview surface so a second initCamera does not stack two GLSurfaceViews
    // in the frame.
    if (glSurfaceView != null && glSurfaceView.getParent() != null) {
      ((ViewGroup) glSurfaceView.getParent()).removeView(glSurfaceView);
      glSurfaceView = null;
    }

    glSurfaceView = new GLSurfaceView(this);

    // Index 0 puts the preview below the other children of aspectFrameLayout.
    aspectFrameLayout.addView(glSurfaceView, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

    cameraSetting = new CameraStreamingSetting();

    // With one camera the only valid id is 0, whatever was saved or defaulted.
    if (CameraStreamingSetting.getNumberOfCameras() == 1) {
      cameraId = 0;
    }

    isCameraMirror = LiveChatHelper.getInstance().getBoolean("KEY_CAMERA_MIRROR", true);
    Loger.i(TAG, "initCamera: mIsCameraMirror:" + isCameraMirror);

    // cameraIndex starts at the ordinal of the chosen facing so that CameraSwitchTask continues
    // from it.
    cameraFacing = chooseCameraFacing();
    cameraIndex = cameraFacing.ordinal();

    cameraSetting.setCameraId(cameraId)
        .setCameraFacingId(cameraFacing)
        .setContinuousFocusModeEnabled(true)
        .setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)
        .setResetTouchFocusDelayInMs(3000)
        .setRecordingHint(false)
        .setCameraPrvSizeLevel(CameraStreamingSetting.PREVIEW_SIZE_LEVEL.MEDIUM)
        .setCameraPrvSizeRatio(CameraStreamingSetting.PREVIEW_SIZE_RATIO.RATIO_16_9)
        .setBuiltInFaceBeautyEnabled(true)
        .setFaceBeautySetting(new CameraStreamingSetting.FaceBeautySetting(0.8f, 0.8f, 0.6f))//美颜参数
        .setVideoFilter(CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_NONE);

    WatermarkSetting watermarkSetting = createWatermark();
    AVCodecType codecType = AVCodecType.HW_VIDEO_SURFACE_AS_INPUT_WITH_HW_AUDIO_CODEC;

    streamingManager = new MediaStreamingManager(this, aspectFrameLayout, glSurfaceView, codecType);

    // The profile argument is null here; streamingProfile is handed over in applyStream once the
    // server sends the stream.
    streamingManager.prepare(cameraSetting, null, watermarkSetting, null);

    streamingManager.setVideoFilterType(CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_NONE);
    streamingManager.setEncodingMirror(isCameraMirror);

    // Built after the manager and given the same codec type, and its beauty starts from the
    // restored isBeautifyOn.
    liveStreamCallback = new LiveStreamCallback(this, codecType, faceUnityHelper);
    liveStreamCallback.setBeautyEnabled(isBeautifyOn);

    // One object serves as both the preview and the surface texture callback, so beauty and face
    // effects are applied to the frames before encoding.
    streamingManager.setStreamingPreviewCallback(liveStreamCallback);
    streamingManager.setSurfaceTextureCallback(liveStreamCallback);
    streamingManager.setStreamingStateListener(streamingStateListener);
    streamingManager.setStreamingSessionListener(streamingSessionListener);
    streamingManager.setStreamStatusCallback(streamStatusCallback);
  }

  /**
   * Returns null, meaning no watermark, when the path is empty or the cached file is missing. The
   * position is a fraction of the screen, measured from the right edge and the bottom. For
   * example, on a 1080x1920 screen at 3x density with a 100x40 watermark, a 72px status bar and a
   * 600px gift area: x = (1080 - 148) / 1080 ≈ 0.863, y = (1920 - 72 - 799) / 1920 ≈ 0.546.
   */
  private WatermarkSetting createWatermark() {
    WatermarkSetting watermarkSetting = null;

    if(watermarkPath == null){
      watermarkPath = AnalyticsHelper.defaultWatermark;
    }

    // Looks only in the image cache; a watermark that has not been cached yet is skipped.
    File waterFile = !StringUtils.isEmpty(watermarkPath) ? ImageCache.getCacheFile(watermarkPath) : null;

    if(waterFile != null && waterFile.exists()) {
      watermarkSetting = new WatermarkSetting(this);
      watermarkSetting.setResourcePath(waterFile.getPath());
      watermarkSetting.setSize(WatermarkSetting.WATERMARK_SIZE.SMALL);
      watermarkSetting.setInJustDecodeBoundsEnabled(false);

      BitmapFactory.Options options = new BitmapFactory.Options();
      // A bounds-only decode reads the image size without loading its pixels.
      options.inJustDecodeBounds = true;
      BitmapFactory.decodeFile(waterFile.getPath(), options);

      int waterWidth = options.outWidth;
      int waterHeight = options.outHeight;

      options.inJustDecodeBounds = false;
      Loger.i(TAG, "initCamera: waterWidth:" + waterWidth + " waterHeight:" + waterHeight);

      // gap is the watermark width plus a 16dp margin; height is 53dp, the watermark height and
      // the gift area, so the mark sits above the gift area.
      int gap = waterWidth + DensityUtils.dp2px(this, 16.0F);//距离右侧的间隙
      int height = DensityUtils.dp2px(this, 53.0F) + waterHeight + GiftHelper.getGiftAreaHeight(this);//底部间隙，加上礼物显示区域

      // The status bar height is taken off the top before dividing, while the divisor is the full
      // screen height.
      float x = (float) (ScreenHelper.getInstance().getScreenWidth() - gap) / ScreenHelper.getInstance().getScreenWidth();
      float y = ((float) (ScreenHelper.getInstance().getScreenHeight() - DensityUtils.getStatusBarHeight(this)) - height) / ScreenHelper.getInstance().getScreenHeight();
      Loger.i(TAG, "initCamera: x:" + x + " y:" + y);

      watermarkSetting.setCustomPosition(x, y);
    }

    return watermarkSetting;
  }

  /**
   * 重新设置推流地址
   */
  public void refreshStreamStatusOnResume(){
    Loger.i(TAG, "resetStream: ");
    // Does nothing before startLiveRoom has built stream; startCaptureByAgora relies on it to give
    // the resumed manager its profile again.
    if (stream != null) {
      applyStream(stream);
    }
  }

  /**
   * Also applies isMuted, so each time the profile is applied again the current mute state goes
   * with it.
   */
  private void applyStream(StreamingProfile.Stream stream) {
    if(streamingManager != null){
      streamingProfile.setStream(stream);
      streamingManager.setStreamingProfile(streamingProfile);
      streamingManager.mute(isMuted);
    }
  }

  /**
   * Quality "1" picks encoding size level 3 at 2496 kbps with adaptive bitrate off. Any other
   * value picks level 1 at 1216 kbps, with adaptive bitrate between 512000 and 1245184 bits per
   * second. kbpsValue is multiplied by 1024, for example 1216 × 1024 = 1245184.
   */
  private void initStreamingProfile() {
    String value = LiveChatHelper.getVideoQuality();
    int encodingSizeLevel;
    // Every other value, including null, takes the lower setting.
    if("1".equals(value)){
      kbpsValue = 2496;
      encodingSizeLevel = 3;
    }else{
      encodingSizeLevel = 1;
      kbpsValue = 1216;
    }

    // Audio is 44100 Hz at 48 × 1024 = 49152 bps; the video profile uses the fps, kbps and key
    // frame values held at this moment.
    StreamingProfile.AudioProfile audioProfile = new StreamingProfile.AudioProfile(44100, 48 * 1024);
    StreamingProfile.VideoProfile videoProfile = new StreamingProfile.VideoProfile(fpsValue, kbpsValue * 1024, keyFrameValue);
    StreamingProfile.AVProfile avProfile = new StreamingProfile.AVProfile(videoProfile, audioProfile);

    streamingProfile = new StreamingProfile();

    streamingProfile.setVideoQuality(12)//设置视频质量
        .setAudioQuality(11)//设置音频质量
        .setAVProfile(avProfile)
        .setEncodingSizeLevel(encodingSizeLevel)//设置推流分辨率
        .setEncoderRCMode(StreamingProfile.EncoderRCModes.QUALITY_PRIORITY)//设置质量优先
        .setQuicEnable(LiveChatHelper.isQuicEnabled())
        .setDnsManager(DnsHelper.getDnsManager())
        .setStreamStatusConfig(new StreamingProfile.StreamStatusConfig(3))
        .setEncodingOrientation(StreamingProfile.ENCODING_ORIENTATION.PORT)
        .setSendingBufferProfile(new StreamingProfile.SendingBufferProfile(0.2f, 0.8f, 3.0f, 20000L));

    // Same quality test as above, so level 3 always runs at a fixed bitrate and level 1 always
    // adapts.
    if("1".equals(value)){
      //关闭动态码率
      streamingProfile.setBitrateAdjustMode(StreamingProfile.BitrateAdjustMode.Disable);
    }else{
      streamingProfile.setVideoAdaptiveBitrateRange(512 * 1000, 1216 * 1024);
      //开启动态码率
      streamingProfile.setBitrateAdjustMode(StreamingProfile.BitrateAdjustMode.Auto);
    }
  }

  /**
   * Returns isStreamingActive, which the state listener sets only in STREAMING. The message 2 loop
   * and the PK view's hide handler read it to see whether the push is already live.
   */
  public boolean isStreamingFromAgora() {
    return isStreamingActive;
  }

  /**
   * 设置主题保存按钮显示状态
   * @param showing
   */
  private void setSaveThemeButton(boolean showing){
    startLiveButton.setText(showing ? "正在保存主题..." : "开始直播");
  }

  /**
   * Routes clicks from the start form, the header and the old more popup by view id.
   */
  @Override
  protected void onViewClick(View v) {
    super.onViewClick(v);

    // The id is boxed into an Integer, and each == against the int ids below unboxes it.
    Integer resId = v.getId();
    if(resId == R.id.live_start_theme_title_tv){
      DialogUtils.showDialog(this, null, "每个主播最多可以申请一个直播主题。拥有主题的直播，将被推荐至符合该主题的圈子内。\n\n申请/更换主题，请联系直播运营人员", "我知道了", null, null, null);
    }else if(resId == R.id.live_start_location_tv){
      onLocationClick();
    }else if(resId == R.id.host_rank){
      LiveHostRankDialog.show(this, getHostUuid());
    }else if(resId == R.id.tv_live_agreement_host){
      // Agreement data is missing, for example after a failed first request, so the first tap only
      // fetches it again.
      if (hostAgreementInfo == null) {
        requestHostAgreement(false);
      } else {
        LiveHostAgreementActivity.start(this, ApiUrls4.LIVE_AGREEMENT_PAGE + hostAgreementInfo.getAgreementId(), "主播协议", hostAgreementInfo.getAgreementId(), "1".equals(hostAgreementInfo.getIsAgreement()));
      }
    }else if(resId == R.id.start_live_btn){
      // Without network nothing is sent. Otherwise the button shows the saving text, and
      // requestHostAgreement(true) carries on to checkAgreement, updateTitle and startLiveRoom. A
      // failed agreement or title request puts the button text back.
      if (!NetworkUtils.isNetworkAvailable(this)) {
        ToastUtils2.showError("网络断开，请联网后再开始直播");
        return;
      } else {
        setSaveThemeButton(true);
        KeyboardUtils.hideSoftInput(this);
        requestHostAgreement(true);
      }
    }else if (resId == R.id.beauty_layout) {
      toggleBeauty();
      morePopup.dismiss();
    } else if(resId == R.id.sound_layout) {
      // A running prop blocks unmuting, as in the more popup.
      if (propInfo != null) {
        DialogUtils.showDialog(this, "暂时无法操作", "你已被使用" + propInfo.getPropName() + "，过一会再试",
          "我知道了", new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
              dialog.dismiss();
            }
          }, null, null);
        return;
      }

      onSoundToggle();
      morePopup.dismiss();
    } else if (resId == R.id.camera_layout) {

      // The popup is dismissed before the switch is queued; the switch itself runs 100ms later on
      // streamHandler.
      morePopup.dismiss();
      switchCamera();
    } else if (resId == R.id.torch_layout) {
      toggleTorch();
      morePopup.dismiss();
    } else if (resId == R.id.btn_switch_camera) {
      switchCamera();
    } else if (resId == R.id.btn_torch) {
      toggleTorch();
    } else if (resId == R.id.beautify_setting_layout) {
      morePopup.dismiss();
      showBeautySettings();
    } else if (resId == R.id.btnBeautifySetting) {
      // The settings button turns beauty on first, because the settings act on the beauty filter.
      if(!isBeautifyOn){
        toggleBeauty();
      }

      showBeautySettings();
    } else if (resId == R.id.anchor_avatar) {
      LiveManagerDialog.showHost(this, AccountHelper.getInstance().getUuid());
    } else if(resId == R.id.iv_anchor_gift_layout){
      LiveRankListActivity.start(this, AccountHelper.getInstance().getUuid());
    } else if (resId == R.id.anchor_live_close) {
      confirmClose();
    }
  }

  /**
   * The three tab clicks point the shared adapter at the full, chat or gift list.
   */
  @Override
  public void onInputClick(View v) {
    super.onInputClick(v);

    int resId = v.getId();
    // Because the lists are shared, messages added later show up in the current tab without
    // another swap.
    if(resId == R.id.live_host_input_tab_all_tv){
      if(msgList == null){
        msgList = new ArrayList<>();
      }

      msgListAdapter.setMessages(msgList);
      // Fewer than 8 items stack from the end so a short list sits at the bottom; with 8 or more
      // the list fills from the top and the scroll shows the newest. For example, 3 messages give
      // stackFromEnd true, and 12 give false.
      msgLayoutManager.setStackFromEnd(msgListAdapter.getItemCount() >= 8 ? false : true);
      msgListAdapter.notifyDataSetChanged();
      msgRecyclerView.scrollToPosition(msgListAdapter.getItemCount() - 1);
    }else if(resId == R.id.live_host_input_tab_chat_tv){
      if(chatMsgs == null){
        chatMsgs = new ArrayList<>();
      }

      msgListAdapter.setMessages(chatMsgs);
      msgLayoutManager.setStackFromEnd(msgListAdapter.getItemCount() >= 8 ? false : true);
      msgListAdapter.notifyDataSetChanged();
      msgRecyclerView.scrollToPosition(msgListAdapter.getItemCount() - 1);
    }else if(resId == R.id.live_host_input_tab_gift_tv){
      if(giftMsgs == null){
        giftMsgs = new ArrayList<>();
      }

      msgListAdapter.setMessages(giftMsgs);
      msgLayoutManager.setStackFromEnd(msgListAdapter.getItemCount() >= 8 ? false : true);
      msgListAdapter.notifyDataSetChanged();
      msgRecyclerView.scrollToPosition(msgListAdapter.getItemCount() - 1);
    }else if(resId == R.id.btn_send){
      sendMessage();
    }else if(resId == R.id.tvShowInput){
      // Opens the input in plain chat mode and closes the feature and effect dialogs that would
      // cover it.
      inputLayout.setMsgType(LiveSwitchMsgTypeView.TYPE_CHAT);
      inputLayout.applyExpandedMode();
      inputLayout.requestInputFocus();

      if(featureDialog != null && featureDialog.isShowing()){
        featureDialog.dismiss();
      }

      if(effectDialog != null && effectDialog.isShowing()){
        effectDialog.dismiss();
      }

    }else if(resId == R.id.tvMore){
      showMorePopup(v);
    }else if(resId == R.id.rlFeatures){
      showFeaturesPopup(v);
    }
  }

  /**
   * Three cases: with an address, ask whether to keep or turn off location; with a raw location of
   * any type other than GPS or network, point the host to the app settings; with neither, look up
   * the location again.
   */
  private void onLocationClick(){
    if(gpsInfo != null){
      DialogUtils.showDialog(this, null, "关闭定位后，直播不会被附近人看到，直播间人数可能会减少", "保留定位", new MaterialDialog.SingleButtonCallback() {
        @Override
        public void onClick(MaterialDialog dialog, DialogAction which) {
          // Keep location starts a new lookup only when the current address has neither a city id
          // nor a province id.
          if(gpsInfo == null || (StringUtils.isEmpty(gpsInfo.getCityId()) && StringUtils.isEmpty(gpsInfo.getProvinceId()))){
            initLocation();
          }
        }
      }, "关闭定位", new MaterialDialog.SingleButtonCallback() {
        @Override
        public void onClick(MaterialDialog dialog, DialogAction which) {
          // Turning location off clears the address so updateTitle sends no province or city, and
          // stops the helper if it is still running.
          gpsInfo = null;
          locationText.setText("暂无城市信息");

          if(locationHelper != null){
            locationHelper.stop();
            locationHelper = null;
          }
        }
      });
    }else if(bdLocation != null && (bdLocation.getLocType() != BDLocation.TypeGpsLocation && bdLocation.getLocType() != BDLocation.TypeNetWorkLocation)){
      DialogUtils.showDialog(this, null, "\u8bf7\u5728\u8bbe\u7f6e-\u5b9a\u4f4d\u4e2d\uff0c\u6388\u6743\u914d\u914d\u8bbf\u95ee\u4f60\u5f53\u524d\u7684\u5b9a\u4f4d\u4fe1\u606f\u3002\n\n\u5f00\u542f\u5b9a\u4f4d\u53ef\u4ee5\u8ba9\u4f60\u7684\u76f4\u64ad\u51fa\u73b0\u5728\u9644\u8fd1\u7684\u4eba\u5217\u8868\u4e2d\uff0c\u8d76\u7d27\u53bb\u8bd5\u8bd5\u5427",
        "去设置", new MaterialDialog.SingleButtonCallback() {
          @Override
          public void onClick(MaterialDialog dialog, DialogAction which) {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // From GINGERBREAD on, the standard app details action for this package is used; the
            // FROYO branch builds the older settings intent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
              intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
              intent.setData(Uri.fromParts("package", getPackageName(), null));
            } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
              intent.setAction(Intent.ACTION_VIEW);
              intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
              intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
            }
            // queryIntentActivities makes sure something can handle the intent before
            // startActivity; otherwise only a toast is shown.
            if (!getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
              startActivity(intent);
            } else {
              ToastUtils2.show("无法直接跳转");
            }
          }
        }, "关闭", null);
    }else{
      // No location data at all, for example after location was turned off, so the lookup starts
      // again.
      initLocation();
    }
  }

  /**
   * Clears the invite red dot and makes sure the conference helper exists before the invite dialog
   * opens.
   */
  private void showConferenceInvite() {
    inputLayout.setConferenceRedVisibility(View.GONE);

    // Called only so the base class creates the helper; the returned value is not needed here.
    getConferenceHelper();

    conferenceDialog = ConferenceInviteDialog.show(this);
  }

  /**
   * Closes the feature and effect dialogs except the one passed in, so opening one closes the
   * other.
   */
  private void dismissOtherDialogs(Dialog exclude) {
    if (featureDialog != null && exclude != featureDialog && featureDialog.isShowing()) {
      featureDialog.dismiss();
    }

    if (effectDialog != null && exclude != effectDialog && effectDialog.isShowing()) {
      effectDialog.dismiss();
    }
  }

  /**
   * Switches the input to the prop's message type, parsed from its code, and expands it.
   */
  @Override
  public void showPropInfo(final LivePropInfo info) {
    if(inputLayout != null){
      inputLayout.setMsgType(cn.evterix.lib.utils.StringUtils.toInt(info.getPropCode()));
      inputLayout.applyExpandedMode();
      // Focus is requested 100ms later, after the expanded input has been laid out.
      mainHandler.postDelayed(new Runnable() {
        @Override
        public void run() {
          inputLayout.requestInputFocus();
        }
      }, 100L);
    }
  }

  /**
   * canSendMessage from the base class decides first. The text is trimmed, and the input's message
   * type picks plain chat, horn or barrage.
   */
  public void sendMessage(){
    if(!canSendMessage()){
      return;
    }

    String uuid = AccountHelper.getInstance().getUuid();
    // Offline, nothing is sent; the input is cleared and a toast explains why.
    if (NetworkUtils.isNetworkAvailable(StartLiveActivity.this)) {
      String msg = inputLayout.getText().toString().trim();
      if(inputLayout != null && inputLayout.getMsgTypeView() != null){
          switch (inputLayout.getMsgTypeView().getMsgType()) {
            case LiveSwitchMsgTypeView.TYPE_CHAT: {//普通消息
              requestInstantMessage(false, uuid, msg);
            }
            break;
            case LiveSwitchMsgTypeView.TYPE_HORN: {//喇叭
              // Horn and barrage pass whether the host still has uses left, so the send helpers
              // can pick their path.
              boolean hasCount = inputLayout.getMsgTypeView().getHornCount() > 0;
              sendHornMessage(inputLayout.getMsgTypeView(), msg, uuid, hasCount);
            }
            break;
            case LiveSwitchMsgTypeView.TYPE_DAN: {//弹幕
              boolean hasCount = inputLayout.getMsgTypeView().getDanCount() > 0;
              sendDanMessage(inputLayout.getMsgTypeView(), msg, uuid, hasCount);
            }
            break;
            default:
          }
        // The input is cleared after any of the types, and also when the type matches no case and
        // nothing is sent.
        inputLayout.setText("");
      }else{
        requestInstantMessage(false, uuid, msg);
      }

    } else {
      ToastUtils.showShort(R.string.network_unavaible);
      inputLayout.setText("");
    }
  }

  /**
   * Menu path: flips the mute with a toast.
   */
  private void onSoundToggle(){
    setMute(true);
  }

  /**
   * Every call flips isMuted; showToast only decides whether the host is told. It needs
   * streamingManager, so it can only run after initCamera. The prop timers call it with false so
   * the host gets no toast.
   */
  private void setMute(boolean showToast){
    isMuted = !isMuted;
    Log.i(TAG, "toggleMute: " + isMuted);
    streamingManager.mute(isMuted);
    if(showToast){
      ToastUtils2.showLong(isMuted ? "已开启静音模式，观众无法听见你的声音" : "已关闭静音模式，直播间声音恢复");
    }
    soundIcon.setImageResource(isMuted ? R.drawable.icon_sound_open : R.drawable.icon_sound_close);

    // Keeps an open more popup in step with the new state.
    if(moreV2Popup != null && moreV2Popup.isShowing()){
      moreV2Popup.setMuteChecked(isMuted);
    }
  }

  /**
   * Needs liveStreamCallback from initCamera. The flag also goes to the conference helper during a
   * call or to the PK helper during a PK, the call checked first, so the camera those helpers own
   * follows the setting.
   */
  private void toggleBeauty(){
    isBeautifyOn = !isBeautifyOn;
    if(isBeautifyOn){
      liveStreamCallback.setBeautyEnabled(isBeautifyOn);
      ToastUtils2.show("美颜已开启");
    }else{
      liveStreamCallback.setBeautyEnabled(isBeautifyOn);
      ToastUtils2.show("美颜已关闭");
    }

    beautyIcon.setImageResource(isBeautifyOn ? R.drawable.icon_beauty_close : R.drawable.icon_beauty_open);
    beautifyButton.setCompoundDrawablesWithIntrinsicBounds(isBeautifyOn ? R.drawable.icon_beauty_open : R.drawable.icon_beauty_close, 0, 0, 0);

    // Nothing is forwarded when neither a call nor a PK is running; only liveStreamCallback takes
    // the setting.
    if(isAgoraCalling()){
      conferenceHelper.setBeautyEnabled(isBeautifyOn);
    }else if(isPkActive()){
      agoraHelper.setBeautyEnabled(isBeautifyOn);
    }
  }

  /**
   * Flips the torch through the manager and updates both the popup icon and the start form button.
   */
  private void toggleTorch() {
    isTorchOn = !isTorchOn;
    if (isTorchOn) {
      torchIcon.setImageResource(R.drawable.icon_torch_close);
      streamingManager.turnLightOn();
    } else {
      torchIcon.setImageResource(R.drawable.icon_torch_open);
      streamingManager.turnLightOff();
    }

    torchButton.setBackgroundDrawable(resources.getDrawable(isTorchOn ? R.drawable.btn_live_host_torch_off : R.drawable.btn_live_host_torch_on));
  }

  /**
   * Debounced: any switch still waiting is removed and a new one posted 100ms later. Three taps
   * within 100ms give one switch.
   */
  private void switchCamera() {
    streamHandler.removeCallbacks(switchCameraTask);
    streamHandler.postDelayed(switchCameraTask, 100L);
  }

  /**
   * Refused during a PK plus through canLeaveLive, which shows the toast. Otherwise a fresh
   * confirmation is built each time, and confirming calls finish.
   */
  private void confirmClose() {
    if (canLeaveLive()) {
      closeDialog = DialogUtils.buildDialog(this, null, "是否关闭当前直播?", "确定", new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
              dialog.dismiss();
              finish();
            }
          }, "取消", new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
              dialog.dismiss();
            }
          }).build();

      VdsAgent.showDialog(closeDialog);
    }
  }

  /**
   * Leaving is refused during a PK plus and while the base class has backLocked set.
   */
  @Override
  public void onBackPressed() {
    if (canLeaveLive() && !backLocked) {
      super.onBackPressed();
    }
  }

  /**
   * Once live, back opens the close confirmation and is consumed. Any other key, or back before
   * going live, goes to super unless backLocked is set; with backLocked set the key is consumed
   * and nothing happens.
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean handled = true;
    if (keyCode == KeyEvent.KEYCODE_BACK && isLived) {
      confirmClose();
    } else if (!backLocked) {
      handled = super.onKeyDown(keyCode, event);
    }

    return handled;
  }

  /**
   * Sends the typed title with province and city ids taken only from gpsInfo. On success the start
   * form is hidden and the message list shown before the room starts.
   */
  private void updateTitle() {
    if (titleUpdating) {
      Loger.i(TAG, "正在更新标题，请稍等...");
      return;
    }

    // Cleared in both callbacks, so a tap while the request is out is only logged.
    titleUpdating = true;
    String title = VdsAgent.trackEditTextSilent(titleEdit).toString();

    HashMap<String, String> params = new HashMap<>();
    params.put("ticket_id", AccountHelper.getInstance().getTicketId());
    params.put("title", title);
    // The province and city ids are sent only when non-empty; an address lookup that failed or was
    // turned off sends neither.
    if (gpsInfo != null) {
      if (!StringUtils.isEmpty(gpsInfo.getProvinceId())) {
        params.put("province_id", gpsInfo.getProvinceId());
      }
      if (!StringUtils.isEmpty(gpsInfo.getCityId())) {
        params.put("city_id", gpsInfo.getCityId());
      }
    }
    params.put("build_id", "2018042512");

    // Success does not reset the start button text, because the room starts next and the form is
    // hidden.
    OkHttpUtils.post(ApiUrls4.LIVE_UPDATE_TITLE).params(params).execute(new SimpleCallback() {
      @Override
      public void onSuccess(boolean fromCache, Object data, IResponseInfo iResponseInfo) {
        titleUpdating = false;
        startLiveLayout.setVisibility(View.INVISIBLE);
        setMsgListVisible(true);
        // If private chat is open and enabled, the host must agree to close it first;
        // showPrivateChatClose then starts the room itself.
        if(AccountHelper.getInstance().isPrivateChatOpen() && AccountHelper.getInstance().isPrivateChatEnabled()){
            showPrivateChatClose();
        }else{
          startLiveRoom();
        }
      }

      @Override
      public void onFailure(boolean fromNetwork, IResponseInfo iResponseInfo) {
        titleUpdating = false;
        setSaveThemeButton(false);
        // When fromNetwork is false, only a version_limit status is acted on, by opening the
        // upgrade dialog; otherwise the response message is shown as a toast.
        if(!fromNetwork){
          if(TextUtils.equals(iResponseInfo.getResponseStatus(), "version_limit")){
            showUpgradeDialog(iResponseInfo.getResponseMsg());
          }
        }else{
          ToastUtils2.show(iResponseInfo.getResponseMsg());
        }
      }
    });
  }

  /**
   * Going live requires closing private chat. Confirming closes it and starts the room; a failed
   * close or a cancel finishes the activity.
   */
  protected void showPrivateChatClose() {
    DialogUtils.showContentDialog(this, "开启直播将关闭私密聊，确定开启直播吗？", "确定", new MaterialDialog.SingleButtonCallback() {
      @Override public void onClick(final MaterialDialog a, DialogAction which) {
        // The dialog is dismissed only once the request returns, whatever the outcome.
        FollowManager.closePrivateChat(0, new BaseCallback<Object>() {
          @Override public Object parseResponse(boolean fromCache, IResponseInfo resInfo) throws Exception {
            return null;
          }

          @Override public void onSuccess(boolean fromCache, Object data, IResponseInfo resInfo) {
            startLiveRoom();
            a.dismiss();
          }

          @Override public void onFailure(boolean fromNetwork, IResponseInfo resInfo) {
            a.dismiss();
            ToastUtils2.show("关闭私密聊失败，请手动关闭后重新开启直播！");
            StartLiveActivity.this.finish();
          }
        });
      }
    }, "取消", new MaterialDialog.SingleButtonCallback() {
      // Cancel ends the whole start because going live is not allowed with private chat left open.
      @Override public void onClick(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
        StartLiveActivity.this.finish();
      }
    });
  }

  /**
   * Shows the host's theme, or the no-theme text when there is none or the request fails.
   */
  private void loadThemeTitle(){
    OkHttpUtils.get(ApiUrls4.LIVE_THEME_TITLE).params("host_uuid", getHostUuid()).execute(new GsonCallBack<LiveThemeTitleBean>() {
      @Override
      public void onSuccess(boolean fromCache, LiveThemeTitleBean data, IResponseInfo iResponseInfo) {
        String title = data != null ? data.getTitle() : null;
        // The bold face is set only in the no-theme case and never reset; the activity loads the
        // title once.
        if(data == null || StringUtils.isEmpty(title)){
          themeTitleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
          themeTitleText.setText("你还未申请直播主题");
        }else{
          themeTitleText.setText(data.getTitle());
        }
      }

      @Override
      public void onFailure(boolean fromNetwork, IResponseInfo iResponseInfo) {
        themeTitleText.setText("你还未申请直播主题");
      }
    });
  }

  //开始直播
  private void startLiveRoom() {
    // Starts or refreshes the room on the server. It is called from the start path, from a
    // restored session, from retries, from the reconnect dialog and from refreshRoomInfo. The
    // progress dialog is closed first, and isLived is set before the request returns.
    dismissProgressDialog();

    // Gift display stops before the room starts; gifts that arrive later play afresh.
    stopGiftDisplay();
    isLived = true;

    if(headerLayout != null){
      headerLayout.setVisibility(View.VISIBLE);
    }
    // Ads hidden before going live by onAdvertisingChanged are shown once the room starts, when
    // there is an ad and it is hidden.
    if (advertisingInfo != null && isAdvertisingHidden()) {
      advertisingView.setVisibility(View.VISIBLE);
    }

    if(ApiConfig.debugEnabled){
      findViewById(R.id.llLiveFps).setVisibility(View.GONE);
    }

    // Device, system, network and effect library details are collected into one JSON object and
    // appended to the sdk_version parameter.
    JSONObject info = new JSONObject();
    try {
      info.put("厂商", Build.BRAND);
      info.put("系统版本", String.valueOf(Build.VERSION.SDK_INT));
      info.put("网络", NetworkUtils.getNetworkType(this) == 1 ? "moblie" : "wifi");
      info.put("build_id", "2018042512");
      info.put("faceunity", faceunity.fuGetVersion());
    } catch (JSONException e) {
      e.printStackTrace();
    }

    // Only the first start forgets the channel; a refresh keeps the one already set.
    if (!roomStarted) {
      agoraChannel = null;
    }

    // One request serves the first start and every refresh; parseResponse builds HostLiveRoomInfo
    // with LiveResponseParser before onSuccess runs.
    OkHttpUtils.post(ApiUrls4.LIVE_HOST_START).params("ticket_id", AccountHelper.getInstance().getTicketId()).params("sdk_version", "rtc_1.1.0 " + info.toString()).execute(new BaseCallback<HostLiveRoomInfo>() {
      @Override
      public void onSuccess(boolean fromCache, HostLiveRoomInfo data, IResponseInfo resInfo) {
        // Every success passes through here; only the first one builds the stream and the channel.
        hideLoading();
        hostRoomInfo = data;
        // roomStarted keeps a repeat call through refreshRoomInfo or a retry from setting up the
        // stream and channel again; the dress-up section below runs every time.
        if (!roomStarted) {
          setHeaderVisible(true);
          setCheerEnabled(true);

          // A closed room ("3") shows the closed dialog and returns early. No stream is set,
          // roomStarted stays false, and the dress-up part below is skipped.
          if (hostRoomInfo.getLive_status().equals("3")) {
            showLiveClosedDialog();
            return;
          }

          // stream_json becomes the push stream, and applyStream gives it to the manager with the
          // current mute state.
          streamId = hostRoomInfo.getStream_id();
          stream = new StreamingProfile.Stream(hostRoomInfo.getStream_json());

          applyStream(stream);

          // The channel is also passed to an existing PK helper; a new helper reads it in
          // getPkAgoraHelper.
          agoraChannel = hostRoomInfo.getAgoraChannel();
          if(agoraHelper != null){
            agoraHelper.setChannel(agoraChannel);
          }

          // Three ways to start: a PK channel in the response starts a PK; a PK plus activity with
          // a channel starts an Agora live; otherwise a plain push starts now if the preview is
          // ready and streaming is wanted, or later on READY.
          if(hostRoomInfo.getPkChannel() != null){
            isPreviewReady = false;
            RoomPkInfo pkChannel = hostRoomInfo.getPkChannel();
            startPkAgoraLive(pkChannel);
          }else{
            // Both the activity flag and a channel are needed; without a channel this falls
            // through to the plain push.
            if(hostRoomInfo.isPkPlusActivity() && agoraChannel != null){
              startAgoraLive();
            }else {
              // When the preview is not ready yet, the READY state starts the push instead,
              // because stream is now set.
              if(isPreviewReady && isStreamingWanted){
                startStreaming();
              }
            }
          }

          anchorAvatar.setImageFromUrl(AccountHelper.getInstance().getAvatar());
          onlineCount = hostRoomInfo.getOnlines();
          liveCountText.setText(getString(R.string.watch_live_room_count, onlineCount));
          // Joins the host's own call channel with the shared listener; finish and onDestroy leave
          // it.
          CallChannelManager.getInstance().joinChannel(AccountHelper.getInstance().getUuid(), 0, new LiveChannelListener());
          inputLayout.setVisibility(View.VISIBLE);
          showHostId(hostRoomInfo.getLiveNo());
          // Set last, so an earlier exception in this block would let the next response run the
          // setup again.
          roomStarted = true;
        }

        //装扮
        if (hostRoomInfo.isDress()) {
          // A dressed room shows the background and avatar frame, makes the anchor bar transparent
          // and fixes it at 160dp, then loads the five images from the response.
          backgroundLayout.setVisibility(View.VISIBLE);
          avatarWrapper.setVisibility(View.VISIBLE);
          anchorLayout.setBackgroundResource(R.color.transparent);
          anchorLayout.getLayoutParams().width = DensityUtils.dp2px(StartLiveActivity.this, 160.0F);

          imgLeft.setImageFromUrl(hostRoomInfo.getUrlInLeft());
          imgRight.setImageFromUrl(hostRoomInfo.getUrlInRight());
          titleBg.setImageFromUrl(hostRoomInfo.getUrlInBg());
          avatarBg.setImageFromUrl(hostRoomInfo.getUrlInAvatarBg());
          avatarWrapper.setImageFromUrl(hostRoomInfo.getUrlInAvatar());
        } else {
          // Without dress-up the same views go back to the plain look, so a refresh that drops
          // dress-up undoes it.
          backgroundLayout.setVisibility(View.GONE);
          avatarWrapper.setVisibility(View.GONE);
          anchorLayout.setBackgroundResource(R.drawable.bg_live_1);
          anchorLayout.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        // The family, activity and bubble fields go to the base class on every response; the
        // bubble image is fetched ahead when there is one.
        familyIcon = hostRoomInfo.getFamilyIcon();
        familyName = hostRoomInfo.getFamilyName();
        activityTitle = hostRoomInfo.getActivityTitle();
        bubbleUrl = hostRoomInfo.getBubbleUrl();
        if(!StringUtils.isEmpty(bubbleUrl)){
          ImageCache.prefetch(bubbleUrl);
        }
      }

      // Turns the raw response into HostLiveRoomInfo on the request side, so onSuccess receives
      // the parsed room.
      @Override
      public HostLiveRoomInfo parseResponse(boolean fromCache, IResponseInfo resInfo) throws Exception {
        return LiveResponseParser.parseHostRoomInfo(resInfo);
      }

      @Override
      public void onFailure(boolean fromNetwork, IResponseInfo resInfo) {
        handleError(resInfo);
      }

      private void handleError(IResponseInfo resInfo){
        hideLoading();

        // Up to 10 retries in a row: failures 1 to 10 each call startLiveRoom again, and the
        // eleventh failure opens the reconnect dialog.
        if (retryCount < 10) {
          retryCount++;
          startLiveRoom();
        } else {
          showReconnectDialog();
        }
      }
    });
  }

  /**
   * Built once with outside touch disabled and shown only if not already up, so repeated failures
   * show one dialog.
   */
  public void showReconnectDialog() {
    if (reconnectDialog == null) {
      reconnectDialog = DialogUtils.buildDialog(this, "直播中断", "无法连接直播服务器", "重新连接", new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
              // Reconnect resets the retry budget to a full 10 before trying again.
              retryCount = 0;
              startLiveRoom();
              dialog.dismiss();
            }
          }
          , "退出房间", new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
              dialog.dismiss();
              finish();
            }
          }).build();
      // The host must pick reconnect or leave; a tap outside does nothing.
      reconnectDialog.setCanceledOnTouchOutside(false);
    }

    if (!reconnectDialog.isShowing()) {
      VdsAgent.showDialog(reconnectDialog);
    }
  }

  /**
   * Shown for the version_limit response from the title update; the message comes from the server.
   */
  private void showUpgradeDialog(String msg){
    DialogUtils.showDialog(this, "请先升级至最新的主播包", msg, "我知道了", new MaterialDialog.SingleButtonCallback() {
      @Override public void onClick(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
      }
    }, null, null);
  }

  /**
   * Synchronized and guarded by canRequestStream, so pushes started close together send one report
   * at a time; a call made while a report is out is dropped, not queued. Both outcomes reopen the
   * guard.
   */
  public synchronized void refreshStreamStatus() {
    if (!canRequestStream) {
      return;
    }

    canRequestStream = false;

    OkHttpUtils.get(ApiUrls4.LIVE_STREAM_STARTED).params("ticket_id", AccountHelper.getInstance().getTicketId()).params("stream_id", streamId).execute(new SimpleCallback() {
      @Override
      public void onSuccess(boolean fromCache, Object o, IResponseInfo resInfo) {
        canRequestStream = true;
      }

      @Override
      public void onFailure(boolean fromNetwork, IResponseInfo resInfo) {
        canRequestStream = true;
      }
    });
  }

  /**
   * Acts only when the base class has set resumeReady, and clears it. The manager is resumed only
   * when no call or PK owns the camera; during a PK the PK helper resumes instead.
   */
  @Override
  protected void onResume() {
    super.onResume();

    if(resumeReady){
      resumeReady = false;

      isNetworkConnected = NetworkUtils.isNetworkAvailable(this);
      // During a call or PK the manager stays paused, because the conference or PK helper has the
      // camera.
      if (streamingManager != null && !isAgoraCalling() && !isPkActive()) {
        streamingManager.resume();
      }

      if(conferenceHelper != null){
        conferenceHelper.onResume();
      }
      if(liveStreamCallback != null){
        liveStreamCallback.onResume();
      }
      if (isPkActive()) {
        agoraHelper.resume();
      }
    }
  }

  /**
   * Mirror of onResume under the same resumeReady check: the manager pauses only when no call or
   * PK owns the camera.
   */
  @Override
  protected void onPause() {
    super.onPause();

    if(resumeReady){
      if (streamingManager != null && !isAgoraCalling() && !isPkActive()) {
        streamingManager.pause();
      }

      if(conferenceHelper != null){
        conferenceHelper.onPause();
      }
      if(liveStreamCallback != null){
        liveStreamCallback.onPause();
      }

      if (isPkActive()) {
        agoraHelper.pause();
      }
    }
  }

  /**
   * Repeats the teardown in finish, for a destroy that did not come through finish. The manager,
   * helpers and location lookup are nulled after release, so a pass after finish skips them.
   */
  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Stops the message 2 retry loop from queueing more rounds.
    isDestroyed = true;
    if (streamHandler != null) {
      // Removes queued push messages, the camera switch, prop timers and delayed PK starts so none
      // of them runs after teardown.
      streamHandler.removeCallbacksAndMessages(null);
    }

    if (mainHandler != null) {
      mainHandler.removeCallbacksAndMessages(null);
    }

    // Destroyed under the activity lock so a worker thread starting the push cannot use it midway;
    // the nulled field makes those threads skip.
    synchronized (this) {
      if(streamingManager != null){
        streamingManager.pause();
        streamingManager.stopMicrophoneRecording();
        streamingManager.destroy();
        streamingManager = null;
      }
    }

    // A connected call is cancelled when this side is not the caller and hung up when it is,
    // before the helper is stopped and released.
    if(conferenceHelper != null){
      if(conferenceHelper.isConnected()) {
        if (!conferenceHelper.isCaller()) {
          conferenceHelper.cancelCall();
        } else {
          conferenceHelper.hangUp();
        }
      }

      conferenceHelper.stop();
      conferenceHelper.release();
      conferenceHelper = null;
    }

    if (agoraHelper != null) {
      agoraHelper.release();
      agoraHelper = null;
    }

    // Leaves the call channel for the host; finish makes the same call with the account uuid.
    CallChannelManager.getInstance().leaveChannel(getHostUuid(), 0);
    if(locationHelper != null){
      locationHelper.destroy();
      locationHelper = null;
    }

    if(faceUnityHelper != null){
      faceUnityHelper.release();
    }

    if(liveStreamCallback != null){
      liveStreamCallback.release();
      liveStreamCallback = null;
    }

    clearMessages();
  }

  //用户主动退出
  @Override
  public void finish() {
    // Cleared first so state callbacks that fire during teardown do not reconnect. Then the live
    // summary is fetched and posted only if the host was live, the call channel is left, every
    // helper and the manager are released, and the static lists are cleared before super.finish.
    isStreamingWanted = false;

    // Static and network only; the activity does not need to be alive when the answer arrives.
    fetchLiveSummary(isLived);

    CallChannelManager.getInstance().leaveChannel(AccountHelper.getInstance().getUuid(), 0);

    if(conferenceHelper != null){
      if(conferenceHelper.isConnected()) {
        if (!conferenceHelper.isCaller()) {
          conferenceHelper.cancelCall();
        } else {
          conferenceHelper.hangUp();
        }
      }

      conferenceHelper.stop();
      conferenceHelper.release();
      conferenceHelper = null;
    }

    if (agoraHelper != null) {
      agoraHelper.release();
      agoraHelper = null;
    }

    synchronized (this) {
      if (streamingManager != null) {
        streamingManager.pause();
        streamingManager.stopMicrophoneRecording();
        streamingManager.destroy();
        streamingManager = null;
      }
    }

    if(faceUnityHelper != null){
      faceUnityHelper.release();
    }

    if(liveStreamCallback != null){
      liveStreamCallback.release();
      liveStreamCallback = null;
    }

    if(locationHelper != null){
      locationHelper.destroy();
      locationHelper = null;
    }

    clearMessages();

    // The framework finish comes last, after everything this screen owns has been released.
    super.finish();
  }

  /**
   * Each list is cleared and set to null only while the message list is not scrolling; otherwise
   * the list is left as it is and initData replaces it next time.
   */
  private void clearMessages() {
    if(giftMsgs != null){
      // msgRecyclerView must be set for this check.
      if(msgRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE){
        giftMsgs.clear();
        giftMsgs = null;
      }
    }
    if(chatMsgs != null){
      if(msgRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE){
        chatMsgs.clear();
        chatMsgs = null;
      }
    }
  }

  /**
   * Top contributors replace the anchor strip's list; a null list leaves the old one.
   */
  @Override
  public void onEventMainThread(List<EventMsgDevoteInfo> devotes) {
    super.onEventMainThread(devotes);
    if(devotes != null){
      roomTitleAdapter.setDevotes(devotes);
    }
  }

  @Override
  public boolean isHost() {
    return true;
  }

  /**
   * Mobile data handling pauses the push; it has no effect until a stream exists.
   */
  @Override
  void showMobileDataDialogIfNeeded() {
    setStreamingEnabled(false);
  }

  /**
   * Once the host accepts mobile data, pushing resumes through setStreamingEnabled.
   */
  @Override
  void onMobileDataConfirmed() {
    setStreamingEnabled(true);
  }

  /**
   * The "more" item opens the full contributor dialog; any other item opens that user's management
   * dialog.
   */
  @Override public void onItemClick(View view, int pos, EventMsgDevoteInfo data) {
    if(data != null){
      if(data.getInMore()){
        showDevoteDialog();
      }else{
        LiveManagerDialog.showUser(StartLiveActivity.this, AccountHelper.getInstance().getUuid(), data.getAccountUuid());
      }
    }
  }

  /**
   * A conference invite in the message list opens the invite dialog unless the host is already in
   * a conference.
   */
  @Override
  public void onMsgItemClick(int position, EventMsgBase message) {
    super.onMsgItemClick(position, message);
    if (message instanceof EventMsgConferenceInvite && !ColorParser.isInConference()) {
      showConferenceInvite();
    }
  }

  /**
   * Created once; later calls refresh the content before showing it.
   */
  private void showDevoteDialog() {
    if (devoteDialog == null) {
      devoteDialog = LiveDevoteDialog.show(this, AccountHelper.getInstance().getUuid());
    } else {
      devoteDialog.refresh();
      devoteDialog.show();
    }
  }

  /**
   * Every activity start from this screen passes through here. Only when confirmLeaveLive returns
   * true is anything started. During a PK plus or a call it is refused with a toast. While live
   * with KEY_INCLUDE_NOTIFY, true by default, the host must confirm first, because leaving ends
   * the live.
   */
  @Override
  public void startActivityForResult(final Intent intent, final int requestCode) {
    // When confirmLeaveLive returns false the intent is not started by this method.
    if (confirmLeaveLive(intent, requestCode)) {
      if (isPkPlusRunning()) {
        ToastUtils2.show("PK期间暂无法离开直播间");
        return;
      }

      if (isAgoraCalling()) {
        ToastUtils2.show("你当前正在视频通话，不允许离开直播间!");
      } else {
        // A caller can set KEY_INCLUDE_NOTIFY to false to skip the confirmation; confirming calls
        // the framework's start directly.
        boolean include = intent.getBooleanExtra("KEY_INCLUDE_NOTIFY", true);
        if (isLived && include) {
          closeDialog = DialogUtils.buildDialog(this,
              null,
              "你正在离开直播间，直播即将终止，是否继续操作?",
              "确定", new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                  StartLiveActivity.super.startActivityForResult(intent, requestCode);
                }
              }, "取消",
              new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(final MaterialDialog dialog, DialogAction which) {
                  dialog.dismiss();
                }
              }).build();

          VdsAgent.showDialog(closeDialog);
        } else {
          super.startActivityForResult(intent, requestCode);
        }
      }
    }
  }

  /**
   * Calls startLiveRoom again; with roomStarted set, it only refreshes dress-up, family, activity
   * and bubble fields.
   */
  @Override
  protected void refreshRoomInfo() {
    startLiveRoom();
  }

  /**
   * Reached on SHUTDOWN and IOERROR; restarts the push only while the host still wants it.
   */
  private void reconnectIfNeed() {
    Loger.i(TAG, "reconnectIfNeed: ");
    if (isStreamingWanted) {
      startStreaming();
    }
  }

  /**
   * Marks streaming as wanted, empties the queue and sends message 0 after 50ms. The empty queue
   * also drops a running message 2 loop and a queued camera switch.
   */
  public void startStreaming() {
    Loger.i(TAG, "startStreaming: ");
    isStreamingWanted = true;
    if(streamHandler != null){
      // Emptying first means only the latest start or stop request runs.
      streamHandler.removeCallbacksAndMessages(null);
      streamHandler.sendMessageDelayed(streamHandler.obtainMessage(0), 50L);
    }
  }

  /**
   * Like startStreaming, but queues message 2, which keeps restarting until STREAMING is reported.
   */
  public void startStreamingFromAgora() {
    Loger.i(TAG, "startStreamingFromAgora: ");
    isStreamingWanted = true;
    if(streamHandler != null){
      streamHandler.removeCallbacksAndMessages(null);
      streamHandler.sendMessageDelayed(streamHandler.obtainMessage(2), 50L);
    }
    // Cleared after queueing, so the next READY takes the plain start path.
    isAgoraCapture = false;
  }

  /**
   * Marks streaming as unwanted, stops the conference or releases the PK helper when one is
   * active, then queues message 1 to stop the manager.
   */
  public void stopStreaming() {
    isStreamingWanted = false;

    // The call is checked before the PK, so with both active only the conference is stopped here.
    if (isAgoraCalling()) {
      Loger.i(TAG, "stopStreaming: agora stop");
      conferenceHelper.stop();
    }else if(isPkActive()){
      agoraHelper.release();
    }

    if(streamHandler != null){
      streamHandler.removeCallbacksAndMessages(null);
      streamHandler.sendMessageDelayed(streamHandler.obtainMessage(1), 50L);
    }
  }

  /**
   * The gift and follow area hides while an overlay animation shows.
   */
  @Override
  protected void onOverlayShow(Animator animator) {
    giftFollowLayout.setVisibility(View.INVISIBLE);
  }

  /**
   * It comes back when the overlay hides, unless the base class's panel is still visible.
   */
  @Override
  protected void onOverlayHide(Animator animator) {
    if (!panelVisible) {
      giftFollowLayout.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Dismiss listener of the beauty popup: before going live, the start form hidden by
   * showBeautySettings comes back.
   */
  @Override
  public void onDismiss() {
    if (!isLived) {
      startLiveLayout.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Prefers a third camera, then the front one, and falls back to the back camera.
   */
  private CameraStreamingSetting.CAMERA_FACING_ID chooseCameraFacing() {
    if (CameraStreamingSetting.hasCameraFacing(CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_3RD)) {
      return CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_3RD;
    }
    if (CameraStreamingSetting.hasCameraFacing(CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT)) {
      return CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT;
    }
    return CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK;
  }

  /**
   * Flags such as isStreamingActive are set directly on the calling thread; view changes and calls
   * that start streaming are posted with runOnUiThread.
   */
  private StreamingStateChangedListener streamingStateListener = new StreamingStateChangedListener() {
    @Override
    public void onStateChanged(StreamingState streamingState, Object extra) {
      switch (streamingState) {
        case PREPARING:
          isStreamingActive = false;
          Loger.d("StartLive-onStateChanged", "PREPARING");
          // The connecting state is shown only with network and only when no call or PK has the
          // camera.
          if(isNetworkConnected){
            StartLiveActivity.this.runOnUiThread(new Runnable() {
              @Override
              public void run() {
                if (!isAgoraCalling() && !isPkActive()) {
                  networkStateView.setState(LiveHostNetwrokStateView.State.CONNECTING);
                }
              }
            });
          }
          break;
        case READY:
          isStreamingActive = false;
          Loger.d("StartLive-onStateChanged", "READY");

          StartLiveActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
              // Marking the preview ready here lets startLiveRoom push directly if its response
              // comes later.
              isPreviewReady = true;
              beautifyButton.setVisibility(View.VISIBLE);
              if(stream != null){
                // With a stream already set, capture that came back from Agora restarts through
                // the message 2 loop; otherwise a normal start runs if streaming is wanted.
                if(isAgoraCapture){
                  startStreamingFromAgora();
                }else{
                  if(isStreamingWanted){
                    startStreaming();
                  }
                }
              }
            }
          });
          break;
        case CONNECTING:
          isStreamingActive = false;
          Loger.d("StartLive-onStateChanged", "CONNECTING");
          StartLiveActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
              if (ApiConfig.debugEnabled) {
                disconnectedText.setVisibility(View.INVISIBLE);
              }
            }
          });
          break;
        case STREAMING:
          // The only state that sets isStreamingActive, which also ends the message 2 loop.
          isStreamingActive = true;
          StartLiveActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
              networkStateView.setState(LiveHostNetwrokStateView.State.READY);
            }
          });
          Loger.d("StartLive-onStateChanged", "STREAMING");
          break;
        case SHUTDOWN:
          isStreamingActive = false;
          Loger.d("StartLive-onStateChanged", "SHUTDOWN");
          if (ApiConfig.debugEnabled) {
            StartLiveActivity.this.runOnUiThread(new Runnable() {
              @Override
              public void run() {
                pushStateView.showSpeed(LiveHostPushStateView.StateLamp.SLOW, "0.0");
                disconnectedText.setText("SHUTDOWN!");
                disconnectedText.setBackgroundDrawable(new ColorDrawable(0xFFFF5678));
                disconnectedText.setVisibility(View.VISIBLE);
              }
            });
          }

          // SHUTDOWN and IOERROR both try to reconnect, but only while isStreamingWanted is set,
          // so a stop or finish does not start the push again.
          reconnectIfNeed();
          break;
        case IOERROR:
          Loger.d("StartLive-onStateChanged", "IOERROR");
          // Same reconnect as SHUTDOWN, without the debug display.
          reconnectIfNeed();
          break;
        case DISCONNECTED:
          Loger.d("StartLive-onStateChanged", "DISCONNECTED");
          if (ApiConfig.debugEnabled) {
            StartLiveActivity.this.runOnUiThread(new Runnable() {
              @Override
              public void run() {
                pushStateView.showSpeed(LiveHostPushStateView.StateLamp.SLOW, "0.0");
                disconnectedText.setText("断线了");
                disconnectedText.setBackgroundDrawable(new ColorDrawable(0xFFFFE04E));
                disconnectedText.setVisibility(View.VISIBLE);
              }
            });
          }
          break;
        case UNKNOWN:
          Loger.d("StartLive-onStateChanged", "UNKNOWN");
          break;
        case OPEN_CAMERA_FAIL:
          Loger.d("StartLive-onStateChanged", "OPEN_CAMERA_FAIL");
          break;
        case AUDIO_RECORDING_FAIL:
          Loger.d("StartLive-onStateChanged", "AUDIO_RECORDING_FAIL");
          break;
        case INVALID_STREAMING_URL:
          Loger.d("StartLive-onStateChanged", "INVALID_STREAMING_URL");
          break;
        case CAMERA_SWITCHED:
          Loger.d("StartLive-onStateChanged", "CAMERA_SWITCHED");
          break;
        case TORCH_INFO:
          Loger.d("StartLive-onStateChanged", "TORCH_INFO");
          // The extra is a Boolean telling whether the camera has a torch; the torch row is shown
          // or hidden on the main thread.
          if (extra != null) {
            isTorchOnHost = (Boolean) extra;
            StartLiveActivity.this.runOnUiThread(new Runnable() {
              @Override
              public void run() {
                if (isTorchOnHost) {
                  showTorchItem();
                } else {
                  hideTorchItem();
                }
              }
            });
          }
          break;
        case NO_SUPPORTED_PREVIEW_SIZE:
          Loger.d("StartLive-onStateChanged", "NO_SUPPORTED_PREVIEW_SIZE");
          break;
        case NO_NV21_PREVIEW_FORMAT:
          Loger.d("StartLive-onStateChanged", "NO_NV21_PREVIEW_FORMAT");
          break;
        case SENDING_BUFFER_EMPTY:
          Loger.d("StartLive-onStateChanged", "SENDING_BUFFER_EMPTY");
          break;
        case SENDING_BUFFER_FULL:
          Loger.d("StartLive-onStateChanged", "SENDING_BUFFER_FULL");
          break;
        case SENDING_BUFFER_HAS_FEW_ITEMS:
          Loger.d("StartLive-onStateChanged", "SENDING_BUFFER_HAS_FEW_ITEMS");
          break;
        case SENDING_BUFFER_HAS_MANY_ITEMS:
          Loger.d("StartLive-onStateChanged", "SENDING_BUFFER_HAS_MANY_ITEMS");
          break;
        default:
          break;
      }
    }
  };

  /**
   * Callbacks where the manager asks whether the app handles a failure or picks a preview size
   * itself.
   */
  private StreamingSessionListener streamingSessionListener = new StreamingSessionListener() {
    @Override
    public boolean onRecordAudioFailedHandled(int rtn) {
      Loger.d(TAG, "onRecordAudioFailedHandled");
      // A failed audio recording is answered by starting the push again, and true is returned.
      streamingManager.startStreaming();
      return true;
    }

    @Override
    public boolean onRestartStreamingHandled(int i) {
      Loger.d(TAG, "onRestartStreamingHandled");
      // Returns false when streaming is not wanted, so a stopped or finished host is not
      // restarted.
      if (!isStreamingWanted) {
        return false;
      }
      return streamingManager.startStreaming();
    }

    // Returns null without a list or a profile; otherwise the first preview size at least as wide
    // and as high as the 16:9 encoding size.
    @Override
    public Camera.Size onPreviewSizeSelected(List<Camera.Size> list) {
      if (list == null || streamingProfile == null) {
        return null;
      }

      StreamingProfile.VideoEncodingSize encodingSize = streamingProfile.getVideoEncodingSize(CameraStreamingSetting.PREVIEW_SIZE_RATIO.RATIO_16_9);

      for (Camera.Size s : list) {
        // The first match in list order wins. For example, with an encoding size of 960x544, from
        // the list 640x360, 1280x720, 1920x1080 the second entry is returned.
        if (s.width >= encodingSize.width && s.height >= encodingSize.height) {
          //取第一个不小于编码尺寸的预览尺寸
          Log.i(TAG, "selected size :" + s.width + "x" + s.height);
          return s;
        }
      }

      return null;
    }

    @Override
    public int onPreviewFpsSelected(List<int[]> list) {
      return -1;//不做选择
    }
  };

  //更新推流状态信息
  private StreamStatusCallback streamStatusCallback = new StreamStatusCallback() {
    // Converts the push bitrate for the speed lamp on the main thread: kbit = totalAVBitrate /
    // 1024 and the displayed speed is kbit / 8 in KB/s.
    @Override
    public void notifyStreamStatusChanged(final StreamingProfile.StreamStatus streamStatus) {
      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          // For example, 1048576 bits per second gives 1024 kbit, a FAST lamp and "128.0".
          double kbit = streamStatus.totalAVBitrate / 1024.0;
          DecimalFormat df = new DecimalFormat("########0.0");

          String speedValue = df.format(kbit / 8);

          LiveHostPushStateView.StateLamp state;
          // 800 kbit and above is FAST, above 500 up to 800 is GENERAL, and 500 or below is SLOW.
          if(kbit >= 800){
            state = LiveHostPushStateView.StateLamp.FAST;
          }else if(kbit > 500){
            state = LiveHostPushStateView.StateLamp.GENERAL;
          }else{
            state = LiveHostPushStateView.StateLamp.SLOW;
          }

          pushStateView.showSpeed(state, speedValue);

          if (ApiConfig.debugEnabled) {
            fpsText.setText("bitrate:" + speedValue + " KBps\n" + "audio:" + streamStatus.audioFps + " fps\n" + "video:" + streamStatus.videoFps + " fps");
          }
        }
      });
    }
  };

  /**
   * Moves to the next camera in turn. With two cameras the index alternates between 0 and 1, each
   * compared with the facing enum's ordinals.
   */
  private class CameraSwitchTask implements Runnable {

    @Override
    public void run() {
      // For example, with two cameras and index 1, (1 + 1) % 2 = 0, the ordinal checked against
      // the back facing first.
      cameraIndex = (cameraIndex + 1) % CameraStreamingSetting.getNumberOfCameras();
      CameraStreamingSetting.CAMERA_FACING_ID facingId;
      if (cameraIndex == CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK.ordinal()) {
        facingId = CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK;
      } else if (cameraIndex == CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT.ordinal()) {
        facingId = CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT;
      } else {
        facingId = CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_3RD;
      }
      Log.i(TAG, "switchCamera:" + facingId);

      cameraFacing = facingId;
      // Needs streamingManager; the callback is then told so it can adjust to the new camera.
      streamingManager.switchCamera(cameraFacing);

      if(liveStreamCallback != null){
        liveStreamCallback.onCameraSwitched();
      }
    }
  }

  public MediaStreamingManager getStreamingManager(){
    return streamingManager;
  }

  /**
   * The gift animation plays only with gift effects on. A gift with a face effect id still shows
   * its face item either way.
   */
  @Override
  protected void handleGift(LiveGiftInfo giftInfo, EventMsgGift eventMsgGift) {
    if(isGiftEffectEnabled()){
      super.handleGift(giftInfo, eventMsgGift);
    }

    // An empty face id means the gift has no face item.
    if(!StringUtils.isEmpty(giftInfo.getFaceUId())){
      handleGiftFace(giftInfo, eventMsgGift);
    }
  }

  @Override
  public void handlePropGift(LiveGiftPropItemBean item, EventMsgGift data) {
    if (isGiftEffectEnabled()) {
      super.handlePropGift(item, data);
    }
  }

  public boolean isGiftEffectEnabled() {
    return isGiftEffectOn;
  }

  /**
   * Recreates the side lists if clearMessages nulled them. Chat, barrage and world messages go to
   * the chat list and gifts to the gift list; every message still goes to the base list.
   */
  @Override
  public void addMsg(EventMsgBase message) {
    if(chatMsgs == null){
      chatMsgs = new ArrayList<>();
    }

    if(giftMsgs == null){
      giftMsgs = new ArrayList<>();
    }

    // Messages of other types appear only in the full list.
    if(message instanceof EventMsgChat || message instanceof EventMsgDan || message instanceof EventMsgWorld){
      chatMsgs.add(message);
    }else if(message instanceof EventMsgGift){
      giftMsgs.add(message);
    }

    super.addMsg(message);
  }

  /**
   * Trims all three lists with the base rule, so the side lists stay as short as the main one.
   */
  @Override
  protected void trimMsgList(List<EventMsgBase> messages) {
    super.trimMsgList(messages);
    super.trimMsgList(chatMsgs);
    super.trimMsgList(giftMsgs);
  }

  /**
   * An unknown face id is ignored. A known item whose file is missing is marked not downloaded and
   * fetched first; once it is present it shows on the stream and, when a conference helper exists,
   * in the call.
   */
  private void handleGiftFace(LiveGiftInfo giftInfo, EventMsgGift eventMsgGift) {
    final LiveFaceUItemBean faceUnityItem = faceUnityHelper.getItem(giftInfo.getFaceUId());

    if (faceUnityItem != null) {
      File faceItemFile = new File(faceUnityHelper.getResourcePath() + faceUnityItem.getEffectAndroid());
      // The file path is the helper's resource folder followed by the item's Android effect name.
      if (!faceItemFile.exists()) {
        faceUnityItem.setDownloaded(false);
        faceUnityHelper.downloadItem(faceUnityItem, new LiveFaceUHelper.FaceDownloadListener() {
          @Override
          public void onSuccess() {
            if(liveStreamCallback != null){
              liveStreamCallback.showFaceItem(faceUnityItem);
            }

            if(conferenceHelper != null){
              conferenceHelper.showFaceItem(faceUnityItem);
            }
          }

          @Override
          public void onFailure() {
            ToastUtils2.show("贴纸动效资源下载失败，请检查网络~");
          }
        });
      } else {
        if(liveStreamCallback != null){
          liveStreamCallback.showFaceItem(faceUnityItem);
        }

        if(conferenceHelper != null){
          conferenceHelper.showFaceItem(faceUnityItem);
        }
      }
    }
  }

  @Override
  public void onGiftSent(LiveGiftInfo giftInfo, LiveGiftSendResultBean sendResultBean) {

  }

  public String getSelectedOption() {
    return selectedOption;
  }

  /**
   * The input bar hides while the base class reports a panel shown and returns when it closes.
   */
  @Override
  public void onShowStateChanged(boolean showing) {
    super.onShowStateChanged(showing);
    inputLayout.setVisibility(!showing ? View.VISIBLE : View.INVISIBLE);
  }

  /**
   * Request code 1 is the agreement screen. A RESULT_OK, or an agreement already recorded, marks
   * the agreement and enables the start button; anything else finishes the activity.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      case 1: //主播协议
        // Already having agreed counts even when the screen returned without RESULT_OK.
        if (resultCode == Activity.RESULT_OK || (hostAgreementInfo != null && "1".equals(hostAgreementInfo.getIsAgreement()))) {
          if (hostAgreementInfo != null) {
            hostAgreementInfo.setIsAgreement("1");
          }
          startLiveButton.setClickable(true);
        } else {
          finish();
        }
        break;
      default:
        break;
    }
  }

  @Override
  protected void onBannerAdvertising(LiveAdvertisingInfo advertisingInfo) {

  }

  /**
   * Ads stay hidden before going live; startLiveRoom shows them later.
   */
  @Override
  public void onAdvertisingChanged(LiveAdvertisingInfo advertisingInfo) {
    super.onAdvertisingChanged(advertisingInfo);
    if (!isLived) {
      advertisingView.setVisibility(View.INVISIBLE);
    }
  }

  /**
   * Looks up the location again after the permission result.
   */
  @Override
  protected void onCheckPermissionByActivityResult() {
    super.onCheckPermissionByActivityResult();

    initLocation();
  }

  /**
   * 请求主播协议
   */
  private void requestHostAgreement(final boolean startLive) {
    // Network only, so an old cached agreement state is never used. On success the info is stored
    // and checked; only a check that passes with startLive true carries on to updateTitle. A
    // failure shows the message and resets the start button text.
    OkHttpUtils.get(ApiUrls4.HOST_AGREEMENT).requestMode(RequestMode.REQUEST_NETWORK_ONLY).params("ticket_id", AccountHelper.getInstance().getTicketId()).params("module", "9").execute(
        new GsonCallBack<LiveHostAgreementInfo>() {
          @Override
          public void onSuccess(boolean fromCache, LiveHostAgreementInfo data, IResponseInfo iResponseInfo) {
            hostAgreementInfo = data;
            // checkAgreement runs first so the agreement screen opens even when startLive is
            // false.
            if(checkAgreement() && startLive){
              updateTitle();
            }
          }

          @Override
          public void onFailure(boolean fromNetwork, IResponseInfo iResponseInfo) {
            ToastUtils2.showError(iResponseInfo.getResponseMsg());
            setSaveThemeButton(false);
          }
        });
  }

  /**
   * Returns true and enables the start button when there is no agreement info or the host has
   * agreed. Otherwise it opens the agreement screen, disables the button and returns false, and
   * onActivityResult enables it again.
   */
  private boolean checkAgreement(){
    if (hostAgreementInfo != null && !"1".equals(hostAgreementInfo.getIsAgreement())) {//未同意主播协议时显示协议界面
      LiveHostAgreementActivity.start(StartLiveActivity.this, ApiUrls4.LIVE_AGREEMENT_PAGE + hostAgreementInfo.getAgreementId(), "主播协议", hostAgreementInfo.getAgreementId(),
          "1".equals(hostAgreementInfo.getIsAgreement()));
      startLiveButton.setClickable(false);
    }else{
      startLiveButton.setClickable(true);
      return true;
    }

    return false;
  }

  /**
   * Forces mute on while a prop runs and schedules its end.
   */
  @Override
  public void onPropLiving(LivePropLivingInfo propLivingInfo) {
    super.onPropLiving(propLivingInfo);

    if (propLivingInfo != null) {
      // The host's own state is captured only when no prop is already running, so a second prop
      // does not save the forced mute as the host's choice.
      if (!isPropMuteRunning) {
        isPropMuteSaved = isMuted;
      }

      // An unmuted host gets muted: setMute flips isMuted to true without a toast. A host who was
      // already muted keeps the same state and nothing changes.
      if (!isPropMuteSaved && !isPropMuteRunning) {
        isPropMuteRunning = true;
        setMute(false);
      }

      // Blocks the mute toggles until the prop ends.
      propInfo = propLivingInfo;
      if (mainHandler != null) {
        if (propEndRunnable == null) {
          propEndRunnable = new Runnable() {
            @Override
            public void run() {
              // When the prop ends, mute is flipped back off only if the host was unmuted before
              // and is still muted.
              propInfo = null;
              isPropMuteRunning = false;
              if (!isPropMuteSaved && isMuted) {
                setMute(false);
              }
            }
          };
        }

        // The end timer is reset to the latest left time; for example, a left time of 30 gives
        // 30000ms.
        mainHandler.removeCallbacks(propEndRunnable);
        mainHandler.postDelayed(propEndRunnable, propLivingInfo.getLeftTime() * 1000L);
      }
    }
  }

  /**
   * Ends the running prop at once by cancelling its timer and running the same end steps on the
   * next loop.
   */
  @Override
  public void onSpecialPropShow() {
    if (propInfo != null) {
      if (propEndRunnable != null) {
        mainHandler.removeCallbacks(propEndRunnable);
      }

      // This is a separate runnable from propEndRunnable, posted with no delay.
      mainHandler.postDelayed(new Runnable() {
        @Override
        public void run() {
          propInfo = null;
          isPropMuteRunning = false;
          if (!isPropMuteSaved && isMuted) {
            setMute(false);
          }
        }
      }, 0L);
    }
  }

  /**
   * A phone call pauses only the helper that has the camera, the conference first and then the PK.
   */
  @Override
  protected void onCallStarted() {
    Loger.i(TAG, "onPhoneCallOn: ");
    if (isAgoraCalling()) {
      conferenceHelper.onPause();
    } else if(isPkActive()){
      agoraHelper.pause();
    }
  }

  /**
   * When the phone call ends, the same helper that was paused resumes.
   */
  @Override
  protected void onCallEnded() {
    Loger.i(TAG, "onPhoneCallOff: ");
    if (isAgoraCalling()) {
      conferenceHelper.onResume();
    }else if(isPkActive()){
      agoraHelper.resume();
    }
  }

  /**
   * Static and network only; with notify set, a non-null summary is posted on the event bus, so
   * the caller can be gone by then.
   */
  public static void fetchLiveSummary(final boolean notify){
    OkHttpUtils.get(ApiUrls4.LIVE_SUMMARY).requestMode(RequestMode.REQUEST_NETWORK_ONLY).params("ticket_id", AccountHelper.getInstance().getTicket()).execute(new SimpleGsonCallback<LiveSummaryBean>() {
      @Override
      public void onSuccess(boolean fromCache, LiveSummaryBean data, IResponseInfo iResponseInfo) {
        if(data != null && notify){
          EventBusUtils.post(data);
        }
      }
    });
  }

  public LiveUserInfo getLiveUserInfo() {
    return liveUserInfo;
  }

  public void setLiveUserInfo(LiveUserInfo info){
    this.liveUserInfo = info;
  }

  @Override
  protected String getHostAvatar() {
    return AccountHelper.getInstance().getAvatar();
  }

  @Override
  protected String getHostName() {
    return AccountHelper.getInstance().getNickname();
  }

  @Override
  public GLSurfaceView getGLSurfaceView() {
    return glSurfaceView;
  }

  @Override
  public LiveAgoraH2hView getAgoraH2hView() {
    return agoraH2hView;
  }

  public boolean isBeautifyOn(){
    return isBeautifyOn;
  }

  //主播正在视频通话或PK时，暂不支持此操作
  public boolean isBusyWithCallOrPk() {
    // Shows the refusing toast itself as a side effect; a call is checked before a PK.
    if (isAgoraCalling()) {
      ToastUtils2.show("视频通话时暂不支持此操作");
      return true;
    }else if(isPkActive()){
      ToastUtils2.show("PK期间暂不支持此操作");
      return true;
    }

    return false;
  }

  public LiveFaceUHelper getFaceUnityHelper() {
    return faceUnityHelper;
  }

  /**
   * Gives the camera back to the manager after Agora. isAgoraCapture makes the next READY restart
   * through message 2.
   */
  public void startCaptureByAgora() {
    Loger.i(TAG, "startCaptureByAgora: ");
    isAgoraCapture = true;
    // The manager is resumed and the stream applied again only when the base class's resumeReady
    // is false.
    if(streamingManager != null && !resumeReady){
      streamingManager.resume();
      refreshStreamStatusOnResume();
    }
  }

  /**
   * Clears the last frame, marks streaming as unwanted so state callbacks do not reconnect, and
   * pauses the manager before a PK or Agora live starts two seconds later.
   */
  public void stopCaptureByAgora() {
    Loger.i(TAG, "stopCaptureByAgora: ");
    if (liveStreamCallback != null) {
      liveStreamCallback.clearFrame();
    }
    isStreamingWanted = false;

    if(streamingManager != null){
      streamingManager.pause();
    }
  }

  /**
   * Creates the PK helper once, with the room's channel, host sn and channel key when there is a
   * channel, and connects the PK view's listeners.
   */
  private LiveAgoraHelper getPkAgoraHelper() {
    if (agoraHelper == null) {
      // Double-checked on the class lock, so two callers cannot both create a helper.
      synchronized (LiveAgoraHelper.class) {
        if (agoraHelper == null) {
          agoraHelper = new LiveAgoraHelper(StartLiveActivity.this);
          if (agoraChannel != null) {
            agoraHelper.setChannel(agoraChannel);
          }
          agoraHelper.setAgoraAccount(agoraChannel != null ? agoraChannel.getHostSn() : null, agoraChannel != null ? agoraChannel.getChannelKey() : null);

          if (pkAgoraView != null) {
            // When the PK view hides, the helper is released and nulled. After one second, if the
            // push is not already live, the preview is shown again and capture returns to the
            // manager.
            pkAgoraView.setOnLiveRankVisibleListener(new LiveRankBaseLayout.VisibleListener() {
              @Override
              public void onVisibleChanged(boolean visible) {
                if (!visible) {
                  if (agoraHelper != null) {
                    agoraHelper.release();
                  }
                  agoraHelper = null;

                  // The one second delay gives the released helper time to let go before the
                  // manager takes the camera back.
                  StartLiveActivity.this.mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                      if(!isStreamingFromAgora()){
                        glSurfaceView.setVisibility(View.VISIBLE);
                        startCaptureByAgora();
                      }
                    }
                  }, 1000L);
                }
              }
            });
            // Stopping a PK from the view resets the PK on the existing helper; with no helper
            // nothing happens.
            pkAgoraView.setOnLivePkAgoraListener(new LivePkAgoraView.PkAgoraListener() {
              @Override
              public void onPkStop() {
                if (agoraHelper != null) {
                  getPkAgoraHelper().resetPk();
                }
              }
            });
          }
        }
      }
    }

    return agoraHelper;
  }

  /**
   * PK结果
   */
  @Override
  public void onEventMainThread(EventPkResultBean bean) {
    super.onEventMainThread(bean);

    // Only results that are not PK plus and that carry a face effect id show a face item, at
    // priority 2.
    if(!bean.isPkPlus() && !StringUtils.isEmpty(bean.getFaceUnityId())){
      LiveFaceUItemBean faceUnityItem = faceUnityHelper.getItem(bean.getFaceUnityId());
      if (faceUnityItem != null) {
        faceUnityItem.setPriority(2);
        liveStreamCallback.showFaceItem(faceUnityItem);
      }
    }
  }

  /**
   * True only while a helper exists and reports running; a released helper left in the field does
   * not count once it stops running.
   */
  public boolean isPkActive() {
    return agoraHelper != null && agoraHelper.isRunning();
  }

  /** The host may not close the room during a PK. */
  private boolean canLeaveLive() {
    if (isPkPlusRunning()) {
      ToastUtils2.show("PK期间暂无法离开直播间");
      return false;
    }
    return true;
  }

  /**
   * Only PK plus events are handled, and only after the room has started. Any running call is
   * stopped first. A PK that has begun without the helper in PK requests a channel key; with no
   * helper an Agora live starts; a helper in PK whose view is inactive is reset when the event
   * reports preparing.
   */
  @Override
  public void onEventMainThread(EventPkAgoraBean bean) {
    if (bean.isPkPlus()) {
      super.onEventMainThread(bean);

      // hostRoomInfo is set only by a successful start response, so events before that are
      // ignored.
      if(hostRoomInfo != null){
        if (isAgoraCalling()) {
          conferenceHelper.stop();
        }

        // A running PK that the helper has not joined yet needs a fresh channel key first.
        if (bean.isPking() && (agoraHelper == null || !agoraHelper.isPking())) {
          requestPkChannelKey();
        } else {
          if (agoraHelper == null) {
            startAgoraLive();
          } else if (agoraHelper.isPking() && !pkAgoraView.isActive()) {
            if (bean.isPkPreparing()) {
              agoraHelper.resetPk();
            }
          }
        }
      }
    }
  }

  @Override
  public void onEventMainThread(EventPkAgoraMatchBean bean) {
    if (bean.isPkPlus()) {
      super.onEventMainThread(bean);
    }
  }

  @Override
  public void onEventMainThread(EventPkAgoraResultBean bean) {
    if (bean.isPkPlus()) {
      super.onEventMainThread(bean);
    }
  }

  /**
   * 开始声网直播
   */
  private void startAgoraLive() {
    Loger.i(TAG, "startAgoraLive: ");

    // Hides the preview and stops capture so the manager releases the camera, then starts the
    // helper two seconds later on mainHandler.
    if (glSurfaceView != null && glSurfaceView.getVisibility() == View.VISIBLE) {
      glSurfaceView.setVisibility(View.GONE);
    }

    stopCaptureByAgora();

    // getPkAgoraHelper creates the helper here if needed, after the delay.
    mainHandler.postDelayed(new Runnable() {
      @Override
      public void run() {
        Log.i(TAG, "run: LivePkAgoraHelper");
        getPkAgoraHelper().start();
      }
    }, 2000L);
  }

  /**
   * Same hand-over as startAgoraLive, but the helper joins the given PK channel.
   */
  private void startPkAgoraLive(final RoomPkInfo pkInfo) {
    Log.i(TAG, "startPkAgoraLive: ");

    if (glSurfaceView != null && glSurfaceView.getVisibility() == View.VISIBLE) {
      glSurfaceView.setVisibility(View.GONE);
    }

    stopCaptureByAgora();

    // The delay gives the manager time to pause before the helper starts.
    mainHandler.postDelayed(new Runnable() {
      @Override
      public void run() {
        getPkAgoraHelper().startPk(pkInfo);
      }
    }, 2000L);
  }

  /**
   * Guarded by isPkKeyRequesting so only one request is out at a time.
   */
  private void requestPkChannelKey() {
    if (isPkKeyRequesting) {
      return;
    }

    Log.i(TAG, "requestPKChannelKey: ");

    isPkKeyRequesting = true;
    OkHttpUtils.get(ApiUrls4.PK_CHANNEL).params("ticket_id", AccountHelper.getInstance().getTicket()).requestMode(RequestMode.REQUEST_NETWORK_ONLY)
        .execute(new SimpleGsonCallback<RoomPkInfo>() {
          @Override
          public void onSuccess(boolean fromCache, RoomPkInfo data, IResponseInfo iResponseInfo) {
            isPkKeyRequesting = false;
            // No channel data falls back to a plain Agora live. With no helper yet, the PK starts
            // through the two second hand-over; an existing helper joins the PK at once.
            if (data == null) {
              startAgoraLive();
            } else {
              if (agoraHelper == null) {
                Log.i(TAG, "requestPKChannelKey startPkAgoraLive. ");
                startPkAgoraLive(data);
              } else {
                Log.i(TAG, "requestPKChannelKey getPkAgoraHelper().startPking: ");
                getPkAgoraHelper().startPk(data);
              }
            }
          }

          @Override
          public void onFailure(boolean fromNetwork, IResponseInfo iResponseInfo) {
            isPkKeyRequesting = false;
            ToastUtils2.showResponse(iResponseInfo);
          }
        });
  }

  /**
   * Built once and shown only if not already up; the button is the only way out, and it finishes
   * the activity.
   */
  private void showServerDisconnectDialog() {
    if (serverDisconnectDialog == null) {
      serverDisconnectDialog = DialogUtils.showDialog(this, "提示", "已和服务器断开，请重新开播！", "我知道了", new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
              StartLiveActivity.this.finish();
            }
          }
          , null, null);
      serverDisconnectDialog.setCanceledOnTouchOutside(false);
      // Back is consumed so the dialog cannot be dismissed without finishing.
      serverDisconnectDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
          if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
          }
          return false;
        }
      });
    }

    if (!serverDisconnectDialog.isShowing()) {
      VdsAgent.showDialog(serverDisconnectDialog);
    }
  }

  /**
   * Same lamp rules as streamStatusCallback, fed from Agora statistics while a call or PK pushes.
   * txKBitRate is already in kbit, so the speed is txKBitRate / 8; for example, 600 gives GENERAL
   * and "75.0".
   */
  public void onEventMainThread(final IRtcEngineEventHandler.RtcStats stats){
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        Loger.i(TAG, "run: bitrate :" + stats.txKBitRate);

        // The debug line uses the latest local video stats, or "0" before any have arrived.
        double kbit = stats.txKBitRate;
        DecimalFormat df = new DecimalFormat("########0.0");

        String speedValue = df.format(kbit / 8);

        LiveHostPushStateView.StateLamp state;
        if(kbit >= 800){
          state = LiveHostPushStateView.StateLamp.FAST;
        }else if(kbit > 500){
          state = LiveHostPushStateView.StateLamp.GENERAL;
        }else{
          state = LiveHostPushStateView.StateLamp.SLOW;
        }

        pushStateView.showSpeed(state, speedValue);
        if (ApiConfig.debugEnabled) {
          fpsText.setText(String.format("bitrate: %skbps\nfps: %s\n", stats.txKBitRate, localVideoStats != null ? localVideoStats.sentFrameRate : "0"));
        }
      }
    });
  }

  /**
   * Latest local video stats, kept only for the debug frame rate display.
   */
  private IRtcEngineEventHandler.LocalVideoStats localVideoStats;

  public void onEventMainThread(IRtcEngineEventHandler.LocalVideoStats videoStats){
    this.localVideoStats = videoStats;
  }

  /**
   * Only warnings for this host's own account, and only when no warning is showing. The dialog is
   * created once and filled with the new title, message and countdown before it is shown.
   */
  public void onEventMainThread(EventMsgWarning data) {
    if (data != null && TextUtils.equals(data.getAccountUuid(), AccountHelper.getInstance().getUuid())
        && (warningDialog == null || !warningDialog.isShowing())) {
      if (warningDialog == null) {
        warningDialog = LiveWarningDialog.create(StartLiveActivity.this, data.getWarnTitle(), data.getMsg());
        warningDialog.setCanceledOnTouchOutside(false);
      }
      warningDialog.setWarnTitle(data.getWarnTitle());
      warningDialog.setWarnMessage(data.getMsg());
      warningDialog.startCountdown(data.getTime(), true, false);
      warningDialog.show();
    }
  }

  public void onEventMainThread(EventDropFamily data) {
    if(data != null){
      setLiveUserInfo(data.userInfo);
      showDropFamilyDialog();
    }
  }

  public void onEventMainThread(EventShowFamilyDialog data){
    if(data != null){
      showFamilyDialog();
    }
  }

  public void onEventMainThread(EventCreateFamily data){
    if(data != null){
      setSettingDialogVisible(true);
    }
  }

  /**
   * Updates the audience count, income and rank, then acts on the room status code.
   */
  @Override
  public void onEventMainThread(EventMsgRoomInfo data) {
    if(data != null){
      super.onEventMainThread(data);

      // Both counts must be integer strings, since parseInt throws otherwise; for example, "12"
      // and "30" show 42.
      onlineCount = String.valueOf(Integer.parseInt(data.getNickNum()) + Integer.parseInt(data.getLoginNum()));
      liveCountText.setText(getString(R.string.watch_live_room_count, onlineCount));
      giftNumText.setText(data.getProfitTotal());
      rankNumText.setText(data.getHostRank());

      String statusCode = data.getStatusCode();
      if(!StringUtils.isEmpty(statusCode)){
        // "1" marks the PK session as started and connected; "2" marks a server disconnect and
        // shows the dialog only when a PK helper exists; "0" and "3" stop the push and show the
        // closed dialog; "5" stops the push and shows the rest dialog with the room's end tips.
        switch (statusCode) {
          case "1":
            pkSessionFlag = true;
            if (agoraHelper != null) {
              agoraHelper.setServerDisconnected(false);
            }
            break;
          // A disconnect without a PK helper changes nothing here.
          case "2":
            if (agoraHelper != null) {
              agoraHelper.setServerDisconnected(true);
              showServerDisconnectDialog();
            }
            break;
          // Both codes close the room: the push stops before the dialog asks the host to leave.
          case "0":
          case "3":
            stopStreaming();
            showLiveClosedDialog();
            break;
          // Uses the end tips from the start response, or null when the room never started.
          case "5":
            stopStreaming();
            showRestDialog(hostRoomInfo != null ? hostRoomInfo.getLiveEndTips() : null);
            break;
          default:
            break;
        }
      }
    }
  }

  /**
   * Offline sets the network view to disconnected and the lamp to 0.0 at once. Back online, only a
   * call or PK sets it ready here; a plain push waits for the STREAMING state.
   */
  @Override
  public void onEventMainThread(EventNetChangeInfo netInfo) {
    isNetworkConnected = netInfo.isNetworkConnected();
    if(!isNetworkConnected){
      networkStateView.setState(LiveHostNetwrokStateView.State.DISCONNECTED);
      pushStateView.showSpeed(LiveHostPushStateView.StateLamp.SLOW, "0.0");
    }else{
      // Agora reports no STREAMING state through the manager, so the ready state is set here for
      // calls and PKs.
      if(isAgoraCalling() || isPkActive()){
        networkStateView.setState(LiveHostNetwrokStateView.State.READY);
      }
    }
  }

  @Override
  protected void onMeetingCancel(EventMsgMeeting message) {
    super.onMeetingCancel(message);
  }

  /**
   * Shows the invite red dot, adds an invite message after three seconds and updates an open
   * features popup.
   */
  @Override protected void onMeetingInvite(EventMsgMeeting meetingInfo) {
    inputLayout.setConferenceRedVisibility(View.VISIBLE);
    EventMsgConferenceInvite msg = new EventMsgConferenceInvite();
    msg.setInviteMsg(meetingInfo.getInfo().getInviteText());
    // The invite line is added to the message list after three seconds.
    addMessageDelayed(msg, 3000L);

    if(featuresPopup != null && featuresPopup.isShowing()){
      featuresPopup.updateConference(true);
    }
  }

  /**
   * A cancelled Agora meeting stops the conference helper if there is one.
   */
  @Override protected void onAgoraMeetingCancel(EventMsgAgoraMeeting meetingInfo) {
    super.onAgoraMeetingCancel(meetingInfo);
    Loger.i(TAG, "handleAgoraCancel: ");

    if(conferenceHelper != null){
      conferenceHelper.stop();
    }
  }

  @Override protected void onAgoraMeetingInvite(EventMsgAgoraMeeting meetingInfo) {
    inputLayout.setConferenceRedVisibility(View.VISIBLE);
    EventMsgConferenceInvite msg = new EventMsgConferenceInvite();
    msg.setInviteMsg(meetingInfo.getInfo().getInviteText());
    addMessageDelayed(msg, 3000L);

    if(featuresPopup != null && featuresPopup.isShowing()){
      featuresPopup.updateConference(true);
    }
  }

  /**
   * Only an acceptance by this host's own account starts the conference, as a host-to-host call.
   */
  @Override
  protected void onAgoraMeetingAccept(EventMsgAgoraMeeting meetingInfo) {
    if(meetingInfo.getInfo().getAccountUuid().equals(AccountHelper.getInstance().getUuid())) {
      getConferenceHelper().startConference(meetingInfo.getInfo(), true);
    }
  }

  /**
   * Refused during a PK plus or an ongoing call. Otherwise the conference starts with the invite
   * info, when present, and the invite dialog is closed.
   */
  public void onEventMainThread(EventAcceptConference meetingInfo) {
    if (isPkPlusRunning()) {
      DialogUtils.showTipDialog(this, "PK期间不允许视频通话", "我知道了", false);
    } else if (isAgoraCalling()) {
      DialogUtils.showMessage(this, "你正在视频通话...", false);
    } else {
      LiveConferenceAudInfo inviteInfo = meetingInfo.getInfo();
      if (inviteInfo != null) {
        getConferenceHelper().startConference(inviteInfo, meetingInfo.isHost2Host());
      }

      if (conferenceDialog != null) {
        conferenceDialog.dismiss();
        conferenceDialog = null;
      }
    }
  }

  /**
   * A stop event goes through finish, so the full teardown and summary run.
   */
  public void onEventMainThread(EventStopHostLive data) {
    finish();
  }

  private void showFamilyDialog(){
    LiveSimpleDialog.show(this);
  }

  private void showOptionDialog(){
    LiveOptionDialog.show(this);
  }

  private void showSettingDialog(){
    setSettingDialogVisible(false);
  }

  /**
   * Created once with this activity as its callback. The keyboard is hidden and the create mode
   * set on every call; refresh and show run only when it is not already showing.
   */
  private void setSettingDialogVisible(boolean create) {
    if(settingDialog == null){
      settingDialog = LiveSettingDialog.create(this);
      settingDialog.setCallback(this);
    }

    KeyboardUtils.hideSoftInput(this);
    // The mode is set even when the dialog is already open, so a family creation event can switch
    // an open dialog into create mode.
    settingDialog.setCreateMode(create);

    if(!settingDialog.isShowing()){
      settingDialog.refresh();
      settingDialog.show();
    }
  }

  /**
   * One fragment instance, reused for later events.
   */
  private void showDropFamilyDialog(){
    if(dropFamilyFragment == null){
      dropFamilyFragment = LiveDropFamilyDialogFragment.newInstance();
    }

    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    // Shown through showAllowingState, as the event can arrive while the activity state is already
    // saved.
    dropFamilyFragment.showAllowingState(transaction, "LiveDropFamilyDialogFragment");
  }

  /**
   * Built once. Both its button and back finish the activity, so the host cannot stay in a closed
   * room.
   */
  private void showLiveClosedDialog(){
    if(endedDialog == null){
      endedDialog = DialogUtils.buildDialog(this, "直播关闭", "你的直播间存在非法内容,已被管理员关闭,如有疑问,请联系官方", "我知道了",
          new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
              endedDialog.dismiss();
              finish();
            }
          }, null, null).build();
      // Back finishes instead of only closing the dialog.
      endedDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
          if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
          }
          return false;
        }
      });
    }

    if (!endedDialog.isShowing()) {
      VdsAgent.showDialog(endedDialog);
    }
  }
}
