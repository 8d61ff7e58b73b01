package com.veltavio.zenraren.call.dao;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.blankj.utilcode.util.ActivityUtils;
import com.veltavio.zenraren.base.activity.BaseBlankActivity;
import com.veltavio.zenraren.call.helper.CallHelper;
import com.veltavio.zenraren.common.bean.call.CallChannelInfo;

/**
 * ARouter interceptor that handles "/call/Call" by starting the call through CallHelper. Every
 * other path is passed on unchanged.
 */
public class RouterCallInterceptor implements IInterceptor {
    @Override
    public void init(Context context) {

    }

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        if ("/call/Call".equals(postcard.getPath())) {
            Bundle mBundle = postcard.getExtras();
            if (mBundle != null) {
                // The extras keys must match the ones the caller put in. Missing booleans read as
                // false.
                CallChannelInfo info = (CallChannelInfo) mBundle.get("callChannelInfo");
                boolean isCaller = mBundle.getBoolean("isCaller");
                boolean needRecommend = mBundle.getBoolean("needRecommendWhenIsCalling");
                // The top activity must be a BaseBlankActivity, or this cast throws.
                CallHelper.startCall((BaseBlankActivity) ActivityUtils.getTopActivity(), info, isCaller, needRecommend);
                // The call is taken over here: end the chain, or ARouter holds one of its cores + 1 threads until
                // the postcard's timeout (5 minutes) interrupts it, and on a 2-core phone three calls stall every route.
                callback.onInterrupt(new Exception("started by CallHelper"));
            } else {
                // With no extras at all, navigation is interrupted with an error.
                callback.onInterrupt(new Exception("拨打电话参数错误"));
            }
        } else {
            callback.onContinue(postcard);
        }
    }
}
