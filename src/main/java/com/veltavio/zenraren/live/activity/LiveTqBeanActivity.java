/*
 * Shows the user's bean balance in a list header, the backpack items as list rows, and a footer
 * entry that opens a backpack dialog. refreshAll starts three separate requests, for the balance,
 * the backpack items and the agreement title, on first load and on every pull-to-refresh. Only the
 * items callbacks end the loading indicator and the pull-to-refresh animation. The fetched title
 * is kept in agreementTitle and passed to the dialog the first time it is built. The activity
 * registers with the event bus in onCreate and unregisters in onDestroy, and a trade-success event
 * in between reloads only the balance.
 */
package com.veltavio.zenraren.live.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.BaseCallback;
import cn.evterix.lib.okhttp.callback.GsonCallBack;
import cn.evterix.lib.okhttp.enums.RequestMode;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.library.widget.PtrTaquFrameLayout;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.zenraren.common.activity.BaseActivity;
import com.veltavio.zenraren.common.event.live.EventTradeSuccess;
import com.veltavio.zenraren.common.helper.AccountHelper;
import com.veltavio.zenraren.common.http.ApiErrorInfo;
import com.veltavio.zenraren.common.api.ApiUrls4;
import com.veltavio.zenraren.common.api.RouterPaths;
import com.veltavio.zenraren.common.router.PageRouter;
import com.veltavio.zenraren.common.utils.EventBusUtils;
import com.veltavio.zenraren.common.utils.LoginUtils;
import com.veltavio.zenraren.common.utils.NetworkMonitor;
import com.veltavio.zenraren.live.R;
import com.veltavio.zenraren.live.adapter.LivePackageAdapter;
import com.veltavio.zenraren.live.common.ItemClickListener;
import com.veltavio.zenraren.live.model.LivePackageItemInfo;
import com.veltavio.zenraren.live.utils.LiveTqBeanCache;
import com.veltavio.zenraren.live.view.LivePackageDialog;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

import org.json.JSONObject;

/**
 * 类描述：我的趣豆
 */
@Instrumented
public class LiveTqBeanActivity extends BaseActivity implements ItemClickListener {

    /**
     * Built on the first footer click and then reused. The network listener dismisses it when
     * connectivity is lost.
     */
    private LivePackageDialog packageDialog;//背包对话框
    private PtrTaquFrameLayout ptrFrameLayout;
    private ListView listView;
    private LivePackageAdapter adapter;
    private TextView tvBeanNum;

    /**
     * The last non-null item list handed to the adapter.
     */
    private List<LivePackageItemInfo> packageItems;//背包

    /**
     * Written as a side effect of parsing the title response and read only when the dialog is
     * first built. A title that arrives after that never reaches the existing dialog.
     */
    private String agreementTitle;

    public static void start(Context context) {
        context.startActivity(new Intent(context, LiveTqBeanActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister call in onDestroy. onEventMainThread receives trade-success
        // events only between the two.
        EventBusUtils.register(this);
        initContentViews();
        initData();
    }

    private void initContentViews() {
        setContentView(R.layout.activity_live_my_tqbean);
        setTitle("我的趣豆");
        setTopRightText("趣豆明细");
        getTitleView().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        showBackButton();

        ptrFrameLayout = (PtrTaquFrameLayout) findViewById(R.id.ptrFrameLayout);
        listView = (ListView) findViewById(R.id.listview_live_tqbean);
        // Inflated against listView without attaching, so the list's layout params apply. The
        // header and footer are added here, before initData sets the adapter, which older ListView
        // versions require.
        View headerView = LayoutInflater.from(this).inflate(R.layout.header_live_tqbean_list, listView, false);
        headerView.findViewById(R.id.tvAgreement).setOnClickListener(this);
        tvBeanNum = (TextView) headerView.findViewById(R.id.tv_live_tqbean_num);
        listView.addHeaderView(headerView);

        View footerView = LayoutInflater.from(this).inflate(R.layout.footer_live_tqbean_list, listView, false);
        footerView.findViewById(R.id.tv_live_tqbean_more).setOnClickListener(this);
        listView.addFooterView(footerView);

        //下拉刷新
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pulling is allowed only when the list content is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Reruns all three loads. Only the items request calls refreshComplete, so the
                // spinner stops when the items return or fail, whatever happens to the balance and
                // title.
                refreshAll();
            }
        });
    }

    private void initData() {
        NetworkMonitor.observe(this, new NetworkMonitor.NetworkStateListener() {
            @Override
            public void onNetworkChanged(boolean usable) {
                //网络不可用的情况下，要求关闭当前显示的背包
                if (packageDialog != null && !usable) {
                    if (packageDialog.isShowing()) {
                        packageDialog.dismiss();
                    }
                }
            }
        });

        adapter = new LivePackageAdapter(this);
        listView.setAdapter(adapter);

        // Turned off only by the items callbacks.
        showLoading(true);
        refreshAll();
    }

    private void refreshAll() {
        loadBalance();
        loadPackageItems();
        loadAgreementTitle();
    }

    @Override
    protected void onTopRightClick(View v) {
        super.onTopRightClick(v);
        LiveTqBeanHistoryListActivity.start(this);
    }

    private void loadBalance() {
        // Skipped when logged out, so the header keeps the text from its layout.
        if (LoginUtils.isLogin()) {
            OkHttpUtils.get(ApiUrls4.LIVE_TQBEAN_AMOUNT)
                    .requestMode(RequestMode.REQUEST_NETWORK_ONLY)
                    .params("ticket_id", AccountHelper.getInstance().getTicketId())
                    .execute(new BaseCallback<Integer>() {
                        @Override
                        public Integer parseResponse(boolean isCache, IResponseInfo response) throws Exception {
                            // A response without a data object gives 0, and optInt also gives 0
                            // when "amount" is absent, so the header then shows "0".
                            JSONObject data = response.getDataObject();
                            if (data == null) {
                                return 0;
                            }
                            return data.optInt("amount");
                        }

                        @Override
                        public void onSuccess(boolean isCache, Integer amount, IResponseInfo response) {
                            tvBeanNum.setText(amount + "");
                        }

                        @Override
                        public void onFailure(boolean isCache, IResponseInfo response) {
                            // The flag is true for a failure the server answered (CallbackWrapper's
                            // showCustomError): it shows the server message, or a fixed
                            // fallback when that message is empty. Other failures show the generic
                            // no-network text.
                            if (isCache) {
                                if (!StringUtils.isEmpty(response.getResponseMsg())) {
                                    ToastUtils.showShort(response.getResponseMsg());
                                } else {
                                    ToastUtils.showShort("获取趣豆余额失败,请骚候重试~");
                                }
                            } else {
                                ToastUtils.showShort(getString(R.string.trade_not_network));
                            }
                        }
                    });
        }
    }

    private void loadPackageItems() {
        OkHttpUtils.get(ApiUrls4.LIVE_PACKAGE_LIST)
                .requestMode(RequestMode.REQUEST_CACHE_AND_NET)
                .params("ticket_id", AccountHelper.getInstance().getLiveTicketId())
                .execute(new GsonCallBack<List<LivePackageItemInfo>>() {
                    @Override
                    public void onSuccess(boolean isCache, List<LivePackageItemInfo> packageItemInfos, IResponseInfo response) {
                        showPackageItems(isCache, packageItemInfos, response);
                    }

                    public void showPackageItems(boolean isCache, List<LivePackageItemInfo> packageItemInfos, IResponseInfo response) {
                        hideLoading();
                        ptrFrameLayout.refreshComplete();
                        // The response is read as ApiErrorInfo to get its extra field. The field
                        // is copied into the shared LiveTqBeanCache only when non-empty, so an
                        // empty value never overwrites one stored earlier.
                        ApiErrorInfo errorInfo = (ApiErrorInfo) response;
                        String extra = errorInfo.getExtra();
                        if (!StringUtils.isEmpty(extra)) {
                            LiveTqBeanCache.packageExtra = extra;
                        }

                        // A null list leaves the previous items in the adapter; an empty one clears them. With
                        // cache-and-net mode this method can run twice, once for the cache and
                        // once for the network.
                        if (packageItemInfos != null) {
                            packageItems = packageItemInfos;
                            adapter.setItems(packageItems);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(boolean isCache, IResponseInfo response) {
                        // Failure also ends the pull-to-refresh animation and the loading state,
                        // so neither stays on screen.
                        ptrFrameLayout.refreshComplete();
                        hideLoading();
                        ToastUtils.showShort(getString(R.string.trade_not_network));
                    }
                });
    }

    private void loadAgreementTitle() {
        OkHttpUtils.get(ApiUrls4.LIVE_PACKAGE_TITLE)
                .requestMode(RequestMode.REQUEST_CACHE_AND_NET)
                .execute(new BaseCallback<String>() {
                    @Override
                    public String parseResponse(boolean isCache, IResponseInfo response) throws Exception {
                        // Reset first, so a response without a data object clears any earlier
                        // title to null.
                        agreementTitle = null;
                        JSONObject dataObject = response.getDataObject();
                        if (dataObject == null) {
                            return agreementTitle;
                        }
                        agreementTitle = dataObject.optString("title");
                        return agreementTitle;
                    }

                    @Override
                    public void onSuccess(boolean isCache, String s, IResponseInfo response) {

                    }

                    @Override
                    public void onFailure(boolean isCache, IResponseInfo response) {
                        ToastUtils.showShort(getString(R.string.trade_not_network));
                    }
                });
    }

    @Override
    public void onItemClick(View view, int position) {
    }

    /**
     * 充值成功，刷新界面趣豆余额
     */
    public void onEventMainThread(EventTradeSuccess event) {
        // A completed top-up changes only the balance, so the items and title are not reloaded.
        loadBalance();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    protected void onOtherClick(View v) {
        int vid = v.getId();
        if (vid == R.id.tv_live_tqbean_more) {
            if (packageDialog == null) {
                // The first click builds the dialog with the title known at that moment, and later
                // clicks reshow that same instance.
                packageDialog = LivePackageDialog.showDialog(this, agreementTitle);
            } else {
                packageDialog.show();
            }

        } else if (vid == R.id.tvAgreement) {
            PageRouter.openWeb(RouterPaths.TQBEAN_INSTRUCTION, "趣豆使用说明", false);
        }

    }


}
