/*
 * Default error-state view inflated from base_layout_error on a white background.
 * CommonViewDelegate sets the reload callback and the failure info before showing it.
 * setNetErrorInfo chooses between a server-busy message with the code and a network message. A
 * reload tap hides the view and passes the tap to the callback.
 */
package com.veltavio.base.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evterix.lib.okhttp.exception.BaseException;

import com.blankj.utilcode.util.NetworkUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.base.R;
import com.veltavio.base.mvp.interf.ErrorViewCallBack;
import com.veltavio.base.mvp.interf.IErrorLayout;

public class ErrorLayout extends RelativeLayout implements View.OnClickListener,
        IErrorLayout<ErrorLayout> {

    ErrorViewCallBack errorViewCallBack;

    ImageView mImgErrorIcon;
    TextView  mTvError;
    Button    mBtnErrorReload;
    TextView  mTvBaseErrorCode;
    Button    mBtnBaseFeedback;

    public ErrorLayout(Context context) {
        super(context);
        init();
    }

    public ErrorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ErrorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    protected void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.base_layout_error, this, true);
        setBackgroundColor(getResources().getColor(R.color.white));

        mImgErrorIcon = (ImageView) findViewById(R.id.imgErrorIcon);
        mTvError = (TextView) findViewById(R.id.tvError);
        mBtnErrorReload = (Button) findViewById(R.id.btnErrorReload);
        mBtnErrorReload.setOnClickListener(this);
        mTvBaseErrorCode = (TextView) findViewById(R.id.tvBaseErrorCode);
        mBtnBaseFeedback = (Button) findViewById(R.id.btnBaseFeedback);
    }

    @Override
    public ErrorLayout getView() {
        return this;
    }

    @Override
    public void showErrorView() {
        setVisibility(VISIBLE);
    }

    @Override
    public void hideErrorView() {
        setVisibility(GONE);
    }

    @Override
    public void setErrorViewCallBack(ErrorViewCallBack errorViewCallBack) {
        this.errorViewCallBack = errorViewCallBack;
    }

    @Override
    public void setNetErrorInfo(int httpCode, String message) {
        // 判断网络连接
        if (NetworkUtils.isConnected() && BaseException.CODE_CONNECT_ERROR != httpCode) {
            mTvError.setText("系统繁忙 试试刷新页面");
            // httpCode + "" passes the code to the format resource as a string argument.
            mTvBaseErrorCode.setText(getContext().getString(R.string.base_error_code, httpCode + ""));
        } else {
            mTvError.setText(getContext().getString(R.string.base_net_error));
            mTvBaseErrorCode.setText("请检查网络设置是否正常");
            // Only this branch sets the code line visible; the busy branch leaves its visibility
            // as the layout defines it.
            mTvBaseErrorCode.setVisibility(VISIBLE);
        }
    }


    @Override
    @Instrumented
    public void onClick(View view) {
        // VdsAgent receives every click before the button checks run.
        VdsAgent.onClick(this, view);
        if (view.equals(mBtnErrorReload)) {
            // Without a callback the tap does nothing and the error view stays visible.
            if (errorViewCallBack != null) {
                hideErrorView();
                errorViewCallBack.onClickReset(view);
            }
        } else if (view.equals(mBtnBaseFeedback)) {
        }
    }
}
