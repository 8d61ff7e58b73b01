/*
 * Connects the fragment's five view fields to views found by id in a source view, and disconnects
 * them again. The constructor looks up each id and assigns the result with a type check; the field
 * name it passes is used only in the error when a view is missing or of another type. unbind sets
 * the same five fields and the kept target to null.
 */
package com.veltavio.zenraren.user.fragment;

import android.view.View;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltavio.zenraren.user.R;
import com.veltavio.zenraren.user.view.PersonalHomePageCallView;
import com.veltavio.zenraren.user.view.PersonalHomePageChatRoomView;
import com.veltavio.zenraren.user.view.PersonalHomePageLiveView;
import com.veltavio.zenraren.user.view.PersonalHomePagePersonInfoView;

public class PersonalHomePageInfoFragment_ViewBinding implements Unbinder {
  private PersonalHomePageInfoFragment target;

  public PersonalHomePageInfoFragment_ViewBinding(PersonalHomePageInfoFragment target,
      View source) {
    this.target = target;

    target.personalHomePageLiveView = Utils.findRequiredViewAsType(source, R.id.personalHomePageLiveView, "field 'personalHomePageLiveView'", PersonalHomePageLiveView.class);
    target.personalHomePageCallView = Utils.findRequiredViewAsType(source, R.id.personalHomePageCallView, "field 'personalHomePageCallView'", PersonalHomePageCallView.class);
    target.personalHomePagePersonInfoView = Utils.findRequiredViewAsType(source, R.id.personalHomePagePersonInfoView, "field 'personalHomePagePersonInfoView'", PersonalHomePagePersonInfoView.class);
    target.scrollPersonal = Utils.findRequiredViewAsType(source, R.id.scrollPersonal, "field 'scrollPersonal'", ScrollView.class);
    target.personalHomePageChatRoomView = Utils.findRequiredViewAsType(source, R.id.personalHomePageChatRoomView, "field 'personalHomePageChatRoomView'", PersonalHomePageChatRoomView.class);
  }

  @Override
  public void unbind() {
    PersonalHomePageInfoFragment target = this.target;
    // The target is cleared on the first unbind, so any later call fails here instead of touching
    // the fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.personalHomePageLiveView = null;
    target.personalHomePageCallView = null;
    target.personalHomePagePersonInfoView = null;
    target.scrollPersonal = null;
    target.personalHomePageChatRoomView = null;
  }
}
