package com.veltavio.common.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.veltavio.common.route.AppRouter;
import com.veltavio.common.route.AppRoutes;
import com.veltavio.imbase.QimClient;
import com.veltavio.imbase.notify.NotifyConstants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通知的点击：打开主导航（冷启动时经启动页）并交给它通知数据（notification_data）；推送数据里带跳转（relaction）时一并交给它，
 * 由 NavigationActivity.handleIntent 路由。IM 消息通知（NotifyConstants.clickedAction）的跳转在其 relaction extra 里
 */
public class NotificationClickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // the IM client's notices (imbase NotificationHelper) carry their jump as an extra of its own
        boolean im = intent != null && NotifyConstants.clickedAction.equals(intent.getAction());
        if (intent == null || !(im || NotificationActions.ACTION_CLICKED.equals(intent.getAction()))) {
            return;
        }
        String data = intent.getStringExtra(im ? NotifyConstants.contentExtraKey : NotificationActions.EXTRA_DATA);
        Bundle bundle = new Bundle();
        bundle.putString(NotificationActions.EXTRA_DATA, data);
        String relaction = im ? intent.getStringExtra(NotifyConstants.relactionExtraKey) : relactionOf(data);
        if (!TextUtils.isEmpty(relaction)) {
            bundle.putString("relaction", relaction);
        }
        // at a cold start (the app's start has not run: the main screen sets its IM client up) the app starts as from
        // its icon, through the splash, which hands the jump on to the main screen
        if (!QimClient.isInited()) {
            ARouter.getInstance().build(AppRoutes.splash).with(bundle).navigation();
            return;
        }
        AppRouter.openNavigationWithBundle(bundle);
    }

    private static String relactionOf(String data) {
        if (data == null || !data.trim().startsWith("{")) {
            return null;
        }
        try {
            return new JSONObject(data).optString("relaction", null);
        } catch (JSONException e) {
            return null;
        }
    }
}
