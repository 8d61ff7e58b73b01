package com.veltavio.zenraren.comment.contract;

import com.veltavio.base.mvp.interf.ILoadListView;
import com.veltavio.base.mvp.presenter.IBaseListPresenter;
import com.veltavio.common.model.moment.Comment;

/**
 * <p>描述：评论详情MVP</p>
 */
public class CommentDetailContract {
    /**
     * 评论详情view
     */
    public interface CommentDetailView extends ILoadListView {
    }

    /**
     * 评论详情presenter
     */
    public interface CommentDetailPresenter extends IBaseListPresenter<Comment> {
    }
}
