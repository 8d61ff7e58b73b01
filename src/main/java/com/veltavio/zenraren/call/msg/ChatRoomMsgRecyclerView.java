/*
 * Chat message list that keeps its messages in one static list shared by every instance, stacks
 * them from the bottom until they outgrow the screen, and shows a new-message button when entries
 * arrive while the user is scrolled up. setMessages and addMessage change the list and then call
 * scheduleRefresh, which trims the list and posts a single reused task on the handler, at most one
 * immediate post per 100ms. That task redraws the list and then either scrolls to the end or
 * reveals the button, depending on unreadState, which the scroll callbacks keep at 0 near the
 * bottom and 1 elsewhere. Event bus registration follows window attachment, and detaching releases
 * the shared list unless needBackground is set.
 */
package com.veltavio.zenraren.call.msg;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.SizeUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.zenraren.call.R;
import com.veltavio.zenraren.common.event.call.EventNotifyChatMsg;
import com.veltavio.zenraren.common.event.live.EventMsgBase;
import com.veltavio.zenraren.common.event.live.EventMsgIntoRoom;
import com.veltavio.zenraren.common.live4chat.LiveMsgListAdapter;
import com.veltavio.zenraren.common.utils.EventBusUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

@Instrumented
public class ChatRoomMsgRecyclerView extends RecyclerView implements View.OnClickListener {
    private ImageView newMessageButton;
    /**
     * When true, detaching keeps the shared list and any pending refreshes.
     */
    public boolean needBackground;

    private LiveMsgListAdapter msgAdapter;
    private LinearLayoutManager layoutManager;
    private boolean suppressUnread;
    private boolean keepAtBottom;
    /**
     * 0 means at or near the bottom and 1 means scrolled away; it decides whether new messages
     * scroll into view or show the button.
     */
    private int unreadState;
    /**
     * 上一次刷新的时间
     */
    private long lastRefreshTime;
    /**
     * 刷新任务
     */
    private Runnable refreshTask;

    private Handler handler;

    /**
     * Static, so all instances and getMsgList see the same list; each inflate clears it in
     * setupAdapter.
     */
    private static List<EventMsgBase> msgList;

    public ChatRoomMsgRecyclerView(Context context) {
        this(context, null);
    }

    public ChatRoomMsgRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatRoomMsgRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        setupRecyclerView();
        setupAdapter();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBusUtils.getInstance().register(this);
    }

    public void setNeedBackground(boolean needBackground){
        this.needBackground = needBackground;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusUtils.getInstance().unregister(this);

        // Without needBackground, detaching cancels queued refreshes and drops the shared list;
        // insertMessage and setMessages create a new one later.
        if (!needBackground)
        releaseResources();
    }

    public void onEventMainThread(EventNotifyChatMsg event) {
        // Redraws the list without touching the scroll position or unread state.
        msgAdapter.notifyDataSetChanged();
    }

    private void setupRecyclerView() {
        // Bound to the looper of the thread running onFinishInflate; every refresh task is posted
        // here.
        handler = new Handler();
        layoutManager = new LinearLayoutManager(getContext());
        // Starts bottom-stacked so a few messages sit at the bottom; the refresh task turns this
        // off once the content fills the screen.
        layoutManager.setStackFromEnd(true);

        setHasFixedSize(true);
        addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext()).colorResId(R.color.transparent).size(SizeUtils.dp2px(3)).build());
        setLayoutManager(layoutManager);
        setItemAnimator(null);
        
        // 关闭超过边界之后的回弹
        setOverScrollMode(OVER_SCROLL_NEVER);
        // 根据是否滚动到底部更新未读状态和新消息按钮
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only user drags update unread state here, so programmatic scrolls such as
                // scrollToBottom leave it unchanged; the idle callback below covers settling.
                if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (isAtBottom()) {
                        unreadState = 0;
                        // newMessageButton is used without a null check, so setNewMessage must be
                        // called before any scroll or refresh.
                        newMessageButton.setVisibility(View.INVISIBLE);
                    } else {
                        unreadState = 1;
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == SCROLL_STATE_IDLE) {
                    if (isAtBottom()) {
                        unreadState = 0;
                        newMessageButton.setVisibility(View.INVISIBLE);
                    } else {
                        unreadState = 1;
                    }
                }
            }
        });
    }

    private void setupAdapter() {
        // Reuses the static list if one exists and clears what it held, so every inflate starts
        // empty.
        if (msgList != null){
            msgList.clear();
        }else{
            msgList = new ArrayList<>();
        }
        msgAdapter = new LiveMsgListAdapter(getContext());
        msgAdapter.setMessages(msgList);
        setAdapter(msgAdapter);
    }

    private void releaseResources() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        if (msgList != null){
            msgList.clear();
            msgList = null;
        }
    }

    public void setNewMessage(ImageView newMessageButton) {
        this.newMessageButton = newMessageButton;
        this.newMessageButton.setOnClickListener(this);
    }
    
    public void setMessages(List<EventMsgBase> messages) {
        // If the list was released on detach, a new one is created and handed to the adapter
        // again.
        if (msgList != null){
            msgList.clear();
        }else{
            msgList = new ArrayList<>();
            msgAdapter.setMessages(msgList);
        }
        msgList.addAll(messages);
        // The refresh may be delayed, while scrollToBottom runs now against the adapter's current
        // count.
        scheduleRefresh();
        scrollToBottom();
    }

    protected void trimMessages(List<EventMsgBase> messages) {
        // Trims only at the bottom so readers who scrolled up keep their place; for example, 305
        // messages with unreadState 0 drops the 5 oldest, leaving 300.
        if (messages != null && messages.size() >= 300 && unreadState == 0) {
            int excess = messages.size() - 300;
            for (int i = 0; i < excess; i++) {
                messages.remove(0);
            }
        }
    }

    public void addMessage(EventMsgBase message) {
        // Refreshes only when the message was stored; a join message dropped by the throttle
        // returns false.
        if (insertMessage(message)) {
            scheduleRefresh();
        }
    }

    private long lastIntoRoomTime;
    int insertIndex = 0; // 用于表示最新消息插入位置
    int replaceIndex = 0; // 用于表示进入房间消息替换位置

    /**
     * 插入消息
     *
     * @param message 消息体
     */
    private boolean insertMessage(EventMsgBase message) {
        if (msgList == null){
            msgList = new ArrayList<>();
            msgAdapter.setMessages(msgList);
        }

        if (message instanceof EventMsgIntoRoom) {
            long nowTime = System.currentTimeMillis();
            // keepAtBottom keeps the current last item at the end by inserting just before it, so
            // the previous item to compare sits at size minus 2.
            if (keepAtBottom) {// 保持底部插入
                insertIndex = msgList.size() - 1;
                if (insertIndex < 0) {
                    insertIndex = 0;
                }
                replaceIndex = msgList.size() - 2;
            } else {
                insertIndex = msgList.size();
                replaceIndex = msgList.size() - 1;
            }
            // Example with keepAtBottom off and 5 items: insertIndex is 5 and replaceIndex is 4;
            // if item 4 is a join message from 250ms ago it is overwritten, at 80ms the new one is
            // dropped, and at 400ms both are kept.
            if (msgList.size() != 0 && replaceIndex >= 0 && msgList.get(replaceIndex) instanceof EventMsgIntoRoom) {
                // 连续的进入房间消息: 100ms内丢弃, 300ms内以最新加入者替换上一条
                if (lastIntoRoomTime + 100L > nowTime) {
                    return false;
                } else if (lastIntoRoomTime + 300L >= nowTime) {
                    msgList.set(replaceIndex, message);
                } else {
                    msgList.add(insertIndex, message);
                }
            } else {
                msgList.add(insertIndex, message);
            }
            // Updated on both replace and add, so joins arriving every 200ms keep overwriting the
            // same row.
            lastIntoRoomTime = nowTime;
        } else {
            if (keepAtBottom){
                insertIndex = msgList.size() - 1;
                if (insertIndex < 0) {
                    insertIndex = 0;
                }
                msgList.add(insertIndex, message);
            }else{
                msgList.add(message);
            }
        }
        return true;
    }

    protected boolean isAtTop() {
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        boolean isAtTop = false;
        // With item 0 visible, the list counts as at the top only when that item has no holder or
        // its view sits more than 20px below the top edge.
        if (firstVisibleItem == 0) {
            RecyclerView.ViewHolder viewHolder = findViewHolderForLayoutPosition(0);
            if (viewHolder == null || (viewHolder.itemView != null && viewHolder.itemView.getTop() > 20)) {
                isAtTop = true;
            }
        } else if (firstVisibleItem == RecyclerView.NO_POSITION) {
            // 当items为空的时候认为top是可见的
            isAtTop = true;
        }
        return isAtTop;
    }

    private void scheduleRefresh() {
        trimMessages(msgList);
        // Created once and reused, so removeCallbacks can find the pending post.
        if (refreshTask == null) {
            refreshTask = new Runnable() {
                @Override
                public void run() {
                    msgAdapter.notifyDataSetChanged();
                    
                    // 内容超出一屏后不再从底部堆叠
                    if (layoutManager.getStackFromEnd() && !isAtTop()){
                        // Once the content no longer fits at the top, bottom stacking is switched
                        // off; nothing here switches it back on.
                        setLayoutFrozen(true);
                        layoutManager.setStackFromEnd(false);
                        setLayoutFrozen(false);
                    }

                    // At rest, the list scrolls to the end if the user was at the bottom or the
                    // last visible index is within two of the final one; for example, with 50
                    // items and last visible 46, 48 >= 49 fails, so with unreadState 1 the button
                    // shows.
                    if (getScrollState() == RecyclerView.SCROLL_STATE_IDLE
                            && (unreadState == 0 || layoutManager.findLastVisibleItemPosition() + 2 >= msgAdapter.getItemCount() - 1)) {
                        newMessageButton.setVisibility(View.INVISIBLE);
                        scrollToBottom();
                        unreadState = 0;
                    } else if (unreadState == 1 && !suppressUnread) {
                        newMessageButton.setVisibility(View.VISIBLE);
                    }
                }
            };
        }
        long current = System.currentTimeMillis();
        // After a quiet gap the task posts at once; calls within 100ms replace the pending post
        // with one delayed 100ms, so calls at 0, 30 and 60ms give refreshes at 0 and about 160ms.
        if (current - 100L > lastRefreshTime) {
            handler.post(refreshTask);
            lastRefreshTime = current;
        } else {
            handler.removeCallbacks(refreshTask);
            handler.postDelayed(refreshTask, 100L);
        }
    }

    private boolean isAtBottom() {
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        // The last or second-to-last item counts as the bottom; with 10 items, last visible 8 or 9
        // qualifies.
        return lastVisibleItem >= msgAdapter.getItemCount() - 2;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        if (view.getId() == R.id.ivNewMessage) {
            scrollToBottom();
            newMessageButton.setVisibility(View.INVISIBLE);
        }
    }

    public void scrollToBottom() {
        scrollToPosition(msgAdapter.getItemCount() - 1);
    }

    public void setOnRemindingClickListener(LiveMsgListAdapter.GuideActionListener listener) {
        if (msgAdapter != null) {
            msgAdapter.setGuideListener(listener);
        }
    }

    public void setOnItemClickListener(LiveMsgListAdapter.MsgActionListener listener) {
        if (msgAdapter != null) {
            msgAdapter.setActionListener(listener);
        }
    }

    public static List<EventMsgBase> getMsgList(){
        // Returns the shared list itself, which is null after a release until a new one is
        // created.
        return msgList;
    }
}
