/*
 * Opens instant-messaging screens through ARouter: a conversation with a peer given by account id,
 * nickname and avatar, the system message list, moment notices with a review flag, and the IM
 * home.
 */
package com.veltavio.common.route;

import com.alibaba.android.arouter.launcher.ARouter;

public class ImRouter {

    /**
     * All three values go out as string extras under keys that match the parameter names.
     */
    public static void openMsgDetail(String accountId, String nickname, String avatar) {
        ARouter.getInstance().build("/imbase/ImMsgDetail")
                .withString("accountId", accountId)
                .withString("nickname", nickname)
                .withString("avatar", avatar)
                .navigation();
    }

    public static void openSystemMsg() {
        ARouter.getInstance().build("/imbase/SystemMsg").navigation();
    }

    public static void openMomentNotice(boolean isReview) {
        ARouter.getInstance().build("/imbase/MomentNotice").withBoolean("isReview", isReview).navigation();
    }

    public static void openImHome() {
        ARouter.getInstance().build("/imbase/imHomeActivity").navigation();
    }
}
