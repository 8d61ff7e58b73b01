/*
 * Fills PostApplyHostVideoActivity's fields from the launching Intent's extras by key. videoPath
 * becomes null when its extra is absent. The int and boolean reads pass the field's current value
 * as the default, so a missing extra leaves the field initializer in place; for example, without
 * an isRePost extra the field stays false.
 */
package com.veltavio.zenraren.call.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PostApplyHostVideoActivity$$ARouter$$Autowired implements ISyringe {

    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);

        PostApplyHostVideoActivity substitute = (PostApplyHostVideoActivity) target;
        substitute.videoPath = substitute.getIntent().getStringExtra("videoPath");
        substitute.videoDisplayOrientation = substitute.getIntent().getIntExtra("videoDisplayOrientation", substitute.videoDisplayOrientation);
        substitute.isRePost = substitute.getIntent().getBooleanExtra("isRePost", substitute.isRePost);
    }
}
