/*
 * Copies the "priceLimit" int extra and the "callType" string extra from the launching Intent into
 * CallHostSettingPriceActivity. A missing priceLimit keeps its current value, while a missing
 * callType becomes null.
 */
package com.veltavio.zenraren.call.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CallHostSettingPriceActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CallHostSettingPriceActivity substitute = (CallHostSettingPriceActivity)target;
    substitute.priceLimit = substitute.getIntent().getIntExtra("priceLimit", substitute.priceLimit);
    substitute.callType = substitute.getIntent().getStringExtra("callType");
  }
}
