/*
 * Gets one device location result, turns it into a city/province address record and resolves
 * region ids for it, reporting to one of two callback types. startLocating checks that location
 * services are on, then asks for the fine-location permission and starts the location SDK.
 * GpsLocationReceiver takes the SDK result, stops the service and posts the result to
 * GpsMessageHandler on the main looper, which sorts it into success or failure. Success saves the
 * address as JSON in common prefs and runs LocationResolver on a new thread, whose region ids come
 * back as another handler message. A first failure schedules one restart after 500 ms, and a
 * second one is reported. release() unregisters the receiver and drops pending messages.
 */
package com.veltavio.common.account;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import cn.evterix.lib.utils.JsonUtils;
import cn.evterix.lib.utils.Logger2;
import cn.evterix.lib.utils.StringUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.base.helper.MPermissionHelper;
import com.veltavio.common.CommonApplication;
import com.veltavio.common.R;
import com.veltavio.common.location.LocationHelper;
import com.veltavio.common.model.addr.GpsAddrInfo;
import com.veltavio.common.region.RegionDao;
import com.veltavio.common.ui.NetworkUtils2;
import com.veltavio.common.ui.SharedPrefs;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class GpsHelper {
    private static final String LOG_TAG = "GpsHelper";
    /**
     * Message codes handled by GpsMessageHandler: a delayed restart after a first failure, a raw
     * SDK result, and an address whose region ids are filled in.
     */
    private static final int MSG_RETRY_LOCATION = 101;
    private static final int MSG_LOCATION_RESULT = 102;
    private static final int MSG_ADDRESS_RESULT = 103;
    LocationHelper locationService;
    private Handler handler;
    /**
     * Set once a failure has triggered its one restart; cleared whenever the permission is granted
     * and the SDK starts, so each new start gets one retry.
     */
    private boolean retried = false;
    private Context context;
    /**
     * Only one of the two callbacks is set, by whichever constructor is used, so every dispatch
     * checks both for null.
     */
    private GpsListener locationCallback;
    private GpsCallback addressCallback;
    private GpsLocationReceiver receiver;
    /**
     * Kept so release() can drop the reference; the thread already running is not stopped by that.
     */
    private Runnable resolveTask;

    public GpsHelper(Context context, GpsCallback addressCallback) {
        this.context = context;
        this.addressCallback = addressCallback;
        initService();
    }

    public GpsHelper(Context context, GpsListener locationCallback) {
        this.context = context;
        this.locationCallback = locationCallback;
        initService();
    }

    private void initService() {
        locationService = new LocationHelper(context.getApplicationContext());
        // Results and retries are handled on the main looper, so the handler-driven callbacks run
        // on the main thread whatever thread the SDK reports from.
        handler = new GpsMessageHandler(Looper.getMainLooper(), this);
        receiver = new GpsLocationReceiver(this);
        // The receiver holds this helper weakly, so the SDK registration alone does not keep the
        // helper reachable.
        getLocationService().registerListener(receiver);
    }

    public LocationHelper getLocationService() {
        return locationService;
    }

    /**
     * 开始定位
     */
    public void startLocating() {
        locateIfPermitted();
    }

    /**
     * 请求定位权限并开始定位
     */
    public void restartLocating() {
        requestPermissionAndLocate();
    }

    /**
     * 检测GPS状态并开始定位
     */
    private void locateIfPermitted() {
        // With location services off, the dialog is shown and both callbacks get onLocation(null)
        // at once; no permission is requested and the SDK is not started.
        if (NetworkUtils2.isLocationEnabled(context)) {// 判断gps是否打开
            requestPermissionAndLocate();
        } else {// 未打开则跳入定位提示对话框 ；
            showLocationDialog();
            // 通知回调：失败
            if (locationCallback != null) {
                locationCallback.onLocation(null);
            }
            if (addressCallback != null) {
                addressCallback.onLocation(null);
            }
        }
    }

    /**
     * 获取 定位权限 并定位
     */
    private void requestPermissionAndLocate() {
        // The context must be an Activity for this cast to succeed; on denial nothing is reported
        // to either callback.
        new MPermissionHelper.Builder((Activity) context)
                .permissions(Manifest.permission.ACCESS_FINE_LOCATION)
                .rationale("为了保证您正常、安全地使用，需要获取此设备位置信息权限")
                .listener(new MPermissionHelper.OnPermissionListener() {
                    @Override
                    public void onGranted(List<String> granted) {
                        // Starting the SDK is what eventually drives GpsLocationReceiver; the
                        // retry flag is cleared so a failure of this run gets its own restart.
                        getLocationService().start();// 定位SDK
                        retried = false;
                        Logger2.log(LOG_TAG, "locationService.start()");
                    }

                    @Override
                    public void onDenied(List<String> denied) {
                    }
                })
                .settingsDialogContent("未获取此设备位置信息权限，此应用程序无法正常工作。 打开应用设置页面以修改应用权限。")
                .build()
                .request();
    }

    /**
     * 定位成功
     *
     * @param location the location
     */
    private void onLocationSuccess(BDLocation location) {
        Logger2.log(LOG_TAG, "setLocationSuccess ");
        // A missing city becomes an empty string, while the province is copied as given and may be
        // null.
        String cityName = "";
        if (!StringUtils.isEmpty(location.getCity())) {
            cityName = location.getCity();
        }
        String latitude = String.valueOf(location.getLatitude());
        String longitude = String.valueOf(location.getLongitude());
        GpsAddrInfo addr = new GpsAddrInfo();
        addr.setCity(cityName);
        addr.setLatitude(latitude);
        addr.setLongitude(longitude);
        addr.setProvince(location.getProvince());
        // Each success overwrites the saved address under gps_addr_info before region ids are
        // known, so the stored JSON has no city or province id.
        SharedPrefs.getCommon().putString("gps_addr_info", JsonUtils.toJson(addr));

        // A GpsListener gets the address here at once, without region ids, and gets no onLocation
        // call on success; a GpsCallback gets it only later through MSG_ADDRESS_RESULT.
        if (locationCallback != null) {
            locationCallback.onAddress(addr);
        }
        //解析 regionId
        resolveTask = new LocationResolver(location, addr, this);
        new Thread(resolveTask).start();
    }

    //region 页面
    private void onLocationFailure(@Nullable GpsHelper helper, @Nullable BDLocation location) {
        // Works on the helper passed in rather than on this; the handler always passes the same
        // helper it resolved from its weak reference.
        Logger2.log(LOG_TAG, "setLocationFail ");
        if (helper != null) {
            // Example: the first failed result sets retried and schedules a restart 500 ms later;
            // if that restart fails too, the callbacks get the failing location, or null for an
            // unknown type, and the service stops.
            if (helper.retried) {
                if (helper.locationCallback != null) {
                    helper.locationCallback.onLocation(location);
                }
                if (helper.addressCallback != null) {
                    helper.addressCallback.onLocation(location);
                }
                if (helper.getLocationService() != null) {
                    helper.getLocationService().stop();
                }
            } else {
                helper.retried = true;
                if (helper.handler != null) {
                    helper.handler.sendEmptyMessageDelayed(MSG_RETRY_LOCATION, 500);
                }
            }
        }
    }

    protected void showLocationDialog() {
        // The dialog cannot be cancelled by back or outside touch; it closes only through its two
        // buttons, and the start button opens the system location settings.
        final Dialog dialog = new Dialog(context, R.style.Shake_Prize_Dialog);
        View inflate = View.inflate(context, R.layout.dialog_loc_alert, null);

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setContentView(inflate);
        TextView cancel = (TextView) inflate.findViewById(R.id.tvCancel);
        TextView startLoc = (TextView) inflate.findViewById(R.id.tvStartLoc);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });
        startLoc.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
                openLocationSettings();
            }
        });
        dialog.show();
        // Reports the shown dialog to the VdsAgent analytics hook, as the click handlers do with
        // VdsAgent.onClick.
        if (VdsAgent.isRightClass("android/app/Dialog", "show", "()V", "android/app/Dialog")) {
            VdsAgent.showDialog(dialog);
        }
    }

    private void openLocationSettings() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // Opens the system screen where location services are switched on, started from the
        // helper's context.
        context.startActivity(intent);
    }
    //endregion

    //region service
    public void pauseService() {
        // Stops the SDK but keeps the receiver registered, so startLocating or restartLocating can
        // resume later.
        LocationHelper service = getLocationService();
        if (service != null) {
            service.stop();
        }
    }

    //endregion

    public void release() {
        // After this the helper cannot locate again: getLocationService() returns null and the
        // handler is gone, so later receiver calls and resolver results are dropped.
        LocationHelper service = getLocationService();
        if (service != null) {
            service.unregisterListener(receiver);
            service.stop();
        }
        receiver = null;
        locationCallback = null;
        addressCallback = null;
        resolveTask = null;
        if (handler != null) {
            // Removes a pending delayed retry and any undelivered result or address, so queued
            // messages are not handled after release.
            handler.removeMessages(MSG_RETRY_LOCATION);
            handler.removeMessages(MSG_LOCATION_RESULT);
            handler.removeMessages(MSG_ADDRESS_RESULT);
            handler = null;
        }
        locationService = null;
    }

    //region 回调
    public interface GpsCallback {
        void onLocation(@Nullable BDLocation location);

        /**
         * 返回地址回调
         *
         * @param gpsAddrInfo the addr
         */
        void onAddress(@Nullable GpsAddrInfo gpsAddrInfo);
    }

    public interface GpsListener {
        void onLocation(@Nullable BDLocation location);

        /**
         * 返回地址回调
         *
         * @param gpsAddrInfo the addr
         */
        void onAddress(@Nullable GpsAddrInfo gpsAddrInfo);
    }
    //endregion

    //region 内部类
    private static class GpsMessageHandler extends Handler {
        /**
         * Weak so that queued messages, including the delayed retry, do not keep a released or
         * discarded helper reachable.
         */
        private WeakReference<GpsHelper> helperRef;

        public GpsMessageHandler(Looper looper, GpsHelper helper) {
            super(looper);
            helperRef = new WeakReference<>(helper);
        }

        @Override
        public void handleMessage(Message msg) {
            Logger2.log(LOG_TAG, "handleMessage:" + msg.what);
            GpsHelper helper = helperRef.get();
            // A collected helper means nobody is listening any more, so the message is dropped.
            if (helper == null || msg == null) {
                return;
            }
            switch (msg.what) {
                case MSG_RETRY_LOCATION://重新定位
                    if (helper.getLocationService() != null) {
                        helper.getLocationService().restart();
                    }
                    break;
                case MSG_LOCATION_RESULT://定位结果
                    // Example: a GPS, network or offline result counts as success; a server,
                    // network or criteria error is a failure carrying the location; any other
                    // type, or an object that is not a BDLocation, is a failure with null.
                    if (msg.obj instanceof BDLocation) {
                        BDLocation location = (BDLocation) msg.obj;
                        if (location.getLocType() == BDLocation.TypeGpsLocation) {//GPS定位结果
                            // 定位成功
                            dispatchSuccess(helper, location);
                        } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {//网络定位结果
                            // 定位成功
                            dispatchSuccess(helper, location);
                        } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {//离线定位结果
                            // 定位成功
                            dispatchSuccess(helper, location);
                        } else if (location.getLocType() == BDLocation.TypeServerError) {
                            // 定位失败  服务端定位失败
                            dispatchFailure(helper, location);
                        } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
                            // 定位失败  没有网络
                            dispatchFailure(helper, location);
                        } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
                            // 定位失败  无法获取定位信息
                            dispatchFailure(helper, location);
                        } else {
                            dispatchFailure(helper, null);
                        }
                    } else {
                        dispatchFailure(helper, null);
                    }
                    break;
                case MSG_ADDRESS_RESULT://地址结果
                    // LocationResolver has already filled in the region ids before posting this
                    // message.
                    if (msg.obj instanceof GpsAddrInfo) {
                        GpsAddrInfo addr = (GpsAddrInfo) msg.obj;
                        if (helper != null && helper.addressCallback != null) {
                            helper.addressCallback.onAddress(addr);
                        }
                    }
                    break;
            }
        }

        private void dispatchSuccess(GpsHelper helper, BDLocation location) {
            if (helper != null) {
                helper.onLocationSuccess(location);
            }
        }

        private void dispatchFailure(GpsHelper helper, BDLocation location) {
            if (helper != null) {
                helper.onLocationFailure(helper, location);
            }
        }
    }

    /**
     * Region lookup runs on a plain thread. A weak reference lets a released helper drop the result;
     * the fix and its address are held, as nothing else holds them until the thread has run.
     */
    private static class LocationResolver implements Runnable {
        private AtomicReference<BDLocation> locationRef;
        private WeakReference<GpsHelper> helperRef;
        private AtomicReference<GpsAddrInfo> infoRef;

        public LocationResolver(BDLocation location, GpsAddrInfo info, GpsHelper helper) {
            locationRef = new AtomicReference<>(location);
            infoRef = new AtomicReference<>(info);
            this.helperRef = new WeakReference<>(helper);
        }

        @Override
        public void run() {
            Logger2.log(LOG_TAG, "GetIdRunnable");
            GpsAddrInfo info = infoRef.get();
            final BDLocation location = locationRef.get();
            if (info != null && location != null) {
                RegionDao dao = new RegionDao(CommonApplication.getInstance());
                // findByName gives an empty row for a name missing from the region table, so its
                // id is null and the result is still sent.
                String cityId = dao.findByName(location.getCity()).getId();
                String provinceId = dao.findByName(location.getProvince()).getId();
                info.setCityId(cityId);
                info.setProvinceId(provinceId);
                // The helper and its handler are read only after the lookup, so a release() during
                // the lookup causes the result to be dropped.
                GpsHelper helper = helperRef.get();
                Handler handler = helper != null ? helper.handler : null;
                if (handler != null) {
                    // info is the same object that onLocationSuccess saved and passed to a
                    // GpsListener, so the ids are set on that shared object as well.
                    Message msg = new Message();
                    msg.obj = info;
                    msg.what = MSG_ADDRESS_RESULT;
                    handler.sendMessage(msg);
                }
            }
        }
    }

    /**
     * 定位SDK监听函数
     */
    public static class GpsLocationReceiver implements BDLocationListener {

        private WeakReference<GpsHelper> helperRef;

        public GpsLocationReceiver(GpsHelper helper) {
            helperRef = new WeakReference<>(helper);
        }

        /**
         * 定位请求回调函数
         *
         * @param location the location
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            Logger2.log(LOG_TAG, "onReceiveLocation =" + toString());
            GpsHelper helper = helperRef.get();
            // A released helper has a null handler, so results arriving after release() are
            // ignored.
            if (helper != null && helper.handler != null) {
                // Stopping on the first result makes each start yield one result; a retry goes
                // through restart() from the handler.
                helper.getLocationService().stop();
                Message msg = new Message();
                msg.obj = location;
                msg.what = MSG_LOCATION_RESULT;
                helper.handler.sendMessage(msg);
            }
        }
    }
    //endregion
}
