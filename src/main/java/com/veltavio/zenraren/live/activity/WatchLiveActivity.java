/*
 * Runs an audience member's view of one host's live room. onCreate reads the host uuid from the
 * intent, binds the views, enters the call channel and posts the enter-room request. The response
 * picks one playback path: the PLVideoView RTMP stream through startPlayback, or an AgoraHelper
 * session through startAgoraLive or startPkLive. After that, room-status events, network changes,
 * the player listeners and the lifecycle callbacks steer playback through the shared flags
 * hostLive, playable, stopped, inBackground and tipShowing, and reconnect() funnels restarts into
 * one delayed ReconnectTask. finish and onDestroy both leave the call channel, drop the handler's
 * pending work and release the conference and Agora helpers.
 */
package com.veltavio.zenraren.live.activity;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.animation.FastOutLinearInInterpolator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.BaseCallback;
import cn.evterix.lib.okhttp.callback.GsonCallBack;
import cn.evterix.lib.okhttp.callback.SimpleCallback;
import cn.evterix.lib.okhttp.callback.SimpleGsonCallback;
import cn.evterix.lib.okhttp.enums.RequestMode;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.okhttp.utils.Loger;
import cn.evterix.library.widget.bubble.BubbleLoader;
import cn.evterix.library.widget.fresco.AvatarDraweeView;
import cn.evterix.library.widget.fresco.BaseDraweeView;
import cn.evterix.library.widget.fresco.BlurDraweeView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.collection.GrowingIO;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.PLOnVideoSizeChangedListener;
import com.pili.pldroid.player.widget.PLVideoView;
import com.veltavio.zenraren.common.api.ApiUrls4;
import com.veltavio.zenraren.common.bean.live.LiveAdvertisingInfo;
import com.veltavio.zenraren.common.bean.live.LiveGiftInfo;
import com.veltavio.zenraren.common.bean.live.LiveGiftSendResultBean;
import com.veltavio.zenraren.common.bean.live.LivePropInfo;
import com.veltavio.zenraren.common.callback.DownloadResourceCallback;
import com.veltavio.zenraren.common.live4chat.helper.LiveFaceUHelper;
import android.support.design.widget.FloatingActionButton;
import com.veltavio.zenraren.common.channel.CallChannelManager;
import com.veltavio.zenraren.common.event.EventAccountLogin;
import com.veltavio.zenraren.common.event.EventOperateFocus;
import com.veltavio.zenraren.common.event.EventXjbLoginForLive;
import com.veltavio.zenraren.common.event.call.EventStopOldChatRoom;
import com.veltavio.zenraren.common.event.live.EventCallActivityIsForeground;
import com.veltavio.zenraren.common.event.live.EventMsgRemindFollow;
import com.veltavio.zenraren.common.event.live.EventMsgRoomInfo;
import com.veltavio.zenraren.common.event.live.EventMsgTaskRedPoint;
import com.veltavio.zenraren.common.event.live.EventStopWatchLive;
import com.veltavio.zenraren.common.helper.AccountHelper;
import com.veltavio.zenraren.common.helper.CdnConfigHelper;
import com.veltavio.zenraren.common.helper.ScreenHelper;
import com.veltavio.zenraren.common.helper.SpmHelper;
import com.veltavio.zenraren.common.callback.FollowCallback;
import com.veltavio.zenraren.common.live4chat.LiveChatCallbacks;
import com.veltavio.zenraren.common.live4chat.LiveMsgListAdapter;
import com.veltavio.zenraren.common.live4chat.color.ColorParser;
import com.veltavio.zenraren.common.live4chat.redpacket.LoadingDialogHelper;
import com.veltavio.zenraren.common.manager.FollowManager;
import com.veltavio.zenraren.common.utils.DensityUtils;
import com.veltavio.zenraren.common.utils.DialogUtils;
import com.veltavio.zenraren.common.utils.EventBusUtils;
import com.veltavio.zenraren.common.utils.LayoutUtils;
import com.veltavio.zenraren.common.utils.LoginUtils;
import com.veltavio.zenraren.common.utils.NetworkUtils;
import com.veltavio.zenraren.common.utils.ToastUtils2;
import com.veltavio.zenraren.live.R;
import com.veltavio.zenraren.live.adapter.LiveRoomTitleAdapter;
import com.veltavio.zenraren.live.agore.helper.AgoraHelper;
import com.veltavio.zenraren.live.agore.helper.AgoraHelperLock;
import com.veltavio.zenraren.live.call.CallChannelCallback;
import com.veltavio.zenraren.live.card.AnchorCard;
import com.veltavio.zenraren.live.helper.LiveTaskHelper;
import com.alibaba.android.arouter.launcher.ARouter;
import com.veltavio.zenraren.live.model.AudienceLiveRoomInfo;
import com.veltavio.zenraren.live.model.RewardAbilityInfo;
import com.veltavio.zenraren.live.model.RoomPkInfo;
import com.veltavio.zenraren.live.model.TodaySignInBean;
import com.veltavio.zenraren.live.model.event.EventMsgAgoraMeeting;
import com.veltavio.zenraren.live.model.event.EventMsgDevoteInfo;
import com.veltavio.zenraren.live.model.event.EventMsgMeeting;
import com.veltavio.zenraren.common.event.EventNetChangeInfo;
import com.veltavio.zenraren.live.model.event.EventPkAgoraBean;
import com.veltavio.zenraren.live.model.event.EventPkAgoraMatchBean;
import com.veltavio.zenraren.live.model.event.EventStopHostLive;
import com.veltavio.zenraren.live.model.event.EventUpdateFamily;
import com.veltavio.zenraren.live.view.AdvertisingPopup;
import com.veltavio.zenraren.live.view.GuardDialog;
import com.veltavio.zenraren.live.view.LiveComboAwardLayout;
import com.veltavio.zenraren.live.view.LiveDevoteDialog;
import com.veltavio.zenraren.live.view.LiveHostNetwrokStateView;
import com.veltavio.zenraren.live.view.LiveManagerDialog;
import com.veltavio.zenraren.live.view.LiveMorePopupWindow;
import com.veltavio.zenraren.live.view.LiveOperationDialog;
import com.veltavio.zenraren.live.view.LiveRankBaseLayout;
import com.veltavio.zenraren.live.view.LiveRankDialog;
import com.veltavio.zenraren.live.view.LiveSwitchMsgTypeView;
import com.veltavio.zenraren.live.view.SignInDialog;
import com.veltavio.zenraren.live.view.rank.LivePkAgoraView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The watching side of a live room, built on BaseLiveActivity, whose fields it uses, among them
 * inputLayout, loadingView, conferenceHelper, taskDialog and pkAgoraView. It takes face-effect
 * download progress through DownloadResourceCallback, taps on the devote list in the title bar
 * through the adapter listener, and follow changes made from a user card through FollowListener.
 */
@Instrumented
public class WatchLiveActivity extends BaseLiveActivity implements DownloadResourceCallback,
        LiveRoomTitleAdapter.OnItemClickListener, LiveManagerDialog.FollowListener {
    private static final String TAG = "WatchLiveActivity";

    /**
     * Declared final, so it is never null. initTasks and the live login event refresh it, and its
     * callback drives both the task red dot and the maximum watch-duration check.
     */
    private final LiveTaskHelper liveTaskHelper = new LiveTaskHelper();
    /** Set while the room is not resumed: before its first onResume and from each onPause on. */
    private boolean paused = true;
    /** Set once the host's stream started playing. */
    private boolean liveStarted;
    /** The kind of room; "4" is a private room. */
    private String roomType;

    /**
     * Keys shared by the launch intent and onSaveInstanceState. enterRoom puts only the uuid and
     * start puts the uuid and name, so avatar, audience and title stay null until fetchRoomInfo
     * answers. onCreate reads these keys from the intent, not from the saved bundle.
     */
    private static final String KEY_HOST_UUID = "HOST_UUID";
    private static final String KEY_HOST_AVATAR = "HOST_AVATAR";
    private static final String KEY_HOST_NAME = "HOST_NAME";
    private static final String KEY_HOST_AUDIENCE = "HOST_AUDIENCE";
    private static final String KEY_HOST_TITLE = "HOST_TITLE";

    /**
     * The RTMP player. stopVideo and stopVideoForConference stop and hide it, and startPlayback
     * shows it again and restarts it on rtmpUrl.
     */
    private PLVideoView videoView;
    private LiveChatCallbacks chatHelper;
    private AvatarDraweeView hostAvatar;
    private TextView hostNameView;
    private TextView audienceCountView;
    private Button focusButton;
    private ImageButton closeButton;
    private ImageView focusedIcon;
    private RecyclerView titleRecyclerView;
    private LiveRoomTitleAdapter titleAdapter;
    /**
     * Set from the launch extras, then replaced by the host uuid in the room response. The call
     * channel, every server request and the EventOperateFocus match are keyed by it.
     */
    public String hostUuid;
    private String hostAvatarUrl;
    public String hostName;
    /**
     * Kept as a string. The launch extra fills it first, then the room response's online count,
     * and later the sum of the nickname and login counts in each room-info event.
     */
    private String audienceCount;
    private String roomTitle;
    private String coverUrl;
    /**
     * Empty until a room response arrives. On regaining network, an empty value means the room
     * never loaded, so the room is fetched again instead of reconnecting the stream.
     */
    private String rtmpUrl;

    private TextView audienceNumView;
    private ViewGroup anchorLayout;
    private View finishLayout;
    /**
     * Shows DISCONNECTED while offline and PAUSE when the host pauses (status "4"). Status "1" and
     * the other stop statuses hide it.
     */
    private LiveHostNetwrokStateView networkStateView;
    private ViewGroup titleLayout;
    private View infoLayout;
    private TextView rankNumView;
    /**
     * True when the room type is "4". showMoreMenu passes it to the menu on each opening.
     */
    private boolean isPrivateType;
    /**
     * Refreshed from the system in onResume and from each network event. A host pause shows the
     * PAUSE state only while this is true, so an offline viewer keeps seeing DISCONNECTED.
     */
    private boolean networkOnline;

    private AdvertisingPopup advertisingPopup;
    protected LiveAdvertisingInfo advertisingInfo;
    private Runnable pendingPlayRunnable;
    /**
     * Built lazily by scheduleFollowRemind. Following the host removes it from the handler so the
     * reminder message is not added.
     */
    private Runnable followRemindRunnable;
    /**
     * Set on the first scheduling and cleared nowhere here, so one activity instance posts the
     * follow reminder at most once, however many room fetches report the host as unfollowed.
     */
    private boolean followRemindScheduled;
    private LiveMsgListAdapter msgListAdapter;
    /**
     * The reminder message put in the chat list. updateFollowState flips its follow flag and
     * redraws the list, so the message changes once the viewer follows.
     */
    private EventMsgRemindFollow remindFollowEvent;
    private GrowingIO growingIO;
    /**
     * True for the whole window of a tip (10 s in showTip, a given time in showTipFor). While it
     * is set, later tips are dropped and a status "1" event does not restart playback.
     */
    private boolean tipShowing;
    private boolean pkActive;
    /**
     * The Agora channel from the room response. startAgoraLive, startPkLive and startPkAgoraLive
     * do nothing while it is null, and getPkAgoraHelper copies its channel info and key into a new
     * helper.
     */
    private RoomPkInfo pkInfo;
    /**
     * Created lazily by getPkAgoraHelper and set back to null on release in finish, onDestroy and
     * when the PK view hides. Null checks on it decide whether a new Agora session may start.
     */
    AgoraHelper agoraHelper;
    /**
     * Created in initContentViews on the thread running onCreate. finish and onDestroy clear all
     * of its messages at once, which drops pending retries, tip timers, the follow reminder and
     * the focused-icon timer.
     */
    private Handler mainHandler;

    /**
     * In the "dev" environment its background marks which path drew the first frame: c1 for the
     * RTMP player, red for Agora. Each start of either path resets it to transparent.
     */
    private ImageView playDiffIcon;
    private LiveMorePopupWindow moreMenu;
    private RelativeLayout backgroundWrapper;
    /**
     * The dress decorations around the host's avatar and title. fetchRoomInfo shows them and loads
     * their images only when the room response says the host is dressed.
     */
    private BaseDraweeView avatarWrapper, avatarBg, titleBg, rightImage, leftImage;

    private SignInDialog signInDialog;
    private LiveComboAwardLayout comboAwardLayout;
    /**
     * False by default, on failure and when not logged in. It becomes true only when the
     * reward-ability response reports "1". It is read each time the more menu opens, so an answer
     * that arrives late takes effect on the next opening.
     */
    private boolean rewardEnabled;

    private TextView startFaceVideoText;
    /** A button that opens to greet the host; the combo award bag stays hidden while it is open. */
    private FloatingActionButton sayHiButton;

    /**
     * Fades the free-gift effect layout to full transparency with an accelerating interpolator.
     * Only alpha changes, so the layout keeps its place and size.
     */
    Runnable hideFreeGiftRunnable = new Runnable() {
        @Override
        public void run() {
            freeGiftLayout.animate().alpha(0.0F).setInterpolator(new FastOutLinearInInterpolator()).start();
        }
    };

    /**
     * Opens a host's room through the live route, so the route guard checks the room being
     * watched, a quiz or a voice room in progress, and stops the old streams. The room opens from
     * the application, as the old room, left, would ask about its quiz again.
     */
    public static void start(Context context, String hostUuid, String hostName) {
        // Only the uuid and name travel as extras. The avatar, audience count and title are left
        // for the room response to fill.
        ARouter.getInstance().build("/live/watchLive")
                .withString(KEY_HOST_UUID, hostUuid)
                .withString(KEY_HOST_NAME, hostName)
                .navigation(context.getApplicationContext());
    }

    public static void openRoom(Context context, String hostUuid) {
        // Passes no tip, so openRoomWithTip skips its tip confirmation and goes straight on to the
        // checks after it.
        openRoomWithTip(context, hostUuid, null);
    }

    /**
     * Checks run in a fixed order. A viewer who hosts a voice room is refused first. A host who is
     * broadcasting is refused next. Inside a watch room, the checks are the same host, then a
     * voice room, then a running quiz, then an optional tip. Elsewhere, only the voice-room
     * confirmation applies. Each confirmation leads to enterRoom on its positive button, and the
     * negative button only dismisses.
     */
    public static void openRoomWithTip(final Context context, final String hostUuid, String tip) {
        if (SpmHelper.getInstance().isInVoiceRoom() && SpmHelper.getInstance().isVoiceRoomHost()) {
            ToastUtils.showShort("");
        } else if (context instanceof StartLiveActivity) {
            ToastUtils2.showText("你正在直播，不要去其他直播间串门");
        } else if (context instanceof WatchLiveActivity) {
            WatchLiveActivity liveActivity = (WatchLiveActivity) context;
            // TextUtils.equals also matches two null uuids, so a room with no host uuid counts as
            // the same room.
            if (TextUtils.equals(liveActivity.getHostUuid(), hostUuid)) {
                ToastUtils2.showText("你已在该直播间");
            } else if (SpmHelper.getInstance().isInVoiceRoom()) {
                DialogUtils.showDialog(context, "进入直播间将关闭当前语音聊天室，确认操作吗？", "", new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                        enterRoom(context, hostUuid);
                    }
                }, "", new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                });
            } else if (!liveActivity.isQARankReady()) {
                // Asks only when the current room's quiz ranking is not ready. The positive button
                // goes to enterRoom without dismissing first, and the dialog ends with its
                // activity, which enterRoom's stop event finishes.
                DialogUtils.showDialog(context, "", "正在答题，离开直播间将不能再参与答题", "", new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        enterRoom(context, hostUuid);
                    }
                }, "", new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                });
            } else if (!StringUtils.isEmpty(tip)) {
                // The caller's tip becomes the dialog's title, so the viewer confirms before a
                // room is switched for that reason.
                DialogUtils.showDialog(context, ""+tip + "",null, "", new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        enterRoom(context, hostUuid);
                    }
                }, "", new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                });
            } else {
                enterRoom(context, hostUuid);
            }
        } else if (SpmHelper.getInstance().isInVoiceRoom()) {
            DialogUtils.showDialog(context, "进入直播间将关闭当前语音聊天室，确认操作吗？", "", new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    dialog.dismiss();
                    enterRoom(context, hostUuid);
                }
            }, "", new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    dialog.dismiss();
                }
            });
        } else {
            enterRoom(context, hostUuid);
        }
    }

    /**
     * The three stop events go out before startActivity. A running broadcast, the current watch
     * room (whose EventStopWatchLive handler finishes it) and an old chat room all close, while
     * the new instance does not exist yet to receive them.
     */
    private static void enterRoom(Context context, String hostUuid) {
        EventBusUtils.post(new EventStopHostLive());
        EventBusUtils.post(new EventStopWatchLive());
        EventBusUtils.post(new EventStopOldChatRoom());

        Intent intent = new Intent(context, WatchLiveActivity.class);
        // NEW_TASK lets callers such as start's route pass a non-activity context, like the
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(KEY_HOST_UUID, hostUuid);
        context.startActivity(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves under the same keys the launch intent uses. The values are the latest ones, after
        // the room response has replaced the launch values.
        outState.putString(KEY_HOST_UUID, hostUuid);
        outState.putString(KEY_HOST_AVATAR, hostAvatarUrl);
        outState.putString(KEY_HOST_NAME, hostName);
        outState.putString(KEY_HOST_AUDIENCE, audienceCount);
        outState.putString(KEY_HOST_TITLE, roomTitle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The flag goes on before super.onCreate and setContentView, so the screen stays on for
        // the whole time the room is open.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_live);
        setLoadingVisible(false);

        Intent intent = getIntent();
        // Extras are read only when a uuid is present. Otherwise all five host fields keep their
        // null defaults and the enter-room request goes out without a host uuid.
        if (!StringUtils.isEmpty(intent.getStringExtra(KEY_HOST_UUID))) {
            hostUuid = intent.getStringExtra(KEY_HOST_UUID);
            hostAvatarUrl = intent.getStringExtra(KEY_HOST_AVATAR);
            hostName = intent.getStringExtra(KEY_HOST_NAME);
            audienceCount = intent.getStringExtra(KEY_HOST_AUDIENCE);
            roomTitle = intent.getStringExtra(KEY_HOST_TITLE);
        }

        // The views and mainHandler must exist before fetchRoomInfo, since its callbacks write
        // into the views and its retry posts on the handler.
        initContentViews();

        showLoading();
        fetchRoomInfo();
        showChestBanana();

        // Pairs with exitChannel in finish or onDestroy and in onCallStarted. onCallEnded enters
        // again with a fresh callback.
        CallChannelManager.getInstance().enterChannel(hostUuid, 0, new CallChannelCallback());

        chatHelper = getLiveChatCallbacks();

        // Options and listeners go on the player here, before any room response can reach
        // startPlayback.
        configPlayer();

        msgListAdapter = getMsgListAdapter();
        if (msgListAdapter != null) {
            msgListAdapter.setGuideListener(new LiveMsgListAdapter.GuideActionListener() {
                @Override
                public void onGuideFollow() {
                    // Acts only while the follow button is visible, which means the host is not
                    // yet followed. It passes the button through the activity's click handler, as
                    // a tap would.
                    if (focusButton.getVisibility() == View.VISIBLE) {
                        WatchLiveActivity.this.onClick(focusButton);
                    }
                }

                @Override
                public void onGuideSendGift() {
                    inputLayout.triggerGiftClick();
                }

                @Override
                public void onGuideGlobalMute() {
                    LiveComplainActivity.start(WatchLiveActivity.this);
                }
            });
        }

        // The page group here, and PS1 and PS2 set after each room response, tag this page with
        // the host's uuid and nickname for GrowingIO.
        growingIO = GrowingIO.getInstance();
        growingIO.setPageGroup(this, "WatchLiveActivity");

        stopGiftDisplay();

        // Runs after initContentViews, because the task callbacks write into inputLayout.
        initTasks(savedInstanceState);

        setNoShowImChatNotify(true);
    }

    private void initContentViews() {
        // new Handler() binds to the looper of the calling thread, which is the main thread here,
        // so posted runnables may touch views.
        mainHandler = new Handler();
        titleLayout = (ViewGroup) findViewById(R.id.watch_live_title_layout);
        infoLayout = findViewById(R.id.info_layout);

        findViewById(R.id.host_rank).setOnClickListener(this);
        rankNumView = (TextView) findViewById(R.id.rank_num);
        anchorLayout = (ViewGroup) findViewById(R.id.anchor_layout);

        videoView = (PLVideoView) findViewById(R.id.videoView);
        // The surface shows this drawable until the first video frame renders, when infoListener
        // clears it. stopVideoForConference paints the same image back by hand.
        videoView.getSurfaceView().setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_watch_live));

        hostAvatar = (AvatarDraweeView) findViewById(R.id.ib_avatar);
        hostAvatar.setOnClickListener(this);
        hostNameView = (TextView) findViewById(R.id.tv_anchor_name);
        audienceCountView = (TextView) findViewById(R.id.tv_count);
        focusButton = (Button) findViewById(R.id.btn_focus);
        focusButton.setOnClickListener(this);
        focusedIcon = (ImageView) findViewById(R.id.btn_has_focus);
        closeButton = (ImageButton) findViewById(R.id.watch_live_close);
        closeButton.setOnClickListener(this);
        audienceNumView = (TextView) findViewById(R.id.tv_audience_num);
        findViewById(R.id.audience_gift_layout).setOnClickListener(this);
        finishLayout = findViewById(R.id.live_finish_layout);
        finishBackground = (BlurDraweeView) findViewById(R.id.imgFinishBackground);

        titleRecyclerView = (RecyclerView) findViewById(R.id.rv_horizontal);
        // One span in horizontal orientation gives a single row of devote avatars that scrolls
        // sideways.
        titleRecyclerView.setLayoutManager(new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false));
        titleAdapter = new LiveRoomTitleAdapter();
        titleRecyclerView.setAdapter(titleAdapter);
        titleAdapter.setOnItemClickListener(this);

        initRecyclerView();

        freeGiftLayout = findViewById(R.id.layoutFreeGiftEffect);
        freeGiftImage = (BaseDraweeView) freeGiftLayout.findViewById(R.id.imgGift);

        // Depends on freeGiftLayout having been found just above. The offset itself is applied
        // only after that view is laid out.
        placeFreeGiftLayout();

        headerLayout = (RelativeLayout) findViewById(R.id.include);
        setHeaderLayout(headerLayout);
        networkStateView = (LiveHostNetwrokStateView) findViewById(R.id.liveHostNetwrokStateView);

        // Fills the header from the launch extras, so the name and avatar show before the room
        // response replaces them.
        if (hostAvatarUrl != null) {
            hostAvatar.setImageFromUrl(hostAvatarUrl);
        }
        if (hostName != null) {
            hostName = ellipsizeName(hostName);
            hostNameView.setText(hostName);
        }
        if (audienceCount != null) {
            audienceCountView.setText(getResources().getString(R.string.watch_live_room_count, audienceCount));
        }

        // The guard dialog's action opens the same gift panel as the gift button.
        setGuardListener(new GuardDialog.GuardListener() {
            @Override
            public void onAction() {
                inputLayout.triggerGiftClick();
            }
        });

        backgroundWrapper = (RelativeLayout) findViewById(R.id.rlBackgroundWrapper);
        avatarWrapper = (BaseDraweeView) findViewById(R.id.imgAvatarWrapper);
        avatarBg = (BaseDraweeView) findViewById(R.id.imgAvatarBg);
        titleBg = (BaseDraweeView) findViewById(R.id.imgTitleBg);
        leftImage = (BaseDraweeView) findViewById(R.id.imgLeft);
        rightImage = (BaseDraweeView) findViewById(R.id.imgRight);

        comboAwardLayout = (LiveComboAwardLayout) findViewById(R.id.live_combo_award_layout);
        startFaceVideoText = (TextView) findViewById(R.id.live_watch_start_face_video_tv);
        // The loading view gets the start-face-video text view so it can drive that text while
        // showing face-video loading.
        loadingView.setStartFaceVideoView(startFaceVideoText);
        playDiffIcon = (ImageView) findViewById(R.id.live_watch_play_diff_iv);
        sayHiButton = (FloatingActionButton) findViewById(R.id.live_watch_say_hi_btn);
    }

    private void initTasks(Bundle savedInstanceState) {
        liveTaskHelper.refresh();
        // One callback object serves both liveTaskHelper and taskDialog. An award found by either
        // sets the same red dot, and time updates feed checkMaxWatchDuration with the longest
        // watch time in minutes.
        LiveTaskHelper.TaskRedPointCallback redPoint = new LiveTaskHelper.TaskRedPointCallback() {
            @Override
            public void onHasAward(boolean status) {
                Loger.i(TAG, "onHasAward: " + status);
                inputLayout.setDynamicRedVisibility(status);
            }

            @Override
            public void onTimeUpdate(long maxWatchMinutes) {
                WatchLiveActivity.this.checkMaxWatchDuration(maxWatchMinutes);
            }
        };
        liveTaskHelper.setCallback(redPoint);
        taskDialog.setTaskRedPointCallback(redPoint);  // its panel's award taken tells the dot too
        refreshRoomStatus();

        // Runs once per onCreate. A later login through EventXjbLoginForLive does not call it
        // again, so rewardEnabled keeps the value from creation.
        loadRewardAbility();
    }

    private void loadRewardAbility() {
        if (LoginUtils.isLoggedIn()) {
            // REQUEST_NETWORK_ONLY skips any cached answer, so each opening asks the server
            // afresh.
            OkHttpUtils.get(ApiUrls4.REWARD_ABILITY)
                    .requestMode(RequestMode.REQUEST_NETWORK_ONLY)
                    .params("ticket_id", AccountHelper.getInstance().getTicketId())
                    .execute(new GsonCallBack<RewardAbilityInfo>() {
                        @Override
                        public void onSuccess(boolean isCache, RewardAbilityInfo data, IResponseInfo responseInfo) {
                            if (null!=data) {
                                // Any value other than exactly "1", including null, leaves
                                // rewarding off.
                                rewardEnabled = "1".equals(data.getAbility());
                            } else {
                                rewardEnabled = false;
                            }
                        }

                        @Override
                        public void onFailure(boolean isCache, IResponseInfo responseInfo) {
                            rewardEnabled = false;
                        }
                    });
        }
    }

    /**
     * The quiz confirmation comes first and may stop the exit. A connected conference then asks
     * for confirmation before leaving. backLocked swallows the key. Only after all three does the
     * default handling finish the room.
     */
    @Override
    public void onBackPressed() {
        if (!confirmQaExit()) {
            return;
        }
        if (conferenceHelper != null && conferenceHelper.isConnected()) {
            confirmExit();
            return;
        } else if (backLocked) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While backLocked is set, every key press is consumed here, back and volume keys
        // included.
        if (backLocked) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * ColorParser measures the name. More than 8 units are cut to 8 and get "...", so a name
     * measuring 10 becomes subText(name, 8) + "...", while one measuring 8 is returned unchanged.
     */
    private String ellipsizeName(String name) {
        int wc = ColorParser.getTextLength(name);
        if (wc > 8) {//超过显示长度，需要截取
            return ColorParser.subText(name, 8) + "...";
        } else {
            return name;
        }
    }

    private void placeFreeGiftLayout() {
        // Runs after layout so getMeasuredHeight is real. Read earlier, the height would be 0 and
        // the layout would sit too low.
        LayoutUtils.runAfterLayout(freeGiftLayout, new Runnable() {
            @Override
            public void run() {
                final int screenWidth = ScreenHelper.getInstance().getScreenWidth();
                final int screenHeight = ScreenHelper.getInstance().getScreenHeight();
                // Centres the layout in the height left after a half-screen-width band, 52 dp and
                // its own height. For a 1080 by 1920 screen, 3x density and a 300 px layout: (1920
                // - 1080/4*2 - 156 - 300) / 2 = (1920 - 540 - 156 - 300) / 2 = 462 px.
                freeGiftLayout.setTranslationY((screenHeight - screenWidth / 4F * 2F - DensityUtils.dp2px(WatchLiveActivity.this, 52F) - freeGiftLayout.getMeasuredHeight()) / 2F);
            }
        });
    }

    @Override
    public void onGiftSent(LiveGiftInfo gift, LiveGiftSendResultBean result) {
        super.onGiftSent(gift, result);

        // Tqcoin gifts never queue a combo award. Other gifts queue one only when the send result
        // carries prop info.
        if (!gift.isTqcoinGift() && null!=result && null!=result.getPropInfo()) {
            comboAwardLayout.enqueueAward(result.getPropInfo());
        }
    }

    @Override
    public void onEventMainThread(EventMsgTaskRedPoint data) {
        super.onEventMainThread(data);
        if (data == null)
            return;

        // Task red-point messages reach everyone in the room, and only the one for this account
        // lights the dot.
        if (isCurrentUser(data.getAccountUuid())) {
            inputLayout.setDynamicRedVisibility(true);
        }
    }

    @Override
    protected void onMeetingAccept(EventMsgMeeting info) {
        super.onMeetingAccept(info);
    }

    @Override
    protected void onMeetingCancel(EventMsgMeeting info) {
    }

    /**
     * The meeting status goes to "0" before the base class handles the cancel. The tip that
     * follows pauses the stream for 10 s and then reconnects it if the host is still live and
     * playable.
     */
    @Override
    protected void onAgoraMeetingCancel(EventMsgAgoraMeeting info) {
        roomInfo.setMeetingStatus("0");
        super.onAgoraMeetingCancel(info);
        Log.i(TAG, "handleAgoraCancel: ");
        if (info.isH2a()) {
            showTip("正在结束视频通话...");
        } else {
            showTip("别担心，主播马上回来");
        }
        // Only when the cancelled meeting is this viewer's own does its Agora link close. The PK
        // toast appears only if the PK view is also the active rank layout.
        if (info.getInfo().getAccountUuid().equals(AccountHelper.getInstance().getAccountUuid())) {
            if (getAgoraHelper().isConnected()) {
                getAgoraHelper().disconnect();
            }
            if (currentRankLayout != null && currentRankLayout instanceof LivePkAgoraView && currentRankLayout.isActive()) {
                ToastUtils2.showText("主播参与了PK，帮她获得胜利吧！");
            }
        }
    }

    @Override
    protected void onAgoraMeetingAccept(EventMsgAgoraMeeting info) {
        // When the host accepts this viewer, the viewer's own Agora helper takes the call. Anyone
        // else sees a tip while the host is busy.
        if (info.getInfo().getAccountUuid().equals(AccountHelper.getInstance().getAccountUuid())) {
            getAgoraHelper().accept(info.getInfo(), true);
        } else {
            if (info.isH2a()) {
                showTip("正在建立视频通话...");
            } else {
                showTip("别担心，主播马上回来");
            }
            // A viewer who was inviting the host loses the invite here and sees a dialog saying
            // someone else is already on video.
            if (getAgoraHelper().isInviting()) {
                getAgoraHelper().setInviting(false);
                DialogUtils.showDialog(this, "其他人正在与主播视频", "你可以过一会儿再邀请主播视频", "", new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                }, null, null);
            }
        }
    }

    /**
     * The base class's refresh hook re-runs the whole enter-room request, with its playback choice
     * and header update.
     */
    @Override
    protected void refreshRoomInfo() {
        fetchRoomInfo();
    }

    public void onEventMainThread(EventCallActivityIsForeground callActivityIsForeground) {
        // Only a call screen coming to the front has an effect. inBackground then blocks
        // reconnect() until onResume clears it, so the player stays stopped under the call.
        if (callActivityIsForeground.isForeground()) {
            inBackground = true;
            if (videoView != null) {
                videoView.stopPlayback();
            }
        }
    }

    //刷新直播间数据
    @Override
    public void onEventMainThread(EventMsgRoomInfo eventRoomInfo) {
        if (eventRoomInfo != null) {
            super.onEventMainThread(eventRoomInfo);
            // Audience equals nickname viewers plus logged-in viewers: a nick count of "12" and a
            // login count of "30" show "42".
            String newCount = String.valueOf(ColorParser.toInt(eventRoomInfo.getNickNum()) + ColorParser.toInt(eventRoomInfo.getLoginNum()));
            audienceCount = newCount;
            rankNumView.setText(eventRoomInfo.getHostRank());
            audienceCountView.setText(getResources().getString(R.string.watch_live_room_count, newCount));
            audienceNumView.setText(eventRoomInfo.getProfitTotal());
            if (!StringUtils.isEmpty(eventRoomInfo.getStatusCode())){
                Loger.i(TAG, "onEventMainThread: EventMsgRoomInfo:" + eventRoomInfo.getStatusCode());
                // Status codes: "1" live, "0" and "3" banned, "2" ended, "5" resting, "4" paused.
                // Any other code changes only the counts above.
                switch (eventRoomInfo.getStatusCode()) {
                    case "1":
                        hostLive = true;
                        liveStarted = true;

                        finishLayout.setVisibility(View.GONE);
                        networkStateView.setVisibility(View.GONE);
                        // hostLive was just set, so this returns when a tip is showing, or when
                        // playback never stopped and is unplayable, already playing or in an Agora
                        // call. After stopVideo set stopped, a later "1" always goes on to
                        // restart.
                        if (!stopped && (!hostLive || !playable || videoView.isPlaying() || isAgoraCalling()) || tipShowing) {
                            //无需请求播放
                            return;
                        }
                        // Without a room response there is no way to tell the RTMP path from the
                        // PK path, so nothing restarts.
                        if (roomInfo == null) {
                            return;
                        }
                        // Cleared before restarting, so the next "1" in a row is filtered by the
                        // check above.
                        stopped = false;
                        Log.i(TAG, "onEventMainThread: reconnect");

                        // Plain rooms restart through the delayed reconnect. PK-plus rooms start
                        // the PK session unless Agora is already playing.
                        if (!roomInfo.isPkPlusActivity()) {
                            reconnect();
                            return;
                        }
                        if (!isAgoraPlaying()) {
                            startPkLive();
                        }
                        return;
                    case "3":
                    // "0" and "3" fall through into "2" after the ban dialog, so a banned room is
                    // torn down in the same way as an ended one.
                    case "0":
                        // Cleared once the viewer dismisses the dialog, so a banned room shows it
                        // once, not on every status message.
                        if (canShowBanDialog) {
                            showBannedDialog();
                        }
                    case "2":
                        stopVideo();
                        setLoadingVisible(false);
                        networkStateView.setVisibility(View.GONE);
                        finishLayout.setVisibility(View.VISIBLE);
                        // Only one of the call paths is torn down: a connected conference first,
                        // otherwise a playing PK session along with its views.
                        if (conferenceHelper != null && conferenceHelper.isConnected()) {
                            Log.i(TAG, "stopVideo: agora");
                            conferenceHelper.disconnect();
                        } else if (isAgoraPlaying()) {
                            agoraHelper.stop();
                            pkAgoraView.hidePkViews();
                        }
                        break;
                    case "5":
                        // The rest dialog appears only if the stream had started during this
                        // visit, so entering a room that is already resting shows only the finish
                        // layout.
                        if (liveStarted) {
                            showRestDialog(roomInfo != null ? roomInfo.getLiveEndTips() : null);
                        }
                        stopVideo();
                        setLoadingVisible(false);
                        networkStateView.setVisibility(View.GONE);
                        finishLayout.setVisibility(View.VISIBLE);
                        break;
                    // A pause ends whichever path is active but keeps the finish layout hidden,
                    // since the host may come back. stopVideo, and with it stopped, runs only when
                    // neither call path is active.
                    case "4":
                        if (conferenceHelper != null && conferenceHelper.isConnected()) {
                            stopVideoForConference();
                        } else if (isAgoraPlaying()) {
                            agoraHelper.stop();
                            pkAgoraView.hidePkViews();
                        } else {
                            stopVideo();
                            setLoadingVisible(false);
                        }
                        finishLayout.setVisibility(View.GONE);
                        if (networkOnline) {
                            networkStateView.setVisibility(View.VISIBLE);
                            networkStateView.setState(LiveHostNetwrokStateView.State.PAUSE);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void onEventMainThread(EventNetChangeInfo eventNetChangeInfo) {
        super.onEventMainThread(eventNetChangeInfo);
        // Recorded first so the status-"4" branch knows whether to show its pause state.
        networkOnline = eventNetChangeInfo.isNetworkConnected();
        Loger.i(TAG, "mVideoView.isPlaying():" + videoView.isPlaying() +", isMobile:"+eventNetChangeInfo.isMobile());
        if (networkOnline) {//变成有网络
            // An empty URL means the room never loaded, so the request is made again instead of
            // reconnecting the stream.
            if (StringUtils.isEmpty(rtmpUrl)) {
                showLoading();
                fetchRoomInfo();
            } else {
                if (roomInfo != null && roomInfo.isPkPlusActivity()) {
                    // Only Wi-Fi marks the stream playable again. On mobile data, playable keeps
                    // its value, which showMobileDataDialogIfNeeded may have set to false.
                    if (!eventNetChangeInfo.isMobile()){
                        playable = true;
                    }
                    startPkLive();
                } else if (!videoView.isPlaying()) {
                    if (!eventNetChangeInfo.isMobile()){
                        playable = true;
                    }
                    Loger.i(TAG, "EventNetChangeInfo -> reconnectIfNeed()");
                    reconnectIfNeeded();
                }
            }
            networkStateView.setVisibility(View.GONE);
        } else {//变成无网络
            // Losing the network stops playback at once and replaces the loading view with the
            // disconnected state.
            videoView.stopPlayback();
            hideLoading();
            networkStateView.setVisibility(View.VISIBLE);
            networkStateView.setState(LiveHostNetwrokStateView.State.DISCONNECTED);
        }
    }

    private void showBannedDialog() {
        // Built once and reused, so repeated ban statuses do not pile up dialogs.
        if (banDialog == null) {
            banDialog = DialogUtils.createDialog(this, "", "该直播间存在非法内容,已被管理员关闭,待整改后才会继续直播", "", new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    // After this, "0" and "3" statuses skip the dialog and only tear down the
                    // stream.
                    canShowBanDialog = false;
                    banDialog.dismiss();
                }
            }, null, null).build();
        }
        if (!banDialog.isShowing()) {
            banDialog.show();
        }
    }

    public void stopVideo() {
        Loger.i(TAG, "stopVideo: ");
        // Clearing hostLive makes any pending ReconnectTask return at once, and stopped lets a
        // later status "1" pass the restart check.
        hostLive = false;
        stopped = true;
        videoView.stopPlayback();
        videoView.setVisibility(View.GONE);
        showFaceVideoLoading("");
        hideLoading();
    }

    /**
     * Unlike stopVideo, hostLive and stopped stay as they are, so the tip timer or a resume can
     * bring the stream back through reconnectIfNeeded.
     */
    public void stopVideoForConference() {
        Loger.i(TAG, "stopVideoByConference: ");
        videoView.stopPlayback();
        videoView.setVisibility(View.GONE);
        hideLoading();
        SurfaceHolder holder = videoView.getSurfaceView().getHolder();
        Canvas c = null;
        try {
            // lockCanvas returns null while the surface is not ready, and then nothing is drawn.
            // The background image is painted back so the last video frame does not linger.
            c = holder.lockCanvas(null);
            if (null != c) {
                c.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_watch_live), 0, 0, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Only a canvas that was actually locked is posted back, even when drawing threw.
            if (null != c) {
                holder.unlockCanvasAndPost(c);
            }
        }
    }

    public void onEventMainThread(EventStopWatchLive event) {
        // enterRoom posts this event before opening another room, so only one watch room stays
        // open.
        finish();
    }

    @Deprecated
    @Override
    public void onEventMainThread(EventAccountLogin eventLogin) {
        super.onEventMainThread(eventLogin);
    }

    @Override
    public void onEventMainThread(EventXjbLoginForLive eventLoginForLive) {
        super.onEventMainThread(eventLoginForLive);
        // After the live login the room is fetched again and the task list refreshed, then the
        // watch-duration loop starts for the new account.
        fetchRoomInfo();
        if (liveTaskHelper != null) {
            liveTaskHelper.refresh();
        }
        startLoopWatchDuration();
    }

    @Override
    public void onEventMainThread(List<EventMsgDevoteInfo> list) {
        super.onEventMainThread(list);
        if (list != null) {
            if (titleAdapter != null) {
                // Each list replaces the devote avatars in the title row. A null list is ignored.
                titleAdapter.setDevotes(list);
            }
        }
    }

    /**
     * The flag is stored even when the view is missing. True goes through the delayed reconnect,
     * which still needs hostLive and not being in the background. False only pauses.
     */
    public void setPlayable(boolean isPlayable) {
        this.playable = isPlayable;
        if (videoView != null) {
            if (isPlayable) {
                reconnect();
            } else {
                videoView.pause();
            }
        }
    }

    /**
     * A viewer never hosts, so shared base-class code takes its audience paths.
     */
    @Override
    public boolean isHost() {
        return false;
    }

    @Override
    void showMobileDataDialogIfNeeded() {
        // Marks the stream unplayable at once. With a room loaded, PK-plus rooms stop their Agora
        // session and plain rooms pause the player.
        playable = false;
        if (roomInfo != null) {
            if (roomInfo.isPkPlusActivity()) { 
                if (agoraHelper != null) {
                    agoraHelper.stop();
                }
            } else {
                setPlayable(false);
            }
        }
    }

    @Override
    void onMobileDataConfirmed() {
        // Mirrors the method above: the stream becomes playable, then PK-plus rooms start their PK
        // session and plain rooms reconnect the player.
        playable = true;
        if (roomInfo != null) {
            if (roomInfo.isPkPlusActivity()) {
                startPkLive();
            } else {
                setPlayable(true);
            }
        }
    }

    /**
     * Null until the first successful enter-room response. Several handlers check it before
     * choosing between the RTMP and PK paths.
     */
    private AudienceLiveRoomInfo roomInfo;

    //加载数据
    private void fetchRoomInfo() {
        // A small JSON of phone brand, SDK level, network type and a build id, sent to the server
        // under sdk_version.
        JSONObject object = new JSONObject();
        try {
            object.put("", Build.BRAND);
            object.put("", String.valueOf(Build.VERSION.SDK_INT));
            // A network type of 1 is reported as mobile and any other value as Wi-Fi.
            object.put("", NetworkUtils.getNetworkType(this) == 1 ? "moblie" : "wifi");
            object.put("build_id", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.post(ApiUrls4.AUDIENCE_ENTER_ROOM)
                .params("ticket_id", AccountHelper.getInstance().getTicketId())
                .params("host_uuid", hostUuid)
                .params("sdk_version", "" + object.toString())
                .execute(new GsonCallBack<AudienceLiveRoomInfo>() {
                    @Override
                    public void onSuccess(boolean isCache, AudienceLiveRoomInfo data, IResponseInfo responseInfo) {
                        // A successful answer also marks the room ready, even before the body is
                        // checked for null.
                        hideLoading();
                        setRoomReady(true);

                        roomInfo = data;
                        if (roomInfo != null) {
                            // The server's values replace the launch extras, so every later
                            // request, the channel and the saved state use them.
                            hostUuid = roomInfo.getHost_uuid();
                            audienceCount = roomInfo.getOnlines();
                            hostName = roomInfo.getNickname();
                            hostAvatarUrl = roomInfo.getAvatar();
                            roomTitle = roomInfo.getTitle();
                            hostInfoView.setHostName(getHostName());
                            hostInfoView.setHostSex(roomInfo.getSex_type());
                            familyIcon = roomInfo.getFamilyIcon();
                            familyName = roomInfo.getFamilyName();

                            roomType = roomInfo.getType();
                            isPrivateType = "4".equals(roomType);
                            // A live_status of "1" marks the host as live, and ReconnectTask and
                            // reconnectIfNeeded both require that.
                            hostLive = "1".equals(roomInfo.getLive_status());
                            rtmpUrl = roomInfo.getRtmp_url();
                            pkInfo = roomInfo.getAgoraChannel();
                            // A running PK channel comes before a plain PK-plus Agora channel, and
                            // both come before RTMP. The Agora branches act only while no helper
                            // exists, so a repeated fetch keeps a running session.
                            if (roomInfo.getPkChannel() != null) {
                                RoomPkInfo match = roomInfo.getPkChannel();
                                EventPkAgoraMatchBean eventMatch = new EventPkAgoraMatchBean();
                                eventMatch.setHostAgoraId(cn.evterix.lib.utils.StringUtils.toInt(match.getHostSn()));
                                eventMatch.setMatchAgoraId(cn.evterix.lib.utils.StringUtils.toInt(match.getAccountSn()));
                                eventMatch.setChannelKey(match.getChannelKey());
                                eventMatch.setChannelName(match.getChannelName());
                                if (agoraHelper == null) {
                                    startPkLive();
                                }
                            } else if (roomInfo.isPkPlusActivity() && pkInfo != null) {
                                if (agoraHelper == null) {
                                    startAgoraLive();
                                }
                            } else {
                                // startPlayback itself does nothing while rtmpUrl is empty,
                                // playback is unplayable or the player is already playing.
                                startPlayback();
                            }
                            setHostInfo(roomInfo.getHost_uuid(), roomInfo.getSex_type(), roomInfo.getNickname());
                            // Each successful fetch starts the face-effect resource download again
                            // with this activity as its callback.
                            registerDownloadCallback(WatchLiveActivity.this);

                            // The cover path from the room is appended to the configured image
                            // host, then shown blurred on the finish layout.
                            coverUrl = CdnConfigHelper.getInstance().getImageHost() + roomInfo.getCover_url();
                            finishBackground.setImageFromUrl(coverUrl);

                            hostAvatar.setImageFromUrl(roomInfo.getAvatar());
                            String newName = roomInfo.getNickname();
                            newName = ellipsizeName(newName);
                            hostNameView.setText(newName);
                            audienceCount = roomInfo.getOnlines();
                            audienceCountView.setText(getResources().getString(R.string.watch_live_room_count, audienceCount));
                            // The follow button hides for the viewer's own room and for a host
                            // already followed. An is_follow value of "0" means not followed.
                            boolean showFocus = !isCurrentUser(hostUuid) && "0".equals(roomInfo.getIs_follow());
                            focusButton.setVisibility(showFocus ? View.VISIBLE : View.GONE);
                            if ("0".equals(roomInfo.getIs_follow())) {
                                scheduleFollowRemind();
                            }
                            // An open devote dialog is refreshed so it matches the new room data.
                            if (devoteDialog != null && devoteDialog.isShowing()) {
                                devoteDialog.refresh();
                            }
                            growingIO.setPS1(WatchLiveActivity.this, hostUuid);
                            growingIO.setPS2(WatchLiveActivity.this, roomInfo.getNickname());
                            showHostId(roomInfo.getLiveNo());
                            if (data.isDress()) { //头像框名片所需要的数据
                                backgroundWrapper.setVisibility(View.VISIBLE);
                                avatarWrapper.setVisibility(View.VISIBLE);
                                // Dressed hosts get a fixed 160 dp anchor with a transparent
                                // background under the decorations. Others get the standard
                                // background and wrap-content width.
                                anchorLayout.getLayoutParams().width = DensityUtils.dp2px(WatchLiveActivity.this, 160F);
                                anchorLayout.setBackgroundResource(R.color.transparent);

                                leftImage.setImageFromUrl(data.getUrlInLeft());
                                rightImage.setImageFromUrl(data.getUrlInRight());

                                titleBg.setImageFromUrl(data.getUrlInBg());
                                avatarBg.setImageFromUrl(data.getUrlInAvatarBg());
                                avatarWrapper.setImageFromUrl(data.getUrlInAvatar());
                            } else {
                                backgroundWrapper.setVisibility(View.GONE);
                                avatarWrapper.setVisibility(View.GONE);
                                anchorLayout.setBackgroundResource(R.drawable.bg_live_1);
                                anchorLayout.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                            }
                            activityTitle = roomInfo.getActivityTitle();
                            bubbleUrl = roomInfo.getBubbleUrl();
                            // The bubble image is preloaded only when the room supplies one.
                            if (!StringUtils.isEmpty(bubbleUrl)) {
                                BubbleLoader.preload(bubbleUrl);
                            }
                            // A host-to-host room joins the Agora channel right away. A
                            // host-to-audience room shows the rank area.
                            if (roomInfo.isH2h()) {
                                joinAgoraChannel();
                            } else if (roomInfo.isH2a()) {
                                setRankHidden(false);
                            }
                            showFaceVideoLoading(roomInfo.getMeetingLoading());
                        }
                    }

                    @Override
                    public void onFailure(boolean isCache, IResponseInfo responseInfo) {
                        // Every failure, including a network error, goes through the delayed
                        // retry.
                        scheduleRetry();
                    }

                    private void scheduleRetry() {
                        // Nothing is posted after finish has begun, and finish also clears what is
                        // already queued.
                        if (mainHandler != null && !WatchLiveActivity.this.isFinishing()) {
                            mainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Retries come one second apart. From retryCount 0, ten
                                    // failures each schedule a new fetch, and the eleventh
                                    // failure, with the count at 10, shows the retry dialog.
                                    if (retryCount < 10) {
                                        retryCount++;
                                        fetchRoomInfo();
                                    } else {
                                        showRetryDialog();
                                    }
                                }
                            }, 1000);
                        }
                    }
                });
    }

    public void startPlayback() {
        Loger.i(TAG, "startVideoPath() mIsPlayable:" + playable + ", isPlaying:" + videoView.isPlaying());
        // All three conditions are needed. Starting a player that is already playing is skipped,
        // so repeated calls from reconnects do not reload the stream.
        if (!StringUtils.isEmpty(rtmpUrl) && playable && !videoView.isPlaying()) {
            playDiffIcon.setBackgroundColor(Color.TRANSPARENT);
            videoView.setVisibility(View.VISIBLE);
            videoView.setVideoPath(rtmpUrl);
            videoView.start();
        }
    }

    private MaterialDialog retryDialog; //重试的 提示框

    public void showRetryDialog() {
        if (retryDialog == null) {
            // Built once and reused. The first button's callback closes the room, and the second
            // resets retryCount and fetches again, which allows another round of eleven attempts.
            retryDialog = DialogUtils.createDialog(this,"", "", "", new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    dialog.dismiss();
                    finish();
                }
            }, "", new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    retryCount = 0;
                    fetchRoomInfo();
                    dialog.dismiss();
                }
            }).build();
            // Touches outside do not dismiss it, so the viewer must choose to leave or retry.
            retryDialog.setCanceledOnTouchOutside(false);
        }
        if (!retryDialog.isShowing()) {
            retryDialog.show();
        }
    }

    /**
     * Counts failed enter-room attempts. It is reset only by the retry dialog's retry callback.
     */
    private int retryCount;

    @Override
    protected void onResume() {
        super.onResume();
        // The paused flag pairs resumes with pauses. A second onResume without an onPause in
        // between does nothing.
        if (paused) {
            paused = false;
            // Network events missed while paused are made up for by reading the current state
            // here.
            networkOnline = NetworkUtils.isNetworkAvailable(this);
            if (networkOnline) {
                networkStateView.setVisibility(View.GONE);
            } else {
                networkStateView.setVisibility(View.VISIBLE);
                networkStateView.setState(LiveHostNetwrokStateView.State.DISCONNECTED);
            }

            // Cleared before reconnecting, because reconnect() does nothing while inBackground is
            // set.
            inBackground = false;
            if (conferenceHelper != null) {
                conferenceHelper.resume();
            }
            // A playing Agora session resumes. Otherwise a stopped player is reconnected, if the
            // host is live and the stream playable.
            if (isAgoraPlaying()) {
                agoraHelper.resume();
            } else {
                if (videoView != null && !videoView.isPlaying()) {
                    reconnectIfNeeded();
                }
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the conference and Agora sessions pause here. The video view itself is not touched
        // in this method.
        if (!paused) {
            paused = true;
            if (conferenceHelper != null) {
                conferenceHelper.pause();
            }
            if (isAgoraPlaying()) {
                agoraHelper.pause();
            }
        }
    }

    @Override
    public void finish() {
        // stopVideo also clears hostLive, so a ReconnectTask that is still queued returns without
        // restarting.
        stopVideo();
        // isFinishing is still false on the first call, before super.finish. onDestroy exits the
        // channel only when not finishing, so the channel is left exactly once on either path.
        if (!isFinishing()) {
            CallChannelManager.getInstance().exitChannel(hostUuid, 0);
        }
        // Removes every pending post at once: retries, tip timers, the follow reminder and the
        // focused-icon timer. The ReconnectTask is posted on the video view, and onDestroy
        // detaches it.
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);

            followRemindRunnable = null;
            pendingPlayRunnable = null;
        }
        if (moreMenu != null) {
            moreMenu.reset();
            moreMenu = null;
        }
        // A connected conference hangs up on the host before disconnecting and being released.
        if (conferenceHelper != null) {
            if (conferenceHelper.isConnected()) {
                conferenceHelper.hangUp(getHostUuid());
            }
            conferenceHelper.disconnect();
            conferenceHelper.release();
            conferenceHelper = null;
        }
        if (agoraHelper != null) {
            agoraHelper.release();
            agoraHelper = null;
        }

        if (signInDialog != null) {
            signInDialog = null;
        }
        super.finish();
    }

    private void configPlayer() {
        // Set some player option
        AVOptions options = new AVOptions();
        options.setInteger("mediacodec", 0);
        // A 10000 ms timeout, with the player in live-streaming mode. The log level is set only
        // outside the "dev" environment.
        options.setInteger("timeout", 10000);
        options.setInteger("live-streaming", 1);
        if (!("dev").equals(ScreenHelper.getInstance().getEnv())) {
            options.setInteger("log-level", 5);
        }

        videoView.setAVOptions(options);
        // Paved-parent fills the view, cropping the picture as needed rather than letterboxing it.
        videoView.setDisplayAspectRatio(PLVideoView.ASPECT_RATIO_PAVED_PARENT);
        // Set some listener for player
        videoView.setOnErrorListener(errorListener);
        // Completion and IO errors reconnect through reconnectIfNeeded. The info listener handles
        // the first-frame work. The prepared and size listeners do nothing.
        videoView.setOnCompletionListener(completionListener);
        videoView.setOnInfoListener(infoListener);
        videoView.setOnPreparedListener(preparedListener);
        videoView.setOnVideoSizeChangedListener(videoSizeListener);
        videoView.requestFocus();
    }

    @Override
    protected void onViewClick(View view) {
        super.onViewClick(view);
        int id = view.getId();
        // Rank opens the host's rank dialog and the avatar opens the host card. Follow needs a
        // network. Close shares the quiz and conference checks with onBackPressed. The gift area
        // opens the host's rank list.
        if (id == R.id.host_rank) {
            LiveRankDialog.show(this, hostUuid);
        } else if (id == R.id.ib_avatar) {
            // showAnchor may return null, and then no card is shown.
            AnchorCard card = LiveManagerDialog.showAnchor(this, hostUuid);
            if (card != null) {
                card.show(this);
            }
        } else if (id == R.id.btn_focus) {
            if (NetworkUtils.isNetworkAvailable(this)) {
                followHost();
            } else {
                ToastUtils.showShort(R.string.network_unavaible);
            }
        } else if (id == R.id.watch_live_close) {
            if (!confirmQaExit()) {
                return;
            }
            if (conferenceHelper != null && conferenceHelper.isConnected()) {
                confirmExit();
            } else {
                finish();
            }
        } else if (id == R.id.audience_gift_layout) {
            LiveRankListActivity.start(this, hostUuid);
        }
    }

    @Override
    public void onInputClick(View view) {
        super.onInputClick(view);
        int id = view.getId();
        if (id == R.id.btn_send) {
            sendMessage();
        } else if (id == R.id.btn_gift) {
            // Opening the gift panel cancels any pending play runnable before showing the dialog.
            if (pendingPlayRunnable != null) {
                mainHandler.removeCallbacks(pendingPlayRunnable);
                pendingPlayRunnable = null;
            }
            showGiftDialog();
        } else if (id == R.id.live_watch_more_iv) {
            showMoreMenu(view);
        } else if (id == R.id.fl_dynamic) {
            showTaskDialog();
        }
    }

    private void confirmExit() {
        DialogUtils.showDialog(this, "", "", new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                // Confirming hangs up on the host before finish. finish then disconnects and
                // releases the conference helper.
                if (conferenceHelper != null) {
                    conferenceHelper.hangUp(getHostUuid());
                }
                dialog.dismiss();
                WatchLiveActivity.this.finish();
            }
        }, "", new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void showPropInfo(LivePropInfo prop) {
        if (inputLayout != null) {
            // The prop code becomes the message type, and the input bar switches to expanded mode.
            inputLayout.setMsgType(cn.evterix.lib.utils.StringUtils.toInt(prop.getPropCode()));
            inputLayout.applyExpandedMode();
            // The keyboard opens 100 ms later on mainHandler, after the call to expand the input
            // bar has returned.
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    inputLayout.showKeyboard();
                }
            }, 100);
        }
    }

    //发送消息
    public void sendMessage() {
        // canSendMessage is checked first. Without a network, the typed text is cleared and a
        // toast shown.
        if (canSendMessage()) {
            if (NetworkUtils.isNetworkAvailable(WatchLiveActivity.this)) {
                String str = inputLayout.getText().toString().trim();
                if (null != inputLayout && inputLayout.getMsgTypeView() != null) {
                    // Horn and danmaku messages pass whether the viewer still holds a count of
                    // that item, which is a count above 0.
                    switch (inputLayout.getMsgTypeView().getMsgType()) {
                        case LiveSwitchMsgTypeView.TYPE_CHAT:
                            requestInstantMessage(false, hostUuid, str);
                            break;
                        case LiveSwitchMsgTypeView.TYPE_HORN:
                            sendHornMessage(inputLayout.getMsgTypeView(), str, hostUuid, inputLayout.getMsgTypeView().getHornCount() > 0);
                            break;
                        case LiveSwitchMsgTypeView.TYPE_DAN:
                            sendDanMessage(inputLayout.getMsgTypeView(), str, hostUuid, inputLayout.getMsgTypeView().getDanCount() > 0);
                            break;
                        default:
                            break;
                    }
                    // The input clears after any typed send. The fallback branch below sends as
                    // plain chat and leaves the text in place.
                    inputLayout.setText("");
                } else {
                    requestInstantMessage(false, hostUuid, str);
                }
            } else {
                ToastUtils.showShort(R.string.network_unavaible);
                inputLayout.setText("");
            }
        }
    }

    private void showMoreMenu(View view) {
        // The menu and its listener are built once and reused until finish or onDestroy reset it.
        if (moreMenu == null) {
            moreMenu = new LiveMorePopupWindow(this);
            moreMenu.setItemClickListener(new LiveMorePopupWindow.ItemClickListener() {
                @Override
                public void onClick(LiveMorePopupWindow.MoreItem menu, int pos) {
                    // Each item closes the menu before acting. Warn and close-live dismiss again
                    // before opening their confirmation.
                    if (moreMenu != null && moreMenu.isShowing()) {
                        moreMenu.dismiss();
                    }
                    if (menu != null) {
                        // Item ids: 1 props, 2 VIP page, 3, 4, 5 and 35 open the operation dialog
                        // in modes 2, 1, 3 and 5, 7 warns the host, 8 closes and bans the live, 20
                        // toggles connecting, 34 daily sign-in.
                        switch (menu.getId()) {
                            case 1:
                                showPropDialog();
                                break;
                            case 2:
                                LiveVipActivity.start(WatchLiveActivity.this);
                                break;
                            case 3:
                                LiveOperationDialog.show(WatchLiveActivity.this, 2);
                                break;
                            case 4:
                                LiveOperationDialog.show(WatchLiveActivity.this, 1);
                                break;
                            case 5:
                                LiveOperationDialog.show(WatchLiveActivity.this, 3);
                                break;
                            case 7:
                                if (moreMenu != null && moreMenu.isShowing()) {
                                    moreMenu.dismiss();
                                }
                                DialogUtils.showDialog(WatchLiveActivity.this, "确认警告主播", "", new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(MaterialDialog dialog, DialogAction which) {
                                        dialog.dismiss();
                                        warnHost();
                                    }
                                }, "", new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(MaterialDialog dialog, DialogAction which) {
                                        dialog.dismiss();
                                    }
                                });
                                break;
                            case 8:
                                if (moreMenu != null && moreMenu.isShowing()) {
                                    moreMenu.dismiss();
                                }
                                DialogUtils.showDialog(WatchLiveActivity.this, "", "确定关闭对方直播并禁播么?", "", new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(MaterialDialog dialog, DialogAction which) {
                                        dialog.dismiss();
                                        closeLive();
                                    }
                                }, "", new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(MaterialDialog dialog, DialogAction which) {
                                        dialog.dismiss();
                                    }
                                });


                                break;
                            case 20:
                                toggleConnect();
                                break;
                            case 34:
                                loadSignIn();
                                break;
                            case 35:
                                LiveOperationDialog.show(WatchLiveActivity.this, 5);
                                break;
                            default:
                                break;
                        }
                    }
                }
            });
        }
        // Both flags are applied on every opening, so changes in reward ability or room type show
        // up the next time.
        moreMenu.setWarningEnabled(rewardEnabled);
        moreMenu.setPrivateRoom(isPrivateType);
        moreMenu.showAt(view);
    }

    /**
     * 连麦
     */
    private void toggleConnect() {
        // Connecting while private chat is online first asks, then takes private chat offline on
        // the server.
        if (AccountHelper.getInstance().isPrivateChatOnline()) {

            DialogUtils.showDialog(this, "开启连麦将导致私密聊自动下线，需要手动开启，确认进行操作吗？", "", new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    dialog.dismiss();
                    FollowManager.setPrivateChatStatus(0, new BaseCallback<Object>() {

                        @Override
                        public void onStart(boolean isCache) {
                            super.onStart(isCache);
                            // The loading dialog covers the request, and both outcomes dismiss it.
                            LoadingDialogHelper.show(WatchLiveActivity.this);
                        }

                        @Override
                        public Object parseResponse(boolean isCache, IResponseInfo responseInfo) throws Exception {
                            return null;
                        }

                        @Override
                        public void onSuccess(boolean isCache, Object data, IResponseInfo responseInfo) {
                            LoadingDialogHelper.dismiss();
                            // Private chat is marked offline locally only after the server agrees,
                            // and then the connect request goes out.
                            AccountHelper.getInstance().setPrivateChatOnline(false);
                            getAgoraHelper().requestConnect();
                        }

                        @Override
                        public void onFailure(boolean isCache, IResponseInfo responseInfo) {
                            LoadingDialogHelper.dismiss();
                            String status = responseInfo.getResponseStatus();
                            // A no_caller failure is treated like success: the viewer is marked
                            // offline and connects. Other failures show the server's message.
                            if ("no_caller".equals(status)) {
                                AccountHelper.getInstance().setPrivateChatOnline(false);
                                getAgoraHelper().requestConnect();
                            } else {
                                ToastUtils.showShort(responseInfo.getResponseMsg(""));
                            }
                        }
                    });
                }
            }, "", new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    dialog.dismiss();
                }
            });

        } else {

            getAgoraHelper().requestConnect();
        }
    }

    //加载签到数据
    private void loadSignIn() {
        // Nothing is requested when logged out, so the inner login check always holds.
        if (LoginUtils.isLoggedIn()) {
            HashMap<String, String> params = new HashMap<>();
            if (LoginUtils.isLoggedIn()) {
                params.put("ticket_id", AccountHelper.getInstance().getTicketId());
            }
            OkHttpUtils.get(ApiUrls4.TODAY_SIGN_IN_LIST)
                    .requestMode(RequestMode.REQUEST_NETWORK_ONLY)
                    .params(params)
                    .execute(new GsonCallBack<TodaySignInBean>() {
                        @Override
                        public void onSuccess(boolean isCache, TodaySignInBean data, IResponseInfo responseInfo) {
                            if (data != null && data.getInfo() != null) {
                                String status = data.getInfo().getStatus();
                                // Only status "1" opens the dialog. A missing total count defaults
                                // to "0" so the dialog has a number to show.
                                if ("1".equals(status)) {
                                    if (TextUtils.isEmpty(data.getInfo().getTotal_count())) {
                                        data.getInfo().setTotal_count("0");
                                    }
                                    // The dialog is created on the first load. Later loads show it
                                    // again if it is hidden. Both get the fresh data.
                                    if (signInDialog == null) {
                                        signInDialog = SignInDialog.create(WatchLiveActivity.this);
                                    }else {
                                        if (!signInDialog.isShowing()){
                                            signInDialog.show();
                                        }
                                    }
                                    Log.i(TAG, "onSuccess: " + this);
                                    signInDialog.setData(data);
                                }
                            }
                        }

                        @Override
                        public void onFailure(boolean isCache, IResponseInfo responseInfo) {
                            Loger.e("网络问题，获取每日签到列表失败");
                        }
                    });
        }
    }


    //警告
    private void warnHost() {
        // Success is silent, and only a failure shows the server's message.
        OkHttpUtils.get(ApiUrls4.WARN_HOST)
                .requestMode(RequestMode.REQUEST_NETWORK_ONLY)
                .params("host_uuid", hostUuid)
                .params("ticket_id", AccountHelper.getInstance().getTicketId())
                .execute(new SimpleCallback() {
                    @Override
                    public void onFailure(boolean isCache, IResponseInfo responseInfo) {
                        ToastUtils2.showError(responseInfo.getResponseMsg());
                    }
                });
    }

    /**
     * The first toast appears before the request is sent, and the outcome shows a second toast.
     */
    private void closeLive() {
        ToastUtils2.showSuccess("正在关闭直播!");
        OkHttpUtils.get(ApiUrls4.CLOSE_LIVE)
                .requestMode(RequestMode.REQUEST_NETWORK_ONLY)
                .params("host_uuid", hostUuid)
                .params("ticket_id", AccountHelper.getInstance().getTicketId())
                .execute(new SimpleCallback() {
                    @Override
                    public void onSuccess(boolean isCache, Object data, IResponseInfo responseInfo) {
                        ToastUtils2.showSuccess("");
                    }

                    @Override
                    public void onFailure(boolean isCache, IResponseInfo responseInfo) {
                        ToastUtils2.showError(responseInfo.getResponseMsg());
                    }
                });
    }


    private LiveDevoteDialog devoteDialog;

    /**
     * The first call only creates the dialog. Later calls refresh it and show it again.
     */
    private void showDevoteDialog() {
        if (devoteDialog == null) {
            devoteDialog = LiveDevoteDialog.create(this, hostUuid);
        }else {
            devoteDialog.refresh();
            devoteDialog.show();
        }
    }

    private MaterialDialog banDialog;

    private void followHost() {
        // A failure changes nothing, so the follow button stays visible for another try.
        FollowManager.follow("", hostUuid, new FollowCallback() {

            @Override
            public void onSuccess(String followType, boolean success, Object data, IResponseInfo responseInfo) {
                // Success shows the followed icon briefly, cancels the pending reminder and marks
                // the reminder message as followed.
                WatchLiveActivity.this.showFocusedState();
                if (followRemindRunnable != null) {
                    mainHandler.removeCallbacks(followRemindRunnable);
                    followRemindRunnable = null;
                }
                updateFollowState(true);
            }

            @Override
            public void onFailure(boolean isCache, IResponseInfo responseInfo) {

            }
        });
    }

    /**
     * Static and holding the activity in a field that onDestroy clears through detach, so a run
     * that fires after destruction returns at once.
     */
    private static class ReconnectTask implements Runnable {
        private WatchLiveActivity activity;

        public ReconnectTask(WatchLiveActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // A host no longer live, after stopVideo or a stop status, ends the attempt.
            if (activity == null || !activity.hostLive) {
                return;
            }
            // An already playing player just has the loading view hidden.
            if (activity.videoView != null && activity.videoView.isPlaying()) {
                activity.hideLoading();
            }
            // The RTMP stream starts only when neither the Agora call nor the PK session holds the
            // screen.
            if (activity != null && !activity.getAgoraHelper().isConnected() && !activity.isAgoraPlaying()) {
                activity.startPlayback();
            }
        }

        public void detach() {
            this.activity = null;
        }
    }

    //监听接口
    private PLOnCompletionListener completionListener = new PLOnCompletionListener() {
        @Override
        public void onCompletion() {
            Loger.i(TAG, "PLMediaPlayer onCompletion");
            // The flag is only logged. A live stream reaching its end is treated as a dropped
            // connection and retried while the host is live and the stream playable.
            completed = true;
            if (playable && hostLive) {
                reconnectIfNeeded();
            }
        }
    };

    private void reconnectIfNeeded() {
        Loger.i(TAG, "reconnectIfNeed() mIsHostNoramlState:" + hostLive + " mIsCompleted:" + completed + " mIsPlayable:" + playable);
        // Both conditions are required. A stopped host or a stream blocked on mobile data is not
        // reconnected.
        if (hostLive && playable) {
            reconnect();
        }
    }

    private ReconnectTask reconnectTask;

    private void reconnect() {
        Loger.i(TAG, "reconnect()");
        // Skipped entirely while a call screen is in front. onResume reconnects later.
        if (!inBackground) {
            showLoading();

            if (reconnectTask == null) {
                reconnectTask = new ReconnectTask(WatchLiveActivity.this);
            }
            // Removing before posting merges calls: calls at 0 ms and 500 ms give a single run at
            // 1500 ms.
            videoView.removeCallbacks(reconnectTask);
            videoView.postDelayed(reconnectTask, 1000l);
        }
    }

    private PLOnInfoListener infoListener = new PLOnInfoListener() {
        @Override
        public void onInfo(int what, int extra) {
            playerMessage = "";
            if (what == PLOnInfoListener.MEDIA_INFO_UNKNOWN) {
                playerMessage = "";
            }
            // Only the first video frame changes state. The other codes only set the logged
            // message.
            if (what == PLOnInfoListener.MEDIA_INFO_BUFFERING_START) {
                playerMessage = "";
            } else if (what == PLOnInfoListener.MEDIA_INFO_BUFFERING_END) {
                playerMessage = "";
            } else if (what == PLOnInfoListener.MEDIA_INFO_AUDIO_RENDERING_START) {
                playerMessage = "第一帧音频已成功播放";
            } else if (what == PLOnInfoListener.MEDIA_INFO_VIDEO_RENDERING_START) {
                setLoadingVisible(true);
                playerMessage = "第一帧视频已成功渲染";
                // The placeholder background is dropped once real frames arrive, and the loading
                // view is hidden.
                videoView.getSurfaceView().setBackgroundDrawable(null);
                if(("dev").equals(ScreenHelper.getInstance().getEnv())) {
                    playDiffIcon.setBackgroundColor(getResources().getColor(R.color.c1));
                }
                hideLoading();
                // A meeting accepted before the stream was drawing joins its Agora channel only
                // now.
                if (isAgoraAccepted()) {
                    joinAgoraChannel();
                }
            } else if (what == PLOnInfoListener.MEDIA_INFO_VIDEO_ROTATION_CHANGED) {
                playerMessage = "";
            }
            Loger.i(TAG, "mOnInfoListener.onInfo() what:" + what + ",info:" + playerMessage);
        }
    };

    private String playerMessage;

    private PLOnErrorListener errorListener = new PLOnErrorListener() {
        @Override
        public boolean onError(int errorCode) {
            playerMessage = "";
            // Only the IO error reconnects. Every other code, listed or not, is only logged.
            switch (errorCode) {
                case -9527:
                    playerMessage = "版本不允许播放";
                    break;
                case -4410:
                    playerMessage = "";
                    break;
                case -2008:
                    playerMessage = "播放器已销毁";
                    break;
                case -2003:
                    playerMessage = "";
                    break;
                case -4:
                    playerMessage = "";
                    break;
                case PLOnErrorListener.ERROR_CODE_IO_ERROR:
                    playerMessage = "";
                    reconnectIfNeeded();
                    break;
                case PLOnErrorListener.ERROR_CODE_OPEN_FAILED:
                    playerMessage = "播放器打开失败";
                    break;
                case -1:
                    playerMessage = "";
                    break;
                default:
                    break;
            }
            Loger.e(TAG, "mOnErrorListener.onError() errorCode:" + errorCode + ", info:" + playerMessage);
            // Return true means the error has been handled
            // If return false, then `onCompletion` will be called
            return true;
        }
    };

    private PLOnPreparedListener preparedListener = new PLOnPreparedListener() {
        @Override
        public void onPrepared(int preparedTime) {
        }
    };

    private PLOnVideoSizeChangedListener videoSizeListener = new PLOnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(int width, int height) {
        }
    };

    @Override
    public void onFollowStateChanged(boolean followed) {
        if (followed) {
            showFocusedState();
        } else {
            // Unfollowing hides the followed icon and cancels its timer, then shows the follow
            // button again.
            if (focusedIcon.getVisibility() == View.VISIBLE) {
                mainHandler.removeCallbacks(hideFocusedRunnable);
                focusedIcon.setVisibility(View.GONE);
            }
            focusButton.setVisibility(View.VISIBLE);
        }
        if (followed) {
            mainHandler.removeCallbacks(followRemindRunnable);  // followed from a card: no reminder to follow later
            updateFollowState(followed);
        }
    }

    public void onEventMainThread(EventOperateFocus eventOperateFocus) {
        // Events for other hosts are ignored. The comparison needs hostUuid to be non-null.
        if (hostUuid.equals(eventOperateFocus.getUuid())) {
            onFollowStateChanged(eventOperateFocus.isFocus());
        }
    }

    @Override
    protected void onOverlayShow(Animator animation) {
        infoLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onOverlayHide(Animator animation) {
        // Info comes back after the overlay only if no panel is open.
        if (!panelVisible) {
            infoLayout.setVisibility(View.VISIBLE);
        }
    }

    private void showFocusedState() {
        focusButton.setVisibility(View.GONE);
        focusedIcon.setVisibility(View.VISIBLE);
        // The timer restarts, so the icon stays 1.5 s after the last follow before it hides.
        mainHandler.removeCallbacks(hideFocusedRunnable);
        mainHandler.postDelayed(hideFocusedRunnable, 1500);
    }

    private Runnable hideFocusedRunnable = new Runnable() {
        @Override
        public void run() {
            focusedIcon.setVisibility(View.GONE);
        }
    };

    @Override
    protected void onSlideOut(Animation ao) {
        super.onSlideOut(ao);
        // The header runs the given animation, and its visibility is set to the end state right
        // away.
        headerLayout.startAnimation(ao);
        headerLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onSlideIn(Animation ai) {
        super.onSlideIn(ai);
        headerLayout.startAnimation(ai);
        headerLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdvertisingChanged(LiveAdvertisingInfo info) {
        super.onAdvertisingChanged(info);
        // The latest info is kept, and the popup is updated only if it already exists.
        advertisingInfo = info;
        if (advertisingPopup != null) {
            advertisingPopup.setData(advertisingInfo);
        }
    }

    @Override
    protected void onBannerAdvertising(LiveAdvertisingInfo info) {
        super.onBannerAdvertising(info);
    }

    // 一分钟后在消息列表中提醒关注主播
    private void scheduleFollowRemind() {
        // The runnable is created once and posted at most once per activity, because
        // followRemindScheduled is never cleared.
        if (!followRemindScheduled) {
            followRemindScheduled = true;
            if (followRemindRunnable == null) {
                followRemindRunnable = new Runnable() {
                    @Override
                    public void run() {
                        remindFollowEvent = new EventMsgRemindFollow();
                        addMsg(remindFollowEvent);
                    }
                };
            }
            mainHandler.postDelayed(followRemindRunnable, 60000L);
        }
    }

    private void updateFollowState(boolean followed) {
        // Redraws the whole message list, so the reminder shows its new follow state. Before the
        // reminder exists, nothing changes.
        if (remindFollowEvent != null) {
            remindFollowEvent.setFollow(followed);
            getMsgListAdapter().notifyDataSetChanged();
        }
    }

    @Override
    protected void onCallStarted() {
        Loger.i(TAG, "onPhoneCallOn: ");
        // A phone call leaves the call channel and pauses the player and a connected conference.
        CallChannelManager.getInstance().exitChannel(getHostUuid(), 0);
        if (videoView != null) {
            videoView.pause();
        }
        if (conferenceHelper != null && conferenceHelper.isConnected()) {
            conferenceHelper.pause();
        }
    }

    @Override
    protected void onCallEnded() {
        Loger.i(TAG, "onPhoneCallOff: ");
        // After the call, the channel is entered again with a new callback, the player is started,
        // and a connected conference resumes.
        CallChannelManager.getInstance().enterChannel(getHostUuid(), 0, new CallChannelCallback());
        if (videoView != null) {
            videoView.start();
        }
        if (conferenceHelper != null && conferenceHelper.isConnected()) {
            conferenceHelper.resume();
        }
    }

    public void onEventMainThread(EventUpdateFamily eventUpdateFamily) {
        // Only leaving the family clears the family icon and name. Other family updates leave them
        // as they are.
        if (eventUpdateFamily != null && eventUpdateFamily.isExit()) {
            familyIcon = null;
            familyName = null;
        }
    }

    /**
     * The blurred cover shown behind the finish layout.
     */
    private BlurDraweeView finishBackground;
    private View freeGiftLayout;
    private BaseDraweeView freeGiftImage;
    private boolean completed = false;
    private RelativeLayout headerLayout;
    private List<EventMsgDevoteInfo> devoteList = new ArrayList<>();

    @Override
    public void notifyProgressDetail(DownloadResourceCallback.EffectType type, int progress, int total, String url) {
        // The bar shows what is left: 30 of 120 done sets 1 - 30/120 = 0.75.
        inputLayout.setDownProgress(1.0F - progress * 1.0F / total);
        Loger.i(TAG, "onDownloadResourceProgress: " + progress * 1.0F / total);
    }

    @Override
    public void notifyProgress(int result, int total, DownloadResourceCallback.EffectType type, String url) {
        inputLayout.setDownProgressBarVisibility(View.GONE);
        // The new-resource marker shows only for a finished download with a non-zero total and a
        // result of 0.
        if (total != 0 && result == 0) {
            inputLayout.setImgNewResourceVisibility(View.VISIBLE);
        }
        Loger.i(TAG, "onDownloadResourceFinish: ");
    }

    @Override
    public void onDownloadSuccess(DownloadResourceCallback.EffectType type, String url) {

    }

    @Override
    public void onDownloadFailure(DownloadResourceCallback.EffectType type, String url) {
        // A failed download hides the progress bar without showing the new-resource marker.
        inputLayout.setDownProgressBarVisibility(View.GONE);
        Loger.i(TAG, "onDownloadResourceError: ");
    }

    @Override
    public void onItemClick(View view, int pos, EventMsgDevoteInfo info) {
        if (info != null) {
            // A regular devote entry opens that user's card. The "more" entry opens the full
            // devote dialog.
            if (!info.getInMore()) {
                LiveManagerDialog.showUser(this, hostUuid, info.getAccountUuid());
            } else {
                showDevoteDialog();
            }
        }
    }

    /**
     * True by default. showMobileDataDialogIfNeeded clears it, and a Wi-Fi network event, a
     * mobile-data confirmation or setPlayable(true) sets it again.
     */
    private boolean playable = true;

    /**
     * Set by stopVideo and cleared when a status "1" restarts. It also decides how PK events are
     * handled.
     */
    private boolean stopped = false;

    @Override
    protected String getHostAvatar() {
        return hostAvatarUrl;
    }

    @Override
    protected String getHostName() {
        return hostName;
    }

    /**
     * Starts from the room's live_status. Status "1" sets it, and stopVideo clears it.
     */
    private boolean hostLive;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoView != null) {
            videoView.stopPlayback();
        }
        // When the system destroys the room without finish, the channel is left here. After
        // finish, isFinishing is true and this is skipped.
        if (!isFinishing()) {
            CallChannelManager.getInstance().exitChannel(getHostUuid(), 0);
        }
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
            followRemindRunnable = null;
            pendingPlayRunnable = null;
        }
        // Detaching stops a ReconnectTask still queued on the video view from touching the
        // destroyed activity.
        if (reconnectTask != null) {
            reconnectTask.detach();
            reconnectTask = null;
        }
        if (moreMenu != null) {
            moreMenu.reset();
            moreMenu = null;
        }
        if (conferenceHelper != null) {
            if (conferenceHelper.isConnected()) {
                conferenceHelper.hangUp(getHostUuid());
            }
            conferenceHelper.disconnect();
            conferenceHelper.release();
            conferenceHelper = null;
        }
        if (agoraHelper != null) {
            agoraHelper.release();
            agoraHelper = null;
        }

        if (signInDialog != null) {
            signInDialog = null;
        }
    }

    /**
     * Set while a call screen is in front and cleared in onResume. reconnect() does nothing while
     * it is set.
     */
    private boolean inBackground;
    /**
     * Cleared when the viewer dismisses the ban dialog, which silences later ban statuses.
     */
    private boolean canShowBanDialog = true;

    /** The message list of a viewer starts at its newest message. */
    private void initRecyclerView() {
        // Scrolls only when the list already holds messages. An empty or null list is left as it
        // is.
        if (msgRecyclerView != null && msgList != null && !msgList.isEmpty()) {
            msgRecyclerView.scrollToPosition(msgList.size() - 1);
        }
    }

    /** The face effect resources are fetched; callback shows their progress in the input bar. */
    private void registerDownloadCallback(DownloadResourceCallback callback) {
        // A new face-effect helper is made for each registration, with this activity receiving its
        // progress.
        LiveFaceUHelper faceUHelper = new LiveFaceUHelper();
        faceUHelper.setDownloadCallback(callback);
        faceUHelper.downloadResources();
    }

    /**
     * Receives meeting loading data from the room response and tip text from showTip and
     * showTipFor.
     */
    private void showFaceVideoLoading(String url) {
        Log.i(TAG, "loadFaceVideoLoading: " + url);
        loadingView.loadFaceVideo(url);
    }

    public void showTip(String tip) {
        // Only one tip runs at a time. Tips that arrive during the window are dropped, not queued.
        if (!tipShowing) {
            tipShowing = true;
            // The stream stops without clearing hostLive, so the timer can bring it back.
            stopVideoForConference();
            showFaceVideoLoading(tip);
            showLoading();
            // After 10 s the flag clears and the stream reconnects, but only if the host is still
            // live and the stream playable.
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tipShowing = false;
                    reconnectIfNeeded();
                }
            }, 10_000);
        }
    }

    /**
     * Same as showTip with a caller-chosen window. The PK view uses 2 s when it hides.
     */
    public void showTipFor(String tip, long time) {
        if (!tipShowing) {
            tipShowing = true;
            stopVideoForConference();
            showFaceVideoLoading(tip);
            showLoading();
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tipShowing = false;
                    reconnectIfNeeded();
                }
            }, time);
        }
    }

    @Override
    public void onShowStateChanged(boolean visible) {
        super.onShowStateChanged(visible);
        // INVISIBLE keeps the input bar's space, so the layout does not jump while the panel is
        // shown.
        inputLayout.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);

        // The combo bag hides only when the panel is shown and the say-hi button exists and is
        // expanded. In every other case it shows.
        comboAwardLayout.setShowBag(!visible || null == sayHiButton || !sayHiButton.isExpanded());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // Request code 1 with an OK result follows the host once the viewer is logged in.
                if (resultCode == RESULT_OK && LoginUtils.isLoggedIn()) {
                    followHost();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean isPkInProgress() {
        // Reports a PK only for a loaded host-to-audience room. It is false before the first room
        // response.
        return roomInfo != null && roomInfo.isH2a();
    }

    @Override
    public void onEventMainThread(EventPkAgoraBean eventPkAgoraBean) {
        // Only PK-plus events are handled, and only they reach the base class.
        if (eventPkAgoraBean.isPkPlus()) {//连麦PK
            pkActive = false;
            // After the stream stopped, only a running PK is recorded, with its old state reset.
            // No session starts.
            if (stopped) {
                if (eventPkAgoraBean.isPking()) {
                    pkActive = true;
                    eventPkAgoraBean.setResetOldPk(true);
                    applyPkAgoraData(eventPkAgoraBean);
                }
            } else {
                // A live PK takes the screen from an Agora call, so the conference disconnects
                // first.
                if (isAgoraCalling()) {
                    conferenceHelper.disconnect();
                }
                // A running PK starts unless the helper is already in one. Without a PK, a plain
                // Agora session starts only when no helper exists.
                if (eventPkAgoraBean.isPking() && (agoraHelper == null || !agoraHelper.isPking())) {
                    startPkLive();
                } else if (agoraHelper == null) {
                    startAgoraLive();
                }
            }
            super.onEventMainThread(eventPkAgoraBean);
        }
    }

    @Override
    public void onEventMainThread(EventPkAgoraMatchBean eventMatch) {
        super.onEventMainThread(eventMatch);
        if (!eventMatch.isPkPlus()) {

        }
    }

    /**
     * False while no helper exists, which is the case before the first Agora start and after each
     * release.
     */
    public boolean isAgoraPlaying() {
        return agoraHelper != null && agoraHelper.isPlaying();
    }

    private AgoraHelper getPkAgoraHelper() {
        if (agoraHelper == null) {
            // Creation is checked again under the AgoraHelperLock class monitor, so two callers
            // cannot both create a helper.
            synchronized (AgoraHelperLock.class) {
                if (agoraHelper == null) {
                    agoraHelper = new AgoraHelper(WatchLiveActivity.this);
                    // Channel info and the channel key come from pkInfo. Without it, the helper
                    // gets neither.
                    if (pkInfo != null) {
                        agoraHelper.setChannelInfo(pkInfo);
                    }
                    // The app key belongs to the Agora engine itself; the channel key comes with the room.
                    agoraHelper.setKeys(null, pkInfo != null ? pkInfo.getChannelKey() : null);
                    agoraHelper.setStateListener(new AgoraHelper.AgoraStateListener() {
                        @Override
                        public void onJoinChannel(boolean success) {

                        }

                        // The first Agora frame hides the loading view. In the "dev" environment
                        // the diff icon turns red to mark the Agora path.
                        @Override
                        public void onFirstFrame(boolean success) {
                            hideLoading();
                            if (("dev").equals(ScreenHelper.getInstance().getEnv())) {
                                playDiffIcon.setBackgroundColor(getResources().getColor(R.color.red));
                            }
                        }
                    });
                    if (pkAgoraView != null) {
                        pkAgoraView.setOnLiveRankVisibleListener(new LiveRankBaseLayout.VisibleListener() {
                            @Override
                            public void onVisibleChanged(boolean visible) {
                                // When the PK view hides, the helper is released and dropped, and
                                // a 2 s tip then brings back the RTMP stream if the host is live
                                // and the stream playable.
                                if (!visible) {
                                    if (agoraHelper != null) {
                                        agoraHelper.release();
                                    }
                                    agoraHelper = null;
                                    showTipFor("别担心，主播马上回来", 2_000L);
                                }
                                // The room's PK-plus status follows the view: "1" when shown, "0"
                                // when hidden.
                                if (roomInfo != null) {
                                    roomInfo.setPkPlusStatus(visible ? "1" : "0");
                                }
                            }
                        });
                        pkAgoraView.setOnLivePkAgoraListener(new LivePkAgoraView.PkAgoraListener() {
                            @Override
                            public void onPkAgoraStart() {
                                // getPkAgoraHelper returns the existing helper here, because the
                                // field is non-null.
                                if (agoraHelper != null) {
                                    getPkAgoraHelper().onPkStart();
                                }
                            }
                        });
                    }
                }
            }
        }
        return agoraHelper;
    }

    private void startAgoraLive() {
        if (pkInfo != null) {
            playDiffIcon.setBackgroundColor(Color.TRANSPARENT);
            // Unplayable streams, such as mobile data not yet confirmed, start nothing. Otherwise
            // the player surface is cleared and the Agora session starts.
            if (playable) {
                Log.i(TAG, "startAgoraLive: ");
                stopVideoForConference();
                showLoading();
                getPkAgoraHelper().start();
            }
        }
    }

    /**
     * Set while a START_PK request is in flight and cleared on both outcomes, so repeated triggers
     * send one request.
     */
    private boolean pkRequesting;

    private void startPkAgoraLive(RoomPkInfo info) {
        // The guard checks the room's pkInfo, not the info passed in, which becomes the PK to
        // start.
        if (this.pkInfo != null) {
            playDiffIcon.setBackgroundColor(Color.TRANSPARENT);
            if (playable) {
                Log.i(TAG, "startPkAgoraLive: ");
                stopVideoForConference();
                showLoading();
                getPkAgoraHelper().startPking(info);
            }
        }
    }

    private void startPkLive() {
        if (pkInfo != null) {
            playDiffIcon.setBackgroundColor(Color.TRANSPARENT);
            // A second trigger while a request is pending, or while the stream is unplayable, does
            // nothing.
            if (playable && !pkRequesting) {
                pkRequesting = true;
                OkHttpUtils.get(ApiUrls4.START_PK)
                        .params("ticket_id", AccountHelper.getInstance().getTicketId())
                        .params("host_uuid", getHostUuid())
                        .requestMode(RequestMode.REQUEST_NETWORK_ONLY)
                        .execute(new SimpleGsonCallback<RoomPkInfo>() {
                            @Override
                            public void onSuccess(boolean isCache, RoomPkInfo data, IResponseInfo responseInfo) {
                                pkRequesting = false;
                                // No PK data means the host is not fighting, so the plain Agora
                                // session starts instead.
                                if (data == null) {
                                    startAgoraLive();
                                } else if (agoraHelper == null) {
                                    startPkAgoraLive(data);
                                } else {
                                    Log.i(TAG, "getPkAgoraHelper().startPking: ");
                                    getPkAgoraHelper().startPking(data);
                                }
                            }

                            @Override
                            public void onFailure(boolean isCache, IResponseInfo responseInfo) {
                                pkRequesting = false;
                            }
                        });
            }
        }
    }

}
