/*
 * Serves as the fluent configuration holder for the base module: an app chains the setters on the
 * single instance during startup and then calls init(). Getters hand the stored values to the rest
 * of the module. Two setters change shared static state instead of fields: addSafeDomain extends
 * BaseConstants.LIST_SAFE_DOMAIN, and addUrlConstantsClasses extends the URL constant arrays of
 * both HTTP helpers. The guest-registration URL is the one value that is enforced, because both
 * init() and GuestTicketIdHelper reject an empty one.
 */
package com.veltavio.base.helper;

import android.support.annotation.ColorRes;

import cn.evterix.lib.utils.ArrayUtils;
import cn.evterix.lib.utils.BaseConfig;
import cn.evterix.lib.utils.Logger2;
import cn.evterix.lib.utils.StringUtils;

import com.blankj.utilcode.util.AppUtils;
import com.veltavio.base.R;
import com.veltavio.base.constants.BaseConstants;
import com.veltavio.base.http.HttpHelper;
import com.veltavio.base.mvp.view.BaseViewProvider;
import com.veltavio.base.rxhttp.RxHttpHelper;

/***
 * 基础配置
 *
 */
public class BaseHelper extends BaseConfig {

    /**
     * Created when the class loads, so the directory defaults below, which depend on the package
     * name, are computed once at that point.
     */
    private static final BaseHelper sInstance = new BaseHelper();

    private String appCode = "100";
    private String appId = "1001";
    /**
     * Relative to the package name: package com.example.app gives com.example.app/data, and the
     * two directories below follow the same pattern.
     */
    private String cacheUrlDir = AppUtils.getAppPackageName() + "/data";//缓存地址的文件目录
    private String cacheImageDir = AppUtils.getAppPackageName() + "/imageCache";//图片缓存的文件目录
    private String localLogDir = AppUtils.getAppPackageName() + "/Log";//本地日志的地址
    /**
     * 1024 * 1024 * 30 = 31,457,280.
     */
    private long httpCacheSize = 1024 * 1024 * 30;//默认30M的大小
    /**
     * No unit is applied here; the plain number is passed on through getHttpCacheTime().
     */
    private long httpCacheTime = 30;//默认30

    private String httpGuestRegApi;//游客注册的接口地址，这个是必须输入的
    private String getQiniuLogTokenApi;//获取七牛token

    private boolean logAppEnable = true;//是否打印applog信息
    private boolean logIsWriteFile = false;//是否生成日志文件到本地

    @ColorRes
    private int baseActivityBgColor = R.color.white;

    /**
     * The default provider, used when setBaseViewProvider is never called.
     */
    private BaseViewProvider baseViewProvider = new BaseViewProvider();

    public static BaseHelper getsInstance() {
        return sInstance;
    }

    public BaseHelper setAppCode(String appCode) {
        this.appCode = appCode;
        return this;
    }

    public BaseHelper setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public BaseHelper setCacheUrlDir(String cacheUrlDir) {
        this.cacheUrlDir = cacheUrlDir;
        return this;
    }

    public BaseHelper setCacheImageDir(String cacheImageDir) {
        this.cacheImageDir = cacheImageDir;
        return this;
    }


    /**
     * 新增安全域名
     *
     * @param domain
     * @return
     */
    public BaseHelper addSafeDomain(String domain) {
        // Changes a static list shared by the whole process, so added domains persist for every
        // later reader and are not tied to this instance.
        BaseConstants.LIST_SAFE_DOMAIN.add(domain);
        return this;
    }

    public BaseHelper setHttpCacheSize(long httpCacheSize) {
        this.httpCacheSize = httpCacheSize;
        return this;
    }

    /**
     * 添加接口地址常量配置类
     *
     * @param urlConstantsClasses
     * @return
     */
    public BaseHelper addUrlConstantsClasses(Class[] urlConstantsClasses) {
        // Both helpers get the same classes appended, which keeps their URL constant class arrays
        // in step; each call adds to what earlier calls added.
        HttpHelper.sUrlConstantsClasses = ArrayUtils.concat(HttpHelper.sUrlConstantsClasses, urlConstantsClasses);
        RxHttpHelper.sUrlConstantsClasses = ArrayUtils.concat(RxHttpHelper.sUrlConstantsClasses, urlConstantsClasses);
        return this;
    }

    public BaseHelper setLogAppEnable(boolean logAppEnable) {
        this.logAppEnable = logAppEnable;
        return this;
    }

    public BaseHelper setLogIsWriteFile(boolean logIsWriteFile) {
        this.logIsWriteFile = logIsWriteFile;
        return this;
    }

    public BaseHelper setlocalLogDir(String localLogDir) {
        this.localLogDir = localLogDir;
        return this;
    }

    public BaseHelper setHttpCacheTime(long httpCacheTime) {
        this.httpCacheTime = httpCacheTime;
        return this;
    }

    public BaseHelper setHttpGuestRegApi(String httpGuestRegApi) {
        this.httpGuestRegApi = httpGuestRegApi;
        return this;
    }

    public BaseHelper setGetQiniuLogTokenApi(String getQiniuLogTokenApi) {
        this.getQiniuLogTokenApi = getQiniuLogTokenApi;
        return this;
    }

    public BaseHelper setBaseActivityBgColor(@ColorRes int baseActivityBgColor) {
        this.baseActivityBgColor = baseActivityBgColor;
        return this;
    }

    public BaseHelper setBaseViewProvider(BaseViewProvider baseViewProvider) {
        this.baseViewProvider = baseViewProvider;
        return this;
    }

    public String getAppCode() {
        return appCode;
    }

    public String getAppId() {
        return appId;
    }

    public String getCacheUrlDir() {
        return cacheUrlDir;
    }

    public String getCacheImageDir() {
        return cacheImageDir;
    }

    public long getHttpCacheSize() {
        return httpCacheSize;
    }

    public long getHttpCacheTime() {
        return httpCacheTime;
    }

    public boolean isLogAppEnable() {
        return logAppEnable;
    }

    public boolean isLogIsWriteFile() {
        return logIsWriteFile;
    }

    public String getLocalLogDir() {
        return localLogDir;
    }

    public String getHttpGuestRegApi() {
        return httpGuestRegApi;
    }

    public String getGetQiniuLogTokenApi() {
        return getQiniuLogTokenApi;
    }

    public int getBaseActivityBgColor() {
        return baseActivityBgColor;
    }

    public BaseViewProvider getBaseViewProvider() {
        return baseViewProvider;
    }

    public void init() {
        //游客注册接口必须设置
        if (StringUtils.isEmpty(httpGuestRegApi)) {
            Logger2.log("没有 setHttpGuestRegApi游客注册地址  ");
        }
        //游客注册接口必须设置
        if (StringUtils.isEmpty(httpGuestRegApi)) {
            throw new NullPointerException("需要设置 setGetQiniuLogTokenApi七牛上报错误地址  ");
        }
    }
}
