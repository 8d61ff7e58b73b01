/*
 * Prepares process-wide state when the app starts. It loads the stored account, guest ticket and
 * host settings, then registers URL constant classes and sets up the base helper, both HTTP
 * helpers, crash reporting and the social SDKs, and finally sets AppConstants.initialized.
 * Everything runs in onCreate in a fixed order. Each static URL class list is assigned before its
 * helper's init call. The build's debug flag drives logging in the base helper, the HTTP helpers
 * and Logger2.
 */
package com.veltavio.common;

import android.content.Context;

import cn.evterix.lib.utils.Logger2;

import com.zenraren.base.BaseApplication;
import com.zenraren.base.url.MiscApiUrls;
import com.zenraren.base.url.VideoApiUrls;
import com.zenraren.base.widget.ZenraRenEmptyLayout;
import com.zenraren.base.widget.ZenraRenToolBarLayout;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.veltavio.base.constants.BuildConfigConstant;
import com.veltavio.base.helper.BaseHelper;
import com.veltavio.base.helper.GuestTicketIdHelper;
import com.veltavio.base.http.HttpHelper;
import com.veltavio.base.mvp.interf.IEmptyLayout;
import com.veltavio.base.mvp.interf.ILoadMore;
import com.veltavio.base.mvp.interf.IToolBarLayout;
import com.veltavio.base.mvp.view.BaseViewProvider;
import com.veltavio.base.rxhttp.RxHttpHelper;
import com.veltavio.common.account.BuglyInitializer;
import com.veltavio.common.account.HostConfig;
import com.veltavio.common.account.UserAccountInfo;
import com.veltavio.common.config.AppConstants;
import com.veltavio.common.config.CpApi;
import com.veltavio.common.config.LiveApi;
import com.veltavio.common.config.MessageApi;
import com.veltavio.common.config.MomentApi;
import com.veltavio.common.config.NotificationApi;
import com.veltavio.common.config.SessionApi;
import com.veltavio.common.config.UploadTokenApi;
import com.veltavio.common.config.UserApi;
import com.veltavio.common.widget.ZenraRenLoadMoreView;

public class CommonApplication extends BaseApplication {

    @Override
    public void onCreate() {
        // The base application's own setup runs before any step below.
        super.onCreate();
        // The account store and the guest ticket are read from storage before any request.
        UserAccountInfo.getInstance().init();
        GuestTicketIdHelper.getInstance().init(this);
        // Host settings load here, before either HTTP helper is initialized further down.
        HostConfig.getInstance().loadHosts();

        // HttpHelper gets ten URL constant classes, but RxHttpHelper below gets only the first
        // five. An endpoint class added here is not in RxHttpHelper's list unless it is added
        // there as well.
        HttpHelper.sUrlConstantsClasses = new Class[]{
                MiscApiUrls.class, SessionApi.class, VideoApiUrls.class,
                UserApi.class, NotificationApi.class, CpApi.class, MessageApi.class,
                LiveApi.class, MomentApi.class, UploadTokenApi.class
        };

        // Each setter returns the helper so the calls chain. The chain ends in init(), so every
        // setting is given before init runs. The debug flag turns on both app logging and writing
        // logs to file.
        BaseHelper.getsInstance()
                .setGetQiniuLogTokenApi(MiscApiUrls.yunLogTokenUrl)//设置获取七牛日志token url
                .setHttpGuestRegApi(MiscApiUrls.guestRegUrl)
                .setLogAppEnable(BuildConfigConstant.DEBUG)//设置日志功能是否打开
                .setLogIsWriteFile(BuildConfigConstant.DEBUG)
                .setAppCode("101")
                .setBaseViewProvider(new BaseViewProvider() {
                    // The anonymous provider creates a new toolbar, empty-state or load-more
                    // widget on each call, bound to the context passed in.
                    @Override
                    public IToolBarLayout getToolBarLayout(Context mContext) {
                        return new ZenraRenToolBarLayout(mContext);
                    }

                    @Override
                    public IEmptyLayout getEmptyLayout(Context mContext) {
                        return new ZenraRenEmptyLayout(mContext);
                    }

                    @Override
                    public ILoadMore getLoadMore(Context mContext) {
                        return new ZenraRenLoadMoreView(mContext);
                    }
                })
                .init();

        // HttpHelper is initialized after BaseHelper.init and after its URL class list is assigned
        // above.
        HttpHelper.getInstance().init(this, BuildConfigConstant.DEBUG);

        RxHttpHelper.sUrlConstantsClasses = new Class[]{
                MiscApiUrls.class, SessionApi.class, VideoApiUrls.class,
                UserApi.class, NotificationApi.class
        };
        RxHttpHelper.getInstance().init(this, BuildConfigConstant.DEBUG);

        BuglyInitializer.init();

        //umeng init
        initUmeng();

        Logger2.setDebug(BuildConfigConstant.DEBUG);
        // The flag is set only after every earlier step has returned without throwing.
        AppConstants.initialized = true;
    }

    /**
     * Initializes the analytics SDK as a phone device, then registers app keys for WeChat, Weibo
     * and QQ sharing.
     */
    private void initUmeng() {
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
        //微信
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "none");
        //新浪微博(第三个参数为回调地址)
        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET", "http://");
        //QQ
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
    }
}
