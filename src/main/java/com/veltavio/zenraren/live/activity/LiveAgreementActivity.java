/*
 * Gates entry to the live home behind a one-time agreement screen. onCreate binds the views.
 * initAgreement then goes straight to LiveHomeActivity when LiveChatHelper already records
 * consent. Otherwise the user toggles the "read" checkbox, which enables or disables the agree
 * button, and can open either of the two agreement pages as a web page. Pressing agree while the
 * checkbox is selected reports consent to the server, stores it locally through LiveChatHelper and
 * moves on to the live home.
 */
package com.veltavio.zenraren.live.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.enums.RequestMode;

import com.veltavio.zenraren.common.activity.BaseActivity;
import com.veltavio.zenraren.common.api.ApiUrls4;
import com.veltavio.zenraren.common.helper.AccountHelper;
import com.veltavio.zenraren.common.live4chat.helper.LiveChatHelper;
import com.veltavio.zenraren.common.router.PageRouter;
import com.veltavio.zenraren.live.R;

public class LiveAgreementActivity extends BaseActivity {

    private TextView readedView;

    private TextView agreeUserView;

    private TextView agreeLiveView;

    private Button agreeButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_agreement);
        setTitle("访问提醒");
        showBackButton();
        initContentViews();

        // Must run after initContentViews, because it selects readedView and may finish the activity at
        // once.
        initAgreement(savedInstanceState);
    }

    @Override
    protected void onOtherClick(View view) {
        if (view.getId() == R.id.tv_live_readed) {
            // The selection flag is the checkbox state. The button's enabled flag and background
            // follow it, with btn_5_deprecated paired with disabled and btn_1_deprecated with
            // enabled.
            readedView.setSelected(!readedView.isSelected());
            if (!readedView.isSelected()) {
                agreeButton.setEnabled(false);
                agreeButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_5_deprecated));
            } else {
                agreeButton.setEnabled(true);
                agreeButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_1_deprecated));
            }
        } else if (view.getId() == R.id.tv_live_agree_user) {
            openAgreementPage(ApiUrls4.LIVE_USER_AGREEMENT_URL, "用户服务协议");
        } else if (view.getId() == R.id.tv_live_agree_live) {
            openAgreementPage(ApiUrls4.LIVE_COOPERATION_AGREEMENT_URL, "直播合作协议");
        } else if (view.getId() == R.id.btn_live_agree) {
            // This is checked here as well as through the button's enabled flag, so a click only
            // counts while the checkbox is selected.
            if (readedView.isSelected()) {
                // 记录同意过协议（服务端也为已同意）
                requestAgree();
                // The local flag and the navigation below do not wait for the server reply, so the
                // next visit skips this screen once this line has run.
                LiveChatHelper.setLiveAgreed(true);
                openLiveHome();
            }
        }
    }

    private void initContentViews() {
        readedView = (TextView) findViewById(R.id.tv_live_readed);
        agreeUserView = (TextView) findViewById(R.id.tv_live_agree_user);
        agreeLiveView = (TextView) findViewById(R.id.tv_live_agree_live);
        agreeButton = (Button) findViewById(R.id.btn_live_agree);


        readedView.setOnClickListener(this);
        agreeUserView.setOnClickListener(this);
        agreeLiveView.setOnClickListener(this);
        agreeButton.setOnClickListener(this);
    }

    private void initAgreement(Bundle savedInstanceState) {
        // When consent is already stored, this starts the live home and finishes. The selection
        // below still runs on the finishing activity.
        if (LiveChatHelper.isLiveAgreed()) {
            openLiveHome();
        }

        // 默认为已阅读
        readedView.setSelected(true);
    }

    /**
     * finish removes this screen from the back stack, so Back from the live home does not return
     * here.
     */
    private void openLiveHome() {
        LiveHomeActivity.start(this);
        finish();
    }

    private void openAgreementPage(String url, String title) {
        PageRouter.openWebPage(url, title, false);
    }

    /**
     * execute receives null, so the request is sent with no callback and neither its success nor
     * its failure is observed.
     */
    private void requestAgree() {
        OkHttpUtils.get(ApiUrls4.LIVE_AGREE_URL)
                .requestMode(RequestMode.REQUEST_NETWORK_ONLY)
                .params("ticket_id", AccountHelper.getInstance().getTicketId())
                .execute(null);
    }
}
