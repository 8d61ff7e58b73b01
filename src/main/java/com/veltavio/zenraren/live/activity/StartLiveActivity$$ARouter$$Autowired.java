package com.veltavio.zenraren.live.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class StartLiveActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    StartLiveActivity substitute = (StartLiveActivity)target;
    // The route's "isStartLiveMode" is the field the screen reads (it shows the setup form); without the extra
    // the field keeps the value it already had.
    substitute.isMessageAllowed = substitute.getIntent().getBooleanExtra("isStartLiveMode", substitute.isMessageAllowed);
  }
}
