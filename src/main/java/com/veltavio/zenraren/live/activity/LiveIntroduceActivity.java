/*
 * Edits a host's short introduction, capped at 36 characters, and saves it to the server. The
 * caller passes the current text and a request code through start. The editor is prefilled, and a
 * counter shows the characters remaining, refreshed after each change. The top-right save button
 * posts non-empty text with the account ticket id. On success the saved text is returned as
 * INTENT_RESULT_INTRODUCE_TXT with RESULT_OK and the screen closes.
 */
package com.veltavio.zenraren.live.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.SimpleCallback;
import cn.evterix.lib.okhttp.model.IResponseInfo;

import com.blankj.utilcode.util.ToastUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.zenraren.common.activity.BaseActivity;
import com.veltavio.zenraren.common.api.ApiUrls4;
import com.veltavio.zenraren.common.helper.AccountHelper;
import com.veltavio.zenraren.live.R;

@Instrumented
public class LiveIntroduceActivity extends BaseActivity {

    private EditText introduceEdit;
    private TextView tipView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_introduce);
        showBackButton();
        setTopRightStyledText(getString(R.string.save));
        setTitleRes(R.string.live_introduce);

        initContentViews();
    }

    private void initContentViews() {
        introduceEdit = (EditText) findViewById(R.id.tvLiveIntroduce);
        tipView = (TextView) findViewById(R.id.tvLiveIntroduceTip);
        String introduceTxt;
        // A missing extra becomes the empty string, so the length checks below never see null.
        if (getIntent().getStringExtra("INTENT_INTRODUCE_TXT") == null) {
            introduceTxt = "";
        } else {
            introduceTxt = getIntent().getStringExtra("INTENT_INTRODUCE_TXT");
        }
        // Longer incoming text is cut to 36 characters. For example, a 40-character intro keeps
        // its first 36 characters and the counter starts at 0, while a 10-character intro shows
        // 26.
        if (introduceTxt.length() > 36) {
            introduceTxt = introduceTxt.substring(0, 36);
        }
        introduceEdit.setText(introduceTxt);
        // Places the cursor at the end of the prefilled text.
        introduceEdit.setSelection(introduceTxt.length());
        tipView.setText("" + (36 - introduceTxt.length()));
        introduceEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The count is recomputed from the whole current text after every edit, so
                // insertions and deletions both update it.
                tipView.setText("" + (36 - VdsAgent.trackEditTextSilent(introduceEdit).length()));
            }
        });
    }

    @Override
    protected void onTopRightClick(View view) {
        super.onTopRightClick(view);
        // Empty input is ignored: no request is sent, no message appears and the screen stays
        // open.
        if (!TextUtils.isEmpty(VdsAgent.trackEditTextSilent(introduceEdit))) {
            submitIntroduce(VdsAgent.trackEditTextSilent(introduceEdit).toString());
        }
    }

    @Override
    protected void onOtherClick(View view) {

    }

    public static void start(Activity activity, String introduceTxt, int requestCode) {
        Intent intent = new Intent(activity, LiveIntroduceActivity.class);
        intent.putExtra("INTENT_INTRODUCE_TXT", introduceTxt);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * introduce is final so that the callback can put the exact submitted text into the result.
     */
    private void submitIntroduce(final String introduce) {
        OkHttpUtils.post(ApiUrls4.LIVE_HOST_INTRO_URL)
                .params("ticket_id", AccountHelper.getInstance().getTicketId())
                .params("host_intro", introduce)
                .execute(new SimpleCallback() {
                    @Override
                    public void onStart(boolean cacheMode) {
                        showLoading();
                    }

                    @Override
                    public void onSuccess(boolean cacheMode, Object result, IResponseInfo info) {
                        hideLoading();
                        Intent data = new Intent();
                        // The caller reads this extra in onActivityResult under the request code
                        // it gave to start.
                        data.putExtra("INTENT_RESULT_INTRODUCE_TXT", introduce);
                        setResult(RESULT_OK, data);
                        finish();
                    }

                    @Override
                    public void onFailure(boolean cacheMode, IResponseInfo info) {
                        hideLoading();
                        ToastUtils.showShort(info.getResponseMsg());

                    }
                });
    }
}
