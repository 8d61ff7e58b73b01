/*
 * Runs one chat screen: a private chat with the user in accountUuid, or the system notice list.
 * onCreate injects the launch fields and builds the views. setupByMessageType then picks the
 * conversation type; for a private chat the success of fetchChatInfo loads the latest 20 messages,
 * while other types load them at once. The flags isFriend, isRequested, hasFriendCache and
 * isReleased come from the server, the stored conversation, incoming contact notices and the
 * friend and blacklist requests, and they drive the say-hi stub and the bottom bar. Each send
 * passes RongIMClient a SendMessageCallback built with this activity and an action code, the same
 * codes onSendResult and onSendError switch on.
 */
package com.veltavio.zenraren.imchat.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.support.v4.content.FileProvider;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.BaseCallback;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.okhttp.utils.Loger;
import cn.evterix.lib.okhttp.utils.StringUtils;
import cn.evterix.library.widget.PtrTaquFrameLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.GsonBuilder;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.zenraren.base.BaseApplication;
import com.veltavio.zenraren.base.MPermissionHelper;
import com.veltavio.zenraren.common.activity.BaseActivity;
import com.veltavio.zenraren.common.api.ApiUrls2;
import com.veltavio.zenraren.common.api.ApiUrls3;
import com.veltavio.zenraren.common.api.RouterPaths;
import com.veltavio.zenraren.common.config.AppConfig;
import com.veltavio.zenraren.common.bean.FriendInfoEntity;
import com.veltavio.zenraren.common.bean.PostGiftInfo;
import com.veltavio.zenraren.common.bean.call.CallChannelInfo;
import com.veltavio.zenraren.common.manager.FollowManager;
import com.veltavio.zenraren.common.callback.ChatMultMenuListener;
import com.veltavio.zenraren.common.helper.AccountHelper;
import com.veltavio.zenraren.common.helper.BlockListHelper;
import com.veltavio.zenraren.common.helper.SayHiManager;
import com.veltavio.zenraren.common.helper.SpmHelper;
import com.veltavio.zenraren.common.http.ApiErrorInfo;
import com.veltavio.zenraren.common.image.upload.ImageUploadCallback;
import com.veltavio.zenraren.common.image.upload.ImageUploader;
import com.veltavio.zenraren.common.image.upload.UploadImageInfo;
import com.veltavio.zenraren.common.router.CallRouter;
import com.veltavio.zenraren.common.router.PageRouter;
import com.veltavio.zenraren.common.router.ProfileRouter;
import com.veltavio.zenraren.common.utils.CacheDirUtils;
import com.veltavio.zenraren.common.utils.CallChannelFactory;
import com.veltavio.zenraren.common.utils.DateUtils;
import com.veltavio.zenraren.common.utils.DialogUtils;
import com.veltavio.zenraren.common.utils.EventBusUtils;
import com.veltavio.zenraren.common.utils.ImagePicker;
import com.veltavio.zenraren.common.utils.ImageUrlUtils;
import com.veltavio.zenraren.common.widget.gift.GiftDialog;
import com.veltavio.zenraren.imchat.R;
import com.veltavio.zenraren.imchat.adapter.ChatMessageAdapter;
import com.veltavio.zenraren.imchat.helper.ImMessageHelper;
import com.veltavio.zenraren.imchat.dialog.ImDialogHelper;
import com.veltavio.zenraren.imchat.bean.ChatAccountInfo;
import com.veltavio.zenraren.imchat.core.BlacklistCache;
import com.veltavio.zenraren.imchat.core.ImCallback;
import com.veltavio.zenraren.imchat.core.ImChatManager;
import com.veltavio.zenraren.imchat.core.ImageSendCallback;
import com.veltavio.zenraren.imchat.core.callback.SendMessageCallback;
import com.veltavio.zenraren.imchat.core.TqContactNotificationMessage;
import com.veltavio.zenraren.imchat.event.EventFriendRelationChange;
import com.veltavio.zenraren.imchat.event.EventMessageReach;
import com.veltavio.zenraren.imchat.event.EventRYConnect;
import com.veltavio.zenraren.imchat.event.EventReadReceipt;
import com.veltavio.zenraren.imchat.model.IMGiftInfo;
import com.veltavio.zenraren.imchat.model.IMMessageInfo;
import com.veltavio.zenraren.imchat.widget.ChatMultMenuBar;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 私人聊天会话
 */
@Instrumented
public class ChatMessageActivity extends BaseActivity implements DialogInterface.OnDismissListener, View.OnTouchListener,
        ChatMultMenuListener, ChatMessageAdapter.MessageListener, ChatMultMenuBar.ChatMultiOperListener {

    /**
     * Id of the chat peer, injected from the account_uuid extra; a system notice chat overwrites
     * it with "taqu_sysms". It is the target id of every IM call and the uuid of the server
     * requests here.
     */
    public String accountUuid;
    /**
     * Peer avatar and name from the launch extras; prepareUserInfo builds userInfo only when both
     * are non-null, and they also fill the call info used by startCall and the call buttons.
     */
    String avatarUrl;
    String chatName;
    /**
     * Chat kind: onCreate sets "MESSAGE_CHAT_TYPE_PRIVATE" when the extra is empty, and
     * "MESSAGE_CHAT_TYPE_SYSNF" switches the screen to the system conversation.
     */
    String messageType;

    /**
     * Exposes isFriend as last set by the server answer, a contact notice or a friend request; it
     * is false until fetchChatInfo answers.
     */
    public boolean isFriendState() {
        return isFriend;
    }

    public boolean isInBlacklist() {
        return inBlacklist;
    }

    /**
     * Starts as PRIVATE and is changed only by setupByMessageType; initListView runs earlier and
     * hands the adapter the value in place at that time.
     */
    public Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;

    /**
     * Shared with ChatMessageAdapter and ordered oldest first, so index size()-1 is the newest
     * message, which setSelection scrolls to.
     */
    List<Message> messages;
    private PtrTaquFrameLayout pullToRefreshLayout;
    private ListView listView;
    private ChatMessageAdapter chatAdapter;
    private ChatMultMenuBar toolbar;
    private RelativeLayout notFriendLayout;

    /**
     * File path the camera writes to; openCamera sets it and onActivityResult reads it back when
     * request code 1 returns.
     */
    private String cameraImagePath;
    private final AccountHelper accountHelper = AccountHelper.getInstance();
    private String tag = ChatMessageActivity.class.getSimpleName();
    /**
     * True when the stored conversation's latest message is a release-friendship notice sent by
     * the peer to the current user; while set, the say-hi stub stays hidden.
     */
    private boolean isReleased = false;
    /**
     * True when the peer has sent the current user a "Request" notice; while it is set, typed text
     * and gifts answer the request through addFriend.
     */
    private boolean isRequested = false;
    private boolean isFriend;
    /**
     * True when BlockListHelper holds a record for the peer, or after a contact notice or a
     * say-hi; canAddFriend needs it.
     */
    private boolean hasFriendCache;
    /**
     * Set once getConversation answers, whether with success or error; fetchChatInfo's success
     * refreshes the say-hi stub only after that.
     */
    private boolean conversationLoaded;
    /**
     * Result of the last blacklist status query; it picks the 加入黑名单 or 解除黑名单 menu entry and blocks
     * the gift dialog.
     */
    private boolean inBlacklist = false;
    private UserInfo userInfo;
    /**
     * Push text passed with each IM send. It is null when the push setting says not to receive,
     * and gift or say-hi wording replaces it before those sends.
     */
    private String pushContent;
    private ImageUploader imageUploader;
    /**
     * Set when the peer is not a friend and stranger pushes are off; a say-hi then keeps the
     * current push text, and a stranger greeting sends an empty one.
     */
    private boolean suppressPush;
    private boolean firstResume = true;
    // 聊天对象获取的消息信息
    private ChatAccountInfo chatAccountInfo = new ChatAccountInfo();

    private boolean unusedFlag = false;
    private ViewStub sayHiStub;
    private Button sayHiButton;

    private GiftDialog giftDialog;

    private LinearLayout xiaoMiShuLayout;
    private TextView helpCenterView;

    /**
     * Same object as this, set in onCreate before initListView passes it to the adapter.
     */
    Activity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_chat_act_chat_message);

        EventBusUtils.register(this);
        // Injection must come before any read of messageType or accountUuid below; without it both
        // stay null.
        ARouter.getInstance().inject(this);

        activity = this;

        // Default push text for sends; fetchPushSetting may null it, and gift or say-hi sends
        // replace it.
        pushContent = "你收到了一条新的消息";

        if(TextUtils.isEmpty(messageType)){
            messageType = "MESSAGE_CHAT_TYPE_PRIVATE";
        }

        initTopBar();

        initViewsAndListeners();

        // Before the chat info is asked for: its answer, read on the network thread, saves the
        // friend record with the name and avatar of userInfo.
        prepareUserInfo();

        // For a private chat with an empty accountUuid this returns early without setting the
        // title, and the check below then finishes the activity. A system chat has accountUuid set
        // inside it, so it passes.
        setupByMessageType();

        if (TextUtils.isEmpty(accountUuid)) {
            ToastUtils.showLong("用户uuid为空");
            finish();
        } else {
            // After init and connect, the connection outcome comes back as EventRYConnect, whose
            // handler loads the recent messages or finishes the activity.
            ImChatManager.init();
            ImChatManager.connect(null);

            // A private chat waits for fetchChatInfo's success before loading messages; other
            // types load them now.
            if (!messageType.equals("MESSAGE_CHAT_TYPE_PRIVATE")) {
                loadRecentMessages();
            }

            setNoShowImChatNotify(true);
        }
    }

    /**
     * 初始化头部状态栏
     */
    private void initTopBar() {
        showBackButton();
        setTitle("");
        setTopRightButton("更多", R.drawable.common_ic_more);

    }

    /**
     * 初始化视图和监听
     */
    private void initViewsAndListeners() {
        // The toolbar is looked up first because setupByMessageType and the list handlers call
        // into it.
        initToolbar();

        initListView();

        // Only the stub is found here; updateSayHiVisibility inflates it when it first becomes
        // visible and then looks up btnSayHi.
        sayHiStub = (ViewStub) findViewById(R.id.viewStubSayHi);
        // 小秘书控件
        xiaoMiShuLayout = (LinearLayout) findViewById(R.id.llXiaoMiShu);
        helpCenterView = (TextView) findViewById(R.id.tvHelpCenter);
        // Clicks on these views reach onOtherClick, which tells them apart by id.
        helpCenterView.setOnClickListener(this);

        notFriendLayout = (RelativeLayout) findViewById(R.id.relSendGiftNotFriend);
        notFriendLayout.setOnClickListener(this);

        findViewById(R.id.tvSendGift).setOnClickListener(this);

        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                // A soft input taller than 200dp counts as the keyboard being open, and the list
                // then scrolls to the newest message. At density 3 the threshold is 600px, so a
                // 700px keyboard scrolls the list and a 300px change does not.
                if(height > SizeUtils.dp2px(200)){
                    listView.setSelection(messages.size() - 1);
                }
            }
        });
    }

    /**
     * 准备用户信息
     */
    private void prepareUserInfo() {
        // Nothing is prepared without a peer id; onCreate finishes the activity in that case.
        if (TextUtils.isEmpty(accountUuid)) {
            return;
        }

        // If either extra is missing, userInfo stays null until captureUserInfo takes it from a
        // received message.
        if (avatarUrl != null && chatName != null) {
            userInfo = new UserInfo(accountUuid,chatName, Uri.parse(avatarUrl));
        }

        // The blacklist status arrives asynchronously and sets inBlacklist and the toolbar hint.
        refreshBlacklistStatus();
    }

    /**
     * 设置通话信息
     */
    public void startCall(boolean isVideo, boolean cannotChange) {
        CallChannelInfo callChannelInfo = new CallChannelInfo();
        callChannelInfo.setReceiveAvatar(avatarUrl);
        callChannelInfo.setReceiveNickname(chatName);
        callChannelInfo.setReceiveUuid(accountUuid);
        callChannelInfo.setCall_type(isVideo ? "video" : "call");
        callChannelInfo.setCanChangeCallType(cannotChange);
        chatAdapter.setCallInfo(callChannelInfo);
    }

    /**
     * 根据会话类型设置相关实现
     */
    private void setupByMessageType() {
        switch (messageType){
            case "MESSAGE_CHAT_TYPE_PRIVATE":
                conversationType = Conversation.ConversationType.PRIVATE;
                if (!TextUtils.isEmpty(accountUuid)) {
                    toolbar.markRedDotRead();
                    notFriendLayout.setVisibility(View.VISIBLE);

                    // A private chat with an id gets the report button in the second top-right
                    // slot.
                    setTopRightSecText("举报");
                    getTopRightSecButton().setTextColor(getResources().getColor(R.color.g2));

                    loadChatState();

                    fetchChatInfo();

                    FollowManager.refresh();
                } else {
                    // Returning here leaves the title unset; onCreate's empty-id check then
                    // finishes the activity.
                    return;
                }

                break;
            case "MESSAGE_CHAT_TYPE_SYSNF":
                toolbar.setVisibility(View.GONE);
                conversationType = Conversation.ConversationType.SYSTEM;

                if (chatName == null) {
                    chatName = "系统通知";
                }

                // The system conversation always uses this fixed target id, whatever id was passed
                // in.
                accountUuid = "taqu_sysms";

                //显示小秘书控件
                xiaoMiShuLayout.setVisibility(View.VISIBLE);
                break;
        }

        // The title falls back to empty for a null name.
        setTitle(chatName == null ? "" : chatName);

        // 判断用户 id
        if (accountUuid == null) {
            ToastUtils.showLong("请选择聊天对象~");
            finish();
            return;
        }

        // No return follows, so the blacklist check below still runs before the finish takes
        // effect.
        if (accountUuid.equals(accountHelper.getUuid())) {
            ToastUtils.showLong("不能跟自己聊天哦~");
            finish();
        }

        // When the blacklist cache is not ready, a loading view shows, the cache version is reset
        // to 0 and a refresh starts.
        if (!BlacklistCache.isCacheReady()) {
            showLoading(true);
            BlacklistCache.cacheVersion = 0;
            BlacklistCache.refreshCache();
        }
    }

    /**
     * 加载聊天状态
     */
    private void loadChatState() {
        loadConversation();

        updateFriendFlag();

        updateSayHiVisibility();
    }

    private void initListView() {
        messages = new ArrayList<>();
        pullToRefreshLayout = (PtrTaquFrameLayout) findViewById(R.id.pulltorefreshChat);
        pullToRefreshLayout.setKeepHeaderWhenRefresh(true);

        // Pulling down at the top of the list loads older history through loadMoreMessages.
        pullToRefreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadMoreMessages();
            }

        });
        listView = (ListView) findViewById(R.id.listviewChat);
        // onTouch hides the keyboard and the panels when the finger lifts.
        listView.setOnTouchListener(this);
        listView.setDivider(null);
        listView.setDividerHeight(0);

        // The adapter is given the same messages list that all later code adds to before calling
        // notifyDataSetChanged.
        chatAdapter = new ChatMessageAdapter(activity, messages);
        chatAdapter.setOnMessageListener(this);
        chatAdapter.setConversation(conversationType, accountUuid);
        listView.setAdapter(chatAdapter);
    }

    /**
     * 获取聊天对象信息
     */
    private void fetchChatInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("ticket_id", accountHelper.getTicketId());
        map.put("uuid", accountUuid);
        OkHttpUtils.post(ApiUrls3.GET_CHAT_INFO)
                .params(map)
                .execute(new BaseCallback<Object>(){
                    // These two fields are written in parseResponse and read in onSuccess of the
                    // same callback object, so each request has its own pair.
                    boolean applyStatus = false;
                    // 能否视频通话
                    boolean videoEnabled = false;

                    @Override
                    public void onStart(boolean isFromCache) {
                        super.onStart(isFromCache);
                        showLoading(false);
                    }

                    @Override
                    public Object parseResponse(boolean isFromCache, IResponseInfo iResponseInfo) throws Exception {
                        JSONObject data = iResponseInfo.getDataObject();
                        if (data != null) {
                            // 获取函件准入信息
                            chatAccountInfo.setNeedDaGuanCheck("1".equals(data.optString("is_daguan")));
                            chatAccountInfo.setLetterLess("1".equals(data.optString("letter_less")+""));
                            chatAccountInfo.setBlack_time(data.optString("black_time"));
                            JSONObject obj = data.optJSONObject("sayhello");
                            if (obj != null) {
                                // Say-hello is allowed while remain_time is positive; a missing
                                // sayhello object leaves the previous value.
                                chatAccountInfo.setSayHello(obj.optInt("remain_time") > 0);
                            }

                            isFriend = "1".equals(data.optString("status") + "");

                            FriendInfoEntity friend = BlockListHelper.getFriendInfo(accountUuid);
                            // The local record is written when the server says friend or when an
                            // existing record says friend, so a former friend is rewritten as a
                            // stranger. Non-friends are then removed from BlockListHelper's
                            // instance.
                            if (isFriend || (friend != null && friend.getRelationType() == FriendInfoEntity.RelationType.friend)) {
                                updateFriendCache(isFriend);
                            }

                            if (!isFriend) {
                                BlockListHelper.getInstance().remove(accountUuid);
                            }

                            // For a friend whose record lacks an avatar, name or sex type, the
                            // friend data is refreshed.
                            refreshFriendInfo();

                            applyStatus = "1".equals(data.optString("apply_status") + "");

                            // video_status 不小于 0 时可视频
                            videoEnabled = data.optInt("video_status") >= 0;

                            boolean isFriend = "1".equals(data.optString("status") + "");
                            // This picks a video call when video_status is "1", or for a
                            // non-friend when it is at least 0. A friend with 0 gets a voice call,
                            // and -1 gives a voice call for anyone.
                            boolean canCall = "1".equals(data.optString("video_status") + "") || !isFriend && videoEnabled;
                            startCall(canCall, false);
                        }
                        return null;
                    }

                    @Override
                    public void onSuccess(boolean isFromCache, Object o, IResponseInfo iResponseInfo) {
                        hideLoading();
                        // hasFriendCache is reloaded from the local record only when the peer is
                        // not a friend.
                        if (!isFriend) {
                            updateFriendFlag();
                        }
                        toolbar.setMenuItems(false, applyStatus, videoEnabled);
                        // Before getConversation answers, the say-hi stub is left to that
                        // callback.
                        if (conversationLoaded) {
                            updateSayHiVisibility();
                        }

                        if(messageType.equals("MESSAGE_CHAT_TYPE_PRIVATE")) {
                            // The private chat's message load is chained here, after the friend
                            // state is known.
                            loadRecentMessages();
                        }
                    }

                    @Override
                    public void onFailure(boolean isFromCache, IResponseInfo iResponseInfo) {
                        hideLoading();

                        // Failures with isFromCache true are matched on response status.
                        // "goto_voice_auth" opens the voice verify page for result 111, and a
                        // non-OK result there finishes the activity. "fail_use_letter" shows the
                        // message and finishes. Another status does nothing. Failures with
                        // isFromCache false are cast to ApiErrorInfo for the net error view.
                        if (isFromCache) {
                            if ("goto_voice_auth".equals(iResponseInfo.getResponseStatus())) {
                                // 跳转未认证页面
                                ARouter.getInstance().build("/user/voiceVerify").navigation(activity, 111);
                            } else if ("fail_use_letter".equals(iResponseInfo.getResponseStatus())) {
                                // 函件权限不足
                                ToastUtils.showLong(iResponseInfo.getResponseMsg());
                                finish();
                            }
                        } else {
                            ApiErrorInfo errorInfo = (ApiErrorInfo) iResponseInfo;
                            showNetError(errorInfo.getErrorType());
                        }
                    }
                });
    }

    /**
     * Writes a new FriendInfoEntity for the peer as friend or stranger, copying name and avatar
     * only when userInfo is set.
     */
    private void updateFriendCache(boolean isFriend) {
        FriendInfoEntity friend = new FriendInfoEntity(accountUuid);
        friend.setRelationType(isFriend ? FriendInfoEntity.RelationType.friend: FriendInfoEntity.RelationType.stranger);
        if (userInfo != null) {
            friend.setAccount_name(userInfo.getName());
            friend.setAvatar(userInfo.getPortraitUri().toString());
        }
        BlockListHelper.saveFriend(friend);
    }

    /**
     * 构建当前user 信息
     */
    private UserInfo buildCurrentUserInfo() {
        UserInfo currentUser = null;
        try {
            String userId = RongIMClient.getInstance().getCurrentUserId();
            if (TextUtils.isEmpty(userId)) {
                ToastUtils.showLong("连接失败，网络不给力哦~");
                finish();
            } else {
                currentUser = new UserInfo(userId, accountHelper.getNickname(), Uri.parse(ImageUrlUtils.buildUrl(accountHelper.getAvatar())));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return currentUser;
    }

    /**
     * 获取推送设置
     */
    private void fetchPushSetting() {
        if (!StringUtils.isEmpty(accountHelper.getTicketId())) {
            Map<String, String> map = new HashMap<>();
            map.put("ticket_id", accountHelper.getTicketId());
            map.put("account_uuid", accountUuid);
            OkHttpUtils.post(ApiUrls3.PUSH_SETTING)
                    .params(map)
                    .execute(new BaseCallback<Object>(){
                        @Override
                        public Object parseResponse(boolean isFromCache, IResponseInfo iResponseInfo) throws Exception {
                            JSONObject data = iResponseInfo.getDataObject();
                            // 推送接收设置（'不接收' 或 '接收'）
                            String isReceiveMessage = data.optString("is_receive_message");
                            // （是好友时则显示此项）接收陌生推送（'不接收' 或 '接收'）
                            String isStrangerOn = data.optString("is_stranger_on");

                            // Receive off ("0") clears the push text for every peer. Otherwise
                            // stranger pushes off applies only if isFriend is false at the moment
                            // the answer is parsed.
                            if (isReceiveMessage.equals("0")) {
                                pushContent = null;
                            } else if (!isFriend && isStrangerOn.equals("0")) {
                                suppressPush = true;
                                pushContent = null;
                            }
                            return null;
                        }

                        @Override
                        public void onSuccess(boolean isFromCache, Object o, IResponseInfo iResponseInfo) {

                        }

                        @Override
                        public void onFailure(boolean isFromCache, IResponseInfo iResponseInfo) {
                            Log.d("","获取某用户推送设置： called with: responseModel = [" + iResponseInfo + "]");
                        }
                    });
        }
    }

    /**
     * 解除好友
     */
    private void removeFriend(final String uuid) {
        if (!StringUtils.isEmpty(accountHelper.getTicketId())) {
            Map<String, String> map = new HashMap<>();
            map.put("ticket_id", accountHelper.getTicketId());
            map.put("uuid", uuid);
            OkHttpUtils.post(ApiUrls3.REMOVE_FRIEND)
            .params(map)
            .execute(new BaseCallback<Object>(){
                @Override
                public void onStart(boolean isFromCache) {
                    super.onStart(isFromCache);
                    showLoading(true);
                }

                @Override
                public Object parseResponse(boolean isFromCache, IResponseInfo iResponseInfo) throws Exception {
                    // The cache entry is dropped while the response is parsed, before onSuccess
                    // runs.
                    BlacklistCache.removeFromCache(accountUuid);
                    return null;
                }

                @Override
                public void onSuccess(boolean isFromCache, Object o, IResponseInfo iResponseInfo) {
                    hideLoading();
                    ToastUtils.showLong("解除好友成功");
                    isFriend = false;
                    isRequested = false;
                    clearBlacklistEntry();
                    updateToolbarState();
                    sendReleaseFriendship();
                    postFriendRelationChange();
                }

                @Override
                public void onFailure(boolean isFromCache, IResponseInfo iResponseInfo) {
                    ToastUtils.showLong(iResponseInfo.getResponseMsg("解除好友失败"));
                    hideLoading();
                }
            });
        }
    }

    /**
     * 清空黑名单入口
     */
    private void clearBlacklistEntry() {
        BlacklistCache.removeFromCache(accountUuid);
    }

    /**
     * 添加到黑名单
     */
    public void addToBlacklist() {
        if (!StringUtils.isEmpty(accountHelper.getTicketId())) {
            Map<String, String> map = new HashMap<>();
            map.put("ticket_id", accountHelper.getTicketId());
            map.put("uuid", accountUuid);
            OkHttpUtils.post(ApiUrls3.ADD_BLACKLIST)
                    .params(map)
                    .execute(new BaseCallback<Object>(){
                        @Override
                        public void onStart(boolean isFromCache) {
                            super.onStart(isFromCache);
                            showLoading(true);
                        }

                        @Override
                        public Object parseResponse(boolean isFromCache, IResponseInfo iResponseInfo) throws Exception {
                            BlacklistCache.removeFromCache(accountUuid);
                            return null;
                        }

                        @Override
                        public void onSuccess(boolean isFromCache, Object o, IResponseInfo iResponseInfo) {
                            ToastUtils.showLong("拉黑成功");
                            isFriend = false;
                            isRequested = false;
                            sendBlackFriendNotification();
                            postFriendRelationChange();
                            updateToolbarState();
                            refreshBlacklistStatus();
                            hideLoading();
                        }

                        @Override
                        public void onFailure(boolean isFromCache, IResponseInfo iResponseInfo) {
                            if (iResponseInfo.getResponseMsg() != null) {
                                ToastUtils.showLong(iResponseInfo.getResponseMsg());
                            }
                            hideLoading();
                            refreshBlacklistStatus();
                        }
                    });

        }
    }

    /**
     * Unfriending and blacklisting both post the same delete change with the peer as target.
     */
    private void postFriendRelationChange() {
        EventBusUtils.post(new EventFriendRelationChange().setType(EventFriendRelationChange.ChangeType.delete).setTargetId(accountUuid));
    }

    /**
     * Used for incoming messages: a read receipt carrying the message's send time goes out, then
     * the message is appended and the list scrolls to it.
     */
    private void appendMessageAndScroll(Message message) {
        if (message != null) {
            sendReadReceipt(message.getSentTime());
            messages.add(message);
            // 通知刷新 adapter
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    chatAdapter.notifyDataSetChanged();
                    listView.setSelection(messages.size() - 1);
                }
            });
        }
    }

    /**
     * Marks as READ every sent message whose send time is at or before the receipt's. A receipt at
     * 1000 marks sent messages at 900 and 1000 and leaves one at 1100 unchanged.
     */
    public void onEventMainThread(EventReadReceipt event) {
        if (event != null && event.getMessage() != null) {
            Message message = event.getMessage();
            // Receipts for other peers or other conversation types are ignored.
            if (accountUuid.equals(message.getTargetId()) && conversationType == message.getConversationType()) {
                for(Message  msg: messages) {
                    if (msg.getMessageDirection() == Message.MessageDirection.SEND && msg.getSentTime() <= message.getSentTime()) {
                        msg.setSentStatus(Message.SentStatus.READ);
                    }
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        chatAdapter.notifyDataSetChanged();
                    }
                });
            }
        }
    }

    /**
     * The connect event counts as success only if a current user id exists. In that case the
     * toolbar hint is cleared and the recent messages are reloaded; otherwise the activity closes.
     */
    public void onEventMainThread(EventRYConnect event) {
        if (StringUtils.isNotEmpty(RongIMClient.getInstance().getCurrentUserId())) {
            hideLoading();
            toolbar.setmClickSwitchMsg(null);
            loadRecentMessages();
        } else {
            ToastUtils.showLong("连接失败~");
            Loger.e("融云连接失败~");
            finish();
        }
    }

    /**
     * 收到消息
     */
    public void onEventMainThread(EventMessageReach event) {
        final Message message = event.getMessage();
        // Only messages sent by this peer in this conversation type go on.
        if (!message.getSenderUserId().equals(accountUuid) || conversationType != message.getConversationType()) {
            return;
        }

        // Contact notices change the flags before they are shown. "Request" and "AcceptResponse"
        // count only when sent by the peer to the current user. The release notice is shown. The
        // black-friend notice is not shown and drops the cache entry. A notice with any other
        // operation only triggers the toolbar refresh.
        if (message.getContent() instanceof TqContactNotificationMessage) {
            final TqContactNotificationMessage msg = (TqContactNotificationMessage) message.getContent();
            if (msg.getOperation().equals("Request")
                    && msg.getTargetUserId().equals(RongIMClient.getInstance().getCurrentUserId())
                    && msg.getSourceUserId().equals(accountUuid)) {
                isRequested = true;
                hasFriendCache = true;
                appendMessageAndScroll(message);
            }else if (msg.getOperation().equals("AcceptResponse")
                    && msg.getTargetUserId().equals(RongIMClient.getInstance().getCurrentUserId())
                    && msg.getSourceUserId().equals(accountUuid)) {
                isFriend = true;
                isRequested = false;
                hasFriendCache = true;
                appendMessageAndScroll(message);
            }else if(msg.getOperation().equals("TQ_OPERATION_RELEASE_FRIENDSHIP")) {
                isFriend = false;
                isRequested = false;
                hasFriendCache = true;
                appendMessageAndScroll(message);
            }else if (msg.getOperation().equals("TQ_OPERATION_BLACK_FRIEND")) {
                isFriend = false;
                isRequested = false;
                hasFriendCache = true;
                BlacklistCache.removeFromCache(accountUuid);
            }
            updateToolbarState();
        } else {
            appendMessageAndScroll(message);
        }
        // Every message that passes the filter clears the conversation's unread state.
        clearUnreadStatus();
    }

    /**
     * 释放资源
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBusUtils.unregister(this);

        if (chatAdapter != null) {
            chatAdapter.release();
        }
    }

    @Override
    protected void onOtherClick(View v) {
        int id = v.getId();
        // The not-friend gift bar and the gift button open the same dialog. Say-hi needs login,
        // and a false isCallSayHello shows the quota toast instead.
        if (id == R.id.relSendGiftNotFriend || id == R.id.tvSendGift) {
            showGiftDialog();
        } else if (id == R.id.btnSayHi) {
            if (checkLogin()) {
                if (!chatAccountInfo.isCallSayHello()) {
                    ToastUtils.showLong("今日打招呼次数已用完，提升等级可提高次数哦！");
                } else {
                    sendSayHi();
                }
            }
        } else if (id == R.id.tvHelpCenter) {
            String url = "";
            PageRouter.navigate(RouterPaths.HELP_CENTER, url);
        } else if (id == R.id.imgHead) {
            //进入会话列表页面
            Intent intent = new Intent(this, MessageHomeActivity.class);
            startActivity(intent);
        }

    }

    /**
     * Records the say-hi on the server first. Only on success does the Request notice go out
     * through sendSayHiMessage. The stub then hides, hasFriendCache becomes true and the time is
     * stored, which makes canAddFriend true for a non-friend.
     */
    private void sendSayHi() {
        OkHttpUtils.post(ApiUrls2.SAY_HI)
                .params("ticket_id", AccountHelper.getInstance().getTicketId())
                .params("to_account_uuid", accountUuid)
                .params("version_number", "1")
                .execute(new BaseCallback<Object>(){
                    @Override
                    public Object parseResponse(boolean isFromCache, IResponseInfo iResponseInfo) throws Exception {
                        return null;
                    }

                    @Override
                    public void onSuccess(boolean isFromCache, Object o, IResponseInfo iResponseInfo) {
                        String msg = AccountHelper.getInstance().getNickname() + "申请加你为好友";
                        sendSayHiMessage(msg);
                        sayHiStub.setVisibility(View.GONE);
                        hasFriendCache = true;
                        SayHiManager.getInstance().recordSayHi(DateUtils.now());
                        updateToolbarState();
                    }

                    @Override
                    public void onFailure(boolean isFromCache, IResponseInfo iResponseInfo) {
                        ToastUtils.showLong(iResponseInfo.getResponseMsg("打招呼失败，请稍后再试~"));
                    }
                });
    }

    @Override
    protected void onTopRightClick(View v) {
        super.onTopRightClick(v);

        KeyboardUtils.hideSoftInput(v);
        toolbar.hideAllPanels();

        // For the user's own id or the system chat the menu offers only clearing. Clearing covers
        // the customer service, public service and system conversations for that id and empties
        // the shown list.
        if(AppConfig.getUserUuid().equals(accountUuid) || "taqu_sysms".equals(accountUuid)){
            // 自己或系统消息只能清空聊天记录
            DialogUtils.showItemsDialog(this, new String[]{"清空聊天记录"}, new MaterialDialog.ListCallback() {
                @Override
                public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                    Map<String, String> params = new HashMap<>();
                    switch (which){
                        case 0:
                            params.put("type", "清空聊天记录");
                            RongIMClient.getInstance().clearMessages(Conversation.ConversationType.CUSTOMER_SERVICE, accountUuid, null);
                            RongIMClient.getInstance().clearMessages(Conversation.ConversationType.APP_PUBLIC_SERVICE, accountUuid, null);
                            RongIMClient.getInstance().clearMessages(Conversation.ConversationType.SYSTEM, accountUuid, null);
                            messages.clear();
                            chatAdapter.notifyDataSetChanged();
                            break;
                        case -1:
                            params.put("type", "取消");
                    }
                }
            });

        }else{
            // 否则针对个人聊天
            final ArrayList<String> menuItems = new ArrayList<>();
            menuItems.add("个人主页");
            menuItems.add("清空聊天记录");

            if (!inBlacklist) {
                menuItems.add("加入黑名单");
            } else {
                menuItems.add("解除黑名单");
            }

            if (isFriend) {
                menuItems.add("删除好友");
            }

            final Map<String, String> params = new HashMap<>();

            DialogUtils.showListDialog(this, menuItems, new MaterialDialog.ListCallback() {
                @Override
                public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                    switch (menuItems.get(which)) {
                        case "个人主页":
                            ProfileRouter.open(accountUuid);
                            break;

                        case "清空聊天记录":
                            params.put("type", "清空聊天记录");
                            // Only the PRIVATE conversation's stored messages are cleared here,
                            // along with the shown list.
                            RongIMClient.getInstance().clearMessages(Conversation.ConversationType.PRIVATE, accountUuid, null);
                            messages.clear();
                            chatAdapter.notifyDataSetChanged();
                            break;

                        case "加入黑名单":
                            params.put("type", "加入黑名单");
                            addToBlacklist();
                            break;

                        case "解除黑名单":
                            params.put("type", "解除黑名单");
                            removeFromBlacklist(accountUuid);
                            break;

                        case "删除好友":
                            params.put("type", "删除好友");
                            showDeleteFriendDialog();
                            break;
                    }
                }
            });
        }
    }

    /**
     * Only the confirm button calls removeFriend; cancel just dismisses the dialog.
     */
    private void showDeleteFriendDialog() {
        DialogUtils.showConfirmDialog(
                this,
                "",
                "删除对方后，你们的聊天记录也将全部清空。是否将对方从我的好友中移除？",
                "确认",
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        removeFriend(accountUuid);
                    }
                },
                "取消",
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                }
        );
    }

    @Override
    protected void onTopRightSecClick(View v) {
        super.onTopRightSecClick(v);

        // Only private chats have this button; its confirm passes the peer id and name to
        // ImMessageHelper.report.
        switch (messageType){
            case "MESSAGE_CHAT_TYPE_PRIVATE":
                // 举报
                DialogUtils.showContentDialog(
                        this,
                        getString(R.string.report_confirm),
                        getString(R.string.report),
                        new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                dialog.dismiss();

                                ImMessageHelper.report(activity, accountUuid, chatName, "9", "5");

                                Map<String, String> params = new HashMap<>();
                                params.put("type", "举报");
                            }
                        },
                        getString(R.string.cancel),
                        new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                dialog.dismiss();
                            }
                        }
                );
                break;
        }
    }

    /**
     * 从黑名单中移除
     */
    private void removeFromBlacklist(String uuid) {
        if (!StringUtils.isEmpty(AccountHelper.getInstance().getTicketId())) {
            Map<String, String> map = new HashMap<>();
            map.put("ticket_id", AccountHelper.getInstance().getTicketId());
            map.put("uuid", uuid);
            OkHttpUtils.post(ApiUrls3.REMOVE_BLACKLIST)
                    .params(map)
                    .execute(new BaseCallback<Object>(){
                        @Override
                        public void onStart(boolean isFromCache) {
                            super.onStart(isFromCache);
                            showLoading(true);
                        }

                        @Override
                        public Object parseResponse(boolean isFromCache, IResponseInfo iResponseInfo) throws Exception {
                            return null;
                        }

                        @Override
                        public void onSuccess(boolean isFromCache, Object o, IResponseInfo iResponseInfo) {
                            ToastUtils.showLong("已将对方从黑名单中移除");
                            hideLoading();
                            refreshBlacklistStatus();
                        }

                        @Override
                        public void onFailure(boolean isFromCache, IResponseInfo iResponseInfo) {
                            if (iResponseInfo.getResponseMsg() != null) {
                                ToastUtils.showLong(iResponseInfo.getResponseMsg());
                            }
                            hideLoading();
                            refreshBlacklistStatus();
                        }
                    });
        }
    }

    /**
     * Asks the IM client whether the peer is blacklisted. If so, the toolbar gets the hint to
     * unblock first; otherwise its hint is cleared. Errors leave inBlacklist and the hint as they
     * were.
     */
    private void refreshBlacklistStatus() {
        RongIMClient.getInstance().getBlacklistStatus(accountUuid, new ImCallback<RongIMClient.BlacklistStatus>() {
            @Override
            public void onSuccess(RongIMClient.BlacklistStatus status) {
                int blacklistStatus = status.getValue();
                if (RongIMClient.BlacklistStatus.IN_BLACK_LIST.getValue() == blacklistStatus) {
                    inBlacklist = true;
                    toolbar.setmClickSwitchMsg("请先将对方从你的黑名单中移除~");
                } else {
                    inBlacklist = false;
                    toolbar.setmClickSwitchMsg(null);
                }

                // 通知 adapter 刷新界面
                chatAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
            }
        });
    }

    /**
     * Without a camera URI from CacheDirUtils nothing starts. Otherwise the path is kept for
     * request code 1, and the camera writes through a FileProvider URI under the app's authority.
     */
    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri = CacheDirUtils.getCameraUri();
        if (uri == null) {
            ToastUtils.showLong("调用相机失败,请检查SD卡");
        } else {
            cameraImagePath = uri.getPath();
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "com.veltavio.zenraren.fileprovider", new File(cameraImagePath)));
            startActivityForResult(intent, 1);
        }
    }

    /**
     * 从图库选择图片
     */
    public void openImagePicker() {
        ImagePicker.pick(this, 3);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 111 is the voice verification page opened by fetchChatInfo. Leaving it without
        // RESULT_OK closes the chat, and its result never reaches the image branches.
        if (111 == requestCode) {
            if (resultCode != RESULT_OK) {
                finish();
            }
            return;
        }

        if (resultCode == RESULT_OK) {
            // 拍照返回
            if (requestCode == 1 && StringUtils.isNotEmpty(cameraImagePath)) {
                // The media scanner broadcast makes the new photo known to the gallery before it
                // is sent.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(cameraImagePath))));
                handleImagePath(cameraImagePath);
            }
            // 从图库选择图片返回
            if (requestCode == 3 && resultCode == RESULT_OK) {
                String imagePath = ImagePicker.getResult(data);
                if (StringUtils.isNotEmpty(imagePath)) {
                    handleImagePath(imagePath);
                }
            }

            // Request code 8 with RESULT_OK runs ImChatManager.init again.
            if (requestCode == 8) {
                ImChatManager.init();
            }
        }
    }

    /**
     * 发送礼物消息
     */
    private void sendGiftMessage(PostGiftInfo postGiftInfo) {
        //生成自定义新消息
        IMMessageInfo imMessageInfo = new IMMessageInfo();
        imMessageInfo.setType(IMMessageInfo.TYPE_GIFT);
        IMGiftInfo imGiftInfo = new IMGiftInfo();
        imGiftInfo.setId(postGiftInfo.getGid());
        imGiftInfo.setPrice(postGiftInfo.getPrice());
        imGiftInfo.setGiftIcon(postGiftInfo.getGiftIcon());
        imGiftInfo.setGiftName(postGiftInfo.getGiftName());
        imGiftInfo.setGiftMsg(postGiftInfo.getContent());
        imGiftInfo.setFake(postGiftInfo.isFake() ? "1" : "0");
        imMessageInfo.setMessage(imGiftInfo);
        imMessageInfo.setImUserInfo(ImMessageHelper.buildUserInfo());
        // Only fields marked with @Expose are serialized into the JSON extra that travels with the
        // message.
        String extraString = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(imMessageInfo);

        // A peer with letter_less set gets no gift message; the black tip shows black_time
        // instead.
        if (!chatAccountInfo.isLetterLess()) {
            // 不屏蔽私信
            if (ImMessageHelper.isGiftMessage(extraString)) {
                pushContent = getResources().getString(R.string.someone_send_gift_tip);
            }

            // The fallback text names the gift: for a gift named Rose it reads
            // "我送给你一个礼物：Rose（请升级到新版后查看）". The JSON extra carries the details.
            String greetingText = "我送给你一个礼物：" + postGiftInfo.getGiftName() + "（请升级到新版后查看）";
            // Friends get a plain text message with the extra (action 2). A pending request is
            // accepted through addFriend with the gift as extra. Anyone else gets a Request notice
            // as a stranger greeting.
            if (isFriend) {
                sendFriendGiftMessage(extraString, greetingText);
            } else if (isRequested) {
                addFriend(greetingText, extraString, true);
            } else {
                sendStrangerGreeting(greetingText, extraString);
            }
        } else {
            // 屏蔽私信
            ImDialogHelper.showBlackTip(this, chatAccountInfo.getBlack_time());
        }
    }

    /**
     * A private chat needs login before an image is sent; other chat types send without it.
     */
    private void handleImagePath(String imagePath) {
        if (!AccountHelper.getInstance().isLoggedIn() && conversationType == Conversation.ConversationType.PRIVATE) {
            ImDialogHelper.showLoginTip(this);
        } else {
            sendImageMessage(imagePath);
        }
    }

    /**
     * The image goes out through the IM client right away and is uploaded too; only if the upload
     * succeeds is the image name recorded on the server with is_sync 0.
     */
    private void sendImageMessage(String imagePath) {
        // The same file URI serves as both thumbnail and local image.
        Uri uri = Uri.parse("file://" + imagePath);
        MessageContent message = ImageMessage.obtain(uri, uri, false);
        message.setUserInfo(buildCurrentUserInfo());
        // A new uploader replaces the field on every send.
        imageUploader = new ImageUploader(this);
        imageUploader.setFilePath(imagePath);
        imageUploader.setCallback(new ImageUploadCallback() {
            @Override
            public void onUploadFail() {
                Loger.e("onUploadImageFail");
            }

            @Override
            public void onUploadSuccess(String serverResponse, List<UploadImageInfo> list) {
                if (list != null && !list.isEmpty()) {
                    // Only the first uploaded image's name is recorded.
                    sendMessageNoSync("", list.get(0).getImgName());
                }
            }
        });
        imageUploader.upload(ApiUrls2.UPLOAD_IMAGE);
        RongIMClient.getInstance().sendImageMessage(conversationType, accountUuid, message, pushContent,"", new ImageSendCallback(this));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each resume of a private chat re-reads the push setting and the blacklist status.
        if (conversationType == Conversation.ConversationType.PRIVATE) {
            fetchPushSetting();
            refreshBlacklistStatus();  // so is a block or unblock made on his page (个人主页)
        }

        firstResume = false;
    }

    /**
     * Refreshes the friend record only for a friend whose record is missing or lacks an avatar,
     * name or sex type.
     */
    private void refreshFriendInfo() {
        FriendInfoEntity friendInfo = BlockListHelper.getFriendInfo(accountUuid);
        if(isFriend && (friendInfo == null ||
                StringUtils.isEmpty(friendInfo.getAvatar()) ||
                StringUtils.isEmpty(friendInfo.getAccount_name()) ||
                StringUtils.isEmpty(friendInfo.getSex_type()))) {
            BlacklistCache.refreshFriend(accountUuid);
        }
    }

    /**
     * 更新好友信息
     */
    private void updateFriendFlag() {
        FriendInfoEntity friendInfo = BlockListHelper.getFriendInfo(accountUuid);
        if (friendInfo != null) {
            hasFriendCache = true;
        } else {
            hasFriendCache = false;
        }
    }

    /**
     * 加载会话
     */
    private void loadConversation() {
        RongIMClient.getInstance().getConversation(conversationType, accountUuid, new ImCallback<Conversation>() {
            @Override
            public void onSuccess(Conversation conversation) {
                conversationLoaded = true;
                if (conversation != null) {
                    MessageContent msg = conversation.getLatestMessage();
                    if (msg != null && msg instanceof TqContactNotificationMessage) {
                        TqContactNotificationMessage cntf = (TqContactNotificationMessage) msg;
                        if (cntf.getOperation().equals("Request")
                                && cntf.getTargetUserId().equals(RongIMClient.getInstance().getCurrentUserId())
                                && cntf.getSourceUserId().equals(accountUuid)) {
                            isRequested = true;
                        } else if (cntf.getOperation().equals("TQ_OPERATION_RELEASE_FRIENDSHIP")
                                && cntf.getTargetUserId().equals(RongIMClient.getInstance().getCurrentUserId())
                                && cntf.getSourceUserId().equals(accountUuid)) {
                            isReleased = true;
                        }
                        updateSayHiVisibility();
                    }
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                conversationLoaded = true;
                isRequested = false;
                updateSayHiVisibility();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back first closes any open toolbar panel; only a press with no panel open closes the
        // chat.
        if (toolbar.isAnyPanelShown()) {
            toolbar.hideAllPanels();
        } else {
            finish();
        }
    }

    private void updateSayHiVisibility() {
        // The stub shows only when none of the four relation flags is set. Making a ViewStub
        // visible inflates it the first time, after which btnSayHi can be found and gets its
        // listener.
        if (!isFriend && !isRequested && !hasFriendCache && !isReleased) {
            sayHiStub.setVisibility(View.VISIBLE);
            sayHiButton = (Button) findViewById(R.id.btnSayHi);
            sayHiButton.setOnClickListener(this);
        } else {
            sayHiStub.setVisibility(View.GONE);
        }
        updateToolbarState();
    }

    /**
     * Three cases: canAddFriend shows the not-friend bar, and a friend or a pending request hides
     * it. With no flag and no cache none matches, so the bar keeps its last visibility.
     */
    private void updateToolbarState() {
        updateToolbarMode();

        if (canAddFriend()) {
            notFriendLayout.setVisibility(View.VISIBLE);
        } else if (isFriend) {
            notFriendLayout.setVisibility(View.GONE);
        } else if (isRequested) {
            notFriendLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 更新聊天界面底部栏的状态
     */
    private void updateToolbarMode() {
        // Stranger states by case: can add gives (true, false), friend gives (false, false),
        // pending request gives (true, true). When none matches, the toolbar keeps its state.
        if (canAddFriend()) {
            toolbar.setStrangerState(true, false);
        } else if (isFriend) {
            toolbar.setStrangerState(false,  false);
        } else if (isRequested) {
            toolbar.setStrangerState(true, true);
        }
    }

    /**
     * True for a peer with a local record who is neither a friend nor has a pending request, as
     * after a say-hi.
     */
    private boolean canAddFriend() {
        return !isFriend && !isRequested && hasFriendCache;
    }

    /**
     * 初始化消息栏
     */
    private void initToolbar() {
        toolbar = (ChatMultMenuBar) findViewById(R.id.rlChatToolbar);
        toolbar.setmOnChatMultiOperListener(this);
        toolbar.setOnClickListener(this);
    }

    // 礼物弹窗
    private void showGiftDialog() {
        // A blacklisted peer gets a toast instead. onDismiss nulls the field, so a new dialog is
        // built for each showing; its sends reach onSendGift.
        if(inBlacklist){
            ToastUtils.showLong("请先将对方从你的黑名单中移除~");
        }else{
            if(giftDialog == null){
                giftDialog = new GiftDialog(this, "", accountUuid, 3);
                giftDialog.setListener(this);
                giftDialog.setOnDismissListener(this);
                giftDialog.setHint("有什么想对TA说呢");
            }
            // A Dialog instance is shown through VdsAgent.showDialog, anything else through its
            // own show.
            if (!(giftDialog instanceof Dialog)) {
                giftDialog.show();
            } else {
                VdsAgent.showDialog((Dialog) giftDialog);
            }
        }
    }

    /**
     * 发送消息不同步
     */
    private void sendMessageNoSync(final String msg, final String img) {
        sendMessageRemote(msg, img, false);
    }

    /**
     * Posts the message and both accounts to the server. With shouldSend true a loading view
     * shows; success then sends the text through the IM client, and failure only inserts it into
     * the local store. With shouldSend false nothing follows the request.
     */
    private void sendMessageRemote(final String content, final String imgName, final boolean shouldSend) {
        Map<String, String> map = new HashMap<>();
        map.put("ticket_id", AccountHelper.getInstance().getTicketId());
        map.put("from_account_uuid", AccountHelper.getInstance().getUuid());
        map.put("from_account_name", AccountHelper.getInstance().getNickname());
        map.put("from_account_level", AccountHelper.getInstance().getLevel());
        map.put("is_friend", isFriend ? "1" : "0");
        map.put("to_account_uuid", accountUuid);
        map.put("to_account_name", chatName);
        map.put("content", content);
        map.put("img", imgName);
        // is_sync is "1" only when the IM send waits on this request.
        map.put("is_sync", shouldSend ? "1" : "0");
        map.put("spm", SpmHelper.getInstance().getSpm());

        OkHttpUtils.post(ApiUrls2.SEND_MESSAGE)
                .params(map)
                .execute(new BaseCallback<Object>(){
                    @Override
                    public void onStart(boolean isFromCache) {
                        super.onStart(isFromCache);
                        if (shouldSend) {
                            showLoading(true);
                        }
                    }

                    @Override
                    public Object parseResponse(boolean isFromCache, IResponseInfo iResponseInfo) throws Exception {
                        return null;
                    }

                    @Override
                    public void onSuccess(boolean isFromCache, Object o, IResponseInfo iResponseInfo) {
                        hideLoading();
                        if (shouldSend) {
                            sendTextMessage(content);
                        }
                    }

                    @Override
                    public void onFailure(boolean isFromCache, IResponseInfo iResponseInfo) {
                        hideLoading();
                        if (shouldSend) {
                            insertTextMessage(content, "");
                        }
                    }
                });
    }

    @Override
    public void onSendGift(PostGiftInfo postGiftInfo) { //发送礼物
        sendGiftMessage(postGiftInfo);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        giftDialog = null;
    }

    /**
     * Stores the text as a message from the current user without sending it. Success appends it
     * and clears the input; errors are dropped.
     */
    private void insertTextMessage(String content, String extra) {
        TextMessage message = buildTextMessage(content, extra);
        RongIMClient.getInstance().insertMessage(conversationType, accountUuid, AccountHelper.getInstance().getUuid(), message, new ImCallback<Message>() {

            @Override
            public void onSuccess(Message message) {
                appendAndClearInput(message);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
            }
        });
    }

    /**
     * extra is set only when it is non-empty. The sender's user info is attached, and it is null
     * if buildCurrentUserInfo failed.
     */
    private TextMessage buildTextMessage(String content, String extra) {
        TextMessage message = new TextMessage(content);
        if (StringUtils.isNotEmpty(extra)) {
            message.setExtra(extra);
        }
        message.setUserInfo(buildCurrentUserInfo());
        return message;
    }

    /**
     * Plain text send with action 1, whose result appends the message and clears the input.
     */
    private void sendTextMessage(String content) {
        sendTextMessageWithExtra(content, null);
    }

    private void sendTextMessageWithExtra(final String content, String extra) {
        TextMessage message = buildTextMessage(content, extra);
        RongIMClient.getInstance().sendMessage(conversationType, accountUuid, message, pushContent, "", new SendMessageCallback(this, 1));
    }

    /**
     * 发送礼物消息，针对好友
     */
    private void sendFriendGiftMessage(String extraString, String greetingText) {
        TextMessage message = TextMessage.obtain(greetingText);
        message.setUserInfo(buildCurrentUserInfo());
        message.setExtra(extraString);
        RongIMClient.getInstance().sendMessage(conversationType, accountUuid, message, pushContent, "", new SendMessageCallback(this, 2));
    }

    /**
     * The extra carries only the sender's user info. The push text becomes the say-hi wording
     * unless suppressPush is set, in which case the current pushContent is kept.
     */
    private void sendSayHiMessage(String msg) {
        IMMessageInfo imMessageInfo = new IMMessageInfo();
        imMessageInfo.setImUserInfo(ImMessageHelper.buildUserInfo());

        String extra = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(imMessageInfo);
        if (!suppressPush) {
            pushContent = "有人跟你打了声招呼";
        }

        sendRequestNotification(msg, extra);
    }

    /**
     * Unlike a say-hi, a suppressed stranger greeting sends an empty push text. Otherwise the gift
     * tip is used when the extra is a gift message, and the say-hi wording when it is not.
     */
    private void sendStrangerGreeting(String greetingText, String extra) {
        if (!suppressPush) {
            if (ImMessageHelper.isGiftMessage(extra)) {
                pushContent = BaseApplication.getInstance().getResources().getString(R.string.someone_send_gift_tip);
            } else {
                pushContent = "有人跟你打了声招呼";
            }
        } else {
            pushContent = "";
        }

        sendRequestNotification(greetingText, extra);
    }

    /**
     * Every contact notice names the current user as source and the peer as target; these are the
     * ids that onEventMainThread and loadConversation compare on the receiving side.
     */
    private TqContactNotificationMessage buildNotificationMessage(String operation, String greetingText, String extra) {
        TqContactNotificationMessage notificationMessage = TqContactNotificationMessage.obtain(operation, RongIMClient.getInstance().getCurrentUserId(), accountUuid, greetingText);
        notificationMessage.setUserInfo(buildCurrentUserInfo());
        if (StringUtils.isNotEmpty(extra)) {
            notificationMessage.setExtra(extra);
        }
        return notificationMessage;
    }

    /**
     * The extra goes into the callback alongside action 3; case 3 of onSendResult tests an extra
     * for gift or say-hi.
     */
    private void sendRequestNotification(String content, String extra) {
        TqContactNotificationMessage notificationMessage = buildNotificationMessage("Request", content, extra);
        RongIMClient.getInstance().sendMessage(conversationType, accountUuid, notificationMessage, pushContent, "", new SendMessageCallback(this, 3, extra));
    }

    /**
     * 释放好友情况
     */
    private void sendReleaseFriendship() {
        MessageContent msg = TqContactNotificationMessage.obtain("TQ_OPERATION_RELEASE_FRIENDSHIP", RongIMClient.getInstance().getCurrentUserId(), accountUuid, "");
        msg.setUserInfo(buildCurrentUserInfo());
        RongIMClient.getInstance().sendMessage(conversationType, accountUuid, msg, pushContent, "", new SendMessageCallback(this, 4));
    }

    /**
     * Action 5. The text marks the notice as hidden from the peer, and its result deletes the
     * notice from the store.
     */
    private void sendBlackFriendNotification() {
        MessageContent msg = TqContactNotificationMessage.obtain("TQ_OPERATION_BLACK_FRIEND", RongIMClient.getInstance().getCurrentUserId(), accountUuid, "将对方拉入黑名单(此信息对方不可见)");
        msg.setUserInfo(buildCurrentUserInfo());
        RongIMClient.getInstance().sendMessage(conversationType, accountUuid, msg, pushContent, "", new SendMessageCallback(this, 5));
    }

    /**
     * 发送确认通知默认
     */
    private void sendAcceptResponseDefault(String msg) {
        sendAcceptResponse(msg, "");
    }

    private void sendAcceptWithExtra(String msg, String extra) {
        sendAcceptResponse(msg, extra);
    }

    /**
     * Action 6; its result appends the message to the list.
     */
    private void sendAcceptResponse(String content, String extra) {
        TqContactNotificationMessage msg = buildNotificationMessage("AcceptResponse", content, extra);
        RongIMClient.getInstance().sendMessage(conversationType, accountUuid, msg, pushContent, "", new SendMessageCallback(this, 6));
    }

    /**
     * 标记为好友
     */
    private void markAsFriend() {
        isFriend = true;
        isRequested = false;

        FriendInfoEntity entity = new FriendInfoEntity(accountUuid);
        entity.setRelationType(FriendInfoEntity.RelationType.friend);
        if (userInfo != null) {
            entity.setAccount_name(userInfo.getName());
            entity.setAvatar(userInfo.getPortraitUri().toString());
        }

        BlockListHelper.saveFriend(entity);
    }

    /**
     * 添加好友
     *
     * @param isGift 是否带礼物
     */
    public void addFriend(final String content, final String extra, final boolean isGift) {
        if(StringUtils.isEmpty(AccountHelper.getInstance().getTicketId())){
            ToastUtils.showLong("添加好友失败，请重新登录");
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("ticket_id", AccountHelper.getInstance().getTicketId());
        map.put("uuid", accountUuid);
        OkHttpUtils.post(ApiUrls3.ADD_FRIEND)
        .params(map)
        .execute(new BaseCallback<Object>() {
            @Override
            public void onStart(boolean isFromCache) {
                super.onStart(isFromCache);
                showLoading(true);
            }


            @Override
            public Object parseResponse(boolean isFromCache, IResponseInfo iResponseInfo) throws Exception {
                return null;
            }

            @Override
            public void onSuccess(boolean isFromCache, Object o, IResponseInfo iResponseInfo) {
                hideLoading();
                markAsFriend();
                updateToolbarState();
                if (isGift) {
                    sendAcceptWithExtra(content, extra);
                } else {
                    sendAcceptResponseDefault(content);
                }

                // 刷新好友信息
                BlacklistCache.refreshFriend(accountUuid);
            }

            @Override
            public void onFailure(boolean isFromCache, IResponseInfo iResponseInfo) {
                hideLoading();
                ToastUtils.showLong(iResponseInfo.getResponseMsg("添加好友失败，请稍后重试"));
            }
        });
    }

    /**
     * 获取消息记录
     */
    private void loadMoreMessages() {
        // Fewer than 20 shown messages means the first page was not full, so there is no older
        // history to ask for; with 15 messages the refresh just ends.
        if (messages == null || messages.size() < 20) {
            pullToRefreshLayout.refreshComplete();
            return;
        }
        Message first = messages.get(0);
        if (first != null) {
            int firstId = first.getMessageId();
            // Asks for 20 messages older than the id of the first shown message.
            RongIMClient.getInstance().getHistoryMessages(conversationType, accountUuid, firstId, 20, new ImCallback<List<Message>>() {
                @Override
                public void onSuccess(List<Message> messageList) {
                    if (messageList != null) {
                        captureUserInfoFromMessages(messageList);

                        // The batch is reversed to oldest first and put in front. The selection
                        // then moves to the batch's last entry, so the view stays just above the
                        // former first message; 20 loaded messages put the selection at 19.
                        Collections.reverse(messageList);
                        // 历史消息较旧，插到列表最前面
                        messages.addAll(0, messageList);
                        chatAdapter.notifyDataSetChanged();
                        pullToRefreshLayout.refreshComplete();
                        listView.setSelection(messageList.size() - 1);
                    } else {
                        pullToRefreshLayout.refreshComplete();
                    }
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    pullToRefreshLayout.refreshComplete();
                }
            });
        }
    }

    /**
     * 加载最新消息
     */
    private void loadRecentMessages() {
        // The unread count is read before the request, and clearUnreadStatus runs right after the
        // request starts. The count therefore still holds the earlier unread state, which decides
        // the receipt.
        final int unread = RongIMClient.getInstance().getUnreadCount(conversationType, accountUuid);
        RongIMClient.getInstance().getLatestMessages(conversationType, accountUuid, 20, new ImCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messageList) {
                pullToRefreshLayout.refreshComplete();
                if (messageList != null && !messageList.isEmpty()) {
                    captureUserInfoFromMessages(messageList);
                    // The newest 20 messages replace the whole list, reversed to oldest first.
                    messages.clear();
                    Collections.reverse(messageList);
                    messages.addAll(messageList);
                    chatAdapter.notifyDataSetChanged();
                    listView.setSelection(messages.size() - 1);
                    // After reversal the last entry is the newest of the loaded batch; its send time is
                    // sent as the receipt time.
                    sendReadReceiptIfUnread(unread, messageList.get(messageList.size() - 1));
                } else {
                    // An empty system chat shows the no-notice tip with 44dp top and bottom
                    // margins.
                    if ("taqu_sysms".equals(accountUuid) && messages.isEmpty()) {
                        showTip(R.drawable.im_chat_ic_empty_no_notices, getString(R.string.im_chat_empty_chat_message_sys_msg));
                        viewHelper.setContentMargins(0,SizeUtils.dp2px(44),0,SizeUtils.dp2px(44));
                    }
                    pullToRefreshLayout.refreshComplete();
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                pullToRefreshLayout.refreshComplete();
                Log.e(tag, "onError() called with: errorCode = [" + errorCode + "]");
            }
        });

        clearUnreadStatus();
    }

    /**
     * A receipt goes out only if something was unread at load time.
     */
    private void sendReadReceiptIfUnread(int unread, Message message) {
        if (unread > 0) {
            sendReadReceipt(message.getSentTime());
        }
    }

    private void sendReadReceipt(long messageSentTime) {
        RongIMClient.getInstance().sendReadReceiptMessage(conversationType, accountUuid, messageSentTime);
    }

    private void clearUnreadStatus() {
        RongIMClient.getInstance().clearMessagesUnreadStatus(conversationType, accountUuid, null);
    }

    /**
     * Takes the peer's user info from a received message, only while userInfo lacks a name or
     * portrait. Sent messages carry the current user's info and are skipped.
     */
    private void captureUserInfo(Message msg) {
        if (hasUserInfo() || msg.getMessageDirection() != Message.MessageDirection.RECEIVE) {
            return;
        }
        MessageContent messageContent = msg.getContent();
        if (messageContent == null || messageContent.getUserInfo() == null) {
            return;
        }
        userInfo = messageContent.getUserInfo();
    }

    /**
     * Complete means a non-empty name and a non-empty portrait URI.
     */
    private boolean hasUserInfo() {
        return userInfo != null && !TextUtils.isEmpty(userInfo.getName())
                && userInfo.getPortraitUri() != null && !TextUtils.isEmpty(userInfo.getPortraitUri().toString());
    }

    /**
     * Scans in the order given, before the callers reverse the list, and stops at the first
     * message that completes userInfo.
     */
    private void captureUserInfoFromMessages(List<Message> messages) {
        if (hasUserInfo()) {
            return;
        }
        for (int i = 0; i < messages.size(); i++) {
            Message msg = messages.get(i);
            if (msg != null) {
                captureUserInfo(msg);
            }
            if (hasUserInfo()) {
                return;
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int id = v.getId();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // do nothing
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            KeyboardUtils.hideSoftInput(this);
            toolbar.hideAllPanels();
        }
        return false;
    }

    @Override
    public void resendMessage(Message message, int position) {
        int action = message.getContent() instanceof ImageMessage ? 8 : 7;
        RongIMClient.getInstance().sendMessage(message, pushContent, "", new SendMessageCallback(this, action));
    }

    /**
     * Moves a message that is present to the end, using equals-based removal and re-adding; an
     * absent message leaves the list as it was.
     */
    private void replaceMessage(Message message) {
        if (messages.remove(message)) {
            messages.add(message);
        }
        chatAdapter.notifyDataSetChanged();
    }

    /**
     * Marks the message FAILED and adds it if the list lacks it. When the blacklist rejected it, a
     * toast shows the blocked notice.
     */
    private void markMessageFailed(Message message, RongIMClient.ErrorCode errorCode) {
        if (message != null) {
            message.setSentStatus(Message.SentStatus.FAILED);
            if (!messages.contains(message)) {  // kept with its 重发, as the chat opened again shows it from the store
                messages.add(message);
            }

            if(errorCode == RongIMClient.ErrorCode.REJECTED_BY_BLACKLIST)
                ToastUtils.showLong(getResources().getString(R.string.im_notice_is_beblocked));
            chatAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 添加消息并清除控件内容
     */
    private void appendAndClearInput(Message message) {
        messages.add(message);
        chatAdapter.notifyDataSetChanged();
        listView.setSelection(messages.size() - 1);
        toolbar.getEdtContent().setText("");
    }

    /**
     * Handles a sent message by the action code given at send time; a null message does nothing.
     */
    public void onSendResult(Message message, int action, String extra) {
        if (message != null) {
            switch (action) {
                case 1: // 文本消息
                    appendAndClearInput(message);
                    break;

                case 2: // 好友礼物消息
                    messages.add(message);
                    chatAdapter.notifyDataSetChanged();
                    listView.setSelection(messages.size() - 1);
                    break;

                case 3: // 好友请求
                    // The stranger count grows only for a request whose extra is neither a gift
                    // nor a say-hi.
                    if (!ImMessageHelper.isGiftMessage(extra)
                            && !ImMessageHelper.isSayHiMessage(extra)) {
                        BlockListHelper.setStrangerCount(BlockListHelper.getStrangerCount() + 1);
                    }

                    messages.add(message);
                    chatAdapter.notifyDataSetChanged();
                    listView.setSelection(messages.size() - 1);

                    FriendInfoEntity entity = new FriendInfoEntity(accountUuid);
                    entity.setRelationType(FriendInfoEntity.RelationType.stranger);
                    if (userInfo != null) {
                        entity.setAccount_name(userInfo.getName());
                        entity.setAvatar(userInfo.getPortraitUri().toString());
                    }

                    // The peer is cached as a stranger, with name and avatar when userInfo is
                    // known.
                    BlacklistCache.addToCache(entity);
                    updateToolbarState();
                    break;

                case 4: // 解除好友
                    // After a release the message is shown, but the stored conversation and its
                    // messages are removed, so only this screen still holds them.
                    updateFriendFlag();
                    messages.add(message);
                    chatAdapter.notifyDataSetChanged();
                    listView.setSelection(messages.size() - 1);
                    RongIMClient.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, accountUuid, null);
                    RongIMClient.getInstance().clearMessages(Conversation.ConversationType.PRIVATE, accountUuid, null);
                    updateToolbarState();
                    break;

                case 5: // 拉黑
                    // The black notice is not added to the list; the conversation and the notice
                    // itself are removed from the store.
                    RongIMClient.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, accountUuid);
                    RongIMClient.getInstance().deleteMessages(new int[]{message.getMessageId()}, null);
                    break;

                case 6: // 接受好友请求
                    messages.add(message);
                    chatAdapter.notifyDataSetChanged();
                    listView.setSelection(messages.size() - 1);
                    break;

                case 7: // 重发文本
                case 8: // 重发图片
                    replaceMessage(message);
                    chatAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * 发送错误
     */
    public void onSendError(Message message, RongIMClient.ErrorCode errorCode, int action) {
        // Every action but 5 only marks the message failed. A failed black notice also removes the
        // conversation, drops the cache entry and clears the friend flags.
        Loger.e(errorCode + " " + action);
        switch (action) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 6:
            case 7:
            case 8:
                markMessageFailed(message, errorCode);
                break;

            case 5:
                RongIMClient.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, accountUuid);
                markMessageFailed(message, errorCode);
                BlacklistCache.removeFromCache(accountUuid);
                isFriend = false;
                isRequested = false;
                updateToolbarState();
                break;
        }
    }

    public void appendMessage(Message message) {
        messages.add(message);
        chatAdapter.notifyDataSetChanged();
        listView.setSelection(messages.size() - 1);
    }

    /**
     * Clears the progress extra, marks the equal message in the list as SENT, scrolls to the end
     * and reloads hasFriendCache.
     */
    public void onSendSuccess(final Message msg) {
        clearExtra(msg);

        int index = messages.indexOf(msg);
        Loger.e("index=" + index);
        // Only a message found in the list gets SENT here.
        if (index >= 0 && messages.size() > index) {
            Message message = messages.get(index);
            message.setSentStatus(Message.SentStatus.SENT);
        }
        chatAdapter.notifyDataSetChanged();
        listView.setSelection(messages.size() - 1);
        updateFriendFlag();
    }

    /**
     * Clears the extra and redraws without changing the status.
     */
    public void onMessageSent(Message message) {
        clearExtra(message);
        chatAdapter.notifyDataSetChanged();
        listView.setSelection(messages.size() - 1);
    }

    /**
     * 图片发送接收进度
     */
    public void onImageProgress(Message msg, int progress) {
        // Non-image messages are ignored. Below 100 the extra holds "progress:" plus the value, so
        // 42 gives "progress:42"; at 100 or more the extra is cleared.
        if (msg == null || !(msg.getContent() instanceof ImageMessage)) {
            return;
        }

        if (progress < 100) {
            msg.setExtra("progress:" + progress);
        } else {
            clearExtra(msg);
        }

        chatAdapter.notifyDataSetChanged();
    }

    private void clearExtra(Message msg) {
        msg.setExtra("");
    }

    /**
     * 检查登陆状态
     */
    private boolean checkLogin() {
        // Uses isAuthorized, unlike the isLoggedIn checks on images. On failure it shows the login
        // tip and refreshes follows.
        if (!AccountHelper.getInstance().isAuthorized()) {
            ImDialogHelper.showLoginTip(this);
            FollowManager.refresh();
            return false;
        }
        return true;
    }

    @Override
    public void onMultiFunctionClick(boolean isExpand) {
        showGiftDialog();
    }

    @Override
    public void onSendClick(EditText text) {
        // The input is read and cleared first. In a private chat letter_less shows the tip. A
        // friend under the is_daguan check goes to the server first and is sent only after
        // success. Other friend texts are recorded without sync and sent at once. A pending
        // request is answered with addFriend. A stranger with no pending request sends nothing,
        // and neither does a system chat.
        String trim = VdsAgent.trackEditTextSilent(text).toString();
        text.setText("");
        if (!TextUtils.isEmpty(trim)) {
            if (conversationType == Conversation.ConversationType.PRIVATE){
                if(chatAccountInfo.isLetterLess()) {
                    // 私信屏蔽
                    ImDialogHelper.showBlackTip(this, chatAccountInfo.getBlack_time());
                } else {
                    // 未不屏蔽
                    if (isFriend) {
                        if (chatAccountInfo.isNeedDaGuanCheck()){
                            // 私信被大管监视
                            sendMessageRemote(trim, "", true);
                        } else {
                            // 私信非被大管监视
                            sendMessageNoSync(trim, "");
                            sendTextMessage(trim);
                        }
                    } else if (isRequested) {
                        sendMessageNoSync(trim, "");
                        addFriend(trim, "", false);
                    }
                }
            } else if (conversationType == Conversation.ConversationType.APP_PUBLIC_SERVICE
                    || conversationType == Conversation.ConversationType.CUSTOMER_SERVICE) {
                //客服直接发消息
                sendTextMessage(trim);
            }
        }
    }

    @Override
    public void onCameraClick(){
        // Checks run in the same order as for images: letter_less first, then login for a private
        // chat, then the CAMERA permission request.
        if(chatAccountInfo.isLetterLess()){
            ImDialogHelper.showBlackTip(this, chatAccountInfo.getBlack_time());
        } else if (!AccountHelper.getInstance().isLoggedIn() && conversationType == Conversation.ConversationType.PRIVATE) {
            ImDialogHelper.showLoginTip(this);
        } else {
            // The camera opens once CAMERA permission is granted.
            new MPermissionHelper.Builder(ChatMessageActivity.this).permissions(Manifest.permission.CAMERA).rationale("拍照必须需要相机权限才能正常进行!").settingsDialogContent("拍照必须需要相机权限才能正常进行！打开应用设置页面以修改应用权限！")
                    .listener(new MPermissionHelper.OnPermissionListener() {
                        @Override
                        public void onGranted(List<String> permissionsGranted) {
                            if (permissionsGranted.contains(Manifest.permission.CAMERA)) {
                                toolbar.hideAllPanels();
                                openCamera();
                                Map<String, String> statisticParam = new HashMap<>();
                                statisticParam.put("type", "1");
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissionsDenied) {

                        }
                    }).build().request();
        }
    }

    @Override
    public void onInputTouched() {
        // Selects the position just past the last item so the list scrolls to its end.
        listView.setSelection(listView.getAdapter().getCount());
    }

    @Override
    public void onProductClick() {

    }

    @Override
    public void onGiftClick() { //礼物点击事件
        toolbar.hideAllPanels();
        showGiftDialog();
    }

    @Override
    public void onFaceClick() {

    }

    @Override
    public void onOrderClick() {

    }

    @Override
    public void onCallClick() {
        toolbar.hideAllPanels();
        // A voice call through CallRouter with source "4"; the video call button does the same
        // with the last flag true.
        CallChannelInfo p =  CallChannelFactory.create(avatarUrl, chatName, accountUuid, true, 0, false);
        p.setSource("4");
        CallRouter.route(p, true, true);
    }

    @Override
    public void onVideoCallClick() {
        toolbar.hideAllPanels();
        CallChannelInfo p =  CallChannelFactory.create(avatarUrl, chatName, accountUuid, true, 0, true);
        p.setSource("4");
        CallRouter.route(p, true, true);
    }

    @Override
    public void onImageClick(){
        if(chatAccountInfo.isLetterLess()){
            ImDialogHelper.showBlackTip(this, chatAccountInfo.getBlack_time());
        } else if(!AccountHelper.getInstance().isLoggedIn() && conversationType == Conversation.ConversationType.PRIVATE){
            ImDialogHelper.showLoginTip(this);
        } else {
            toolbar.hideAllPanels();
            // The gallery picker, request code 3.
            openImagePicker();
            Map<String, String> statisticParam = new HashMap<>();
            statisticParam.put("type", "2");
        }
    }

    @Override
    protected void onRetryClick(View v) {
        super.onRetryClick(v);

        onReload();
        fetchChatInfo();
    }

}
