/*
 * Copies the "isVideoHostApply" and "isRePost" boolean extras from the launching Intent into
 * RecordingVideoActivity's fields, keeping each field's current value when its extra is absent.
 */
package com.veltavio.zenraren.call.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class RecordingVideoActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast requires the target to be a RecordingVideoActivity; any other object throws
    // ClassCastException.
    RecordingVideoActivity substitute = (RecordingVideoActivity)target;
    substitute.videoHostApply = substitute.getIntent().getBooleanExtra("isVideoHostApply", substitute.videoHostApply);
    substitute.rePost = substitute.getIntent().getBooleanExtra("isRePost", substitute.rePost);
  }
}
