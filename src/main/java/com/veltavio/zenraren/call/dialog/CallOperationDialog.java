/*
 * Shows a bottom gift panel for a call or voice room, driven by a LiveChatCallbacks helper that
 * supplies the gift list and bean balance and sends gifts. onCreate lays the window out full-width
 * at the bottom, hooks this dialog to the helper as gift-list and balance listener, and fills the
 * four-column grid from what the helper already holds. Each show and hide is reported to the
 * helper, and a tapped gift goes back to it to be sent. destroy detaches the dialog so later
 * helper callbacks stop reaching it.
 */
package com.veltavio.zenraren.call.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.veltavio.zenraren.call.R;
import com.veltavio.zenraren.common.bean.live.LiveGiftInfo;
import com.veltavio.zenraren.common.live4chat.LiveChatCallbacks;
import com.veltavio.zenraren.common.live4chat.adapter.LiveGiftListAdapterV2;
import com.veltavio.zenraren.common.live4chat.callback.LiveGiftActionListener;
import com.veltavio.zenraren.common.router.AppRouter;

import java.util.ArrayList;
import java.util.List;

/**
 * Gift panel of a call (type 1) or voice room (type 2): the gifts in a grid, the sender's beans,
 * and a tap on a gift sends it to the host through the room's gift bar.
 */
public class CallOperationDialog extends Dialog implements LiveGiftActionListener, LiveChatCallbacks.GiftListListener,
        LiveChatCallbacks.BalanceListener, View.OnClickListener {
    /**
     * Used only when no helper was set before onCreate, to build the dialog's own helper.
     */
    private final String targetUuid;
    private final int type;
    private final List<LiveGiftInfo> gifts = new ArrayList<>();
    private LiveChatCallbacks chatBarHelper;
    private LiveChatCallbacks.ChatEventCallback operationListener;
    private LiveGiftListAdapterV2 adapter;
    private TextView balanceText;

    private CallOperationDialog(Context context, String targetUuid, int type) {
        super(context, R.style.Gift_Dialog);
        this.targetUuid = targetUuid;
        this.type = type;
    }

    public static CallOperationDialog newInstance(Context context, String targetUuid, int type) {
        return new CallOperationDialog(context, targetUuid, type);
    }

    /**
     * Takes effect only if called before the first show; onCreate builds a helper of its own from
     * targetUuid and type when this is still null.
     */
    public void setChatBarHelper(LiveChatCallbacks chatBarHelper) {
        this.chatBarHelper = chatBarHelper;
    }

    public void setOperationListener(LiveChatCallbacks.ChatEventCallback operationListener) {
        this.operationListener = operationListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_call_operation);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
        if (chatBarHelper == null) {
            chatBarHelper = new LiveChatCallbacks(getContext(), targetUuid, type);
        }
        chatBarHelper.setGiftListListener(this);
        chatBarHelper.setBalanceListener(this);
        balanceText = (TextView) findViewById(R.id.tvCallGiftBalance);
        balanceText.setOnClickListener(this);
        RecyclerView grid = (RecyclerView) findViewById(R.id.recyclerCallGifts);
        grid.setLayoutManager(new GridLayoutManager(getContext(), 4));
        // The adapter holds the same gifts list, so onGiftList refills it in place and only needs
        // a notify, never a new adapter.
        adapter = new LiveGiftListAdapterV2(getContext(), gifts);
        adapter.setListener(this);
        grid.setAdapter(adapter);
        // Shows what the helper already holds right away, instead of waiting for its next listener
        // callback.
        onGiftList(chatBarHelper.getGiftList());
        onBalanceChanged(chatBarHelper.getBalance());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Every show marks the panel open on the helper and asks it for a fresh balance.
        chatBarHelper.onGiftPanelShown(true);
        chatBarHelper.refreshBalance();
    }

    @Override
    protected void onStop() {
        super.onStop();
        chatBarHelper.onGiftPanelShown(false);
    }

    @Override
    public void onGiftList(List<LiveGiftInfo> list) {
        // A null list leaves the grid empty rather than keeping the old gifts.
        gifts.clear();
        if (list != null) {
            gifts.addAll(list);
        }
        // Adapter and label are null until onCreate, so a call that arrives earlier only updates
        // the gifts list.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBalanceChanged(long balance) {
        // For a balance of 120 the label reads "趣豆 120  充值 >"; before onCreate the call does
        // nothing.
        if (balanceText != null) {
            balanceText.setText("趣豆 " + balance + "  充值 >");
        }
    }

    @Override
    public void onTqBeanChanged(long balance) {
    }

    @Override
    public void onGiftAction(LiveGiftInfo gift, LiveChatCallbacks.ChatEventCallback callback) {
        // The adapter's own callback wins; with none, the listener set through
        // setOperationListener is passed on, and that may also be null.
        chatBarHelper.sendGift(gift, callback != null ? callback : operationListener);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvCallGiftBalance) {
            // Tapping the balance label opens the bean page.
            AppRouter.openTqBeanPage();
        }
    }

    /** The screen is going: the panel lets go of the gift bar. */
    public void destroy() {
        // The helper can outlive this dialog, so its listeners are cleared first; dismiss runs
        // only when the panel is showing.
        if (chatBarHelper != null) {
            chatBarHelper.setGiftListListener(null);
            chatBarHelper.setBalanceListener(null);
        }
        if (isShowing()) {
            dismiss();
        }
    }
}
