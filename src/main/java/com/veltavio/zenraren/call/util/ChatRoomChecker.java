package com.veltavio.zenraren.call.util;

import com.blankj.utilcode.util.ToastUtils;
import com.veltavio.zenraren.call.dao.CallPresenter;

/**
 * A voice room can't be opened while this user is in a 1-to-1 call.
 */
public final class ChatRoomChecker {
    private ChatRoomChecker() {
    }

    public static boolean canOpenChatRoom() {
        if (CallPresenter.getCurrent() != null) {
            ToastUtils.showShort("通话中不能开启聊天室");
            return false;
        }
        return true;
    }
}
