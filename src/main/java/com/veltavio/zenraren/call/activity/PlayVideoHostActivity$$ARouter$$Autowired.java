/*
 * Fills PlayVideoHostActivity's hostInfo from a Parcelable extra, and playVideoType from a string
 * extra parsed through ARouter's SerializationService. If no SerializationService is registered,
 * playVideoType stays null and only an error is logged, so populateViews then takes its final,
 * under-review branch.
 */
package com.veltavio.zenraren.call.activity;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.veltavio.zenraren.common.bean.call.PlayVideoType;

public class PlayVideoHostActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PlayVideoHostActivity substitute = (PlayVideoHostActivity)target;
    substitute.hostInfo = substitute.getIntent().getParcelableExtra("callHostInfo");
    if (null != serializationService) {
      substitute.playVideoType = serializationService.parseObject(substitute.getIntent().getStringExtra("playVideoType"), new TypeWrapper<PlayVideoType>(){}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'mPlayVideoType' in class 'PlayVideoHostActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
  }
}
