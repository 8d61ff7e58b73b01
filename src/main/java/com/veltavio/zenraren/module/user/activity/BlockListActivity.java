/*
 * Shows the blocked accounts through BlockListPresenter, with BlockListAdapter rows whose button
 * clicks come back to this activity. A click posts that account to the block-list endpoint with
 * status 0 under the current ticket. On success the row's blocked flag is flipped and the list
 * redrawn, leaving the row in place.
 */
package com.veltavio.zenraren.module.user.activity;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.model.IResponseInfo;

import com.veltavio.base.mvp.activity.BaseLoadListActivity;
import com.veltavio.common.account.UserAccountInfo;
import com.veltavio.common.callback2.LoadingCallback;
import com.veltavio.common.config.UserApi;
import com.veltavio.zenraren.module.user.adapter.BlockListAdapter;
import com.veltavio.zenraren.module.user.model.BlockItemBean;
import com.veltavio.zenraren.module.user.presenter.BlockListPresenter;

import me.drakeet.multitype.BaseMultiTypeAdapter;

/**
 * Route /user/brock_list: the blocked accounts; "解除" unblocks one, which then stays listed as
 * unblocked.
 */
public class BlockListActivity extends BaseLoadListActivity<BlockListPresenter> implements View.OnClickListener {

    @Override
    protected void initPresenter() {
        mPresenter = new BlockListPresenter(this);
        initToolbarData("黑名单", true);
    }

    @Override
    protected void registerItem(BaseMultiTypeAdapter adapter) {
        // The activity is the rows' click listener; each button's tag carries its BlockItemBean,
        // which onClick reads back.
        adapter.registerType(BlockItemBean.class, new BlockListAdapter(this));
    }

    /** The unblock button of a row (its tag is the row's account). */
    @Override
    public void onClick(View v) {
        final BlockItemBean user = (BlockItemBean) v.getTag();
        // A view with no tag is ignored, so no request is sent.
        if (user == null) {
            return;
        }
        // status "0" asks the server to lift the block on black_uuid; the loading dialog from
        // showLoading covers the request.
        OkHttpUtils.post(UserApi.handleBlackListUrl)
                .params("ticket_id", UserAccountInfo.getInstance().getTicketId())
                .params("black_uuid", user.getAccountUuid())
                .params("status", "0")
                .execute(new LoadingCallback<Object>() {
                    @Override
                    public void onSuccess(boolean isCache, @Nullable Object data, @NonNull IResponseInfo responseInfo) {
                        // Changes the same object the list holds, so a redraw shows the new state
                        // without reloading the list.
                        user.setBlocked(false);
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(boolean isNetError, @NonNull IResponseInfo responseInfo) {
                        // Only the base failure handling runs, and the row keeps blocked true.
                        super.onFailure(isNetError, responseInfo);
                    }
                }.showLoading(this));
    }
}
