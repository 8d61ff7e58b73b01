/*
 * Loads a moment's comment list and keeps its total in step. On the initial page the total is read
 * from the response. Every redraw posts that total as a CommentCountEvent before the shared list
 * handling runs. fullData is routed through updateCount, so every page passes through it.
 */
package com.veltavio.zenraren.comment.presenter;

import android.content.Context;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.request.BaseRequest;
import cn.evterix.lib.utils.EventBusUtils;

import com.veltavio.base.constants.BaseConstants;
import com.veltavio.common.config.MomentApi;
import com.veltavio.common.model.moment.RespComment;
import com.veltavio.zenraren.comment.contract.CommentCountContract;
import com.veltavio.zenraren.comment.event.CommentCountEvent;

import java.util.List;

/**
 * <p>描述：动态评论统计presenter</p>
 */
public class CommentCountPresenterImpl extends BaseCommentPresenter<RespComment> implements CommentCountContract.CommentCountPresenter {
    CommentCountContract.CommentCountView view;

    public CommentCountPresenterImpl(CommentCountContract.CommentCountView view, Context context) {
        super(view, context);
        this.context = context;
        this.view = view;
    }

    public void updateCount(final RespComment list, final int marker) {
        // Only on INIT is the total taken from the response. Refresh and load-more pages keep the
        // count already held, including bumps from posted comments.
        if (marker == BaseConstants.RequestTypeCode.INIT) {
            reviewNum.setNum(list.getReviewNum());
        }
        super.fullData(list, marker);
    }

    @Override
    protected void fillDataList(List list) {
        // Fires on every redraw, including the one after postComment, so the announced count
        // follows local posts too.
        EventBusUtils.post(new CommentCountEvent("" + reviewNum.getNum()));
        super.fillDataList(list);
    }

    @Override
    public BaseRequest getBaseRequest() {
        // Unlike the post requests, this request sends no ticket id.
        return OkHttpUtils.get(MomentApi.reviewListUrl)
                .params("moment_uuid", momentUuid);
    }

    @Override
    public void fullData(RespComment list, int marker) {
        updateCount(list, marker);
    }
}
