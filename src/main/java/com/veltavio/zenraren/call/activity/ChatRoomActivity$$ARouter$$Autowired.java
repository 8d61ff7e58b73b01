/*
 * Copies the launching intent's extras into a ChatRoomActivity: chatUuid from the string extra,
 * and isRoomOwner from the boolean extra, which keeps the field's current value when that extra is
 * absent.
 */
package com.veltavio.zenraren.call.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ChatRoomActivity$$ARouter$$Autowired implements ISyringe {

  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast throws ClassCastException for any other target type.
    ChatRoomActivity substitute = (ChatRoomActivity) target;
    substitute.chatUuid = substitute.getIntent().getStringExtra("chatUuid");
    substitute.isRoomOwner = substitute.getIntent().getBooleanExtra("isRoomOwner", substitute.isRoomOwner);
  }
}
