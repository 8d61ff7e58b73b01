/*
 * Copies the launch Intent's extras into TestCallActivity's fields when ARouter injection runs for
 * that activity.
 */
package com.veltavio.zenraren.call;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

public class TestCallActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    TestCallActivity substitute = (TestCallActivity) target;

    // getStringExtra returns null when the extra is absent.
    substitute.name = substitute.getIntent().getStringExtra("name");
    // The current field value is the default, so age keeps it when there is no "age" extra.
    substitute.age = substitute.getIntent().getIntExtra("age", substitute.age);
  }
}
