/*
 * Routes into the moments module and defines the extra keys and request codes its screens share.
 * Detail, comment-detail and video-detail jumps send the moment UUID and related ids as
 * CharSequence extras under the *_KEY constants, which the receiving screens must read with the
 * same keys. The details routes and the position-aware video route start for a result with
 * REQUEST_CODE_DETAILS, so the calling Activity gets it in onActivityResult. Overloads fill in
 * defaults and delegate to openCommentDetail or openVideoDetailsWithPosition.
 */
package com.veltavio.common.route;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.veltavio.common.model.moment.Moment;
import com.veltavio.common.account.UserAccountInfo;

/**
 * 圈子模块
 */
public class MomentRouter {

    public static final String ACCOUNT_ID_KEY = "ACCOUNT_ID";

    public static final String MOMENT_DETAILS_SHOW_KEY = "MomentDetailsShow";
    public static final String FROM_MESSAGE_KEY = "FROM_MESSAGE";
    public static final String MOMENT_UUID_KEY = "MOMENT_UUID";
    public static final String COMMENT_UUID_KEY = "COMMENT_UUID";
    public static final String MOMENT_COVER_KEY = "MOMENT_COVER";
    public static final String MOMENT_KEY = "MOMENT";
    public static final String SHOW_INPUT_KEY = "SHOW_INPUT";
    public static final String CURRENT_POSITION_KEY = "CURRENT_POSITION";
    public static final String DURATION_KEY = "DURATION";

    /**
     * Request code shared by moment details and video details, so a caller sees 200 from either.
     */
    public static final int REQUEST_CODE_DETAILS = 200;
    public static final int REQUEST_CODE_VIDEO = 111;


    /**
     * 跳转到发布动态页
     */
    public static void openPublish() {
        ARouter.getInstance().build("/comment/publish").navigation();
    }

    /**
     * 跳转到动态主页
     */
    public static void openMoments(String accountId) {
        // The account id is sent with withCharSequence, so the target must read it as a
        // CharSequence extra.
        ARouter.getInstance().build("/comment/moments").withCharSequence(ACCOUNT_ID_KEY, accountId).navigation();
    }

    /**
     * 跳转到我的动态主页
     */
    public static void openMyMoments() {
        // Uses the current user's account id from the UserAccountInfo singleton.
        ARouter.getInstance().build("/comment/moments").withCharSequence(ACCOUNT_ID_KEY, UserAccountInfo.getInstance().getAccountId()).navigation();
    }

    /**
     * 跳转到动态详情
     */
    public static void openDetails(Activity activity, String momentUuid, String accountId) {
        // navigation with an Activity and a code starts the screen for a result, with code 200.
        ARouter.getInstance()
                .build("/comment/details")
                .withCharSequence(MOMENT_UUID_KEY, momentUuid)
                .withCharSequence(ACCOUNT_ID_KEY, accountId)
                .navigation(activity, REQUEST_CODE_DETAILS);
    }

    /**
     * 跳转到动态详情
     *
     * @param showInput  是否弹出输入框
     */
    public static void openDetailsWithInput(Activity activity, String momentUuid, String accountId, boolean showInput) {
        ARouter.getInstance()
                .build("/comment/details")
                .withCharSequence(MOMENT_UUID_KEY, momentUuid)
                .withCharSequence(ACCOUNT_ID_KEY, accountId)
                .withBoolean(SHOW_INPUT_KEY, showInput)
                .navigation(activity, REQUEST_CODE_DETAILS);
    }

    /**
     * 跳到评论详情
     */
    public static void openCommentDetailsByUuid(Context context, String momentUuid, String commentUuid, String accountId, boolean fromMessage) {
        // Passes no Moment object, so the screen gets only the UUIDs.
        openCommentDetail(context, momentUuid, null, commentUuid, accountId, fromMessage);
    }

    /**
     * 跳到评论详情
     */
    public static void openCommentDetails(Context context, String commentUuid, String accountId) {
        // Sends an empty moment UUID, leaving the comment UUID to identify the target.
        openCommentDetail(context, "", null, commentUuid, accountId, false);
    }

    /**
     * 跳到评论详情
     */
    public static void openCommentDetailsForMoment(Context context, Moment moment, String commentUuid, String accountId) {
        // The moment must be non-null because its UUID is read here; the whole Parcelable moment
        // is sent as well.
        openCommentDetail(context, moment.getMomentUuid(), moment, commentUuid, accountId, false);
    }

    /**
     * Starts a plain activity from the given context, not for a result, and sends every argument,
     * including a null moment, as an extra.
     */
    public static void openCommentDetail(Context context, String momentUuid, Moment moment, String commentUuid, String accountId, boolean fromMessage) {
        ARouter.getInstance().build("/comment/commentDetails")
                .withCharSequence(MOMENT_UUID_KEY, momentUuid)
                .withParcelable(MOMENT_KEY, moment)
                .withBoolean(FROM_MESSAGE_KEY, fromMessage)
                .withCharSequence(COMMENT_UUID_KEY, commentUuid)
                .withCharSequence(ACCOUNT_ID_KEY, accountId)
                .navigation(context);
    }

    /**
     * 打开视频详情
     */
    public static void openVideoDetails(String momentUuid) {
        // Starts without an Activity, so no result comes back, and no cover, position or input
        // extras are set; the path string matches openVideoDetailsWithPosition.
        ARouter.getInstance().build("/comment//videoDetails")
                .withCharSequence(MOMENT_UUID_KEY, momentUuid).navigation();
    }

    /**
     * 打开视频详情
     */
    public static void openVideoDetailsDefault(Activity context, String momentUuid) {
        // Sends an empty cover and zero for both position and duration.
        openVideoDetailsWithPosition(context, momentUuid, "", 0, 0);
    }

    /**
     * 打开视频详情
     */
    public static void openVideoDetailsWithCover(Activity context, String momentUuid, String momentCover) {
        openVideoDetailsWithPosition(context, momentUuid, momentCover, 0, 0);
    }

    /**
     * 跳转到视频详情
     */
    public static void openVideoDetailsWithPosition(Activity context, String momentUuid, String momentCover, long currentPosition, long duration) {
        // SHOW_INPUT is always false here, unlike openDetailsWithInput, where the caller chooses.
        ARouter.getInstance().build("/comment//videoDetails")
                .withCharSequence(MOMENT_UUID_KEY, momentUuid)
                .withCharSequence(MOMENT_COVER_KEY, momentCover)
                .withLong(CURRENT_POSITION_KEY, currentPosition)
                .withLong(DURATION_KEY, duration)
                .withBoolean(SHOW_INPUT_KEY, false)
                .navigation(context, REQUEST_CODE_DETAILS);
    }

    /**
     * 获取用户动态Fragment 注意: 此方法返回值有可能为Null
     */
    @SuppressWarnings("ConstantConditions")
    public static Object getMomentHomeFragment(String accountId) {
        // The account id goes under the literal key "accountId", not ACCOUNT_ID_KEY.
        return ARouter.getInstance().build("/comment/MomentHomeFragment").withString("accountId", accountId).navigation();
    }
}
