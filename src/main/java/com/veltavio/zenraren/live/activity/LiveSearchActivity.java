/*
 * Lets the user enter a keyword and shows the matching streamers as a paged list. An accepted
 * editor action stores the trimmed keyword and schedules searchRunnable. That runnable switches
 * from the pre-search layout to the results layout, resets page to 1 and calls search. onLoadMore
 * raises page and calls search again. The request callback replaces the list for page 1 or appends
 * to it for later pages, and sets the adapter's footer state from the result size. Tapping the
 * shown keyword or the clear icon goes back to the pre-search layout and reopens the keyboard.
 */
package com.veltavio.zenraren.live.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.GsonCallBack;
import cn.evterix.lib.okhttp.model.IResponseInfo;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.zenraren.common.activity.BaseActivity;
import com.veltavio.zenraren.common.adapter.BaseLoadMoreRecyclerAdapter2;
import com.veltavio.zenraren.common.http.ApiErrorInfo;
import com.veltavio.zenraren.common.api.ApiUrls4;
import com.veltavio.zenraren.common.live4chat.redpacket.LoadingDialogHelper;
import com.veltavio.zenraren.live.R;
import com.veltavio.zenraren.live.adapter.LiveSearchUserAdapter;
import com.veltavio.zenraren.live.model.SearchUserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 类描述：直播搜索主播
 */
@Instrumented
public class LiveSearchActivity extends BaseActivity implements TextView.OnEditorActionListener, BaseLoadMoreRecyclerAdapter2.OnLoadMoreListener {

    private EditText etKeyword;
    private TextView tvKeyword;
    private ImageView imgClearEdit;
    private LinearLayout searchPreLayout;
    private LinearLayout searchResultLayout;
    private RecyclerView recyclerSearch;
    private View emptyView;

    private LiveSearchUserAdapter userAdapter;
    /**
     * Shared with userAdapter and changed in place with clear/addAll, never reassigned, so the
     * adapter always reads this same list.
     */
    private List<SearchUserInfo> users = new ArrayList<>();
    private InputMethodManager inputMethodManager;

    /**
     * Set only in onEditorAction. Search and load-more both reuse it, so later pages keep the last
     * accepted keyword even if the text box has been edited since.
     */
    private String keyword;//搜索关键字
    /**
     * One-based page number sent with each request. searchRunnable sets it to 1 and onLoadMore
     * raises it before requesting. A failed later page lowers it again, so a retry asks for the
     * same page.
     */
    private int page = 1;

    /**
     * Posted with a 500 ms delay from onEditorAction and cancelled before each repost, so repeated
     * search actions inside that window start only one request. It always restarts at page 1, and
     * page must be reset before search reads it.
     */
    private Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            tvKeyword.setText(keyword);
            searchPreLayout.setVisibility(View.GONE);
            searchResultLayout.setVisibility(View.VISIBLE);
            inputMethodManager.hideSoftInputFromWindow(etKeyword.getWindowToken(), 0);
            page = 1;
            search();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_search);
        hideHeader();
        initContentViews();
    }

    private void initContentViews() {

        etKeyword = (EditText) findViewById(R.id.editKeyword);
        findViewById(R.id.btnCancel).setOnClickListener(this);
        imgClearEdit = (ImageView) findViewById(R.id.imgClearEdit);
        imgClearEdit.setOnClickListener(this);
        etKeyword.setOnEditorActionListener(this);
        etKeyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon shows only while the box holds text. Clearing the box through the
                // icon also lands here with length 0 and hides it.
                if (s.length() > 0) {
                    imgClearEdit.setVisibility(View.VISIBLE);
                } else {
                    imgClearEdit.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        findViewById(R.id.imgCancel).setOnClickListener(this);
        tvKeyword = (TextView) findViewById(R.id.tvKeyWord);
        tvKeyword.setOnClickListener(this);

        searchPreLayout = (LinearLayout) findViewById(R.id.search_pre_lay);
        searchResultLayout = (LinearLayout) findViewById(R.id.search_result_lay);

        recyclerSearch = (RecyclerView) findViewById(R.id.recyclerSearch);
        emptyView = findViewById(R.id.emptyDataView);

        userAdapter = new LiveSearchUserAdapter(users,this);
        recyclerSearch.setAdapter(userAdapter);
        recyclerSearch.setLayoutManager(new LinearLayoutManager(this));

        // Used by searchRunnable to hide the keyboard and by showKeyboard to show it again.
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    protected void onOtherClick(View v) {
        int vid = v.getId();
        if (vid == R.id.btnCancel || vid == R.id.imgCancel) {
            finish();
        } else if (vid == R.id.imgClearEdit) {
            etKeyword.getText().clear();
            // Only the layouts are switched back. The old results and page stay in users until the
            // next accepted search replaces them.
            searchPreLayout.setVisibility(View.VISIBLE);
            searchResultLayout.setVisibility(View.GONE);
            showKeyboard();
        } else if (vid == R.id.tvKeyWord ) {
            searchPreLayout.setVisibility(View.VISIBLE);
            searchResultLayout.setVisibility(View.GONE);
            showKeyboard();
        }
    }

    private void showKeyboard() {
        // Focus is requested first, and showSoftInput is posted to the editor's queue so that it
        // runs after the focus change has been handled.
        etKeyword.requestFocus();
        etKeyword.post(new Runnable() {
            @Override
            public void run() {
                inputMethodManager.showSoftInput(etKeyword,0);
            }
        });

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean bool = false;
        // IME_NULL is the action id passed for an Enter key press, so a hardware Enter starts a
        // search just like the keyboard's search button.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
            keyword = v.getText().toString().trim();
            if (StringUtils.isEmpty(keyword)) {
                ToastUtils.showShort("请输入主播昵称、直播间ID");
                // Returning true consumes the action, so nothing is scheduled and the hint toast
                // is the only effect of an empty or all-space keyword.
                return true;
            }
            etKeyword.removeCallbacks(searchRunnable);
            etKeyword.postDelayed(searchRunnable, 500);
            bool = true;
        }
        // False for any other action id leaves that action to the default editor handling.
        return bool;
    }

    private void search() {
        //搜索结果
        emptyView.setVisibility(View.GONE);
        HashMap<String,String> params = new HashMap<>();
        params.put("page",String.valueOf(page));
        params.put("keyword",keyword);
        OkHttpUtils.post(ApiUrls4.LIVE_SEARCH_USER)
                .params(params)
                .execute(new GsonCallBack<List<SearchUserInfo>>() {
                    @Override
                    public void onSuccess(boolean isCache, List<SearchUserInfo> searchUserInfos, IResponseInfo response) {
                        handleSearchResult(isCache,searchUserInfos,response);
                    }

                    @Override
                    public void onStart(boolean isCache) {
                        super.onStart(isCache);
                        // The loading dialog appears only while the list is empty, so load-more
                        // requests and searches over existing rows keep those rows visible
                        // instead.
                        if (users == null || users.size() <= 0) {
                            LoadingDialogHelper.show(LiveSearchActivity.this);
                        }
                    }

                    public void handleSearchResult(boolean isCache, List<SearchUserInfo> searchUserInfos, IResponseInfo response) {
                        // The footer is hidden first and set back to idle further down only when
                        // the page returned more than 4 items. A page of 10 allows another load,
                        // while a page of 3 leaves the footer hidden, which ends paging.
                        userAdapter.setStateHide();
                        LoadingDialogHelper.dismiss();
                        // An empty later page leaves the existing rows in place and just stops
                        // paging, without showing the empty view.
                        if (page == 1 && (searchUserInfos == null || searchUserInfos.size() <= 0)) {
                            emptyView.setVisibility(View.VISIBLE);
                        }

                        if (searchUserInfos != null) {
                            if (page == 1) {
                                users.clear();
                                users.addAll(searchUserInfos);
                                userAdapter.notifyDataSetChanged();
                            } else {
                                // The adapter's count is read before addAll so it marks where the
                                // new rows start. With 10 rows and 10 new ones, positions 10 to 19
                                // are reported as inserted.
                                int count = userAdapter.getDataCount();
                                users.addAll(searchUserInfos);
                                userAdapter.notifyItemRangeInserted(count, searchUserInfos.size());
                            }

                            if (searchUserInfos.size() > 4) {
                                userAdapter.setStateIdle();
                            }
                        }
                    }

                    @Override
                    public void onFailure(boolean isCache, IResponseInfo response) {
                        LoadingDialogHelper.dismiss();
                        // When the flag is set, the server's message is shown and the page number
                        // is not touched.
                        if (isCache) {
                            ToastUtils.showShort(response.getResponseMsg());
                        } else {
                            // A failed first page shows the full-screen network error for its
                            // code. A failed later page undoes the increment from onLoadMore and
                            // puts the footer in its error state.
                            if (page <= 1) {
                                ApiErrorInfo apiErrorInfo = (ApiErrorInfo) response;
                                showNetError(apiErrorInfo.getErrorCode());
                            } else {
                                page --;
                                userAdapter.setStateError();
                            }
                        }
                    }
                });
    }

    @Override
    public void onLoadMore() {
        // The page is raised before search so the request asks for the next page. The failure
        // callback undoes this on error.
        page ++;
        LiveSearchActivity.this.search();
    }
}
