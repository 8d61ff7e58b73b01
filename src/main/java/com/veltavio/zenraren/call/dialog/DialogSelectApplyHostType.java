/*
 * Asks which kind of host to apply as and hands the choice to CallRouter.goApplyHost, with true
 * for video and false for voice. Back and outside taps are disabled, so one of the three image
 * buttons is the only way to close it. Every tap dismisses the dialog before acting.
 */
package com.veltavio.zenraren.call.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltavio.zenraren.call.R;
import com.veltavio.zenraren.call.R2;
import com.veltavio.zenraren.common.router.CallRouter;

/**
 * 选择申请主持人的类型
 */
public class DialogSelectApplyHostType extends Dialog {

    @BindView(R2.id.imgVideo)
    ImageView imgVideo;
    @BindView(R2.id.imgCall)
    ImageView imgCall;
    @BindView(R2.id.imgClose)
    ImageView imgClose;
    @BindView(R2.id.relContent)
    RelativeLayout relContent;

    public DialogSelectApplyHostType(Context context) {
        super(context, R.style.CustomTheme_Dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_apply_host_type);
        // Binding follows setContentView because ButterKnife looks the ids up in the window's
        // views, which exist only after the layout is set.
        ButterKnife.bind(this);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @OnClick({R2.id.imgVideo, R2.id.imgCall, R2.id.imgClose})
    public void onViewClicked(View view) {
        // Dismissing first covers all three buttons, so the close button needs no further code.
        dismiss();
        int id = view.getId();
        if (id == R.id.imgVideo) {
            // 申请视频主持人
            CallRouter.goApplyHost(true);
        } else if (id == R.id.imgCall) {
            // 申请语音主持人
            CallRouter.goApplyHost(false);
        } else if (id == R.id.imgClose) {
        }
    }
}
