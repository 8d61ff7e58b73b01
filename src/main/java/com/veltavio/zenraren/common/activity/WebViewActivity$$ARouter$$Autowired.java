/*
 * Copies the launching intent's extras into WebViewActivity's url, hideTitle and title fields when
 * ARouter injects the activity.
 */
package com.veltavio.zenraren.common.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class WebViewActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    WebViewActivity substitute = (WebViewActivity)target;
    substitute.url = substitute.getIntent().getStringExtra("ul");
    // hideTitle keeps its current value when "isHideTitle" is absent, but url and title read null
    // from a missing extra, which replaces title's initial text.
    substitute.hideTitle = substitute.getIntent().getBooleanExtra("isHideTitle", substitute.hideTitle);
    substitute.title = substitute.getIntent().getStringExtra("tl");
  }
}
