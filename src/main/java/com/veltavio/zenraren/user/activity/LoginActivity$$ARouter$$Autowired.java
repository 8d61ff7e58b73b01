/*
 * Copies the boolean extra "needShowTicketExpireDialog" from a LoginActivity's launch Intent into
 * its showTicketExpireDialog field when ARouter injects it. If the extra is absent, the field
 * keeps its current value.
 */
package com.veltavio.zenraren.user.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class LoginActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        LoginActivity substitute = (LoginActivity)target;
        substitute.showTicketExpireDialog = substitute.getIntent().getBooleanExtra("needShowTicketExpireDialog", substitute.showTicketExpireDialog);
    }
}
