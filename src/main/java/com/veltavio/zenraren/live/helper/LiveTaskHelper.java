package com.veltavio.zenraren.live.helper;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.GsonCallBack;
import cn.evterix.lib.okhttp.model.IResponseInfo;

import com.veltavio.zenraren.common.api.ApiUrls4;
import com.veltavio.zenraren.common.helper.AccountHelper;
import com.veltavio.zenraren.common.utils.LoginUtils;
import com.veltavio.zenraren.live.model.LiveTaskItemBean;

import java.util.List;

/**
 * The viewer's live tasks: whether an award is waiting (the red dot of the task button), and
 * which task behaviours the client itself can complete.
 */
public class LiveTaskHelper {

    /** Told whether any task has an award waiting. */
    public interface TaskRedPointCallback {
        void onHasAward(boolean status);

        /** The longest watch time in minutes that a watching task counts, or -1 when none does. */
        void onTimeUpdate(long maxWatchMinutes);
    }

    /** The task list tells its host about awards waiting and taken. */
    public interface TaskActionListener {
        void onHasAward(boolean hasAward, int tabPosition);

        void onTaskAwarded(LiveTaskItemBean itemBean, int tabPosition);
    }

    /** Task status of a finished task whose award was not taken. */
    static final String STATUS_AWARD_WAITING = "2";

    private TaskRedPointCallback callback;

    /** The client completes only sharing and watching tasks. */
    public static boolean isSupportedBehavior(String behavior) {
        return TextUtils.equals("share", behavior) || TextUtils.equals("watch", behavior);
    }

    /** True when some task of the list has its award waiting. */
    public static boolean hasAward(List<LiveTaskItemBean> tasks) {
        if (tasks == null) {
            return false;
        }
        for (LiveTaskItemBean task : tasks) {
            if (task != null && STATUS_AWARD_WAITING.equals(task.getStatus())) {
                return true;
            }
        }
        return false;
    }

    /** The largest goal of the watching tasks, or -1 when the list has none. */
    public static long maxWatchMinutes(List<LiveTaskItemBean> tasks) {
        long max = -1;
        if (tasks != null) {
            for (LiveTaskItemBean task : tasks) {
                if (task != null && "watch".equals(task.getBehavior()) && task.getComplete() > max) {
                    max = task.getComplete();
                }
            }
        }
        return max;
    }

    public void setCallback(TaskRedPointCallback callback) {
        this.callback = callback;
    }

    /** Loads the task list and tells the callback whether an award waits. */
    public void refresh() {
        if (!LoginUtils.isLogin()) {
            return;
        }
        OkHttpUtils.get(ApiUrls4.LIVE_TASK_LIST_URL)
                .params("ticket_id", AccountHelper.getInstance().getTicketId())
                .execute(new GsonCallBack<List<LiveTaskItemBean>>() {
                    @Override
                    public void onSuccess(boolean isCache, @Nullable List<LiveTaskItemBean> response, @NonNull IResponseInfo responseInfo) {
                        if (callback != null) {
                            callback.onHasAward(hasAward(response));
                            callback.onTimeUpdate(maxWatchMinutes(response));
                        }
                    }

                    @Override
                    public void onFailure(boolean isCache, @NonNull IResponseInfo responseInfo) {
                    }
                });
    }
}
