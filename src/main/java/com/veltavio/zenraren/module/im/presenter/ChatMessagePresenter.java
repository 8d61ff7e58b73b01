/*
 * Keeps the message list of one private chat and drives a MessageView through it. Opening a chat
 * runs loadLocalMessages with an empty createTime, whose result goes to prependMessages; that
 * scrolls to the bottom and starts loadRemoteMessages, whose page is saved to ImMessageRepository
 * and merged by refreshMessages. sendMessage shows a local placeholder at once, then stores the
 * server's copy on success or marks the placeholder failed on failure. Every view update first
 * checks view for null, so after detachView the callbacks stop touching the screen, while the
 * repository writes and events in the send callbacks still run. updateShowTime assumes the list is
 * in ascending create_time.
 */
package com.veltavio.zenraren.module.im.presenter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.BaseCallback;
import cn.evterix.lib.okhttp.callback.GsonCallBack;
import cn.evterix.lib.okhttp.enums.RequestMode;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.okhttp.request.PostRequest;
import cn.evterix.lib.utils.DateUtils;
import cn.evterix.lib.utils.EventBusUtils;
import cn.evterix.lib.utils.StringUtils;
import cn.evterix.lib.utils.UrlUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.veltavio.common.account.HostConfig;
import com.veltavio.common.account.UserAccountInfo;
import com.veltavio.common.config.MessageApi;
import com.veltavio.common.event.message.MessageContentHolder;
import com.veltavio.imbase.db.ImMessageRepository;
import com.veltavio.imbase.db.TalkListRepository;
import com.veltavio.imbase.db.entity.ImMessageContent;
import com.veltavio.imbase.db.entity.ImTalkList;
import com.veltavio.imbase.db.entity.ImTypeConstants;
import com.veltavio.imbase.db.entity.ImUserInfo;
import com.veltavio.imbase.db.entity.MsgContentBean;
import com.veltavio.zenraren.module.im.view.MessageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatMessagePresenter {
    private MessageView view;
    /**
     * The list shown by the view; getMessages returns this same instance, and prepends go to index
     * 0, so older messages sit at the front.
     */
    private List<ImMessageContent> messages = new ArrayList<>();
    /**
     * updateUserInfo changes this one object instead of replacing it, so the messages built by
     * createTextMessage, which hold a reference to it, see later changes too.
     */
    private ImUserInfo userInfo = new ImUserInfo(); //聊天对象
    /**
     * The chat partner set at construction; prependMessages passes it to the remote load, while
     * the other load and send methods take their own accountUuid argument.
     */
    private String accountUuid;

    public ChatMessagePresenter(MessageView view, String accountUuid) {
        this.view = view;
        this.accountUuid = accountUuid;
    }

    public void detachView() {
        this.view = null;
    }

    public List<ImMessageContent> getMessages() {
        return messages;
    }

    public ImUserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * 加载本地消息
     *
     * @param createTime  --如果为空代表是最初进入消息界面(从最刚开始开始加载)
     */
    public void loadLocalMessages(String accountUuid, final String createTime) {
        // createTime only selects the mode: it is not passed to the repository, and an empty value
        // marks the first load.
        final boolean isEmpty = StringUtils.isEmpty(createTime);
        ImMessageRepository.loadUserMessages(accountUuid, new ImMessageRepository.MessagesCallback() {
            @Override
            public void onMessagesLoaded(List<ImMessageContent> messageContentList) {
                if (view != null) {
                    // A later page drops messages already on screen so they are not prepended again.
                    if (!isEmpty && messageContentList != null) {
                        messageContentList = new ArrayList<>(messageContentList);
                        messageContentList.removeAll(messages);
                    }
                    // On the first load scrollToTop is true, which also makes prependMessages
                    // start the network load.
                    prependMessages(messageContentList, isEmpty);
                    view.setNoMoreData(false);
                }
            }
        });
    }

    /**
     * 加载网络消息
     *
     * @param createTime  --如果为空代表是最初进入消息界面(从最刚开始开始加载)
     */
    public void loadRemoteMessages(final String accountUuid, final String createTime) {
        Map<String, String> params = new HashMap<>();
        params.put("ticket_id", UserAccountInfo.getInstance().getTicketId());
        // On the first load this sends an empty create_time, and the server is asked for up to 100
        // messages, the same count tested below.
        params.put("create_time", createTime);
        params.put("limit", "100");
        final boolean isEmpty = StringUtils.isEmpty(createTime);
        // Only on the first load and only while nothing is on screen yet.
        if (isEmpty && messages.size() <= 0) {
            //client_msg_empty为1：表示客户端页面消息为空
            params.put("client_msg_empty", "1");
        }

        params.put("account_uuid", accountUuid);
        OkHttpUtils
                .get(MessageApi.privateMsgDetailUrl)
                .params(params)
                .requestMode(RequestMode.REQUEST_NETWORK_ONLY)
                .execute(new GsonCallBack(new TypeToken<List<ImMessageContent>>() {
                }.getType()) {
                    @Override
                    public void onSuccess(boolean fromCache, @Nullable Object data, @NonNull IResponseInfo responseInfo) {
                        handleResponse(fromCache, (List<ImMessageContent>) data, responseInfo);
                    }

                    public void handleResponse(boolean fromCache, @Nullable List<ImMessageContent> messages, @NonNull IResponseInfo responseInfo) {
                        // Inside this method messages is the response list, which hides the
                        // presenter's field of the same name.
                        if (view != null) {
                            // Set before the content check, so an empty or null page also ends
                            // further loading.
                            view.setNoMoreData(true);
                            if (messages != null && messages.size() > 0) {
                                int len = messages.size();
                                // Example: a first load returning 100 messages replaces the stored
                                // chat and the screen list and scrolls to the bottom; one
                                // returning 30 is inserted and appended at the bottom; any page of
                                // a later load (createTime set) is inserted and put at the top
                                // without scrolling.
                                if (isEmpty && len >= 100) {
                                    //需要清空之前的消息
                                    ImMessageRepository.replaceMessages(accountUuid, messages);
                                    refreshMessages(messages, false, true, true);
                                } else {
                                    ImMessageRepository.insertMessages(messages);//保存网络消息到数据库
                                    refreshMessages(messages, !isEmpty, isEmpty, false);
                                }

                                // On the first load the partner's info is taken from the newest
                                // message in the page, but only if that message was received
                                // rather than sent.
                                if (isEmpty) {
                                    String direction = messages.get(messages.size() - 1).getDirection();
                                    if (ImTypeConstants.DIRECTION_RECEIVE.equals(direction)) {
                                        updateUserInfo(messages.get(messages.size() - 1).getAccount_info());
                                    }
                                }

                            }
                        }
                    }

                    @Override
                    public void onFailure(boolean fromCache, @NonNull IResponseInfo responseInfo) {
                        if (view != null) {
                            // A failed request leaves loading open, so the user can try again.
                            view.setNoMoreData(false);
                        }
                    }
                });
    }

    /**
     * 发送文字消息
     */
    public void sendTextMessage(String accountUuid, String content) {
        // Plain text carries no image, so img is sent as null.
        sendMessage(accountUuid, "normal_text", content, null);
    }

    /**
     * 发送消息
     *
     * @param accountUuid    接收者
     * @param privateMsgType 消息类型
     * @param img            网络图片地址
     */
    private void sendMessage(String accountUuid, String privateMsgType, String content, String img) {
        // The placeholder always comes from createTextMessage, which sets private_msg_type to
        // normal_text whatever privateMsgType is passed.
        final ImMessageContent message = createTextMessage(accountUuid, content);
        if (view != null) {
            // Shown before the request with SEND_LOADING status, so the user sees it at once.
            view.addMessage(message);
        }
        PostRequest request = OkHttpUtils
                .post(MessageApi.sendPrivateMsgUrl)
                .params("ticket_id", UserAccountInfo.getInstance().getTicketId())
                .params("account_uuid", accountUuid)
                .params("private_msg_type", privateMsgType)
                .params("content", content)
                .params("img", img);
        request.execute(new GsonCallBack(ImMessageContent.class) {
            @Override
            public void onSuccess(boolean fromCache, @Nullable Object data, @NonNull IResponseInfo responseInfo) {
                handleSendSuccess(fromCache, (ImMessageContent) data, responseInfo);
            }

            public void handleSendSuccess(boolean fromCache, @Nullable ImMessageContent response, @NonNull IResponseInfo responseInfo) {
                // Stores and broadcasts the server's copy; this method neither checks view nor
                // changes the placeholder already in the list.
                ImMessageRepository.insertMessage(response);
                TalkListRepository.insertTalkList(ImTalkList.converToImTalkList(response));
                EventBusUtils.post(new MessageContentHolder(response));
            }

            @Override
            public void onFailure(boolean fromCache, @NonNull IResponseInfo responseInfo) {
                // Shows the server's message, or "发送失败" when it gives none.
                ToastUtils.showLong(responseInfo.getResponseMsg("发送失败"));
                // The placeholder is the same object held in messages, so changing its status and
                // calling onDataSetChanged redraws it as failed.
                message.setSend_status(ImTypeConstants.SEND_FAIL);
                if (view != null) {
                    view.onDataSetChanged();
                }
                // Only when the message has account info, which createTextMessage always sets from
                // userInfo; refused by the server (first argument true) or not sent, it is kept.
                if (message.getAccount_info() != null) {
                    //发送失败的消息也保存到数据库
                    EventBusUtils.post(new MessageContentHolder(message));
                    ImMessageRepository.insertMessage(message);
                    TalkListRepository.insertTalkList(ImTalkList.converToImTalkList(message));
                }
            }
        });


    }

    /**
     * 已阅读
     */
    public void markAsRead(String accountUuid) {
        // Tells the server the chat with accountUuid has been read; the response is not parsed and
        // both outcomes are ignored.
        PostRequest request = OkHttpUtils
                .post(MessageApi.setMsgDetailReadTimeUrl)
                .params("ticket_id", UserAccountInfo.getInstance().getTicketId())
                .params("account_uuid", accountUuid);
        request.execute(new BaseCallback<Object>() {
            @Override
            public Object parseResponse(boolean fromCache, @NonNull IResponseInfo responseInfo) throws Exception {
                return null;
            }

            @Override
            public void onSuccess(boolean fromCache, @Nullable Object response, @NonNull IResponseInfo responseInfo) {

            }

            @Override
            public void onFailure(boolean fromCache, @NonNull IResponseInfo responseInfo) {

            }
        });
    }

    /**
     * 对方的用户信息
     */
    public void updateUserInfo(ImUserInfo info) {
        // A null info leaves the current partner data unchanged; the avatar is completed against
        // the PP host before it is stored.
        if (info != null) {
            userInfo.setAvatar(UrlUtils.completeUrl(info.getAvatar(), HostConfig.getInstance().getPpHost()));
            userInfo.setNickname(info.getNickname());
            userInfo.setSex_type(info.getSex_type());
        }
    }

    /**
     * 创建一条文字消息
     */
    private ImMessageContent createTextMessage(String receiverUuid, String text) {
        ImMessageContent message = new ImMessageContent();
        message.setSender_uuid(UserAccountInfo.getInstance().getAccountId());
        message.setReceiver_uuid(receiverUuid);
        MsgContentBean msgContentBean = new MsgContentBean();
        msgContentBean.setPrivate_msg_type("normal_text");
        msgContentBean.setContent(text);
        message.setMsg_content(msgContentBean);
        // The id is StringUtils.encode applied to the current time in milliseconds as text.
        message.setMsg_id(StringUtils.encode(System.currentTimeMillis() + ""));
        // Seconds, the unit updateShowTime compares against 60.
        message.setCreate_time(DateUtils.getServerSeconds());

        message.setDirection(ImTypeConstants.DIRECTION_SEND);
        message.setSend_status(ImTypeConstants.SEND_LOADING);//默认发送中

        message.setMsg_type("private_msg");
        // Shares the userInfo object, which the failure path tests for null before saving.
        message.setAccount_info(userInfo);
        return message;
    }

    /**
     * 下拉加载消息
     */
    public void prependMessages(List<ImMessageContent> messages, boolean scrollToTop) {
        if (view != null) {
            if (messages != null && messages.size() > 0) {
                // Inserting at 0 keeps the batch in its own order ahead of what was already shown.
                this.messages.addAll(0, messages);
                // Only the new batch is rechecked, so the first message that was already shown
                // keeps its flag.
                updateShowTime(messages);
                view.onDataSetChanged();

                /**
                 * 最初加载 开始滚动到底部
                 */
                if (scrollToTop) {
                    view.scrollToBottom();
                }
            }

            /**
             * 最初加载时再拉取网络消息
             */
            if (scrollToTop) {
                // Runs on each first load, even when the local store returned nothing.
                loadRemoteMessages(accountUuid, "");
            }

        }
    }

    /**
     * 刷新消息
     */
    public void refreshMessages(List<ImMessageContent> messages, boolean scrollToTop, boolean scrollToBottom, boolean clear) {
        // A null or empty list changes nothing, not even clear.
        if (view != null && messages != null && messages.size() > 0) {
            if (clear) {
                this.messages.clear();
            }
            if (scrollToTop) {
                // removeAll relies on ImMessageContent equality, so a message already shown is
                // moved rather than listed twice.
                this.messages.removeAll(messages);
                this.messages.addAll(0, messages);
                updateShowTime(messages);
                // Example: 5 new messages give onItemRangeInserted(0, 4).
                view.onItemRangeInserted(0, messages.size() - 1);
            } else {
                // Same removal as above, but the batch goes to the end, so a message already shown
                // moves down to the bottom.
                this.messages.removeAll(messages);
                this.messages.addAll(messages);
                updateShowTime(messages);
                view.onDataSetChanged();
            }
            if (scrollToBottom) {
                view.scrollToBottom();
            }
        }
    }

    /**
     * 更新消息时间显示
     */
    public void updateShowTime(List<ImMessageContent> messages) {
        if (messages != null && !messages.isEmpty()) {
            // Example: create times 100, 130 and 200 give false for the second (30 seconds apart)
            // and true for the third (70); a negative gap also shows the time, and the first
            // item's flag is not touched here.
            for (int index = 0; index < messages.size(); index++) {
                int lastPosition = index - 1;
                if (lastPosition >= 0) {
                    ImMessageContent message = messages.get(index);
                    ImMessageContent lastMessage = messages.get(lastPosition);
                    long timeDif = message.getCreate_time() - lastMessage.getCreate_time();//一分钟内不重复显示时间
                    message.setShowTime(0 > timeDif || timeDif >= 60);
                }
            }
            // A lone message has nothing to compare with, so its time is always shown.
            if (messages.size() == 1) { //只有一条消息时显示时间
                messages.get(0).setShowTime(true);
            }
        }
    }


}
