/*
 * Copies launch extras from PlayVideoActivity's intent into its package-private fields when
 * ARouter injects it. Each primitive read passes the field's current value as the default, so a
 * missing extra keeps the field's initializer: codecType stays 2 and videoShowType stays 1.
 */
package com.veltavio.zenraren.call.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PlayVideoActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        PlayVideoActivity substitute = (PlayVideoActivity) target;
        // videoPath has no default and becomes null when the extra is absent, which loadVideo then
        // rejects with a toast and finish.
        substitute.videoPath = substitute.getIntent().getStringExtra("videoPath");
        substitute.videoShowType = substitute.getIntent().getIntExtra("videoShowType", substitute.videoShowType);
        substitute.showControlBar = substitute.getIntent().getBooleanExtra("isShowControlBar", substitute.showControlBar);
        substitute.showCompleteRecord = substitute.getIntent().getBooleanExtra("isShowCompleteRecode", substitute.showCompleteRecord);
        substitute.codecType = substitute.getIntent().getIntExtra("codecType", substitute.codecType);
        substitute.videoHostApply = substitute.getIntent().getBooleanExtra("isVideoHostApply", substitute.videoHostApply);
        substitute.rePost = substitute.getIntent().getBooleanExtra("isRePost", substitute.rePost);
    }
}
