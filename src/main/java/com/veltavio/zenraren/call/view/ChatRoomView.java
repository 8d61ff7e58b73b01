/*
 * Builds the whole voice chat room screen as a custom RelativeLayout: it inflates its layout,
 * binds the child views, lays out owner or guest controls, and reacts to room, mic, mute, gift,
 * game and red packet events that the event bus delivers to its onEventMainThread overloads. The
 * Agora, connection and room presenters are not owned here; they live in the CallGameState kept by
 * CallManager and are looked up again on every use. Callers construct the view, call setup with
 * the activity, owner flag and room id, then getData. Minimizing copies the local flags into that
 * state, restoreState reads them back when the same room is reopened, and release unregisters from
 * the bus and detaches every listener without ending the call.
 */
package com.veltavio.zenraren.call.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.evterix.lib.okhttp.utils.Loger;
import cn.evterix.library.widget.fresco.BaseDraweeView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.zenraren.base.BaseApplication;
import com.veltavio.zenraren.call.R;
import com.veltavio.zenraren.call.adapter.ChatRoomOnlineAdapter;
import com.veltavio.zenraren.call.bean.ChatRoomDetailInfo;
import com.veltavio.zenraren.call.callback.ChatRoomViewCallBack;
import com.veltavio.zenraren.call.callback.CheckCallback;
import com.veltavio.zenraren.call.callback.WhoIsTheSpyOutCallback;
import com.veltavio.zenraren.call.dao.ChatRoomListener;
import com.veltavio.zenraren.call.dao.ConnectedPresenter;
import com.veltavio.zenraren.call.dao.RoomPresenter;
import com.veltavio.zenraren.call.dao.VoiceVolumeManager;
import com.veltavio.zenraren.call.dialog.ChatRoomGameToolDiaolg;
import com.veltavio.zenraren.call.fragment.RoomAllOnlineDialogFragment;
import com.veltavio.zenraren.call.fragment.RoomApplyMicDialogFragment;
import com.veltavio.zenraren.call.fragment.RoomApplyMicListDialogFragment;
import com.veltavio.zenraren.call.fragment.RoomOnMicMeetingListDialogFragment;
import com.veltavio.zenraren.call.fragment.RoomUserDialogFragment;
import com.veltavio.zenraren.call.helper.CallGameState;
import com.veltavio.zenraren.call.helper.CallManager;
import com.veltavio.zenraren.call.msg.BaseMsgPresenter;
import com.veltavio.zenraren.call.msg.ChatRoomInputLayout;
import com.veltavio.zenraren.call.msg.ChatRoomMsgPresenter;
import com.veltavio.zenraren.call.msg.ChatRoomMsgRecyclerView;
import com.veltavio.zenraren.call.utils.ApplyCheckHelper;
import com.veltavio.zenraren.common.activity.BaseActivity;
import com.veltavio.zenraren.common.bean.call.AgoraChannelInfo;
import com.veltavio.zenraren.common.bean.call.ChatRoomOnlineInfo;
import com.veltavio.zenraren.common.bean.live.LiveGiftInfo;
import com.veltavio.zenraren.common.bean.live.LiveGiftSendResultBean;
import com.veltavio.zenraren.common.event.KickedOfflineByOtherClient;
import com.veltavio.zenraren.common.event.call.EventAudioClose;
import com.veltavio.zenraren.common.event.call.EventAudioForbidInfo;
import com.veltavio.zenraren.common.event.call.EventAudioRoomDetailInfo;
import com.veltavio.zenraren.common.event.call.EventChangeChatroomBackground;
import com.veltavio.zenraren.common.event.call.EventChatRoomGetRedPacket;
import com.veltavio.zenraren.common.event.call.EventGameTool;
import com.veltavio.zenraren.common.event.call.EventRejectApplyMicrophone;
import com.veltavio.zenraren.common.event.call.EventRoomAgreeMicrophone;
import com.veltavio.zenraren.common.event.call.EventRoomApplyMicrophone;
import com.veltavio.zenraren.common.event.call.EventRoomAudioVolume;
import com.veltavio.zenraren.common.event.call.EventRoomDialogFollow;
import com.veltavio.zenraren.common.event.call.EventRoomKickMicrophone;
import com.veltavio.zenraren.common.event.call.EventStopOldChatRoom;
import com.veltavio.zenraren.common.event.live.EventMsgAudioFree;
import com.veltavio.zenraren.common.event.live.EventMsgBase;
import com.veltavio.zenraren.common.event.live.EventMsgChat;
import com.veltavio.zenraren.common.event.live.EventMsgFollowed;
import com.veltavio.zenraren.common.event.live.EventMsgGift;
import com.veltavio.zenraren.common.event.live.EventMsgIntoRoom;
import com.veltavio.zenraren.common.event.live.EventMsgJin;
import com.veltavio.zenraren.common.event.live.EventMsgSystemBroadcast;
import com.veltavio.zenraren.common.event.live.EventPersonRedPacketListBean;
import com.veltavio.zenraren.common.event.live.EventRedPacketOpenNotice;
import com.veltavio.zenraren.common.helper.AccountHelper;
import com.veltavio.zenraren.common.helper.SpmHelper;
import com.veltavio.zenraren.common.live4chat.LiveMsgListAdapter;
import com.veltavio.zenraren.common.live4chat.helper.Live4ChatHelper;
import com.veltavio.zenraren.common.live4chat.helper.RedPacketGrabber;
import com.veltavio.zenraren.common.live4chat.redpacket.RedPacketOpener;
import com.veltavio.zenraren.common.live4chat.redpacket.RedPacketSendHelper;
import com.veltavio.zenraren.common.router.AppRouter;
import com.veltavio.zenraren.common.utils.ActionRouter;
import com.veltavio.zenraren.common.utils.DialogUtils;
import com.veltavio.zenraren.common.utils.EventBusUtils;
import com.veltavio.zenraren.common.utils.FloatWindowUtils;
import com.veltavio.zenraren.common.utils.InputMethodUtils;
import com.veltavio.zenraren.common.utils.PreferenceUtils;
import com.veltavio.zenraren.common.utils.RoomGameGuideUtils;
import com.veltavio.zenraren.common.utils.SexUtils;
import com.veltavio.zenraren.common.utils.StatusBarUtils;

import io.agora.rtc.IRtcEngineEventHandler;

import java.util.ArrayList;
import java.util.List;

/** 聊天室主界面 */
@Instrumented
public class ChatRoomView extends RelativeLayout implements View.OnClickListener, ChatRoomOnlineAdapter.OnlineActionListener, WhoIsTheSpyOutCallback, VoiceVolumeManager.AgoraListener, ConnectedPresenter.Callback, ChatRoomListener,
      BaseMsgPresenter.OnGiftListener, BaseMsgPresenter.OnMsgListener, ChatRoomMsgPresenter.Callback {
   /**
    * Every field annotated with BindView is filled by ButterKnife.bind in initView, so each stays
    * null until the constructor has inflated layout_chat_room.
    */
   @BindView(R.id.imgBackGround) BaseDraweeView imgBackGround;
   @BindView(R.id.imgCloseRoom) ImageView mImgCloseRoom;
   @BindView(R.id.imgRoomOwnerAvatar) BaseDraweeView mImgRoomOwnerAvatar;
   @BindView(R.id.imgRoomOwnerIcon) ImageView mImgRoomOwnerIcon;
   @BindView(R.id.imgRoomOwnerSexType) ImageView mImgRoomOwnerSexType;
   @BindView(R.id.imgManageUserMicrophone) ImageView mImgManageUserMicrophone;
   @BindView(R.id.imgRoomGift) ImageView mImgRoomGift;
   @BindView(R.id.relApplyMicrophone) RelativeLayout mRelApplyMicrophone;
   @BindView(R.id.imgMuteMicrophone) TextView mImgMuteMicrophone;
   @BindView(R.id.recyclerRoomUsers) RecyclerView mRecyclerRoomUsers;
   @BindView(R.id.tvRoomOwnerOut) TextView mTvRoomOwnerOut;
   @BindView(R.id.tvRoomOwnerName) TextView mTvRoomOwnerName;
   @BindView(R.id.tvRoomTitle) TextView mTvRoomTitle;
   @BindView(R.id.tvRoomId) TextView mTvRoomId;
   @BindView(R.id.tvRoomUserCount) TextView mTvRoomUserCount;
   @BindView(R.id.whoIsTheSpyView) WhoIsTheSpyView mWhoIsTheSpyView;
   @BindView(R.id.live_person_red_packet_fl) protected FrameLayout mRedPacketFL;
   @BindView(R.id.tvFollow) TextView mTvFollow;
   @BindView(R.id.imgRoomRad) ImageView mImgRoomRad;
   @BindView(R.id.imgForbidMic) ImageView mImgForbidMic;
   @BindView(R.id.imgRoomGame) ImageView mImgRoomGame;
   @BindView(R.id.imgRoomEmoji) ImageView imgRoomEmoji;
   @BindView(R.id.imgRoomGameRedDot) TextView imgRoomGameRedDot;
   @BindView(R.id.btnMinimizeClose) Button mBtnMinimizeClose;
   @BindView(R.id.tvSaySomething) TextView mTvSaySomething;
   @BindView(R.id.relBottomBar) LinearLayout mRelBottomBar;
   @BindView(R.id.imgVoiceTalking) ImageView mImgVoiceTalking;
   @BindView(R.id.imgHaveApplyMic) ImageView imgHaveApplyMic;
   @BindView(R.id.inputLayout) ChatRoomInputLayout mInputLayout;
   @BindView(R.id.recyMsgList) ChatRoomMsgRecyclerView mMsgRecyView;
   @BindView(R.id.ivNewMessage) ImageView mIvNewMessage;
   @BindView(R.id.tvApplyStatusMsg) TextView mTvApplyStatusMsg;
   @BindView(R.id.tvApplyStatus) TextView mTvApplyStatus;
   @BindView(R.id.progressBarApplyMic) ProgressBar progressBarApplyMic;
   @BindView(R.id.relRoomGame) RelativeLayout relRoomGame;
   @BindView(R.id.imgRoomRedDot) TextView mImgRedDot;
   //红包相关
   private RedPacketGrabber redPacketHelper;
   /**
    * The same list instance is handed to the online adapter in initViews, so refreshOnlineUsers
    * refills it in place instead of replacing it.
    */
   private List<ChatRoomOnlineInfo> onlineUsers = new ArrayList<>();
   /**
    * Set by setup or setActivity; getActivity returns it, and most dialog paths test it for null
    * before use.
    */
   BaseActivity activity;
   private AccountHelper userHelper;
   private ChatRoomOnlineAdapter onlineAdapter;
   /**
    * Stays null until setChatRoomViewCallBack is called; the gift paths and the gift button check
    * it and do nothing without it.
    */
   ChatRoomViewCallBack callBack;
   private ChatRoomMsgPresenter msgPresenter;
   /**
    * Keeps the result of the last dispatchGift call, and showGift reads it to decide on the egg
    * effect.
    */
   private boolean eggGiftShown = false;
   /**
    * Only the guest paths move it: onApplyMicSuccess sets 1, an accepted reply sets 2, and a
    * refusal or resetApplyMicStatus puts it back to 0.
    */
   private int applyMicStatus = 0; //0：默认 1：申请中 2：连线中
   /**
    * Becomes true only when a room detail event reports status "1", and false for "2" or "3";
    * setBottomHidden shows the apply button only while it is true.
    */
   private boolean canApplyMic;
   /**
    * Screen position of the game entry, written by onGameStart and returned by getLocations; it is
    * null until a game has started.
    */
   int[] locations;
   //申请上麦
   private int remainMicCount;
   //禁言
   private boolean muted;
   //静音
   private boolean silentMode;
   //禁麦
   private boolean micForbidden;
   /**
    * Null until setRoomDetail accepts a value, so every dialog that needs the manage type either
    * returns early or falls back to "0".
    */
   private ChatRoomDetailInfo roomDetailInfo;
   //是否隐藏底部操作栏
   private boolean bottomHidden;
   /**
    * Keeps the last apply-list dialog that showApplyMicList created.
    */
   private RoomApplyMicListDialogFragment applyMicListFragment;
   private boolean isOwner;
   private String roomId;

   /**
    * Every constructor ends in initView, so inflation, binding and bus registration happen
    * whichever one the layout inflater picks.
    */
   public ChatRoomView(Context context) {
      super(context);
      initView();
   }

   public ChatRoomView(Context context, AttributeSet attrs) {
      super(context, attrs);
      initView();
   }

   public ChatRoomView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      initView();
   }

   /**
    * The layout is inflated with this view as root and attached at once, so the bound views are
    * direct descendants. The view registers on the bus here, at construction time, which means
    * release must run later to unregister it.
    */
   private void initView() {
      LayoutInflater.from(getContext()).inflate(R.layout.layout_chat_room, this, true);
      ButterKnife.bind(this, this);

      // From Lollipop up, the owner avatar, the minimize button and the talking indicator are each
      // pushed down by the status bar height.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
         setTopMargin(mImgRoomOwnerAvatar);
         setTopMargin(mBtnMinimizeClose);
         setTopMargin(mImgVoiceTalking);
      }
      EventBusUtils.getDefault().register(this);
   }

   private void setTopMargin(View view) {
      // The margin is added to the current one, not set, so calling this twice on one view would
      // shift it twice; it relies on the parent being a RelativeLayout.
      RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
      params.topMargin += StatusBarUtils.getStatusBarHeight(BaseApplication.getInstance());
   }

   /**
    * Copies the flags saved at minimize time back into the fields first, so that the later UI
    * branches see them. Each saved object is applied and then nulled in the state, so a second
    * restore does not replay it. Guests are checked in this order: muted, then status 1, then
    * status 2.
    */
   public void restoreState() {
      CallGameState gameState = CallManager.getInstance().getCallGameState();
      if (gameState != null) {
         applyMicStatus = gameState.getApplyMicStatus();
         muted = gameState.isMuted();
         micForbidden = gameState.isMicForbidden();
         silentMode = gameState.isSilentMode();
         if (gameState.getRoomDetailInfo() != null) {
            setRoomDetail(gameState.getRoomDetailInfo());
            gameState.setRoomDetailInfo(null);
         }
         EventAudioRoomDetailInfo audioRoomDetailInfo = gameState.getAudioRoomDetailInfo();
         if (audioRoomDetailInfo != null) {
            // The saved room detail event goes through the same handler as a live one, which also
            // refreshes the user list and the apply button.
            onEventMainThread(audioRoomDetailInfo);
            gameState.setAudioRoomDetailInfo(null);
         }
         EventPersonRedPacketListBean bean = gameState.getRedPacketList();
         if (bean != null) {
            setRedPacket(bean);
            gameState.setRedPacketList(null);
         }

         // The saved messages are handed to the list and the saved list is then emptied.
         if (mMsgRecyView != null && gameState.getMsgList() != null) {
            mMsgRecyView.setMessages(gameState.getMsgList());
            gameState.getMsgList().clear();

         }
         if (gameState.getInviteGameUser() != null) {
            mWhoIsTheSpyView.showJoin();
            gameState.setInviteGameUser(null);
         }

         // The owner only needs the silent button text and a pending apply tip, while a guest's
         // bottom buttons depend on the restored mic status.
         if (isOwner) {
            refreshSilentButton();
            if (gameState.getApplyMicrophone() != null) {
               showApplyMicTip();
               gameState.setApplyMicrophone(null);
            }
         } else {
            // Muted is tested first, so a guest who was muted while applying or on the mic gets
            // the idle state, in which the voice button stays hidden.
            if (muted) {
               showIdleApplyState();
            } else if (applyMicStatus == 1) {
               onApplyMicSuccess();
            } else if (applyMicStatus == 2) {
               showOutMicState();
               refreshMuteButton();
            }
         }
      }
   }

   /**
    * The room id and owner flag are stored before initViews and initPresenters because both read
    * them. This must run before getData, which needs the room presenter that initPresenters
    * attaches.
    */
   public void setup(BaseActivity activity, boolean isOwner, String roomId) {
      this.activity = activity;
      this.roomId = roomId;
      this.isOwner = isOwner;
      initViews();
      initPresenters();
   }

   /**
    * Replaces only the activity reference; adapters, presenters and listeners stay as they are.
    */
   public void setActivity(BaseActivity activity) {
      this.activity = activity;
   }

   /**
    * The adapter gets the room id and owner flag here, so setup must have set them first.
    */
   private void initViews() {
      mMsgRecyView.setNewMessage(mIvNewMessage);
      mMsgRecyView.setNeedBackground(true);
      setupMessageListeners();

      // Below KitKat the minimize button is hidden and never shown again.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
         mBtnMinimizeClose.setVisibility(GONE);
      }
      findViewById(R.id.btnMinimizeClose).setOnClickListener(this);

      // The online row scrolls horizontally and shares onlineUsers with this view.
      onlineAdapter = new ChatRoomOnlineAdapter(onlineUsers, roomId, isOwner);
      onlineAdapter.setListener(this);
      LinearLayoutManager llm = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
      mRecyclerRoomUsers.setLayoutManager(llm);
      mRecyclerRoomUsers.setAdapter(onlineAdapter);

      mTvFollow.setOnClickListener(this);
      //红包
      boolean isShowRed = PreferenceUtils.getInstance().getBoolean("call_chat_room_red_packet_open");
      mImgRoomRad.setVisibility(isShowRed ? VISIBLE : GONE);
      mImgRoomRad.setOnClickListener(this);

      //如果是房主，显示房主布局，否则一系列隐藏
      if (isOwner) {
         // Only the owner's bottom bar gets the computed spacing; the owner also sees their own
         // profile, the voice button and the forbid-mic button instead of the apply button.
         layoutBottomButtons();
         //底部发语音按钮
         mImgMuteMicrophone.setVisibility(VISIBLE);
         //上麦按钮
         mRelApplyMicrophone.setVisibility(GONE);
         mImgRoomOwnerAvatar.setImageFromUrl(AccountHelper.getInstance().getAvatar());
         mTvRoomOwnerName.setText(AccountHelper.getInstance().getNickname());
         setSexType(AccountHelper.getInstance().getSexType());

         mImgRoomGift.setImageResource(R.drawable.ic_room_gift);
         mImgForbidMic.setVisibility(VISIBLE);
      } else {
         // Guests get a different gift icon and lose both mic management buttons.
         mImgRoomGift.setImageResource(R.drawable.ic_room_can_gift);
         mImgManageUserMicrophone.setVisibility(GONE);
         mImgForbidMic.setVisibility(GONE);
      }
   }


   /**
    * Spreads five icons evenly. Two slots of icon width plus 10dp and five icon widths are taken
    * from the screen width, and the remainder is split into six gaps. For example, a 1080px
    * screen, 120px icons and 10dp = 30px give (1080 - 150*2 - 600) / 6 = 30px of right margin per
    * button.
    */
   private void layoutBottomButtons() {
      int viewWidth = getResources().getDimensionPixelSize(R.dimen.call_chat_room_bottom_icon_height);
      int space = (ScreenUtils.getScreenWidth() - (viewWidth + SizeUtils.dp2px(10)) * 2 - viewWidth * 5) / 6;
      setRightMargin(mTvSaySomething, space);
      setRightMargin(mImgRoomRad, space);
      setRightMargin(relRoomGame, space);
      setRightMargin(mImgRoomGift, space);
      setRightMargin(mImgForbidMic, space);
   }

   /**
    * Casts to LinearLayout params, so every view passed in must sit in a LinearLayout; the value
    * is written into the existing params object.
    */
   private void setRightMargin(View view, int margin) {
      LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
      lp.rightMargin = margin;
   }


   private void setSexType(String type) {
      // SexUtils maps the account's sex value to the icon resource.
      mImgRoomOwnerSexType.setImageResource(SexUtils.getSexIconRes(type));
   }

   /**
    * Order matters: the message presenter and red packet helper are built first. Then the
    * process-wide CallGameState is either created or resumed. Only after that are the spy game and
    * the three presenters wired to this view, because those presenters are read from that state.
    */
   private void initPresenters() {
      userHelper = AccountHelper.getInstance();
      // Live4ChatHelper.prepare runs before the message presenter is created.
      Live4ChatHelper.prepare();

      //msgPresenter
      msgPresenter = new ChatRoomMsgPresenter(getContext(), this);
      msgPresenter.setGiftListener(this);
      msgPresenter.setRoomId(roomId);
      msgPresenter.setMsgListener(this);
      mInputLayout.setMsgPresenter(msgPresenter);

      //红包
      redPacketHelper = new RedPacketGrabber(mRedPacketFL, roomId);
      //逻辑流程，进入页面时，检查没有就初始化一个连麦状态，有就恢复数据
      CallGameState gameState = CallManager.getInstance().getCallGameState();
      // Another room, minimized, is left for this one (its channel, mic and saved state go).
      if (gameState != null && !gameState.getRoomId().equals(roomId)) {
         // Releasing the other room's state and nulling the local copy sends the code down the
         // fresh-state branch below.
         gameState.release();
         gameState = null;
      }
      // A brand new state only knows the room id and owner flag; restoreState is skipped, so all
      // fields here keep their defaults.
      if (gameState == null) {
         CallManager.getInstance().setCallGameState(new CallGameState(roomId, isOwner));
      } else {
         // A state for the same room is resumed and then read back by restoreState, which fetches
         // it again from CallManager.
         gameState.resume();
         restoreState();
         // A guest still on the mic hears the mic heartbeat again; release() dropped the old view.
         if (applyMicStatus == 2 && getConnectedPresenter() != null) {
            // Only a guest restored with status 2 re-registers as the connection callback, because
            // only an on-mic guest has a live connection.
            getConnectedPresenter().setCallback(this);
         }
      }

      //谁是卧底游戏初始化
      mWhoIsTheSpyView.startGame(roomId, isOwner);
      // Out and end notices from the spy game come back through this view's WhoIsTheSpyOutCallback
      // methods.
      mWhoIsTheSpyView.setWhoIsTheSpyOutCallBack(this);
      // Each listener is attached only when its presenter exists in the current state; without a
      // state the view shows but gets no room, volume or Agora callbacks.
      if (getRoomPresenter() != null) {
         getRoomPresenter().setListener(this);
      }
      if (getAgoraPresenter() != null) {
         // Volume reports go straight to the online adapter, while Agora and chat room notices
         // come back to this view.
         getAgoraPresenter().setVolumeCallback(onlineAdapter);
         getAgoraPresenter().setAgoraListener(this);
         getAgoraPresenter().setChatRoomListener(this);
      }

   }

   /**
    * Asks the room presenter to load the room detail; when no CallGameState exists nothing is
    * requested.
    */
   public void getData() {
      if (getRoomPresenter() != null) {
         getRoomPresenter().loadRoomDetail(isOwner, roomId);
      }
   }

   /**
    * 设置消息列表监听器
    */
   private void setupMessageListeners() {
      // Guide messages in the list can trigger a follow or open the global mute settings.
      mMsgRecyView.setOnRemindingClickListener(new LiveMsgListAdapter.GuideActionListener() {
         @Override
         public void onGuideFollow() {
            // Follows only while the follow button is visible, by clicking it, so the request goes
            // through the same onClick path as a tap.
            if (mTvFollow.getVisibility() == VISIBLE) {
               mTvFollow.performClick();
            }
         }

         @Override
         public void onGuideSendGift() {

         }

         @Override
         public void onGuideGlobalMute() {
            // The guide's global mute action opens the global mute settings.
            AppRouter.toGlobalMuteSetting();
         }
      });
      // Tapping a message opens the sender's profile dialog. The account id is read from chat,
      // gift, mute, enter-room, follow and game tool messages; any other type yields no id and
      // nothing opens.
      mMsgRecyView.setOnItemClickListener(new LiveMsgListAdapter.MsgActionListener() {
         @Override
         public void onMsgItemClick(int position, EventMsgBase eventMsgBase) {
            if (eventMsgBase == null) {
               return;
            }
            String uuid = null;
            if (eventMsgBase instanceof EventMsgChat) {
               uuid = ((EventMsgChat) eventMsgBase).getAccountUuid();
            } else if (eventMsgBase instanceof EventMsgGift) {
               uuid = ((EventMsgGift) eventMsgBase).getAccountUuid();
            } else if (eventMsgBase instanceof EventMsgJin) {
               uuid = ((EventMsgJin) eventMsgBase).getAccountUuid();
            } else if (eventMsgBase instanceof EventMsgIntoRoom) {
               uuid = ((EventMsgIntoRoom) eventMsgBase).getAccountUuid();
            } else if (eventMsgBase instanceof EventMsgFollowed) {
               uuid = ((EventMsgFollowed) eventMsgBase).getAccountUuid();
            } else if (eventMsgBase instanceof EventGameTool) {
               uuid = ((EventGameTool) eventMsgBase).getUuid();
            }
            if (TextUtils.isEmpty(uuid)) {
               return;
            }
            // The profile dialog needs the manage type from the room detail, so taps before it
            // loads are ignored.
            if (getActivity() != null && roomDetailInfo != null) {
               RoomUserDialogFragment fragment = RoomUserDialogFragment.newInstance(isOwner, roomId, uuid, roomDetailInfo.getManageType());
               FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
               // Shows the dialog through the GrowingIO VdsAgent wrapper, so the analytics SDK
               // records it; the same pattern recurs for every dialog in this class.
               if (!(fragment instanceof DialogFragment)) {
                  fragment.show(fragmentManager, "RoomUserDialogFragment");
               } else {
                  VdsAgent.showDialogFragment((DialogFragment) fragment, fragmentManager, "RoomUserDialogFragment");
               }
            }
         }


         @Override
         public void onItemViewClick(View view) {
            // Views in the list carry their message as a tag: a system broadcast routes its link,
            // and a red packet notice either shows the result or offers to grab it.
            Object object = view.getTag();
            if (object != null) {
               if (object instanceof EventMsgSystemBroadcast) {
                  EventMsgSystemBroadcast msg = (EventMsgSystemBroadcast) object;
                  if (!TextUtils.isEmpty(msg.getRel())) {
                     ActionRouter.route(msg.getRel());
                  }
               } else if (object instanceof EventRedPacketOpenNotice) {
                  EventRedPacketOpenNotice msg = (EventRedPacketOpenNotice) object;
                  if (msg != null) {
                     // An opened packet shows its result by host id and packet id; an unopened one
                     // opens the grab dialog with the whole notice.
                     if (msg.isOpened()) {
                        RedPacketOpener.showResult(view.getContext(), msg.getHostUuid(), msg.getRedPacketId());
                     } else {
                        RedPacketGrabber.showGrabDialog(view.getContext(), msg);
                     }
                  }
               }
            }
         }
      });
   }

   /**
    * All three presenter getters read the current CallGameState on every call instead of caching
    * it, so they follow a replaced state and return null when there is none.
    */
   private VoiceVolumeManager getAgoraPresenter() {
      CallGameState gameState = CallManager.getInstance().getCallGameState();
      if (gameState != null) {
         return gameState.getAgoraPresenter();
      }
      return null;
   }

   public ConnectedPresenter getConnectedPresenter() {
      CallGameState gameState = CallManager.getInstance().getCallGameState();
      if (gameState != null) {
         return gameState.getConnectedPresenter();
      }
      return null;
   }

   public RoomPresenter getRoomPresenter() {
      CallGameState gameState = CallManager.getInstance().getCallGameState();
      if (gameState != null) {
         return gameState.getRoomPresenter();
      }
      return null;
   }

   public void onEventMainThread(EventAudioRoomDetailInfo events) {
      // The online list is rebuilt first, and the remaining seat count is then stored for the
      // apply button texts.
      refreshOnlineUsers(events.getHaveMicrophoneList(), events.getNoMicrophoneList());
      remainMicCount = events.getRemainMicrophoneCount();

      // The apply button is redrawn only while idle, so a pending or on-mic guest keeps "applied"
      // or "leave mic".
      if (this.applyMicStatus == 0) {
         showIdleApplyState();
      }

      mTvRoomUserCount.setText(getContext().getString(R.string.room_onlines_num, events.getOnlines()));
      // Status "2" means the owner has ended the chat and "3" means the room is banned, as the
      // texts shown for each case say. Either one resets the guest's mic state, hides both voice
      // buttons and ends the game; a banned room also makes the owner leave.
      if ("2".equals(events.getRoomStatus()) || "3".equals(events.getRoomStatus())) {
         canApplyMic = false;
         mTvRoomOwnerOut.setVisibility(VISIBLE);
         resetApplyMicStatus();

         mImgMuteMicrophone.setVisibility(GONE);
         mRelApplyMicrophone.setVisibility(GONE);
         onGameEnd(true);
         if ("3".equals(events.getRoomStatus())) {
            mTvRoomOwnerOut.setText("聊天室已被封禁");
            if (isOwner) {
               ToastUtils.showLong("聊天室已被封禁");
               exitRoom();
            }
         } else {
            mTvRoomOwnerOut.setText("语音聊天已结束\n房主休息去了");
         }
      } else if ("1".equals(events.getRoomStatus())) {
         // Status "1" hides the "owner out" notice and allows applying again.
         mTvRoomOwnerOut.setVisibility(GONE);
         canApplyMic = true;
      }
   }

   public void onEventMainThread(EventRoomApplyMicrophone event) {
      // Only the owner gets the apply notice: a red dot and tip, a state update, and a wobble of
      // the manage icon.
      if (!isOwner) {
         return;
      }
      showApplyMicTip();
      resetMicState();

      if (mImgManageUserMicrophone != null) {
         // The icon rotates 0, 30, 0, -30 and back to 0 degrees over 800 ms and repeats three more
         // times, so it wobbles four times in about 3.2 s.
         ObjectAnimator animator = ObjectAnimator.ofFloat(mImgManageUserMicrophone, View.ROTATION, 0f, 30f, 0f, -30f, 0f);
         animator.setDuration(800);
         animator.setRepeatCount(3);
         animator.setRepeatMode(ValueAnimator.RESTART);
         animator.start();
      }
   }

   /**
    * Places the tip so that its centre sits under the manage icon's centre, assuming the tip is
    * aligned to the parent's right edge. For a 1080px screen, an icon at x 700 that is 120px wide,
    * and a 300px tip: 1080 - 700 - 150 - 60 = 170, so the tip spans 610 to 910 and is centred at
    * 760, as the icon is.
    */
   private void showApplyMicTip() {
      mImgRedDot.setVisibility(VISIBLE);
      //上麦提示
      int[] location = new int[2];
      mImgManageUserMicrophone.getLocationOnScreen(location);
      //提示居中位置
      int rightMargin = ScreenUtils.getScreenWidth() - location[0] - getResources().getDimensionPixelSize(R.dimen.call_chat_room_apply_mic_tip_width)
            / 2 - mImgManageUserMicrophone.getWidth() / 2;
      RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imgHaveApplyMic.getLayoutParams();
      lp.rightMargin = rightMargin;

      CallGameState gameState = CallManager.getInstance().getCallGameState();
      // The flag lives in the shared state, so the tip appears once per state even across
      // minimize, and it hides itself after 3 s.
      if (gameState != null && !gameState.isApplyMicTipShown()) {
         gameState.setApplyMicTipShown(true);
         imgHaveApplyMic.setVisibility(VISIBLE);
         imgHaveApplyMic.postDelayed(new Runnable() {
            @Override
            public void run() {
               if (imgHaveApplyMic != null) {
                  imgHaveApplyMic.setVisibility(GONE);
               }
            }
         }, 3000);
      }
   }

   public void onEventMainThread(EventRoomAgreeMicrophone event) {
      //房主不处理
      if (isOwner) {
         return;
      }
      // The broadcast reaches every guest, so only the guest whose account id matches acts on it.
      if (AccountHelper.getInstance().getAccountUuid().equals(event.getAccountUuid())) {
         onMicReply(true, event.getChannelInfo());
      }
   }

   public void onEventMainThread(EventRejectApplyMicrophone event) {
      if (isOwner) {
         return;
      }
      // A refusal for the current account resets the guest to idle through onMicReply.
      if (AccountHelper.getInstance().getAccountUuid().equals(event.getAccountUuid())) {
         onMicReply(false, null);
      }
   }

   public void onEventMainThread(EventRoomKickMicrophone event) {
      if (isOwner) {
         return;
      }
      // A kick for the current account resets all mic state and disconnects; the toast appears
      // only if the event carries a message.
      if (AccountHelper.getInstance().getAccountUuid().equals(event.getAccountUuid())) {
         resetApplyMicStatus();
         //提示有msg才提示
         if (!TextUtils.isEmpty(event.getMsg())) {
            ToastUtils.showShort(event.getMsg());
         }
      }
   }

   /**
    * The mute notice is added to the message list for everyone. Only a guest whose own id matches
    * is then marked muted, taken off the mic or his request if any, and loses the voice button.
    */
   public void onEventMainThread(EventMsgJin event) {
      // The notice is added before the owner check, so everyone sees it in the message list.
      addMsg(event);
      if (isOwner) {
         return;
      }
      if (AccountHelper.getInstance().getAccountUuid().equals(event.getAccountUuid())) {
         muted = true;
         // A guest who is applying or on the mic is asked off through leaveMic with false as its
         // second argument.
         if (!isOwner && applyMicStatus != 0) {
            if (getRoomPresenter() != null) {
               getRoomPresenter().leaveMic(roomId, false);
            }
         }
         mImgMuteMicrophone.setVisibility(GONE);
         ToastUtils.showShort("你已被禁言");
      }
   }

   public void onEventMainThread(EventMsgAudioFree event) {
      if (isOwner) {
         return;
      }
      if (AccountHelper.getInstance().getAccountUuid().equals(event.getAccountUuid())) {
         // Only the flag is cleared here; the voice button is not shown again by this handler.
         muted = false;
         ToastUtils.showShort("你的禁言已解除");
      }
   }

   public void onEventMainThread(EventAudioClose event) {
      // Closing audio takes an on-mic guest off the mic and hides both voice buttons for everyone.
      resetMicControls();
   }

   public void onEventMainThread(EventChangeChatroomBackground event) {
      if (event != null) {
         // A null event is ignored; an empty URL falls back to the default background in
         // setBackGround.
         setBackGround(event.getBgUrl());
      }
   }

   /**
    * Shows the owner's talking animation from Agora volume reports. The threshold is 28 when only
    * one speaker is reported and 15 otherwise. Entries at or below the threshold are skipped, and
    * the entries after a quiet one are still examined.
    */
   public void onEventMainThread(EventRoomAudioVolume event) {
      // Nothing happens until the room detail is loaded, because the owner's Agora uid comes from
      // it.
      if (event.getInfos() != null && event.getInfos().length >= 0 && roomDetailInfo != null) {
         for (int i = 0; i < event.getInfos().length; i++) {
            IRtcEngineEventHandler.AudioVolumeInfo info = event.getInfos()[i];
            // For example, a single report at volume 20 is skipped because the threshold is 28,
            // while two reports at 40 and 10 use threshold 15, so only the first is kept.
            int threshold = event.getInfos().length == 1 ? 28 : 15;
            if (info.volume <= threshold) {
               continue;
            }
            AgoraChannelInfo channelInfo = roomDetailInfo.getChannelInfo();
            // In Agora volume reports uid 0 stands for the local user, so on the owner's device it
            // is replaced with the owner's channel uid before the comparison.
            if (info.uid == 0 && isOwner) {
               info.uid = channelInfo.getRoomOwnerAgoraUid();
            }
            if (info.volume > 0) {
               //是否是房主在说话
               if (info.uid == channelInfo.getRoomOwnerAgoraUid()) {
                  showVoiceTalking();
               }
            }
         }
      }
   }

   public void onEventMainThread(EventStopOldChatRoom event) {
      // Another room has taken over, so this one exits as the owner or as a guest.
      exitRoom();
   }

   public void onEventMainThread(KickedOfflineByOtherClient event) {
      // Logging in on another device makes this client leave the room after a toast.
      ToastUtils.showShort("您的账号在其他设备上登录");
      exitRoom();
   }

   /**
    * The owner closes the room through the presenter, with false as its argument, and does not
    * finish here. A guest, or an owner with no presenter, releases the shared state and finishes
    * the activity directly.
    */
   public void exitRoom() {
      if (isOwner && getRoomPresenter() != null) {
         getRoomPresenter().closeRoom(false);
      } else {
         clearHelperState();
         if (getActivity() != null) {
            getActivity().finish();
         }
      }
   }

   public void onEventMainThread(EventRoomDialogFollow event) {
      // A follow made from a profile dialog hides the follow button; an unfollow shows it again.
      if (event.isFollow()) {
         onFollowSuccess();
      } else {
         mTvFollow.setVisibility(VISIBLE);
      }
   }

   //禁麦事件
   public void onEventMainThread(EventAudioForbidInfo event) {
      //房主不需要接收这个
      if (isOwner) {
         // The forbid flag only applies to guests, and only to the one whose id matches.
         return;
      }
      if (AccountHelper.getInstance().getAccountUuid().equals(event.getAccountUuid())) {
         // The toasts appear only when the flag actually changes, so a repeated event of the same
         // kind stays silent. The Agora presenter is told each time, and then the button is
         // redrawn.
         if (event.isForbid()) {
            if (!micForbidden) {
               ToastUtils.showShort("你已被房主禁麦，暂时不能发言");
            }
            micForbidden = true;
            if (getAgoraPresenter() != null) {
               getAgoraPresenter().setMicForbidden(true);
            }
         } else {
            if (micForbidden) {
               ToastUtils.showShort("禁麦已解除，你可以发言啦");
            }
            micForbidden = false;
            if (getAgoraPresenter() != null) {
               getAgoraPresenter().setMicForbidden(false);
            }
         }
         refreshMuteButton();
      }
   }

   private void refreshMuteButton() {
      // Forbidden shows the forbid icon and label with a 6dp margin. Otherwise the label follows
      // silent mode, the selected state mirrors it, and the margin returns to 10dp.
      LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mImgMuteMicrophone.getLayoutParams();
      if (micForbidden) {
         mImgMuteMicrophone.setText("被房主禁麦");
         mImgMuteMicrophone.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_mic_forbid_voice, 0, 0);
         lp.rightMargin = SizeUtils.dp2px(6);
      } else {
         mImgMuteMicrophone.setText(silentMode ? "开启声音" : "静音");
         mImgMuteMicrophone.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_room_volume, 0, 0);
         mImgMuteMicrophone.setSelected(silentMode);
         lp.rightMargin = SizeUtils.dp2px(10);
      }
   }

   private void resetMicState() {
      // Any exception from the state update is printed and ignored, so the apply notice still
      // finishes.
      try {
         CallGameState gameState = CallManager.getInstance().getCallGameState();
         if (gameState != null) {
            gameState.handleApplyMicrophone();
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * A new talking animation starts only when none is running. Each one plays for 900 ms and then
    * clears the image, so reports that arrive within that window do not restart it.
    */
   private void showVoiceTalking() {
      mImgVoiceTalking.setVisibility(VISIBLE);
      AnimationDrawable aniDrawable = (AnimationDrawable) mImgVoiceTalking.getDrawable();
      if (aniDrawable == null || !aniDrawable.isRunning()) {
         final AnimationDrawable drawable = (AnimationDrawable) getResources().getDrawable(R.drawable.animation_room_voice_talking);
         mImgVoiceTalking.setImageDrawable(drawable);
         drawable.start();
         mImgVoiceTalking.postDelayed(new Runnable() {
            @Override
            public void run() {
               drawable.stop();
               mImgVoiceTalking.setImageDrawable(null);
            }
         }, 900);
      } else {
         Loger.e("return");
      }
   }

   /**
    * 在麦上时还原麦的状态，并隐藏静音和上麦按钮
    */
   private void resetMicControls() {
      //在麦上的更改麦的状态
      if (!isOwner && applyMicStatus == 2) {
         // Only a guest with status 2 is taken fully off the mic; for the others only the buttons
         // are hidden.
         resetApplyMicStatus();
      }
      mImgMuteMicrophone.setVisibility(GONE);
      mRelApplyMicrophone.setVisibility(GONE);
   }

   /**
    * 刷新所有参与聊天室的用户
    *
    * @param speakerList
    * @param audenceList
    */
   private void refreshOnlineUsers(List<ChatRoomOnlineInfo> speakerList, List<ChatRoomOnlineInfo> audenceList) {
      // Speakers come first and listeners after them. When the total reaches 16, a placeholder
      // marked as the "more" item is appended, so 10 speakers and 6 listeners give 17 entries
      // while 15 users give none.
      onlineUsers.clear();
      onlineUsers.addAll(speakerList);
      onlineUsers.addAll(audenceList);

      if (onlineUsers.size() >= 16) {
         ChatRoomOnlineInfo info = new ChatRoomOnlineInfo();
         info.setMoreItem(true);
         onlineUsers.add(info);
      }

      // The adapter's mic holders are cleared after the list is refilled.
      onlineAdapter.clearMicHolders();
   }

   @Override
   @Instrumented
   public void onClick(View v) {
      // VdsAgent.onClick records the tap for GrowingIO analytics before it is handled.
      VdsAgent.onClick(this, v);
      int id = v.getId();
      if (id == R.id.tvFollow) {
         if (getRoomPresenter() != null) {
            getRoomPresenter().follow(roomId);
         }
      } else if (id == R.id.btnMinimizeClose) {
         //谁是卧底界面显示时点击最小化不处理
         if (mWhoIsTheSpyView.getVisibility() == VISIBLE) {
            return;
         }

         CallGameState gameState = CallManager.getInstance().getCallGameState();
         if (gameState != null && gameState.isGaming) {
            ToastUtils.showShort("游戏中不能最小化");
            return;
         }

         //判断是否有悬浮窗口权限
         if (!FloatWindowUtils.hasPermission(BaseApplication.getInstance())) {
            FloatWindowUtils.requestPermission(getActivity());
            return;
         }

         if (gameState != null) {
            // State is saved before minimize so that restoreState can read it when the room view
            // is rebuilt.
            saveState(gameState);
            gameState.minimize();
         }
      } else if (id == R.id.imgRoomRad) {
         // Opens the red packet send screen for this room.
         RedPacketSendHelper.show(getActivity(), roomId, 1);
      }
   }

   /**
    * 最小化时保存当前状态
    */
   private void saveState(CallGameState state) {
      // Copies the view's flags, room detail and a shallow clone of the message list into the
      // shared state. The cast assumes the list is an ArrayList; any exception is printed and
      // leaves the saved list unchanged. The gift map is cached on CallManager, and the room is
      // removed from SpmHelper.
      if (state != null) {
         state.setSilentMode(silentMode);
         state.setRoomDetailInfo(roomDetailInfo);
         //连麦状态
         state.setApplyMicStatus(applyMicStatus);
         //是否被禁言
         state.setMuted(muted);
         //是否被禁麦
         state.setMicForbidden(micForbidden);
         //聊天消息ArrayList<EventMsgBase>
         try {
            state.setMsgList((List) ((ArrayList) ChatRoomMsgRecyclerView.getMsgList()).clone());
         } catch (Exception e) {
            e.printStackTrace();
         }
         //礼物缓存
         CallManager.getInstance().setGiftCacheMap(getLiveGiftMap());
         SpmHelper.getInstance().removeRoom(roomId);
      }
   }

   @Override public ArrayMap<String, LiveGiftInfo> getLiveGiftMap() {
      // Returns null when no callback has been set.
      return callBack != null ? callBack.getGiftMap() : null;
   }

   @Override public void showGift(LiveGiftInfo giftInfo, EventMsgGift msg) {
      // Gifts whose isTqcoinGift is true are neither dispatched nor played here. The egg effect
      // plays only when the dispatch reported success and the message carries an egg id.
      if (!giftInfo.isTqcoinGift()) {
         if (callBack != null) {
            eggGiftShown = callBack.dispatchGift(giftInfo, msg, roomId, false);
         }
         //是彩蛋礼物
         if (eggGiftShown && !TextUtils.isEmpty(msg.getEggId())) {
            if (callBack != null) {
               callBack.playEggEffect(msg);
            }
         }
      }
   }

   @Override public void addMsg(EventMsgBase msg) {
      // Every message shown in the room goes through this list, including gifts sent locally from
      // sendGift.
      mMsgRecyView.addMessage(msg);
   }

   @Override public void showLoadingDialog(boolean show) {
      // Shows the activity's loading state only while the activity is not finishing.
      if (!isActivityGone() && getActivity() != null && getActivity() instanceof BaseActivity) {
         ((BaseActivity) getActivity()).showLoading(true);
      }
   }

   @Override public void hideLoadingDialog() {
      if (!isActivityGone() && getActivity() != null && getActivity() instanceof BaseActivity) {
         ((BaseActivity) getActivity()).hideLoading();
      }
   }

   /**
    * Decides who sees which button: a muted user sees neither voice button, the owner sees the
    * voice button and a guest the apply button, and bottomHidden holds back the button that would
    * appear. The apply label then returns to "apply", and the seat text shows "no seat" at 0, or
    * for example "3位空缺" when 3 seats are left.
    */
   public void showIdleApplyState() {
      if (!isActivityGone()) {
         if (muted) {
            mImgMuteMicrophone.setVisibility(GONE);
         } else if (isOwner) {
            if (!bottomHidden) {
               mImgMuteMicrophone.setVisibility(VISIBLE);
            }
            mRelApplyMicrophone.setVisibility(GONE);
         } else {
            mImgMuteMicrophone.setVisibility(GONE);
            if (!bottomHidden) {
               mRelApplyMicrophone.setVisibility(VISIBLE);
            }
         }
         mTvApplyStatus.setText("上麦");
         mTvApplyStatus.setBackgroundResource(R.drawable.call_bg_apply_mic);
         mTvApplyStatus.setTextColor(getContext().getResources().getColor(R.color.c1_1));
         mTvApplyStatusMsg.setVisibility(VISIBLE);
         if (remainMicCount == 0) {
            mTvApplyStatusMsg.setText("无空位");
         } else {
            mTvApplyStatusMsg.setText(remainMicCount + "位空缺");
         }
         progressBarApplyMic.setVisibility(GONE);
      }
   }

   @Override public void onApplyMicSuccess() {
      if (!isActivityGone()) {
         // Switches to the pending state with the spinner and "waiting for confirmation" text and
         // keeps the apply button visible.
         applyMicStatus = 1;
         mTvApplyStatus.setText("已申请");
         mTvApplyStatusMsg.setText("等待确认");
         progressBarApplyMic.setVisibility(VISIBLE);
         mRelApplyMicrophone.setVisibility(VISIBLE);
      }
   }

   //房间状态还原，申请上麦状态还原
   @Override public void resetApplyMicStatus() {
      // Status and silent mode are reset before the buttons are redrawn, so showIdleApplyState
      // sees the idle values. Agora is then told the user is off the mic and the connection
      // presenter disconnects.
      if (!isActivityGone()) {
         applyMicStatus = 0;
         silentMode = false;
         clearMuteState();
         showIdleApplyState();

         if (getAgoraPresenter() != null) {
            getAgoraPresenter().setOnMic(false);
         }
         if (getConnectedPresenter() != null) {
            getConnectedPresenter().disconnect();
         }
      }
   }

   /**
    * Clears the forbid flag in this view and in Agora, then puts the voice button back to its
    * default label, icon and 10dp margin.
    */
   private void clearMuteState() {
      if (micForbidden) {
         micForbidden = false;
      }
      //房间状态还原，禁麦状态还原
      LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mImgMuteMicrophone.getLayoutParams();
      if (getAgoraPresenter() != null) {
         getAgoraPresenter().setMicForbidden(false);
      }
      mImgMuteMicrophone.setText("静音");
      mImgMuteMicrophone.setSelected(false);
      mImgMuteMicrophone.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_room_volume, 0, 0);
      lp.rightMargin = SizeUtils.dp2px(10);
   }

   //连麦状态还原
   private void showOnMicState() {
      // Going on the mic always starts unsilenced and not forbidden, and then the on-mic buttons
      // are shown.
      if (!isActivityGone()) {
         silentMode = false;
         if (getAgoraPresenter() != null) {
            getAgoraPresenter().setMicForbidden(false);
         }
         showOutMicState();
      }
   }

   //显示连麦中的按钮状态
   private void showOutMicState() {
      // Shows the voice button and turns the apply button into "leave mic", hiding the seat text
      // and the spinner.
      mImgMuteMicrophone.setText("静音");
      mImgMuteMicrophone.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_room_volume, 0, 0);
      mImgMuteMicrophone.setVisibility(VISIBLE);
      mImgMuteMicrophone.setSelected(false);
      mTvApplyStatus.setBackgroundResource(R.drawable.call_bg_out_mic);
      mTvApplyStatus.setText("下麦");
      mTvApplyStatus.setTextColor(getContext().getResources().getColor(R.color.white));
      mRelApplyMicrophone.setVisibility(VISIBLE);
      mTvApplyStatusMsg.setVisibility(GONE);
      progressBarApplyMic.setVisibility(GONE);
   }

   public void onMicReply(boolean isConsent, AgoraChannelInfo channelInfo) {
      // On consent the status becomes 2. The buttons switch, and the notice is a dialog, or a
      // toast when there is no activity. Agora is told the user is on the mic, and the connection
      // presenter starts and reports back here. On refusal the status goes back to 0 with the idle
      // buttons.
      if (isConsent) {
         applyMicStatus = 2;
         showOnMicState();
         if (getActivity() == null) {
            ToastUtils.showShort("房主已同意你的上麦申请，你已成功连线，可以和其他人语音聊天啦");
         } else {
            DialogUtils.showTipDialog(getActivity(), "房主已同意你的上麦申请，你已成功连线，可以和其他人语音聊天啦", "知道了", false);
         }

         if (getAgoraPresenter() != null) {
            getAgoraPresenter().setOnMic(true);
         }

         if (getConnectedPresenter() != null) {
            getConnectedPresenter().connect();
            getConnectedPresenter().setCallback(this);
         }
      } else {
         applyMicStatus = 0;
         if (getActivity() == null) {
            ToastUtils.showShort("很抱歉，你的上麦申请被房主拒绝，请重新申请或与房主沟通。");
         } else {
            DialogUtils.showTipDialog(getActivity(), "很抱歉，你的上麦申请被房主拒绝，请重新申请或与房主沟通。", "知道了", false);
         }
         showIdleApplyState();
      }
   }

   private void connectAgora(AgoraChannelInfo channelInfo) {
      CallGameState gameState = CallManager.getInstance().getCallGameState();
      //已连接声网时不重复连接
      if (gameState != null && gameState.isAgoraJoined()) {
         return;
      }

      if (getAgoraPresenter() != null && getConnectedPresenter() != null) {
         // The connected presenter is handed to Agora before the join, and the join needs both
         // presenters present.
         getAgoraPresenter().setConnectedPresenter(getConnectedPresenter());
         getAgoraPresenter().joinChannel(isOwner, channelInfo.getPublishUrl(), channelInfo.getChannelKey(), channelInfo.getChannelName(), channelInfo.getChannelUserAgoraUid());
      }
   }

   //获取聊天详情
   @Override public void setRoomDetail(ChatRoomDetailInfo roomDetailInfo) {
      // A null detail or a finishing activity is ignored. For the owner the manage type is forced
      // to "0" before the detail is stored.
      if (roomDetailInfo == null || isActivityGone()) {
         return;
      }

      //如果是房主，房间的管理类型都是0
      if (isOwner) {
         roomDetailInfo.setManageType("0");
      }

      setBackGround(roomDetailInfo.getBackground_image_url());
      this.roomDetailInfo = roomDetailInfo;

      //非房主显示房主信息和关注按钮
      if (!isOwner) {
         mImgRoomOwnerAvatar.setImageFromUrl(roomDetailInfo.getAvatar());
         mTvRoomOwnerName.setText(roomDetailInfo.getNickname());
         setSexType(roomDetailInfo.getSexType());
         mTvFollow.setVisibility("1".equals(roomDetailInfo.getIsFollow()) ? GONE : VISIBLE);

         CallGameState gameState = CallManager.getInstance().getCallGameState();
         if (gameState != null && !gameState.isEnterRoomSent()) {
            gameState.setEnterRoomSent(true);
            msgPresenter.sendEnterRoomMsg();
         }
      }

      // The shared room state is reset before the Agora join, and the adapter then learns this
      // user's uid so that it can mark this user's own entry.
      flushRoomDetail();
      AgoraChannelInfo channelInfo = roomDetailInfo.getChannelInfo();
      //连接声网
      connectAgora(channelInfo);

      onlineAdapter.setMyUid(channelInfo.getChannelUserAgoraUid());
      mTvRoomTitle.setText(roomDetailInfo.getTitle());
      mTvRoomId.setText("房间id：" + roomDetailInfo.getChatNo());
      mTvRoomUserCount.setText("在线人数：" + roomDetailInfo.getOnlines());
   }

   private void setBackGround(String bgUrl) {
      // An empty or null URL falls back to the bundled background drawable.
      if (!TextUtils.isEmpty(bgUrl)) {
         imgBackGround.setImageFromUrl(bgUrl);
      } else {
         imgBackGround.setImageFromResource(R.drawable.call_bg_chat_room);
      }
   }

   public ChatRoomDetailInfo getRoomDetailInfo() {
      return roomDetailInfo;
   }

   @Override public void onRoomClosed(boolean isRoomOwner, String message) {
      // No dialog appears while the activity is finishing. Confirming releases the shared state
      // and then finishes.
      if (getActivity() != null && !isActivityGone()) {
         DialogUtils.showTitleDialog(getActivity(), null, message, "确认", new MaterialDialog.SingleButtonCallback() {
            @Override public void onClick(MaterialDialog dialog, DialogAction which) {
               dialog.dismiss();
               clearHelperState();
               if (getActivity() != null) {
                  getActivity().finish();
               }
            }
         }, null, null);
      }
   }

   private void showApplyMicList() {
      // The red dot and tip are cleared even when the list cannot open because the activity or
      // room detail is missing.
      mImgRedDot.setVisibility(GONE);
      imgHaveApplyMic.setVisibility(GONE);
      if (getActivity() == null || roomDetailInfo == null) {
         return;
      }
      applyMicListFragment = RoomApplyMicListDialogFragment.newInstance(roomId, roomDetailInfo.getManageType());
      RoomApplyMicListDialogFragment fragment = applyMicListFragment;
      FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
      if (!(fragment instanceof DialogFragment)) {
         fragment.show(fragmentManager, "RoomApplyMicListDialogFragment");
      } else {
         VdsAgent.showDialogFragment((DialogFragment) fragment, fragmentManager, "RoomApplyMicListDialogFragment");
      }
   }

   @Override public void onFollowSuccess() {
      mTvFollow.setVisibility(GONE);
   }

   @Override public void onSilentModeChanged(boolean isSilent) {
      // The flag is updated here, after the presenter has changed the mode, and not when the
      // button is tapped.
      silentMode = isSilent;
      refreshSilentButton();
      ToastUtils.showShort(isSilent ? "你已开启静音模式，其他人无法听到你的声音" : "你的声音已开启，快和其他人语音聊天吧");
   }

   private void refreshSilentButton() {
      mImgMuteMicrophone.setSelected(silentMode);
      mImgMuteMicrophone.setText(silentMode ? "开启声音" : "静音");
   }

   @Override public void onRoomExit(boolean isGuest) {
      // Leaving always releases the shared state before the activity finishes.
      clearHelperState();
      if (getActivity() != null) {
         getActivity().finish();
      }
   }

   @Override public void onLeaveMicRequired(boolean required) {
      // Only a true request makes the presenter take the user off the mic, again with false as its
      // second argument.
      if (required) {
         if (getRoomPresenter() != null) {
            getRoomPresenter().leaveMic(roomId, false);
         }
      }
   }

   private void flushRoomDetail() {
      CallGameState gameState = CallManager.getInstance().getCallGameState();
      if (gameState != null) {
         gameState.resetRoomState();
      }
   }

   private FragmentActivity getActivity() {
      return activity;
   }

   private boolean isActivityGone() {
      // A null activity counts as not gone, so callers that use the activity also check it for
      // null.
      return getActivity() != null ? getActivity().isFinishing() : false;
   }


   /**
    * Builds a gift message from the gift and the current account, adds combo, egg and show ids
    * when a result is present, then plays it and appends it to the list. A null gift is ignored.
    */
   public void sendGift(LiveGiftInfo giftInfo, LiveGiftSendResultBean result) {
      if (giftInfo == null) {
         return;
      }
      EventMsgGift msgGift = new EventMsgGift();
      msgGift.setGiftIcon(giftInfo.getGiftUrl());
      msgGift.setIsGif(giftInfo.isGif());
      msgGift.setGiftId(giftInfo.getGid());
      msgGift.setMsgContent(giftInfo.getIntroduction());
      msgGift.setAccountUuid(userHelper.getAccountUuid());
      msgGift.setNickName(userHelper.getNickname());
      msgGift.setAvatar(userHelper.getAvatar());
      msgGift.setAiyaId(giftInfo.getAiyaId());
      if (result != null) {
         msgGift.setCombo(result.getCombo());
      }
      if (result != null) {
         msgGift.setCombo(result.getCombo());
         msgGift.setEggId(result.getEggId());
         msgGift.setTravelShowId(result.getTravelShowId());
      }
      // Only the ad flag is copied when it is set; otherwise the message keeps its default.
      if (giftInfo.isAdGift()) {
         msgGift.setIsAdGift(true); //设置为广告礼物
      }
      showGift(giftInfo, msgGift);
      addMsg(msgGift);
   }

   //退出聊天室释放
   public void release() {
      // Unregistering first means no bus event reaches the view during teardown. A red packet
      // event is posted for the room when the packet frame is not visible.
      EventBusUtils.getDefault().unregister(this);
      if (mRedPacketFL.getVisibility() != VISIBLE) {
         EventBusUtils.getDefault().post(new EventChatRoomGetRedPacket(roomId));
      }
      if (msgPresenter != null) {
         msgPresenter.release();
         msgPresenter = null;
      }
      if (redPacketHelper != null) {
         redPacketHelper.release();
         redPacketHelper = null;
      }
      // Every listener set in initPresenters is cleared here, but the CallGameState itself is not
      // released, so a minimized room keeps its channel.
      if (getAgoraPresenter() != null) {
         getAgoraPresenter().setVolumeCallback(null);
         getAgoraPresenter().setAgoraListener(null);
         getAgoraPresenter().setChatRoomListener(null);
      }
      if (getRoomPresenter() != null) {
         getRoomPresenter().setListener(null);
      }
      if (getConnectedPresenter() != null) {
         getConnectedPresenter().setCallback(null);
      }
   }

   private void clearHelperState() {
      // Releasing the shared state is what actually leaves the room's channel and saved data.
      CallGameState gameState = CallManager.getInstance().getCallGameState();
      if (gameState != null) {
         gameState.release();
      }
   }


   /**
    * 根据状态隐藏和显示所有操作按钮
    */
   public void setBottomHidden(boolean hidden) {
      // The flag is stored for showIdleApplyState. The owner's voice button follows the flag; a
      // guest's voice button follows it only while on the mic, and the apply button only while
      // canApplyMic is true.
      InputMethodUtils.setVisible(mMsgRecyView, !hidden);
      InputMethodUtils.setVisible(mRelBottomBar, !hidden);
      bottomHidden = hidden;

      if (isOwner) {
         InputMethodUtils.setVisible(mImgMuteMicrophone, !hidden);
         mRelApplyMicrophone.setVisibility(GONE);
      } else {
         if (applyMicStatus == 2) {
            InputMethodUtils.setVisible(mImgMuteMicrophone, !hidden);
         } else {
            mImgMuteMicrophone.setVisibility(GONE);
         }
         if (canApplyMic) {
            InputMethodUtils.setVisible(mRelApplyMicrophone, !hidden);
         } else {
            mRelApplyMicrophone.setVisibility(GONE);
         }
      }
   }

   public void handleTouch(MotionEvent event) {
      //判断输入框是否需要隐藏
      if (event.getAction() == MotionEvent.ACTION_DOWN && mInputLayout.getVisibility() == VISIBLE) {
         if (isTouchOutside(mInputLayout, event)) {
            mInputLayout.hideInput();
         }
      }
   }

   /**
    * Builds the view's bounds from its global visible position plus its full size and uses strict
    * comparisons, so a point exactly on an edge counts as outside. For example, with a box at top
    * 1500 and height 200, y = 1600 is inside and y = 1400 is outside. A null view is never
    * outside.
    */
   public boolean isTouchOutside(View v, MotionEvent event) {
      if (v != null) {
         Rect rect = new Rect();
         v.getGlobalVisibleRect(rect);
         int vLeft = rect.left;
         int vTop = rect.top;
         int vBottom = vTop + v.getHeight();
         int vRight = vLeft + v.getWidth();
         //非输入框区域
         return !(event.getX() > vLeft) || !(event.getX() < vRight) || !(event.getY() > vTop) || !(event.getY() < vBottom);
      }
      return false;
   }

   //设置输入状态
   public void setInputVisible(boolean isVisible) {
      // The message list is scrolled to the bottom after either change.
      if (isVisible) {
         mInputLayout.showInput();
      } else {
         mInputLayout.hideInput();
      }
      mMsgRecyView.scrollToBottom();
   }

   /**
    * ButterKnife routes taps on all listed views here.
    */
   @OnClick({ R.id.imgRoomOwnerAvatar, R.id.tvRoomOwnerName, R.id.tvSaySomething, R.id.imgCloseRoom, R.id.imgManageUserMicrophone, R.id.imgRoomGift,
         R.id.relApplyMicrophone, R.id.imgMuteMicrophone, R.id.imgForbidMic, R.id.imgRoomGame, R.id.imgRoomEmoji }) public void onViewClicked(View view) {
      int id = view.getId();
      if (id == R.id.imgRoomOwnerAvatar || id == R.id.tvRoomOwnerName) {
         if (getActivity() != null) {
            RoomUserDialogFragment fragment =
                  RoomUserDialogFragment.newInstance(isOwner, roomId, roomId, roomDetailInfo == null ? "0" : roomDetailInfo.getManageType(), true);
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            if (!(fragment instanceof DialogFragment)) {
               fragment.show(transaction, "RoomUserDialogFragment");
            } else {
               VdsAgent.showDialogFragment((DialogFragment) fragment, transaction, "RoomUserDialogFragment");
            }
         }
      } else if (id == R.id.tvSaySomething) {
         mInputLayout.showInput();
      } else if (id == R.id.imgCloseRoom) {
         confirmCloseRoom();
      } else if (id == R.id.imgManageUserMicrophone) {
         showApplyMicList();
      } else if (id == R.id.imgRoomGift) {
         if (callBack != null) {
            callBack.showBottomDialog();
         }
      } else if (id == R.id.relApplyMicrophone) {
         //禁言
         if (muted) {
            ToastUtils.showShort("你已被禁言");
            //空闲
         } else if (applyMicStatus == 0) {
            if (remainMicCount == 0) {
               ToastUtils.showShort("上麦人数已满");
            } else {
               // When the account still needs a check, ApplyCheckHelper has to pass before the
               // apply dialog opens. Otherwise the flag is cleared and the dialog opens directly,
               // and confirming it sends applyMic for this room.
               if (AccountHelper.getInstance().needApplyCheck()) {
                  ApplyCheckHelper.check(getActivity(), "上麦", new CheckCallback() {
                     @Override public void onPass() {
                        if (getActivity() != null) {
                           RoomApplyMicDialogFragment fragment = RoomApplyMicDialogFragment.newInstance(String.valueOf(remainMicCount));
                           FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                           if (!(fragment instanceof DialogFragment)) {
                              fragment.show(fragmentManager, "RoomApplyMicDialogFragment");
                           } else {
                              VdsAgent.showDialogFragment((DialogFragment) fragment, fragmentManager, "RoomApplyMicDialogFragment");
                           }
                           fragment.setOnApplyListener(new RoomApplyMicDialogFragment.OnApplyListener() {
                              @Override public void onApply() {
                                 if (getRoomPresenter() != null) {
                                    getRoomPresenter().applyMic(roomId);
                                 }
                              }
                           });
                        }
                     }
                  });
               } else {
                  AccountHelper.getInstance().setNeedApplyCheck(false);
                  if (getActivity() != null) {
                     RoomApplyMicDialogFragment fragment = RoomApplyMicDialogFragment.newInstance(String.valueOf(remainMicCount));
                     FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                     if (!(fragment instanceof DialogFragment)) {
                        fragment.show(fragmentManager, "RoomApplyMicDialogFragment");
                     } else {
                        VdsAgent.showDialogFragment((DialogFragment) fragment, fragmentManager, "RoomApplyMicDialogFragment");
                     }
                     fragment.setOnApplyListener(new RoomApplyMicDialogFragment.OnApplyListener() {
                        @Override public void onApply() {
                           if (getRoomPresenter() != null) {
                              getRoomPresenter().applyMic(roomId);
                           }
                        }
                     });
                  }
               }
            }
         } else if (applyMicStatus == 1) {
            ToastUtils.showShort("已申请上麦，等待房主同意");
            //连麦
         } else if (applyMicStatus == 2) {
            // Confirming calls leaveMic with true; the status itself changes later through the
            // presenter's callbacks.
            DialogUtils.showConfirmDialog(getActivity(), "确认下麦操作，断开语音功能吗？", "确认", new MaterialDialog.SingleButtonCallback() {
               @Override public void onClick(MaterialDialog dialog, DialogAction which) {
                  if (getRoomPresenter() != null) {
                     getRoomPresenter().leaveMic(roomId, true);
                  }
                  dialog.dismiss();
               }
            }, "取消", new MaterialDialog.SingleButtonCallback() {
               @Override public void onClick(MaterialDialog dialog, DialogAction which) {
                  dialog.dismiss();
               }
            });
         }
      } else if (id == R.id.imgMuteMicrophone) {
         // A forbidden user gets a toast. Otherwise the presenter is asked to flip silent mode,
         // and the flag and button follow in onSilentModeChanged.
         if (micForbidden) {
            ToastUtils.showShort("你已被房主禁麦，暂时不能发言");
         } else if (getAgoraPresenter() != null) {
            getAgoraPresenter().setSilent(!silentMode);
         }
      } else if (id == R.id.imgForbidMic) {
         if (getActivity() != null) {
            RoomOnMicMeetingListDialogFragment fragment =
                  RoomOnMicMeetingListDialogFragment.newInstance(roomId, roomDetailInfo == null ? "0" : roomDetailInfo.getManageType());
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            if (!(fragment instanceof DialogFragment)) {
               fragment.show(fragmentManager, "RoomUserDialogFragment");
            } else {
               VdsAgent.showDialogFragment((DialogFragment) fragment, fragmentManager, "RoomUserDialogFragment");
            }
         }
      } else if (id == R.id.imgRoomGame) {
         CallGameState gameState = CallManager.getInstance().getCallGameState();
         // The owner's first tap on the game entry is stored, which hides the red dot.
         if (isOwner) {
            //点击红点消失
            RoomGameGuideUtils.setGameEntryClicked(true);
            imgRoomGameRedDot.setVisibility(GONE);
         }
         // During a game the button toggles the spy game view. Outside a game only the owner gets
         // the game dialog, whose choice shows the invite rules.
         if (gameState.isGaming) {
            //游戏中点击切换谁是卧底游戏界面
            if (mWhoIsTheSpyView.getVisibility() == VISIBLE) {
               mWhoIsTheSpyView.setVisibility(GONE);
            } else {
               mWhoIsTheSpyView.setVisibility(VISIBLE);
            }
         } else {
            if (isOwner) {
               ChatRoomGameDiaolg diaolg = new ChatRoomGameDiaolg(getContext(), new ChatRoomGameDiaolg.OnItemClickListener() {
                  @Override public void onClick(Dialog dialog, int which) {
                     dialog.dismiss();
                     mWhoIsTheSpyView.showInvitRule();
                  }
               });
               if (!(diaolg instanceof Dialog)) {
                  diaolg.show();
               } else {
                  VdsAgent.showDialog((Dialog) diaolg);
               }
            }
         }
      } else if (id == R.id.imgRoomEmoji && getActivity() != null) {
         showGameToolDialog();
      }
   }

   private void showGameToolDialog() {
      ChatRoomGameToolDiaolg diaolg = new ChatRoomGameToolDiaolg(getContext(), new ChatRoomGameToolDiaolg.GameToolClickListener() {
         @Override public void onClick(Dialog dialog, int which) {
            // Choice 0 and choice 1 each send their own tool emoji through the message presenter;
            // other values do nothing.
            switch (which) {
               case 0:
                  msgPresenter.sendFirstToolEmoji();
                  break;
               case 1:
                  msgPresenter.sendSecondToolEmoji();
                  break;
               default:
                  break;
            }
         }
      });
      if (!(diaolg instanceof Dialog)) {
         diaolg.show();
      } else {
         VdsAgent.showDialog((Dialog) diaolg);
      }
   }

   /**
    * 点击关闭按钮时确认关闭聊天室
    */
   public void confirmCloseRoom() {
      // Confirming makes the owner close the room through the presenter with true. A guest
      // finishes the activity and then releases the shared state.
      DialogUtils.showConfirmDialog(getActivity(), "确认关闭聊天室吗", "确认", new MaterialDialog.SingleButtonCallback() {
         @Override public void onClick(MaterialDialog dialog, DialogAction which) {
            dialog.dismiss();
            if (isOwner) {
               if (getRoomPresenter() != null) {
                  getRoomPresenter().closeRoom(true);
               }
            } else {
               if (getActivity() != null) {
                  getActivity().finish();
                  clearHelperState();
               }
            }
         }
      }, "取消", new MaterialDialog.SingleButtonCallback() {
         @Override public void onClick(MaterialDialog dialog, DialogAction which) {
            dialog.dismiss();
         }
      });
   }

   @Override public void onError(int errorCode, String errorMsg) {
      // While the activity is finishing only a toast is shown; otherwise a dialog offers to leave
      // the room, which only finishes the activity.
      if (getActivity() != null) {
         if (isActivityGone()) {
            ToastUtils.showShort("发生异常：" + errorMsg + " ，错误码：error.请尝试退出房间后重进");
         } else {
            DialogUtils.showConfirmDialog(getActivity(), "发生异常：" + errorMsg + " ，错误码：error.请尝试退出房间后重进", "退出房间", new MaterialDialog.SingleButtonCallback() {
               @Override public void onClick(MaterialDialog dialog, DialogAction which) {
                  dialog.dismiss();
                  if (getActivity() != null) {
                     getActivity().finish();
                  }
               }
            }, "取消", new MaterialDialog.SingleButtonCallback() {
               @Override public void onClick(MaterialDialog dialog, DialogAction which) {
                  dialog.dismiss();
               }
            });
         }
      }
   }

   @Override public void onUserClick(boolean isOwner, String roomId, String accountUuid) {
      // The profile dialog opens only once the room detail has loaded and the activity is still
      // active.
      if (isActivityGone() || roomDetailInfo == null) {
         return;
      }
      RoomUserDialogFragment fragment = RoomUserDialogFragment.newInstance(isOwner, roomId, accountUuid, roomDetailInfo.getManageType());
      FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
      if (!(fragment instanceof DialogFragment)) {
         fragment.show(fragmentManager, "RoomUserDialogFragment");
      } else {
         VdsAgent.showDialogFragment((DialogFragment) fragment, fragmentManager, "RoomUserDialogFragment");
      }
   }

   @Override public void onMoreClick(String roomId) {
      // Opens the full online list for the "more" entry that refreshOnlineUsers appends.
      if (isActivityGone() || roomDetailInfo == null) {
         return;
      }
      RoomAllOnlineDialogFragment fragment = RoomAllOnlineDialogFragment.newInstance(roomId, roomDetailInfo.getManageType());
      FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
      if (!(fragment instanceof DialogFragment)) {
         fragment.show(fragmentManager, "RoomAllOnlineDialogFragment");
      } else {
         VdsAgent.showDialogFragment((DialogFragment) fragment, fragmentManager, "RoomAllOnlineDialogFragment");
      }
   }

   public void setChatRoomViewCallBack(ChatRoomViewCallBack callBack) {
      this.callBack = callBack;
   }

   @Override public void setRedPacket(EventPersonRedPacketListBean event) {
      // Ignored once release has dropped the red packet helper.
      if (redPacketHelper != null) {
         redPacketHelper.setRedPacketList(event);
      }
   }

   @Override public void onGameEnd(boolean isGameEnd) {
      // The owner keeps the game entry and only resets its icon; guests lose both the game view
      // and the entry.
      if (isOwner) {
         mImgRoomGame.setImageResource(R.drawable.ic_room_game);
      } else {
         //隐藏游戏界面与入口
         mWhoIsTheSpyView.setVisibility(GONE);
         relRoomGame.setVisibility(GONE);
      }
   }

   //谁是卧底游戏开始
   @Override public void onGameStart() {
      // Shows the entry with the playing icon and records its screen position. When the reported x
      // is 0, x becomes the screen width minus 132dp.
      relRoomGame.setVisibility(VISIBLE);
      mImgRoomGame.setImageResource(R.drawable.ic_room_game_playing);
      //获取坐标。第一个参数是X坐标值，第二个参数为Y坐标
      locations = new int[2];
      relRoomGame.getLocationOnScreen(locations);
      if (locations[0] == 0) {
         locations[0] = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(132);
      }
   }

   /**
    * Returns the position saved by onGameStart, or null before any game has started.
    */
   @Override public int[] getLocations() {
      return locations;
   }

   /**
    * Exposes the current status, 0, 1 or 2.
    */
   @Override public int getApplyMicStatus() {
      return applyMicStatus;
   }
}
