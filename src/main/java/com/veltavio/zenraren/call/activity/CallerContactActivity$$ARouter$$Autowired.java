/*
 * Copies four launch extras into a CallerContactActivity during ARouter injection: the
 * audioOrVideoJson and imgJson strings, which become null when absent, and the isVideo and
 * isChatRoom flags, which keep their current values when absent. The activity later overwrites all
 * four from other extras.
 */
package com.veltavio.zenraren.call.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CallerContactActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CallerContactActivity substitute = (CallerContactActivity)target;
    substitute.audioOrVideoJson = substitute.getIntent().getStringExtra("audioOrVideoJson");
    substitute.imgJson = substitute.getIntent().getStringExtra("imgJson");
    substitute.isVideo = substitute.getIntent().getBooleanExtra("isVideo", substitute.isVideo);
    substitute.isChatRoom = substitute.getIntent().getBooleanExtra("isChatRoom", substitute.isChatRoom);

  }
}
