/*
 * Copies launch extras from the Intent into a CallHostCategoryActivity. The "groupList" string
 * extra is parsed into a List<CallerGroupInfo> through ARouter's SerializationService, and the
 * "pos" int extra sets initialPosition. If no serialization service is available, mGroupList is
 * left as it was and an error is logged.
 */
package com.veltavio.zenraren.call.activity;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.veltavio.zenraren.common.bean.call.CallerGroupInfo;

import java.util.List;

public class CallHostCategoryActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CallHostCategoryActivity substitute = (CallHostCategoryActivity)target;
    if (null != serializationService) {
        // The anonymous TypeWrapper subclass keeps the full generic type List<CallerGroupInfo>, so
        // the parser knows which element type to build, not just a raw List.
        substitute.mGroupList = serializationService.parseObject(substitute.getIntent().getStringExtra("groupList"), new TypeWrapper<List<CallerGroupInfo>>() {
        }.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'mGroupList' in class 'CallHostCategoryActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
    // The current field value is the default, so a missing "pos" leaves initialPosition unchanged
    // (0 for a fresh activity).
    substitute.initialPosition = substitute.getIntent().getIntExtra("pos", substitute.initialPosition);
  }
}
