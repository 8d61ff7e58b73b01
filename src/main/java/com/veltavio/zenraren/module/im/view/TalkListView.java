package com.veltavio.zenraren.module.im.view;

import com.veltavio.imbase.db.entity.ImTalkList;

import java.util.List;

/**
 * The conversation list as TalkListPresenter fills it.
 */
public interface TalkListView {

    void showTalkList(List<ImTalkList> talkList);

    void appendTalkList(List<ImTalkList> talkList);
}
