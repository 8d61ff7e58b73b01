/*
 * Error page that shows a network error's status code and offers reload and feedback buttons. init
 * inflates the layout into this view and sends taps on both buttons to onClick, which passes
 * reload taps on to the ReloadListener.
 */
package com.veltavio.zenraren.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.zenraren.common.R;
import com.veltavio.zenraren.common.interfaces.ReloadListener;
import com.veltavio.zenraren.common.http.NetErrorInfo;

@Instrumented
public class NetErrorLayout extends RelativeLayout implements View.OnClickListener {
    private Context context;
    private TextView codeText;
    private NetErrorInfo errorInfo;
    private ReloadListener reloadListener;

    public NetErrorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NetErrorLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        inflate(context, R.layout.layout_error, this);
        codeText = (TextView) findViewById(R.id.layout_error_code_tv);
        findViewById(R.id.layout_error_reload_btn).setOnClickListener(this);
        findViewById(R.id.layout_error_feedback_btn).setOnClickListener(this);
    }

    public void setErrorInfo(NetErrorInfo info) {
        this.errorInfo = info;
        // info must be non-null, since its status code is read at once and passed as a string into
        // the error_code format resource.
        codeText.setText(context.getString(R.string.error_code, "" + errorInfo.getStatusCode()));
    }

    public void setReloadListener(ReloadListener reloadListener) {
        this.reloadListener = reloadListener;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the click-tracking agent before handling it.
        VdsAgent.onClick(this, v);
        int id = v.getId();
        if (id == R.id.layout_error_feedback_btn) {
        } else if (id  == R.id.layout_error_reload_btn) {
            // A reload tap does nothing when no listener has been set.
            if (null != reloadListener) reloadListener.onReload();
        }
    }
}
