package com.veltavio.peipeipro.live.contract;

import android.content.Context;

import cn.evterix.lib.okhttp.model.IResponseInfo;

import com.veltavio.peipeipro.live.bean.LiveUserInfoBean;

public interface LiveContract {

    /**
     * Receives request results plus the loaded user info (or its failure) and the new follow state after a
     * follow or unfollow.
     */
    interface Callback {
        public void onUserInfoFailed();
        public void onResponse(IResponseInfo response);
        public void onReported();
        public void onUserInfo(LiveUserInfoBean bean);
        public void onFollowChanged(boolean isFollow);
    }

    /**
     * Callers set the listener before starting requests so results have somewhere to go.
     */
    interface Presenter {
        public void setListener(Callback callback);
        public void report(Context context, String account_uuid);
        public void loadUserInfo(String account_uuid);
        public void toggleFollow(String account_uuid);
    }
}
