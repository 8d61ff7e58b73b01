/*
 * Shows the current account's blacklist in a ListView and removes an entry when its item is
 * clicked. onCreate builds the shared list, binds the adapter and empty view, then posts one load
 * request. Both requests send the account's ticket id and are skipped without any message when it
 * is empty. A successful load replaces the list contents in place, and a successful removal drops
 * the clicked position. Each is followed by notifyDataSetChanged so the adapter redraws.
 */
package com.veltavio.zenraren.user.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.BaseCallback;
import cn.evterix.lib.okhttp.model.IResponseInfo;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.veltavio.zenraren.common.activity.BaseActivity;
import com.veltavio.zenraren.common.api.ApiUrls3;
import com.veltavio.zenraren.common.bean.FriendInfoEntity;
import com.veltavio.zenraren.common.helper.AccountHelper;
import com.veltavio.zenraren.user.R;
import com.veltavio.zenraren.user.adapter.BlackListAdapter;
import com.veltavio.zenraren.user.parser.FriendListParser;

import java.util.ArrayList;
import java.util.HashMap;

public class MessageBlackListActivity extends BaseActivity {

    private ListView blackListView;
    private BlackListAdapter blackListAdapter;
    /**
     * Owned here and shared with the adapter. It is only changed in place, never reassigned after
     * onCreate.
     */
    private ArrayList<FriendInfoEntity> blackList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_blacklist);

        setupTitleBar();

        // The list is created before bindViews because the adapter keeps this same instance. Later
        // loads clear it and refill it in place rather than replacing it.
        blackList = new ArrayList<FriendInfoEntity>();

        bindViews();

        loadBlackList();
    }

    private void setupTitleBar(){
        showBackButton();
        setTitle("黑名单");
    }

    private void bindViews(){
        LinearLayout nothingLayout = (LinearLayout) findViewById(R.id.llNothingLayout);

        ImageView nothingImage = (ImageView) findViewById(R.id.imgNothingShow);
        // The empty view is filled here and attached at the end. ListView shows it whenever the
        // adapter has no items, including before the first load returns.
        nothingImage.setImageResource(R.drawable.user_ic_no_blacker);

        TextView nothingTextView = (TextView) findViewById(R.id.tvNothingText);
        nothingTextView.setText("您暂时还没有黑名单哦~");

        blackListView = (ListView) findViewById(R.id.listViewBlackList);
        blackListAdapter = new BlackListAdapter(this, blackList);
        blackListAdapter.setOnItemClickListener(new BlackListAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(int position, View view) {
                // position indexes blackList directly, because the adapter was built on this same
                // list.
                FriendInfoEntity friend = blackList.get(position);
                removeFromBlackList(friend.getUuid(), position);
            }
        });
        blackListView.setAdapter(blackListAdapter);
        blackListView.setEmptyView(nothingLayout);
    }

    @Override
    protected void onOtherClick(View v) {

    }

    /**
     * position is captured at click time. On success the item at that index is removed locally,
     * without reloading.
     */
    private void removeFromBlackList(String uuid, final int position){
        if (!StringUtils.isEmpty(AccountHelper.getInstance().getTicketId())) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("ticket_id", AccountHelper.getInstance().getTicketId());
            params.put("uuid", uuid);
            OkHttpUtils.post(ApiUrls3.removeBlackListUrl)
                    .params(params)
                    .execute(new BaseCallback<Object>() {
                        @Override
                        public void onStart(boolean isFromCache) {
                            super.onStart(isFromCache);
                            showLoading(true);
                        }

                        @Override
                        public Object parseResponse(boolean isFromCache, IResponseInfo response) throws Exception {


                            // The removal response carries nothing this screen uses, so null is
                            // returned and onSuccess ignores data.
                            return null;
                        }

                        @Override
                        public void onSuccess(boolean isFromCache, Object data, IResponseInfo response) {

                            Toast.makeText(MessageBlackListActivity.this, "解除拉黑", Toast.LENGTH_SHORT).show();
                            hideLoading();
                            // The row is removed only after the server succeeds, so a failed
                            // request leaves it in place.
                            blackList.remove(position);
                            blackListAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onFailure(boolean isFromCache, IResponseInfo response) {
                            // On failure the server's message is shown and the list stays
                            // unchanged.
                            ToastUtils.showShort(response.getResponseMsg());
                            hideLoading();
                        }
                    });
        }
    }

    private void loadBlackList(){
        if (!StringUtils.isEmpty(AccountHelper.getInstance().getTicketId())) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("ticket_id", AccountHelper.getInstance().getTicketId());
            OkHttpUtils.post(ApiUrls3.blackListUrl)
                    .params(params)
                    .execute(new BaseCallback<ArrayList<FriendInfoEntity>>() {
                        @Override
                        public void onStart(boolean isFromCache) {
                            super.onStart(isFromCache);
                            showLoading(true);
                        }

                        @Override
                        public ArrayList<FriendInfoEntity> parseResponse(boolean isFromCache, IResponseInfo response) throws Exception {


                            // Parsing runs inside the callback, and onSuccess then receives the
                            // parsed list.
                            return FriendListParser.parseFriendList(response);
                        }

                        @Override
                        public void onSuccess(boolean isFromCache, ArrayList<FriendInfoEntity> data, IResponseInfo response) {
                            updateBlackList(isFromCache, data, response);
                        }

                        // Clear then addAll keeps the adapter's list reference valid. For example,
                        // a reply with 3 entries leaves exactly 3 rows, whatever was shown before.
                        public void updateBlackList(boolean isFromCache, ArrayList<FriendInfoEntity> data, IResponseInfo response){
                            blackList.clear();
                            blackList.addAll(data);
                            blackListAdapter.notifyDataSetChanged();
                            hideLoading();
                        }

                        @Override
                        public void onFailure(boolean isFromCache, IResponseInfo response) {
                            // On failure the server's message is shown and the list keeps its
                            // previous contents.
                            ToastUtils.showShort(response.getResponseMsg());
                            hideLoading();
                        }
                    });
        }
    }
}
