/*
 * Runs the shared screen of a live room for both the host and the audience. onCreate builds the
 * base layout and creates the chat, gift, cheer and into-room helpers, then registers for
 * EventBus; a subclass's call to setContentView inflates its layout into contentFrame and then
 * runs initLiveViews and initLiveHelpers, so that call has to come after onCreate. Room events
 * arrive through the onEventMainThread overloads and go to one of several places: the throttled
 * message list (addMsg), a rank layout (showRankLayout), a danmaku layer, or the effect queue of
 * LiveEffectHelper. Lifecycle methods pause and resume the helpers and the one-minute
 * watch-duration timer, and finish and onDestroy both release resources.
 */
package com.veltavio.zenraren.live.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.GsonCallBack;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.okhttp.request.PostRequest;
import cn.evterix.lib.okhttp.utils.Loger;
import cn.evterix.lib.okhttp.utils.StringUtils;
import cn.evterix.library.widget.fresco.BaseDraweeView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.aiyaapp.aiya.render.AiyaMutilEffectView;
import com.blankj.utilcode.util.KeyboardUtils;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.zenraren.base.activity.BaseBlankActivity;
import com.veltavio.zenraren.common.api.ApiUrls4;
import com.veltavio.zenraren.common.bean.live.LiveAdvertisingInfo;
import com.veltavio.zenraren.common.bean.live.LiveGiftInfo;
import com.veltavio.zenraren.common.bean.live.LiveGiftPropItemBean;
import com.veltavio.zenraren.common.bean.live.LiveGiftSendResultBean;
import com.veltavio.zenraren.common.bean.live.LiveInstantMessageInfo;
import com.veltavio.zenraren.common.bean.live.LivePropInfo;
import com.veltavio.zenraren.common.callback.DownloadResourceCallback;
import com.veltavio.zenraren.common.event.EventAccountLogin;
import com.veltavio.base.http.EventHttpErrorDialog;
import com.veltavio.zenraren.common.event.EventXjbLoginForLive;
import com.veltavio.zenraren.common.event.live.EventActivityDanma;
import com.veltavio.zenraren.common.event.live.EventActivityGlobalBroadCast;
import com.veltavio.zenraren.common.event.live.EventActivityGlobalDanma;
import com.veltavio.zenraren.common.event.live.EventMsgAdmin;
import com.veltavio.zenraren.common.event.live.EventMsgAllRoomGift;
import com.veltavio.zenraren.common.event.live.EventMsgAllRoomLevelUp;
import com.veltavio.zenraren.common.event.live.EventMsgBase;
import com.veltavio.zenraren.common.event.live.EventMsgChat;
import com.veltavio.zenraren.common.event.live.EventMsgCheer;
import com.veltavio.zenraren.common.event.live.EventMsgChestLottery;
import com.veltavio.zenraren.common.event.live.EventMsgChestResultBean;
import com.veltavio.zenraren.common.event.live.EventMsgDan;
import com.veltavio.zenraren.common.event.live.EventMsgDeliverDoor;
import com.veltavio.zenraren.common.event.live.EventMsgEggWorld;
import com.veltavio.zenraren.common.event.live.EventMsgFollowed;
import com.veltavio.zenraren.common.event.live.EventMsgGift;
import com.veltavio.zenraren.common.event.live.EventMsgIntoRoom;
import com.veltavio.zenraren.common.event.live.EventMsgJin;
import com.veltavio.zenraren.common.event.live.EventMsgJoinFamily;
import com.veltavio.zenraren.common.event.live.EventMsgLuckyMoney;
import com.veltavio.zenraren.common.event.live.EventMsgPropSend;
import com.veltavio.zenraren.common.event.live.EventMsgPropUse;
import com.veltavio.zenraren.common.event.live.EventMsgRedPacketInfo;
import com.veltavio.zenraren.common.event.live.EventMsgRemindGlobalMute;
import com.veltavio.zenraren.common.event.live.EventMsgRoomInfo;
import com.veltavio.zenraren.common.event.live.EventMsgSystemBroadcast;
import com.veltavio.zenraren.common.event.live.EventMsgTaskRedPoint;
import com.veltavio.zenraren.common.event.live.EventMsgWealthLevelUp;
import com.veltavio.zenraren.common.event.live.EventMsgWorld;
import com.veltavio.zenraren.common.event.live.EventWorldBroadCast;
import com.veltavio.zenraren.common.event.live.LiveBananaEndInfo;
import com.veltavio.zenraren.common.manager.FollowManager;
import com.veltavio.zenraren.common.helper.AccountHelper;
import com.veltavio.zenraren.common.helper.AnalyticsHelper;
import com.veltavio.zenraren.common.helper.LiveSessionHelper;
import com.veltavio.zenraren.common.helper.ScreenHelper;
import com.veltavio.zenraren.common.http.ApiErrorInfo;
import com.veltavio.zenraren.common.callback.FollowCallback;
import com.veltavio.zenraren.common.live4chat.LiveChatCallbacks;
import com.veltavio.zenraren.common.live4chat.LiveMsgListAdapter;
import com.veltavio.zenraren.common.live4chat.helper.EggEffectHelper;
import com.veltavio.zenraren.common.live4chat.helper.GiftCache;
import com.veltavio.zenraren.common.live4chat.helper.GiftHelper;
import com.veltavio.zenraren.common.live4chat.helper.GiftSender;
import com.veltavio.zenraren.common.live4chat.helper.GiftSenderListener;
import com.veltavio.zenraren.common.live4chat.helper.Live4ChatHelper;
import com.veltavio.zenraren.common.live4chat.helper.UserInfoCache;
import com.veltavio.zenraren.common.live4chat.listener.LiveGiftPresenter;
import com.veltavio.zenraren.common.live4chat.listener.MessageDispatcher;
import com.veltavio.zenraren.common.live4chat.listener.TradeListener;
import com.veltavio.zenraren.common.live4chat.helper.LiveChatHelper;
import com.veltavio.zenraren.common.live4chat.color.LiveViewHelper;
import com.veltavio.zenraren.common.live4chat.view.LiveEggEffectView;
import com.veltavio.zenraren.common.utils.ActionRouter;
import com.veltavio.zenraren.common.utils.DensityUtils;
import com.veltavio.zenraren.common.utils.DialogUtils;
import com.veltavio.zenraren.common.utils.EventBusUtils;
import com.veltavio.zenraren.common.utils.EventTracker;
import com.veltavio.zenraren.common.utils.HttpErrorDialogUtils;
import com.veltavio.zenraren.common.utils.LoginUtils;
import com.veltavio.zenraren.common.utils.NetworkUtils;
import com.veltavio.zenraren.common.utils.ToastUtils2;
import com.veltavio.zenraren.live.R;
import com.veltavio.zenraren.live.agore.AgoraHelper;
import com.veltavio.zenraren.live.agore.LiveAgoraH2aView;
import com.veltavio.zenraren.live.agore.LiveAgoraH2hView;
import com.veltavio.zenraren.live.helper.CheerHelper;
import com.veltavio.zenraren.live.helper.LiveDriveCarInfoView;
import com.veltavio.zenraren.live.helper.LiveDriveView;
import com.veltavio.zenraren.live.helper.LiveEffectHelper;
import com.veltavio.zenraren.live.helper.LiveIntoRoomHelper;
import com.veltavio.zenraren.live.helper.LiveTaskHelper;
import com.veltavio.zenraren.live.helper.PropLivingHelper;
import com.veltavio.zenraren.live.helper.WealthHelper;
import com.veltavio.zenraren.live.helper.prop.LivePropManager;
import com.veltavio.zenraren.live.helper.prop.request.PropRequests;
import com.veltavio.zenraren.live.helper.prop.view.PropPanelView;
import com.veltavio.zenraren.live.model.EventZombieRankBean;
import com.veltavio.zenraren.live.model.EventZombieResultBean;
import com.veltavio.zenraren.live.model.GiftComboInfo;
import com.veltavio.zenraren.live.model.LiveAgoraHostInfoBean;
import com.veltavio.zenraren.live.model.LiveHornNumInfo;
import com.veltavio.zenraren.live.model.LivePropLivingInfo;
import com.veltavio.zenraren.live.model.LiveTaskDurationBean;
import com.veltavio.zenraren.live.model.event.EventFrogInfoBean;
import com.veltavio.zenraren.live.model.event.EventFrogNoticeBean;
import com.veltavio.zenraren.live.model.event.EventLuckyWheelNoticeBean;
import com.veltavio.zenraren.live.model.event.EventMonsterBean;
import com.veltavio.zenraren.live.model.event.EventMsgAgoraMeeting;
import com.veltavio.zenraren.live.model.event.EventMsgDevoteInfo;
import com.veltavio.zenraren.live.model.event.EventMsgFacilities;
import com.veltavio.zenraren.live.model.event.EventMsgMeeting;
import com.veltavio.zenraren.common.event.EventNetChangeInfo;
import com.veltavio.zenraren.live.model.event.EventOpenRedPacket;
import com.veltavio.zenraren.live.model.event.EventPkAgoraBean;
import com.veltavio.zenraren.live.model.event.EventPkAgoraMatchBean;
import com.veltavio.zenraren.live.model.event.EventPkAgoraResultBean;
import com.veltavio.zenraren.live.model.event.EventPkAgoreByeBean;
import com.veltavio.zenraren.live.model.event.EventPkMatchBean;
import com.veltavio.zenraren.live.model.event.EventPkRankBean;
import com.veltavio.zenraren.live.model.event.EventPkResultBean;
import com.veltavio.zenraren.live.model.event.EventQANoticeBean;
import com.veltavio.zenraren.live.model.event.EventQARankBean;
import com.veltavio.zenraren.live.model.event.EventValentineBean;
import com.veltavio.zenraren.live.model.event.EventWordRedPacketSendNotice;
import com.veltavio.zenraren.live.model.prop.LivePropNumInfo;
import com.veltavio.zenraren.live.view.AdvertisingDialog;
import com.veltavio.zenraren.live.view.BananaDialog;
import com.veltavio.zenraren.live.view.GuardDialog;
import com.veltavio.zenraren.live.view.LiveBananaTurnView;
import com.veltavio.zenraren.live.view.LiveBananaTurnView2;
import com.veltavio.zenraren.live.view.LiveChestBananaView;
import com.veltavio.zenraren.live.view.LiveChestDetailsDialog;
import com.veltavio.zenraren.live.view.LiveChestPirateView;
import com.veltavio.zenraren.live.view.LiveGiftListDialogFragment;
import com.veltavio.zenraren.live.view.LiveInputLayout;
import com.veltavio.zenraren.live.view.LiveHostInfoView;
import com.veltavio.zenraren.live.view.LiveLuckyWheelSmallView;
import com.veltavio.zenraren.live.view.LiveManagerDialog;
import com.veltavio.zenraren.live.view.LiveQATopicPopView;
import com.veltavio.zenraren.live.view.LiveRankBaseLayout;
import com.veltavio.zenraren.live.view.LiveRedPacketStateView;
import com.veltavio.zenraren.live.view.LiveRoomStatusLayout;
import com.veltavio.zenraren.live.view.LiveSwitchMsgTypeView;
import com.veltavio.zenraren.live.view.LiveTaskDialogFragment;
import com.veltavio.zenraren.live.view.LiveValentineView;
import com.veltavio.zenraren.live.view.QaResultDialog;
import com.veltavio.zenraren.live.view.QaStateManager;
import com.veltavio.zenraren.live.view.RedPacketDialog;
import com.veltavio.zenraren.live.view.danmaku.DanmakuHelper;
import com.veltavio.zenraren.live.view.danmaku.DanmakuLayout;
import com.veltavio.zenraren.live.view.danmaku.UserCardHelper;
import com.veltavio.zenraren.live.view.egg.EggCacheStuffer;
import com.veltavio.zenraren.live.view.rank.LiveFrogRankView;
import com.veltavio.zenraren.live.view.rank.LiveMonsterRankView;
import com.veltavio.zenraren.live.view.rank.LivePkAgoraView;
import com.veltavio.zenraren.live.view.rank.LivePkRankView;
import com.veltavio.zenraren.live.view.rank.LiveQARankView;
import com.veltavio.zenraren.live.view.rank.LiveZombieRankView;
import com.veltavio.zenraren.live.widget.BaseLiveLayout;
import com.veltavio.zenraren.live.widget.LiveLoadingView;
import com.veltavio.zenraren.live.widget.cheerView.CheerView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import master.flame.danmaku.controller.IDanmakuView;

/**
 * Abstract base for live room screens. Subclasses supply isHost, refreshRoomInfo, the phone-call
 * hooks and the mobile-data hooks, and may override the empty protected hooks such as onSlideIn,
 * onMeetingAccept or getHostName. Many of its listener interfaces are fed by helpers that are
 * handed this activity in onCreate and initLiveHelpers.
 */
@Instrumented
public abstract class BaseLiveActivity
		   extends BaseBlankActivity
		   implements View.OnClickListener, DownloadResourceCallback, LiveMsgListAdapter.MsgActionListener,
					  LiveChatCallbacks.ChatStateListener, LiveChatCallbacks.ChatEventCallback,
					  MessageDispatcher, TradeListener, GiftHelper.GiftListener,
					  LiveEffectHelper.EffectListener, CheerHelper.CheerListener, LiveInputLayout.OnInputClickListener,
					  LiveRoomStatusLayout.RoomStatusListener, LiveRoomStatusLayout.RedPacketStatusListener,
					  BaseLiveLayout.KeyboardVisibilityListener {

	private static final String TAG = "BaseLiveActivity";
	// config
	private static final long WATCH_LIVE_DURATION_MAX_DEFAULT = 60 * 60 * 24; // 24 hours
	/**
	 * Upper bound on entries kept in msgList; trimMsgList drops the oldest entries beyond it, but
	 * only while the reader is at the bottom of the list.
	 */
	private static final int TEXT_MAX_LENGTH = 300;
	/**
	 * Window in milliseconds that addMsg uses to merge list refreshes: messages closer together
	 * than this share one notifyDataSetChanged.
	 */
	private static final int NEW_MSG_LOOP_DELAY = 100;

	/**
	 * Static width for the danmaku lane, set in initLiveViews from the screen height minus 330dp
	 * and reset to 0 in onDestroy.
	 */
	private static float danmakuWidth;
	/**
	 * Static list shared by every instance and by getMsgList(). setContentView clears the previous
	 * list and replaces it, and finish nulls it when the list is idle, so a later screen starts
	 * empty.
	 */
	protected static List<EventMsgBase> msgList;
	/**
	 * Static flag set once an advertising dialog has been shown; while it is true,
	 * loadAdvertisingImage returns at once, so at most one such dialog shows per process unless
	 * the flag is reset elsewhere.
	 */
	public static boolean adShown = false;

	// system
	private Handler mainHandler = new Handler();
	/**
	 * List of room messages, found in the subclass layout inside setContentView; null until then.
	 */
	protected RecyclerView msgRecyclerView;

	private AccountHelper accountHelper;
	/**
	 * Built lazily by showMobileDataDialog and reused, so the same dialog instance is reshown on
	 * later network changes.
	 */
	private MaterialDialog mobileDataDialog;
	/**
	 * Cleared when the user taps continue in the mobile-data dialog; after that, network change
	 * events no longer bring the dialog back.
	 */
	private boolean mobileDataWarnEnabled = true;
	// while set, new messages are inserted above the last one so it stays at the bottom
	private boolean suppressPush = false;

	/**
	 * Container that the overridden setContentView inflates subclass layouts into;
	 * PropLivingHelper also draws into it.
	 */
	private FrameLayout contentFrame;
	/**
	 * Root view of the base layout; it takes clicks (which hide the cheer view) and keyboard
	 * visibility callbacks, and gets the fling touch listener from enableSlideGesture.
	 */
	private BaseLiveLayout liveContentLayout;
	private FrameLayout rootContent;
	/**
	 * Full-size layer added over android.R.id.content in onCreate, beneath effectContainer and
	 * qaTopicContainer, which are added after it.
	 */
	private FrameLayout overlayFrame;
	/**
	 * Full-size layer handed to LiveEffectHelper for full-screen effects.
	 */
	private FrameLayout effectContainer;
	/**
	 * Room content that a right fling animates out and a left fling brings back.
	 */
	private RelativeLayout liveBaseContent;
	private GestureDetector gestureDetector;
	/**
	 * Smallest horizontal fling distance in pixels, taken from ViewConfiguration in onCreate.
	 */
	private int touchSlop;
	/**
	 * Optional header supplied by the subclass; it slides up by the status bar height while the
	 * keyboard is open and can be shown or hidden through setHeaderVisible.
	 */
	private View headerView;
	/**
	 * True while a right fling has hidden the room content; while set, the new-message button
	 * stays hidden and gift, effect and cheer playback stay paused.
	 */
	private boolean sideHidden = false;

	/**
	 * Wraps the main danmaku view; released and set to null in both finish and onDestroy, and
	 * callers that run late null-check it.
	 */
	private DanmakuHelper danmakuController;
	private IDanmakuView danmakuView;
	protected DanmakuLayout eggDanmakuLayout;
	protected LiveLoadingView loadingView;

	/**
	 * Starts with stackFromEnd so that a few messages sit at the bottom; addMsg turns stacking off
	 * once the list fills the screen.
	 */
	protected LinearLayoutManager msgLayoutManager;

	private TextView hostIdView;
	/**
	 * Shows the host's name and sex, filled by setHostInfo.
	 */
	protected LiveHostInfoView hostInfoView;
	/** "1" once the screen has run all of its set-up. */
	protected String statusFlag;
	/**
	 * Created lazily on the first tap of a banana result message and reused after that.
	 */
	private BananaDialog bananaDialog;
	private LiveRedPacketStateView redPacketStateView;

	// listener
	private LiveRoomStatusLayout roomStatusLayout;

	// host
	private String hostUuid;
	/**
	 * Adapter over msgList; created in setContentView.
	 */
	protected LiveMsgListAdapter msgListAdapter;
	/**
	 * Chat and prop gateway shared by the input bar, the gift dialog and the horn requests; it
	 * also holds the gift and prop maps used to decorate incoming gifts.
	 */
	protected LiveChatCallbacks liveChatCallbacks;

	private WealthHelper wealthHelper;
	/**
	 * Wealth level as a string; refreshed from AnalyticsHelper before each local message is built,
	 * and overwritten by level-up or into-room events for this user.
	 */
	private String wealthLevel;
	/**
	 * Starts as "3" and is replaced by the non-empty role type of this user's own gift, dan and
	 * chat messages; it is copied into locally built messages.
	 */
	protected String roleType = "3";
	/**
	 * activityTitle, familyIcon, familyName and bubbleUrl are copied from this user's own incoming
	 * messages and stamped onto the messages this screen builds locally.
	 */
	protected String activityTitle;
	protected String familyIcon; // family
	protected String familyName;
	protected String bubbleUrl;

	// input
	protected LiveInputLayout inputLayout;

	// adv
	protected BaseDraweeView advertisingView;
	/**
	 * Bar that holds the egg game's world danmaku; visible while that danmaku has entities flying.
	 */
	protected LinearLayout eggWorldMsgLayout;
	/**
	 * Tracks whether onAdvertisingChanged last made the advertising view visible.
	 */
	private boolean advertisingShown;
	/**
	 * Last advertising event of type "1"; a tap on the advertising view routes to its relation.
	 */
	protected LiveAdvertisingInfo advertisingInfo;
	/**
	 * Pending Fresco fetch started by loadAdvertisingImage; closed in releaseResources.
	 */
	private com.facebook.datasource.DataSource<com.facebook.common.references.CloseableReference<CloseableImage>> imageDataSource;

	// cheer
	private CheerView cheerView;
	/**
	 * Plays small and big cheers in cheerView; created in initCheerHelper from the overridden
	 * setContentView.
	 */
	private CheerHelper cheerHelper;
	/**
	 * Cheer total of the previous room info event; 0 means no event has arrived yet, so no delta
	 * is computed.
	 */
	private int lastCheerTotal;
	/**
	 * Small cheers played locally since the last room info event, reported through
	 * onCheerCountChanged.
	 */
	private int smallCheerCount;
	/**
	 * Big cheer events received since the last room info event; each one counts as 5 cheers when
	 * the delta is worked out.
	 */
	private int bigCheerCount;
	/**
	 * Big cheers this user already played locally; the same number of incoming big cheer events
	 * are then consumed without replaying.
	 */
	private int pendingBigCheers;
	// new message
	private ImageView newMessageView;
	/**
	 * Set when a message arrives while the reader is scrolled away; cleared once the list returns
	 * to the bottom.
	 */
	private boolean hasNewMessage;
	/**
	 * Lets showRestDialog show only once; the method clears it, and nothing in this class sets it
	 * back.
	 */
	protected boolean canShowDialog = true;
	private Dialog commonDialog;
	/**
	 * Body text of the mobile-data dialog, chosen by role in onCreate; continueText is its
	 * positive button.
	 */
	private String hostMobileWarnText;
	private String continueText;

	private DanmakuLayout superGiftDanmaku;
	/**
	 * Shows living-prop banners over contentFrame; created in initLiveHelpers.
	 */
	private PropLivingHelper propLivingHelper;
	private PropPanelView propPanelView;
	private TelephonyManager telephonyManager;
	/**
	 * Phone call listener registered by registerPhoneListener and removed in releaseResources.
	 */
	private CallStateListener phoneListener;

	// gift
	protected LiveGiftListDialogFragment giftDialog;
	/**
	 * Task dialog; created in initLiveHelpers or showTaskDialog unless initFragment already
	 * restored one. It also owns the watch-duration record.
	 */
	LiveTaskDialogFragment taskDialog = null;
	/**
	 * Despite its name, a GiftSender: it queues and animates gifts and is paused while the side is
	 * hidden or the keyboard is open.
	 */
	private GiftSender giftHelper;
	private HashMap<String, GiftComboInfo> giftComboMap = new HashMap<>();
	private HashMap<String, GiftComboInfo> propComboMap = new HashMap<>();
	/**
	 * RecyclerView.SCROLL_STATE_IDLE while the reader is at the bottom, SCROLL_STATE_DRAGGING once
	 * they have scrolled away; MsgScrollListener sets it, and addMsg and trimMsgList read it.
	 */
	private int msgListScrollMode;
	/**
	 * Refresh task of addMsg, created once and reposted to merge bursts of messages.
	 */
	private Runnable addMsgRunnable;
	/**
	 * Time of the last immediate refresh post in addMsg, used against NEW_MSG_LOOP_DELAY.
	 */
	private long lastAddMsgTime;
	/**
	 * Result of the last giftHelper.handleGift call; an egg effect plays only when it is true.
	 */
	private boolean giftHandled = false;

	// gift anim
	LinearLayout giftDisplayLayout;
	/**
	 * Layout for advertising gifts, returned to the gift helpers through getAdGiftLayout.
	 */
	protected RelativeLayout adGiftLayout;
	// tip
	private TextView toastView;
	/**
	 * Pending task that hides toastView; showToast removes it before posting a new one, so only
	 * the newest duration applies.
	 */
	private Runnable toastClearTask;
	/**
	 * Time of the last message canSendMessage accepted.
	 */
	private long lastWarnTime;
	// chest
	private LiveChestPirateView pirateChestView;
	private LiveBananaTurnView2 pirateTurnView;
	private LiveChestDetailsDialog chestDetailsDialog;
	private LiveChestBananaView chestBananaView;
	private LiveBananaTurnView bananaTurnView;

	/**
	 * Shows into-room banners and drive animations for users whose into-room event has userType 1;
	 * set to null in finish.
	 */
	LiveIntoRoomHelper liveIntoRoomHelper;
	private TextView intoRoomGeneralView;
	private LiveDriveView driveView;
	private LiveDriveCarInfoView driveCarInfoView;

	// watch duration
	private LiveTaskDurationBean watchDuration;
	/**
	 * One-minute watch-duration tick, posted on mainHandler; set to null once the maximum is
	 * reached.
	 */
	private Runnable watchDurationTask;
	/**
	 * Limit of watch time in seconds; checkMaxWatchDuration sets it from minutes, and -1 turns the
	 * timer off.
	 */
	private long maxWatchDuration = WATCH_LIVE_DURATION_MAX_DEFAULT;

	// life cycle
	protected boolean stopped;
	/**
	 * onResume does its work only while this is true; onPause sets it back to true, so a subclass
	 * can clear it to skip a single resume.
	 */
	protected boolean resumeReady = true;
	/**
	 * False between onPause and onResume; network changes show the mobile-data dialog only while
	 * it is true.
	 */
	private boolean resumed = true;
	private boolean loaded = false;
	/**
	 * Keyboard state from the previous callback, so that handleKeyboardVisibilityChange animates
	 * only on a real change.
	 */
	private boolean keyboardVisible;
	/**
	 * Set by onShowStateChanged while a bottom panel is open; while set, the new-message button is
	 * not shown.
	 */
	protected boolean panelVisible = false;

	// effect
	private AiyaMutilEffectView effectView;
	/**
	 * Frame of the main host's video during a co-host call, returned by getHeaderFrame.
	 */
	protected FrameLayout agoraMainHostFrame;
	protected FrameLayout pkAgoraMatchFrame;
	/**
	 * Created lazily by getAgoraHelper; isAgoraCalling does not create it.
	 */
	protected AgoraHelper agoraHelper;
	/** While set, the back key does nothing. */
	protected boolean backLocked;
	/** The co-hosting call of the room, made when the room first needs it. */
	protected com.veltavio.zenraren.live.agore.LiveConferenceHelper conferenceHelper;
	private LiveAgoraH2aView agoraH2aView;
	protected LinearLayout h2hFocusLayout;
	private TextView h2hNameView;
	private TextView h2hFocusView;
	/**
	 * Time of the last into-room message kept by insertMsg; used to drop or merge bursts of
	 * entries.
	 */
	long lastIntoRoomTime;
	/**
	 * insertIndex and prevIndex are scratch positions of insertMsg for the slot of the new
	 * into-room entry and of the entry before it.
	 */
	int insertIndex;
	int prevIndex;
	private LiveMonsterRankView monsterRankView;
	private LiveZombieRankView zombieRankView;
	private LivePkRankView pkRankView;
	private FrameLayout qaTopicContainer;
	private LiveQARankView qaRankView;
	protected LivePkAgoraView pkAgoraView;
	private LiveValentineView valentineView;
	private String relation;
	private LiveEffectHelper liveEffectHelper;
	private EggEffectHelper eggEffectHelper;
	private LiveEggEffectView eggEffectView;
	private BaseDraweeView travelStationPic;
	private LiveLuckyWheelSmallView luckyWheelView;
	protected LiveFrogRankView frogRankView;
	/**
	 * Last co-host meeting event; isAgoraAccepted reads it.
	 */
	private EventMsgAgoraMeeting currentAgoraMeeting;

	/**
	 * Rank layout chosen by the last showRankLayout call; keyboard animations, full-screen flings
	 * and the advertising visibility depend on it.
	 */
	protected LiveRankBaseLayout currentRankLayout;
	/**
	 * Created once and shared by later rank layouts; it moves roomStatusLayout when a rank layout
	 * asks for space.
	 */
	private LiveRankBaseLayout.OffsetGuardListener rankOffsetListener;
	/**
	 * Effect now playing according to onEffectStart and onEffectEnd; isEffectPlaying compares its
	 * id.
	 */
	private LiveEffectHelper.EffectRequest currentEffect;

	// zombie view
	private ImageView failedCrowView;
	private View punishView;
	private ImageView punishLineView;
	private ImageView punishCobwebView;
	private BaseDraweeView punishFailedPic;
	/**
	 * Delayed task that queues effect_00010 after a zombie result's countdown; created once and
	 * reposted.
	 */
	private Runnable zombieApproachTask;
	/**
	 * Crow flight of the punish view, created once in setPunishVisible; its end listener restarts
	 * it after a ten-second delay.
	 */
	private ObjectAnimator crowAnimator;
	private AnimatorListenerAdapter crowAnimListener;
	/**
	 * Guards setPunishVisible so that a second show does not restart the views and animation.
	 */
	private boolean punishShowing;

	private LiveQATopicPopView qaTopicPop;
	private QaResultDialog qaResultDialog;
	/**
	 * Question number from the last host QA rank event.
	 */
	private String currentNum;

	/**
	 * Feeds touches of liveContentLayout to the gesture detector; installed only when
	 * enableSlideGesture is called.
	 */
	private View.OnTouchListener touchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return gestureDetector.onTouchEvent(event);
		}
	};

	// swipe right hides the room content, swipe left brings it back
	private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
		// Slide animations are loaded on the first fling in each direction and reused after that.
		private Animation showAnimation;
		private Animation hideAnimation;

		@Override
		public boolean onDown(MotionEvent e) {
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {
		}

		// Tells horizontal flings apart: a rightward one hides the room content and pauses
		// playback, a leftward one restores it. Each branch acts only if the side is in the
		// opposite state, so repeated flings in one direction do nothing.
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// The detector can report a fling without its down event; there is then no start point
			// to measure from.
			if (e1 == null || e2 == null) {
				return false;
			}

			// Fling vector in pixels, from the down point to the up point.
			int dx = (int) (e2.getX() - e1.getX());
			int dy = (int) (e2.getY() - e1.getY());
			int absX = Math.abs(dx);
			int absY = Math.abs(dy);
			// Rightward fling, longer than touchSlop and more horizontal than vertical. For
			// example, with touchSlop 24, dx 120 and dy -40 hide the side, while dx 120 and dy 150
			// do nothing.
			if (absX > touchSlop && dx > 0 && absX > absY) {
				Loger.i(TAG, "onFling() -->");
				if (!sideHidden) {
					if (hideAnimation == null) {
						hideAnimation = AnimationUtils.loadAnimation(BaseLiveActivity.this, R.anim.out_to_right);
					}
					// An active rank layout that allows it goes full screen while the side is
					// hidden, and its scenery picture slides out with the content.
					if (travelStationPic != null && currentRankLayout != null
							&& currentRankLayout.isActive() && currentRankLayout.canFullScreen()) {
						if (currentRankLayout.hasSceneryView()) {
							travelStationPic.startAnimation(hideAnimation);
							travelStationPic.setVisibility(View.INVISIBLE);
						}
						currentRankLayout.setFullScreen(true);
					}
					liveBaseContent.startAnimation(hideAnimation);
					liveBaseContent.setVisibility(View.INVISIBLE);
					sideHidden = true;
					// Gifts, effects and cheers stop while the content is hidden; queued cheers
					// are dropped rather than shown later.
					giftHelper.pause();
					liveEffectHelper.pause();
					cheerView.getCheerList().clear();
					cheerHelper.pause();
					onSlideOut(hideAnimation);
				}
			} else if (absX > touchSlop && dx < 0 && absX > absY) {
				Loger.i(TAG, "onFling() <--");
				if (sideHidden) {
					if (showAnimation == null) {
						showAnimation = AnimationUtils.loadAnimation(BaseLiveActivity.this, R.anim.in_from_right);
					}
					if (travelStationPic != null && currentRankLayout != null
							&& currentRankLayout.isActive() && currentRankLayout.canFullScreen()) {
						if (currentRankLayout.hasSceneryView()) {
							travelStationPic.startAnimation(showAnimation);
							travelStationPic.setVisibility(View.VISIBLE);
						}
						currentRankLayout.setFullScreen(false);
					}
					liveBaseContent.startAnimation(showAnimation);
					liveBaseContent.setVisibility(View.VISIBLE);
					sideHidden = false;
					giftHelper.resume();
					liveEffectHelper.resume();
					cheerHelper.resume();
					onSlideIn(showAnimation);
				}
			} else {
				Loger.i(TAG, "onFling()");
			}
			// Consumes every fling it receives, including the ones that matched neither direction.
			return true;
		}
	};

	/**
	 * Builds the base layout and the helpers that do not need the subclass layout. It calls
	 * isHost(), so a subclass must be able to answer that before its own fields are set up.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setBackgroundDrawableResource(R.color.transparent);

		// Calls the superclass version, because this class's setContentView inflates into
		// contentFrame, which exists only once this base layout is in place.
		super.setContentView(R.layout.activity_msg_base);

		accountHelper = AccountHelper.getInstance();
		contentFrame = (FrameLayout) findViewById(R.id.fraLayoutCt);

		liveContentLayout = (BaseLiveLayout) findViewById(R.id.contentView);
		liveContentLayout.setOnClickListener(this);
		// Consumes long clicks so that they do not turn into a click on the content.
		liveContentLayout.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});
		liveContentLayout.setOnKeyboardVisibilityChangedListener(this);

		rootContent = (FrameLayout) findViewById(android.R.id.content);

		// The three full-size layers stack in the order added: overlayFrame at the bottom, then
		// effectContainer, then qaTopicContainer on top.
		overlayFrame = new FrameLayout(this);
		rootContent.addView(overlayFrame, new FrameLayout.LayoutParams(FrameLayout.LayoutParams
				                                                               .MATCH_PARENT, FrameLayout
				                                                               .LayoutParams.MATCH_PARENT));
		effectContainer = new FrameLayout(this);
		rootContent.addView(effectContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
		                                                                  FrameLayout.LayoutParams.MATCH_PARENT));

		qaTopicContainer = new FrameLayout(this);
		rootContent.addView(qaTopicContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
		                                                                  FrameLayout.LayoutParams.MATCH_PARENT));

		// init EventBus registration
		EventBusUtils.register(this);

		// Without a HOST_UUID extra, the logged-in account is taken as the host, as in the user's
		// own room.
		String intentHostUuid = getIntent().getStringExtra("HOST_UUID");
		if (intentHostUuid != null) {
			hostUuid = intentHostUuid;
		} else {
			hostUuid = accountHelper.getAccountUuid();
		}

		liveChatCallbacks = new LiveChatCallbacks(this, hostUuid, 0);
		liveChatCallbacks.attach(this);
		// Forwards dialog and page requests from the chat layer to this screen.
		liveChatCallbacks.setChatEventAdapter(new LiveChatCallbacks.ChatEventAdapter() {
			@Override
			public void onShowGiftDialog() {
				showGiftDialog();
			}

			@Override
			public void onDismissGiftDialog() {
				dismissGiftDialog();
			}

			@Override
			public void onShowTaskDialog() {
				showTaskDialog();
			}

			@Override
			public void onOpenVip() {
				LiveVipActivity.start(BaseLiveActivity.this);
			}

			@Override
			public void onOpenTqBean() {
				LiveTqBeanActivity.start(BaseLiveActivity.this);
			}
		});

		effectView = (AiyaMutilEffectView) findViewById(R.id.live_effect_view);
		adGiftLayout = (RelativeLayout) findViewById(R.id.live_adgift_lay);
		giftDisplayLayout = (LinearLayout) findViewById(R.id.layoutGiftDisplay);

		// GiftSender gets this activity as its context and also as its two listeners, so gift
		// results come back through onGiftSent and onGiftMessage.
		giftHelper = new GiftSender(this, this, 0, this);
		giftHelper.init(hostUuid, isHost());
		giftHelper.attach(this);
		giftHelper.setOnUserClickCallback(new GiftSenderListener.Callback() {
			@Override
			public void onUserClick(String tag, String accountUuid) {
				LiveManagerDialog.showUser(BaseLiveActivity.this, hostUuid, accountUuid);
			}
		});

		intoRoomGeneralView = (TextView) findViewById(R.id.tv_live_into_room_general);
		driveView = (LiveDriveView) findViewById(R.id.live_drive_view);
		driveCarInfoView = (LiveDriveCarInfoView) findViewById(R.id.live_drive_car_info_view);
		// The drive views carry the room's host uuid as their tag.
		driveView.setTag(hostUuid);
		driveCarInfoView.setTag(hostUuid);

		// The into-room helper shares the gift animation helper, so into-room drives and gifts
		// share one animation helper.
		liveIntoRoomHelper = new LiveIntoRoomHelper(
				   findViewById(R.id.fl_live_into_room),
				   intoRoomGeneralView,
				   driveView,
				   driveCarInfoView,
				   giftHelper.getGiftAnimHelper()
		);

		liveIntoRoomHelper.attach(this);

		newMessageView = (ImageView) findViewById(R.id.ivLiveNewMessage);
		newMessageView.setOnClickListener(this);
		advertisingView = (BaseDraweeView) findViewById(R.id.iv_live_advertising);
		advertisingView.setOnClickListener(this);
		advertisingView.setAutoPlayAnimation(true);
		// Transparent placeholder, so nothing shows until the advertising image loads.
		advertisingView.getHierarchy().setPlaceholderImage(R.color.transparent);

		wealthHelper = new WealthHelper(this);
		Resources res = getResources();
		// The mobile-data dialog uses wording for going on air or for watching, by role.
		if (isHost()) {
			hostMobileWarnText = res.getString(R.string.confirm_host_use_mobile_data_msg);
			continueText = res.getString(R.string.continue_to_live);
		} else {
			hostMobileWarnText = res.getString(R.string.confirm_audience_use_mobile_data_msg);
			continueText = res.getString(R.string.continue_to_watch);
		}

		if (!isHost() && !LiveChatHelper.isEnabled()) {
		}

		// On a mobile network at start, the subclass check runs first and then the base dialog is
		// shown.
		if (NetworkUtils.isMobileNetwork(this)) {
			showMobileDataDialogIfNeeded();
			showMobileDataDialog();
		}

		Live4ChatHelper.init();
		// Gift and user-info caches load here, before any message is decorated with them.
		GiftCache.getInstance().load();
		UserInfoCache.getInstance().load();
		gestureDetector = new GestureDetector(this, gestureListener);
		gestureDetector.setIsLongpressEnabled(true);
		touchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
		wealthLevel = String.valueOf(AnalyticsHelper.getWealthLevel());
		// Reattaches dialog fragments the system restored after the activity was recreated.
		initFragment(savedInstanceState);
	}

	/**
	 * Looks up the room views in the subclass layout; setContentView calls it once that layout is
	 * inflated, so none of these fields are set before then.
	 */
	private void initLiveViews() {
		liveBaseContent = (RelativeLayout) findViewById(R.id.rl_live_base_content);
		inputLayout = (LiveInputLayout) findViewById(R.id.live_input_layout);
		inputLayout.setLiveActivity(this);
		inputLayout.setIsHost(isHost());
		inputLayout.setOnInputClickListener(this);
		if (isHost()) {
			inputLayout.setVisibility(View.INVISIBLE);
		}
		chestBananaView = (LiveChestBananaView) findViewById(R.id.fl_live_gift_super);
		bananaTurnView = (LiveBananaTurnView) findViewById(R.id.view_banana_turn);
		// Ratio of the screen width to a 750-unit design width. On a 1080 px wide screen the ratio
		// is 1.44, marginPixel is 259 and the banana turn view's right margin becomes 229.
		final float widthRatio = ScreenHelper.getInstance().getScreenWidth() / 750f;
		RelativeLayout.LayoutParams fparams = (RelativeLayout.LayoutParams)bananaTurnView.getLayoutParams();
		final int marginPixel = (int) (widthRatio * 180);
		fparams.rightMargin = marginPixel - 30;
		bananaTurnView.setLayoutParams(fparams);
		chestBananaView.setTurnView(bananaTurnView);
		chestBananaView.setHostUuid(getHostUuid());
		chestBananaView.setActivity(this);

		danmakuView = (IDanmakuView) findViewById(R.id.danmakuview_main);
		danmakuController = new DanmakuHelper(this, danmakuView);
		// Lane for danmaku: screen height minus 330dp.
		danmakuWidth = ScreenHelper.getInstance().getScreenHeight() - DensityUtils.dp2px(this, 330);

		redPacketStateView = (LiveRedPacketStateView) findViewById(R.id.vRedPacket);

		roomStatusLayout = (LiveRoomStatusLayout) findViewById(R.id.fl_live_guard);
		roomStatusLayout.setHostUuid(hostUuid);
		roomStatusLayout.setOnRoomStatusListener(this);
		roomStatusLayout.setOnRedPacketStatusListener(this);

		toastView = (TextView) findViewById(R.id.tvToast);
		hostIdView = (TextView) findViewById(R.id.tv_live_host_id);
		hostInfoView = (LiveHostInfoView) findViewById(R.id.live_host_info_view);

		eggEffectView = (LiveEggEffectView) findViewById(R.id.live_egg_effect_view);
		eggWorldMsgLayout = (LinearLayout) findViewById(R.id.live_egg_world_msg_ll);
		eggDanmakuLayout = (DanmakuLayout) findViewById(R.id.live_egg_world_msg_layout);
		EggCacheStuffer stuffer = new EggCacheStuffer();
		eggDanmakuLayout.setCacheStuffer(stuffer);
		// The egg world bar shows while its danmaku has entities in flight, and the overlay hooks
		// let subclasses react with a null animator.
		eggDanmakuLayout.setOnLiveDanmakuListener(new DanmakuLayout.OnLiveDanmakuListener() {
			@Override
			public void onDanmakuShowing(boolean hasFlyingEntities) {
				if (hasFlyingEntities) {
					eggWorldMsgLayout.setVisibility(View.VISIBLE);
					onOverlayShow((Animator) null);
				} else {
					eggWorldMsgLayout.setVisibility(View.INVISIBLE);
					onOverlayHide((Animator) null);
				}
			}
		});

		pirateChestView = (LiveChestPirateView) findViewById(R.id.live_pirate_chest_view);
		pirateTurnView = (LiveBananaTurnView2) findViewById(R.id.live_pirate_chest_turn_view);
		pirateChestView.setTurnView(pirateTurnView);
		pirateChestView.setHostUuid(getHostUuid());
		pirateChestView.setActivity(this);
		pirateChestView.setRoomStatusLayout(roomStatusLayout);

		travelStationPic = (BaseDraweeView) findViewById(R.id.live_travel_station_pic_iv);
		valentineView = (LiveValentineView) findViewById(R.id.live_valentine_view);
		// In the user's own room, the valentine view is told about the owner.
		if (isOwnUuid(hostUuid)) {
			setOwnerInfo(hostUuid, accountHelper.getAccountId(), accountHelper.getNickname());
		}

		pkRankView = (LivePkRankView) findViewById(R.id.live_rank_pk_view);
		// When the PK rank view hides, the punish view and its flag are cleared with it.
		pkRankView.setOnHideListener(new Runnable() {
			@Override
			public void run() {
				dismissPunishView();
				punishShowing = false;
			}
		});

		pkRankView.setVisibility(View.INVISIBLE);
		failedCrowView = (ImageView) findViewById(R.id.live_pk_result_failed_crow_iv);
		failedCrowView.setVisibility(View.INVISIBLE);

		punishView = findViewById(R.id.live_pk_result_punish_fl);
		punishLineView = (ImageView) punishView.findViewById(R.id.live_pk_result_punish_line_iv);
		punishCobwebView = (ImageView) punishView.findViewById(R.id.live_pk_result_punish_cobweb_iv);
		punishFailedPic = (BaseDraweeView) punishView.findViewById(R.id.live_pk_result_punish_failed_iv);
		punishFailedPic.getHierarchy().setPlaceholderImage(R.color.transparent);
		punishFailedPic.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
		punishFailedPic.setAutoPlayAnimation(true);

		monsterRankView = (LiveMonsterRankView) findViewById(R.id.live_rank_monster_view);
		zombieRankView = (LiveZombieRankView) findViewById(R.id.live_rank_zombie_view);
		agoraMainHostFrame = (FrameLayout) findViewById(R.id.live_agora_main_host_fl);
		pkAgoraMatchFrame = (FrameLayout) findViewById(R.id.live_pk_agora_match_fl);
		agoraH2aView = (LiveAgoraH2aView) findViewById(R.id.live_agora_h2a_view);
		h2hFocusLayout = (LinearLayout) findViewById(R.id.live_agora_h2h_focus_fl);
		FrameLayout.LayoutParams agoraH2hLayoutParams = (FrameLayout.LayoutParams)h2hFocusLayout.getLayoutParams();
		// The co-host focus bar starts 8dp right of the screen's middle.
		agoraH2hLayoutParams.leftMargin = ScreenHelper.getInstance().getScreenWidth() / 2 + DensityUtils.dp2px(this, 8);
		if (!isHost()) {
			// For the audience the bar sits no higher than 19.5% of the screen height; on a 1920
			// px tall screen that is 374 px, unless the layout's top margin is already larger.
			int wealthLevelY = (int) (ScreenHelper.getInstance().getScreenHeight() * 0.195F);
			if (wealthLevelY > agoraH2hLayoutParams.topMargin) {
				agoraH2hLayoutParams.topMargin = wealthLevelY;
			}
			h2hFocusLayout.setLayoutParams(agoraH2hLayoutParams);
		}

		h2hNameView = (TextView) findViewById(R.id.live_agora_h2h_name_tv);
		h2hNameView.setOnClickListener(this);
		h2hFocusView = (TextView) findViewById(R.id.live_agora_h2h_focus_tv);
		h2hFocusView.setOnClickListener(this);
		pkAgoraView = (LivePkAgoraView) findViewById(R.id.live_pk_agora_view);
		pkAgoraView.setIsHost(isHost());
		qaRankView = (LiveQARankView) findViewById(R.id.live_rank_qa_view);
		// Countdown effect of the QA game: the audience sees it in the last 10 seconds (1 to 10),
		// the host from 20 down to 11, and it is not queued again while it is playing. For
		// example, a host at 15 seconds gets it and an audience member at 15 does not.
		qaRankView.setOnQATimeDwonListener(new LiveQARankView.QATimeDownListener() {
			@Override
			public void onTimeDown(int currentSec, EventQARankBean bean) {
				if (bean.isTimeDown()) {
					boolean commondEffectRemain = currentSec > 0 && currentSec <= 10 && !isHost();
					boolean hostEffectRemain = isHost() && 10 < currentSec && currentSec <= 20;
					if ((commondEffectRemain || hostEffectRemain) && !isEffectPlaying("effect_00016")) {
						showEffect("effect_00016", currentSec);
					}
				}
			}
		});

		luckyWheelView = (LiveLuckyWheelSmallView) findViewById(R.id.live_lucky_wheel_small_view);
		luckyWheelView.setIsHost(isHost());
		pkAgoraView.setLuckyWheelSmallView(luckyWheelView);

		frogRankView = (LiveFrogRankView) findViewById(R.id.live_frog_rank_view);
		frogRankView.setHostName(getHostName());
		frogRankView.setHostUuid(getHostUuid());
	}

	/**
	 * Creates the helpers that need views from initLiveViews, so it runs after that method in
	 * setContentView; it also clears stopped.
	 */
	private void initLiveHelpers() {
		stopped = false;
		// A task dialog restored by initFragment is kept instead of being replaced.
		if (taskDialog == null) {
			taskDialog = LiveTaskDialogFragment.newInstance();
		}
		taskDialog.setChatStateListener(this);
		propLivingHelper = new PropLivingHelper(contentFrame);
		eggEffectHelper = new EggEffectHelper(eggEffectView);
		eggEffectHelper.start();
		inputLayout.setLiveGiftHelper(liveChatCallbacks);
		// The effect queue exists only from here on; showEffect and liveEffectHelper.add calls
		// elsewhere assume this has run, while enqueueEffect checks for null.
		liveEffectHelper = new LiveEffectHelper(this, effectContainer, this);
	}

	public void clearGiftQueue() {
		giftHelper.clearQueue();
	}

	/**
	 * While the keyboard is up, the window stops resizing (ADJUST_NOTHING) and this class moves
	 * the views itself; when the keyboard goes, the mode returns to hidden with resize.
	 */
	@Override
	public void onSoftInputChanged(boolean isShow) {
		if (isShow) {
			setSoftInputModeNothing();
		} else {
			resetSoftInputMode();
		}
	}

	/**
	 * Subclasses call this to get onCallStarted and onCallEnded; releaseResources stops listening.
	 * The listener is registered through the application's TelephonyManager.
	 */
	protected void registerPhoneListener() {
		phoneListener = new CallStateListener(this);
		telephonyManager = (TelephonyManager) getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
	}

	/**
	 * After the activity is recreated, the fragment manager brings back the dialogs by tag, but
	 * not their listeners or helpers, so they are wired up again here. The tags must match those
	 * used in showGiftDialog and showTaskDialog.
	 */
	private void initFragment(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			android.support.v4.app.FragmentManager manager = getSupportFragmentManager();
			Fragment giftFrag = manager.findFragmentByTag("LiveGiftListDialogFrag");
			if (giftFrag != null) {
				Loger.i(TAG, "initFragment: set gift fragment.");
				giftDialog = (LiveGiftListDialogFragment) giftFrag;
				giftDialog.setDialogStateListener(BaseLiveActivity.this);
				giftDialog.setGiftListHelper(liveChatCallbacks);
				giftDialog.setTradeListener(this);
			}

			Fragment taskFrag = manager.findFragmentByTag("LiveTaskDialogFrag");
			if (taskFrag != null) {
				Loger.i(TAG, "initFragment: set task fragment.");
				taskDialog = (LiveTaskDialogFragment) taskFrag;
			}
		}
	}

	/**
	 * One-minute tick of watch time for logged-in audience members. Each run reads the record from
	 * taskDialog, advances and caches it, hands it back, and reposts itself only while the total
	 * is below maxWatchDuration. Reaching the limit, or a limit of -1, removes the task.
	 */
	protected void startLoopWatchDuration() {
		if (isHost() || !LoginUtils.isLogin()) {
			return;
		}

		if ((watchDuration != null && watchDuration.getDuration() >= maxWatchDuration) || maxWatchDuration == -1) {
			if (watchDurationTask != null) {
				mainHandler.removeCallbacks(watchDurationTask);
				watchDurationTask = null;
			}
			return;
		}

		Loger.i(TAG, "startLoopWatchDuration: ");
		if (watchDurationTask == null) {
			watchDurationTask = new Runnable() {
				@Override
				public void run() {
					if (taskDialog != null) {
						watchDuration = taskDialog.getWatchDuration();
						if (watchDuration != null) {
							watchDuration.update();
							watchDuration.saveCache();
						}

						taskDialog.updateWatchDuration(watchDuration);
					}

					if (LoginUtils.isLogin()) {
						if (watchDuration != null && maxWatchDuration != -1 && watchDuration.getDuration() < maxWatchDuration) {
							mainHandler.postDelayed(watchDurationTask, 1000 * 60);
						}
					}
				}
			};
		}

		// Removing first keeps repeated calls from onResume from leaving two ticks queued; the
		// first tick comes 60 s after the latest call.
		mainHandler.removeCallbacks(watchDurationTask);
		mainHandler.postDelayed(watchDurationTask, 1000 * 60);
	}

	protected void refreshRoomStatus() {
		roomStatusLayout.refresh();
	}

	/**
	 * Only a real change of state reaches cheerHelper.toggle; asking for the current state does
	 * nothing.
	 */
	void toggleCheerView(boolean show) {
		if (cheerView.getVisibility() == View.VISIBLE && !show || cheerView.getVisibility() != View.VISIBLE && show) {
			cheerHelper.toggle(show);
		}
	}

	/**
	 * Subclass layouts are inflated into contentFrame instead of replacing the window content.
	 * After inflating, this builds the cheer helper, the message list, the room views and the
	 * helpers, in that order, because later steps use views found by earlier ones.
	 */
	@Override
	public void setContentView(int layoutResID) {
		getLayoutInflater().inflate(layoutResID, contentFrame, true);
		initCheerHelper();
		loadingView = (LiveLoadingView) contentFrame.findViewById(R.id.loadingViewId);
		msgRecyclerView = (RecyclerView) findViewById(R.id.list_msg);
		// setup list view
		msgLayoutManager = new LinearLayoutManager(this);
		// With stackFromEnd, a short list sits at the bottom of its area; addMsg turns it off once
		// the list fills up.
		msgLayoutManager.setStackFromEnd(true);
		msgRecyclerView.setHasFixedSize(true);
		msgRecyclerView.setLayoutManager(msgLayoutManager);
		msgRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration
				                                  .Builder(this)
				                                  .colorResId(R.color.transparent)
				                                  .size(DensityUtils.dp2px(this, 3))
				                                  .build());
		// Clears the static list left by an earlier screen before replacing it, since the earlier
		// adapter may still hold a reference to it.
		if (msgList != null) {
			msgList.clear();
		}
		msgList = new ArrayList<>();
		msgListAdapter = new LiveMsgListAdapter(this);
		msgListAdapter.setAllRoomListener(new LiveMsgListAdapter.AllRoomClickListener() {
			@Override
			public void onAllRoomClick(View v, Object tag) {
				UserCardHelper.onAllRoomClick(v, tag);
			}
		});
		msgRecyclerView.setAdapter(msgListAdapter);
		// set data
		msgListAdapter.setMessages(msgList);
		msgListAdapter.setClickListener(this);
		msgRecyclerView.setOnClickListener(this);
		msgRecyclerView.addOnScrollListener(new MsgScrollListener());
		// No item animator, so the frequent full refreshes from addMsg do not animate.
		msgRecyclerView.setItemAnimator(null);
		msgListAdapter.setActionListener(this);

		initLiveViews();
		initLiveHelpers();
		initDanmakuSuperGift();
	}

	/**
	 * Needs hostUuid from onCreate and the cheerView from the subclass layout.
	 */
	private void initCheerHelper() {
		cheerHelper = new CheerHelper(this, hostUuid);
		cheerView = (CheerView) findViewById(R.id.cheerView);
		cheerHelper.setCheerView(cheerView);
		cheerHelper.setCheerListener(this);
	}

	public void setGuardEmptyListener(GuardDialog.GuardEmptyListener listener) {
		roomStatusLayout.setGuardEmptyListener(listener);
	}

	public void setGuardListener(GuardDialog.GuardListener listener) {
		roomStatusLayout.setGuardListener(listener);
	}

	/**
	 * The slide gesture stays off until a subclass calls this.
	 */
	public void enableSlideGesture() {
		liveContentLayout.setOnTouchListener(touchListener);
	}

	public void setMsgListVisible(boolean needShow) {
		if (msgRecyclerView != null) {
			msgRecyclerView.setVisibility(needShow ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * VdsAgent.onClick is called before the click is handled.
	 */
	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		onViewClick(v);
	}

	/**
	 * Sends clicks by view id; subclasses override it and call super for the base views. Several
	 * branches read view tags set elsewhere: the co-host bean from setAgoraHostInfo, and list item
	 * beans stored by the adapter under their layout ids.
	 */
	protected void onViewClick(View view) {
		int id = view.getId();
		if (id == R.id.live_agora_h2h_name_tv) {
			if (view.getTag() != null) {
				LiveAgoraHostInfoBean agoraHostInfoBean = (LiveAgoraHostInfoBean) view.getTag();
				WatchLiveActivity.start(this, agoraHostInfoBean.getHostUuid(), agoraHostInfoBean.getNickname());
			}
		} else if (id == R.id.live_agora_h2h_focus_tv) {
			onAgoraFocusClick(view);
		} else if (id == R.id.fl_live_msg_chest_result_item) {
			EventMsgChestResultBean resultEvent = (EventMsgChestResultBean) view.getTag(R.layout.item_live_msg_chest_result_list);
			// The chest details dialog is created and shown on the first tap, then refilled for
			// later taps.
			if (chestDetailsDialog == null) {
				chestDetailsDialog = LiveChestDetailsDialog.createAndShow(this);
			}
			chestDetailsDialog.setChestResult(resultEvent, hostUuid);
			chestDetailsDialog.show();
		} else if (id == R.id.fl_live_msg_banana_item) {
			LiveBananaEndInfo bananaEndInfo = (LiveBananaEndInfo) view.getTag(R.layout.item_live_msg_banana_list);
			if (bananaDialog == null) {
				bananaDialog = BananaDialog.create(this);
			}
			bananaDialog.setData(bananaEndInfo, hostUuid);
			bananaDialog.show();
		} else if (id == R.id.fl_live_into_room_vip) {
			String action = (String) view.getTag();
			LiveManagerDialog.showUser(this, hostUuid, action);
		} else if (id == R.id.tv_live_into_room_general) {
			String action = (String) intoRoomGeneralView.getTag();
			LiveManagerDialog.showUser(this, hostUuid, action);
		} else if (id == R.id.iv_live_advertising) {
			new HashMap<>().put("pos", "1");
			if (advertisingInfo == null || StringUtils.isEmpty(advertisingInfo.getRelation())) {
				return;
			}
			ActionRouter.route(advertisingInfo.getRelation());
		} else if (id == R.id.ivLiveNewMessage) {
			// Jumps to the newest message and clears the new-message state.
			msgRecyclerView.scrollToPosition(msgListAdapter.getItemCount() - 1);
			newMessageView.setVisibility(View.INVISIBLE);
			hasNewMessage = false;
		} else if (id == R.id.list_msg || id == R.id.contentView) {
			hideCheerView();
		}
	}

	@Override
	public void onInputClick(View view) {

	}

	/**
	 * Does nothing after onStop or onSaveInstanceState, when a fragment commit could lose state.
	 * The fragment is created once and its listeners are set again on each show; isDestroyed is
	 * checked only on API 17 and later, where it exists.
	 */
	public void showGiftDialog() {
		if (stopped) {
			return;
		}

		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (giftDialog == null) {
			giftDialog = LiveGiftListDialogFragment.newInstance(this, hostUuid, 0);
			giftDialog.setGiftListHelper(liveChatCallbacks);
		}
		// The dialog is not shown while the activity is destroyed, finishing or changing
		// configuration.
		boolean canShow = Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !isDestroyed();
		canShow = canShow && !isFinishing();
		canShow = canShow && !isChangingConfigurations();
		if (canShow) {
			giftDialog.setDialogStateListener(this);
			giftDialog.setTradeListener(this);
			// An empty LiveGiftPresenter is installed on each show.
			giftDialog.setGiftListCallback(new LiveGiftPresenter() {
			});
			giftDialog.showInTransaction(ft, "LiveGiftListDialogFrag");
		}

	}

	public void dismissGiftDialog() {
		if (giftDialog != null) {
			giftDialog.dismiss();
		}
	}

	/**
	 * Same checks as showGiftDialog; the commit allows state loss.
	 */
	public void showTaskDialog() {
		if (stopped) {
			return;
		}

		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (taskDialog == null) {
			taskDialog = LiveTaskDialogFragment.newInstance();
		}

		taskDialog.setChatStateListener(this);

		boolean canShow = Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !isDestroyed();
		canShow = canShow && !isFinishing();
		canShow = canShow && !isChangingConfigurations();
		if (canShow) {
			taskDialog.showAllowingLoss(ft, "LiveTaskDialogFrag");
		}
	}

	public void dismissTaskDialog() {
		if (taskDialog != null) {
			taskDialog.dismiss();
		}
	}

	/**
	 * The server gives the limit in minutes and it is stored in seconds: 30 becomes 1800, and -1
	 * stays -1. If the recorded watch time is already at or over the new limit, the pending tick
	 * is removed.
	 */
	protected void checkMaxWatchDuration(long durationMax) {
		maxWatchDuration = durationMax;
		if (maxWatchDuration != -1) {
			maxWatchDuration *= 60;
		}
		Loger.i(TAG, "checkMaxWatchDuration: max duration:" + maxWatchDuration);
		if (watchDuration != null && watchDuration.getDuration() >= maxWatchDuration) {
			if (mainHandler != null && watchDurationTask != null) {
				Loger.i(TAG, "checkMaxWatchDuration: remove loop.");
				mainHandler.removeCallbacks(watchDurationTask);
				watchDurationTask = null;
			}
		}
	}

	public void showLoading() {
		loadingView.setVisibility(View.VISIBLE);
	}

	public void hideLoading() {
		loadingView.setVisibility(View.INVISIBLE);
	}

	public String getHostUuid() {
		return hostUuid;
	}

	public ArrayMap<String, LiveGiftInfo> getGiftMap() {
		return liveChatCallbacks.getGiftMap();
	}

	public ArrayMap<String, LiveGiftPropItemBean> getPropMap() {
		return liveChatCallbacks.getPropMap();
	}

	public LiveChatCallbacks getLiveChatCallbacks() {
		return liveChatCallbacks;
	}

	/**
	 * Runs only when resumeReady is true; it restarts the helpers paused in onPause and the watch
	 * tick.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (resumeReady) {
			// Checks first for a gift dialog left open after the user logged out.
			dismissGiftDialogOnResume();
			resumed = true;
			cheerHelper.resume();
			liveChatCallbacks.resume();
			if (danmakuController != null) {
				danmakuController.resume();
			}
			stopped = false;
			startLoopWatchDuration();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Arms the next onResume.
		resumeReady = true;
		resumed = false;
		cheerHelper.pause();
		liveChatCallbacks.pause();
		if (danmakuController != null) {
			danmakuController.pause();
		}
		// The pending tick is dropped; onResume posts a new one a full minute later.
		if (mainHandler != null && !isHost() && watchDurationTask != null) {
			Loger.i(TAG, "onPause: stopWatchDuration");
			mainHandler.removeCallbacks(watchDurationTask);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		liveChatCallbacks.stop();
		// Blocks the gift and task dialogs until the screen comes back.
		stopped = true;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Set before super saves state, so no dialog commit starts after the state is saved.
		stopped = true;
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		stopped = false;
		super.onRestoreInstanceState(savedInstanceState);
	}

	public void setHeaderLayout(View headerView) {
		this.headerView = headerView;
	}

	public void setCheerEnabled(boolean needShow) {
		if (cheerHelper != null) {
			cheerHelper.setEnabled(needShow);
		}
	}

	/**
	 * Without a logged-in user, an existing gift dialog is dismissed and released; it stays
	 * referenced and showGiftDialog shows it again.
	 */
	private void dismissGiftDialogOnResume() {
		if (!LoginUtils.isLogin() && giftDialog != null) {
			giftDialog.dismiss();
			giftDialog.release();
		}
	}

	/**
	 * Super gift danmaku draws through a UserCardHelper cache stuffer.
	 */
	private void initDanmakuSuperGift() {
		superGiftDanmaku = (DanmakuLayout) findViewById(R.id.danmakulayout_super_gift);
		UserCardHelper card = new UserCardHelper(this);
		superGiftDanmaku.setCacheStuffer(card);
	}

	/** A world message with a big horn; without horns left the user is told so. */
	public void sendHornMessage(LiveSwitchMsgTypeView msgTypeView, String content, String uuid, boolean hasCount) {
		if (!hasCount) {
			showToast("喇叭数量不足", 2000L);
			return;
		}
		// isDan is true, so on success the view's horn count drops by one; the uuid argument is
		// not passed on.
		sendBigHorn(msgTypeView, content, null, true);
	}

	/** A danmaku with a small horn; without horns left the user is told so. */
	public void sendDanMessage(LiveSwitchMsgTypeView msgTypeView, String content, String uuid, boolean hasCount) {
		if (!hasCount) {
			showToast("弹幕数量不足", 2000L);
			return;
		}
		// isDan is true, so on success the view's dan count drops by one.
		sendSmallHorn(msgTypeView, content, null, true);
	}

	public void setLoadingVisible(boolean visible) {
		if (visible) {
			showLoading();
		} else {
			hideLoading();
		}
	}

	/**
	 * Uses a small horn through PropRequests. Nothing is sent without a view whose horn info is
	 * set. On success the view's dan count drops by one for a danmaku, or else the prop count is
	 * refreshed through liveChatCallbacks.
	 */
	public void sendSmallHorn(final LiveSwitchMsgTypeView liveSwitchMsgTypeView,
							  String content, String giftId, final boolean isDan) {
		LiveHornNumInfo hornNumInfo = null;
		if (liveSwitchMsgTypeView != null) {
			hornNumInfo = liveSwitchMsgTypeView.getHornNumInfo();
		}

		if (hornNumInfo != null) {
			PropRequests.getInstance().useSmallHorn(hornNumInfo.getSmallHornId(), content, giftId, new GsonCallBack<LivePropNumInfo>() {
				@Override
				public void onSuccess(boolean isCache, LivePropNumInfo data, IResponseInfo responseInfo) {
					if (isDan) {
						if (liveSwitchMsgTypeView != null) {
							liveSwitchMsgTypeView.setDanCount(liveSwitchMsgTypeView.getDanCount() - 1);
						}
					} else {
						liveChatCallbacks.updatePropCount(liveChatCallbacks.getSmallHornProp());
					}
				}

				@Override
				public void onFailure(boolean hasResponse, IResponseInfo responseInfo) {
					// Failure handling in order: no response, global mute, recharge needed,
					// otherwise a toast unless the response will show its own error dialog.
					if (!hasResponse) {
						ToastUtils2.showShort("");
						return;
					}

					if (responseInfo.getResponseStatus().equals("in_global_black_list")) {
                        // The mute event comes back through
                        // onEventMainThread(EventMsgRemindGlobalMute) and is added to the list.
                        EventBusUtils.post(new EventMsgRemindGlobalMute());
                        return;
					}

					if (liveChatCallbacks.needRecharge(responseInfo)) {
						liveChatCallbacks.showRechargeDialog();
						return;
					}

					if (!responseInfo.isShowErrorDialog()) {
						ToastUtils2.showShort(responseInfo.getResponseMsg());
					}
				}
			});
		}
	}

	/**
	 * Same flow as sendSmallHorn, with the big horn id; a successful danmaku lowers the view's
	 * horn count.
	 */
	public void sendBigHorn(final LiveSwitchMsgTypeView liveSwitchMsgTypeView,
							String content, String giftId, final boolean isDan) {
		LiveHornNumInfo hornNumInfo = null;
		if (liveSwitchMsgTypeView != null) {
			hornNumInfo = liveSwitchMsgTypeView.getHornNumInfo();
		}

		if (hornNumInfo != null) {
			PropRequests.getInstance().useBigHorn(hornNumInfo.getBigHornId(), content, giftId, new GsonCallBack<LivePropNumInfo>() {
				@Override
				public void onSuccess(boolean isCache, LivePropNumInfo data, IResponseInfo responseInfo) {
					if (isDan) {
						if (liveSwitchMsgTypeView != null) {
							liveSwitchMsgTypeView.setHornCount(liveSwitchMsgTypeView.getHornCount() - 1);
						}
					} else {
						liveChatCallbacks.updatePropCount(liveChatCallbacks.getBigHornProp());
					}
				}

				@Override
				public void onFailure(boolean hasResponse, IResponseInfo responseInfo) {
					if (!hasResponse) {
						ToastUtils2.showShort("");
						return;
					}

					if (responseInfo.getResponseStatus().equals("in_global_black_list")) {
                        EventBusUtils.post(new EventMsgRemindGlobalMute());
                        return;
					}

					if (liveChatCallbacks.needRecharge(responseInfo)) {
						liveChatCallbacks.showRechargeDialog();
						return;
					}

					if (!responseInfo.isShowErrorDialog()) {
						ToastUtils2.showShort(responseInfo.getResponseMsg());
					}
				}
			});
		}
	}

	/**
	 * Adds the user's own chat line at once and then sends it. The echo is needed because
	 * onEventMainThread(EventMsgChat) does not add this user's own chats from the server. isGlobal
	 * and url play no part here.
	 */
	public void requestInstantMessage(boolean isGlobal, String url, String msgContent) {
		Log.i(TAG, "requestInstantMessage: " + getRoleType());
		EventMsgChat msg = new EventMsgChat();
		msg.setMsgContent(msgContent);
		msg.setNickName(AccountHelper.getInstance().getNickname());
		msg.setAccountUuid(AccountHelper.getInstance().getAccountUuid());
		msg.setRoleType(getRoleType());
		wealthLevel = String.valueOf(AnalyticsHelper.getWealthLevel());
		msg.setWealthLevel(wealthLevel);
		if (UserInfoCache.getInstance().getNameColorInfo() != null) {
			msg.setNameColor(UserInfoCache.getInstance().getNameColorInfo().getNicknameColor());
		}
		msg.setTitleBean(UserInfoCache.getInstance().getTitleBean());
		msg.setFamilyName(familyName);
		msg.setFamilyIcon(familyIcon);
		msg.setActivityTitle(activityTitle);
		msg.setBubbleUrl(bubbleUrl);

		// Added before the request, so the line appears even if sending fails; the failure
		// branches add a notice after it.
		addMsg(msg);
		PostRequest request = OkHttpUtils.post(ApiUrls4.LIVE_INSTANT_MESSAGE)
				                  .params("room_id", hostUuid)
				                  .params("ticket_id", AccountHelper.getInstance().getTicketId())
				                  .params("message", msgContent);

		request.execute(new GsonCallBack<LiveInstantMessageInfo>() {
			@Override
			public void onSuccess(boolean isCache, LiveInstantMessageInfo data, IResponseInfo responseInfo) {
			}

			@Override
			public void onFailure(boolean hasResponse, IResponseInfo responseInfo) {
				if (hasResponse) {
					if (responseInfo.getResponseStatus().equals("in_global_black_list")) {
                        addMsg(new EventMsgRemindGlobalMute());
                        return;
					}

					// A room mute adds an EventMsgJin with the server's message, tied to this
					// account.
					if (responseInfo.getResponseStatus().equals("in_room_black_list")) {
						EventMsgJin jin = new EventMsgJin();
						jin.setMsgContent(responseInfo.getResponseMsg());
						jin.setNickName("");
						jin.setAccountUuid(AccountHelper.getInstance().getAccountUuid());
						addMsg(jin);
						return;
					}

					// Here the response is cast to ApiErrorInfo, while the horn handlers call
					// isShowErrorDialog on IResponseInfo directly.
					if (!((ApiErrorInfo) responseInfo).isShowErrorDialog()) {
						ToastUtils2.showShort(responseInfo.getResponseMsg());
					}
				}
			}
		});
	}

	/**
	 * live msg list end
	 * @return is at bottom
	 */
	private boolean isAtBottom() {
		// Treats the list as at the bottom when the last visible item is the last or the one
		// before it: with 50 items, a last visible position of 48 or 49 counts.
		int lastPosition = msgLayoutManager.findLastVisibleItemPosition();
		int totalPosition = msgListAdapter.getItemCount() - 1;
		return lastPosition >= totalPosition - 1;
	}

	public void onEventMainThread(EventMsgSystemBroadcast msg) {
		addMsg(msg);
	}

	public void onEventMainThread(EventMsgJin jin) {
		addMsg(jin);
	}

	public void onEventMainThread(EventMsgRemindGlobalMute remindGlobalMute) {
		addMsg(remindGlobalMute);
	}

	public void onEventMainThread(EventMsgAllRoomLevelUp up) {
		addMsg(up);
	}

	/**
	 * Into-room events are dropped while the gift dialog is showing. For userType 1 they play as a
	 * banner instead of a list line, and this user's own entry also updates the stored wealth
	 * level.
	 */
	public void onEventMainThread(EventMsgIntoRoom intoRoom) {
		if (giftDialog != null && giftDialog.isVisible()) {
			return;
		}

		if (intoRoom.getUserType() == 1) {
			liveIntoRoomHelper.show(intoRoom);
			if (LoginUtils.isLogin()
					&& AccountHelper.getInstance().getAccountUuid().equals(intoRoom.getAccountUuid())
					&& !StringUtils.isEmpty(intoRoom.getWealthLevel())) {
				wealthLevel = intoRoom.getWealthLevel();
				// parseInt throws if the level is not a number.
				AnalyticsHelper.setWealthLevel(Integer.parseInt(wealthLevel));
			}
		} else {
			addMsg(intoRoom);
		}
	}

	public void onEventMainThread(EventMsgFollowed followed) {
		addMsg(followed);
	}

	/**
	 * A level-up of this user updates the stored level and plays its animation; another user's
	 * level-up is only tracked when the EventTracker is enabled.
	 */
	public void onEventMainThread(EventMsgWealthLevelUp wealthLevelUp) {
		if (LoginUtils.isLogin() && AccountHelper.getInstance().getAccountUuid().equals(wealthLevelUp.getAccountUuid())) {
			if (!StringUtils.isEmpty(wealthLevelUp.getWealthLevel())) {
				wealthLevel = wealthLevelUp.getWealthLevel();
				AnalyticsHelper.setWealthLevel(Integer.parseInt(wealthLevel));
			}
			wealthHelper.showLevelUp(wealthLevelUp);
		} else if (EventTracker.isEnabled()) {
			EventTracker.create("")
					   .message("live IM,other people's wealth level upgrade. other_uuid:"
							      + wealthLevelUp.getAccountUuid() + ", my_uuid:"
							      + AccountHelper.getInstance().getAccountUuid())
					   .commit();
		}
	}

	public boolean isOwnUuid(String hostUuid) {
		return accountHelper.getAccountUuid().equals(hostUuid);
	}

	/**
	 * Incoming gifts. The gift id "special_000001" also triggers the special prop hook. This
	 * user's own gifts only update role and family, because onGiftSent already added them locally.
	 * Other users' gifts are looked up in the prop map or the gift map, dressed with icon, gif
	 * flag and effects, animated, and added to the list; unknown ids and tq coin gifts are
	 * dropped.
	 */
	public void onEventMainThread(EventMsgGift msg) {
		if ("special_000001".equals(msg.getGiftId())) {
			onSpecialPropShow();
		    if (propLivingHelper != null) {
			    propLivingHelper.dismiss();
		    }
			roomStatusLayout.showSpecialGift(msg.getAvatar(), msg.getNickName());
		}

		if (isOwnUuid(msg.getAccountUuid())) {
			if (!StringUtils.isEmpty(msg.getRoleType())) {
				roleType = msg.getRoleType();
			}

			familyName = msg.getFamilyName();
			familyIcon = msg.getFamilyIcon();
			addSuperGiftTip(msg);
		} else {
			if (msg.isPropGift()) {
				ArrayMap<String, LiveGiftPropItemBean> propMap = getPropMap();
				LiveGiftPropItemBean propItemBean = null;
				if (propMap != null) {
					propItemBean = propMap.get(msg.getGiftId());
				}

				// A prop gift missing from the prop map is dropped without a list line or
				// animation.
				if (propItemBean == null) {
					return;
				}

				msg.setGiftIcon(propItemBean.getGiftPropIcon());
				msg.setIsGif(propItemBean.isGif());
				msg.setGiftName(propItemBean.getName());

				// Aiya-effect props are flagged as advertising gifts so that they play in the
				// advertising gift layout.
				if (propItemBean.isAiyaEffect()) {
					msg.setIsAdGift(true);
					msg.setAiyaId(propItemBean.getAiyaId());
				}

				handlePropGift(propItemBean, msg);
			} else {
				ArrayMap<String, LiveGiftInfo> giftMap = getGiftMap();
				LiveGiftInfo liveGiftInfo = null;
				if (giftMap != null) {
					liveGiftInfo = giftMap.get(msg.getGiftId());
				}
				if (liveGiftInfo == null) {
					return;
				}

				if (liveGiftInfo.isTqcoinGift()) {
					return;
				}

				msg.setGiftIcon(liveGiftInfo.getGiftUrl());
				msg.setIsGif(liveGiftInfo.isGif());
				if (liveGiftInfo.isAdGift()) {
					msg.setIsAdGift(true);
				}
				if (liveGiftInfo.isAiyaEffect()) {
					msg.setAiyaId(liveGiftInfo.getAiyaId());
				}
				handleGift(liveGiftInfo, msg);
			}
			addMsg(msg);
			addSuperGiftTip(msg);
		}
	}

	/**
	 * The gift "super_000001" also adds a system line to the list.
	 */
	private void addSuperGiftTip(EventMsgGift msg) {
		if ("super_000001".equals(msg.getGiftId())) {
			EventMsgSystemBroadcast broadcast = new EventMsgSystemBroadcast();
			broadcast.setMsgContent("携带大量趣豆的猴子出现了，抓住它！");
			broadcast.setNickName("");
			addMsg(broadcast);
		}
	}

	/**
	 * Builds the local message of a gift this user just sent, from the gift info and the send
	 * result, then animates it and adds it to the list. Tq coin gifts and a null gift are skipped,
	 * as in the incoming path.
	 */
	@Override
	public void onGiftSent(LiveGiftInfo liveGiftInfo, LiveGiftSendResultBean resultBean) {
		if (liveGiftInfo == null || liveGiftInfo.isTqcoinGift()) {
			return;
		}

		EventMsgGift msg = new EventMsgGift();
		msg.setGiftIcon(liveGiftInfo.getGiftUrl());
		msg.setIsGif(liveGiftInfo.isGif());
		msg.setGiftId(liveGiftInfo.getGid());
		msg.setMsgContent(liveGiftInfo.getIntroduction());
		msg.setAccountUuid(accountHelper.getAccountUuid());
		msg.setNickName(accountHelper.getNickname());
		msg.setAvatar(accountHelper.getAvatar());
		msg.setRoleType(getRoleType());
		msg.setAiyaId(liveGiftInfo.getAiyaId());

		if (resultBean != null) {
			msg.setCombo(resultBean.getCombo());
		}

		wealthLevel = String.valueOf(AnalyticsHelper.getWealthLevel());
		msg.setWealthLevel(wealthLevel);
		if (resultBean != null) {
			msg.setCombo(resultBean.getCombo());
			msg.setEggId(resultBean.getEggId());
			msg.setTravelShowId(resultBean.getTravelShowId());
		}
		msg.setFamilyName(familyName);
		msg.setFamilyIcon(familyIcon);

		if (liveGiftInfo.isAdGift()) {
			msg.setIsAdGift(true);
		}

		handleGift(liveGiftInfo, msg);
		addMsg(msg);
	}

	/**
	 * Display errors are caught and printed, so a bad gift message does not crash the room.
	 */
	@Override
	public void onGiftMessage(EventMsgGift giftMsg) {
		try {
			giftHelper.showGift(giftMsg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The egg effect plays only when the gift helper accepted the gift and the message has an egg
	 * id.
	 */
	protected void handleGift(LiveGiftInfo giftInfo, EventMsgGift msg) {
		if (giftInfo.isTqcoinGift()) {
			return;
		}

		giftHandled = giftHelper.handleGift(giftInfo, msg, hostUuid, isHost());
		if (giftHandled && !StringUtils.isEmpty(msg.getEggId())) {
			if (eggEffectHelper != null) {
				eggEffectHelper.show(msg);
			}
		}
	}

	public void handlePropGift(LiveGiftPropItemBean propItemBean, EventMsgGift msg) {
		if (propItemBean != null && msg != null) {
			giftHelper.handlePropGift(propItemBean, msg, hostUuid, isHost());
		}
	}

	/**
	 * After login, gifts and effects reload for the new account.
	 */
	public void onEventMainThread(EventAccountLogin login) {
		giftHelper.reload(hostUuid, isHost());
		liveEffectHelper.refresh();
	}

	public void onEventMainThread(EventXjbLoginForLive event) {
	}

	/**
	 * Puts msg at the end and sets suppressPush, so later messages go in just above it. For
	 * example, [a, b] plus sticky S gives [a, b, S], and a following c gives [a, b, c, S]. A
	 * second sticky message clears the flag for its own add, so it lands at the very end, then
	 * sets it again.
	 */
	public void addStickyMsg(EventMsgBase msg) {
		if (suppressPush) {
			suppressPush = false;
			addMsg(msg);
			suppressPush = true;
		} else {
			addMsg(msg);
			suppressPush = true;
		}
	}

	/**
	 * Each call posts its own task that clears suppressPush after durationMils.
	 */
	public void addStickyMsg(EventMsgBase msg, long durationMils) {
		addStickyMsg(msg);
		mainHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				suppressPush = false;
			}
		}, durationMils);
	}

	/**
	 * Reports whether the first item is visible and more than 20 px below the list's top edge (or
	 * not laid out yet), or whether the list is empty. addMsg uses it to keep stackFromEnd while
	 * the messages do not fill the list: with three short items the first sits near the bottom and
	 * counts as at top.
	 */
	protected boolean isAtTop() {
		final int firstVisiblePosition = msgLayoutManager.findFirstVisibleItemPosition();
		boolean isAtTop = false;
		if  (firstVisiblePosition == 0) {
			// If RecyclerView is scrolled to top, check the first view
			RecyclerView.ViewHolder holder = msgRecyclerView.findViewHolderForLayoutPosition(0);
			if (holder == null || holder.itemView != null && holder.itemView.getTop() > 20) {
				isAtTop = true;
			}
		} else if (firstVisiblePosition == RecyclerView.NO_POSITION) {
			// No views to scroll: is at top
			isAtTop = true;
		}

		return isAtTop;
	}

	/**
	 * Entry point for every list message. Events that belong to a rank layout go there instead of
	 * the list; insertMsg places the message or drops it; the list is trimmed; then one refresh is
	 * posted or pushed back.
	 */
	public void addMsg(EventMsgBase msg) {
		// Rank events, such as PK or QA rank beans, never appear as list lines.
		if (getRankLayout(msg) != null) {
			showRankLayout(msg);
			return;
		}
		if (insertMsg(msg)) {
			return;
		}
		trimMsgList(msgList);

		if (addMsgRunnable == null) {
			addMsgRunnable = new Runnable() {
				@Override
				public void run() {
					// A full refresh, because insertMsg can insert, replace or remove entries
					// anywhere in the list.
					msgListAdapter.notifyDataSetChanged();

					// remove stacking
					if (msgLayoutManager.getStackFromEnd() && !isAtTop()) {
						msgRecyclerView.setLayoutFrozen(true);
						msgLayoutManager.setStackFromEnd(false);
						msgRecyclerView.setLayoutFrozen(false);
					}

					Loger.i(TAG, "addMsg: isStackFromEnd：" + msgLayoutManager.getStackFromEnd());

					// is first position or last position
					if (msgRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE &&
							    (msgListScrollMode == RecyclerView.SCROLL_STATE_IDLE ||
							     msgLayoutManager.findLastVisibleItemPosition() + 2 >= msgListAdapter.getItemCount() - 1)) {
						newMessageView.setVisibility(View.INVISIBLE);
						int position = msgListAdapter.getItemCount() - 1;
						msgRecyclerView.scrollToPosition(position);
						msgListScrollMode = RecyclerView.SCROLL_STATE_IDLE;
						hasNewMessage = false;
					} else {
						if (msgListScrollMode == RecyclerView.SCROLL_STATE_DRAGGING) {
							hasNewMessage = true;

							if (!panelVisible && !sideHidden) {
								newMessageView.setVisibility(View.VISIBLE);
							}
						}
					}

				}
			};
		}

		// Merges refreshes: if the last immediate post is more than 100 ms old, post now;
		// otherwise push the pending one 100 ms later. For messages at 0, 30 and 60 ms, the first
		// is posted at once and the later two move it to about 160 ms; a message at 150 ms would
		// post at once.
		long currentTime = System.currentTimeMillis();
		if (currentTime - NEW_MSG_LOOP_DELAY > lastAddMsgTime) {
			mainHandler.post(addMsgRunnable);
			lastAddMsgTime = currentTime;
		} else {
			mainHandler.removeCallbacks(addMsgRunnable);
			mainHandler.postDelayed(addMsgRunnable, NEW_MSG_LOOP_DELAY);
		}

	}

	/**
	 * @return true when the message is dropped as a repeated "into room" message
	 */
	private boolean insertMsg(EventMsgBase msg) {
		// skipped stays false; a dropped into-room entry returns true directly.
		boolean skipped = false;
		if (msgList == null) {
			msgList = new ArrayList<>();
		}
		// is intoroom merge to one
		if (msg instanceof EventMsgIntoRoom) {
			long current = System.currentTimeMillis();
			// In sticky mode the new entry goes just above the last item, and the entry compared
			// against is the one before that sticky item.
			if (suppressPush) {
                insertIndex = msgList.size() - 1;
				if (insertIndex < 0) {
					insertIndex = 0;
				}
                prevIndex = msgList.size() - 2;
			} else {
                insertIndex = msgList.size();
                prevIndex = msgList.size() - 1;
			}
			// Merging applies only when the entry before the slot is also an into-room entry;
			// otherwise it is inserted.
			if (msgList.size() == 0 || prevIndex < 0 || !(msgList.get(prevIndex) instanceof EventMsgIntoRoom)) {
                msgList.add(insertIndex, msg);
			} else {
				// Within 100 ms of the last kept entry the message is dropped, and
				// lastIntoRoomTime is not advanced. Within 300 ms it replaces the previous entry;
				// after that it is added. For example, entries at 0, 50, 200 and 600 ms are added,
				// dropped, merged and added.
				if (lastIntoRoomTime + 100 > current) {
					return true;
				}
				if (lastIntoRoomTime + 300 >= current) {
                    msgList.set(prevIndex, msg);
				} else {
                    msgList.add(insertIndex, msg);
				}
			}
			lastIntoRoomTime = current;
		} else {
			if (suppressPush) {
				insertIndex = msgList.size() - 1;
				if (insertIndex < 0) {
					insertIndex = 0;
				}
				msgList.add(insertIndex, msg);
			} else {
				msgList.add(msg);
			}
		}
		return skipped;
	}

	/**
	 * Danmaku messages. This user's own ones update the stored profile fields; the host's ones get
	 * role "1". Each one is added to the list and, when the controller exists, tagged with the
	 * room and flown.
	 */
	public void onEventMainThread(EventMsgDan dan) {
		if (isOwnUuid(dan.getAccountUuid())) {
			if (!StringUtils.isEmpty(dan.getRoleType())) {
				roleType = dan.getRoleType();
			}
			activityTitle = dan.getActivityTitle();
			familyName = dan.getFamilyName();
			familyIcon = dan.getFamilyIcon();
			bubbleUrl = dan.getBubbleUrl();
		}
		if (TextUtils.equals(dan.getAccountUuid(), hostUuid)){
			dan.setRoleType("1");
		}
		addMsg(dan);

		if (danmakuController != null) {
			dan.tag = hostUuid;
            danmakuController.add(dan);
		}
	}

	/**
	 * A deliver-door event flies with the gift info of "super_000001" and goes into the list; for
	 * this room it also reloads the chest banana state.
	 */
	public void onEventMainThread(EventMsgDeliverDoor deliverDoor) {
		deliverDoor.setGiftInfo(getGiftMap().get("super_000001"));
		deliverDoor.tag = hostUuid;
		if (superGiftDanmaku != null) {
			superGiftDanmaku.add(deliverDoor);
		}
		addMsg(deliverDoor);

		if (hostUuid.equals(deliverDoor.getHostUuid())) {
			chestBananaView.requestRoomInfo();
		}
	}

	/**
	 * Only super gifts from other rooms are shown; "super_000006" sent in this room also refreshes
	 * the pirate chest.
	 */
	public void onEventMainThread(EventMsgAllRoomGift gift) {
		if (GiftHelper.isSuperGift(gift.getGiftId())) {
			if (TextUtils.equals(hostUuid, gift.getHostUuid()) && TextUtils.equals("super_000006", gift.getGiftId())) {
				pirateChestView.refreshChestState();
			}
			gift.setGiftInfo(getGiftMap().get(gift.getGiftId()));
			gift.tag = hostUuid;
			if (superGiftDanmaku != null) {
				superGiftDanmaku.add(gift);
			}
			addMsg(gift);
		}
	}

	/**
	 * Lucky money from this user is not added again.
	 */
	public void onEventMainThread(EventMsgLuckyMoney luckyMoney) {
		if (!luckyMoney.getAccountUuid().equals(AccountHelper.getInstance().getAccountUuid())) {
			addMsg(luckyMoney);
		}
	}

	public void onEventMainThread(EventMsgChat chat) {
		// A world message reaching this handler is left to onEventMainThread(EventMsgWorld).
		if (chat instanceof EventMsgWorld) {
			return;
		}

		// This user's own chats only update the stored profile fields; requestInstantMessage has
		// already added them.
		if (isOwnUuid(chat.getAccountUuid())) {
			if (!StringUtils.isEmpty(chat.getRoleType())) {
				roleType = chat.getRoleType();
			}
			activityTitle = chat.getActivityTitle();
			familyName = chat.getFamilyName();
			familyIcon = chat.getFamilyIcon();
			bubbleUrl = chat.getBubbleUrl();
		} else {
			if (TextUtils.equals(chat.getAccountUuid(), hostUuid)) {
				chat.setRoleType("1");
			}
			addMsg(chat);
		}
	}

	/**
	 * Drops the oldest entries beyond TEXT_MAX_LENGTH, only while the reader is at the bottom so
	 * that the items they are reading do not shift. addMsg calls it after inserting, so 301
	 * entries become 300.
	 */
	protected void trimMsgList(List<EventMsgBase> msgList) {
		if (msgList != null && msgList.size() >= TEXT_MAX_LENGTH) {
			if (msgListScrollMode == RecyclerView.SCROLL_STATE_IDLE) {
				int excess = msgList.size() - TEXT_MAX_LENGTH;
				for (int i = 0; i < excess; i++) {
					msgList.remove(0);
				}
			}
		}
	}

	/**
	 * Red packet opened. Type 1 with a word adds a chat line from this user; case 1 has no break,
	 * so it then also adds the tip of case 0. Other types add nothing.
	 */
	public void onEventMainThread(EventOpenRedPacket packet) {
		switch (packet.getRedPacketInfo().getType()) {
			case 1:
				if (StringUtils.isNotEmpty(packet.getStateInfo().word)) {
					final EventMsgChat msg = new EventMsgChat();
					msg.setMsgContent(packet.getStateInfo().word);
					msg.setNickName(AccountHelper.getInstance().getNickname());
					msg.setAccountUuid(AccountHelper.getInstance().getAccountUuid());
					msg.setRoleType(getRoleType());
					wealthLevel = String.valueOf(AnalyticsHelper.getWealthLevel());
					msg.setWealthLevel(wealthLevel);
					if (UserInfoCache.getInstance().getNameColorInfo() != null) {
						msg.setNameColor(UserInfoCache.getInstance().getNameColorInfo().getNicknameColor());
					}
					msg.setTitleBean(UserInfoCache.getInstance().getTitleBean());
					msg.setFamilyIcon(familyIcon);
					msg.setFamilyName(familyName);
					addMsg(msg);
				}
			case 0:
				EventMsgSystemBroadcast tip = new EventMsgSystemBroadcast();
				tip.setNickName("");
				tip.setMsgContent(StringUtils.isNotEmpty(packet.getStateInfo().tip) ? packet.getStateInfo().tip.replace("", packet.getRedPacketInfo().getSenderName()) : "");
				addMsg(tip);
				break;
			default:
				break;
		}
	}

	public void onEventMainThread(EventWordRedPacketSendNotice packet) {
		roomStatusLayout.refresh();
	}

	/**
	 * Error dialogs from HTTP calls show only while the screen is displayed.
	 */
	public void onEventMainThread(EventHttpErrorDialog dialog) {
		if (isDisplayed()) {
			HttpErrorDialogUtils.show(this, dialog);
		}
	}

	public void onEventMainThread(EventMsgAdmin admin) {
		addMsg(admin);
	}

	/**
	 * Each big cheer counts toward the next room-info delta. If this user has pending local big
	 * cheers, one is consumed instead of playing again: with 2 pending, the next two events are
	 * silent and the third plays.
	 */
	public void onEventMainThread(EventMsgCheer cheer) {
		bigCheerCount++;
		Loger.i(TAG, "onEventMainThread big cheer:" + pendingBigCheers);
		if (pendingBigCheers > 0) {
			pendingBigCheers--;
		} else {
			cheerHelper.playBigCheer();
		}
	}

	/**
	 * Works out cheers from other users since the last room info: the new total minus the last
	 * total, minus 5 per big cheer and 1 per local small cheer, and plays any positive rest as
	 * small cheers. For example, 130 - 100 - 2*5 - 8 = 12 small cheers. A negative delta such as
	 * -4 sets lastCheerTotal to 134, carrying the surplus forward. The first event only records
	 * the total.
	 */
	public void onEventMainThread(EventMsgRoomInfo roomInfo) {
		// parseInt throws if the cheer total is not a number.
		int cheerTotal = Integer.parseInt(roomInfo.getCheerTotal());
		int delta = 0;
		if (lastCheerTotal != 0) {
			delta = cheerTotal - lastCheerTotal - bigCheerCount * 5 - smallCheerCount;
			if (delta > 0) {
				cheerHelper.addSmallCheers(delta);
			}
		}

		if (delta < 0) {
			lastCheerTotal = cheerTotal - delta;
		} else {
			lastCheerTotal = cheerTotal;
		}
		smallCheerCount = 0;
		bigCheerCount = 0;
	}

	public void onEventMainThread(List<EventMsgDevoteInfo> devoteInfos) {

	}

	public void onEventMainThread(EventMsgWorld world) {
		if (isOwnUuid(world.getAccountUuid())) {
			activityTitle = world.getActivityTitle();
		}
		// World messages stay at the bottom of the list for 2500 ms.
		addStickyMsg(world, 1000 * 5 / 2);
	}

	/**
	 * Switching to mobile data shows the warning while it is still enabled and the screen is
	 * resumed; leaving mobile data dismisses it.
	 */
	public void onEventMainThread(EventNetChangeInfo netChangeInfo) {
		if (netChangeInfo.isMobile()) {
			if (mobileDataWarnEnabled && resumed) {
				showMobileDataDialogIfNeeded();
				showMobileDataDialog();
			}
		} else {
			if (mobileDataDialog != null && mobileDataDialog.isShowing()) {
				mobileDataDialog.dismiss();
			}
		}

		if (netChangeInfo.isNetworkConnected()) {
			Loger.i(TAG, "isNetworkConnected");
		} else {
			Loger.i(TAG, "isNetworkDisconnected");
		}
	}

	/**
	 * Red points reach the task dialog only for this user and only in the audience.
	 */
	public void onEventMainThread(EventMsgTaskRedPoint taskRedPoint) {
		if (taskRedPoint == null) {
			return;
		}

		if (!isOwnUuid(taskRedPoint.getAccountUuid())) {
			return;
		}

		if (taskDialog != null && !isHost()) {
			taskDialog.showRedPoint(taskRedPoint);
		}
	}

	/**
	 * Prop use. The line goes to the list first; then a few prop codes get more handling: 14000004
	 * gets extra text, 12000002 and 12000003 show on the room status layout, 12000004 plays a
	 * living prop and refreshes the room status, and 15000004 and 15000005 show a banner.
	 */
	public void onEventMainThread(EventMsgPropUse propUse) {
		if (propUse.getPropCode().equals(String.valueOf(14000004))) {
			propUse.setMsgContent(propUse.getMsgContent() + "，主播获得了" + propUse.getPropName());
		}

		addMsg(propUse);

		if (TextUtils.equals(String.valueOf(12000002), propUse.getPropCode())
				    || TextUtils.equals(String.valueOf(12000003), propUse.getPropCode())) {
			if (roomStatusLayout != null) {
				roomStatusLayout.showProp(propUse.getPropCode());
			}
		} else if (TextUtils.equals(String.valueOf(12000004), propUse.getPropCode())) {
			onSpecialPropShow();
			LivePropLivingInfo propInfo = new LivePropLivingInfo();
			propInfo.setNickname(propUse.getNickName());
			propInfo.setPropName(propUse.getPropName());

			propLivingHelper.show(propUse.getPropCode(), propInfo);

			if (roomStatusLayout != null) {
				roomStatusLayout.refresh();
			}
        } else if (TextUtils.equals(String.valueOf(15000004), propUse.getPropCode())
                || TextUtils.equals(String.valueOf(15000005), propUse.getPropCode())) {
            LivePropLivingInfo propInfo = new LivePropLivingInfo();
            propInfo.setNickname(propUse.getNickName());
            propInfo.setPropName(propUse.getPropName());
            propLivingHelper.showBanner(propUse.getPropCode(), propInfo);
        }
	}

	/**
	 * Egg world events go to the list and the egg danmaku only for type "none" or an activity end;
	 * an end in this room also queues effect_00007.
	 */
	public void onEventMainThread(EventMsgEggWorld eventMsgEggWorld) {
		if ("none".equals(eventMsgEggWorld.getType()) || eventMsgEggWorld.isSupportActivityEnd()) {
			addMsg(eventMsgEggWorld);
			if (eggDanmakuLayout != null) {
				eggDanmakuLayout.add(eventMsgEggWorld);
			}
			if (eventMsgEggWorld.isSupportActivityEnd() &&
					TextUtils.equals(eventMsgEggWorld.getUuid(), getHostUuid())) {
				LiveEffectHelper.EffectRequest request = new LiveEffectHelper.EffectRequest();
				request.setData(eventMsgEggWorld);
				request.setEffectId("effect_00007");
				enqueueEffect(request);
			}
		}
	}

	public void onEventMainThread(EventMsgFacilities facilities) {
		refreshRoomInfo();
	}

	/**
	 * Sends meeting actions to the subclass hooks; other actions are ignored.
	 */
	public void onEventMainThread(EventMsgMeeting meeting) {
		switch (meeting.getAction()) {
			case "accept":
				onMeetingAccept(meeting);
				break;
			case "invite":
				onMeetingInvite(meeting);
				break;
			case "cancel":
				onMeetingCancel(meeting);
				break;
			default:
				break;
		}
	}

	/**
	 * A cancel with info posts its cancel text as a system line.
	 */
	protected void onMeetingCancel(EventMsgMeeting meeting) {
		if (meeting.getInfo() != null) {
			EventMsgSystemBroadcast broadcast = new EventMsgSystemBroadcast();
			broadcast.setMsgContent(meeting.getInfo().getCancelText());
			broadcast.setNickName("");
			addMsg(broadcast);
		}
	}

	protected void onMeetingInvite(EventMsgMeeting meeting) {
	}

	protected void onMeetingAccept(EventMsgMeeting meeting) {

	}

	/**
	 * Co-host events. The event is kept for isAgoraAccepted. On accept, the accept text goes to
	 * the list and a host-to-host call makes the host join the channel, while a host-to-audience
	 * call shows the rank layout. On cancel, the host-to-host bar is hidden or the rank layout is
	 * hidden.
	 */
	public void onEventMainThread(EventMsgAgoraMeeting meeting) {
		currentAgoraMeeting = meeting;
		switch (currentAgoraMeeting.getAction()) {
			case "accept":
				if (meeting.getInfo() != null && !StringUtils.isEmpty(meeting.getInfo().getAcceptText())) {
					EventMsgSystemBroadcast broadcast = new EventMsgSystemBroadcast();
					broadcast.setMsgContent(meeting.getInfo().getAcceptText());
					broadcast.setNickName("");
					addMsg(broadcast);
				}
				onAgoraMeetingAccept(meeting);
				if (!currentAgoraMeeting.isH2a()) {
					if (isHost()) {
						joinAgoraChannel();
					}
				} else {
					setRankHidden(false);
				}
				break;
			case "invite":
				onAgoraMeetingInvite(meeting);
				break;
			case "cancel":
				onAgoraMeetingCancel(meeting);
				if (!currentAgoraMeeting.isH2a()) {
					if (h2hFocusLayout.getVisibility() == View.VISIBLE) {
						h2hFocusLayout.setVisibility(View.INVISIBLE);
					}
				} else {
					setRankHidden(true);
				}
				break;
			default:
				break;
		}
	}

	protected void onAgoraMeetingCancel(EventMsgAgoraMeeting meeting) {
		// Only the account named in the cancel info sees the cancel text.
		if (meeting.getInfo() != null && meeting.getInfo().getAccountUuid().equals(AccountHelper.getInstance().getAccountUuid())) {
			EventMsgSystemBroadcast broadcast = new EventMsgSystemBroadcast();
			broadcast.setMsgContent(meeting.getInfo().getCancelText());
			broadcast.setNickName("");
			addMsg(broadcast);
		}
	}

	protected void onAgoraMeetingInvite(EventMsgAgoraMeeting meeting) {

	}

	protected void onAgoraMeetingAccept(EventMsgAgoraMeeting meeting) {

	}

	/**
	 * Sets the prop code for a big prop (12000002) and a small prop (onSmallPropLiving, 12000003)
	 * before handing off to the living-prop helper.
	 */
	@Override
	public void onPropLiving(LivePropLivingInfo propLivingInfo) {
		propLivingHelper.show(String.valueOf(12000002), propLivingInfo);
	}

	@Override
	public void onSmallPropLiving(LivePropLivingInfo propLivingInfo) {
		propLivingHelper.show(String.valueOf(12000003), propLivingInfo);
	}

	public void onSpecialPropShow() {

	}

	@Override
	public void onRelationChanged(String relation) {
		this.relation = relation;
	}

	@Override
	public void onRedPacketInfo(EventMsgRedPacketInfo info) {
		// Red packet info stays at the bottom of the list for 3 s.
		addStickyMsg(info, 1000 * 3);
	}

	public void onEventMainThread(EventMsgPropSend msg) {
		addMsg(msg);
	}

	/**
	 * Asks whether to go on with mobile data: the negative button closes the room, and the
	 * positive one turns off further warnings and calls the subclass hook. The back key is
	 * swallowed and outside touches do not cancel, so one of the buttons must be chosen.
	 */
	public void showMobileDataDialog() {
		if (mobileDataDialog == null) {
			mobileDataDialog = new MaterialDialog.Builder(this)
					   .title(R.string.mobile_data_warn)
					   .content(hostMobileWarnText)
					   .negativeText("")
					   .onNegative(new MaterialDialog.SingleButtonCallback() {
						   @Override
						   public void onClick(MaterialDialog dialog, DialogAction which) {
							   dialog.dismiss();
							   finish();
						   }
					   })
					   .positiveText(continueText)
					   .onPositive(new MaterialDialog.SingleButtonCallback() {
						   @Override
						   public void onClick(MaterialDialog dialog, DialogAction which) {
							   mobileDataWarnEnabled = false;

							   onMobileDataConfirmed();
							   dialog.dismiss();
						   }
					   })
					   .positiveColorRes(R.color.c1_1)
					   .negativeColorRes(R.color.c1_1)
					   .backgroundColorRes(R.color.white)
					   .titleColorRes(R.color.g1)
					   .contentColorRes(R.color.g3)
					   .build();

			mobileDataDialog.setCanceledOnTouchOutside(false);
			mobileDataDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
					return keyCode == KeyEvent.KEYCODE_BACK;
				}
			});
		}

		if (!mobileDataDialog.isShowing()) {
			mobileDataDialog.show();
		}
	}

	/**
	 * Shows the rest notice once, as canShowDialog is cleared here. The default reason depends on
	 * the role, and the reason is used only when the dialog is first built. A host leaves the room
	 * on confirm or on back; the audience dismisses it on confirm, and back is swallowed.
	 */
	protected void showRestDialog(String reason) {
		if (!canShowDialog) {
			return;
		}

		if (StringUtils.isEmpty(reason)) {
			reason = isHost() ? "赶紧休息下吧!" : "主播需要休息了!";
		}

		if (commonDialog == null) {
			commonDialog = DialogUtils.createBuilder(
					   this,
					   "",
					   reason,
					   "",
					   new MaterialDialog.SingleButtonCallback() {
						   @Override
						   public void onClick(MaterialDialog dialog, DialogAction which) {
							   dialog.dismiss();
							   if (isHost()) {
								   finish();
							   }
						   }
					   },
					   null,
					   null
			).build();

			commonDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						if (isHost()) {
							finish();
						}
						return true;
					} else {
						return false;
					}
				}
			});
		}

		canShowDialog = false;
		if (!commonDialog.isShowing()) {
			commonDialog.show();
		}
	}

	/**
	 * Releases everything for both finish and destruction by the system. releaseResources also
	 * runs in finish, so its steps guard against a second run.
	 */
	@Override
	protected void onDestroy() {
		releaseResources();

		super.onDestroy();
		if (!isFinishing()) {  // finish() released it before the next room entered its channel
			LiveSessionHelper.getInstance().release();
		}

		cheerHelper.release();

		if (liveChatCallbacks != null) {
			liveChatCallbacks.release();
		}

		if (giftHelper != null) {
			giftHelper.release();
		}

		if (effectView != null) {
			effectView.release();
		}

		if (liveIntoRoomHelper != null) {
			liveIntoRoomHelper.release();
		}

		if (mainHandler != null) {
			mainHandler.removeCallbacksAndMessages(null);
		}

		EventBusUtils.unregister(this);

		if (superGiftDanmaku != null) {
			superGiftDanmaku.release();
		}

		if (chestBananaView != null) {
			chestBananaView.release();
		}

		if (chestBananaView != null) {
			chestBananaView.clearAnimation();
		}

		// The static danmaku width is reset so that the next screen computes its own.
		danmakuWidth = 0;
		if (danmakuController != null) {
			danmakuController.release();
			danmakuController = null;
		}

		if (msgListAdapter != null) {
			msgListAdapter.releaseHolders();
		}
		if (redPacketStateView != null) {
			redPacketStateView.release();
		}

		if (giftDialog != null) {
		    giftDialog.release();
			giftDialog = null;
		}

		if (taskDialog != null) {
			taskDialog.setTaskRedPointCallback((LiveTaskHelper.TaskRedPointCallback) null);
			taskDialog.setChatStateListener((LiveChatCallbacks.ChatStateListener) null);
		}

		// LivePropManager is released here and again on the next line.
		LivePropManager.getInstance().release();

		LivePropManager.getInstance().release();
	}

	/**
	 * Releases the room when the user leaves. EventBus is unregistered at once, so no event is
	 * handled between finish and onDestroy.
	 */
	@Override
	public void finish() {
		releaseResources();

		super.finish();
		EventBusUtils.unregister(this);
		if (liveIntoRoomHelper != null) {
			liveIntoRoomHelper.clear();
			liveIntoRoomHelper = null;
		}

		if (wealthHelper != null) {
			wealthHelper.release();
		}

		// The shared list is cleared and nulled only if the list is not scrolling.
		if (msgList != null && msgRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
			msgList.clear();
			msgList = null;
		}

		if (chestBananaView != null) {
			chestBananaView.release();
		}

		if (danmakuController != null) {
			danmakuController.release();
			danmakuController = null;
		}

		if (mainHandler != null) {
			mainHandler.removeCallbacksAndMessages(null);
		}

		// Released here, so onDestroy skips it after a finish.
		LiveSessionHelper.getInstance().release();

		if (msgListAdapter != null) {
			msgListAdapter.releaseHolders();
		}

		if (giftDialog != null) {
		    giftDialog.release();
			giftDialog = null;
		}

		if (redPacketStateView != null) {
			redPacketStateView.release();
		}

		if (taskDialog != null) {
			taskDialog.setTaskRedPointCallback((LiveTaskHelper.TaskRedPointCallback) null);
			taskDialog.setChatStateListener((LiveChatCallbacks.ChatStateListener) null);
		}

		LivePropManager.getInstance().release();
	}

	/**
	 * Releases what both finish and onDestroy must free. The phone listener fields are nulled, so
	 * the second call skips that step.
	 */
	protected void releaseResources() {
		if (telephonyManager != null && phoneListener != null) {
			telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
			phoneListener.release();
			phoneListener = null;
			telephonyManager = null;
		}

		if (eggDanmakuLayout != null) {
			eggDanmakuLayout.release();
		}

		if (liveEffectHelper != null) {
			liveEffectHelper.release();
		}

		if (imageDataSource != null) {
			imageDataSource.close();
		}

		// Listeners are removed before cancel, because the end listener of the crow animation
		// would otherwise start it again.
		if (crowAnimator != null && crowAnimator.isStarted()) {
			crowAnimator.removeAllListeners();
			crowAnimator.cancel();
		}
	}

	/**
	 * Opens the card for a message. A chat from the host opens the host's own panel when the
	 * viewer is the host, or the host card otherwise; other typed messages open the sender's user
	 * card, and red packets open their dialog. Other types do nothing.
	 */
	@Override
	public void onMsgItemClick(int position, EventMsgBase info) {
		if (info == null) {
			return;
		}
		Loger.i(TAG, "onItemClick:" + position);
		if (info instanceof EventMsgChat) {
			EventMsgChat chatInfo = (EventMsgChat) info;
			// Chat cards need a room uuid; without one the tap is ignored.
			if (!TextUtils.isEmpty(hostUuid)) {
				if (chatInfo.getAccountUuid().equals(hostUuid) && hostUuid.equals(AccountHelper.getInstance().getAccountUuid())) {
					LiveManagerDialog.showSelf(this, hostUuid);
				} else if (chatInfo.getAccountUuid().equals(hostUuid)) {
					LiveManagerDialog.showHost(this, hostUuid);
				} else {
					LiveManagerDialog.showUser(this, hostUuid, chatInfo.getAccountUuid());
				}
			}
		} else if (info instanceof EventMsgCheer) {
			EventMsgCheer cheer = (EventMsgCheer) info;
			LiveManagerDialog.showUser(this, hostUuid, cheer.getAccountUuid());
		} else if (info instanceof EventMsgDan) {
			EventMsgDan dan = (EventMsgDan) info;
			LiveManagerDialog.showUser(this, hostUuid, dan.getAccountUuid());
		} else if (info instanceof EventMsgGift) {
			EventMsgGift gift = (EventMsgGift) info;
			LiveManagerDialog.showUser(this, hostUuid, gift.getAccountUuid());
		} else if (info instanceof EventMsgAdmin) {
			EventMsgAdmin admin = (EventMsgAdmin) info;
			LiveManagerDialog.showUser(this, hostUuid, admin.getAccountUuid());
		} else if (info instanceof EventMsgJin) {
			EventMsgJin jin = (EventMsgJin) info;
			LiveManagerDialog.showUser(this, hostUuid, jin.getAccountUuid());
		} else if (info instanceof EventMsgIntoRoom) {
			EventMsgIntoRoom intoRoom = (EventMsgIntoRoom) info;
			LiveManagerDialog.showUser(this, hostUuid, intoRoom.getAccountUuid());
		} else if (info instanceof EventMsgFollowed) {
			EventMsgFollowed followed = (EventMsgFollowed) info;
			LiveManagerDialog.showUser(this, hostUuid, followed.getAccountUuid());
		} else if (info instanceof EventMsgRedPacketInfo) {
			RedPacketDialog.show(this, getHostUuid(), (EventMsgRedPacketInfo) info);
		}
	}

	/**
	 * Taps on item views with no tag hide the cheer view; system broadcasts with a relation route
	 * through ActionRouter.
	 */
	@Override
	public void onItemViewClick(View view) {
		Object tag = view.getTag();
		if (tag == null) {
			hideCheerView();
		} else if (tag instanceof EventMsgSystemBroadcast) {
			EventMsgSystemBroadcast broadcast = (EventMsgSystemBroadcast) tag;
			if (!StringUtils.isEmpty(broadcast.getRel())) {
				ActionRouter.route(broadcast.getRel());
			}
		}
	}

	private void hideCheerView() {
		// The cheer view can only be hidden for a logged-in user.
		if (LoginUtils.isLogin() && cheerView.getVisibility() == View.VISIBLE) {
			cheerHelper.hide();
		}
	}

	protected void showChestBanana() {
		if (chestBananaView != null) {
			chestBananaView.requestRoomInfo();
		}
	}

	/**
	 * On a keyboard change: the soft input mode switches, the room layout animates, and the input
	 * bar changes mode. A drive car info view that is mid-animation is hidden under the keyboard
	 * and shown again after.
	 */
	@Override
	public void onKeyboardVisibilityChanged(boolean isShowing) {
		onSoftInputChanged(isShowing);
		handleKeyboardVisibilityChange(isShowing);
		if (isShowing) {
			inputLayout.applyExpandedMode();
			if (driveCarInfoView != null) {
				if (driveCarInfoView.animating) {
					driveCarInfoView.setVisibility(View.GONE);
				}
			}
		} else {
			inputLayout.applyCompactMode();
			if (driveCarInfoView != null) {
				if (driveCarInfoView.animating) {
					driveCarInfoView.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Animates only on a real change, tracked in keyboardVisible. On show, the list and egg effect
	 * move up (85dp bottom margins), the top views rise by the status bar height, and the gift
	 * display rises 88dp; on hide they return. With a 72 px status bar, the header, red packet,
	 * advertising and danmaku views move to -72 px.
	 */
	private void handleKeyboardVisibilityChange(final boolean isShowing) {
		Log.i(TAG, "handleKeyboardVisibilityChange: ");
		int statusBarHeight = DensityUtils.getStatusBarHeight(this);
		final int topMargin = -statusBarHeight;
		final int keyboardMargin = -DensityUtils.dp2px(this, 88);

		if (!keyboardVisible && isShowing) {
			Log.i(TAG, "handleKeyboardVisibilityChange: show:" + isShowing);
			((RelativeLayout.LayoutParams) msgRecyclerView.getLayoutParams()).bottomMargin = DensityUtils.dp2px(this, 85);
			((RelativeLayout.LayoutParams) eggEffectView.getLayoutParams()).bottomMargin = DensityUtils.dp2px(this, 85);
			final AnimatorSet animatorSet = new AnimatorSet();
			animatorSet.setDuration(200);
			if (headerView != null) {
				animatorSet.playTogether(ObjectAnimator.ofFloat(headerView, "translationY", 0, topMargin));
			}
			ObjectAnimator animatorRedpacket = ObjectAnimator.ofFloat(redPacketStateView, "translationY", 0, topMargin);
			ObjectAnimator animatorAdvView = ObjectAnimator.ofFloat(advertisingView, "translationY", 0, topMargin);
			ObjectAnimator animatorSuperGiftView = ObjectAnimator.ofFloat(superGiftDanmaku, "translationY", 0, topMargin);
			ObjectAnimator animatorGiftDisplayView = ObjectAnimator.ofFloat(giftDisplayLayout, "translationY", 0, keyboardMargin);
			// The room status layout moves relative to its current translation, which may already
			// hold a rank guard offset.
			ObjectAnimator animatorGuardView = ObjectAnimator.ofFloat(roomStatusLayout, "translationY", roomStatusLayout.getTranslationY(), roomStatusLayout.getTranslationY() + topMargin);
			ObjectAnimator animatorEggWorldMsgLayout = ObjectAnimator.ofFloat(eggWorldMsgLayout, "translationY", 0, topMargin);
			ObjectAnimator animatorRankView = null;
			// For a PK-plus layout only its pre-PK view moves; other visible rank layouts move
			// their whole view.
			if (currentRankLayout != null && currentRankLayout.getView() != null && currentRankLayout.getView().getVisibility() == View.VISIBLE) {
				if (currentRankLayout instanceof LivePkAgoraView) {
					animatorRankView = ObjectAnimator.ofFloat(pkAgoraView.getPkBeforeView(), "translationY", 0, topMargin);
				} else {
					animatorRankView = ObjectAnimator.ofFloat(currentRankLayout.getView(), "translationY", 0, topMargin);
				}
			}
			List<Animator> animatorList = new ArrayList<Animator>();
			animatorList.add(animatorRedpacket);
			animatorList.add(animatorAdvView);
			animatorList.add(animatorSuperGiftView);
			animatorList.add(animatorGiftDisplayView);
			animatorList.add(animatorGuardView);
			animatorList.add(animatorEggWorldMsgLayout);
			if (animatorRankView != null) {
				animatorList.add(animatorRankView);
			}
			animatorSet.playTogether(animatorList);
			animatorSet.start();
			// Gift and cheer playback pause while typing, and queued cheers are dropped.
			giftHelper.pause();
			cheerView.getCheerList().clear();
			cheerHelper.pause();
		} else if (keyboardVisible && !isShowing) {
			Log.i(TAG, "handleKeyboardVisibilityChange: hide:" + isShowing);
			((RelativeLayout.LayoutParams) msgRecyclerView.getLayoutParams()).bottomMargin = DensityUtils.dp2px(this, 50);
			((RelativeLayout.LayoutParams) eggEffectView.getLayoutParams()).bottomMargin = DensityUtils.dp2px(this, 40);
			final AnimatorSet animatorSet = new AnimatorSet();
			animatorSet.setDuration(200);
			if (headerView != null) {
				animatorSet.playTogether(ObjectAnimator.ofFloat(headerView, "translationY", 0));
			}
			ObjectAnimator animatorRedpacket = ObjectAnimator.ofFloat(redPacketStateView, "translationY", 0);
			ObjectAnimator animatorAdvView = ObjectAnimator.ofFloat(advertisingView, "translationY", 0);
			ObjectAnimator animatorSuperGiftView = ObjectAnimator.ofFloat(superGiftDanmaku, "translationY", 0);
			ObjectAnimator animatorGiftDisplayView = ObjectAnimator.ofFloat(giftDisplayLayout, "translationY", 0);

			int translationY = 0;
			// On hide, the room status layout goes back to the guard offset of an active rank
			// layout that asks for one, or else to 0.
			if (currentRankLayout != null && currentRankLayout.isOffsetGuard()) {
				if (currentRankLayout.isActive()) {
					translationY = DensityUtils.dp2px(this, currentRankLayout.getNeedGuardOffsetY());
				}
			}
			ObjectAnimator animatorGuardView = ObjectAnimator.ofFloat(roomStatusLayout, "translationY", translationY);
			ObjectAnimator animatorEggWorldMsgLayout = ObjectAnimator.ofFloat(eggWorldMsgLayout, "translationY", 0);
			ObjectAnimator animatorRankView = null;
			if (currentRankLayout != null && currentRankLayout.getView() != null && currentRankLayout.getView().getVisibility() == View.VISIBLE) {
				if (currentRankLayout instanceof LivePkAgoraView) {
					animatorRankView = ObjectAnimator.ofFloat(pkAgoraView.getPkBeforeView(), "translationY", 0);
				} else {
					animatorRankView = ObjectAnimator.ofFloat(currentRankLayout.getView(), "translationY", 0);
				}
			}
			List<Animator> animatorList = new ArrayList<Animator>();
			animatorList.add(animatorRedpacket);
			animatorList.add(animatorAdvView);
			animatorList.add(animatorSuperGiftView);
			animatorList.add(animatorGiftDisplayView);
			animatorList.add(animatorGuardView);
			animatorList.add(animatorEggWorldMsgLayout);
			if (animatorRankView != null) {
				animatorList.add(animatorRankView);
			}

			animatorSet.playTogether(animatorList);
			animatorSet.start();
			giftHelper.resume();
			cheerHelper.resume();
		}
		keyboardVisible = isShowing;
	}

	/**
	 * A bottom panel hides the message list while open. On close, the new-message button comes
	 * back if the reader had scrolled away.
	 */
	@Override
	public void onShowStateChanged(boolean isOpen) {
		panelVisible = isOpen;
		msgRecyclerView.setVisibility(isOpen ? View.INVISIBLE : View.VISIBLE);
		if (msgListScrollMode == RecyclerView.SCROLL_STATE_DRAGGING && !isOpen) {
			newMessageView.setVisibility(View.VISIBLE);
		} else {
			newMessageView.setVisibility(View.INVISIBLE);
		}
		adjustEggEffectMargin(isOpen);
	}

	/**
	 * A touch down outside every input area hides the soft keyboard; the event still goes on to
	 * the views.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			if (getCurrentFocus() != null && !isTouchInsideInput(ev)) {
				KeyboardUtils.hideSoftInput(this);
			}
		}

		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Tests the raw touch point against the window location and size of each collected input view.
	 */
	private boolean isTouchInsideInput(MotionEvent ev) {
		final int x = (int) ev.getRawX();
		final int y = (int) ev.getRawY();
		List<View> allInputView = new ArrayList<>();
		collectInputViews(findViewById(android.R.id.content), allInputView);
		if (allInputView.size() == 0) {
			return false;
		}

		Rect rect = new Rect();
		int[] location = new int[2];
		for (View v : allInputView) {
			v.getLocationInWindow(location);
			rect.left = location[0];
			rect.top = location[1];
			rect.right = rect.left + v.getWidth();
			rect.bottom = rect.top + v.getHeight();
			if (rect.contains(x, y)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Gathers visible EditText views and views carrying the ignore-hide-IME tag, so that touches
	 * on them keep the keyboard open. Invisible or gone subtrees are skipped.
	 */
	private void collectInputViews(View root, List<View> allInputView) {
		if (root.getVisibility() != View.VISIBLE) {
			return;
		}

		if (root instanceof EditText) {
			allInputView.add(root);
		} else if (root instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup) root;
			int childViewNumber = vg.getChildCount();
			for (int i = 0; i < childViewNumber; i++) {
				collectInputViews(vg.getChildAt(i), allInputView);
			}

			if (vg.getTag() != null && "com.haibao.ignoreHideIme".equals(vg.getTag())) {
				allInputView.add(vg);
			}
		} else if ("com.haibao.ignoreHideIme".equals(root.getTag())) {
			allInputView.add(root);
		}
	}

	/**
	 * Adds up the cheers this user played locally; small ones are taken off the next room-info
	 * delta and big ones are held as pending.
	 */
	@Override
	public void onCheerCountChanged(SparseIntArray count) {
		this.smallCheerCount += count.get(CheerView.TYPE_SMALL_CHEER);
		int bigCount = count.get(CheerView.TYPE_BIG_CHEER);
		Loger.i(TAG, "bigCheer:" + bigCount
				+ ",total smallCheer:"
				+ smallCheerCount
				+ ",smallCheer:" + count.get(CheerView.TYPE_SMALL_CHEER)
		);
		pendingBigCheers += bigCount;
	}

	/**
	 * The prop panel is created once, registered with LivePropManager, and shown through it.
	 */
	public void showPropDialog() {
		if (propPanelView == null) {
			propPanelView = new PropPanelView(this);
			propPanelView.setChatStateListener(this);
			LivePropManager.getInstance().setPanelView(propPanelView);
		}

		LivePropManager.getInstance().showPanel();
	}

	protected void onSlideIn(Animation animation) {

	}

	protected void onSlideOut(Animation animation) {

	}

	/**
	 * Sorts advertising events by type: "1" is the corner advertising, "4" goes to the banner hook
	 * and "5" is the pop-up advertising image; other types are ignored.
	 */
	public void onEventMainThread(LiveAdvertisingInfo event) {
		if (TextUtils.equals("1", event.getType())) {
			onAdvertisingChanged(event);
		} else if (TextUtils.equals("4", event.getType())) {
			onBannerAdvertising(event);
		} else if (TextUtils.equals("5", event.getType())) {
			loadAdvertisingImage(event);
		}
	}

	/**
	 * Shows the pop-up advertising once. It returns if an advertising dialog has already shown or
	 * if a shown record exists for this image and relation. Otherwise it fetches the decoded
	 * bitmap and, once it arrives, shows AdvertisingDialog on the UI thread.
	 */
	protected void loadAdvertisingImage(final LiveAdvertisingInfo event) {
		if (event == null || adShown) {
			return;
		}
		final String id = LiveChatHelper.getShownRecord(event.getImgUrl() + event.getRelation());
		if (StringUtils.isNotEmpty(id)) {
			return;
		}
		ImageRequest request = ImageRequest.fromUri(event.getImgUrl());
		imageDataSource = com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().fetchDecodedImage(
				request, null);
		// The subscriber runs on the thread that delivers the result (CallerThreadExecutor), hence
		// the runOnUiThread below.
		imageDataSource.subscribe(new com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber() {
			@Override
			protected void onNewResultImpl(final Bitmap bitmap) {
				if (bitmap == null || isFinishing()) {
					return;
				}
				adShown = true;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						AdvertisingDialog.show(BaseLiveActivity.this, event);
					}
				});
			}
			@Override
			protected void onFailureImpl(com.facebook.datasource.DataSource<com.facebook.common.references.CloseableReference<CloseableImage>> dataSource) {

			}
		}, com.facebook.common.executors.CallerThreadExecutor.getInstance());
	}

	/**
	 * Keeps the event for clicks. The view hides while a red packet is active or when there is no
	 * image; otherwise it is sized from the event's width and height in dp and shown, unless a
	 * rank layout is visible.
	 */
	public void onAdvertisingChanged(LiveAdvertisingInfo changedEvent) {
		advertisingInfo = changedEvent;
		if (redPacketStateView.isActive() || changedEvent == null || StringUtils.isEmpty(changedEvent.getImgUrl())) {
			advertisingView.setVisibility(View.INVISIBLE);
			advertisingShown = false;
		} else {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) advertisingView.getLayoutParams();
			// parseInt throws if the width or height is not a number.
			lp.width = DensityUtils.dp2px(this, Integer.parseInt(changedEvent.getWidth()));
			lp.height = DensityUtils.dp2px(this, Integer.parseInt(changedEvent.getHeight()));
			advertisingView.setLayoutParams(lp);
			advertisingView.setImageFromUrl(changedEvent.getImgUrl());
			advertisingView.setTag(changedEvent.getImgUrl());
			if (isAdvertisingHidden()) {
				advertisingView.setVisibility(View.VISIBLE);
				advertisingShown = true;
			}
		}
	}

	/**
	 * True when no rank layout view is visible, which is when onAdvertisingChanged may show the
	 * advertising.
	 */
	protected boolean isAdvertisingHidden() {
		return currentRankLayout == null ||
				currentRankLayout.getView() == null ||
				currentRankLayout.getView().getVisibility() != View.VISIBLE;
	}

	protected void onBannerAdvertising(LiveAdvertisingInfo info) {
	}

	public static List<EventMsgBase> getMsgList() {
		return msgList;
	}

	public LiveMsgListAdapter getMsgListAdapter() {
		return msgListAdapter;
	}

	/**
	 * Shows the toast text; a new call replaces both the text and the pending hide.
	 */
	public void showToast(String message, long duration) {
		toastView.setText(message);
		toastView.setVisibility(View.VISIBLE);
		mainHandler.removeCallbacks(toastClearTask);
		toastClearTask = new Runnable() {
			@Override
			public void run() {
				hideToast();
			}
		};
		mainHandler.postDelayed(toastClearTask, duration);
	}

	/** A red packet comes in the message list after delay ms and stays on top for a while. */
	public void showRedPacket(final EventMsgRedPacketInfo info, int delay) {
		// The delay is in ms; the task is not tracked and is dropped by removeCallbacksAndMessages
		// in finish or onDestroy.
		mainHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				addStickyMsg(info, 1000 * 3);
			}
		}, delay);
	}

	/** A lucky money message of the banana chest goes to the message list. */
	public void postLuckyMoney(EventMsgLuckyMoney luckyMoney) {
		addMsg(luckyMoney);
	}

	/** The banana chest ended: its result goes to the message list, where a tap opens it. */
	public void postBananaEnd(LiveBananaEndInfo endInfo) {
		addMsg(endInfo);
	}

	/** Shares the room through the apps that can send text; the task list counts the share. */
	public void showShareDialog() {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		share.putExtra(Intent.EXTRA_TEXT, "我在看 " + getHostName() + " 的直播");
		// Uses the raw start so that the QA exit check and the call lock in startActivityForResult
		// do not apply; -1 asks for no result.
		startActivityForResultRaw(Intent.createChooser(share, "分享直播间"), -1);
		// The share event is posted as soon as the chooser opens; the code does not wait for the
		// share to finish.
		EventBusUtils.post(com.veltavio.zenraren.live.model.event.EventShare.getSuccessEvent());
	}

	/** Whether uuid is the logged-in user. */
	public boolean isCurrentUser(String uuid) {
		return TextUtils.equals(uuid, AccountHelper.getInstance().getAccountUuid());
	}

	/** Adds a message to the list after delay ms. */
	public void addMessageDelayed(final EventMsgBase msg, long delay) {
		// Posts through mainHandler; pending posts are dropped in finish or onDestroy.
		mainHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				addMsg(msg);
			}
		}, delay);
	}

	public void hideToast() {
		toastView.setText("");
		toastView.setVisibility(View.GONE);
	}

	public String getRoleType() {
		Loger.i(TAG, "getRoleType: " + roleType);
		return roleType;
	}

	/** The room's host, as the host info view shows it. */
	protected void setHostInfo(String hostUuid, String sexType, String nickName) {
		hostInfoView.setTag(hostUuid);
		hostInfoView.setHostName(nickName);
		hostInfoView.setHostSex(sexType);
	}

	/** Whether the room's info has loaded. */
	protected void setRoomReady(boolean ready) {
		loaded = ready;
	}

	public void setHeaderVisible(boolean visible) {
		if (headerView != null) {
			headerView.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	/** The world message bar of the egg game came over the top of the room (animator may be null). */
	protected void onOverlayShow(Animator animator) {
	}

	/** The world message bar of the egg game went away. */
	protected void onOverlayHide(Animator animator) {
	}

	/**
	 * Makes the id view visible even when the id is empty.
	 */
	protected void showHostId(String hostId) {
		hostIdView.setVisibility(View.VISIBLE);
		if (!StringUtils.isEmpty(hostId)) {
			hostIdView.setText("" + hostId);
		} else {
			hostIdView.setText("");
		}
	}

	/**
	 * The egg effect sits 258dp up while a bottom panel is open and 40dp up otherwise; the
	 * keyboard path uses 85dp and 40dp.
	 */
	protected void adjustEggEffectMargin(boolean isPanelOpen) {
		if (eggEffectView != null) {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) eggEffectView.getLayoutParams();
			if (isPanelOpen) {
				lp.bottomMargin = DensityUtils.dp2px(this, 258);
			} else {
				lp.bottomMargin = DensityUtils.dp2px(this, 40);
			}
		}
	}

	public void resetSoftInputMode() {
		Loger.i(TAG, "resetSoftInputMode: ");
		// The default mode outside typing: keyboard hidden, window resizing.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN |
				                             WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	public void setSoftInputModeNothing() {
		Loger.i(TAG, "setSoftInputModeNothing: ");
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
	}

	public LiveAdvertisingInfo getLiveAdvertisingInfo() {
		return advertisingInfo;
	}

	/**
	 * Every chest result refreshes the pirate chest; only results flagged for the list are added
	 * to it.
	 */
	public void onEventMainThread(EventMsgChestResultBean bean) {
		if (pirateChestView != null) {
			pirateChestView.refreshChestState();
		}
		if (bean.isDiaplayInMsgList()) { // activity's msg
			addMsg(bean);
		}
	}

	/**
	 * Chest lottery lines from this user are not added.
	 */
	public void onEventMainThread(EventMsgChestLottery msg) {
		if (!isOwnUuid(msg.getAccountUuid())) {
		    addMsg(msg);
		}
	}

	public void onEventMainThread(EventMsgJoinFamily msg) {
		addMsg(msg);
	}

	/**
	 * Supported activity broadcasts marked as top fly in the egg world bar and go to the list when
	 * flagged.
	 */
	public void onEventMainThread(EventWorldBroadCast broadCast) {
		if (broadCast == null) {
			return;
		}

		if (!EggCacheStuffer.isSupported(broadCast.getActivityType())) {
			return;
		}

		if (broadCast.isTopWorldBroadcast()) {
            eggDanmakuLayout.add(broadCast);
			if (broadCast.isShowInMsgList()) {
				addMsg(broadCast);
			}
		}
	}

	/**
	 * Supported activity danmaku not marked as top fly in the main danmaku layer instead.
	 */
	public void onEventMainThread(EventActivityDanma broadCast) {
		if (broadCast == null) {
			return;
		}

		if (!EggCacheStuffer.isSupported(broadCast.getActivityType())) {
			return;
		}

		if (!broadCast.isTopWorldBroadcast()) {
            danmakuController.add(broadCast);
			if (broadCast.isShowInMsgList()) {
				addMsg(broadCast);
			}
		}
	}

	/**
	 * Non-plus PK rank events get the host's details and then go through addMsg, which sends them
	 * to pkRankView instead of the list.
	 */
	public void onEventMainThread(EventPkRankBean event) {
		if (!event.isPkPlus()) {
			event.setHostUuid(getHostUuid());
			event.setHostAvatar(getHostAvatar());
			event.setHostNickName(getHostName());
			addMsg(event);
		}
	}

	/**
	 * Shows the punish view once per showing. The crow flies from the right screen edge to 161dp
	 * past the left edge in 3 s, then its end listener waits 10 s and flies it again until
	 * dismissPunishView runs.
	 */
	private void setPunishVisible(boolean show) {
		if (show) {
			if (punishShowing) {
				return;
			}
			punishShowing = show;
			punishLineView.setBackgroundResource(R.drawable.live_pk_result_punish_line_ic);
			punishCobwebView.setBackgroundResource(R.drawable.live_pk_result_punish_cobweb_ic);
			LiveViewHelper.showWithAnim(this, punishView);

			if (crowAnimator == null) {
				crowAnimator = ObjectAnimator.ofFloat(failedCrowView, View.X, ScreenHelper.getInstance().getScreenWidth(), -DensityUtils.dp2px(this, 161))
						           .setDuration(3000);
				crowAnimator.setInterpolator(new LinearInterpolator());
			}
			if (!crowAnimator.isStarted()) {
				if (crowAnimListener == null) {
					crowAnimListener = new AnimatorListenerAdapter() {
						@Override
						public void onAnimationStart(Animator animator) {
							Log.i(TAG, "pkCrow onAnimationStart: ");
 							failedCrowView.setVisibility(View.VISIBLE);
						}

						@Override
						public void onAnimationEnd(Animator animator) {
							Log.i(TAG, "pkCrow onAnimationEnd: ");
							failedCrowView.setVisibility(View.INVISIBLE);
							crowAnimator.setStartDelay(1000 * 10);
							crowAnimator.start();
						}
					};
				}
				Log.i(TAG, "pkCrow start: ");
				// Clearing listeners before adding this one keeps a single restart listener on the
				// shared animator.
				crowAnimator.removeAllListeners();
				crowAnimator.addListener(crowAnimListener);
				crowAnimator.setStartDelay(0);
				crowAnimator.start();
			}
		} else {
			if (punishShowing) {
				punishShowing = false;
				dismissPunishView();
			}
		}
	}

	/**
	 * Hides the punish view and the crow, clears the images, and stops the animator. Listeners go
	 * first so that cancel does not trigger a restart.
	 */
	private void dismissPunishView() {
		if (punishView.getVisibility() == View.VISIBLE) {
			LiveViewHelper.hideWithAnim(this, punishView);
		}
		failedCrowView.setVisibility(View.INVISIBLE);
		punishLineView.setImageResource(0);
		punishCobwebView.setImageResource(0);
		punishFailedPic.setImageFromResource(0);
		if (crowAnimator != null) {
			crowAnimator.removeAllListeners();
			Log.i(TAG, "pkCrow removeAllListeners: ");
			if (crowAnimator.isStarted() || crowAnimator.isRunning()) {
				Log.i(TAG, "pkCrow cancel: ");
				crowAnimator.cancel();
			}
		}
	}

	/**
	 * Results and matches of a normal PK play as effects 00006 and 00005.
	 */
	public void onEventMainThread(EventPkResultBean event) {
		if (!event.isPkPlus()) {
			LiveEffectHelper.EffectRequest request = new LiveEffectHelper.EffectRequest();
			request.setData(event);
			request.setEffectId("effect_00006");
			enqueueEffect(request);
		}
	}

	public void onEventMainThread(EventPkMatchBean event) {
		if (!event.isPkPlus()) {
			LiveEffectHelper.EffectRequest request = new LiveEffectHelper.EffectRequest();
			request.setData(event);
			request.setEffectId("effect_00005");
			enqueueEffect(request);
		}
	}

	public void onEventMainThread(EventMonsterBean event) {
		addMsg(event);
	}

	/**
	 * Zombie rank events go to the rank layout through addMsg; the punish view shows when the game
	 * is over with a penalty, and is taken down otherwise.
	 */
	public void onEventMainThread(EventZombieRankBean event) {
		if (event.isSupportActivity()) {
			addMsg(event);
			if (event.isMindOver() && event.isPunish()) {
				LiveRankBaseLayout.loadGif(punishFailedPic, R.drawable.live_zombie_punish_failed_gif);
				setPunishVisible(true);
			} else {
				setPunishVisible(false);
			}
		}
	}

	/**
	 * Zombie results queue success, failure or death effects; on success the rank view hides.
	 */
	public void onEventMainThread(final EventZombieResultBean result) {
		if (EventZombieRankBean.isSupportActivity(result.getActivityType())) {
			if (result.isSuccessed()) {
				LiveEffectHelper.EffectRequest request = new LiveEffectHelper.EffectRequest();
				request.setEffectId("effect_00008");
				request.setData(result);
				liveEffectHelper.add(request);
				zombieRankView.hide();
			} else if (result.isFailed()) {
				if ("zombies".equals(result.getActivityType())) {
					LiveEffectHelper.EffectRequest request = new LiveEffectHelper.EffectRequest();
					request.setEffectId("effect_00011");
					request.setData(result);
					liveEffectHelper.add(request);
				}
			} else if (result.isDead()) {
				LiveEffectHelper.EffectRequest request = new LiveEffectHelper.EffectRequest();
				request.setEffectId("effect_00009");
				request.setData(result);
				liveEffectHelper.add(request);
			}

			// A non-negative countdown queues effect_00010 after that many seconds, for example 5
			// gives 5000 ms. A new result removes the pending post before posting again.
			if (result.getApproachedCountDown() >= 0 && "zombies".equals(result.getActivityType())) {
				if (zombieApproachTask == null) {
					zombieApproachTask = new Runnable() {
						@Override
						public void run() {
							LiveEffectHelper.EffectRequest request = new LiveEffectHelper.EffectRequest();
							request.setEffectId("effect_00010");
							request.setData(result);
							liveEffectHelper.add(request);
						}
					};
				} else {
					mainHandler.removeCallbacks(zombieApproachTask);
				}

				mainHandler.postDelayed(zombieApproachTask, result.getApproachedCountDown() * 1000);
			}
		}
	}

	/**
	 * Valentine events update their rank layout, and then the co-host state decides whether it
	 * shows.
	 */
	public void onEventMainThread(EventValentineBean event) {
		addMsg(event);
		refreshAgoraState();
	}

	/**
	 * PK-plus events hide the old PK rank view unless they reset the old PK, then go to
	 * pkAgoraView through addMsg.
	 */
	public void onEventMainThread(EventPkAgoraBean event) {
		if (event.isPkPlus()) {
			if (!event.isResetOldPk() && pkRankView.getVisibility() == View.VISIBLE) {
				pkRankView.setVisibility(View.INVISIBLE);
			}

			event.setHostUuid(getHostUuid());
			event.setHostAvatar(getHostAvatar());
			event.setHostNickName(getHostName());
			addMsg(event);
		}
	}

	/**
	 * Feeds a PK-plus event straight into the old PK rank view, after hiding the PK-plus views.
	 */
	protected void applyPkAgoraData(EventPkAgoraBean event) {
		pkAgoraView.hidePkViews();
		event.setHostUuid(getHostUuid());
		event.setHostAvatar(getHostAvatar());
		event.setHostNickName(getHostName());
		pkRankView.setRelaction(relation);
		pkRankView.setHideView(advertisingView);
		pkRankView.setSceneryView(travelStationPic);
		pkRankView.setData(event);
	}

	public void onEventMainThread(EventPkAgoraMatchBean event) {
		if (event.isPkPlus()) {
			LiveEffectHelper.EffectRequest request = new LiveEffectHelper.EffectRequest();
			request.setData(event);
			request.setEffectId("effect_00005");
			enqueueEffect(request);
		}
	}

	/**
	 * PK-plus results animate only while the PK-plus view is the current rank layout.
	 */
	public void onEventMainThread(EventPkAgoraResultBean event) {
		if (event.isPkPlus()) {
			if (currentRankLayout != null && currentRankLayout instanceof LivePkAgoraView) {
				pkAgoraView.playResultAnim(event);
			}
		}
	}

	public void onEventMainThread(EventPkAgoreByeBean bean) {
		ToastUtils2.show(bean.getContent(), false);
	}

	/**
	 * QA rank events go to the rank layout. A host also opens the topic panel in the last 10
	 * seconds (1 to 10) of a countdown or a question, if it is not already open, and records the
	 * question number.
	 */
	public void onEventMainThread(EventQARankBean event) {
		addMsg(event);
		if (isHost()) {
			final int timeDwon  = event.getTimeDwon();
			if (timeDwon <= 0 || timeDwon > 10) {
				return;
			}
			if (event.isTimeDown()) {
				if (qaTopicPop == null || qaTopicPop.getVisibility() != View.VISIBLE) {
					showQATopicInternal();
				}
			} else if (event.isQuestion()) {
				if (qaTopicPop == null || qaTopicPop.getVisibility() != View.VISIBLE) {
					showQATopicInternal();
				}
			}
			currentNum = event.getCurrentNum();
		}
	}

	/**
	 * QA notices. A question or answer resets the stored QA state. The audience sees the question;
	 * everyone sees the answers. A result replaces any open result dialog with a new one.
	 */
	public void onEventMainThread(EventQANoticeBean event) {
		if (event.isAnswer() || event.isQuestion()) {
			QaStateManager.reset(this);
		}

		if ((event.isQuestion() && !isHost()) || event.isAnswer()) {
			showQATopic(event.isAnswer());
		} else if (event.isResult()) {
			if (qaResultDialog != null && qaResultDialog.isShowing()) {
				qaResultDialog.dismiss();
			}

			qaResultDialog = null;
			qaResultDialog = QaResultDialog.showDialog(this);
		}
	}

	private void showQATopicInternal() {
		showQATopic(false);
	}

	/**
	 * Creates the topic panel once in qaTopicContainer, 353 by 418dp, centered at the bottom and
	 * 100dp up. It then hides the panel and reloads it with the question, plus the revive count,
	 * or with the answer.
	 */
	protected void showQATopic(boolean isAnswer) {
		if (qaTopicPop == null) {
			qaTopicPop = new LiveQATopicPopView(this);
			qaTopicPop.setHostUuid(getHostUuid());
			qaTopicPop.setVisibility(View.INVISIBLE);
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.width = DensityUtils.dp2px(this, 353);
			lp.height = DensityUtils.dp2px(this, 418);
			lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
			lp.bottomMargin = DensityUtils.dp2px(this, 100);
			qaTopicContainer.addView(qaTopicPop, lp);
		}

		if (qaTopicPop.getVisibility() == View.VISIBLE) {
			qaTopicPop.setVisibility(View.INVISIBLE);
		}

		if (qaRankView != null && !isAnswer) {
			qaTopicPop.setQAReviveNum(qaRankView.getReviveNum());
		}

		if (qaTopicPop.getVisibility() != View.VISIBLE) {
			if (!isAnswer) {
				qaTopicPop.loadTopic();
			} else {
				qaTopicPop.loadAnswerData();
			}
		}
	}

	/**
	 * Lucky wheel notices: accept plays through pkAgoraView for everyone; cancel and invite reach
	 * the host only.
	 */
	public void onEventMainThread(EventLuckyWheelNoticeBean bean) {
		if (bean.isAccept()) {
			pkAgoraView.setLiveEffectHelper(liveEffectHelper);
			pkAgoraView.sendLuckyWheelResult(bean);
		} else if (bean.isCancel() && isHost()) {
			pkAgoraView.broadcastLuckyWheelNotice(bean);
		} else if (bean.isInvite() && isHost()) {
			pkAgoraView.showLuckyWheelNotice(bean);
		}
	}

	/**
	 * Frog game. The wheel notice plays effect_00019 with the prize list when frog info is known,
	 * and marks the wheel as started. Other notices play effect_00018 and post the text as a
	 * system broadcast, which comes back through onEventMainThread(EventMsgSystemBroadcast).
	 */
	public void onEventMainThread(EventFrogNoticeBean bean) {
		if (bean.isWheel()) {
			if (frogRankView.getFrogInfoBean() != null) {
				bean.setFinishList(frogRankView.getFrogInfoBean().getPrizeList());
				showEffect("effect_00019", bean);
			}
			frogRankView.setFrogWheelStarted(true);
		} else {
			frogRankView.setEffectState(true, bean.isSuccess());
			showEffect("effect_00018", bean);
			EventMsgSystemBroadcast broadcast = new EventMsgSystemBroadcast();
			broadcast.setMsgContent(bean.getText());
			EventBusUtils.post(broadcast);
		}
	}

	public void onEventMainThread(EventFrogInfoBean eventFrogInfoBean) {
		addMsg(eventFrogInfoBean);
		refreshAgoraState();
	}

	public void onEventMainThread(EventActivityGlobalBroadCast globalBroadCast) {
		addMsg(globalBroadCast);
	}

	/**
	 * Global activity danmaku flies in the main layer without a list line.
	 */
	public void onEventMainThread(EventActivityGlobalDanma activityGlobalDanma) {
		danmakuController.add(activityGlobalDanma);
	}

	public boolean isLiveRoom() {
		return true;
	}

	protected void stopGiftDisplay() {
		giftHelper.stopDisplay();
	}

	/**
	 * Allows one message per second. With the last accepted message at 1000 ms, a try at 1800 ms
	 * is refused with a toast, and lastWarnTime stays at 1000, so 2000 ms is the next accepted
	 * time.
	 */
	protected boolean canSendMessage() {
		long currentTime = System.currentTimeMillis();
		if (currentTime - 1000 < lastWarnTime) {
			ToastUtils2.show("歇歇气，有话慢慢说");
			return false;
		}

		lastWarnTime = currentTime;

		return true;
	}

	public String getFamilyIcon() {
		return familyIcon;
	}

	public String getFamilyName() {
		return familyName;
	}

	/**
	 * Maps an event to the rank layout that shows it, or null for list messages; addMsg and
	 * showRankLayout both use it. PK rank beans go to the PK-plus view only when flagged as plus.
	 */
	protected LiveRankBaseLayout getRankLayout(Object eventData) {
		if (eventData == null) {
			return null;
		}

		if (eventData instanceof EventFrogInfoBean) {
			return frogRankView;
		}

		if (eventData instanceof EventQARankBean) {
			return qaRankView;
		}

		if (eventData instanceof  EventPkAgoraBean && ((EventPkAgoraBean) eventData).isPkPlus()) {
			return pkAgoraView;
		}

		if (eventData instanceof EventValentineBean) {
			return valentineView;
		}

		if (eventData instanceof EventPkRankBean) {
			return pkRankView;
		}

		if (eventData instanceof EventMonsterBean) {
			return monsterRankView;
		}

		if (eventData instanceof EventZombieRankBean) {
			return zombieRankView;
		}

		return null;
	}

	/**
	 * Makes the event's rank layout current and feeds it the relation, the advertising view to
	 * hide, the scenery picture and the data. Layouts that ask for guard space get the shared
	 * offset listener.
	 */
	protected void showRankLayout(Object data) {
		LiveRankBaseLayout rankLayout = getRankLayout(data);
		if (currentRankLayout != null && currentRankLayout != rankLayout && currentRankLayout.getView() != null) {
		}
		currentRankLayout = rankLayout;

		if (currentRankLayout != null) {
			if (currentRankLayout.isOffsetGuard()) {
				if (rankOffsetListener == null) {
					rankOffsetListener = new LiveRankBaseLayout.OffsetGuardListener() {
						@Override
						public void onOffsetGuard(boolean show, int offset) {
							if (show) {
								roomStatusLayout.animate().translationY(DensityUtils.dp2px(BaseLiveActivity.this, offset)).setDuration(100).start();
							} else {
								if (currentRankLayout instanceof LiveZombieRankView) {
									dismissPunishView();
									punishShowing = false;
								}
								roomStatusLayout.animate().translationY(0).setDuration(100).start();
							}
						}
					};
				}
				currentRankLayout.setOnLiveRankOffsetGuardListener(rankOffsetListener);
			}
			currentRankLayout.setRelaction(relation);
			currentRankLayout.setHideView(advertisingView);
			currentRankLayout.setSceneryView(travelStationPic);
			currentRankLayout.setData(data);
		}
	}

	/**
	 * Null-safe, unlike showEffect, for events that may arrive before initLiveHelpers.
	 */
	protected void enqueueEffect(LiveEffectHelper.EffectRequest request) {
		if (liveEffectHelper != null) {
			liveEffectHelper.add(request);
		}
	}

	@Override
	public void onEffectStart(LiveEffectHelper.EffectRequest request) {
		Loger.i(TAG, "onEffectStart: " + request.getEffectId());
		currentEffect = request;
	}

	/**
	 * The first branch tests the effect still marked current, since currentEffect is cleared only
	 * at the end; the frog branches test the ending request's own id. A frog notice ending with
	 * success shows its prize.
	 */
	@Override
	public void onEffectEnd(LiveEffectHelper.EffectRequest request) {
		Loger.i(TAG, "onEffectEnd: " + request.getEffectId());
		if (isEffectPlaying("effect_00017")) {
			EventLuckyWheelNoticeBean bean = (EventLuckyWheelNoticeBean) request.getData();
			EventMsgSystemBroadcast broadcast = new EventMsgSystemBroadcast();
			broadcast.setMsgContent(bean.getText());
			EventBusUtils.post(broadcast);
		} else if (TextUtils.equals(request.getEffectId(), "effect_00018")) {
			EventFrogNoticeBean bean = (EventFrogNoticeBean) request.getData();
			frogRankView.setEffectState(false, bean.isSuccess());
			if (bean.isSuccess()) {
				frogRankView.showPrize(bean);
			}
		} else if (TextUtils.equals(request.getEffectId(), "effect_00019")) {
			frogRankView.setFrogWheelStarted(false);
		}

		currentEffect = null;
	}

	@Override
	public void onAllEffectEnd(LiveEffectHelper.EffectRequest request) {
		Loger.i(TAG, "onAllEffectEnd: " + request.getEffectId());
	}

	/**
	 * getHostAvatar and getHostName return null unless a subclass overrides them; PK events and
	 * the frog view copy these values.
	 */
	protected String getHostAvatar() {
		return null;
	}

	protected String getHostName() {
		return null;
	}

	public FrameLayout getHeaderFrame() {
		return agoraMainHostFrame;
	}

	public GLSurfaceView getGLSurfaceView() {
		return null;
	}

	public LiveAgoraH2aView getAgoraH2aView() {
		return agoraH2aView;
	}

	public LiveAgoraH2hView getAgoraH2hView() {
		return null;
	}

	/**
	 * Created on first use and kept for the rest of the screen.
	 */
	public com.veltavio.zenraren.live.agore.LiveConferenceHelper getConferenceHelper() {
		if (conferenceHelper == null) {
			conferenceHelper = new com.veltavio.zenraren.live.agore.LiveConferenceHelper(this);
		}
		return conferenceHelper;
	}

	public AgoraHelper getAgoraHelper() {
		if (agoraHelper == null) {
			agoraHelper = new AgoraHelper(this);
		}
		return agoraHelper;
	}

	/**
	 * Before leaving the room, the QA game may confirm or take over the navigation, and a running
	 * video call blocks it with a toast.
	 */
	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		boolean canStartActivity = confirmLeaveLive(intent, requestCode);
		if (canStartActivity) {
			if (isAgoraCalling()) {
				ToastUtils2.show("你当前正在视频通话，不允许离开直播间!");
			} else {
				super.startActivityForResult(intent, requestCode);
			}
		}
	}

	public void startActivityForResultRaw(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
	}

	protected void joinAgoraChannel() {
		getAgoraHelper().join(getHostUuid());
	}

	/**
	 * Fills the host-to-host bar from the other host's info, or hides it for null. The follow
	 * button shows only when that host is not followed yet; both views carry the bean for their
	 * clicks.
	 */
	public void setAgoraHostInfo(LiveAgoraHostInfoBean agoraHostInfoBean) {
		h2hFocusView.setTag(null);
		h2hNameView.setTag(null);
		if (agoraHostInfoBean != null) {
			h2hFocusLayout.setVisibility(View.VISIBLE);
			h2hNameView.setText(agoraHostInfoBean.getNickname());
			h2hNameView.setTag(agoraHostInfoBean);
			if (agoraHostInfoBean.isFollow()) {
				h2hFocusView.setVisibility(View.GONE);
			} else {
				h2hFocusView.setTag(agoraHostInfoBean);
				h2hFocusView.setVisibility(View.VISIBLE);
			}
		} else {
			h2hFocusLayout.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Follows the other host named by the button's tag and hides the button on success; failures
	 * are ignored.
	 */
	private void onAgoraFocusClick(View view) {
		if (view.getTag() != null) {
			LiveAgoraHostInfoBean info = (LiveAgoraHostInfoBean) view.getTag();
			if (info != null) {
				FollowManager.follow("", info.getHostUuid(), new FollowCallback() {
					@Override
					public void onSuccess(String uuid, boolean isFollow, Object data, IResponseInfo responseInfo) {
						h2hFocusView.setVisibility(View.GONE);
					}

					@Override
					public void onFailure(boolean hasResponse, IResponseInfo responseInfo) {

					}
				});
			}
		}
	}

	/**
	 * True when the last co-host event was an accept of a host-to-host call.
	 */
	protected boolean isAgoraAccepted() {
		return currentAgoraMeeting != null && "accept".equals(currentAgoraMeeting.getAction()) && !currentAgoraMeeting.isH2a();
	}

	public boolean isAgoraCalling() {
		return agoraHelper != null && agoraHelper.isCalling();
	}

	/**
	 * Shows the rank layout during a call that is not minimized, or during a PK.
	 */
	private void refreshAgoraState() {
		if (isAgoraCalling()) {
			if (agoraHelper != null && !agoraHelper.isMinimized()) {
				setRankHidden(false);
			}
		} else if (isPkInProgress()) {
			setRankHidden(false);
		}
	}

	/**
	 * Valentine layouts use their own show and hide; other rank layouts use setHidden.
	 */
	public void setRankHidden(boolean hidden) {
		if (currentRankLayout != null) {
			if (currentRankLayout instanceof LiveValentineView) {
				if (hidden) {
					valentineView.hideValentine();
				} else {
					valentineView.showValentine();
				}
			} else {
				currentRankLayout.setHidden(hidden);
			}
		}
	}

	/**
	 * Returns false unless a subclass overrides it.
	 */
	public boolean isPkInProgress() {
		return false;
	}

	/**
	 * Queues an effect tagged with this account; liveEffectHelper must exist already.
	 */
	private void showEffect(String effectId, Object info) {
		LiveEffectHelper.EffectRequest request = new LiveEffectHelper.EffectRequest();
		request.setEffectId(effectId);
		request.setAccountUuid(AccountHelper.getInstance().getAccountUuid());
		request.setData(info);
		liveEffectHelper.add(request);
	}

	public boolean isEffectPlaying(String effectId) {
		return currentEffect != null && TextUtils.equals(currentEffect.getEffectId(), effectId);
	}

	@Override
	public LinearLayout getGiftDisplayLayout() {
		return giftDisplayLayout;
	}

	@Override
	public ViewGroup getAdGiftLayout() {
		return adGiftLayout;
	}

	@Override
	public AiyaMutilEffectView getEffectView() {
		return effectView;
	}

	public boolean isPkPlusRunning() {
		return pkAgoraView != null && pkAgoraView.isActive();
	}

	public void setOwnerInfo(String crushId, String accoundId, String nickName) {
		if (valentineView != null) {
			valentineView.setOwnerInfo(crushId, accoundId, nickName);
		}
	}

	public void setFollowAnchorListener(LiveManagerDialog.OnFollowAnchorListener followAnchorListener) {
		if (valentineView != null) {
			valentineView.setOnFollowAnchorListener(followAnchorListener);
		}
	}

	/**
	 * confirmQaExit, confirmLeaveLive and isQARankReady are answered by the QA rank view.
	 */
	protected boolean confirmQaExit() {
		return qaRankView.confirmExit(this);
	}

	protected boolean confirmLeaveLive(Intent intent, int requestCode) {
		return qaRankView.confirmLeaveLive(this, intent, requestCode);
	}

	public boolean isQARankReady() {
		return qaRankView.canLeave();
	}

	/**
	 * Called by CallStateListener when a phone call goes off hook and when it ends.
	 */
	protected abstract void onCallStarted();

	protected abstract void onCallEnded();

	public abstract void showPropInfo(LivePropInfo propInfo);

	protected abstract void refreshRoomInfo();

	public abstract boolean isHost();

	/**
	 * Package-private hooks for the mobile-data dialog: the first runs before it shows, the second
	 * after the user chooses to go on.
	 */
	abstract void showMobileDataDialogIfNeeded();

	abstract void onMobileDataConfirmed();

	/**
	 * Tracks whether the reader is at the bottom: while dragging and when scrolling stops, being
	 * at the bottom sets SCROLL_STATE_IDLE and clears the new-message state, and anywhere else
	 * sets SCROLL_STATE_DRAGGING.
	 */
	private class MsgScrollListener extends RecyclerView.OnScrollListener {

		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			super.onScrolled(recyclerView, dx, dy);
			Loger.i(TAG, "onScrolled: " + recyclerView.getScrollState());
			if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING) {
				if (isAtBottom()) {
					msgListScrollMode = RecyclerView.SCROLL_STATE_IDLE;
					newMessageView.setVisibility(View.INVISIBLE);
					hasNewMessage = false;
				} else {
					msgListScrollMode = RecyclerView.SCROLL_STATE_DRAGGING;
				}
			}
		}

		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			super.onScrollStateChanged(recyclerView, newState);
			Loger.i(TAG, "onScrollStateChanged: " + newState);

			if (newState == RecyclerView.SCROLL_STATE_IDLE) {
				if (isAtBottom()) {
					msgListScrollMode = RecyclerView.SCROLL_STATE_IDLE;
					newMessageView.setVisibility(View.INVISIBLE);
					hasNewMessage = false;
				} else {
					msgListScrollMode = RecyclerView.SCROLL_STATE_DRAGGING;
				}
			}
		}
	}

	/**
	 * Turns call states into the activity's hooks: off hook sets inCall and calls onCallStarted,
	 * idle after a call calls onCallEnded, and ringing only logs. So ringing, off hook, idle gives
	 * started then ended, and a missed call gives neither. release drops the activity, after which
	 * callbacks do nothing.
	 */
	public static class CallStateListener extends PhoneStateListener {

		boolean inCall = false;
		BaseLiveActivity activity;

		public CallStateListener(BaseLiveActivity activity) {
			this.activity = activity;
		}

		public void release() {
            activity = null;
		}

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			if (activity == null) {
				return;
			}

			switch (state) {
				case TelephonyManager.CALL_STATE_IDLE:
					Loger.i(TAG, "");
					if (inCall) {
						activity.onCallEnded();
					}
					inCall = false;
					break;
				case TelephonyManager.CALL_STATE_RINGING:
					Loger.i(TAG, "来电：来电号码");
					break;
				case TelephonyManager.CALL_STATE_OFFHOOK:
					Loger.i(TAG, "");
					inCall = true;
					activity.onCallStarted();
					break;
				default:
					break;
			}
		}
	}
}
