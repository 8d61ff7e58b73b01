/*
 * Fills UploadIdentityCardActivity's fields from the extras of the launching Intent when ARouter
 * inject is called. A missing audioOrVideoJson extra gives null, while each boolean extra falls
 * back to the field's current value.
 */
package com.veltavio.zenraren.user.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class UploadIdentityCardActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    UploadIdentityCardActivity substitute = (UploadIdentityCardActivity)target;
    substitute.audioOrVideoJson = substitute.getIntent().getStringExtra("audioOrVideoJson");
    substitute.isVideo = substitute.getIntent().getBooleanExtra("isVideo", substitute.isVideo);
    substitute.isChatRoom = substitute.getIntent().getBooleanExtra("isChatRoom", substitute.isChatRoom);
  }
}
