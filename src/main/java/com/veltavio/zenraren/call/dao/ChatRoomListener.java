package com.veltavio.zenraren.call.dao;

import com.veltavio.zenraren.call.bean.ChatRoomDetailInfo;

/**
 * What the voice room's presenters tell the room view.
 */
public interface ChatRoomListener {
    void showLoadingDialog(boolean show);

    void hideLoadingDialog();

    void setRoomDetail(ChatRoomDetailInfo roomDetailInfo);

    /** The mic seat request went to the owner. */
    void onApplyMicSuccess();

    /** This user is off the mic seats again (left, was taken off, or the room changed). */
    void resetApplyMicStatus();

    void onFollowSuccess();

    /** The room was closed; the message says why. */
    void onRoomClosed(boolean isRoomOwner, String message);

    /** This user left the room. */
    void onRoomExit(boolean isGuest);
}
