/*
 * Shows the system-notice conversation as a refreshable list. It loads items through
 * ChatHistoryPresenter and draws each ImMessageContent with ImSystemMsgItemViewBinder. While the
 * page is open, QimClient treats the system-notice uuid as the current talk. That talk's unread
 * count is cleared at setup and again on each pull-to-refresh. The "system_notice" notification is
 * cancelled on each resume, and finish sets the current talk back to null.
 */
package com.veltavio.zenraren.module.im.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.veltavio.base.mvp.activity.BaseLoadListActivity;
import com.veltavio.imbase.QimClient;
import com.veltavio.imbase.db.TalkListRepository;
import com.veltavio.imbase.db.entity.ImMessageContent;
import com.veltavio.imbase.db.entity.ImTypeConstants;
import com.veltavio.zenraren.R;
import com.veltavio.zenraren.module.im.adapter.ImSystemMsgItemViewBinder;
import com.veltavio.zenraren.module.im.presenter.ChatHistoryPresenter;

import me.drakeet.multitype.BaseMultiTypeAdapter;

/**
 * 系统消息页面
 */
@Route(path = "/imbase/SystemMsg")
public class SystemMsgActivity extends BaseLoadListActivity<ChatHistoryPresenter> {

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        initToolbarData("系统消息", false);
        initEmptyView(R.string.empty_system_msg, 0);
        mRecyclerView.setBackgroundColor(ContextCompat.getColor(this, R.color.bg1));
        // Stays set for the life of the page until finish() clears it.
        QimClient.setTalkUuid(ImTypeConstants.UUID_SYS_NOTICE);
        // Cleared once at setup; onRefresh repeats this so notices that arrive later are also
        // marked read.
        TalkListRepository.clearUnread(ImTypeConstants.UUID_SYS_NOTICE);
    }

    @Override
    public void showEmptyLayout() {
        super.showEmptyLayout();
        // Runs after the superclass has shown the empty layout, so this image setting is applied
        // last.
        mCommonViewDelegate.mEmptyView.showEmptyImg(0);
    }

    @Override
    protected void onRefresh(@NonNull RefreshLayout refreshlayout) {
        super.onRefresh(refreshlayout);
        // The superclass refresh runs first, then the unread count for the system-notice talk is
        // cleared again.
        TalkListRepository.clearUnread(ImTypeConstants.UUID_SYS_NOTICE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Done on every resume, since a system notice may have been posted while this page was in
        // the background.
        QimClient.getNotificationHelper().cancelNotification("system_notice");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish(), paired with the setTalkUuid call in initView.
        QimClient.setTalkUuid(null);
    }

    @Override
    protected void initPresenter() {
        // The presenter receives this activity as its view.
        mPresenter = new ChatHistoryPresenter(this);
    }

    @Override
    protected void registerItem(BaseMultiTypeAdapter adapter) {
        // Only ImMessageContent is registered, and every such item is drawn by the system-message
        // binder.
        adapter.registerType(ImMessageContent.class, new ImSystemMsgItemViewBinder());
    }
}
