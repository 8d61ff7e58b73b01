/*
 * Copies the launching intent's "phoneNum" string extra into CompleteInfoActivity.phoneNum when
 * ARouter.inject runs on that activity. The target field has to stay non-private for this direct
 * assignment.
 */
package com.veltavio.zenraren.user.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CompleteInfoActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CompleteInfoActivity substitute = (CompleteInfoActivity)target;
    substitute.phoneNum = substitute.getIntent().getStringExtra("phoneNum");
  }
}
