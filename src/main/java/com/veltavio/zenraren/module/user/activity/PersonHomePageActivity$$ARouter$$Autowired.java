/*
 * Copies the launching intent's "account" string extra into the target activity's account field;
 * inject casts its argument, so it must receive a PersonHomePageActivity whose intent is already
 * set.
 */
package com.veltavio.zenraren.module.user.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PersonHomePageActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PersonHomePageActivity substitute = (PersonHomePageActivity)target;
    substitute.account = substitute.getIntent().getStringExtra("account");
  }
}
