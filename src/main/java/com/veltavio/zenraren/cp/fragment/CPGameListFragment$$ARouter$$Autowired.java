/*
 * Copies the "account_uuid" argument into a CPGameListFragment's accountUuid when ARouter injects
 * it; the fragment must already have arguments set, and the looked-up SerializationService is kept
 * but not read here.
 */
package com.veltavio.zenraren.cp.fragment;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CPGameListFragment$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        CPGameListFragment substitute = (CPGameListFragment)target;
        substitute.accountUuid = substitute.getArguments().getString("account_uuid");
    }
}
