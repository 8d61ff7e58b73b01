/*
 * Copies launch extras from a CallInvitationActivity's intent into its fields during ARouter
 * injection: limitInvitationCount keeps its current value (0 unless already set) when the
 * "limitInvitationCount" extra is absent, while price is read from "price" and becomes null if
 * missing.
 */
package com.veltavio.zenraren.call.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CallInvitationActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CallInvitationActivity substitute = (CallInvitationActivity)target;
    substitute.limitInvitationCount = substitute.getIntent().getIntExtra("limitInvitationCount", substitute.limitInvitationCount);
    substitute.price = substitute.getIntent().getStringExtra("price");

  }
}
