/*
 * Sets VerifyIdentityActivity.isOpenChatRoom from the boolean launch extra of the same name when
 * ARouter injects the activity. The field's current value, false by default, is kept if the extra
 * is absent.
 */
package com.veltavio.zenraren.user.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class VerifyIdentityActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    VerifyIdentityActivity substitute = (VerifyIdentityActivity) target;
    substitute.isOpenChatRoom = substitute.getIntent().getBooleanExtra("isOpenChatRoom", substitute.isOpenChatRoom);
  }
}
