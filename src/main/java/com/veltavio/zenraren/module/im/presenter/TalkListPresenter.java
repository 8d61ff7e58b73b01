/*
 * Loads conversations from TalkListRepository and hands them to the TalkListView set through
 * setListView. loadTalkList shows the private conversations, and loadGroupTalkList appends the
 * group ones below them. Both callbacks skip their work when no view is set or the list is null.
 */
package com.veltavio.zenraren.module.im.presenter;

import com.veltavio.imbase.db.TalkListRepository;
import com.veltavio.imbase.db.entity.ImTalkList;
import com.veltavio.zenraren.module.im.view.TalkListView;

import java.util.List;

public class TalkListPresenter {
    /**
     * Null until setListView is called; setting it to null makes the callbacks skip the view.
     */
    private TalkListView listView;

    public void setListView(TalkListView listView) {
        this.listView = listView;
    }

    /**
     * 从数据库加载会话列表
     */
    public void loadTalkList() {
        TalkListRepository.loadPrivateTalkList(new TalkListRepository.TalkListCallback() {
            @Override
            public void onTalkList(List<ImTalkList> talkList) {
                // A null list leaves the view as it was; an empty list is still passed on to the
                // view.
                if (listView != null && talkList != null) {
                    listView.showTalkList(talkList);
                }
            }
        });
    }

    /**
     * 从数据库加载会话列表并追加显示
     */
    public void loadGroupTalkList() {
        // Loads the group conversations and appends them below what is already shown, so call it
        // after loadTalkList to keep that order.
        TalkListRepository.loadGroupTalkList(new TalkListRepository.TalkListCallback() {

            @Override
            public void onTalkList(List<ImTalkList> talkList) {
                if (listView != null && talkList != null) {
                    // Appends instead of replacing, so what loadTalkList showed stays above it.
                    listView.appendTalkList(talkList);
                }
            }
        });
    }
}
