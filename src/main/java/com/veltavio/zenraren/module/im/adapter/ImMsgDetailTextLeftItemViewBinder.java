/*
 * Draws one incoming text message in the chat detail list. The binder inflates
 * im_msg_detail_text_left_item, and each ViewHolder fills in the text, an optional time tip and
 * the avatar from an ImMessageContent. The avatar comes from the peer's ImUserInfo, which is taken
 * from the presenter at construction, and falls back to the message's account info. Clicking the
 * avatar opens the personal home tab for the sender uuid that bind stored in the avatar's tag.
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

import cn.evterix.lib.utils.StringUtils;
import cn.evterix.lib.utils.UrlUtils;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.base.widget.fresco.AvatarDraweeView;
import com.veltavio.common.account.HostConfig;
import com.veltavio.common.route.UserRouter;
import com.veltavio.imbase.db.entity.ImMessageContent;
import com.veltavio.imbase.db.entity.ImUserInfo;
import com.veltavio.imbase.db.entity.MsgContentBean;
import com.veltavio.zenraren.R;
import com.veltavio.zenraren.module.im.presenter.ChatMessagePresenter;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 会话详情-文字消息对方
 */

public class ImMsgDetailTextLeftItemViewBinder extends ItemViewBinder {

    /**
     * Read once from the presenter in the constructor, so later changes to the presenter's user
     * info are not seen by this binder.
     */
    private ImUserInfo userInfo;

    private ChatMessagePresenter presenter;

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // The adapter must pass only ImMessageContent items and holders made by this binder;
        // anything else makes these casts throw ClassCastException.
        bindViewHolder((ViewHolder) holder, (ImMessageContent) item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return inflateViewHolder(inflater, parent);
    }

    public ImMsgDetailTextLeftItemViewBinder(ChatMessagePresenter presenter) {
        this.presenter = presenter;
        // presenter must be non-null, because getUserInfo is called on it right away.
        this.userInfo = presenter.getUserInfo();
    }

    @NonNull
    protected ViewHolder inflateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.im_msg_detail_text_left_item, parent, false);
        return new ViewHolder(view);
    }

    protected void bindViewHolder(@NonNull ViewHolder holder, @NonNull ImMessageContent item) {
        holder.bind(item);
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.ivAvatar)
        AvatarDraweeView mIvAvatar;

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
            // The holder is its own listener; the uuid to open is not fixed here but read from the
            // view tag at click time.
            mIvAvatar.setOnClickListener(this);
        }

        /**
         * 根据消息实体类数据来展示
         */
        public void bind(ImMessageContent bean) {
            //消息文字内容
            if (bean.getMsg_content() != null) {
                MsgContentBean bean_content = bean.getMsg_content();
                // When the message has no content the text view is cleared, so a recycled
                // holder never shows text from an earlier row.
                mTvTextContent.setText(bean_content.getContent());
            } else {
                mTvTextContent.setText(null);
            }
            //消息时间
            if (bean.isShowTime()) {
                mTvMsgTips.setVisibility(View.VISIBLE);
                mTvMsgTips.setText(bean.getLastTime());
            } else {
                mTvMsgTips.setVisibility(View.GONE);
            }
            // A non-empty avatar from the presenter's user info wins. Otherwise the message's own
            // account avatar is made into a full url against the pp host. If neither exists, the
            // image view is left as it was.
            if (userInfo != null && !StringUtils.isEmpty(userInfo.getAvatar())) {
                mIvAvatar.setImageFromUrl(userInfo.getAvatar());
            } else if (bean.getAccount_info() != null) {
                mIvAvatar.setImageFromUrl(UrlUtils.getFullUrl(bean.getAccount_info().getAvatar(), HostConfig.getInstance().getPpHost()));
            }
            // Set on every bind, so the click handler reads the uuid of the row currently shown.
            mIvAvatar.setTag(bean.getSender_uuid());
        }

        @Override
        @Instrumented
        public void onClick(View view) {
            // Passes the click to the VdsAgent analytics hook before handling it.
            VdsAgent.onClick(this, view);
            try {
                // The tag is cast to String; a failed cast or a routing error is caught below and
                // only printed.
                UserRouter.openPersonalHomeTab((String) view.getTag());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
