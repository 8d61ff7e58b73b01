/*
 * Copies the "tabSelect" string extra from a NavigationActivity's intent into its tabSelect field.
 * The target passed to inject must be a NavigationActivity, or the cast fails.
 */
package com.veltavio.zenraren.module.main;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

public class NavigationActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;
  
  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    NavigationActivity substitute = (NavigationActivity)target;
    substitute.tabSelect = substitute.getIntent().getStringExtra("tabSelect");
  }
}
