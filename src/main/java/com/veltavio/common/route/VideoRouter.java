/*
 * Opens the video player route "/call/PlayVideo" and the route for posting a host-application
 * video. The three play overloads fill in defaults and delegate to playVideoFull, which sends each
 * option as an extra and raises a non-positive show type to 1.
 */
package com.veltavio.common.route;

import android.app.Activity;

import com.alibaba.android.arouter.launcher.ARouter;

public class VideoRouter {

    public static void playVideo(Activity context, String videoPath) {
        // Defaults: show type 1, control bar shown, complete-record hidden, codec type 2,
        // orientation -1, and both host-apply and repost flags false.
        playVideoFull(context, videoPath, 1, true, false, 2, -1, false, false);
    }

    public static void playVideoWithType(Activity context, String videoPath, int videoShowType) {
        // Same defaults as playVideo except the caller's show type; 0 or below still becomes 1.
        playVideoFull(context, videoPath, videoShowType, true, false, 2, -1 , false, false);
    }

    public static void playVideoWithOptions(Activity context, String videoPath,
                                            int videoDisplayOrientation, boolean isVideoHostApply, boolean isRePost) {
        // Fixes show type 2, hides the control bar, shows complete-record and uses codec 2,
        // forwarding the orientation and both flags.
        playVideoFull(context, videoPath, 2, false, true, 2, videoDisplayOrientation, isVideoHostApply, isRePost);
    }

    public static void playVideoFull(Activity context, String videoPath, int videoShowType,
                                     boolean isShowControlBar, boolean isShowCompleteRecode, int codecType, int videoDisplayOrientation, boolean isVideoHostApply, boolean isRePost) {
        // videoDisplayOrientation becomes navigation's request code, not an extra; with -1, as the
        // first two overloads pass, no result is requested. The show type is clamped, so -1 or 0
        // becomes 1 while 3 stays 3.
        ARouter.getInstance()
                .build("/call/PlayVideo")
                .withString("videoPath", videoPath)
                .withInt("videoShowType", videoShowType <= 0 ? 1 : videoShowType)
                .withBoolean("isShowControlBar", isShowControlBar)
                .withBoolean("isShowCompleteRecode", isShowCompleteRecode)
                .withInt("codecType", codecType)
                .withBoolean("isVideoHostApply", isVideoHostApply)
                .withBoolean("isRePost", isRePost)
                .navigation(context, videoDisplayOrientation);
    }

    /**
     * 申请主播（发送短视频）
     *
     * @param videoPath               视频路径
     * @param videoDisplayOrientation 视频显示方向
     * @param isRePost                是否重新发送短视频
     */
    public static void postApplyHostVideo(String videoPath, int videoDisplayOrientation, boolean isRePost) {
        // Unlike playVideoFull, this route sends the orientation as an int extra and starts
        // without a result.
        ARouter.getInstance().build("/call/PostApplyHostVideo")
                .withInt("videoDisplayOrientation", videoDisplayOrientation)
                .withString("videoPath", videoPath)
                .withBoolean("isRePost", isRePost)
                .navigation();
    }
}
