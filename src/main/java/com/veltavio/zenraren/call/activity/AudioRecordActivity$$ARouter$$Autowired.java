/*
 * Fills AudioRecordActivity's audioUrl and audioDuration from the launching intent's string extras
 * of the same names. The activity calls this through ARouter inject in onCreate, before it reads
 * audioUrl to choose between the record and playback layouts.
 */
package com.veltavio.zenraren.call.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class AudioRecordActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    AudioRecordActivity substitute = (AudioRecordActivity)target;
    substitute.audioUrl = substitute.getIntent().getStringExtra("audioUrl");
    substitute.audioDuration = substitute.getIntent().getStringExtra("audioDuration");
  }
}
