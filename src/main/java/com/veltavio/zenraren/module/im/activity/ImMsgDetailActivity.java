/*
 * Runs a private chat page: it reads the other side's account id, nickname and avatar from the
 * intent, hands them to ChatMessagePresenter, and lists the presenter's message list in a
 * RecyclerView through three binders. The presenter loads the stored messages and sends text, and
 * calls back addMessage, onDataSetChanged, onItemRangeInserted and scrollToBottom to redraw the
 * list it owns. The page listens to the IM client from initPresenter until onDestroy, and between
 * onResume and onPause the account is the client's current talk.
 */
package com.veltavio.zenraren.module.im.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.veltavio.base.mvp.activity.BaseActivity;
import com.veltavio.imbase.QimClient;
import com.veltavio.imbase.annotation.MessageTypes;
import com.veltavio.imbase.db.TalkListRepository;
import com.veltavio.imbase.db.entity.ImMessageContent;
import com.veltavio.imbase.db.entity.ImTypeConstants;
import com.veltavio.imbase.db.entity.ImUserInfo;
import com.veltavio.imbase.socket.Response;
import com.veltavio.imbase.socket2.MessageListener;
import com.veltavio.zenraren.R;
import com.veltavio.zenraren.module.im.adapter.ImMsgDetailTextLeftItemViewBinder;
import com.veltavio.zenraren.module.im.adapter.ImMsgDetailTextRightItemViewBinder;
import com.veltavio.zenraren.module.im.adapter.ImMsgDetailTipsViewBinder;
import com.veltavio.zenraren.module.im.presenter.ChatMessagePresenter;
import com.veltavio.zenraren.module.im.view.MessageView;

import java.util.Collections;

import me.drakeet.multitype.Linker;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 私聊会话详情 (/imbase/ImMsgDetail, extras accountId, nickname, avatar): the stored history, then
 * the server's; sending text; the other side's new messages while open. The conversation is the
 * IM client's current talk while the page is open, so its messages raise no unread count.
 */
@Route(path = "/imbase/ImMsgDetail")
public class ImMsgDetailActivity extends BaseActivity implements MessageView, MessageListener {

    private String accountId;
    private ChatMessagePresenter presenter;
    private MultiTypeAdapter adapter;
    private RecyclerView rvMessages;
    private EditText etContent;

    @Override
    protected int getLayoutResId() {
        return R.layout.im_msg_detail_activity;
    }

    @Override
    protected void initPresenter(@Nullable Bundle savedInstanceState) {
        // The account id drives every presenter call and the socket filter; a missing extra leaves
        // it null.
        accountId = getIntent().getStringExtra("accountId");
        String nickname = getIntent().getStringExtra("nickname");
        initToolbarData(nickname, false);

        presenter = new ChatMessagePresenter(this, accountId);
        // The other side's name and avatar come only from the intent, so the bubbles can show them
        // before any server data.
        ImUserInfo userInfo = new ImUserInfo();
        userInfo.setNickname(nickname);
        userInfo.setAvatar(getIntent().getStringExtra("avatar"));
        presenter.updateUserInfo(userInfo);

        // The adapter wraps the presenter's own list, so the presenter's changes appear only after
        // one of the notify callbacks below.
        adapter = new MultiTypeAdapter(presenter.getMessages());
        adapter.register(ImMessageContent.class).to(new ImMsgDetailTextLeftItemViewBinder(presenter),
                new ImMsgDetailTextRightItemViewBinder(presenter), new ImMsgDetailTipsViewBinder())
                .withLinker(new Linker<ImMessageContent>() {
                    @Override
                    public int index(int position, @NonNull ImMessageContent message) {
                        // Index 2 (tips) goes to any message whose private type starts with tip_,
                        // whatever its direction; otherwise 1 (right) for sent messages and 0
                        // (left) for all others, including a null direction.
                        String type = message.getMsg_content() == null ? null : message.getMsg_content().getPrivate_msg_type();
                        if (type != null && type.startsWith("tip_")) {
                            return 2;
                        }
                        return ImTypeConstants.DIRECTION_SEND.equals(message.getDirection()) ? 1 : 0;
                    }
                });
        rvMessages = (RecyclerView) findViewById(R.id.rvMessages);
        rvMessages.setLayoutManager(new LinearLayoutManager(this));
        rvMessages.setAdapter(adapter);
        etContent = (EditText) findViewById(R.id.etContent);
        findViewById(R.id.tvSend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input trims to empty and is not sent; the box is cleared only
                // after a send.
                String text = etContent.getText().toString().trim();
                if (!TextUtils.isEmpty(text)) {
                    presenter.sendTextMessage(accountId, text);
                    etContent.setText("");
                }
            }
        });

        // Registered before the first load so socket messages during loading still reach
        // onSocketReady; removed in onDestroy.
        QimClient.addMessageListener(this);
        presenter.loadLocalMessages(accountId, "");
        presenter.markAsRead(accountId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // the conversation on screen (again: it stopped being the current talk when it went off screen)
        QimClient.setTalkUuid(accountId);
        // Cleared on every return to the page, not only on creation, since messages that arrive
        // while it is paused count as unread.
        TalkListRepository.clearUnread(accountId);
        // The notification helper is reached only once the client is initialised; it is cancelled
        // by the private message type, not by account.
        if (QimClient.isInited()) {
            QimClient.getNotificationHelper().cancelNotification(MessageTypes.PRIVATE_MSG);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        QimClient.setTalkUuid(null); // off screen (left by 返回 or the back key too): its messages are unread again
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        QimClient.removeMessageListener(this);
        presenter.detachView();
    }

    /**
     * A message of this conversation that arrived over the socket.
     */
    @Override
    public void onSocketReady(Response response) {
        if (response.getData() instanceof ImMessageContent) {
            ImMessageContent message = (ImMessageContent) response.getData();
            // Only private or anonymous private messages whose sender is this account are taken;
            // every other message is ignored here.
            if (TextUtils.equals(accountId, message.getSender_uuid())
                    && (MessageTypes.PRIVATE_MSG.equals(response.getEventName())
                    || MessageTypes.ANONYMITY_PRIVATE_MSG.equals(response.getEventName()))) {
                presenter.refreshMessages(Collections.singletonList(message), false, true, false);
                // Marked read right away, so a message that arrives while the page is open does
                // not stay unread.
                presenter.markAsRead(accountId);
            }
        }
    }

    @Override
    public void addMessage(ImMessageContent message) {
        presenter.getMessages().add(message);
        // Recomputes show times for the new message and the one before it only: with 5 messages
        // the sublist is positions 3 and 4, and with one message it is that one alone.
        presenter.updateShowTime(presenter.getMessages().subList(Math.max(0, presenter.getMessages().size() - 2), presenter.getMessages().size()));
        adapter.notifyDataSetChanged();
        scrollToBottom();
    }

    @Override
    public void onDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemRangeInserted(int positionStart, int lastPosition) {
        // Turns an inclusive last position into a count: start 3 and last 7 notify 5 items.
        adapter.notifyItemRangeInserted(positionStart, lastPosition - positionStart + 1);
    }

    @Override
    public void scrollToBottom() {
        // An empty list is skipped, since the target position would be -1.
        if (adapter.getItemCount() > 0) {
            rvMessages.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    /**
     * The page shows the newest page only; there is no pull for older messages to switch off.
     */
    @Override
    public void setNoMoreData(boolean noMoreData) {
    }
}
