/*
 * Draws one Reply as a single rich-text line: the author's bold nickname, then an optional " 回复 "
 * label and the bold nickname of the person addressed, then a space and the content. Tapping a
 * nickname opens that user's personal home tab. Tapping the content sends a logged-out user to
 * login. If the reply belongs to the logged-in user, a confirmation dialog leads to a delete
 * request and removal of the row. For anyone else's reply, the tap goes to the
 * OnReplyActionListener. The gray label is built once in the constructor and appended on every
 * bind.
 */
package com.veltavio.zenraren.comment.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ScaleXSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.utils.StringUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.blankj.utilcode.util.ToastUtils;
import com.evmeza.comment.R;
import com.veltavio.base.utils.CommonViewHolder;
import com.veltavio.common.account.UserAccountInfo;
import com.veltavio.common.callback2.GsonLoadingCallback;
import com.veltavio.common.config.MomentApi;
import com.veltavio.common.model.moment.Reply;
import com.veltavio.common.route.UserRouter;
import com.veltavio.zenraren.comment.helper.ClickSpanMovementMethod;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 功能描述：评论回复内容
 */
public class ReplyViewBinder extends ItemViewBinder<Reply, CommonViewHolder> {

    Context context;
    CommentAdapter.OnReplyActionListener replyListener;
    /**
     * The label is shared by every bind, so its spans are set up once.
     */
    private final SpannableString replyLabel;

    public ReplyViewBinder(Context context, CommentAdapter.OnReplyActionListener listener) {
        this.context = context;
        this.replyListener = listener;

        // The label " 回复 " has 4 characters. The gray color covers [0,4), and the two spaces at
        // [0,1) and [3,4) are drawn at half width so the label sits close to the names.
        replyLabel = new SpannableString(" 回复 ");
        replyLabel.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.g_alpha_60)), 0, replyLabel.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        replyLabel.setSpan(new ScaleXSpan(0.5f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        replyLabel.setSpan(new ScaleXSpan(0.5f), replyLabel.length() - 1, replyLabel.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }


    @NonNull
    @Override
    protected CommonViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        return CommonViewHolder.create(viewGroup, R.layout.moment_comment_text_layout);
    }

    @Override
    protected void onBindViewHolder(@NonNull final CommonViewHolder holder, @NonNull final Reply reply) {
        TextView view = (TextView) holder.getView(R.id.textView);

        SpannableStringBuilder builder = new SpannableStringBuilder();

        // A missing author nickname becomes an empty span. The addressed part is added only when
        // atNickname is non-empty.
        String nickname = TextUtils.isEmpty(reply.getNickname()) ? "" : reply.getNickname();
        String atNickname = reply.getAtNickname();

        builder.append(buildMentionSpan(nickname, reply, false));
        if (!StringUtils.isEmpty(atNickname)) {
            builder.append(replyLabel);
            builder.append(buildMentionSpan(atNickname, reply, true));
        }
        // The space separates the names from the content, which is the only part that can delete
        // or reply.
        builder.append(" ");
        builder.append(buildUserSpan(reply.getContent(), reply, holder));

        view.setText(builder);
        // The movement method lets the ClickableSpans in the text respond to taps.
        view.setMovementMethod(new ClickSpanMovementMethod(0, 0));
    }

    public SpannableString buildUserSpan(String text, final Reply reply, final CommonViewHolder holder) {
        SpannableString buildSpan = new SpannableString(text);
        // Leaving updateDrawState empty keeps the content text from getting the default link color
        // and underline.
        buildSpan.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
            }

            @Override
            public void onClick(View widget) {
                // A reply without an account uuid does nothing when tapped.
                if (null != reply.getAccountUuid()) {
                    if (!UserAccountInfo.isUserLogined()) {
                        UserRouter.loginWithTicketCheck(false);
                        return;
                    }
                    if (reply.getAccountUuid().equals(UserAccountInfo.getInstance().getAccountId())) {//删除本人评论
                        // The dialog cannot be cancelled by tapping outside it. Only Confirm sends
                        // the delete request, and Cancel just closes the dialog.
                        new MaterialDialog.Builder(widget.getContext())
                                .theme(Theme.LIGHT)
                                .content("确定删除该条评论吗？")
                                .positiveText("确认")
                                .negativeText("取消")
                                .positiveColorRes(R.color.c1_1)
                                .negativeColorRes(R.color.c1_1)
                                .cancelable(false)
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        OkHttpUtils.post(MomentApi.delReplyUrl)
                                                .params("reply_uuid", reply.getReplyUuid())
                                                .params("ticket_id", UserAccountInfo.getInstance().getTicketId()).execute(new GsonLoadingCallback<Object>() {
                                            @Override
                                            public void onSuccess(boolean isFromCache, @Nullable Object data, @NonNull IResponseInfo responseInfo) {
                                                ToastUtils.showLong("删除成功");
                                                // The row is looked up by the reply itself at success
                                                // time; the list removal and the notify must use the
                                                // same index.
                                                int index = getAdapter().getItems().indexOf(reply);
                                                if (index >= 0) {
                                                    getAdapter().getItems().remove(index);
                                                    getAdapter().notifyItemRemoved(index);
                                                }
                                                // The listener is told about the deleted reply after
                                                // the row has been removed from this adapter.
                                                replyListener.onReplyDelete(reply);
                                            }
                                        }.showLoading(context));
                                    }
                                })
                                .onNegative(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        dialog.dismiss();
                                    }
                                })
                                .show();
                    } else {//回复别人评论
                        // Tapping another user's reply is handed to the listener, if one was
                        // given.
                        if (replyListener != null) {
                            replyListener.onReplyClick(reply);
                        }
                    }
                }
            }
        }, 0, buildSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return buildSpan;
    }

    /**
     * Decides the target by comparing the text with the reply's atNickname. If text equals
     * atNickname, the span opens the addressed account. Any other text opens the author's account.
     */
    public SpannableString buildMentionSpan(final String text, final Reply reply) {
        return buildMentionSpan(text, reply, text.equals(reply.getAtNickname()));
    }

    /**
     * Builds a bold, gray, clickable name. isAt picks getAtAccountUuid or getAccountUuid as the
     * profile to open.
     */
    private SpannableString buildMentionSpan(final String text, final Reply reply, final boolean isAt) {
        SpannableString indexString = new SpannableString(text);
        final ClickableSpan with = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
            }

            @Override
            public void onClick(View widget) {
                // 跳转个人中心
                if (isAt) {
                    UserRouter.openPersonalHomeTab(reply.getAtAccountUuid());
                } else {
                    UserRouter.openPersonalHomeTab(reply.getAccountUuid());
                }
            }
        };
        indexString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, indexString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        indexString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.g_alpha_60)), 0, indexString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        indexString.setSpan(with, 0, indexString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return indexString;
    }
}
