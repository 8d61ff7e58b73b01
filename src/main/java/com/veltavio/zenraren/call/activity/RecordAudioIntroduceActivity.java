/*
 * Introduction screen shown before recording a caller application, in video or audio form
 * depending on the isVideo extra. It fetches a list of instruction lines for that form and renders
 * one row per line, also using the detail list carried by an error reply. The record button opens
 * video or audio recording. The screen closes when an EventApplyCallerFinish arrives after a
 * successful application.
 */
package com.veltavio.zenraren.call.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.GsonCallBack;
import cn.evterix.lib.okhttp.model.IResponseInfo;

import com.alibaba.android.arouter.launcher.ARouter;
import com.veltavio.zenraren.call.R;
import com.veltavio.zenraren.call.R2;
import com.veltavio.zenraren.call.bean.ApplyCallerRecordInfo;
import com.veltavio.zenraren.common.activity.BaseActivity;
import com.veltavio.zenraren.common.api.ApiUrls2;
import com.veltavio.zenraren.common.event.call.EventApplyCallerFinish;
import com.veltavio.zenraren.common.http.ApiErrorInfo;
import com.veltavio.zenraren.common.router.CallRouter;

import java.util.List;

public class RecordAudioIntroduceActivity extends BaseActivity {

    @BindView(R2.id.linContent)
    LinearLayout linContent;
    @BindView(R2.id.tvGoRecord)
    TextView tvGoRecord;

    // 由 ARouter 从 Intent 注入
    public boolean isVideo = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_record_audio_introduce);
        // isVideo must be injected before the title and the request below read it.
        ARouter.getInstance().inject(this);
        ButterKnife.bind(this);
        showBackButton();
        setHeaderTitle(isVideo ? "录制一段视频介绍" : "录制一段语音介绍");
        loadDetails();
    }

    private void loadDetails() {
        // The call_type parameter is "video" or "call" according to isVideo.
        OkHttpUtils.get(ApiUrls2.APPLY_CALLER_RECORD).params("call_type", isVideo? "video" : "call").execute(new GsonCallBack<ApplyCallerRecordInfo>() {
            @Override
            public void onStart(boolean isFromCache) {
                super.onStart(isFromCache);
                // A cached result skips the loading indicator, so only a network fetch shows it.
                if (!isFromCache) {
                    showLoading();
                }
            }

            @Override
            public void onSuccess(boolean isFromCache, ApplyCallerRecordInfo data, IResponseInfo info) {
                hideLoading();
                if (data != null) {
                    List<String> details = data.getDetail();
                    showDetails(details);
                }
            }

            @Override
            public void onFailure(boolean hasResponse, IResponseInfo info) {
                hideLoading();
                ApiErrorInfo errorInfo = (ApiErrorInfo) info;
                // On failure, the lines come from the error reply's detail list instead of leaving
                // the screen blank.
                showDetails(errorInfo.getDetailList());
            }
        });
    }

    private void showDetails(List<String> detail) {
        // Clearing first means a retry or a second reply replaces the rows rather than adding to
        // them; a null or empty list leaves the container empty.
        linContent.removeAllViews();
        if (detail != null && detail.size() > 0) {
            for (int i = 0; i < detail.size(); i++) {
                // Inflated against linContent without attaching, so the row gets that parent's
                // layout parameters and is added exactly once by addView.
                View view = LayoutInflater.from(this).inflate(R.layout.item_record_audio_intro, linContent, false);
                TextView tvContent = (TextView) view.findViewById(R.id.tvContent);
                tvContent.setText(detail.get(i));
                linContent.addView(view);
            }
        }
    }

    @Override
    protected void onRetryClick(View v) {
        super.onRetryClick(v);
        // onReload runs before the request is repeated.
        onReload();
        loadDetails();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onOtherClick(View v) {

    }

    @OnClick(R2.id.tvGoRecord)
    public void onViewClicked() {
        if (isVideo) {
            CallRouter.recordVideo(this, 10, true, false);
        } else {
            CallRouter.recordAudio(this);
        }
    }

    /**
     * Finishes once the application has been submitted, so the user does not return to this
     * introduction.
     */
    public void onEventMainThread(EventApplyCallerFinish event) {
        finish();
    }
}
