/*
 * Gates screen streaming behind login, phone binding and camera plus microphone permissions, and
 * opens the live viewer screens. openScreenStreaming sends a logged-out user to login and an
 * unbound user to phone binding. Only a logged-in, bound user gets the permission request, and the
 * streaming screen opens only from its granted callback. The two watch methods pass the host id
 * and RTMP URL to the game or star viewer.
 */
package com.veltavio.common.route;

import android.Manifest;
import android.app.Activity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.veltavio.base.helper.MPermissionHelper;
import com.veltavio.common.account.UserAccountInfo;

import java.util.List;

public class LiveRouter {

    public static void openScreenStreaming(Activity context) {
        if (!UserAccountInfo.isUserLogined()) {
            // This deprecated wrapper calls loginWithOptions without the ticket-expiry dialog or
            // forced phone binding.
            UserRouter.loginWithTicketCheck(false);
        } else {
            UserAccountInfo userInfo = UserAccountInfo.getInstance();
            if (!userInfo.isBinded()) {
                UserRouter.openBindPhone();
            } else {
                // 调起开播
                new MPermissionHelper.Builder(context)
                        .rationale("为了保证您正常、安全地使用，需要获取此设备相机和麦克风权限")
                        .settingsDialogContent("未获取此设备相机或麦克风权限，此应用程序无法正常工作。 打开应用设置页面以修改应用权限。")
                        .permissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                        .listener(new MPermissionHelper.OnPermissionListener() {
                            @Override
                            public void onGranted(List<String> perms) {
                                // Both requested permissions must be in the granted list; a
                                // partial grant opens nothing.
                                if (perms.size() == 2) {
                                    ARouter.getInstance().build("/live/ScreenStreaming").navigation();
                                }
                            }

                            // A denial opens nothing here.
                            @Override
                            public void onDenied(List<String> perms) {
                            }
                        }).build().request();
            }
        }
    }

    /**
     * The hotsUuid argument is sent under the host_uuid key.
     */
    public static void openWatchGameLive(String hotsUuid, String rtmpUrl) {
        ARouter.getInstance().build("/live/WatchGameLiveActivity")
                .withString("host_uuid", hotsUuid)
                .withString("rtmp_url", rtmpUrl)
                .navigation();
    }

    public static void openWatchStarLive(String hotsUuid, String rtmpUrl) {
        ARouter.getInstance().build("/live/WatchStarLiveActivity")
                .withString("host_uuid", hotsUuid)
                .withString("rtmp_url", rtmpUrl)
                .navigation();
    }
}
