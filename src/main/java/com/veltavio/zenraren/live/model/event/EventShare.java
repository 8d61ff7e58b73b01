/*
 * Share outcome event built through three static factories, each returning a new instance that
 * holds one of the result codes. The constructor is private, so callers cannot pass any other code
 * when creating an event.
 */
package com.veltavio.zenraren.live.model.event;

/**
 * 分享事件
 *
 */

public class EventShare {
    public static final int SHARE_SUCCESS = 1;
    public static final int SHARE_FAILED = 2;
    public static final int SHARE_CANCEL = 3;

    private int mShareResult;

    private EventShare(int result) {
        mShareResult = result;
    }

    public static EventShare getSuccessEvent() {
        return new EventShare(SHARE_SUCCESS);
    }

    public static EventShare getFailedEvent() {
        return new EventShare(SHARE_FAILED);
    }

    public static EventShare getCancelEvent() {
        return new EventShare(SHARE_CANCEL);
    }

    public int getShareResult() {
        return mShareResult;
    }

    /**
     * The setter accepts any int; a value such as 0 makes isSuccess, isFailed and isCancel all
     * false.
     */
    public void setShareResult(int shareResult) {
        mShareResult = shareResult;
    }

    public boolean isSuccess() {
        return mShareResult == SHARE_SUCCESS;
    }

    public boolean isFailed() {
        return mShareResult == SHARE_FAILED;
    }

    public boolean isCancel() {
        return mShareResult == SHARE_CANCEL;
    }
}
