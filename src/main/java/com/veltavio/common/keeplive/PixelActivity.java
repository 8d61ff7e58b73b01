/*
 * Shrinks its own window to a single pixel at the top-left corner and registers itself with
 * KeepLiveManager on creation, so the manager can close it later.
 */
package com.veltavio.common.keeplive;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * 锁屏时打开的一像素透明页面，解锁后由 KeepLiveManager 关闭
 */
public class PixelActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setGravity(Gravity.START | Gravity.TOP);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 0;
        params.width = 1;
        params.height = 1;
        window.setAttributes(params);
        KeepLiveManager.getInstance().setPixelActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the manager's reference, so the manager holds no destroyed activity.
        KeepLiveManager.getInstance().setPixelActivity(null);
    }
}
