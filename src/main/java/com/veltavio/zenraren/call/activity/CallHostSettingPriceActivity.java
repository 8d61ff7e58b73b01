/*
 * Lets the host enter a per-minute price for one call type and send it to the server. onCreate
 * injects the priceLimit and callType extras, binds views, and shows the limit text unless the
 * limit is 0. Tapping save checks the input; submitPrice then calls FollowManager.setCallHostPrice
 * with a video flag derived from callType and shows loading. On success it posts
 * EventSetCallHostPrice and closes; on failure it stays open with a message.
 */
package com.veltavio.zenraren.call.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.evterix.lib.okhttp.callback.BaseCallback;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.okhttp.utils.StringUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.zenraren.call.R;
import com.veltavio.zenraren.call.R2;
import com.veltavio.zenraren.common.activity.BaseActivity;
import com.veltavio.zenraren.common.event.call.EventSetCallHostPrice;
import com.veltavio.zenraren.common.http.ApiErrorInfo;
import com.veltavio.zenraren.common.manager.FollowManager;
import com.veltavio.zenraren.common.utils.EventBusUtils;

@Instrumented
public class CallHostSettingPriceActivity extends BaseActivity {

    /**
     * Upper price taken from the "priceLimit" extra; 0 hides the limit label.
     */
    public int priceLimit;
    /**
     * Only the exact value "video" selects video pricing. Any other value, including null, sends
     * false to setCallHostPrice.
     */
    public String callType;
    @BindView(R2.id.btnSavePrice)
    Button mBtnSavePrice;
    @BindView(R2.id.editPrice)
    EditText mEditPrice;
    @BindView(R2.id.tvPriceLimit)
    TextView mTvPriceLimit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_call_host_price);
        ARouter.getInstance().inject(this);
        showBackButton();
        setTitle("收费设置");
        ButterKnife.bind(this);
        ARouter.getInstance().inject(this);
        // For example, a priceLimit of 0 hides the label, and INVISIBLE keeps its space in the
        // layout. A limit of 500 shows "上限500趣豆".
        if(priceLimit == 0){
            mTvPriceLimit.setVisibility(View.INVISIBLE);
        }else{
            mTvPriceLimit.setText("上限"+ priceLimit + "趣豆");
        }
    }

    @Override
    protected void onOtherClick(View v) {

    }

    @OnClick(R2.id.btnSavePrice)
    public void OnClickSavePrice(View view){
        // Reads the field's current text through VdsAgent and turns it into a String for the
        // checks below.
        String price = VdsAgent.trackEditTextSilent(mEditPrice).toString();
        if(price.length() <= 0){
            ToastUtils.showLong("请输入价格");
        }else if(Integer.parseInt(price) < 10){
            ToastUtils.showLong("最低10趣豆/分钟");
        }else{

            submitPrice(price);
        }
    }

    /**
     * The price is sent as the same string the user typed, after it has passed the checks in
     * OnClickSavePrice.
     */
    private void submitPrice(final String price){
        FollowManager.setCallHostPrice("video".equals(callType), price, new BaseCallback<Object>(){
            @Override
            public void onStart(boolean isCache) {
                super.onStart(isCache);
                showLoading(true);
            }

            @Override
            public Object parseResponse(boolean isCache, IResponseInfo responseInfo) throws Exception {
                return null;
            }

            @Override
            public void onSuccess(boolean isCache, Object info, IResponseInfo responseInfo) {
                hideLoading();
                // The response is read as ApiErrorInfo to get the server's alert text. An empty
                // alert falls back to the default success message.
                ApiErrorInfo errorInfo = (ApiErrorInfo) responseInfo;
                ToastUtils.showLong(StringUtils.isNotEmpty(errorInfo.getAlertMsg()) ? errorInfo.getAlertMsg() : "修改成功");
                // The event is posted before finish, so listeners for EventSetCallHostPrice hear
                // of the change while this screen closes.
                EventBusUtils.getInstance().post(new EventSetCallHostPrice());

                finish();
            }

            @Override
            public void onFailure(boolean isCache, IResponseInfo responseInfo) {
                // Loading is hidden on both outcomes. Here the screen stays open so the user can
                // edit the price and retry.
                hideLoading();
                ToastUtils.showLong(responseInfo.getResponseMsg("修改失败"));
            }
        });
    }

}
