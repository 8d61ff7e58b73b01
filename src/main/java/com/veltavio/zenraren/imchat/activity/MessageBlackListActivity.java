/*
 * Screen listing the accounts the signed-in user has blocked. On create it fetches the list with
 * the account ticket and fills friendList, which the adapter shows; an empty view stands in while
 * there are no rows. Tapping an entry posts an unblock request for its uuid and, on success,
 * removes that row. Both requests are skipped when no ticket is stored, which leaves the list
 * empty.
 */
package com.veltavio.zenraren.imchat.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.BaseCallback;
import cn.evterix.lib.okhttp.model.IResponseInfo;

import com.blankj.utilcode.util.ToastUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.veltavio.zenraren.common.activity.BaseActivity;
import com.veltavio.zenraren.common.api.ApiUrls3;
import com.veltavio.zenraren.common.bean.FriendInfoEntity;
import com.veltavio.zenraren.common.helper.AccountHelper;
import com.veltavio.zenraren.imchat.R;
import com.veltavio.zenraren.imchat.adapter.BlackListAdapter;
import com.veltavio.zenraren.imchat.core.ImChatResponseParser;

import java.util.ArrayList;
import java.util.HashMap;

public class MessageBlackListActivity extends BaseActivity {

    private ListView listView;
    private BlackListAdapter blackListAdapter;
    /**
     * Only changed in place: a load clears and refills it, and a successful unblock removes one
     * entry, each followed by notifyDataSetChanged.
     */
    private ArrayList<FriendInfoEntity> friendList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_chat_act_message_blacklist);
        initSwipeBack();
        // Created before initListView because the adapter is built with it.
        friendList = new ArrayList<>();
        initListView();
        loadBlackList();
    }

    private void initSwipeBack() {
        showBackButton();
        setTitle("黑名单");
    }

    private void initListView() {
        LinearLayout nothingLayout = (LinearLayout) findViewById(R.id.llNothingLayout);
        ((ImageView) findViewById(R.id.imgNothingShow)).setImageResource(R.drawable.ic_no_blacker);
        ((TextView) findViewById(R.id.tvNothingText)).setText("您暂时还没有黑名单哦~");

        listView = (ListView) findViewById(R.id.listViewBlackList);
        blackListAdapter = new BlackListAdapter(this,friendList);
        blackListAdapter.setOnItemClickListener(new BlackListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // position indexes friendList. The same index is removed once the unblock reply
                // succeeds.
                FriendInfoEntity infoEntity = friendList.get(position);
                removeFromBlackList(infoEntity.getUuid(), position);
            }
        });

        listView.setAdapter(blackListAdapter);
        // ListView shows the empty view whenever the adapter has no rows, including before the
        // first load returns and when no ticket is stored.
        listView.setEmptyView(nothingLayout);
    }

    @Override
    protected void onOtherClick(View v) {

    }

    //解除拉黑
    private void removeFromBlackList(String uuid, final int position) {
        // Without a ticket no request is sent and the user is not told.
        if (!TextUtils.isEmpty(AccountHelper.getInstance().getTicketId())) {

            HashMap<String, String> map = new HashMap<>();
            map.put("ticket_id", AccountHelper.getInstance().getTicketId());
            map.put("uuid", uuid);

            OkHttpUtils.post(ApiUrls3.blackListRemoveUrl).params(map).execute(new BaseCallback<Object>() {

                @Override
                public void onStart(boolean isCache) {
                    super.onStart(isCache);
                    showLoading(true);
                }

                @Override
                public Object parseResponse(boolean isCache, IResponseInfo responseInfo) throws Exception {
                    // The reply body is not read. Only whether the request succeeds or fails
                    // matters here.
                    return null;
                }

                @Override
                public void onSuccess(boolean isCache, Object result, IResponseInfo respInfo) {
                    Toast toast = Toast.makeText(MessageBlackListActivity.this, "解除拉黑", Toast.LENGTH_SHORT);
                    if (!(toast instanceof Toast)) {
                        toast.show();
                    } else {
                        VdsAgent.showToast((Toast) toast);
                    }
                    hideLoading();
                    // Removes by the position captured at tap time, which assumes the list order
                    // has not changed by the time the reply arrives.
                    friendList.remove(position);
                    blackListAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFailure(boolean isCache, IResponseInfo respInfo) {
                    ToastUtils.showShort(respInfo.getResponseMsg());
                    hideLoading();
                }
            });
        }
    }

    //黑名单
    private void loadBlackList() {
        if (!TextUtils.isEmpty(AccountHelper.getInstance().getTicketId())) {

            HashMap<String, String> map = new HashMap<>();
            map.put("ticket_id", AccountHelper.getInstance().getTicketId());

            OkHttpUtils.post(ApiUrls3.blackListUrl).params(map).execute(new BaseCallback<ArrayList<FriendInfoEntity>>() {

                @Override
                public void onStart(boolean isCache) {
                    super.onStart(isCache);
                    showLoading(true);
                }

                @Override
                public ArrayList<FriendInfoEntity> parseResponse(boolean isCache, IResponseInfo responseInfo) throws Exception {
                    // The list that onSuccess receives comes from
                    // ImChatResponseParser.parseBlackList.
                    return ImChatResponseParser.parseBlackList(responseInfo);
                }

                @Override
                public void onSuccess(boolean isCache, final ArrayList<FriendInfoEntity> result, IResponseInfo respInfo) {
                    // Clearing first means a repeated load replaces the entries instead of
                    // appending to them.
                    friendList.clear();
                    friendList.addAll(result);
                    blackListAdapter.notifyDataSetChanged();
                    hideLoading();
                }

                @Override
                public void onFailure(boolean isCache, IResponseInfo respInfo) {
                    // A failure shows the server's message and leaves the current list as it was.
                    ToastUtils.showShort(respInfo.getResponseMsg());
                    hideLoading();
                }
            });
        }
    }
}
