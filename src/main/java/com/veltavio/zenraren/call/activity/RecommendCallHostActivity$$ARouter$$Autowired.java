/*
 * Reads RecommendCallHostActivity's four fields from the launching Intent by key. The string
 * fields become null when their extra is absent. recommendCallerType passes its current value as
 * the default, so it stays 0 unless the extra is present.
 */
package com.veltavio.zenraren.call.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class RecommendCallHostActivity$$ARouter$$Autowired implements ISyringe {

    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);

        RecommendCallHostActivity substitute = (RecommendCallHostActivity) target;
        substitute.callToUuid = substitute.getIntent().getStringExtra("callToUuid");
        substitute.recommendCallerType = substitute.getIntent().getIntExtra("recommendCallerType", substitute.recommendCallerType);
        substitute.callToName = substitute.getIntent().getStringExtra("callToName");
        substitute.callType = substitute.getIntent().getStringExtra("callType");
    }
}
