/*
 * Sets RecordAudioIntroduceActivity's isVideo from the boolean extra of the same name. When the
 * extra is absent, the field keeps its current value, which is false by default.
 */
package com.veltavio.zenraren.call.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class RecordAudioIntroduceActivity$$ARouter$$Autowired implements ISyringe {

    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);

        RecordAudioIntroduceActivity substitute = (RecordAudioIntroduceActivity) target;
        substitute.isVideo = substitute.getIntent().getBooleanExtra("isVideo", substitute.isVideo);
    }
}
