/*
 * Shows one bean ledger entry. start passes a type label, amount and journal serial number as
 * extras, and the label and amount are shown right away. loadDetails then fetches the entry by
 * journal serial and ticket id. On success, bindDetails overwrites the header texts with the
 * server values and fills the list with detail rows. Tapping a row that has a non-empty url hands
 * that url to ActionRouter.
 */
package com.veltavio.zenraren.live.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.GsonCallBack;
import cn.evterix.lib.okhttp.enums.RequestMode;
import cn.evterix.lib.okhttp.model.IResponseInfo;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.zenraren.common.activity.BaseActivity;
import com.veltavio.zenraren.common.helper.AccountHelper;
import com.veltavio.zenraren.common.api.ApiUrls4;
import com.veltavio.zenraren.common.utils.ActionRouter;
import com.veltavio.zenraren.live.R;
import com.veltavio.zenraren.live.adapter.LiveTqBeanDetailsAdapter;
import com.veltavio.zenraren.live.model.LiveTqBeanDetailsItemInfo;
import com.veltavio.zenraren.live.model.LiveTqbeanDetailsInfo;

/**
 * 类描述：趣豆明细详情
 */
@Instrumented
public class LiveTqBeanDetailsActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private TextView tvTradeType;
    private TextView tvTradeNum;
    private LiveTqbeanDetailsInfo detailsInfo;
    private ListView listView;
    private LiveTqBeanDetailsAdapter adapter;

    /**
     * The extra keys here must match the ones read back in initData.
     */
    public static void start(Context context, String typeText, String tqbeanNum, String journal_sn) {
        Intent intent = new Intent(context, LiveTqBeanDetailsActivity.class);
        intent.putExtra("KEY_TYPE_TEXT", typeText);
        intent.putExtra("KEY_TQBEAN_NUM", tqbeanNum);
        intent.putExtra("KEY_JOURNAL_SN", journal_sn);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentViews();
        initData();
    }

    private void initContentViews() {
        setContentView(R.layout.activity_trade_details);
        setTitle("详情");
        getTitleView().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        showBackButton();

        tvTradeType = (TextView) findViewById(R.id.tvTradeType);
        tvTradeNum = (TextView) findViewById(R.id.tvTradeNum);
        listView = (ListView) findViewById(R.id.lv_live_tqbean_detail);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void onOtherClick(View v) {

    }

    private void initData() {
        String journalSn = getIntent().getStringExtra("KEY_JOURNAL_SN");
        String type = getIntent().getStringExtra("KEY_TYPE_TEXT");
        String tqbeanNum = getIntent().getStringExtra("KEY_TQBEAN_NUM");

        tvTradeType.setText(type);
        // An empty amount leaves the text from the layout in place.
        if (!StringUtils.isEmpty(tqbeanNum)) {
            tvTradeNum.setText(tqbeanNum);
        }

        // bindDetails, reached from the response callback, uses adapter, so the adapter must exist
        // by the time a response is delivered.
        loadDetails(journalSn);

        adapter = new LiveTqBeanDetailsAdapter(this);
        listView.setAdapter(adapter);
    }

    private void loadDetails(String journalSn) {
        OkHttpUtils.get(ApiUrls4.LIVE_TQBEAN_DETAIL)
                .requestMode(RequestMode.REQUEST_NETWORK_ONLY)
                .params("journal_sn", journalSn)
                .params("ticket_id", AccountHelper.getInstance().getTicketId())
                .execute(new GsonCallBack<LiveTqbeanDetailsInfo>() {
                    @Override
                    public void onSuccess(boolean isCache, LiveTqbeanDetailsInfo detailsInfo, IResponseInfo response) {
                        handleDetails(isCache, detailsInfo, response);
                    }

                    @Override
                    public void onStart(boolean isCache) {
                        // Shown when the request starts and hidden on both success and failure.
                        showLoading(true);
                    }

                    public void handleDetails(boolean isCache, LiveTqbeanDetailsInfo detailsInfo, IResponseInfo response) {
                        hideLoading();
                        // Qualified with the activity name because the callback parameter has the
                        // same name as the field.
                        LiveTqBeanDetailsActivity.this.detailsInfo = detailsInfo;
                        bindDetails();
                    }

                    @Override
                    public void onFailure(boolean isCache, IResponseInfo response) {
                        hideLoading();
                        // For a failure the server answered, its message is shown, or a fixed
                        // fallback when that message is empty. Any other failure shows the
                        // no-network text.
                        if (isCache) {
                            ToastUtils.showShort(StringUtils.isEmpty(response.getResponseMsg()) ? "获取不到详情内容,请骚候重试~" : response.getResponseMsg());
                        } else {
                            ToastUtils.showShort(getString(R.string.trade_not_network));
                        }
                    }
                });
    }

    private void bindDetails() {
        // A null result leaves the header values from the intent and an empty list.
        if (detailsInfo != null) {
            tvTradeType.setText(detailsInfo.getType());
            // The server amount replaces the one passed in only when it is non-empty.
            if (!StringUtils.isEmpty(detailsInfo.getTqbean())) {
                tvTradeNum.setText(detailsInfo.getTqbean());
            }

            if (detailsInfo != null) {
                adapter.setItems(detailsInfo.getDetail());
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // No header view is added to this list, so the click position is used directly as the
        // adapter index.
        LiveTqBeanDetailsItemInfo item = adapter.getItem(position);
        if (item != null) {
            // Rows without a url ignore the tap.
            if (!StringUtils.isEmpty(item.getUrl())) {
                ActionRouter.route(item.getUrl());
            }
        }
    }
}
