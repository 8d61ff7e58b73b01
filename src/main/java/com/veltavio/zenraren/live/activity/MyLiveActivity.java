/*
 * Shows and edits the streamer's room: on create it fetches the room info over the network once
 * and fills in the introduction text and cover image. Tapping the introduction opens an editor
 * with request code 100, and the text it returns replaces the shown text locally; tapping the
 * cover opens the image picker with code 101. A picked image is compressed and uploaded by an
 * ImageUploader, with this activity as its callback. The first image of a successful upload is
 * then sent as JSON to the cover-update endpoint, and once that succeeds the local file is shown
 * as the cover. Only one uploader is kept, and it is cancelled and detached on each new pick and
 * in onDestroy.
 */
package com.veltavio.zenraren.live.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.BaseCallback;
import cn.evterix.lib.okhttp.callback.SimpleCallback;
import cn.evterix.lib.okhttp.enums.RequestMode;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.okhttp.request.GetRequest;
import cn.evterix.lib.okhttp.request.PostRequest;
import cn.evterix.library.widget.fresco.BaseDraweeView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.GsonBuilder;
import com.veltavio.zenraren.common.activity.BaseActivity;
import com.veltavio.zenraren.common.api.ApiUrls4;
import com.veltavio.zenraren.common.helper.AccountHelper;
import com.veltavio.zenraren.common.http.ApiErrorInfo;
import com.veltavio.zenraren.common.image.upload.ImageUploadCallback;
import com.veltavio.zenraren.common.image.upload.ImageUploader;
import com.veltavio.zenraren.common.image.upload.UploadImageInfo;
import com.veltavio.zenraren.common.utils.ImagePicker;
import com.veltavio.zenraren.live.R;
import com.veltavio.zenraren.live.api.LiveApiParser;
import com.veltavio.zenraren.live.model.MyLiveRoomInfo;

import java.util.List;

/** 我的房间 */
public class MyLiveActivity extends BaseActivity implements ImageUploadCallback {

	/** LOGCAT */
	private static final String TAG = MyLiveActivity.class.getSimpleName();

	/** INCLUDES */
	private TextView introduceText;// 主播信息
	private BaseDraweeView coverImage;// 房间封面

	/** VARIABLE */
	private ImageUploader uploader;
	/**
	 * Kept from the pick until the cover update succeeds, when this local file, not the uploaded
	 * image, is what gets displayed.
	 */
	private String coverPath;// 上传的封面本地路径

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_mylive);

		showBackButton();
		setTitleRes(R.string.live_my);

		bindViews();
		loadRoomInfo();
	}

	/** 初始化控件 */
	private void bindViews() {
		coverImage = (BaseDraweeView) findViewById(R.id.imgCover);
		introduceText = (TextView) findViewById(R.id.tvIntroduce);

		findViewById(R.id.linIntroduce).setOnClickListener(this);
		findViewById(R.id.relCover).setOnClickListener(this);
		findViewById(R.id.live_mylive_start).setOnClickListener(this);
	}

	/** 获取房间信息 */
	private void loadRoomInfo() {
		// A network-only request keyed by the account's ticket id; the loading view is shown at
		// the start and hidden on either outcome.
		OkHttpUtils.get(ApiUrls4.MY_LIVE_ROOM_INFO).requestMode(RequestMode.REQUEST_NETWORK_ONLY).params("ticket_id", AccountHelper.getInstance().getTicketId()).execute(new BaseCallback<MyLiveRoomInfo>() {
			@Override
			public void onStart(boolean fromCache) {
				showLoading();
			}

			@Override
			public MyLiveRoomInfo parseResponse(boolean fromCache, IResponseInfo responseInfo) throws Exception {
				return LiveApiParser.parseMyLiveRoomInfo(responseInfo);
			}

			@Override
			public void onSuccess(boolean fromCache, MyLiveRoomInfo responseData, IResponseInfo responseInfo) {
				hideLoading();
				// A null parsed body leaves both views unchanged.
				if (responseData != null) {
					introduceText.setText(responseData.getHostIntro());
					coverImage.setImageFromUrl(responseData.getCoverUrl());
				}
			}

			@Override
			public void onFailure(boolean fromCache, IResponseInfo errorInfo) {
				hideLoading();

				// On failure a toast is shown only when the server message is not empty.
				if (!StringUtils.isEmpty(errorInfo.getResponseMsg())) {
					ToastUtils.showShort(errorInfo.getResponseMsg());
				}
			}
		});
	}

	@Override
	protected void onRetryClick(View retryView) {
		super.onRetryClick(retryView);
		// A retry resets the page state and then sends the same room-info request again.
		onReload();
		loadRoomInfo();
	}

	@Override
	protected void onOtherClick(View view) {
		int viewId = view.getId();
		if (viewId == R.id.linIntroduce) {
			// Passes the current text so the editor opens with it; the result comes back under
			// request code 100.
			LiveIntroduceActivity.start(this, introduceText.getText().toString(), 100);
		} else if (viewId == R.id.relCover) {
			chooseCover();
		} else if (viewId == R.id.live_mylive_start) {
		}
	}

	/** 选择封面 */
	public void chooseCover() {
		KeyboardUtils.hideSoftInput(this);
		ImagePicker.pickImage(this, 101);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Any exception thrown while handling a result is printed and otherwise ignored, and the
		// screen stays as it was.
		try {
			switch (requestCode) {
				case 100:
					if (resultCode == Activity.RESULT_OK) {
						introduceText.setText(data.getStringExtra("INTENT_RESULT_INTRODUCE_TXT"));
					}
					break;
				case 101:
					if (resultCode == Activity.RESULT_OK && data != null) {
						coverPath = ImagePicker.getImagePath(data);
						// A previous upload that is still running is cancelled and its callback
						// removed first, so only the newest pick can reach onUploadSuccess or
						// onUploadFailed.
						if (uploader != null) {
							uploader.cancel();
							uploader.setCallback((ImageUploadCallback) null);
							uploader = null;
						}
						uploader = new ImageUploader(this);
						// Compression is on, and the loading dialog stays up through the upload
						// and the cover update that follows it.
						uploader.setCompressEnabled(true);
						uploader.setImagePath(coverPath);
						uploader.setCallback(this);
						uploader.start();
						showLoadingDialog(true);
					}
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 更换封面 */
	private void updateCover(String coverUrl) {
		OkHttpUtils.post(ApiUrls4.UPDATE_LIVE_COVER).params("ticket_id", AccountHelper.getInstance().getTicketId()).params("cover_url", coverUrl).execute(new SimpleCallback() {
			@Override
			public void onStart(boolean fromCache) {
				showLoadingDialog(true);
			}

			@Override
			public void onSuccess(boolean fromCache, Object responseData, IResponseInfo responseInfo) {
				hideLoading();
				// On success the picked local file is shown and the server's alert text, if any,
				// is toasted; the cast assumes the response info is an ApiErrorInfo.
				coverImage.setImageFromFile(coverPath);
				if (!StringUtils.isEmpty(((ApiErrorInfo) responseInfo).getAlertMsg())) {
					ToastUtils.showShort(((ApiErrorInfo) responseInfo).getAlertMsg());
				}
			}

			@Override
			public void onFailure(boolean fromCache, IResponseInfo errorInfo) {
				// An expired ticket gets no toast here. Otherwise showErrorToast hides the loading
				// view and shows the server message, with the cover-failure text passed as the
				// default.
				if (!errorInfo.isResponseTicketExpire()) {
					showErrorToast(((ApiErrorInfo) errorInfo).getResponseMsg("更改封面失败"));
				}
			}
		});
	}

	/** 显示 封面上传 更新失败 */
	private void showCoverUpdateError() {
		showErrorToast("更改封面失败");
	}

	/** ERROR */
	private void showErrorToast(String des) {
		// Hides the loading view before the toast, so every error path through here also closes
		// the spinner.
		hideLoading();
		ToastUtils.showShort(des);
	}

	@Override
	public void onUploadFailed() {// 上传失败
		showCoverUpdateError();
		// The callback is detached after the outcome, so a late callback cannot reach this
		// activity.
		uploader.setCallback((ImageUploadCallback) null);
	}

	@Override
	public void onUploadSuccess(String requestType, List<UploadImageInfo> uploadedList) {
		// Only the first uploaded image is used; a null or empty list sends no update.
		if (uploadedList != null && !uploadedList.isEmpty()) {
			UploadImageInfo imageInfo = uploadedList.get(0);
			if (imageInfo != null) {
				// A leading slash is added to the uploaded name, so a.jpg becomes /a.jpg. The info
				// is then serialised with only its @Expose fields and sent as the cover_url value.
				imageInfo.setImgName("/" + imageInfo.getImgName());
				updateCover(new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(imageInfo));
			}
		}
		uploader.setCallback((ImageUploadCallback) null);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Cancels any upload still running and detaches the callback.
		if (uploader != null) {
			uploader.cancel();
			uploader.setCallback((ImageUploadCallback) null);
			uploader = null;
		}
	}
}
