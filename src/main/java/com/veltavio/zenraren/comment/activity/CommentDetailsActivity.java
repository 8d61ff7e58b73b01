/*
 * Shows the detail screen of a single comment as a list and lets the user reply to it. initView
 * reads the ids and the moment from the launching intent. It sets up the toolbar: a button that
 * opens the moment when the screen comes from a message, or a delete menu when the viewer owns the
 * comment. It hands the comment uuid to the presenter and connects the bottom input view. The
 * presenter must already exist when initView reaches setReviewUuid. The CommentAdapter items
 * receive actionListener, which opens the input view and sends the typed text back to the
 * presenter's post methods.
 */
package com.veltavio.zenraren.comment.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.utils.StringUtils;
import cn.evterix.lib.utils.EventBusUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.evmeza.comment.R;
import com.veltavio.base.mvp.activity.BaseLoadListActivity;
import com.veltavio.common.account.UserAccountInfo;
import com.veltavio.common.callback2.GsonLoadingCallback;
import com.veltavio.common.config.MomentApi;
import com.veltavio.common.event.ReviewNumUpdate;
import com.veltavio.common.model.moment.Comment;
import com.veltavio.common.model.moment.Moment;
import com.veltavio.common.model.moment.Reply;
import com.veltavio.common.route.MomentRouter;
import com.veltavio.zenraren.comment.adapter.CommentAdapter;
import com.veltavio.zenraren.comment.callback.CommentCallback;
import com.veltavio.zenraren.comment.callback.TextCallback;
import com.veltavio.zenraren.comment.contract.CommentDetailContract;
import com.veltavio.zenraren.comment.contract.DoneCallback;
import com.veltavio.zenraren.comment.presenter.CommentDetailPresenterImpl;
import com.veltavio.zenraren.comment.event.CommentUpdate;
import com.veltavio.zenraren.comment.event.MomentUpdate;
import com.veltavio.zenraren.comment.widget.CommentOperationPopupWindow;
import com.veltavio.zenraren.comment.widget.InputCommentReplyView;

import me.drakeet.multitype.BaseMultiTypeAdapter;

/**
 * 功能描述：详情
 */
@Route(path = "/comment/commentDetails")
public class CommentDetailsActivity extends BaseLoadListActivity implements CommentDetailContract.CommentDetailView {

    /**
     * Uuid of the comment being shown. It is passed to the presenter and used as review_uuid when
     * the comment is deleted.
     */
    String commentUuid;
    String accountId;
    String momentUuid;
    Moment moment;
    boolean fromMessage;
    /**
     * Set to true only when the ACCOUNT_ID extra matches the logged-in account. It decides whether
     * the toolbar gets the more menu with delete.
     */
    boolean isOwner = false;
    /**
     * The same object is also stored in the base class field mPresenter, so both refer to one
     * presenter.
     */
    CommentDetailPresenterImpl presenter;

    /**
     * Bottom input bar. Replies to the comment, to other replies and to the moment all go through
     * it.
     */
    InputCommentReplyView replyView;
    /**
     * Overlay shown while the soft keyboard is open. Touching it closes the keyboard.
     */
    View touchInterceptView;

    @Override
    protected void initPresenter() {
        // Assigned before the base field so that initView can later call the typed presenter
        // directly.
        presenter = new CommentDetailPresenterImpl(this, this);
        mPresenter = presenter;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.moment_details_act;
    }

    @Override
    protected void initView(@Nullable Bundle bundle) {
        super.initView(bundle);

        commentUuid = getIntent().getStringExtra("COMMENT_UUID");
        accountId = getIntent().getStringExtra("ACCOUNT_ID");
        momentUuid = getIntent().getStringExtra("MOMENT_UUID");
        moment = getIntent().getParcelableExtra("MOMENT");
        fromMessage = getIntent().getBooleanExtra("FROM_MESSAGE", false);
        // A missing or empty account id closes the screen. A match with the logged-in account
        // marks the viewer as owner.
        if (StringUtils.isEmpty(accountId)) {
            this.finish();
        } else if (accountId.equals(UserAccountInfo.getInstance().getAccountId())) {
            isOwner = true;
        }

        // When opened from a message, the right button is a text button with no icon and opens the
        // whole moment, not the delete menu.
        if (fromMessage) {
            setToolbarButton(getToolbarRightBtn(), "查看动态", 0);
            getToolbarRightBtn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The target is chosen from the first loaded item, and only when that item is
                    // a Comment. Its isVideoMoment flag picks the video details page or the normal
                    // details page. With an empty list the tap does nothing.
                    if (presenter.getList() != null && !presenter.getList().isEmpty()) {
                        Object obj = presenter.getList().get(0);
                        if (obj instanceof Comment) {
                            if (((Comment) obj).isVideoMoment()) {
                                MomentRouter.openVideoDetailsDefault(CommentDetailsActivity.this, momentUuid);
                            } else {
                                MomentRouter.openDetails(CommentDetailsActivity.this, momentUuid, accountId);
                            }
                        }
                    }
                }
            });
            getToolbarRightBtn().setTextColor(getResources().getColor(R.color.c1_1));
            initToolbarData("评论详情", true);
        } else {
            // Only the owner gets the more icon. Tapping it opens a popup whose delete action runs
            // the request below.
            if (isOwner) {
                setToolbarIcon(R.drawable.common_ic_more);
                final CommentOperationPopupWindow.OnDeleteClickListener deleteListener = new CommentOperationPopupWindow.OnDeleteClickListener() {

                    @Override
                    public void onDelete() {
                        // On success, the deletion is broadcast on the event bus, the moment's
                        // review count is lowered, the new count is sent as a string, and the
                        // activity returns result code 111 and closes.
                        OkHttpUtils.post(MomentApi.delReviewUrl)
                                .params("review_uuid", commentUuid)
                                .params("ticket_id", UserAccountInfo.getInstance().getTicketId())
                                .execute(new GsonLoadingCallback<Object>() {
                                    @Override
                                    public void onSuccess(boolean isFromCache, @Nullable Object data, @NonNull IResponseInfo responseInfo) {
                                        ToastUtils.showLong("删除成功");
                                        EventBusUtils.post(new CommentUpdate(presenter.comment, true));
                                        if (moment != null) {
                                            moment.reviewReduce();
                                            EventBusUtils.post(new MomentUpdate(moment, false));
                                            // The count is read after reviewReduce, so for example
                                            // a moment with 5 reviews reports "4".
                                            EventBusUtils.post(new ReviewNumUpdate(moment.getMomentUuid(), moment.getReviewNum() + ""));
                                        }
                                        setResult(111);
                                        finish();
                                    }
                                }.showLoading(CommentDetailsActivity.this));
                    }
                };
                getToolbarRightBtn().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new CommentOperationPopupWindow(CommentDetailsActivity.this, deleteListener).showAt(v);
                    }
                });
            }

            // The second argument is isOwner, the same flag that decided whether the more button
            // was configured above.
            initToolbarData("评论详情", isOwner);
        }
        // Without a comment uuid there is nothing to load, so the screen closes.
        if (commentUuid == null) finish();

        this.presenter.setReviewUuid(commentUuid);

        touchInterceptView = findViewById(R.id.viewInterceptTouch);
        replyView = (InputCommentReplyView) findViewById(R.id.inputCommentReplyView);
        replyView.setReplyModel(true);
        // Text sent from the input bar's own send action goes to the first Comment found among the
        // adapter items. The break makes sure only one reply is posted. When the post is done, the
        // whole list is redrawn.
        replyView.setOnSendCommentListener(new TextCallback() {
            @Override
            public void onText(String content) {
                for (Object obj : mAdapter.getItems()) {
                    if (obj instanceof Comment) {
                        presenter.postReply((Comment) obj, new DoneCallback() {
                            @Override
                            public void onDone() {
                                mAdapter.notifyDataSetChanged();
                            }
                        }, content);
                        break;
                    }
                }
            }
        });
        // A keyboard height above 500 counts as open: the overlay and the input field are shown.
        // Any smaller height, such as 0 when the keyboard closes, hides both.
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                if (height > 500) {
                    touchInterceptView.setVisibility(View.VISIBLE);
                    replyView.setInputVisible(true);
                } else {
                    touchInterceptView.setVisibility(View.GONE);
                    replyView.setInputVisible(false);
                }
            }
        });

        // Returning false means this listener does not consume the touch. It only closes the
        // keyboard as a side effect.
        touchInterceptView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyboardUtils.hideSoftInput(CommentDetailsActivity.this);
                return false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this activity from the event bus so it receives no more events after it is
        // destroyed.
        EventBusUtils.unregister(this);
    }

    @Override
    public void showContentLayout() {
        super.showContentLayout();
        // The input bar appears only once the base class shows the loaded content.
        replyView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void registerItem(BaseMultiTypeAdapter adapter) {
        // Comment items are drawn by CommentAdapter, which reports taps back through
        // actionListener.
        adapter.registerType(Comment.class, new CommentAdapter(actionListener, false, true));
    }

    /**
     * A null button is ignored. An icon of 0 clears the drawable. A text-only button gets 16dp
     * right padding, and a button with an icon gets 10dp.
     */
    protected void setToolbarButton(Button button, String text, int icon) {
        if (null != button) {
            button.setVisibility(View.VISIBLE);
            button.setCompoundDrawablesWithIntrinsicBounds(0, 0, icon, 0);
            button.setText(StringUtils.isEmpty(text) ? "" : text);
            if (icon == 0) {
                button.setPadding(ConvertUtils.dp2px(10), 0, ConvertUtils.dp2px(16), 0);
            } else {
                button.setPadding(ConvertUtils.dp2px(10), 0, ConvertUtils.dp2px(10), 0);
            }
        }
    }

    protected void setToolbarIcon(int icon) {
        setToolbarButton(getToolbarRightBtn(), "更多", icon);  // the word beside the icon (the more menu)
    }

    /**
     * Each tap opens the input bar with a callback that routes the sent text to the presenter. A
     * moment tap posts a new comment. A comment tap replies to that comment, with the commenter's
     * nickname passed to showReply. A reply tap replies within the comment, addressed to the reply
     * author's account uuid.
     */
    CommentCallback actionListener = new CommentCallback() {
        @Override
        public void onMomentClick(Moment moment) {
            replyView.showInput(new InputCommentReplyView.InputReplyCallback() {
                @Override
                public void onSend(String text) {
                    presenter.postComment(text);
                }
            });
        }

        @Override
        public void onCommentClick(final Comment comment, final DoneCallback done) {
            replyView.showReply(new InputCommentReplyView.InputReplyCallback() {
                @Override
                public void onSend(String text) {
                    presenter.postReply(comment, done, text);
                }
            }, comment.getNickname());
        }

        @Override
        public void onReplyClick(final Comment comment, final Reply reply, final DoneCallback done) {
            replyView.showReply(new InputCommentReplyView.InputReplyCallback() {
                @Override
                public void onSend(String text) {
                    presenter.postReplyTo(comment, done, text, reply.getAccountUuid());
                }
            }, reply.getNickname());
        }
    };

    @Override
    public void onBackPressed() {
        // The input is hidden before the default back handling runs.
        replyView.setInputVisible(false);
        super.onBackPressed();
    }

    @Override
    public void finish() {
        // finish can be called from initView before replyView is assigned (an empty account id or
        // a null comment uuid), so the null check is needed.
        if (replyView != null) {
            replyView.setInputVisible(false);
        }
        super.finish();
    }

}
