package com.veltavio.zenraren.imchat.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.evterix.lib.okhttp.utils.Loger;
import cn.evterix.lib.okhttp.utils.StringUtils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.evmeza.widget.pullfresh.PullToRefreshBase;
import com.veltavio.zenraren.common.activity.BaseActivity;
import com.veltavio.zenraren.common.adapter.BaseLoadMoreRecyclerAdapter2;
import com.veltavio.zenraren.common.helper.BlockListHelper;
import com.veltavio.zenraren.common.router.ChatRouter;
import com.veltavio.zenraren.common.utils.DialogUtils;
import com.veltavio.zenraren.common.utils.EventBusUtils;
import com.veltavio.zenraren.common.utils.EventTracker;
import com.veltavio.zenraren.imchat.R;
import com.veltavio.zenraren.imchat.helper.ImMessageHelper;
import com.veltavio.zenraren.imchat.adapter.MessageHomeAdapter;
import com.veltavio.zenraren.imchat.core.TqContactNotificationMessage;
import com.veltavio.zenraren.imchat.core.ImCallback;
import com.veltavio.zenraren.imchat.event.EventMessageReachRefresh;
import com.veltavio.zenraren.imchat.event.EventStrangerMessageIgnore;
import com.veltavio.zenraren.imchat.model.MessageHomeBaseEntity;
import com.veltavio.zenraren.imchat.model.MessageUserEntity;
import com.veltavio.zenraren.imchat.widget.LoadingDialog;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 陌生人消息列表界面
 */
public class StrangerMessageListActivity extends BaseActivity implements View.OnLongClickListener, PullToRefreshBase.OnRefreshListener2<RecyclerView>,
        BaseLoadMoreRecyclerAdapter2.OnItemClickListener, BaseLoadMoreRecyclerAdapter2.OnItemLongClickListener {

    private StrangerMessageListActivity activity;
    private RecyclerView recyclerView;
    private MessageHomeAdapter adapter;
    private RongIMClient rongIMClient;
    private int giftCount;
    private LoadingDialog loadingDialog;
    private ArrayList<MessageHomeBaseEntity> messageList = new ArrayList<>();
    private boolean isLoading;
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private int requestCount;//已请求的分页次数，最多加载两页

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_chat_act_stranger_message);
        activity = this;
        rongIMClient = RongIMClient.getInstance();
        EventBusUtils.register(this);
        initTitleBar();
        initEvents();
        initRecyclerView();
        showLoading();
    }

    private void refresh() {
        loadStrangerList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void loadStrangerList() {
        // isLoading is cleared only in updateList on the UI thread, so onResume and refresh events
        // that arrive during a load are dropped, not queued.
        if (isLoading) return;
        isLoading = true;
        final List<MessageHomeBaseEntity> entities = new ArrayList<>();
        // requestCount is reset here, so each refresh starts a new two-page budget. The entities
        // list is new on each call, and all pages of one load append to it.
        requestCount = 0;
        loadConversations(entities, 0);
    }

    private synchronized void loadConversations(final List<MessageHomeBaseEntity> entities, final long sentTime) {
        requestCount++;
        RongIMClient.getInstance().getConversationListByPage(new ImCallback<List<Conversation>>() {
            @Override
            public void onSuccess(final List<Conversation> conversations) {
                synchronized (StrangerMessageListActivity.this) {
                    // Building the list calls getLatestMessages once per conversation, so the work
                    // runs on the single background executor and not on the callback thread. The
                    // single thread also keeps pages in order.
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            // The lock is taken again inside the worker because buildMessageList
                            // and continueLoading share giftCount and requestCount with a refresh
                            // that may start on another thread.
                            synchronized (StrangerMessageListActivity.this) {
                                buildMessageList(conversations, sentTime, entities);
                                continueLoading(conversations, entities);
                            }
                        }
                    });
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                EventTracker.newEvent("letter错误-getConversationList").append("errorCode=" + errorCode).report();
                // On a failed page, whatever earlier pages collected is still shown. If the first
                // page fails, the list is cleared and the empty tip appears.
                updateList(entities);
            }
        }, sentTime, 500, Conversation.ConversationType.PRIVATE);
    }

    private synchronized void continueLoading(List<Conversation> conversations, List<MessageHomeBaseEntity> entities) {
        // Paging stops after two requests of up to 500 conversations each, on an empty or null
        // page, or both. At most 1000 private conversations are scanned before the list is shown.
        if (conversations == null || conversations.isEmpty() || requestCount >= 2) {
            updateList(entities);
        } else {
            // The next page is keyed by the sent time of the last conversation in this page. Pages
            // are assumed to be in descending time order, so this time marks where the next page
            // starts.
            loadConversations(entities, conversations.get(conversations.size() - 1).getSentTime());
        }
    }

    private synchronized void buildMessageList(List<Conversation> conversations, long sentTime, List<MessageHomeBaseEntity> entities) {
        if (conversations != null) {
            try {
                // sentTime is 0 only for the first page, so the gift insertion index is reset once
                // per load and carries over across pages.
                if (sentTime == 0) {
                    giftCount = 0;
                }
                for (int i = 0; i < conversations.size(); i++) {
                    Conversation conversation = conversations.get(i);
                    String targetId = conversation.getTargetId();
                    MessageContent content = conversation.getLatestMessage();

                    // Blocked users are skipped before any lookup, so they never count toward
                    // gifts or unread totals.
                    if (BlockListHelper.getInstance().getUserIds().contains(targetId)) {
                        continue;
                    }
                    if (ImMessageHelper.isExcluded(conversation)) {
                        continue;
                    }
                    if (content != null) {
                        // A cached user entity is reused when there is one, so fields set below
                        // overwrite that shared object and are not written to a copy.
                        MessageUserEntity strangerEntity = ImMessageHelper.getUserEntity(targetId);
                        if (strangerEntity == null) {
                            strangerEntity = new MessageUserEntity(targetId);
                            ImMessageHelper.fillUserEntity(strangerEntity, conversation);
                        }

                        addUnreadInfo(entities, conversation, strangerEntity);

                        strangerEntity.setMessageType(MessageHomeBaseEntity.MessageType.strangerUser);
                        // The sent time in milliseconds is stored as whole seconds in text, for
                        // example 1500000000123 becomes "1500000000".
                        strangerEntity.setLastMessageTime(String.valueOf(conversation.getSentTime() / 1000));

                        if (content instanceof TextMessage) {
                            strangerEntity.setExtra(((TextMessage) content).getExtra());
                            String lastMsg = ((TextMessage) content).getContent();
                            parseExtraUserData(strangerEntity, ((TextMessage) content).getExtra());
                            strangerEntity.setLastMessageContent(lastMsg);
                        } else if (content instanceof ImageMessage) {
                            strangerEntity.setLastMessageContent("[图片]");
                        } else if (content instanceof VoiceMessage) {
                            strangerEntity.setLastMessageContent("[语音]");
                        } else if (content instanceof TqContactNotificationMessage) {
                            TqContactNotificationMessage notificationMessage = (TqContactNotificationMessage) content;
                            if (ImMessageHelper.isGiftMessage(notificationMessage.getExtra())) {
                                JSONObject giftExtra = ImMessageHelper.parseJson(notificationMessage.getExtra());
                                if (giftExtra != null) {
                                    // optJSONObject returns null when "data" is missing, and the
                                    // gift text is then left empty.
                                    JSONObject giftData = giftExtra.optJSONObject("data");
                                    String giftStr = giftData != null ? giftData.optString("gift_msg") : "";
                                    giftStr = StringUtils.isNotEmpty(giftStr) ? giftStr : "";

                                    strangerEntity.setLastMessageContent("[礼物]" + giftStr);
                                }
                            } else {
                                strangerEntity.setLastMessageContent(notificationMessage.getMessage());
                                strangerEntity.setExtra(((TqContactNotificationMessage) content).getExtra());
                            }
                            parseExtraUserData(strangerEntity, notificationMessage.getExtra());
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // With a null page the spinner is hidden here, and continueLoading then calls
            // updateList with what has been collected.
            hideLoadingOnUi();
        }

        Loger.e("notifyMessageList");
    }

    private void parseExtraUserData(MessageUserEntity messageUserEntity, String extra) {
        if (messageUserEntity == null || StringUtils.isEmpty(extra)) {
            return;
        }
        JSONObject extraJson = ImMessageHelper.parseJson(extra);
        if (extraJson != null) {
            JSONObject userData = extraJson.optJSONObject("userData");
            if (userData != null) {
                messageUserEntity.setSex_type(userData.optString("sexType"));
                messageUserEntity.setAccount_level(userData.optString("accountLevel"));
                JSONArray identityList = userData.optJSONArray("identityList");
                if (identityList != null) {
                    List<String> identityListStr = new ArrayList<>();
                    for (int i = 0; i < identityList.length(); i++) {
                        identityListStr.add(identityList.optString(i));
                    }
                    messageUserEntity.setIdentityList(identityListStr);
                }
                messageUserEntity.setCertification(userData.optString("certification"));
                messageUserEntity.setPhotoNum(userData.optString("photoNum"));
                messageUserEntity.setAvatarDress(userData.optString("avatarDress"));
            }
        }
        // setIdentityIconList runs even when extra cannot be parsed, so icons are rebuilt from
        // whatever identity data the entity already had.
        messageUserEntity.setIdentityIconList();
    }

    private void hideLoadingOnUi() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
            }
        });
    }

    private void updateList(final List<MessageHomeBaseEntity> list) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                // The list is swapped on the UI thread because the adapter holds messageList
                // itself. Changing it from the worker would break RecyclerView consistency.
                messageList.clear();
                messageList.addAll(list);
                adapter.notifyDataSetChanged();

                if (messageList.isEmpty()) {
                    showTip(R.drawable.im_chat_ic_empty_strange_list, getString(R.string.im_chat_empty_stranger_message));
                }
                isLoading = false;
            }
        });
    }

    private void addUnreadInfo(List<MessageHomeBaseEntity> entities, Conversation conversation, MessageUserEntity messageUserEntity) {
        int leftCount = conversation.getUnreadMessageCount();
        messageUserEntity.setMessageLeftCount(leftCount);
        // Only as many latest messages as the unread count are fetched, so the gift flag reflects
        // unread messages only. With zero unread, no message is scanned and hasGift is false.
        List<Message> latestMessages = rongIMClient.getLatestMessages(Conversation.ConversationType.PRIVATE, conversation.getTargetId(), leftCount);
        messageUserEntity.setHasGift(false);

        if (latestMessages != null && !latestMessages.isEmpty()) {
            int size = latestMessages.size();
            // This local counter shadows the field of the same name. It counts gift notifications
            // among this conversation's unread messages only, and never touches the ordering index
            // used by addEntity.
            int giftCount = 0;
            for (int i = 0; i < size; i++) {
                MessageContent messageContent = latestMessages.get(i).getContent();
                if (messageContent instanceof TqContactNotificationMessage) {
                    if (ImMessageHelper.isGiftMessage(((TqContactNotificationMessage) messageContent).getExtra())) {
                        giftCount++;
                    }
                    // The flag is set inside the notification branch, so a conversation whose
                    // unread messages hold no notification message keeps hasGift false.
                    messageUserEntity.setHasGift(giftCount > 0);
                }
            }
        }

        addEntity(entities, messageUserEntity);
    }

    private void addEntity(List<MessageHomeBaseEntity> entities, MessageUserEntity messageUserEntity) {
        if (entities != null && messageUserEntity != null) {
            // 带礼物的会话排在前面
            if (messageUserEntity.getHasGift() && giftCount <= entities.size()) {
                // Gift conversations are inserted at index giftCount, so they stay at the top in
                // the order they were met while the rest append behind them. The field is reset
                // only when the first page starts, so after a page of three gift rows the next
                // gift row goes to index 3.
                entities.add(giftCount, messageUserEntity);
                giftCount += 1;
            } else {
                entities.add(messageUserEntity);
            }
        }
    }

    private void initRecyclerView() {
        loadingDialog = new LoadingDialog(this, this, this);
        recyclerView = (RecyclerView) activity.findViewById(R.id.recyclerMessageList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MessageHomeAdapter(activity, true, this, this);
        adapter.setMessages(messageList);
        recyclerView.setAdapter(adapter);
    }

    private void initEvents() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving the screen marks every non-blocked private conversation as read.
        markAllRead(false);
        EventBusUtils.unregister(this);
    }

    private void initTitleBar() {
        showBackButton();
        setTitle("打招呼");
        setTopRightButton("更多", R.drawable.common_ic_more);
    }

    public void onEventMainThread(EventMessageReachRefresh messageReachEvent) {
        Log.d(getPackageName(), "messageReachEvent() returned: " + messageReachEvent);
        refresh();
    }

    /**
     * With refreshList false, as on destroy, an ignore event is posted when done. With true, the
     * list reload is posted to the UI thread.
     */
    private void markAllRead(final boolean refreshList) {
        RongIMClient.getInstance().getConversationList(new ImCallback<List<Conversation>>() {
            @Override
            public void onSuccess(final List<Conversation> conversations) {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (conversations != null) {
                            for (int i = 0; i < conversations.size(); i++) {
                                Conversation conversation = conversations.get(i);
                                if (conversation != null) {

                                    String targetId = conversation.getTargetId();
                                    if (BlockListHelper.getInstance().getUserIds().contains(targetId)) {
                                        continue;
                                    }

                                    sendReadReceipt(conversation);
                                    // The read receipt is sent before the unread status is
                                    // cleared, because sendReadReceipt only sends when the unread
                                    // count is above zero.
                                    RongIMClient.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.PRIVATE, conversation.getTargetId(), null);
                                }
                            }
                        }
                        if (refreshList) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    refresh();
                                }
                            });
                        } else {
                            EventBusUtils.getDefault().post(new EventStrangerMessageIgnore());
                        }
                    }
                });
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                if (refreshList && adapter != null)
                    adapter.notifyDataSetChanged();
            }
        }, Conversation.ConversationType.PRIVATE);
    }

    private void sendReadReceipt(Conversation conversation) {
        if (conversation != null && conversation.getUnreadMessageCount() > 0) {
            RongIMClient.getInstance().sendReadReceiptMessage(conversation.getConversationType(),
                    conversation.getSenderUserId(), conversation.getSentTime());
        }
    }

    private void deleteAll() {
        RongIMClient.getInstance().getConversationList(new ImCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                if (conversations != null) {
                    for (int i = 0; i < conversations.size(); i++) {
                        Conversation conversation = conversations.get(i);

                        String targetId = conversation.getTargetId();
                        if (BlockListHelper.getInstance().getUserIds().contains(targetId)) {
                            continue;
                        }
                        if (ImMessageHelper.isExcluded(conversation)) {
                            continue;
                        }

                        sendReadReceipt(conversation);
                        rongIMClient.removeConversation(io.rong.imlib.model.Conversation.ConversationType.PRIVATE, conversation.getTargetId(), null);
                    }
                }
                // The list is cleared right after removals are requested, without waiting for
                // their callbacks, because removeConversation is passed a null callback.
                messageList.clear();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                adapter.notifyDataSetChanged();
            }
        }, Conversation.ConversationType.PRIVATE);
    }

    @Override
    protected void onTopRightClick(View v) {
        super.onTopRightClick(v);
        loadingDialog.show();
    }

    @Override
    protected void onOtherClick(View v) {

        if (v.getId() == R.id.tvIgnoreStranger) {
            markAllRead(true);
            loadingDialog.dismiss();
        } else if (v.getId() == R.id.tvDeleteStranger) {
            deleteAll();
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> recyclerViewPullToRefreshBase) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> recyclerViewPullToRefreshBase) {

    }

    private void showConversationMenu(final String targetId, final MessageUserEntity entity, final String topText, final boolean isTop) {
        String[] items = !TextUtils.isEmpty(topText) ? new String[]{topText, "删除"} : new String[]{"删除"};
        DialogUtils.showListDialog(this, items, new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                // The menu choice is matched by its label text. A top text of "删除" would always
                // take the delete branch.
                if (text.equals("删除")) {
                    rongIMClient.removeConversation(Conversation.ConversationType.PRIVATE, targetId, new ImCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean aBoolean) {
                            refresh();
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {

                        }
                    });
                } else if (text.equals(topText)) {
                    rongIMClient.setConversationToTop(Conversation.ConversationType.PRIVATE, entity.getUuid(), isTop, new ImCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean aBoolean) {
                            Loger.e("aBoolean=" + aBoolean);
                            refresh();
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {
                            Toast.makeText(StrangerMessageListActivity.this, "Oh No~置顶失败~", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

    @Override
    public boolean onLongClick(View view) {
        if (view.getId() == R.id.tvIgnoreStranger) {

        }
        return false;
    }

    @Override
    public void onItemClick(View view, int position) {
        // The cast assumes every row in this list is a MessageUserEntity, which holds because
        // buildMessageList only adds those.
        MessageUserEntity entity = (MessageUserEntity) messageList.get(position);
        if (entity != null) {
            entity.setMessageLeftCount(0);
            ((TextView) view.findViewById(R.id.tvMessageCount)).setVisibility(View.INVISIBLE);
            ChatRouter.openChat(entity.getUuid(), entity.getHeadUrl(), entity.getUserName());
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {
        MessageUserEntity entity = (MessageUserEntity) messageList.get(position);
        // A null top text leaves only the delete item in the menu, so the top branch is not
        // reachable from here.
        showConversationMenu(entity.getUuid(), entity, null, true);
    }
}
