/*
 * Fills the fragment's three argument fields from its argument bundle when inject is called,
 * reading a String under "videoUuid" and parcelables under "VideoListBean" and "VideoReviewBean";
 * the keys match the fragment's @Autowired names. The target must be a VideoReviewFragment whose
 * arguments are already set.
 */
package com.veltavio.zenraren.video.fragment;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.veltavio.common.model.VideoListBean;
import com.veltavio.common.model.VideoReviewBean;

public class VideoReviewFragment$$ARouter$$Autowired
    implements ISyringe
{
  private SerializationService serializationService;

  @Override
  public void inject(Object target)
  {
    this.serializationService = ARouter.getInstance().navigation(SerializationService.class);
    VideoReviewFragment fragment = (VideoReviewFragment)target;
    fragment.videoUuid = fragment.getArguments().getString("videoUuid");
    fragment.videoListBean = ((VideoListBean)fragment.getArguments().getParcelable("VideoListBean"));
    fragment.videoReviewBean = ((VideoReviewBean)fragment.getArguments().getParcelable("VideoReviewBean"));
  }
}
