/*
 * Shows the user's certification details and runs a video certification. onCreate fetches the
 * detail from the server, which fills up to three detail rows and sets the certification button's
 * image and enabled state. Tapping the button either opens a recording dialog or routes to another
 * certification screen, depending on the certification type. A recorded clip is stored in a cache
 * folder under the name held in videoFileName. The presenter prepares and uploads the clip, and a
 * valid upload reply is posted to the server as certification metadata. An EventCertification
 * event reloads the detail.
 */
package com.veltavio.zenraren.user.activity;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.MediaStore.MediaColumns;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.BaseCallback;
import cn.evterix.lib.okhttp.callback.SimpleCallback;
import cn.evterix.lib.okhttp.enums.RequestMode;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.okhttp.utils.Loger;
import cn.evterix.lib.okhttp.utils.StringUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.veltavio.zenraren.base.BaseApplication;
import com.veltavio.zenraren.common.activity.BaseActivity;
import com.veltavio.zenraren.common.bean.CertificationDetailInfo;
import com.veltavio.zenraren.common.bean.SubmitCertificationInfo;
import com.veltavio.zenraren.common.parser.CertificationResponseParser;
import com.veltavio.zenraren.common.event.EventCertification;
import com.veltavio.zenraren.common.helper.AccountHelper;
import com.veltavio.zenraren.common.helper.SpmHelper;
import com.veltavio.zenraren.common.http.ApiErrorInfo;
import com.veltavio.zenraren.common.api.ApiUrls2;
import com.veltavio.zenraren.common.router.ProfileRouter;
import com.veltavio.zenraren.common.utils.CacheDirUtils;
import com.veltavio.zenraren.common.utils.EventTracker;
import com.veltavio.zenraren.common.utils.RandomUtils;
import com.veltavio.zenraren.user.R;
import com.veltavio.zenraren.user.presenter.VideoAuthPresenter;
import com.veltavio.zenraren.user.view.VideoAuthDialog;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.json.JSONObject;

/**
 * 视频认证
 */
@Instrumented
public class CertificationActivity extends BaseActivity implements VideoAuthPresenter.VideoAuthView{
	/**
	 * Name of the clip file inside the cache folder. recordVideo sets it, and onActivityResult and
	 * onUploadReady rebuild the path from it, so those two only work after it has been set or
	 * restored.
	 */
	private String videoFileName;
	private VideoAuthPresenter presenter;
	private VideoAuthDialog authDialog;

	private RelativeLayout videoCertificationLayout;
	private ImageView videoCertificationImage;

	private TextView detailFirstText;
	private TextView detailSecondText;
	private TextView detailThirdText;

	private RelativeLayout detailFirstLayout;
	private RelativeLayout detailSecondLayout;
	private RelativeLayout detailThirdLayout;

	private ImageView detailFirstImage;
	private ImageView detailSecondImage;
	private ImageView detailThirdImage;

	/**
	 * Last detail fetched from the server. It is null until the first successful load, and taps on
	 * the certification button do nothing while it is null.
	 */
	private CertificationDetailInfo certificationDetail;
	/**
	 * Counts taps on the title view and is never reset, so every tap after the seventh shows and
	 * logs the builder url again.
	 */
	private int clickCount;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The name is restored before anything else so that a camera result arriving after
		// recreation can still locate the file.
		if (savedInstanceState != null) {
			videoFileName = savedInstanceState.getString("videoFileName");
		}
		setContentView(R.layout.act_video_authentication);
		
		showBackButton();
		setTitle("身份认证");
		bindViews();
		loadCertificationDetail();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("videoFileName", videoFileName);
	}
	
	private void bindViews() {
		// The presenter is created before the views. This activity passes itself as the
		// VideoAuthView that receives onUploadReady and onUploadFailed.
		presenter = new VideoAuthPresenter(this);
		videoCertificationLayout = (RelativeLayout) findViewById(R.id.relVideoCertification);
		videoCertificationLayout.setOnClickListener(this);

		TextView zhimaTextView = (TextView) findViewById(R.id.module_title_text_view);
		// The title view may be missing from this layout, so the listener is attached only when it
		// is found.
		if(zhimaTextView != null) {
			zhimaTextView.setOnClickListener(this);
		}

		videoCertificationImage = (ImageView) findViewById(R.id.imgVideoCertification);

		detailFirstText = (TextView) findViewById(R.id.tvDetailFirst);
		detailSecondText = (TextView) findViewById(R.id.tvDetailSecond);
		detailThirdText = (TextView) findViewById(R.id.tvDetailThree);

		detailFirstLayout = (RelativeLayout) findViewById(R.id.relDetailFirst);
		detailSecondLayout = (RelativeLayout) findViewById(R.id.relDetailSecond);
		detailThirdLayout = (RelativeLayout) findViewById(R.id.relDetailThree);

		detailFirstImage = (ImageView) findViewById(R.id.imgDetailFirst);
		detailSecondImage = (ImageView) findViewById(R.id.imgDetailSecond);
		detailThirdImage = (ImageView) findViewById(R.id.imgDetailThree);
	}


	private void loadCertificationDetail() {
		// The request is network-only, so a cached reply cannot hide a status change.
		OkHttpUtils.get(ApiUrls2.CERTIFICATION_DETAIL).params("ticket_id", AccountHelper.getInstance().getTicketId()).requestMode(RequestMode.REQUEST_NETWORK_ONLY).execute(new BaseCallback<CertificationDetailInfo>() {
			@Override
			public CertificationDetailInfo parseResponse(boolean isFromCache, IResponseInfo responseInfo) throws Exception {
				return CertificationResponseParser.parseCertificationDetail(responseInfo);
			}

			@Override
			public void onStart(boolean isFromCache) {
				super.onStart(isFromCache);
				showLoading();
			}

			@Override
			public void onSuccess(boolean isFromCache, CertificationDetailInfo certificationDetailInfo, IResponseInfo responseInfo) {
				hideLoading();
				if(certificationDetailInfo != null) {
					certificationDetail = certificationDetailInfo;
					List<String> detailList = certificationDetailInfo.getDetailList();
					// Only the first three entries are shown. Indices above 2 match no branch and
					// are skipped. Rows without an entry keep the visibility set in the layout.
					if (detailList != null && !detailList.isEmpty()) {
						for (int i = 0; i < detailList.size(); i++) {
							if (i == 0) {
								detailFirstText.setText(detailList.get(i));
								detailFirstLayout.setVisibility(View.VISIBLE);
								detailFirstImage.setVisibility(View.VISIBLE);
							}
							if (i == 1) {
								detailSecondText.setText(detailList.get(i));
								detailSecondLayout.setVisibility(View.VISIBLE);
								detailSecondImage.setVisibility(View.VISIBLE);
							}
							if (i == 2) {
								detailThirdText.setText(detailList.get(i));
								detailThirdLayout.setVisibility(View.VISIBLE);
								detailThirdImage.setVisibility(View.VISIBLE);
							}
						}
					}

					// A gender certification of "1" wins, showing the finished image and disabling
					// the button. Otherwise a handleStatus of "1" means the request is being
					// checked: the button is disabled and status "1" is stored in AccountHelper.
					// Any other values leave the button enabled with the start image.
					if (StringUtils.isNotEmpty(certificationDetailInfo.getGenderCertification()) && "1".equals(certificationDetailInfo.getGenderCertification())) {
						videoCertificationImage.setImageResource(R.drawable.ic_certification_finish);
						videoCertificationLayout.setEnabled(false);
					} else if (StringUtils.isNotEmpty(certificationDetailInfo.getHandleStatus()) && "1".equals(certificationDetailInfo.getHandleStatus())) {
						videoCertificationImage.setImageResource(R.drawable.ic_certification_check);
						videoCertificationLayout.setEnabled(false);
						AccountHelper.getInstance().setCertificationStatus("1");
					} else {
						videoCertificationImage.setImageResource(R.drawable.ic_i_want_certification);
					}
				}
			}

			@Override
			public void onFailure(boolean isFromCache, IResponseInfo errorInfo) {
				// On failure only the loading view is hidden. certificationDetail keeps its
				// previous value, so if no load has succeeded the button stays inert.
				hideLoading();
			}
		});
	}

	@Override
	protected void onOtherClick(View view) {
		if(view.getId() == R.id.relVideoCertification) {
			if (certificationDetail == null) {
				return;
			}
			// Type "1" records a video on this screen and type "2" opens the certification route
			// with false. Any other type does nothing.
			if("1".equals(certificationDetail.getCertificationType())) {
				showAuthDialog();
			} else if("2".equals(certificationDetail.getCertificationType())) {
				ProfileRouter.openCertification(false);
			}
		} else if(view.getId() == R.id.btnStartRecordVideo){
			// btnStartRecordVideo lives in the dialog, and authDialog has been set by
			// showAuthDialog before that button can be shown.
			authDialog.dismiss();
			recordVideo();
		} else if(view.getId() == R.id.module_title_text_view){
			// more than 7 taps on the title show and log the builder url
			clickCount ++;
			if(clickCount > 7){
				ToastUtils.showShort(SpmHelper.getInstance().getBuilderUrl());
				EventTracker.with("zhimarenzheng").append("ZMRZBuilderUrl="+ SpmHelper.getInstance().getBuilderUrl()).commit();
			}
		}
	}

	private void showAuthDialog() {
		authDialog = new VideoAuthDialog(this, this);
		VideoAuthDialog dialog = authDialog;
		// dialogs are shown through VdsAgent so they are tracked
		if (!(dialog instanceof Dialog)) {
			dialog.show();
		} else {
			VdsAgent.showDialog((Dialog) dialog);
		}
	}

	private void recordVideo() {
		// Ten random characters plus the current milliseconds give each recording a fresh name, so
		// a previous clip in the same folder is not overwritten.
		videoFileName = "taqu_android_video" + RandomUtils.randomString(10) + System.currentTimeMillis() + ".mp4";
		File tempFolder = CacheDirUtils.getCacheDir(BaseApplication.getInstance(), "xingjiabi/audioCache");
		File videoFile = new File(tempFolder, videoFileName);
		Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		// The camera is asked to write straight to this file. If no file appears there,
		// onActivityResult falls back to copying from the Uri that is returned.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(videoFile));
		intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);//0 is low quality, 1 is high quality
		intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 5);//Length of the recording in seconds
		// 111 is the request code that onActivityResult checks.
		startActivityForResult(intent, 111);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// videoFileName is kept in the saved instance state, so it survives the activity being
		// recreated while the camera was open.
		if (requestCode == 111 && resultCode == RESULT_OK) {
			File tempFolder = CacheDirUtils.getCacheDir(BaseApplication.getInstance(), "xingjiabi/audioCache");
			// The path is rebuilt exactly as in recordVideo: same folder and same videoFileName.
			File videoFile = new File(tempFolder, videoFileName);
			if(videoFile != null && videoFile.exists()) {
				// The loading view stays up until showUploadError or the submit callbacks hide it.
				showLoading(true);
				presenter.prepareUpload();
			}else {
				// If data is null or the copy fails, no file exists afterwards. Nothing else
				// happens then: no loading view and no message.
				copyVideoToFile(data, videoFile);
				if(videoFile != null && videoFile.exists()) {
					showLoading(true);
					presenter.prepareUpload();
				}
			}
		}
	}
	
	/**
	 * Copies the content behind data.getData() into videoFile in 1024-byte chunks. On an
	 * IOException the partly written file is deleted.
	 */
	private void copyVideoToFile(Intent data, File videoFile){
		if(data != null) {
			FileInputStream fileInputStream = null;
			FileOutputStream fileOutputStream = null;
			try {
				fileInputStream = getContentResolver().openAssetFileDescriptor(data.getData(), "r").createInputStream();
				fileOutputStream = new FileOutputStream(videoFile);
							
				int read;
				byte[] buffers = new byte[1024];
				while((read = fileInputStream.read(buffers)) > 0 ) {
					fileOutputStream.write(buffers, 0, read);
				}
				
				// Both streams are closed here so the copy is complete before the source is
				// deleted. The finally block closes them again, which these stream types allow.
				fileInputStream.close();
				fileOutputStream.close();
				
				// Once the copy exists, the source entry behind the returned Uri is removed.
				deleteTempFile(data.getData());
			} catch (IOException e) {
				e.printStackTrace();
				videoFile.delete();
			} finally {
				closeQuietly(fileInputStream);
				closeQuietly(fileOutputStream);
			}
		}
	}

	/**
	 * Closes the stream and only prints an IOException, so cleanup in a finally block never throws
	 * past the caller.
	 */
	private static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * For a content Uri, reads the MediaColumns.DATA path from the first row and deletes that
	 * file. The path gets a "/mnt/" prefix unless it already starts with "/mnt". If no path is
	 * found, fileName stays null, the File constructor throws, the catch absorbs it, and nothing
	 * is deleted.
	 */
	private void deleteTempFile(Uri uri) {
		Cursor cursor = null;
		try {
			String fileName = null;
			if (uri != null) {
			    Loger.d("Scheme", uri.getScheme().toString());
			    if (uri.getScheme().toString().compareTo("content") == 0) {                  
			        cursor = getContentResolver().query(uri, null, null, null, null);
			        if (cursor.moveToNext()) {
			            int column_index = cursor.getColumnIndexOrThrow(MediaColumns.DATA);
			            fileName = cursor.getString(column_index);
			            if (!fileName.startsWith("/mnt")) {
			            	fileName = "/mnt/" + fileName;
			            }		            
			           Loger.d("fileName", fileName);
			        }             
			     }
			}
			
			File file = new File(fileName);
			if(file.exists()){
				file.delete();
				Loger.d("delete", "删除成功");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The cursor is closed on every path, including exceptions.
			if (cursor != null) {
				cursor.close();
			}
		}
	}
	
	@Override
	public void onUploadReady() {
		File tempFolder = CacheDirUtils.getCacheDir(BaseApplication.getInstance(), "xingjiabi/audioCache");
		// Same folder and name as recordVideo, so the uploaded file is the one that was just
		// recorded or copied.
		File videoFile = new File(tempFolder, videoFileName);
		Loger.e("videoFile="+videoFile.getPath());
		presenter.uploadVideo(videoFileName, videoFile, new UpCompletionHandler() {
			@Override
			public void complete(String name, ResponseInfo responseInfo, JSONObject jsonObject) {
				Loger.e("name="+name+"     responseInfo="+responseInfo+"  jsonObject="+jsonObject);
				if(responseInfo != null && jsonObject != null) {					
					// Success needs status 200 and a size above zero. optInt returns 0 when "size"
					// is missing, so such a reply counts as a failure. The ext, bucket and
					// duration strings feed the submit body together with the uploaded name.
					if(responseInfo.statusCode == 200 && jsonObject != null) {
						String ext = jsonObject.optString("ext");
						String bucket = jsonObject.optString("bucket");
						String duration = jsonObject.optString("duration");
						int size = jsonObject.optInt("size");
						if(size <= 0){
							showUploadError();
						}else {
							SubmitCertificationInfo input = new SubmitCertificationInfo();
							input.bucket = bucket;
							input.duration = duration;
							input.name = name;
							input.ext = ext;
							// size is sent as a string, for example 20480 becomes "20480".
							input.size = size+"";
							submitCertification(input);
						}
					}else {
						showUploadError();
					}
				}else {
					showUploadError();
				}
			}
		});
	}

	@Override
	public void onUploadFailed() {
		showUploadError();
	}

	/**
	 * Every upload failure ends here, which clears the loading view shown in onActivityResult.
	 */
	private void showUploadError(){
		hideLoading();
		ToastUtils.showShort("上传失败");
	}
	
	private void submitCertification(SubmitCertificationInfo input) {
		// Only fields marked @Expose on SubmitCertificationInfo end up in the JSON.
		Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

		// The metadata is sent as one JSON string in "content", together with the account ticket.
		OkHttpUtils.post(ApiUrls2.SUBMIT_CERTIFICATION).params("content", gson.toJson(input)).params("ticket_id", AccountHelper.getInstance().getTicketId()).execute(new SimpleCallback() {
			@Override
			public void onSuccess(boolean isFromCache, Object object, IResponseInfo responseInfo) {
				videoCertificationImage.setImageResource(R.drawable.ic_certification_check);
				videoCertificationLayout.setEnabled(false);
				// RESULT_OK tells the caller that a certification was submitted.
				setResult(RESULT_OK);
				hideLoading();
				// The response is cast to ApiErrorInfo to read its alert message.
				ToastUtils.showShort(((ApiErrorInfo)responseInfo).getAlertMsg());
			}

			@Override
			public void onFailure(boolean isFromCache, IResponseInfo errorInfo) {
				hideLoading();
				ToastUtils.showShort(errorInfo.getResponseMsg());
			}
		});
	}
	
	/**
	 * Reloads the detail whenever an EventCertification is delivered, so the button reflects the
	 * new status.
	 */
	public void onEventMainThread(EventCertification event){
		loadCertificationDetail();
	}
}
