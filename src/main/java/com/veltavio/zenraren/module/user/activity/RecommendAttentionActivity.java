/*
 * Lists recommended accounts with AttentionAdapter rows in follow mode, and reports through the
 * activity result whether any follow changed.
 */
package com.veltavio.zenraren.module.user.activity;

import com.veltavio.base.mvp.activity.BaseLoadListActivity;
import com.veltavio.zenraren.module.user.adapter.AttentionAdapter;
import com.veltavio.zenraren.module.user.model.RecomdAttentionUser;
import com.veltavio.zenraren.module.user.presenter.RecommendAttentionPresenter;

import me.drakeet.multitype.BaseMultiTypeAdapter;

/**
 * Route /user/recomdAttention: accounts recommended to follow; closing it answers RESULT_OK when
 * a follow changed, so the opener reloads.
 */
public class RecommendAttentionActivity extends BaseLoadListActivity<RecommendAttentionPresenter> {

    private AttentionAdapter attentionAdapter;

    @Override
    protected void initPresenter() {
        mPresenter = new RecommendAttentionPresenter(this);
        initToolbarData("推荐关注", true);
    }

    @Override
    protected void registerItem(BaseMultiTypeAdapter adapter) {
        // Kept in a field so finish can ask whether a follow changed; false selects the same
        // non-fans mode the follow list uses.
        attentionAdapter = new AttentionAdapter(false);
        adapter.registerType(RecomdAttentionUser.class, attentionAdapter);
    }

    @Override
    public void finish() {
        // If finish runs before registerItem the adapter is null. In that case, as with no change,
        // no result is set and the opener gets the default RESULT_CANCELED.
        if (attentionAdapter != null && attentionAdapter.isChanged()) {
            setResult(RESULT_OK);
        }
        super.finish();
    }
}
