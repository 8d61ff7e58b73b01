package com.veltavio.base.mvp.interf;

import android.view.View;

import com.veltavio.base.http.NetErrorInfo;

/**
 * description: 错误页面按钮点击回调(点击反馈、点击重新加载)
 */
public interface ErrorViewCallBack {
    //重新加载
    void onClickReset(View v);

    //点击反馈
    void onClickFeedBack(View v, NetErrorInfo netErrorInfo);
}
