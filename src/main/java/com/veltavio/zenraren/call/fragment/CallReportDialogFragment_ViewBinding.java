/*
 * Binds the report fragment's EditText and Button fields. It wires the submit button and the close
 * view to the fragment's click handlers through DebouncingOnClickListener, which ignores rapid
 * repeat clicks. Both clicked views are kept in fields so that unbind can remove their listeners.
 */
package com.veltavio.zenraren.call.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltavio.zenraren.call.R;

public class CallReportDialogFragment_ViewBinding implements Unbinder {
    private CallReportDialogFragment target;

    private View submitReportView;
    private View closeCallReportView;

    public CallReportDialogFragment_ViewBinding(final CallReportDialogFragment target, View source) {
        this.target = target;

        target.mEditReportTxt = Utils.findRequiredViewAsType(source, R.id.editReportTxt, "field 'mEditReportTxt'", EditText.class);

        // The description names both the field and the method, so a missing view produces an error
        // that mentions both.
        View submitReportView = Utils.findRequiredView(source, R.id.btnSubmitReport, "field 'mBtnSubmitReport' and method 'onMBtnSubmitReportClicked'");
        // Casts the view found above to Button and throws if it is another type.
        target.mBtnSubmitReport = Utils.castView(submitReportView, R.id.btnSubmitReport, "field 'mBtnSubmitReport'", Button.class);
        this.submitReportView = submitReportView;
        submitReportView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onMBtnSubmitReportClicked(clickedView);
            }
        });

        // The close view is bound only to a method, so the fragment has no field for it.
        View closeCallReportView = Utils.findRequiredView(source, R.id.tvCloseCallReport, "method 'onTvCloseCallReportClicked'");
        this.closeCallReportView = closeCallReportView;
        closeCallReportView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onTvCloseCallReportClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        CallReportDialogFragment target = this.target;
        // Unbinding twice throws, because target is cleared the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEditReportTxt = null;
        target.mBtnSubmitReport = null;

        // Removing the listeners drops their references to the fragment held by the views.
        this.submitReportView.setOnClickListener(null);
        this.submitReportView = null;

        this.closeCallReportView.setOnClickListener(null);
        this.closeCallReportView = null;
    }
}
