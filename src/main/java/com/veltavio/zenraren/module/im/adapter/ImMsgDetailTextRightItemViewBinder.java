/*
 * Draws one text message sent by the current user. The binder inflates
 * im_msg_detail_text_right_item, and each ViewHolder shows the text, an optional time tip and the
 * account's own avatar, plus a retry button for failed sends. Clicking the avatar opens the
 * current account's home tab. Clicking retry deletes the failed message from storage and from the
 * list, then asks the presenter to send the same text to the same receiver.
 */
package com.veltavio.zenraren.module.im.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.base.widget.fresco.AvatarDraweeView;
import com.veltavio.common.account.UserAccountInfo;
import com.veltavio.common.route.UserRouter;
import com.veltavio.imbase.db.entity.ImMessageContent;
import com.veltavio.imbase.db.entity.ImTypeConstants;
import com.veltavio.imbase.db.entity.MsgContentBean;
import com.veltavio.zenraren.R;
import com.veltavio.zenraren.module.im.presenter.ChatMessagePresenter;

import me.drakeet.multitype.ItemViewBinder;

//im_msg_detail_text_right_item

/**
 * 会话详情-文字消息自己
 */

public class ImMsgDetailTextRightItemViewBinder extends ItemViewBinder {

    /**
     * Used only by the retry path, which calls sendTextMessage on it.
     */
    private ChatMessagePresenter presenter;

    public ImMsgDetailTextRightItemViewBinder(ChatMessagePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // The casts expect ImMessageContent items and holders from inflateViewHolder; anything
        // else throws ClassCastException.
        bindViewHolder((ViewHolder) holder, (ImMessageContent) item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return inflateViewHolder(inflater, parent);
    }

    @NonNull
    protected ViewHolder inflateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.im_msg_detail_text_right_item, parent, false);
        return new ViewHolder(view);
    }

    protected void bindViewHolder(@NonNull ViewHolder holder, @NonNull ImMessageContent item) {
        holder.bind(item);
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        @BindView(R.id.ivAvatar)
        AvatarDraweeView mIvAvatar;
        //发送失败重发
        @BindView(R.id.tvRetry)
        TextView mTvRetry;

        //文字消息内容
        @BindView(R.id.tvTextContent)
        TextView mTvTextContent;

        //消息内容
        @BindView(R.id.flContent)
        FrameLayout mFlContent;

        //时间提醒语
        @BindView(R.id.tvMsgTips)
        TextView mTvMsgTips;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            mIvAvatar.setOnClickListener(this);
            // Both clicks go to one onClick, which tells them apart by view id.
            mTvRetry.setOnClickListener(this);
        }

        /**
         * 根据消息实体类数据来展示
         */
        public void bind(ImMessageContent bean) {
            // The whole message goes in the tag, so the retry click has the msg id, receiver and
            // text without looking up the adapter position.
            mTvRetry.setTag(bean);
            // Only SEND_FAIL shows the retry button and every other status hides it, so a recycled
            // holder never keeps a stale button.
            if (bean.getSend_status() == ImTypeConstants.SEND_FAIL) {
                mTvRetry.setVisibility(View.VISIBLE);
            } else {
                mTvRetry.setVisibility(View.GONE);
            }

            //消息时间
            if (bean.isShowTime()) {
                mTvMsgTips.setVisibility(View.VISIBLE);
                mTvMsgTips.setText(bean.getLastTime());
            } else {
                mTvMsgTips.setVisibility(View.GONE);
            }

            //消息文字内容
            if (bean.getMsg_content() != null) {
                MsgContentBean bean_content = bean.getMsg_content();
                mTvTextContent.setText(bean_content.getContent());
            } else {
                mTvTextContent.setText(null);
            }

            // Always the logged-in account's avatar, whatever the message's own sender fields
            // hold.
            mIvAvatar.setImageFromUrl(UserAccountInfo.getInstance().getAccountAvatar());

        }

        @Override
        @Instrumented
        public void onClick(View view) {
            VdsAgent.onClick(this, view);
            try {
                // Retry clicks are told apart from avatar clicks here, and the retry branch reads
                // its message from the tag set in bind.
                switch (view.getId()) {
                    case R.id.ivAvatar:
                        // Uses the account id instead of a tag, so it opens the current account's
                        // home tab on every row.
                        UserRouter.openPersonalHomeTab(UserAccountInfo.getInstance().getAccountId());
                        break;
                    case R.id.tvRetry:
                        /*当前单纯的重新再发，并无考虑de重不能再发的问题*/
                        ImMessageContent bean = (ImMessageContent) view.getTag();
                        //从数据库删除
                        com.veltavio.imbase.db.ImMessageRepository.clearMessages(bean.getMsg_id());
                        //更新UI
                        getAdapter().getItems().remove(bean);
                        // The failed message is removed from the store and the list before the text
                        // is sent again as a new message, so it does not show twice.
                        getAdapter().notifyDataSetChanged();
                        //IM重发
                        presenter.sendTextMessage(bean.getReceiver_uuid(), bean.getMsg_content().getContent());
                        break;
                }
            } catch (Exception e) {
                // Any exception in either branch is printed and swallowed, and steps that ran
                // before it are not undone.
                e.printStackTrace();
            }
        }
    }
}
