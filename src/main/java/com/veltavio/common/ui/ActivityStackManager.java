/*
 * Tracks the app's activities and foreground state through one process-wide instance registered as
 * Application lifecycle callbacks. onActivityCreated and onActivityDestroyed maintain a list of
 * live BaseActivity instances, which the finish methods walk. The started/stopped callbacks keep a
 * count; its 0-to-1 and 1-to-0 edges mark entering and leaving the foreground and resume or pause
 * the shared VideoPlayerManager. register must be called once, before activities are created, or
 * earlier activities never enter the list.
 */
package com.veltavio.common.ui;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import cn.evterix.lib.utils.Logger2;

import com.galrivex.videoplayer.VideoPlayerManager;
import com.veltavio.base.mvp.activity.BaseActivity;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * ActivityStack管理器
 */

public class ActivityStackManager implements Application.ActivityLifecycleCallbacks {

    /**
     * Holds live BaseActivity instances in creation order; other Activity types are never added.
     */
    private ArrayList<BaseActivity> activityStack = null;
    private boolean foreground;

    /**
     * The holder class defers construction until the first getInstance call, and JVM class
     * initialization ensures it happens once.
     */
    private static class SingletonHolder {
        private static final ActivityStackManager instance = new ActivityStackManager();
    }

    private ActivityStackManager() {
        activityStack = new ArrayList<>();
    }

    /**
     * This is one flag for the whole app, not one per activity. Any resume sets it and any pause
     * clears it, so it reflects whichever callback ran last.
     */
    private boolean resumed = false;
    private boolean registered = false;

    /**
     * Counts activities between onStart and onStop. Going from A to B, B starts (count 2) before A
     * stops (back to 1), so in-app navigation never reaches 0.
     */
    private int startedCount = 0;

    public void register(Application application) {
        // A second call throws, so the callbacks are never registered twice and the count is never
        // doubled.
        if (registered) {
            throw new RuntimeException("重复绑定，一个APP只推荐绑定一个堆栈管理器");
        }

        registered = true;
        application.registerActivityLifecycleCallbacks(this);
    }

    /**
     * 结束全部 Activity
     */
    public void finishAll() {
        Iterator<BaseActivity> iterator = activityStack.iterator();
        while (iterator.hasNext()) {
            BaseActivity activity = iterator.next();
            // The activity is removed through the iterator to avoid a
            // ConcurrentModificationException. When its onActivityDestroyed later runs,
            // popActivity finds it already gone.
            iterator.remove();
            activity.finish();
        }
    }

    /**
     * 结束指定的 Activity
     */
    public void finishActivities(Class... activities) {
        Iterator<BaseActivity> iterator = activityStack.iterator();
        while (iterator.hasNext()) {
            BaseActivity activityRef = iterator.next();
            for (Class activity : activities) {
                // This compares the exact runtime class by identity, so subclasses of a listed
                // class are not finished; break stops checking once a class matches.
                if (activity == activityRef.getClass()) {
                    iterator.remove();
                    activityRef.finish();
                    break;
                }
            }
        }
    }

    /**
     * 结束非指定的 Activity
     */
    public void finishActivitiesExcept(Class... activities) {
        Iterator<BaseActivity> iterator = activityStack.iterator();
        while (iterator.hasNext()) {
            BaseActivity activityRef = iterator.next();
            boolean excepted = false;
            for (Class activity : activities) {
                // Uses the same exact-class test: listed classes are kept, and every other tracked
                // activity is removed and finished.
                if (activity == activityRef.getClass()) {
                    excepted = true;
                    break;
                }
            }
            if (!excepted) {
                iterator.remove();
                activityRef.finish();
            }
        }
    }

    /**
     * Activity是否处于resumed状态
     *
     * @see Activity#onResume()
     * @see Activity#onPause()
     */
    public boolean isResumed() {
        return resumed;
    }

    /**
     * 标识Activity开始resume
     */
    public void setResumed() {
        this.resumed = true;
    }

    /**
     * 标识Activity结束resume, 开始pause
     */
    public void clearResumed() {
        this.resumed = false;
    }

    /**
     * 将Activity添加到堆栈
     */
    public void pushActivity(BaseActivity activity) {
        activityStack.add(activity);
    }

    /**
     * 将Activity移除堆栈
     */
    public void popActivity(BaseActivity activity) {
        // Removing an activity that is not in the list leaves the list unchanged.
        if (activityStack.size() != 0) {
            activityStack.remove(activity);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (activity instanceof BaseActivity) {
            pushActivity((BaseActivity) activity);
        }
        Logger2.logWithTag("ActivityLife---", activity.getClass().getSimpleName().toString());

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The 0-to-1 edge means the first activity has become visible, so this marks the app as
        // foreground and resumes the video player.
        if (startedCount == 0) {
            foreground = true;
            Logger2.log("Lifecycle---应用显示在前台");
            VideoPlayerManager.getInstance().resume();
        }
        startedCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        setResumed();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        clearResumed();

    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
        Logger2.log("count=" + startedCount + "  activity=" + activity);
        // The 1-to-0 edge means no activity is started any more, so this marks the app as
        // background and pauses the player.
        if (startedCount == 0) {
            foreground = false;
            Logger2.log("Lifecycle---应用退出在后台");
            VideoPlayerManager.getInstance().pause();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity instanceof BaseActivity) {
            popActivity((BaseActivity) activity);
        }
    }

    public static ActivityStackManager getInstance() {
        return SingletonHolder.instance;
    }

    public boolean isForeground() {
        return foreground;
    }
}
