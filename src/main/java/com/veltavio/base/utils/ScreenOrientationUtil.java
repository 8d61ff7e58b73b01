/*
 * Tracks device rotation through an OrientationEventListener and reports changes to one registered
 * callback. Sensor angles are grouped into four ActivityInfo screen orientation constants. The
 * callback fires only when the group changes and the system auto-rotate setting is on. create
 * binds an activity and starts listening, start and stop toggle the listener, and destroy clears
 * the listener, callback and activity together, so a callback has to be set again after each
 * create.
 */
package com.veltavio.base.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.provider.Settings;
import android.view.OrientationEventListener;

import cn.evterix.lib.utils.Logger2;

import com.veltavio.base.BaseApplication;

/**
 * 屏幕旋转帮助类
 */

public class ScreenOrientationUtil {
    private OrientationEventListener mOrEventListener;  //旋转实现监听
    /**
     * Starts at 0, which is the value of SCREEN_ORIENTATION_LANDSCAPE. Before any reading,
     * isPortrait therefore returns false, and a first landscape reading does not fire the
     * callback.
     */
    private int mOrientation;   //当前屏幕方向

    OnScreenOrientationListener onScreenOrientationListener;  //屏幕旋转回调

    private static ScreenOrientationUtil instance = new ScreenOrientationUtil();         //单例

    private Activity mActivity;         //程序top页面
    /**
     * Copy of the system ACCELEROMETER_ROTATION setting, refreshed on every sensor event. It keeps
     * its last value if the setting can't be read.
     */
    private int mOpenScreenChange = 0;   //系统自动旋转开关 0为关闭

    /**
     * 获取本类实例
     */
    public static ScreenOrientationUtil getInstance() {
        return instance;
    }

    /**
     * 绑定页面并开启监听
     *
     * @param activity
     */
    public void create(Activity activity) {
        // destroy runs first. It disables any earlier listener and also clears the callback, so a
        // callback registered before create is dropped.
        destroy();
        this.mActivity = activity;
        initListener();
        mOrEventListener.enable();
    }

    /**
     * 打开监听
     */
    public void start() {
        // Reuses the listener built by create. After destroy, a new one is built, and it is bound
        // to the application context because mActivity is then null.
        if (mOrEventListener == null)
            initListener();
        mOrEventListener.enable();

    }

    /**
     * 关闭监听
     */
    public void stop() {
        if (mOrEventListener != null){
            mOrEventListener.disable(); }
    }

    /**
     * 销毁
     */
    public void destroy() {
        if (mOrEventListener != null) {
            mOrEventListener.disable();
            mOrEventListener = null;
        }
        if (onScreenOrientationListener != null) {
            onScreenOrientationListener = null;
        }
        mActivity = null;
    }

    private void initListener() {
        mOrEventListener = new OrientationEventListener(mActivity != null ? mActivity : BaseApplication.getInstance()) {
            @Override
            public void onOrientationChanged(int orientation) {
                try {
                    mOpenScreenChange = Settings.System.getInt(BaseApplication.getInstance().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
                } catch (Settings.SettingNotFoundException e) {
                    e.printStackTrace();
                }
                // With auto-rotate off, readings are ignored and mOrientation keeps its last
                // value.
                if (mOpenScreenChange != 0) {
                    if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN){
                        return;}
                    int now = convert2Orientation(orientation);
                    if(now != mOrientation){
                        Logger2.debug("mOrientation="+now);
                        mOrientation = now;
                        if(onScreenOrientationListener != null){
                            onScreenOrientationListener.onScreenOrientation(mOrientation);
                        }
                    }
                }
            }
        };
    }
    /**
     * 是否是竖屏
     *
     * @return true: 表示竖屏
     */
    public boolean isPortrait() {
        return mOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                || mOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
    }

    public int getOrientation() {
        return mOrientation;
    }

    /**
     * Groups degrees around 0, 90, 180 and 270. For example, 30 gives PORTRAIT, 100 gives
     * REVERSE_LANDSCAPE, 200 gives REVERSE_PORTRAIT and 300 gives LANDSCAPE. A boundary like 45
     * stays portrait while 46 is reverse landscape, and negative inputs fall back to PORTRAIT.
     */
    private int convert2Orientation(int orientation) {
        int now = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        if ((orientation >= 0 && orientation <= 45) || (orientation > 315)) {
            now = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;        //竖屏
        } else if (orientation > 45 && orientation <= 135) {
            now = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;     //横屏
        } else if (orientation > 135 && orientation <= 225) {
            now = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;       //竖屏
        } else if (orientation > 225 && orientation <= 315) {
            now = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;     //横屏
        }
        return now;
    }
    public void setOnScreenOrientationListener(OnScreenOrientationListener onScreenOrientationListener) {
        this.onScreenOrientationListener = onScreenOrientationListener;
    }

    /**
     * 屏幕旋转监听
     */
    public interface OnScreenOrientationListener {
        void onScreenOrientation(int orientation);
    }
}
