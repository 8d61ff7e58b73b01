/*
 * Header view that wraps a CommentReplyIView. It shows a title holding the comment count and a
 * close button that calls OnCloseListener. Count comes from CommentCountEvent broadcasts, and each
 * CommentUpdate with deletedOrUpdate set lowers it by one. The moment, the reply listener, the
 * Activity, and event-bus registration are all passed through to the inner view.
 */
package com.veltavio.zenraren.comment.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evterix.lib.utils.EventBusUtils;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evmeza.comment.R;
import com.veltavio.common.model.moment.Moment;
import com.veltavio.zenraren.comment.callback.CommentCallback;
import com.veltavio.zenraren.comment.event.CommentCountEvent;
import com.veltavio.zenraren.comment.event.CommentUpdate;

public class CommentReplyTitleView extends LinearLayout {
    TextView titleView;
    ImageView closeView;
    OnCloseListener operationListener;
    CommentReplyIView replyView;
    CommentCallback replyListener;
    CommentCountEvent commentCountEvent;
    private Activity activity;

    public CommentReplyTitleView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public CommentReplyTitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CommentReplyTitleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public void setOnOperation(OnCloseListener l) {
        operationListener = l;
    }

    protected void initViews() {
        // Every constructor path registers this view for events on creation.
        EventBusUtils.register(this);
        LayoutInflater.from(getContext()).inflate(R.layout.moment_video_details_comment_dialog, this);
        titleView = (TextView) findViewById(R.id.tvTitle);
        closeView = (ImageView) findViewById(R.id.ivClose);
        replyView = (CommentReplyIView) findViewById(R.id.commentReplyView);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (operationListener != null) {
                    operationListener.onClose();
                }
            }
        });
        // replyListener is still null during construction. setOnReplyCommentListener supplies the
        // real listener later.
        replyView.setOnReplyCommentListener(replyListener);
    }

    public void setOnReplyCommentListener(final CommentCallback l) {
        replyListener = l;
        replyView.setOnReplyCommentListener(replyListener);
    }

    public void setMoment(final Moment m) {
        replyView.setMoment(m);
    }

    public void onEventMainThread(CommentCountEvent event) {
        // The last count event is kept so that later deletions can decrement it in place.
        commentCountEvent = event;
        titleView.setText(String.format("评论(%s)", event.getCount()));
    }

    public void onEventMainThread(CommentUpdate update) {
        // Nothing changes until a count has arrived. After that, the title is rewritten from the
        // decremented event.
        if (commentCountEvent != null) {
            if (update.deletedOrUpdate) {
                commentCountEvent.reduce();
                titleView.setText(String.format("评论(%s)", commentCountEvent.getCount()));
            }

        }

    }

    public void setWindowToken(Activity activity) {
        this.activity = activity;
        replyView.setWindowToken(activity);
    }

    /**
     * Registers both this header and the inner reply view. unregister undoes both.
     */
    public void register() {
        EventBusUtils.register(this);
        replyView.registerEvents();
    }

    public void unregister() {
        EventBusUtils.unregister(this);
        replyView.unregisterEvents();
    }


    public interface OnCloseListener {
        void onClose();
    }
}
