/*
 * Opens app-level screens and fetches fragments through ARouter paths. All four web helpers route
 * to "/web/app" with the url under "ul", the title under "tl" and an isHideTitle flag. The
 * navigation helpers pass either a tab name or a whole Bundle, and the picture preview passes its
 * URL under "PREVIEW". The get...Fragment methods return whatever navigation() produces for a
 * fragment path, typed as Object, so callers must cast it.
 */
package com.veltavio.common.route;

import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;

public class AppRouter {

    public static void openWeb(String url) {
        // Sends an empty title and keeps the title bar visible.
        openWebWithOptions(url, "", false);
    }

    public static void openWebWithTitle(String url, String title) {
        openWebWithOptions(url, title, false);
    }

    public static void openWebWithOptions(String url, String title, boolean isHideTitle) {
        ARouter.getInstance()
                .build("/web/app")
                .withString("ul", url)
                .withString("tl", title)
                .withBoolean("isHideTitle", isHideTitle)
                .navigation();
    }

    /**
     * Same extras as openWebWithOptions, but greenChannel skips ARouter interceptors for this
     * jump.
     */
    public static void openWebWithCloseOption(String url, String title, boolean isHideTitle) {
        ARouter.getInstance().build("/web/app").withString("ul", url).withString("tl", title).withBoolean("isHideTitle", isHideTitle).greenChannel().navigation();
    }

    public static void openNavigation() {
        // An empty tabSelect string is sent when no tab is chosen.
        openNavigationTab("");
    }

    public static void openNavigationTab(String selectTab) {
        ARouter.getInstance().build("/app/navigation").withString("tabSelect", selectTab).navigation();
    }

    public static void openNavigationWithBundle(Bundle bundle) {
        // Every key in the bundle becomes an extra, so the caller must use the keys the navigation
        // screen reads.
        ARouter.getInstance().build("/app/navigation").with(bundle).navigation();
    }

    public static void openPreviewPicture(String picUrl) {
        openPreviewPictureWithFlag(picUrl, false);
    }

    public static void openPreviewPictureWithFlag(String picUrl, boolean isAvatar) {
        // isAvatar defaults to false through openPreviewPicture.
        ARouter.getInstance().build("/app/preview_picture").withBoolean("isAvatar", isAvatar).withString("PREVIEW", picUrl).navigation();
    }

    public static void openSplash() {
        ARouter.getInstance().build("/app/splash").navigation();
    }

    public static Object getIndexFragment() {
        return ARouter.getInstance().build("/app/indexFragment").navigation();
    }

    public static Object getAttentionFragment() {
        return ARouter.getInstance().build("/app/attentionFragment").navigation();
    }

    /**
     * 首页 - 关注 - 关注
     */
    public static Object getAttentionListFragment() {
        return ARouter.getInstance().build("/app/attentionListFragment").navigation();
    }

}
