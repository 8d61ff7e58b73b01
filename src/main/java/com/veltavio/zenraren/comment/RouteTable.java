/*
 * Registers route metadata with ARouter by hand, in two groups, "comment" and "video". Each
 * group's loadInto fills the atlas map it is handed with one RouteMeta per path. Routes that take
 * arguments carry a map from each extra's name to a TypeKind ordinal, which tells ARouter how to
 * put that value into the target.
 */
package com.veltavio.zenraren.comment;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.enums.TypeKind;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.launcher.ARouter;
import com.veltavio.common.route.CommentRoutes;
import com.veltavio.common.route.VideoRoutes;
import com.veltavio.zenraren.comment.activity.CommentDetailsActivity;
import com.veltavio.zenraren.comment.activity.MomentDetailsActivity;
import com.veltavio.zenraren.comment.activity.PublishMomentActivity;
import com.veltavio.zenraren.comment.fragment.MomentHomeFragment;
import com.veltavio.zenraren.video.activity.VideoDetailsActivity;
import com.veltavio.zenraren.video.fragment.VideoListFragment;
import com.veltavio.zenraren.video.fragment.VideoReviewFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * The routes of the moment and short-video screens, as ARouter's processor would have listed them.
 */
public class RouteTable {

    /**
     * Both groups are added each time register is called. The atlas is keyed by path, so a
     * repeated path replaces its earlier entry.
     */
    public static void register(ARouter router) {
        router.addRouteGroup(new IRouteGroup() {
            @Override
            public void loadInto(Map<String, RouteMeta> atlas) {
                // The publish route gets extra 1, while every other route here gets
                // Integer.MIN_VALUE.
                put(atlas, RouteType.ACTIVITY, PublishMomentActivity.class, CommentRoutes.publish, "comment", 1);
                put(atlas, RouteType.ACTIVITY, CommentDetailsActivity.class, CommentRoutes.commentDetails, "comment", Integer.MIN_VALUE);
                put(atlas, RouteType.ACTIVITY, MomentDetailsActivity.class, CommentRoutes.details, "comment", Integer.MIN_VALUE);
                // The moment home fragment takes one string extra, accountId.
                Map<String, Integer> momentParams = new HashMap<>();
                momentParams.put("accountId", TypeKind.STRING.ordinal());
                put(atlas, RouteType.FRAGMENT, MomentHomeFragment.class, CommentRoutes.momentHomeFragment, "comment", Integer.MIN_VALUE, momentParams);
                // VideoDetailsActivity is listed twice: under this comment-group path and under
                // VideoRoutes.detail in the video group.
                put(atlas, RouteType.ACTIVITY, VideoDetailsActivity.class, CommentRoutes.videoDetails, "comment", Integer.MIN_VALUE);
            }
        });
        router.addRouteGroup(new IRouteGroup() {
            @Override
            public void loadInto(Map<String, RouteMeta> atlas) {
                // The video list fragment reads an int list type code, plus a category id and a
                // category name, both strings.
                Map<String, Integer> listParams = new HashMap<>();
                listParams.put("ListTypeCode", TypeKind.INT.ordinal());
                listParams.put("categoryId", TypeKind.STRING.ordinal());
                listParams.put("categoryName", TypeKind.STRING.ordinal());
                put(atlas, RouteType.FRAGMENT, VideoListFragment.class, VideoRoutes.videoListFragment, "video", Integer.MIN_VALUE, listParams);
                // The review fragment reads a string video id and two Parcelable beans.
                Map<String, Integer> reviewParams = new HashMap<>();
                reviewParams.put("videoUuid", TypeKind.STRING.ordinal());
                reviewParams.put("VideoListBean", TypeKind.PARCELABLE.ordinal());
                reviewParams.put("VideoReviewBean", TypeKind.PARCELABLE.ordinal());
                put(atlas, RouteType.FRAGMENT, VideoReviewFragment.class, VideoRoutes.videoReviewFragment, "video", Integer.MIN_VALUE, reviewParams);
                put(atlas, RouteType.ACTIVITY, VideoDetailsActivity.class, VideoRoutes.detail, "video", Integer.MIN_VALUE);
            }
        });
    }

    /**
     * For a route with no typed arguments; params is passed as null.
     */
    private static void put(Map<String, RouteMeta> atlas, RouteType type, Class<?> target, String path, String group, int extra) {
        put(atlas, type, target, path, group, extra, null);
    }

    private static void put(Map<String, RouteMeta> atlas, RouteType type, Class<?> target, String path, String group, int extra,
                            Map<String, Integer> params) {
        // The path is both the atlas key and the route's path. Priority is always -1, and the
        // target class comes from the caller.
        atlas.put(path, RouteMeta.build(type, target, path, group, params, -1, extra));
    }
}
