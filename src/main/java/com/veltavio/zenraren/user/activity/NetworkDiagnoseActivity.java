/*
 * Runs a network diagnosis with XjbNetDiagnose, streaming its log into a text view, with one
 * button that toggles between start and stop. Log pieces arrive through onNetDiagnoUpdated and are
 * appended to logText on the UI thread. When the run finishes, the ScreenHelper token is appended
 * and set on the result. The result is then turned into JSON with Gson, written to a cache file
 * and sent as a tracking event while a submit dialog shows. ButterKnife binds the views in
 * onCreate, and onDestroy detaches and stops any diagnoser.
 */
package com.veltavio.zenraren.user.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.netease.DiagnoseInfo;
import com.netease.LDNetDiagnoService.XjbNetDiagnose;
import com.veltavio.zenraren.base.BaseApplication;
import com.veltavio.zenraren.common.activity.BaseActivity;
import com.veltavio.zenraren.common.helper.ScreenHelper;
import com.veltavio.zenraren.common.utils.CacheDirUtils;
import com.veltavio.zenraren.common.utils.EventTracker;
import com.veltavio.zenraren.user.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import okio.BufferedSink;
import okio.Okio;

public class NetworkDiagnoseActivity extends BaseActivity implements XjbNetDiagnose.OnNetDiagnoesListener {

	// 日志的文本
	private String logText = "";

	/**
	 * Flipped at the end of toggleDiagnose and cleared when a run finishes, so the next click
	 * picks the branch that matches the button label.
	 */
	private boolean diagnosing = false;
	private XjbNetDiagnose diagnoser;

	@BindView(R.id.progress)
	MaterialProgressBar progress;
	@BindView(R.id.text)
	TextView mTvDiagnoseLog;
	@BindView(R.id.btnDiagnose)
	Button mBtnDiagnose;
	private MaterialDialog loadingDialog;
	private String diagnoseJson;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_netwrok_diagnose);
		setHeaderVisible(false);
		setHeaderTitle("网络监测");
		showBackButton();
		ButterKnife.bind(this);
	}

	private XjbNetDiagnose createDiagnoser() {
		XjbNetDiagnose diagnoser = new XjbNetDiagnose(this, this);
		diagnoser.setIfUseJNICTrace(true);
		return diagnoser;
	}

	@OnClick(R.id.btnDiagnose)
	void toggleDiagnose() {
		if (diagnosing) {
			mBtnDiagnose.setText("开始诊断");
			diagnoser.stopNetDialogsis();
			progress.setVisibility(View.GONE);
		} else {
			// Each start builds a new diagnoser and clears the previous log, so output from
			// earlier runs is not mixed in.
			diagnoser = createDiagnoser();
			logText = "";
			mTvDiagnoseLog.setText("");
			mBtnDiagnose.setText("停止诊断");
			diagnoser.startDiagnose();
			progress.setVisibility(View.VISIBLE);
		}
		diagnosing = !diagnosing;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (diagnoser != null) {
			// The listener is cleared before stopping, so this activity gets no further diagnosis
			// callbacks.
			diagnoser.setOnNetDiagnoesListener(null);
			diagnoser.stopNetDialogsis();
		}
	}

	@Override
	public void onNetDiagnoFinished(DiagnoseInfo model) {
		String token = ScreenHelper.getInstance().getToken();
		logText += "\n"+token;
		mTvDiagnoseLog.setText(logText);
		model.setToken(token);
		progress.setVisibility(View.GONE);
		mBtnDiagnose.setText("开始诊断");

		diagnosing = false;
		GsonBuilder gsonBuilder = new GsonBuilder().disableHtmlEscaping();
		Gson gson = gsonBuilder.create();
		diagnoseJson = gson.toJson(model);
		saveLogToFile(diagnoseJson);

		// The dialog is created only while the screen is displayed, and the dismiss below runs
		// under the same check after the event is tracked.
		if (isDisplayed()) showLoadingDialog();

		EventTracker.createEvent("网络诊断")
				.put("diagnose_info", diagnoseJson)
				.track();

		if(isDisplayed()) loadingDialog.dismiss();
	}

	/**
	 * Each run overwrites touch_network_diagnose.txt under the cache directory "zenraren/Log".
	 */
	private void saveLogToFile(String json) {
		BufferedSink sink = null;
		try {
			File file = new File(CacheDirUtils.getDiskCacheDir(BaseApplication.getInstance(),
					"zenraren/Log"),  "touch_network_diagnose.txt");
			// Any IOException here or in writing is printed and swallowed, so a failed save does
			// not stop the tracking event.
			if(!file.exists()) file.createNewFile();
			sink = Okio.buffer(Okio.sink(file));
			sink.writeUtf8(json);
			sink.flush();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Runtime exceptions from close are rethrown, while checked ones are dropped.
			if (sink != null) {
				try {
					sink.close();
				} catch (RuntimeException e) {
					throw e;
				} catch (Exception e) {
				}
			}
		}
	}

	private void showLoadingDialog() {
		// cancelable(false) keeps the back button from closing the dialog; the event-tracking code
		// dismisses it.
		loadingDialog = new MaterialDialog.Builder(this)
				.title("正在提交")
				.progress(true, 0)
				.widgetColorRes(R.color.c1)
				.cancelable(false)
				.canceledOnTouchOutside(true)
				.show();
	}

	@Override
	public void onNetDiagnoUpdated(String log) {
		// Both the append and the setText run on the UI thread, in the order the log pieces
		// arrived.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				logText += log;
				mTvDiagnoseLog.setText(logText);
			}
		});
	}

	@Override
	protected void onOtherClick(View v) {

	}
}
