/*
 * Binds NetworkDiagnoseActivity's button, progress bar and log view by id, and routes button
 * clicks to toggleDiagnose through a debouncing listener. unbind undoes all of this. The button
 * view is kept so its click listener can be removed on unbind. unbind may run only once: a second
 * call throws.
 */
package com.veltavio.zenraren.user.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltavio.zenraren.user.R;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class NetworkDiagnoseActivity_ViewBinding implements Unbinder {
  private NetworkDiagnoseActivity target;

  private View diagnoseButtonView;

  public NetworkDiagnoseActivity_ViewBinding(final NetworkDiagnoseActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, naming the field and method in the message.
    view = Utils.findRequiredView(source, R.id.btnDiagnose, "field 'mBtnDiagnose' and method 'toggleDiagnose'");
    target.mBtnDiagnose = Utils.castView(view, R.id.btnDiagnose, "field 'mBtnDiagnose'", Button.class);
    diagnoseButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.toggleDiagnose();
      }
    });
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", MaterialProgressBar.class);
    target.mTvDiagnoseLog = Utils.findRequiredViewAsType(source, R.id.text, "field 'mTvDiagnoseLog'", TextView.class);
  }

  @Override
  public void unbind() {
    NetworkDiagnoseActivity target = this.target;
    // target is nulled on the first unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnDiagnose = null;
    target.progress = null;
    target.mTvDiagnoseLog = null;

    // Removing the listener drops the anonymous listener's hold on the activity.
    diagnoseButtonView.setOnClickListener(null);
    diagnoseButtonView = null;
  }
}
