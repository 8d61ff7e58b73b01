/*
 * Fills MomentHomeFragment.accountId from the fragment's "accountId" argument when ARouter injects
 * it, as MomentHomeFragment.onCreate does. The fragment must have arguments, else getArguments()
 * returns null and the read throws NullPointerException.
 */
package com.veltavio.zenraren.comment.fragment;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MomentHomeFragment$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        MomentHomeFragment substitute = (MomentHomeFragment)target;
        substitute.accountId = substitute.getArguments().getString("accountId");
    }
}
