/*
 * Builds ARouter navigations to the video routes: each method puts named extras on a Postcard and
 * returns whatever navigation() yields. The three list openers share openVideoList and differ only
 * in ListType code and category. The review and detail openers forward nullable beans and add the
 * review bean only when it is present. Receivers read the extras under these exact key strings.
 */
package com.veltavio.common.route;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.veltavio.common.model.ListType;
import com.veltavio.common.model.VideoListBean;
import com.veltavio.common.model.VideoReviewBean;

/**
 * 工具类，组装获取 {@link VideoRoutes} 路由的参数
 */
public class VideoRouter2 {

    /**
     * 视频分类列表
     */
    public static Object openCategoryVideoList(String categoryId, String categoryName) {
        // Category lists pass the HOME code together with the category's id and name.
        return openVideoList(categoryId, categoryName, ListType.ListTypeCode.HOME);
    }

    /**
     * 推荐视频列表
     */
    public static Object openRecommendVideoList() {
        // Recommended and follow lists both send an empty category id and name, so only the list
        // type code tells them apart.
        return openVideoList("", "", ListType.ListTypeCode.LIKE);
    }


    /**
     * 关注列表
     */
    public static Object openFollowVideoList() {
        return openVideoList("", "", ListType.ListTypeCode.FOLLOW);
    }


    /**
     * @param listType     {@link ListType}
     */
    private static Object openVideoList(String categoryId, String categoryName, @ListType int listType) {
        Postcard postcard = ARouter.getInstance().build(VideoRoutes.videoListFragment);
        postcard.withInt("ListTypeCode", listType);
        postcard.withString("categoryId", categoryId);
        postcard.withString("categoryName", categoryName);
        // For fragment routes ARouter returns the target instance here, which is why the return
        // type is Object; for activity routes it starts the page.
        return postcard.navigation();
    }


    /**
     * 滚动列表播放指定视频
     */
    public static Object openVideoReviewFor(String videoUuid, VideoListBean listBean) {
        return openVideoReview(videoUuid, listBean, null);
    }

    /**
     * 滚动列表播放指定视频
     */
    public static Object openVideoReview(String videoUuid, VideoListBean listBean, VideoReviewBean reviewParamsBean) {
        Postcard postcard = ARouter.getInstance().build(VideoRoutes.videoReviewFragment);
        postcard.withString("videoUuid", videoUuid);
        // This is put even when listBean is null. The review bean below, by contrast, is added
        // only when it is non-null.
        postcard.withParcelable("VideoListBean", listBean);
        if (reviewParamsBean != null) {
            postcard.withParcelable("VideoReviewBean", reviewParamsBean);
        }
        return postcard.navigation();
    }


    /**
     * 视频详情
     */
    public static Object openVideoDetail(String videoId) {
        // The bare detail page gets no list or review bean, and isListToDetail is false.
        return openVideoDetailPage(videoId, null, null, false);
    }

    /**
     * 在分类列表中查看详情
     *
     * @param videoId  视频ID
     * @param listBean 列表参数
     */
    public static Object openVideoDetailFromList(String videoId, VideoListBean listBean) {
        return openVideoDetailPage(videoId, listBean, null, false);
    }


    /**
     * 视频详情
     */
    public static Object openVideoDetailPage(String videoId, VideoListBean listBean, VideoReviewBean reviewParamsBean,
                                             boolean actionListToDetail) {
        Postcard postcard = ARouter.getInstance().build(VideoRoutes.detail);
        postcard.withString("id", videoId);
        if (listBean != null) {
            postcard.withParcelable("VideoListBean", listBean);
        }
        if (reviewParamsBean != null) {
            postcard.withParcelable("VideoReviewBean", reviewParamsBean);
        }
        // This flag is always set, so receivers get false from both shorthand detail openers.
        postcard.withBoolean("isListToDetail", actionListToDetail);
        return postcard.navigation();
    }

}
