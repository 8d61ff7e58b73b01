package com.veltavio.zenraren.module.im.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.evterix.lib.utils.UrlUtils;
import cn.evterix.library.widget.fresco.AvatarDraweeView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zenraren.base.util.DialogHelper;
import com.veltavio.common.account.HostConfig;
import com.veltavio.common.route.ImRouter;
import com.veltavio.common.route.UserRouter;
import com.veltavio.common.widget.UnReadView;
import com.veltavio.imbase.db.DbCallback;
import com.veltavio.imbase.db.TalkListRepository;
import com.veltavio.imbase.db.entity.ImTalkList;
import com.veltavio.imbase.db.entity.ImTypeConstants;
import com.veltavio.imbase.db.entity.ImUserInfo;
import com.veltavio.imbase.db.entity.MsgContentBean;
import com.veltavio.zenraren.R;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Binds an ImTalkList row in the conversation list. Clicking the row opens the chat, clicking the
 * avatar opens the profile, and a long press offers deletion.
 */
public class ImMsgIndexItemViewBinder extends ItemViewBinder {

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // The casts assume this binder is registered only for ImTalkList items and only receives
        // holders made by createItemHolder.
        bindItem((ViewHolder) holder, (ImTalkList) item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createItemHolder(inflater, parent);
    }

    @NonNull
    protected ViewHolder createItemHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.im_msg_index_item, parent, false);
        return new ViewHolder(root);
    }

    /**
     * Subclasses may override this to change how an item is bound. By default it hands the item to
     * the holder.
     */
    protected void bindItem(@NonNull ViewHolder holder, @NonNull ImTalkList item) {
        holder.bind(item);
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        @BindView(R.id.ivAvatar)
        AvatarDraweeView mIvAvatar;
        @BindView(R.id.tvNickName)
        TextView mTvNickName;
        @BindView(R.id.tvContent)
        TextView mTvContent;
        @BindView(R.id.tvTime)
        TextView mTvTime;
        @BindView(R.id.tvUnreadReview)
        UnReadView mTvUnreadReview;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
            mIvAvatar.setOnClickListener(this);
        }

        public void bind(ImTalkList item) {
            // The item is stored as the tag on both the row and the avatar, because the shared
            // click handlers read the item back from the view that was clicked.
            itemView.setTag(item);
            mIvAvatar.setTag(item);
            mTvTime.setText(item.getLastTime());
            mTvUnreadReview.setNum(item.getUnread_num());
            mTvTime.setText(item.getLastTime());
            // Without message content the text is cleared. Without account info the name and
            // avatar are left unchanged, so a recycled holder can still show the previous
            // conversation's name or avatar.
            if (item.getMsg_content() != null) {
                MsgContentBean contentBean = item.getMsg_content();
                mTvContent.setText(contentBean.getContent());
            } else {
                mTvContent.setText(null);
            }
            if (item.getAccount_info() != null) {
                ImUserInfo userInfo = item.getAccount_info();
                mTvNickName.setText(userInfo.getNickname());
                // The avatar field is passed through UrlUtils.buildUrl together with the
                // configured host before it is loaded.
                mIvAvatar.setImageFromUrl(UrlUtils.buildUrl(userInfo.getAvatar(), HostConfig.getInstance().getPpHost()));
            }
        }

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            try {
                ImTalkList item = (ImTalkList) v.getTag();
                // The avatar has its own listener, so clicks on it are routed to the profile and
                // not to the chat.
                // The notice conversations (ImTypeConstants' uuids) open their notice screens.
                if (ImTypeConstants.UUID_SYS_NOTICE.equals(item.getOther_uuid())) {
                    ImRouter.openSystemMsg();
                } else if (ImTypeConstants.UUID_REVIEW_NOTICE.equals(item.getOther_uuid()) || ImTypeConstants.UUID_LIKE_NOTICE.equals(item.getOther_uuid())) {
                    ImRouter.openMomentNotice(ImTypeConstants.UUID_REVIEW_NOTICE.equals(item.getOther_uuid()));
                } else if (v.equals(mIvAvatar)) {
                    UserRouter.openPersonalHomeTab(item.getOther_uuid());
                } else {
                    // A null account_info throws here. The catch below then swallows it, and the
                    // click does nothing.
                    ImRouter.openMsgDetail(item.getOther_uuid(), item.getAccount_info().getNickname(), item.getAccount_info().getAvatar());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public boolean onLongClick(View v) {
            try {
                final ImTalkList item = (ImTalkList) v.getTag();
                // The confirmation dialog only asks; nothing is deleted until the positive button
                // is pressed.
                DialogHelper.createThemedDialog(v.getContext(), "确定删除", "确定", new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        TalkListRepository.deleteTalkList(item, new DbCallback() {
                            @Override
                            public void onSuccess() {
                                // The item is removed only after the database delete succeeds. If
                                // the delete fails, the row stays in the list.
                                getAdapter().getItems().remove(item);
                                getAdapter().notifyDataSetChanged();
                            }

                            @Override
                            public void onFailure(String msg) {
                            }
                        });
                    }
                }, "取消", new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Always returns true, so a long press never also triggers the normal click.
            return true;
        }
    }
}
