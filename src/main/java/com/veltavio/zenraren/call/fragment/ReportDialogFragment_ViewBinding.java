/*
 * Binds ReportDialogFragment's views. The constructor finds the flow layout, edit text and loading
 * layout by id, stores them in the fragment's fields, and sends clicks on the submit view to
 * onViewClicked. unbind clears those fields and the listener. A required id missing from the
 * layout makes the constructor throw.
 */
package com.veltavio.zenraren.call.fragment;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wefika.flowlayout.FlowLayout;
import com.veltavio.zenraren.call.R;
import com.veltavio.zenraren.common.widget.LoadingLayout;

public class ReportDialogFragment_ViewBinding implements Unbinder {
  private ReportDialogFragment target;

  /**
   * Kept only so that unbind can remove the click listener.
   */
  private View submitReportView;

  public ReportDialogFragment_ViewBinding(final ReportDialogFragment target, View source) {
    this.target = target;

    View view;
    target.mFlowLayout = Utils.findRequiredViewAsType(source, R.id.flowLayout, "field 'mFlowLayout'", FlowLayout.class);
    target.mEditReportTxt = Utils.findRequiredViewAsType(source, R.id.editReportTxt, "field 'mEditReportTxt'", EditText.class);
    target.mLoadBar = Utils.findRequiredViewAsType(source, R.id.load_bar_layout, "field 'mLoadBar'", LoadingLayout.class);
    view = Utils.findRequiredView(source, R.id.tvSubmitReport, "method 'onViewClicked'");
    submitReportView = view;
    // The debouncing listener ignores rapid repeat taps, so a double tap does not call
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ReportDialogFragment target = this.target;
    // Each binding can be cleared once; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFlowLayout = null;
    target.mEditReportTxt = null;
    target.mLoadBar = null;

    submitReportView.setOnClickListener(null);
    submitReportView = null;
  }
}
