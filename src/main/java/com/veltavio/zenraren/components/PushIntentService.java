/*
 * Reports the Getui client id to the server on the IntentService worker thread. Each intent's cid
 * extra is posted to NotificationApi.submitDeviceUrl with the device brand, and the same value is
 * sent as both device_token and client_id. The request runs synchronously, and success or failure
 * is only logged.
 */
package com.veltavio.zenraren.components;

import android.app.IntentService;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.BaseCallback;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.okhttp.request.PostRequest;
import cn.evterix.lib.utils.Logger2;

import com.veltavio.common.config.NotificationApi;

/**
 * 上报DeviceToken后台服务
 */
public class PushIntentService extends IntentService {
	public final static String KEY_TASK_NAME = "key_task_name";
	public final static String KEY_EXTRA_OBJECT = "key_extra_object";
	public final static String KEY_MI_REG_ID = "key_mi_reg_id";
	public final static String KEY_GE_XIN_CID = "key_ge_xin_cid";

	public final static String GETUI_TASK_NAME = "getui_task_name";

	/**
	 * The string names the worker thread; intents are handled one at a time in the order received.
	 */
	public PushIntentService() {
		super("PushIntentService");
	}

	@Override
	protected void onHandleIntent(@Nullable Intent intent) {
		if (intent != null) {
			// Only the cid extra is read; other extras on the intent do not change what is sent.
			reportDeviceToken(intent.getStringExtra(KEY_GE_XIN_CID));
		}
	}

	/**
	 * 上报DeviceToken
	 *
	 * @param deviceToken 个推cid
	 */
	private void reportDeviceToken(String deviceToken) {
		// A null or empty cid sends nothing.
		if (!TextUtils.isEmpty(deviceToken)) {
			PostRequest request = OkHttpUtils.post(NotificationApi.submitDeviceUrl).params("brand", Build.BRAND)
					.params("device_token", deviceToken).params("client_id", deviceToken);

			// Blocking here is acceptable because onHandleIntent already runs off the main thread.
			request.executeSync(new BaseCallback<Object>() {
				@Nullable
				@Override
				public Object parseResponse(boolean isFromCache, @NonNull IResponseInfo responseInfo) throws Exception {
					// The response body is ignored, so onSuccess always receives null.
					return null;
				}

				@Override
				public void onSuccess(boolean isFromCache, @Nullable Object object, @NonNull IResponseInfo responseInfo) {
					Logger2.log("上报device_token成功");
				}

				@Override
				public void onFailure(boolean isFromCache, @NonNull IResponseInfo responseInfo) {
					Logger2.log("上报device_token失败>>" + responseInfo.getResponseContent());
				}
			});
		}
	}
}
