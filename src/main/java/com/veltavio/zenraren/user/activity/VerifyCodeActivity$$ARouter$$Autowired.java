/*
 * Copies launch extras into VerifyCodeActivity's fields when ARouter injects the activity.
 */
package com.veltavio.zenraren.user.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class VerifyCodeActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    VerifyCodeActivity substitute = (VerifyCodeActivity) target;
    // Integer extras fall back to the field's current value, so countDownTime stays 60 when
    // absent. String extras such as pwd and phoneNum become null when absent.
    substitute.codeType = substitute.getIntent().getIntExtra("codeType", substitute.codeType);
    substitute.pwd = substitute.getIntent().getStringExtra("pwd");
    substitute.countDownTime = substitute.getIntent().getIntExtra("countDownTime", substitute.countDownTime);
    substitute.phoneNum = substitute.getIntent().getStringExtra("phoneNum");
  }
}
