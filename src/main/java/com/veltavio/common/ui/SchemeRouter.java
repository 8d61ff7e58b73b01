/*
 * Turns deep-link URIs and route strings into navigation. routeUri flattens a Uri into
 * "path?query" and passes it to route. route sends strings that start with "/" straight to ARouter
 * and otherwise parses their query parameters. An m and a pair is first offered to dispatchLocal,
 * which opens known screens directly. Anything dispatchLocal declines is rebuilt by buildPathUrl
 * into an app-scheme URL for ARouter. Every exception inside route is caught and printed, so a bad
 * link does not throw to the caller.
 */
package com.veltavio.common.ui;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import cn.evterix.lib.utils.Logger2;
import cn.evterix.lib.utils.StringUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.veltavio.common.route.AppRouter;
import com.veltavio.common.route.ImRouter;
import com.veltavio.common.route.MomentRouter;
import com.veltavio.common.route.UserRouter;

import java.util.HashMap;
import java.util.Map;

public class SchemeRouter {

    public static void routeUri(Uri uri) {
        if (uri != null) {
            String ecodePath = uri.getEncodedPath();
            String ecodeQuery = uri.getEncodedQuery();
            StringBuffer sbf = new StringBuffer();
            // With an empty path, the string starts directly with the query. A path that begins
            // with "/" makes route hand the whole string to ARouter.
            if (!TextUtils.isEmpty(ecodePath)) {
                sbf.append(ecodePath).append("?");
            }
            sbf.append(ecodeQuery);
            route(sbf.toString());
        }
    }

    public static void route(String path) {
        try {
            if (TextUtils.isEmpty(path)) {
                LogUtils.w("path是空的,无法跳转");
                return;
            }
            // Route-style strings go to ARouter unchanged, query included.
            if (path.startsWith("/")) {// 路由标识
                Uri uri = Uri.parse(path);
                ARouter.getInstance().build(uri).navigation();
            } else {// 解析数据校验正确性取相关参数
                HashMap<String, String> result = null;
                String queryUrl = path;
                // For strings that start with either prefix, everything up to and including the
                // first "?" is dropped, so only the query is parsed. With no "?", indexOf returns
                // -1 and the substring keeps the whole string.
                if (path.startsWith("evmeza.xjb") || path.startsWith("com.veltavio.zenraren")) {
                    queryUrl = path.substring(path.indexOf("?") + 1, path.length());
                }
                result = StringUtils.parseUrlParams(queryUrl);
                if ((result == null || result.isEmpty())) {
                    LogUtils.w("path处理后是空的,无法跳转");
                    return;
                }
                // m and a are removed from the map so that only the remaining parameters are
                // forwarded. For example, m=video&a=details&id=7 leaves {id=7}.
                if (result.containsKey("m")) {// 校验成功
                    String m = result.get("m");// 取相关参数
                    String a = result.get("a");
                    result.remove("m");
                    result.remove("a");
                    // When dispatchLocal returns false, the target becomes /m/a on the app scheme,
                    // with the remaining parameters as its query.
                    if (!dispatchLocal(m, a, result)) { // 模块级处理
                        Uri uri = Uri.parse(buildPathUrl(m, a, result));
                        ARouter.getInstance().build(uri).navigation();
                    }
                } else { // 校验失败，直接按原路径跳转
                    // Without m, the original string is parsed as a Uri and handed to ARouter as
                    // it is.
                    Uri uri = Uri.parse(path);
                    ARouter.getInstance().build(uri).navigation();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when it opened something itself. "mine", unknown modules and unmatched
     * actions all return false, so route falls back to ARouter. Switching on a null module throws,
     * and route's catch absorbs that exception.
     */
    private static boolean dispatchLocal(String module, String action, HashMap<String, String> params) {
        String title = params.get("tl");
        String recommendId = params.get("id");
        String url = params.get("ul");
        String previousPage = params.get("name");
        switch (module) {
            case "wap":
            case "web":
                if ("url".equalsIgnoreCase(action)) {
                    String dialog = params.get("dialog");
                    if ("1".equals(dialog)) {
                        Logger2.d("need show WebViewDialog");
                    } else {
                        AppRouter.openWebWithOptions(url, title, "1".equals(params.get("hide_nav")));
                    }
                    return true;
                } else if ("app".equalsIgnoreCase(action)) {
                    // a=app opens ul with an ACTION_VIEW intent from the top activity. A missing
                    // ul makes Uri.parse throw, and route catches it.
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    ActivityUtils.getTopActivity().startActivity(intent);
                    return true;
                }
                break;
            case "personal":
                if ("homepage".equalsIgnoreCase(action)) {
                    String aid = params.get("aid");
                    UserRouter.openPersonalHomeTab(aid);
                    return true;
                }
                break;
            case "mine":
                break;
            case "video":
                if (TextUtils.equals("details", action)) {
                    MomentRouter.openVideoDetails(recommendId);
                    return true;
                }
                break;

            case "chatim":
                if (TextUtils.equals("system_notice", action)) {
                    ImRouter.openSystemMsg();
                    return true;
                }
                if (TextUtils.equals("review_notice", action)) {
                    ImRouter.openMomentNotice(true);
                    return true;
                }
                if (TextUtils.equals("chat", action)) {
                    ImRouter.openMsgDetail(params.get("aid"), null, null);
                    return true;
                }
                break;
        }
        return false;
    }

    private static String buildPathUrl(String module, String action, HashMap<String, String> params) {
        // Example: module video, action list and params {p=1} give the app-scheme URL ending in
        // /video/list?p=1.
        return buildUrlWithParams("/" + module + "/" + action, params);
    }

    public static String buildAppUrl(String path, String param) {
        StringBuilder sbf = new StringBuilder();
        sbf.append("com.veltavio.zenraren");
        sbf.append("://");
        sbf.append("zenraren");
        sbf.append(path);
        // When param is empty according to StringUtils.isEmpty, the URL gets no "?" at all.
        if (!StringUtils.isEmpty(param)) {
            sbf.append("?").append(param);
        }
        return sbf.toString();
    }

    public static String buildUrlWithParams(String path, HashMap<String, String> params) {
        return buildAppUrl(path, buildQueryString(params));
    }

    private static String buildQueryString(HashMap<String, String> params) {
        // Returns null for a null or empty map. Each value is decoded and then re-encoded so it is
        // not encoded twice: "a%20b" stays "a%20b" and "a b" becomes "a%20b". Keys are written as
        // they are, entries follow HashMap order, and the trailing "&" is cut off.
        String queryString = null;
        if (params != null && !params.isEmpty()) {
            StringBuffer sbf = new StringBuffer();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                sbf.append(entry.getKey())
                        .append("=")
                        .append(Uri.encode(Uri.decode(entry.getValue())))
                        .append("&");
            }
            if (0 != sbf.length()) {
                queryString = sbf.substring(0, sbf.length() - 1);
            } else {
                queryString = sbf.toString();
            }
        }
        return queryString;
    }
}
