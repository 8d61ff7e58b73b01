/*
 * Connects WhoIsTheSpyView's seven page fields to the views in its inflated layout. Each field is
 * looked up by id and cast to its page class, and unbind nulls them again.
 */
package com.veltavio.zenraren.call.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltavio.zenraren.call.R;

public class WhoIsTheSpyView_ViewBinding implements Unbinder {
  private WhoIsTheSpyView target;

  public WhoIsTheSpyView_ViewBinding(WhoIsTheSpyView target, View source) {
    this.target = target;

    // Each lookup fails with the quoted field name if the id is missing or the view has another
    // type, so layout mismatches show up when the container is built.
    target.invitGameRuleView = Utils.findRequiredViewAsType(source, R.id.invitGameRuleView, "field 'invitGameRuleView'", WhoIsTheSpyInvitGameRuleView.class);
    target.joinGameView = Utils.findRequiredViewAsType(source, R.id.joinGameView, "field 'joinGameView'", WhoIsTheSpyJoinGameView.class);
    target.invitStartGameView = Utils.findRequiredViewAsType(source, R.id.invitStartGameView, "field 'invitStartGameView'", WhoIsTheSpyInvitStartGameView.class);
    target.countDownView = Utils.findRequiredViewAsType(source, R.id.countDownView, "field 'countDownView'", WhoIsTheSpyCountDownView.class);
    target.waitingGameView = Utils.findRequiredViewAsType(source, R.id.waitingGameView, "field 'waitingGameView'", WhoIsTheSpyWaitingGameView.class);
    target.mRoleView = Utils.findRequiredViewAsType(source, R.id.whoIsTheSpyRoleView, "field 'mRoleView'", WhoIsTheSpyRoleView.class);
    target.mJudgeView = Utils.findRequiredViewAsType(source, R.id.whoIsTheSpyJudgeView, "field 'mJudgeView'", WhoIsTheSpyJudgeView.class);
  }

  @Override
  public void unbind() {
    WhoIsTheSpyView target = this.target;
    // The target reference doubles as the bound flag. A second call throws, and no listeners need
    // detaching because this container's pages are bound without click handlers.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.invitGameRuleView = null;
    target.joinGameView = null;
    target.invitStartGameView = null;
    target.countDownView = null;
    target.waitingGameView = null;
    target.mRoleView = null;
    target.mJudgeView = null;
  }
}
