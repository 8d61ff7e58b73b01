/*
 * Shows recommended hosts for a call target, given by intent extras, as an overlay. onCreate sets
 * a translucent background, hides the header and loads hosts for callToUuid. When the list arrives
 * it is placed into RecomCallHostDialogFragment, and the activity finishes without animation when
 * that fragment closes. A null reply, an empty list or a failed request also finishes the
 * activity.
 */
package com.veltavio.zenraren.call.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.GsonCallBack;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.okhttp.utils.Loger;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.veltavio.zenraren.call.R;
import com.veltavio.zenraren.call.bean.CallRecommendHostsInfo;
import com.veltavio.zenraren.call.dao.CallApi;
import com.veltavio.zenraren.call.view.RecomCallHostDialogFragment;
import com.veltavio.zenraren.common.activity.BaseActivity;
import com.veltavio.zenraren.common.api.ApiUrls2;
import com.veltavio.zenraren.common.bean.call.CallHostInfo;

import java.util.ArrayList;
import java.util.List;

public class RecommendCallHostActivity extends BaseActivity {

    // 以下字段由 ARouter 从 Intent 注入
    public String callToUuid; // 被叫人的uuid

    /**
     * Passed unchanged to the recommendation fragment.
     */
    public int recommendCallerType; // 推荐的主播类型

    public String callToName;
    public String callType;

    private FrameLayout fragmentContainer;
    /**
     * Opened in initRecommendViews and committed in the load callback; a FragmentTransaction can
     * be committed only once.
     */
    FragmentTransaction fragmentTransaction;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ARouter.getInstance().inject(this);
        // A half-transparent backdrop keeps the screen underneath visible behind the host list.
        getBaseLayout().setBackgroundColor(getResources().getColor(R.color.halfalpha));
        hideHeader();
        setContentView(R.layout.act_recommend_call_host);
        ARouter.getInstance().inject(this);
        initRecommendViews();
        loadRecommendHosts();
    }

    private void initRecommendViews() {
        fragmentContainer = (FrameLayout) findViewById(R.id.fragmentContent);
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
    }

    private void loadRecommendHosts() {
        // "video".equals(callType) is false for a null or any other callType, so the request asks
        // for non-video hosts in those cases.
        CallApi.getRecommendHosts(callToUuid, "video".equals(callType), new GsonCallBack<CallRecommendHostsInfo>() {
            @Override
            public void onStart(boolean isFromCache) {
                super.onStart(isFromCache);
                showLoading(true);
            }

            @Override
            public void onSuccess(boolean isFromCache, CallRecommendHostsInfo data, IResponseInfo info) {
                hideLoading();
                if (data == null) {
                    finish();
                    return;
                }

                List<CallHostInfo> hostList = data.getHostList();
                // With nothing to recommend, the activity closes silently instead of showing an
                // empty list.
                if (hostList == null || hostList.isEmpty()) {
                    finish();
                    return;
                }

                RecomCallHostDialogFragment recomCallHostDialogFragment = RecomCallHostDialogFragment.newInstance((ArrayList<CallHostInfo>) hostList, recommendCallerType, callToName, callType);
                // commitAllowingStateLoss lets the fragment be added even if the reply arrives
                // after the activity state was saved.
                fragmentTransaction.replace(R.id.fragmentContent, recomCallHostDialogFragment).commitAllowingStateLoss();
                recomCallHostDialogFragment.setListener(new RecomCallHostDialogFragment.OnCallStartedListener() {
                    @Override
                    public void onClose() {
                        Loger.e("onDialogClose");
                        finish();
                        // Zero resources disable the exit animation, here and on back, so the
                        // overlay disappears at once.
                        overridePendingTransition(0, 0);
                    }
                });
            }

            @Override
            public void onFailure(boolean hasResponse, IResponseInfo info) {
                hideLoading();
                finish();
                ToastUtils.showLong(info.getResponseMsg());
            }
        });
    }

    @Override
    protected void onOtherClick(View v) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests tagged with the recommend-hosts URL so their callbacks do not run after
        // destroy.
        OkHttpUtils.getInstance().cancelTag(ApiUrls2.RECOMMEND_CALL_HOSTS);
    }
}
