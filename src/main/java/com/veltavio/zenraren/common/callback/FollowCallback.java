package com.veltavio.zenraren.common.callback;

import cn.evterix.lib.okhttp.model.IResponseInfo;

/**
 * Hears a follow or unfollow request: the account it was about, whether it came from cache, the
 * data and the response. Each name leads to the other.
 */
public interface FollowCallback {

    default void onSuccess(String accountUuid, boolean fromCache, Object data, IResponseInfo response) {
        onFollowSuccess(accountUuid, fromCache, data, response);
    }

    default void onFollowSuccess(String accountUuid, boolean fromCache, Object data, IResponseInfo response) {
    }

    default void onFailure(boolean fromCache, IResponseInfo response) {
        onFollowFailure(fromCache, response);
    }

    default void onFollowFailure(boolean fromCache, IResponseInfo response) {
    }
}
