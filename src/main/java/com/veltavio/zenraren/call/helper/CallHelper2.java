package com.veltavio.zenraren.call.helper;

import android.app.Activity;
import android.text.TextUtils;

import cn.evterix.lib.okhttp.callback.GsonCallBack;
import cn.evterix.lib.okhttp.model.IResponseInfo;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.veltavio.zenraren.base.activity.BaseBlankActivity;
import com.veltavio.zenraren.call.activity.CallActivity;
import com.veltavio.zenraren.call.dao.CallApi;
import com.veltavio.zenraren.call.dao.CallPresenter;
import com.veltavio.zenraren.call.fragment.CallToHostDialogFragment;
import com.veltavio.zenraren.call.util.BalanceNotEnoughHelper;
import com.veltavio.zenraren.common.bean.call.CallChannelInfo;

/**
 * Starts a 1-to-1 call. The caller first gets a channel from the server (unless the info already
 * holds one); a busy or resting host, or too few beans, stop the call there. With the channel the
 * caller confirms the call (CallToHostDialogFragment), whose confirm comes back here to call.
 */
public final class CallHelper2 {
    public static final String ROUTE_RECOMMEND = "/call/RecommendCallHost";
    /** recommendCallerType, as RecomCallHostDialogFragment reads it: the host was in another call, or is resting. */
    public static final int RECOMMEND_BUSY = 3;
    public static final int RECOMMEND_RESTING = 4;

    private CallHelper2() {
    }

    public static void startCall(final BaseBlankActivity activity, final CallChannelInfo info, final boolean isCaller,
                                 final boolean needRecommend) {
        if (activity == null || info == null) {
            return;
        }
        if (CallPresenter.getCurrent() != null) {
            ToastUtils.showShort("正在通话中");
            return;
        }
        if (!isCaller || !TextUtils.isEmpty(info.getChannelName())) {
            CallActivity.start(activity, info, isCaller);
            return;
        }
        CallApi.requestCallChannel(info.getReceiveUuid(), info.isVideo(), new GsonCallBack<CallChannelInfo>() {
            @Override
            public void onSuccess(boolean isCache, CallChannelInfo data, IResponseInfo responseInfo) {
                // a screen that dialled and closed (the suggested hosts) leaves the dialog to the one below it
                Activity top = activity.isFinishing() ? ActivityUtils.getTopActivity() : activity;
                if (data == null || !(top instanceof BaseBlankActivity)) {
                    return;
                }
                info.setChannelKey(data.getChannelKey());
                info.setChannelName(data.getChannelName());
                info.setCallUid(data.getCallUid());
                info.setReceiveUid(data.getReceiveUid());
                info.setPrice(data.getPrice());
                info.setCallChannelUUid(data.getCallChannelUUid());
                CallToHostDialogFragment.newInstance(info)
                        .show(((BaseBlankActivity) top).getSupportFragmentManager().beginTransaction(), "CallToHostDialogFragment");
            }

            @Override
            public void onFailure(boolean isCache, IResponseInfo responseInfo) {
                String status = responseInfo.getResponseStatus();
                if ("balance_not_enough".equals(status)) {
                    BalanceNotEnoughHelper.show(activity);
                } else if ("is_calling".equals(status)) {
                    if (needRecommend) {
                        openRecommend(info, RECOMMEND_BUSY);
                    } else {
                        ToastUtils.showShort(responseInfo.getResponseMsg("正在通话中"));
                    }
                } else if ("is_end".equals(status)) {
                    if (needRecommend) {
                        openRecommend(info, RECOMMEND_RESTING);
                    } else {
                        ToastUtils.showShort(responseInfo.getResponseMsg("聊主休息中"));
                    }
                } else {
                    ToastUtils.showShort(responseInfo.getResponseMsg("拨打失败，请稍后重试"));
                }
            }
        });
    }

    /** Offers other hosts in place of the one who can't take the call. */
    static void openRecommend(CallChannelInfo info, int recommendCallerType) {
        ARouter.getInstance().build(ROUTE_RECOMMEND)
                .withString("callToUuid", info.getReceiveUuid())
                .withString("callToName", info.getReceiveNickname())
                .withString("callType", info.getCall_type())
                .withInt("recommendCallerType", recommendCallerType)
                .navigation();
    }
}
