/*
 * Collects a report reason in a dialog. Submitting with empty text shows a toast and keeps the
 * dialog open. Otherwise the dialog is dismissed and the reason is sent through a new ReportHelper
 * together with type, publisherId, channelName and isVideo, which come from the arguments that
 * newInstance sets and onCreate reads. The root view and the dialog are cached and reused the same
 * way as in CallInviteTipFragment.
 */
package com.veltavio.zenraren.call.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.zenraren.call.R;
import com.veltavio.zenraren.call.R2;
import com.veltavio.zenraren.call.helper.ReportHelper;
import com.veltavio.zenraren.common.utils.DensityUtils;

@Instrumented
public class CallReportDialogFragment extends DialogFragment {
    @BindView(R2.id.editReportTxt)
    EditText mEditReportTxt;
    @BindView(R2.id.btnSubmitReport)
    Button mBtnSubmitReport;

    private Dialog dialog;
    private View rootView;

    private String type;
    private String publisherId;
    private String channelName;
    private boolean isVideo;

    /**
     * The argument keys must match the ones read in onCreate.
     */
    public static CallReportDialogFragment newInstance(String type, String publisherId, String channelName, boolean isVideo) {
        CallReportDialogFragment fragment = new CallReportDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("publisherId", publisherId);
        bundle.putString("channelName", channelName);
        bundle.putBoolean("isVideo", isVideo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getArguments().getString("type");
        publisherId = getArguments().getString("publisherId");
        channelName = getArguments().getString("channelName");
        isVideo = getArguments().getBoolean("isVideo");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ButterKnife binds only on the first inflation; the fields stay bound to the cached view
        // when it is reused.
        if (rootView == null) {
            rootView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_call_report, container, false);
            ButterKnife.bind(this, rootView);
            mEditReportTxt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        } else {
            // Detaches the cached view from its old parent so it can be returned again without
            // Android throwing.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override // 设置dialog宽高
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (this.dialog == null) {
            this.dialog = new Dialog(getContext(), R.style.Dialog_Recommend_Call_Host);
            this.dialog.setCanceledOnTouchOutside(true);
            // Routes dismissal of the dialog back to this DialogFragment, which is an
            // OnDismissListener.
            this.dialog.setOnDismissListener(this);
            this.dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

            Window dialogWindow = this.dialog.getWindow();
            WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
            // Sets a 240 dp initial width; onActivityCreated later overrides it.
            layoutParams.width = DensityUtils.dp2px(getContext(), 240F);
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.CENTER;
            dialogWindow.setAttributes(layoutParams);
        }
        return this.dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            if (window != null) {
                // This runs after onCreateDialog and replaces the 240 dp width with 280 dp, so the
                // dialog is shown 280 dp wide.
                window.setLayout(DensityUtils.dp2px(getContext(), 280F), ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    @OnClick(R2.id.tvCloseCallReport)
    public void onTvCloseCallReportClicked(View v) {
        dismiss();
    }

    @OnClick(R2.id.btnSubmitReport)
    public void onMBtnSubmitReportClicked(View v) {
        // Only fully empty text is rejected; text made only of spaces has length greater than 0
        // and passes. The toast asks the user to fill in a report reason.
        if (VdsAgent.trackEditTextSilent(mEditReportTxt).toString().length() <= 0) {
            ToastUtils.showLong("请填写举报原因");
        } else {
            // The EditText field stays bound after dismiss, so the text is read again below for
            // the report.
            dismiss();

            // A new ReportHelper is created for each submission, using the fragment's context.
            ReportHelper reportHelper = new ReportHelper(getContext());
            reportHelper.report(channelName, publisherId, type, VdsAgent.trackEditTextSilent(mEditReportTxt).toString(), isVideo);
        }
    }
}
