/*
 * Lets a muted user file an appeal with a single button. Clicking it sends a network-only GET
 * carrying the account's ticket id. The callback shows a loading indicator around the request. On
 * success it swaps the icon and replaces the button and description with the success text; on
 * failure it leaves the screen as it was and shows a toast.
 */
package com.veltavio.zenraren.live.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.SimpleCallback;
import cn.evterix.lib.okhttp.enums.RequestMode;
import cn.evterix.lib.okhttp.model.IResponseInfo;

import com.blankj.utilcode.util.ToastUtils;
import com.veltavio.zenraren.common.activity.BaseActivity;
import com.veltavio.zenraren.common.api.ApiUrls4;
import com.veltavio.zenraren.common.helper.AccountHelper;
import com.veltavio.zenraren.live.R;

public class LiveComplainActivity extends BaseActivity {
    TextView complainButton;
    ImageView iconView;
    TextView descView;
    TextView successView;

    /**
     * No extras are passed, because the ticket id is read from AccountHelper when the appeal is
     * submitted.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, LiveComplainActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_complain);
        showBackButton();
        setTitle("禁言申诉");
        showBackButton();
        initContentViews();
    }

    /**
     * Only the button is made clickable here, and its id is the one onOtherClick checks.
     */
    private void initContentViews() {
        descView = (TextView) findViewById(R.id.tvDesc);
        complainButton = (TextView) findViewById(R.id.tvComplainBtn);
        complainButton.setOnClickListener(this);
        successView = (TextView) findViewById(R.id.tvComplainSuccess);
        iconView = (ImageView) findViewById(R.id.imgIcon);
        iconView.setImageResource(R.drawable.ic_live_complain);
    }

    private void submitComplain() {
        OkHttpUtils.get(ApiUrls4.LIVE_COMPLAIN_URL)
                .requestMode(RequestMode.REQUEST_NETWORK_ONLY)
                .params("ticket_id", AccountHelper.getInstance().getTicketId())
                .execute(new SimpleCallback() {
                    @Override
                    public void onStart(boolean cacheMode) {
                        showLoading();
                    }

                    @Override
                    public void onSuccess(boolean cacheMode, Object result, IResponseInfo info) {
                        // Hiding the button after success stops further appeals from this screen
                        // instance, and the success view takes the description's place.
                        hideLoading();
                        iconView.setImageResource(R.drawable.ic_live_complain_success);
                        complainButton.setVisibility(View.GONE);
                        descView.setVisibility(View.GONE);
                        successView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFailure(boolean cacheMode, IResponseInfo info) {
                        // On failure the button stays visible, so the user can try again.
                        hideLoading();
                        ToastUtils.showShort("申诉失败");
                    }
                });
    }

    @Override
    protected void onOtherClick(View view) {
        if (view.getId() == R.id.tvComplainBtn) {
            submitComplain();
        }
    }
}
