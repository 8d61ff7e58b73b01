/*
 * Binds the invitation view's text fields by id and attaches one debounced click listener each to
 * the refuse and join views. Both listeners forward the tapped view to onViewClicked, which
 * branches on its id. unbind clears every field and both listeners, and throws if it is called
 * twice.
 */
package com.veltavio.zenraren.call.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltavio.zenraren.call.R;

public class WhoIsTheSpyJoinGameView_ViewBinding implements Unbinder {
  private WhoIsTheSpyJoinGameView target;

  /**
   * Listener owners are kept for unbind, one per clickable view.
   */
  private View viewTvRefuse;

  private View viewTvJoin;

  @UiThread
  public WhoIsTheSpyJoinGameView_ViewBinding(final WhoIsTheSpyJoinGameView target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvStartGameTips = Utils.findRequiredViewAsType(source, R.id.tvStartGameTips, "field 'tvStartGameTips'", TextView.class);
    target.tvRule = Utils.findRequiredViewAsType(source, R.id.tvRule, "field 'tvRule'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
    // The description names both the field and the method, so a missing view reports what needs
    // it.
    view = Utils.findRequiredView(source, R.id.tvRefuse, "field 'tvRefuse' and method 'onViewClicked'");
    target.tvRefuse = Utils.castView(view, R.id.tvRefuse, "field 'tvRefuse'", TextView.class);
    viewTvRefuse = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passing v lets the single handler tell refuse from join by id.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvJoin, "field 'tvJoin' and method 'onViewClicked'");
    target.tvJoin = Utils.castView(view, R.id.tvJoin, "field 'tvJoin'", TextView.class);
    viewTvJoin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WhoIsTheSpyJoinGameView target = this.target;
    // A second call throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvStartGameTips = null;
    target.tvRule = null;
    target.tvContent = null;
    target.tvRefuse = null;
    target.tvJoin = null;

    // The saved views are used because the target's fields were nulled just above.
    viewTvRefuse.setOnClickListener(null);
    viewTvRefuse = null;
    viewTvJoin.setOnClickListener(null);
    viewTvJoin = null;
  }
}
