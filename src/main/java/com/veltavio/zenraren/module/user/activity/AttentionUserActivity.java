/*
 * Lists either the accounts the user follows or its fans, depending on the isMyFans extra. That
 * extra picks the presenter's source, the title and the row binder's mode. Between onCreate and
 * onDestroy the activity is subscribed to EventBus. A TitledEvent then updates the follow state of
 * the matching row in the presenter's list and redraws.
 */
package com.veltavio.zenraren.module.user.activity;

import android.os.Bundle;

import cn.evterix.lib.utils.EventBusUtils;

import com.veltavio.base.mvp.activity.BaseLoadListActivity;
import com.veltavio.common.event.TitledEvent;
import com.veltavio.zenraren.module.user.adapter.AttentionAdapter;
import com.veltavio.zenraren.module.user.model.AttentionUser;
import com.veltavio.zenraren.module.user.presenter.AttentionUserPresenter;

import me.drakeet.multitype.BaseMultiTypeAdapter;

/**
 * Route /user/attentionUser (extra isMyFans): the accounts the user follows, or its fans with the
 * mutual-follow button.
 */
public class AttentionUserActivity extends BaseLoadListActivity<AttentionUserPresenter> {

    /**
     * Read from the intent on every call; when the extra is absent the result is false, so the
     * page shows follows.
     */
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusUtils.register(this);
    }

    /** A follow changed on the page a row opened (keyed by the account followed): his row's button tells it. */
    public void onEventMainThread(TitledEvent e) {
        for (Object item : mPresenter.getList()) {
            // Both follow fields are set so they stay in step; for example, isEnabled true gives
            // follow true and is_follow "1".
            if (item instanceof AttentionUser && ((AttentionUser) item).getAccountUuid().equals(e.getKey())) {
                ((AttentionUser) item).setFollow(e.isEnabled());
                ((AttentionUser) item).setIs_follow(e.isEnabled() ? "1" : "0");
            }
        }
        // Redraws once after the whole scan, even when no row matched the key.
        notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        EventBusUtils.unregister(this);
        super.onDestroy();
    }
}
