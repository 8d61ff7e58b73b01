package com.veltavio.zenraren.live.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.veltavio.zenraren.common.event.live.EventMsgTaskRedPoint;
import com.veltavio.zenraren.common.live4chat.LiveChatCallbacks;
import com.veltavio.zenraren.live.fragment.LiveTaskListFragment;
import com.veltavio.zenraren.live.helper.LiveTaskHelper;
import com.veltavio.zenraren.live.model.LiveTaskDurationBean;
import com.veltavio.zenraren.live.model.LiveTaskItemBean;
import com.veltavio.zenraren.live.model.LiveTaskTabItemBean;

/**
 * The viewer's tasks in a room, in a panel over the room: the task list, the time watched today
 * (kept in the task cache) and the red dot of the awards waiting.
 */
public class LiveTaskDialogFragment extends DialogFragment implements LiveTaskHelper.TaskActionListener {

    static final String TASK_TAB = "1";

    private LiveChatCallbacks.ChatStateListener chatStateListener;
    private LiveTaskHelper.TaskRedPointCallback redPointCallback;
    private LiveTaskDurationBean watchDuration;
    private LiveTaskListFragment listFragment;
    private int containerId;

    public static LiveTaskDialogFragment newInstance() {
        return new LiveTaskDialogFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        if (savedInstanceState != null && savedInstanceState.containsKey("containerId")) {
            containerId = savedInstanceState.getInt("containerId");
        } else {
            containerId = View.generateViewId();
        }
        root.setId(containerId);
        return root;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("containerId", containerId);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listFragment = LiveTaskListFragment.newInstance(TASK_TAB);
        // the list's tab: its first row is the tab's header (without it that row showed as an empty task)
        LiveTaskTabItemBean tab = new LiveTaskTabItemBean();
        tab.setType(TASK_TAB);
        tab.setModule("task");
        listFragment.setTabInfo(tab, 0);
        listFragment.setAwardListener(this);  // an award taken tells the room's red dot whether another waits
        getChildFragmentManager().beginTransaction().replace(containerId, listFragment).commitAllowingStateLoss();
        if (watchDuration != null) {
            listFragment.updateDurationInfo(watchDuration);
        }
    }

    public void setChatStateListener(LiveChatCallbacks.ChatStateListener listener) {
        this.chatStateListener = listener;
    }

    public void setTaskRedPointCallback(LiveTaskHelper.TaskRedPointCallback callback) {
        this.redPointCallback = callback;
    }

    /** The time watched today, read from the task cache the first time. */
    public LiveTaskDurationBean getWatchDuration() {
        if (watchDuration == null) {
            watchDuration = new LiveTaskDurationBean();
            watchDuration.readCache();
        }
        return watchDuration;
    }

    public void updateWatchDuration(LiveTaskDurationBean duration) {
        watchDuration = duration;
        if (listFragment != null && listFragment.isAdded() && duration != null) {
            listFragment.updateDurationInfo(duration);
        }
    }

    /** A task has an award waiting: the red dot shows. */
    public void showRedPoint(EventMsgTaskRedPoint redPoint) {
        if (redPointCallback != null) {
            redPointCallback.onHasAward(redPoint != null);
        }
    }

    @Override
    public void onHasAward(boolean hasAward, int tabPosition) {
        if (redPointCallback != null) {
            redPointCallback.onHasAward(hasAward);
        }
    }

    @Override
    public void onTaskAwarded(LiveTaskItemBean itemBean, int tabPosition) {
    }

    /** Shows the panel even after the room saved its state. */
    public void showAllowingLoss(FragmentTransaction transaction, String tag) {
        if (isAdded()) {
            return;
        }
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }
}
