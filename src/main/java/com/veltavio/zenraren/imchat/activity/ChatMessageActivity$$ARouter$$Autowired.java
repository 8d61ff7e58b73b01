/*
 * Copies a ChatMessageActivity's launch parameters from its Intent: inject casts the target and
 * reads the account_uuid, avatar, chat_name and message_type string extras into its fields.
 */
package com.veltavio.zenraren.imchat.activity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

public class ChatMessageActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ChatMessageActivity substitute = (ChatMessageActivity)target;
    // An extra that is absent leaves its field null; onCreate tests for that.
    substitute.accountUuid = substitute.getIntent().getStringExtra("account_uuid");
    substitute.avatarUrl = substitute.getIntent().getStringExtra("avatar");
    substitute.chatName = substitute.getIntent().getStringExtra("chat_name");
    substitute.messageType = substitute.getIntent().getStringExtra("message_type");
  }
}
