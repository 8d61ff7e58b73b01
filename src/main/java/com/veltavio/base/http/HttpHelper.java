/*
 * Sets up the shared OkHttpUtils client and supplies the header sets that app requests and web
 * views send. init must run first: it scans the static String fields of each class in
 * sUrlConstantsClasses for @Security, @Whitelist and @TicketIdAutoRegister, builds lookups keyed
 * by the URL with its query cut off, and fixes the token from BaseApplicationHelper or a fresh
 * device token. TQHeaderAddtive and getHttpHeaderForWebview read the security map and token to add
 * per-request and key headers. CheckTicketIdInterceptor holds back marked requests until a guest
 * ticket id is fetched. A DomainConverter swaps URL hosts for HttpDns IPs, and a UrlAddtive adds a
 * per-request digest parameter.
 */
package com.veltavio.base.http;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;

import cn.evterix.lib.okhttp.DomainConverter;
import cn.evterix.lib.okhttp.HeaderAddtive;
import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.UrlAddtive;
import cn.evterix.lib.okhttp.enums.RequestMode;
import cn.evterix.lib.okhttp.interceptor.IRequestInterceptor;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.okhttp.request.BaseRequest;
import cn.evterix.lib.utils.ChannelUtils;
import cn.evterix.lib.utils.DateUtils;
import cn.evterix.lib.utils.RandomUtils;
import cn.evterix.lib.utils.StringUtils;

import com.alibaba.sdk.android.httpdns.HttpDns;
import com.alibaba.sdk.android.httpdns.HttpDnsService;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.veltavio.base.helper.BaseAccountHelper;
import com.veltavio.base.helper.BaseApplicationHelper;
import com.veltavio.base.helper.BaseHelper;
import com.veltavio.base.helper.GuestTicketIdHelper;
import com.veltavio.base.http.annotation.Security;
import com.veltavio.base.http.annotation.TicketIdAutoRegister;
import com.veltavio.base.http.annotation.Whitelist;
import com.veltavio.base.http.encrypt.SecureKeyInfo;
import com.veltavio.base.http.encrypt.SecureUtils;

import java.lang.reflect.Field;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;

public class HttpHelper {

    /**
     * Account id and secret key handed to HttpDns.getService in init.
     */
    public static final String ALI_HTTP_DNS_ACCOUNT_ID = "YOUR_ALI_HTTP_DNS_ACCOUNT_ID";
    public static final String ALI_HTTP_DNS_SECRET_KEY = "YOUR_ALI_HTTP_DNS_SECRET_KEY";

    /**
     * Created eagerly when the class loads, so getInstance never returns null, but its fields stay
     * null until init runs.
     */
    private static final HttpHelper sInstance = new HttpHelper();

    private Context mContext;

    private Map<String,SecureModule> mSecurityMap;

    /**
     * Classes whose static String fields hold request URLs; assign before init, which scans it
     * once, and if left empty all three lookups come out empty.
     */
    public static Class[] sUrlConstantsClasses = new Class[]{};

    private Map<String,Integer> mWhitelistMap;

    private ArrayList<String> mTicketIdAutoRegisterList;

    /**
     * Device token fixed in init; it goes into the common headers, the query parameters and the
     * request digest.
     */
    private String mToken;

    /**
     * Set in init and queried by the DomainConverter for each request URL.
     */
    private HttpDnsService mHttpDns;

    private HttpHelper(){

    }

    public static synchronized HttpHelper getInstance(){
        return sInstance;
    }

    /**
     * Builds a query string from the channel, version code, token, network type, screen size and
     * app code, e.g. version 123 on a 1080x1920 screen gives
     * "platform=android&v=123&token=...&width=1080&height=1920&appcode=..."; call after init,
     * which sets mContext and mToken.
     */
    public String getAbsolutParams(){
        String channel = ChannelUtils.getChannel(mContext);
        String version;
        version = String.valueOf(AppUtils.getAppVersionCode());
        StringBuffer sb = new StringBuffer();
        sb.append("platform=android").append("&v=").append(version)
                .append("&token=").append(mToken)
                .append("&network=").append(NetworkUtils.getNetworkType().name())
                .append("&place=").append(channel)
                .append("&width=").append(String.valueOf(ScreenUtils.getScreenWidth()))
                .append("&height=").append(String.valueOf(ScreenUtils.getScreenHeight()))
                .append("&appcode=").append(BaseHelper.getsInstance().getAppCode());
        return sb.toString();
    }


    public Map<String, SecureModule> getSecurityMap() {
        return mSecurityMap;
    }

    public String getToken() {
        return mToken;
    }

    /**
     * The order matters: the lookups and mToken must be ready before the OkHttpUtils chain below,
     * because the TQHeaderAddtive built there copies getSecurityMap and getToken in its
     * constructor.
     */
    public void init(Context context, boolean debug){
        mContext = context;
        mSecurityMap = parseSecurityMap(sUrlConstantsClasses);
        mWhitelistMap = parseWhitelistMap(sUrlConstantsClasses);
        mTicketIdAutoRegisterList = parseTicketIdAutoRegisterList(sUrlConstantsClasses);
        BaseApplicationHelper baseApplicationHelper = BaseApplicationHelper.getInstance();
        // A stored token is reused; otherwise a device token is made and stored, so later launches
        // send the same one.
        if (StringUtils.isEmpty(baseApplicationHelper.getToken())) {
            mToken = ChannelUtils.getDeviceToken(context);
            BaseApplicationHelper.getInstance().setToken(mToken);
        } else {
            mToken = baseApplicationHelper.getToken();
        }

        // 初始化阿里云 HttpDns 服务
        mHttpDns = HttpDns.getService(context, ALI_HTTP_DNS_ACCOUNT_ID, ALI_HTTP_DNS_SECRET_KEY);
        // Lets the HttpDns service hand back an expired cached IP instead of nothing.
        mHttpDns.setExpiredIPEnabled(true);
        // Built once from the token and added to every request; per-request values come from
        // TQHeaderAddtive.
        Map<String, String> commonHeaders = getTQCommonHeaders(context, mToken);
        // Connect, read and write timeouts are each 15000 ms (15 s), and requests go to the
        // network only.
        OkHttpUtils.getInstance()
                .debug("OkHttpUtils", debug)
                .addCommonHeaders(commonHeaders)
                .setConnectTimeout(15000)
                .setReadTimeOut(15000)
                .setWriteTimeOut(15000)
                .setCacheDirPath(BaseHelper.getsInstance().getCacheUrlDir())
                .setCacheSize(BaseHelper.getsInstance().getHttpCacheSize())
                .setCacheTime(BaseHelper.getsInstance().getHttpCacheTime())
                .setRequestMode(RequestMode.REQUEST_NETWORK_ONLY)
                .addRequestInterceptor(new CheckTicketIdInterceptor(mWhitelistMap,mTicketIdAutoRegisterList))
                .addDomainConverter(new DomainConverter() {
                    @Override
                    public String convert(String url) {
                        // The first occurrence of the host text is replaced by the IP, so the path
                        // and query stay as they are; a null IP or an unparsable URL returns the
                        // URL unchanged.
                        try {
                            String host = new URL(url).getHost();
                            String ip = mHttpDns.getIpByHostAsync(host);
                            if (ip != null) {
                                return url.replaceFirst(host, ip);
                            }
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        }
                        return url;
                    }
                })
                .addUrlAddtive(new UrlAddtive() {
                    @Override
                    public void addParams(Map<String, String> params) {
                        // The digest mixes the token, a random string, a fixed word and the
                        // current millis, so two requests get different ids even within one
                        // millisecond.
                        params.put("distinctRequestId", StringUtils.digest(mToken+ RandomUtils.randomString(1000)+"taqu"+System.currentTimeMillis()));
                        String channel = ChannelUtils.getChannel(OkHttpUtils.getInstance().getContext());
                        // Builds on the "beta" channel add env=1 to every request.
                        if("beta".equals(channel)){
                            params.put("env","1");
                        }
                    }
                })
                .addHeaderAddtive(new TQHeaderAddtive(context))
                .setResponseInfoClass(TQResponseInfo.class)
                .setCallbackWrapperClass(CallbackWrapper.class)
                .init(context);

    }

    /**
     * Makes a new map on each call, so callers such as getHttpHeaderForWebview can add to it
     * without changing the client's headers; the User-Agent joins a fixed prefix, the version
     * code, "android" and the token with slashes.
     */
    @NonNull
    public Map<String, String> getTQCommonHeaders(Context context, String token) {
        String channel;
        String version;
        channel = ChannelUtils.getChannel(context);
        version = String.valueOf(AppUtils.getAppVersionCode());
        String ua = "Taqu/" + version + "/android/" + token;
        ArrayMap<String, String> commonHeaders = new ArrayMap<>();
        /*设置HTTP通用头部*/
        commonHeaders.put("User-Agent", ua);
        commonHeaders.put("TO", token);
        commonHeaders.put("PL", "android");
        commonHeaders.put("AP", BaseHelper.getsInstance().getAppCode());
        commonHeaders.put("AV", version);
        commonHeaders.put("CH", channel);
        commonHeaders.put("LANG", "en");
        commonHeaders.put("appid", BaseHelper.getsInstance().getAppId());
        return commonHeaders;
    }

    /**
     * 解析白名单
     */
    private Map<String,Integer> parseWhitelistMap(Class[] classes) {
        Map<String,Integer> whitelistMap = new ArrayMap<>();
        for (Class cls : classes) {
            Field[] field = cls.getDeclaredFields();
            for (Field f : field) {
                if (f.isAnnotationPresent(Whitelist.class)) {
                    Whitelist who = f.getAnnotation(Whitelist.class);
                    try {
                        whitelistMap.put(getServerApi(((String)f.get(null))),who.level());
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return whitelistMap;
    }

    private Map<String,SecureModule> parseSecurityMap(Class[] classes) {
        Map<String,SecureModule> securityMap = new ArrayMap<>();
        for (Class cls : classes) {
            Field[] field = cls.getDeclaredFields();
            for (Field f : field) {
                if (f.isAnnotationPresent(Security.class)) {
                    Security sec = f.getAnnotation(Security.class);
                    try {
                        securityMap.put(getServerApi(((String)f.get(null))),sec.value());
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return securityMap;
    }

    /**
     * Same scan again, but only collects the paths; duplicate paths stay as separate entries.
     */
    private ArrayList<String> parseTicketIdAutoRegisterList(Class[] classes) {
        ArrayList<String> ticketIdAutoRegisterList = new ArrayList<>();
        for (Class cls : classes) {
            Field[] field = cls.getDeclaredFields();
            for (Field f : field) {
                if (f.isAnnotationPresent(TicketIdAutoRegister.class)) {
                    try {
                        ticketIdAutoRegisterList.add(getServerApi(((String)f.get(null))));
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return ticketIdAutoRegisterList;
    }

    /**
     * Copies the security map and token when built, so a token changed after init is not seen
     * here.
     */
    private static class TQHeaderAddtive implements HeaderAddtive {

        private Map<String,SecureModule> mSecurityMap;

        private String mToken;

        private Context mContext;

        private final BaseAccountHelper mXjbBaseAccountHelper;

        public TQHeaderAddtive(Context context) {
            mContext = context;
            mSecurityMap = HttpHelper.getInstance().getSecurityMap();
            mToken = HttpHelper.getInstance().getToken();
            mXjbBaseAccountHelper = BaseAccountHelper.getInstance();
        }

        @Override
        public void addHeaderParams(String url, Map<String, String> headers) {
            headers.put("TP", String.valueOf(DateUtils.getServerSeconds()));
            headers.put("SX", mXjbBaseAccountHelper.getSexType());
            headers.put("AC", NetworkUtils.getNetworkType().name());
            String api = getServerApi(url);
            SecureModule securityModule = mSecurityMap.get(api);
            try {
                if (securityModule != null && !StringUtils.isEmpty(securityModule.getSecureModule())) {
                    SecureKeyInfo secureKeyInfo = SecureUtils.getTaQuSecureKeyInfo(securityModule.getSecureModule(), DateUtils.getServerMillis(),mToken);
                    headers.put("xkey",secureKeyInfo.xkey);
                    headers.put("hkey",secureKeyInfo.hkey);
                    headers.put("ikey",secureKeyInfo.ikey);
                    headers.put("okey",secureKeyInfo.okey);
                    headers.put("tkey",secureKeyInfo.tkey);
                    headers.put("time",secureKeyInfo.time);
                    headers.put("vaild",secureKeyInfo.vaild);
                    headers.put("Host",url == null ? null : (new URI(url)).getHost());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Cuts at the last "?", e.g. "a/b?x=1" gives "a/b" and "a/b" stays as is; url must not be
     * null, since contains is called on it.
     */
    public static String getServerApi(String url){
        return url.contains("?") ? url.substring(0, url.lastIndexOf("?")) : url;
    }

    /**
     * Builds the same headers a request would get: fresh common headers, the TP, SX and AC values
     * and, for a path in the security map, the key headers and Host. It needs init to have run,
     * since it reads mContext, mToken and mSecurityMap.
     */
    public Map<String, String> getHttpHeaderForWebview(String url) {
        Map<String, String> commonHeaders = getTQCommonHeaders(mContext, mToken);
        /* h5终止访问时刻 */
        commonHeaders.put("TP", String.valueOf(DateUtils.getServerSeconds()));
        /* h5终止性别 */
        commonHeaders.put("SX", BaseAccountHelper.getInstance().getSexType());
        /* h5终止访问时网络状态 */
        commonHeaders.put("AC", NetworkUtils.getNetworkType().name());
        String api = getServerApi(url);
        SecureModule securityModule = mSecurityMap.get(api);
        try {
            if (securityModule != null && !StringUtils.isEmpty(securityModule.getSecureModule())) {
                SecureKeyInfo secureKeyInfo = SecureUtils.getTaQuSecureKeyInfo(securityModule.getSecureModule(), DateUtils.getServerMillis(),mToken);
                commonHeaders.put("xkey", secureKeyInfo.xkey);
                commonHeaders.put("hkey", secureKeyInfo.hkey);
                commonHeaders.put("ikey", secureKeyInfo.ikey);
                commonHeaders.put("okey", secureKeyInfo.okey);
                commonHeaders.put("tkey", secureKeyInfo.tkey);
                commonHeaders.put("time", secureKeyInfo.time);
                commonHeaders.put("vaild", secureKeyInfo.vaild);
                commonHeaders.put("Host",url == null ? null : (new URI(url)).getHost());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return commonHeaders;
    }

    /**
     * The library consults it before a request is sent; it returns true only when it has started a
     * guest ticket id fetch for the request.
     */
    private static class CheckTicketIdInterceptor implements IRequestInterceptor {

        private Map<String,Integer> whitelistMap;
        private ArrayList<String> ticketIdAutoRegisterList;

        public CheckTicketIdInterceptor(Map<String,Integer> whitelistMap,ArrayList<String> ticketIdAutoRegisterList){
            this.whitelistMap = whitelistMap;
            this.ticketIdAutoRegisterList = ticketIdAutoRegisterList;
        }

        @Override
        public boolean onIntercept(final BaseRequest request) {
            // The marked-path lookup uses the URL without its query, matching how the list was
            // built.
            String api = getServerApi(request.getUrl());
            boolean intercept = false;
            // Intercepts only URLs marked @TicketIdAutoRegister, and only while no ticket id is
            // stored yet.
            if(ticketIdAutoRegisterList.contains(api) && StringUtils.isBlank(BaseAccountHelper.getInstance().getTicketId())){
                intercept = true;
                // On success the new ticket id is added as ticket_id and the same request runs
                // again with its own callback; a failure goes straight to that callback.
                GuestTicketIdHelper.getInstance().fetchGuestTicketId(new GuestTicketIdHelper.OnFetchedGuestTicketIdListener() {
                    @Override
                    public void onStartFetchFromServer() {
                        request.getCallback().onStart(false);
                    }

                    @Override
                    public void onSuccess() {
                        request.params("ticket_id", BaseAccountHelper.getInstance().getTicketId());
                        request.execute(request.getCallback());
                    }

                    @Override
                    public void onFailure(boolean isShowDailog, IResponseInfo responseInfo) {
                        request.getCallback().onFailure(isShowDailog,responseInfo);
                    }
                });
            }
            return intercept;
        }
    }
}
