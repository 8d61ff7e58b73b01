/*
 * A dialog pinned to the bottom of its window that shows the props in a six-column grid. The
 * adapter reads the dialog's own list; setProps refills that same list in place and notifies the
 * adapter. getActivity hands the room activity to callers, which the prop manager uses to show a
 * tapped prop.
 */
package com.veltavio.zenraren.live.helper.prop.view;

import android.app.Dialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.Window;

import com.veltavio.zenraren.common.bean.live.LivePropInfo;
import com.veltavio.zenraren.common.live4chat.LiveChatCallbacks;
import com.veltavio.zenraren.live.activity.BaseLiveActivity;

import java.util.ArrayList;
import java.util.List;

/** The panel at the bottom of a room with the user's props, six to a row. */
public class PropPanelView extends Dialog {

    private final BaseLiveActivity activity;
    /**
     * This is the list the adapter was built on; it is refilled in place and never reassigned.
     */
    private final List<LivePropInfo> items = new ArrayList<>();
    private final LivePropsAdapter adapter;
    private LiveChatCallbacks.ChatStateListener chatStateListener;

    public PropPanelView(BaseLiveActivity activity) {
        super(activity);
        this.activity = activity;
        RecyclerView recyclerView = new RecyclerView(activity);
        // With six columns, 14 props fill two full rows and two cells of a third row.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 6));
        adapter = new LivePropsAdapter(items);
        recyclerView.setAdapter(adapter);
        setContentView(recyclerView);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }
    }

    public BaseLiveActivity getActivity() {
        return activity;
    }

    public void setChatStateListener(LiveChatCallbacks.ChatStateListener listener) {
        this.chatStateListener = listener;
    }

    public void setProps(List<LivePropInfo> props) {
        items.clear();
        // A null list leaves the grid empty.
        if (props != null) {
            items.addAll(props);
        }
        adapter.notifyDataSetChanged();
    }
}
