/*
 * Reads the ListTypeCode, categoryId and categoryName values from the fragment's argument Bundle
 * into the matching public fields of VideoListFragment, which inject receives as target; the
 * arguments Bundle must be non-null.
 */
package com.veltavio.zenraren.video.fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

public class VideoListFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
      VideoListFragment substitute = (VideoListFragment) target;
      // getInt yields 0 when the key is absent; getString yields null.
      substitute.listTypeCode = substitute.getArguments().getInt("ListTypeCode");
      substitute.categoryId = substitute.getArguments().getString("categoryId");
      substitute.categoryName = substitute.getArguments().getString("categoryName");
}
}
