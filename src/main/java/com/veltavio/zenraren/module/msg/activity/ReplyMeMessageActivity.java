package com.veltavio.zenraren.module.msg.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.veltavio.base.mvp.activity.BaseActivity;
import com.veltavio.zenraren.R;
import com.veltavio.zenraren.module.msg.binder.ReplyBinder;
import com.veltavio.zenraren.module.msg.model.ReplyMe;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 回复我的: the replies to my comments, one ReplyBinder row each. The code names no endpoint that
 * lists them, so the page opens on its empty state.
 */
public class ReplyMeMessageActivity extends BaseActivity {

    private final Items items = new Items();

    @Override
    protected int getLayoutResId() {
        return R.layout.msg_reply_me_activity;
    }

    @Override
    protected void initPresenter(@Nullable Bundle savedInstanceState) {
        initToolbarData("回复我的", false);
        RecyclerView rvReplies = (RecyclerView) findViewById(R.id.rvReplies);
        rvReplies.setLayoutManager(new LinearLayoutManager(this));
        MultiTypeAdapter adapter = new MultiTypeAdapter(items);
        adapter.register(ReplyMe.class, new ReplyBinder());
        rvReplies.setAdapter(adapter);
        showEmptyLayout();
    }
}
