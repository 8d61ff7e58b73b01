/*
 * Shows the live room's chat messages in a bottom-stacked RecyclerView, with an icon that signals
 * new messages. addMessage appends to the list, trims it toward MAX_MESSAGE_COUNT, and then either
 * scrolls to the bottom or reveals the icon, depending on newMessageState. The scroll listener
 * updates newMessageState when the user drags or the list settles. The message list is static, so
 * all instances and getMsgList share it, and each new instance empties it. Name taps arrive
 * through CallNumberListener and open a user info dialog for anyone other than the current
 * account.
 */
package com.veltavio.peipeipro.live.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.evterix.lib.utils.StringUtils;

import com.veltavio.common.account.UserAccountInfo;
import com.veltavio.peipeipro.live.R;
import com.veltavio.peipeipro.live.R2;
import com.veltavio.peipeipro.live.adapter.LiveMsgTextBeanViewBinder;
import com.veltavio.peipeipro.live.call.CallNumberListener;
import com.veltavio.peipeipro.live.dialog.LiveUserInfoDialog;
import com.veltavio.peipeipro.live.im.bean.LiveMsgBase;
import com.veltavio.peipeipro.live.im.bean.LiveMsgTextBean;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.BaseMultiTypeAdapter;
import me.drakeet.multitype.ClassLinker;
import me.drakeet.multitype.ItemViewBinder;

public class LiveMsgView extends RelativeLayout implements CallNumberListener {
    /**
     * The list size addMessage trims back to, enforced only while newMessageState is hidden.
     */
    private static final int MAX_MESSAGE_COUNT = 300;
    private static final int NEW_MSG_STATE_HIDDEN = 0;
    private static final int NEW_MSG_STATE_VISIBLE = 1;

    @BindView(R2.id.recyclerViewMsg)
    RecyclerView mRecyclerViewMsg;
    @BindView(R2.id.ivNewMessage)
    ImageView mIvNewMessage;

    /**
     * Shared by every instance, and the adapter is built directly on it, so every change must be
     * followed by a notify call on the adapter.
     */
    private static List<LiveMsgBase> msgList = new ArrayList<>();

    private BaseMultiTypeAdapter adapter;
    private LinearLayoutManager layoutManager;
    private String roomId;
    private boolean starShow = false;
    /**
     * Starts at 0, the hidden state, which means the list follows new messages; the visible state
     * means the user has scrolled away from the bottom.
     */
    private int newMessageState;

    public LiveMsgView(Context context) {
        super(context);
        initView(context);
    }

    public LiveMsgView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LiveMsgView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.live_room_msg_view, this, true);
        ButterKnife.bind(this);

        layoutManager = new LinearLayoutManager(getContext());
        // Stacking from the end keeps a short list anchored to the bottom of the view.
        layoutManager.setStackFromEnd(true);
        mRecyclerViewMsg.setHasFixedSize(true);
        mRecyclerViewMsg.setLayoutManager(layoutManager);
        mRecyclerViewMsg.setItemAnimator(null);
        setOverScrollMode(OVER_SCROLL_NEVER);

        // The list is static, so messages left by a previous instance are dropped here.
        if(!msgList.isEmpty()){
            msgList.clear();
        }
        adapter = new BaseMultiTypeAdapter(msgList);
        adapter.getTypeBuilder(LiveMsgBase.class)
                .to(new LiveMsgTextBeanViewBinder(this))
                .withClassLinker(new ClassLinker<LiveMsgBase>() {
                    @Override
                    @NonNull
                    public Class<? extends ItemViewBinder<LiveMsgBase, ?>> index(int i, @NonNull LiveMsgBase baseNote) {
                        // Every type, including an empty one, maps to the text binder.
                        String type = baseNote.getType();
                        if (StringUtils.isEmpty(type)) {
                            type = "1";
                        }
                        switch (type) {
                            case "1":
                            default:
                                return LiveMsgTextBeanViewBinder.class;
                        }

                    }
                });
        mRecyclerViewMsg.setAdapter(adapter);
        mRecyclerViewMsg.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only drags by the user update the state here. Scrolls set in code do not run in
                // the dragging state.
                if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (isAtBottom()) {
                        newMessageState = NEW_MSG_STATE_HIDDEN;
                        mIvNewMessage.setVisibility(INVISIBLE);
                    } else {
                        newMessageState = NEW_MSG_STATE_VISIBLE;
                    }
                }

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (isAtBottom()) {
                        newMessageState = NEW_MSG_STATE_HIDDEN;
                        mIvNewMessage.setVisibility(INVISIBLE);
                    } else {
                        newMessageState = NEW_MSG_STATE_VISIBLE;
                    }
                }
            }
        });
    }

    public void setRoomInfo(String roomId, boolean starShow) {
        this.roomId = roomId;
        this.starShow = starShow;
    }

    /**
     * 添加消息
     *
     * @param msg 消息
     */
    public void addMessage(LiveMsgBase msg) {
        msgList.add(msg);
        trimMessages(msgList);
        adapter.notifyDataSetChanged();
        // Auto-scroll happens only while the list is idle. Example: after an add there are 50
        // items; with the last visible position at 47, 47 + 2 >= 49 holds, so the list follows
        // even when the state is visible.
        if (mRecyclerViewMsg.getScrollState() == RecyclerView.SCROLL_STATE_IDLE
                && (newMessageState == NEW_MSG_STATE_HIDDEN || layoutManager.findLastVisibleItemPosition() + 2 >= adapter.getItemCount() - 1)) {
            mIvNewMessage.setVisibility(INVISIBLE);
            scrollToBottom();
            newMessageState = NEW_MSG_STATE_HIDDEN;
        } else if(newMessageState == NEW_MSG_STATE_VISIBLE) {
            mIvNewMessage.setVisibility(VISIBLE);
        }
    }


    /**
     * An empty body, so the update callback has no effect.
     */
    public void onTextBeanUpdated(LiveMsgTextBean item, long msgId) {

    }

    /**
     * 裁剪多余的消息
     *
     * @param msgList 消息列表
     */
    protected void trimMessages(List<LiveMsgBase> msgList) {
        // Trimming is skipped while the user reads older messages, so the list can grow past 300
        // until the state returns to hidden. Example: at size 301, removeCount is 1 and the oldest
        // message is removed; at exactly 300, removeCount is 0.
        if (msgList != null && msgList.size() >= MAX_MESSAGE_COUNT && newMessageState == NEW_MSG_STATE_HIDDEN) {
            int removeCount = msgList.size() - MAX_MESSAGE_COUNT;
            for (int i = 0; i < removeCount; i++) {
                msgList.remove(0);
            }
        }
    }


    private boolean isAtBottom() {
        // Example: with 20 items, a last visible position of 18 or 19 counts as the bottom. An
        // empty list also counts, because -1 >= -2.
        return layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 2;
    }

    public void scrollToBottom() {
        mRecyclerViewMsg.scrollToPosition(adapter.getItemCount() - 1);
    }

    @OnClick(R2.id.ivNewMessage)
    public void onViewClicked() {
        scrollToBottom();
        // newMessageState is left unchanged here.
        mIvNewMessage.setVisibility(INVISIBLE);
    }

    public static List<LiveMsgBase> getMsgList() {
        return msgList;
    }


    @Override
    public void onCallNumber(String userId) {
        // Ignores an empty id and the current account's own id.
        if (!StringUtils.isEmpty(userId) && !UserAccountInfo.getInstance().getAccountId().equals(userId)) {
            LiveUserInfoDialog.create(getContext(), roomId, userId, starShow);
        }
    }

    public void clearMessages(){
        if(!msgList.isEmpty()){
            msgList.clear();
        }
        adapter.notifyDataSetChanged();
    }

}
