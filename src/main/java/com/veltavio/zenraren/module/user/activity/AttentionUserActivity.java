package com.veltavio.zenraren.module.user.activity;

import com.veltavio.base.mvp.activity.BaseLoadListActivity;
import com.veltavio.zenraren.module.user.adapter.AttentionAdapter;
import com.veltavio.zenraren.module.user.model.AttentionUser;
import com.veltavio.zenraren.module.user.presenter.AttentionUserPresenter;

import me.drakeet.multitype.BaseMultiTypeAdapter;

/**
 * Route /user/attentionUser (extra isMyFans): the accounts the user follows, or its fans with the
 * mutual-follow button.
 */
public class AttentionUserActivity extends BaseLoadListActivity<AttentionUserPresenter> {

    private boolean isMyFans() {
        return getIntent().getBooleanExtra("isMyFans", false);
    }

    @Override
    protected void initPresenter() {
        mPresenter = new AttentionUserPresenter(this, isMyFans());
        initToolbarData(isMyFans() ? "我的粉丝" : "我的关注", true);
    }

    @Override
    protected void registerItem(BaseMultiTypeAdapter adapter) {
        adapter.registerType(AttentionUser.class, new AttentionAdapter(isMyFans()));
    }
}
