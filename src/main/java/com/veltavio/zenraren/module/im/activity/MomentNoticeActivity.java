/*
 * Shows the moment notice list, the comments by default or the likes when the isReview extra is
 * false, on BaseLoadListActivity with MomentNoticePresenter and one item binder. The chosen
 * notice's uuid is the IM client's current talk from initView until finish, and its unread count
 * is cleared on opening and on every refresh.
 */
package com.veltavio.zenraren.module.im.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.veltavio.base.mvp.activity.BaseLoadListActivity;
import com.veltavio.imbase.QimClient;
import com.veltavio.imbase.annotation.MessageTypes;
import com.veltavio.imbase.db.TalkListRepository;
import com.veltavio.imbase.db.entity.ImTypeConstants;
import com.veltavio.zenraren.module.im.adapter.MomentNoticeItemViewBinder;
import com.veltavio.zenraren.module.im.bean.QimMomentNoticeBean;
import com.veltavio.zenraren.module.im.presenter.MomentNoticePresenter;

import me.drakeet.multitype.BaseMultiTypeAdapter;

/**
 * 动态消息 (/imbase/MomentNotice, extra isReview): the comments on my moments, or with isReview
 * false the likes; opening it clears that notice conversation's unread count.
 */
@Route(path = "/imbase/MomentNotice")
public class MomentNoticeActivity extends BaseLoadListActivity<MomentNoticePresenter> {

    private boolean isReview() {
        // Read from the intent on each call; a missing extra means the comment list.
        return getIntent().getBooleanExtra("isReview", true);
    }

    private String noticeUuid() {
        return isReview() ? ImTypeConstants.UUID_REVIEW_NOTICE : ImTypeConstants.UUID_LIKE_NOTICE;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initToolbarData(isReview() ? "评论" : "赞", false);
        // Set before clearing, so notices of this kind that arrive while the page is open raise no
        // unread count.
        QimClient.setTalkUuid(noticeUuid());
        TalkListRepository.clearUnread(noticeUuid());
    }

    @Override
    protected void onRefresh(@NonNull RefreshLayout refreshlayout) {
        super.onRefresh(refreshlayout);
        // Cleared again on each refresh, after the base refresh has started.
        TalkListRepository.clearUnread(noticeUuid());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the comment list cancels a notification; the like list cancels none.
        if (isReview()) {
            QimClient.getNotificationHelper().cancelNotification(MessageTypes.REVIEW_NOTICE);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Cleared in finish rather than onPause, so the notice stays the current talk while
        // another page covers this one.
        QimClient.setTalkUuid(null);
    }

    @Override
    protected void initPresenter() {
        // The presenter gets the same flag as the title and uuid, so the list, title and cleared
        // conversation always match.
        mPresenter = new MomentNoticePresenter(this, isReview());
    }

    @Override
    protected void registerItem(BaseMultiTypeAdapter adapter) {
        adapter.registerType(QimMomentNoticeBean.class, new MomentNoticeItemViewBinder(this));
    }
}
