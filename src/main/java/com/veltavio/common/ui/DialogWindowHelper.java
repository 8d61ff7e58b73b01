/*
 * Two overloads apply the same bottom-sheet layout to a dialog's or an activity's window: the
 * AnimBottom animation, full screen width and bottom gravity. Both write the params back with
 * setAttributes and return them, so later changes to the returned object take effect only after
 * another setAttributes.
 */
package com.veltavio.common.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.veltavio.common.R;

/**
 <p/>
 弹出框，窗口处理
 */

public class DialogWindowHelper {

    /**
     * 将弹窗加载在屏幕底部
     */
    public static WindowManager.LayoutParams applyBottomParams(Dialog dialog){
        Window window = dialog.getWindow();
        // 设置窗口的动画,style文件中
        window.setWindowAnimations(R.style.AnimBottom);
        WindowManager.LayoutParams wl = window.getAttributes();
        // 以下这两句是为了保证按钮可以水平满屏
        wl.width = DisplayUtils.getScreenWidth(dialog.getContext());
        // 设置显示位置
        wl.gravity = Gravity.BOTTOM;
        // 设置窗口的大小
        dialog.getWindow().setAttributes(wl);
        return wl;
    }
    public static WindowManager.LayoutParams applyBottomParams(Activity activity){
        // Uses the activity itself as the context for reading the screen width.
        Window window = activity.getWindow();
        // 设置窗口的动画,style文件中
        window.setWindowAnimations(R.style.AnimBottom);
        WindowManager.LayoutParams wl = window.getAttributes();
        // 以下这两句是为了保证按钮可以水平满屏
        wl.width = DisplayUtils.getScreenWidth(activity);
        // 设置显示位置
        wl.gravity = Gravity.BOTTOM;
        // 设置窗口的大小
        activity.getWindow().setAttributes(wl);
        return wl;
    }

}
