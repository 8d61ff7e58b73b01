/*
 * Renders moment notifications (likes, reviews, comment replies) as list rows and turns taps into
 * navigation or toasts. A single binder instance acts as the click listener for every row and
 * every avatar. Each of those views carries its QimMomentNoticeBean as a tag, so onClick recovers
 * the item from the tapped view and uses the view id to tell an avatar tap from a row tap. The
 * constructor needs a Context only to resolve the highlight colour. That colour is applied to the
 * content-type prefix of each row's message text.
 */
package com.veltavio.zenraren.module.im.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.evterix.lib.utils.DateUtils;
import cn.evterix.library.widget.fresco.AvatarDraweeView;
import cn.evterix.library.widget.fresco.BaseDraweeView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.common.account.UserAccountInfo;
import com.veltavio.common.route.MomentRouter;
import com.veltavio.common.route.UserRouter;
import com.veltavio.zenraren.R;
import com.veltavio.zenraren.module.im.bean.QimMomentNoticeBean;

import me.drakeet.multitype.ItemViewBinder;

public class MomentNoticeItemViewBinder extends ItemViewBinder implements View.OnClickListener {


    /**
     * One span instance is created per binder and set on every row's SpannableString.
     */
    private final ForegroundColorSpan highlightSpan;

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        bindItem((BaseViewHolder) holder, (QimMomentNoticeBean) item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createItemHolder(inflater, parent);
    }

    public MomentNoticeItemViewBinder(Context context){
        // The colour is read once here, so rows bound later keep this colour even if resources
        // change.
        this.highlightSpan =new ForegroundColorSpan(context.getResources().getColor(R.color.g2));
    }

    @NonNull
    protected BaseViewHolder createItemHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflates with a LayoutInflater taken from the parent's context; the inflater passed in
        // is ignored.
        return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.qim_moment_notice_item, parent, false));
    }

    protected void bindItem(@NonNull BaseViewHolder helper, @NonNull QimMomentNoticeBean item) {
        // Row and avatar share this listener. A tap on the avatar goes to the avatar's listener,
        // so onClick sees the avatar's id rather than the row's.
        helper.itemView.setOnClickListener(this);
        helper.itemView.setTag(item);
        AvatarDraweeView avatarView = helper.getView(R.id.ivAvatar);
        avatarView.setImageFromUrl(item.getAvatar());
        avatarView.setOnClickListener(this);
        avatarView.setTag(item);
        BaseDraweeView momentPic = helper.getView(R.id.ivMomentPic);
        // The cover is chosen in order: video cover, then image, then text. A deleted moment skips
        // both picture branches. For example, a video cover "v" plus an image "i" shows "v". The
        // same item with the moment deleted shows text instead.
        if (!TextUtils.isEmpty(item.getMomentVideoImg()) && !item.isMomentDeleted()){
            //动态视频封面
            momentPic.setVisibility(View.VISIBLE);
            momentPic.setImageFromUrl(item.getMomentVideoImg());
            helper.setVisible(R.id.tvMomentContent,false);
        } else if(!TextUtils.isEmpty(item.getMomentImg()) && !item.isMomentDeleted()){
            //动态图封面
            momentPic.setVisibility(View.VISIBLE);
            momentPic.setImageFromUrl(item.getMomentImg());
            // When a picture is shown, the text view is hidden, so exactly one of the two is
            // visible per row.
            helper.setVisible(R.id.tvMomentContent,false);
        } else {
            //动态无封面（文字）
            momentPic.setVisibility(View.INVISIBLE);

            //文字
            helper.setVisible(R.id.tvMomentContent,true);
            // For reviews, review deletion is checked before moment deletion. If both are deleted,
            // the text reads "评论已被删除".
            if (item.isReview()) {
                if (item.isReviewDeleted()) {
                    helper.setText(R.id.tvMomentContent, "评论已被删除");
                } else if (item.isMomentDeleted()) {
                    helper.setText(R.id.tvMomentContent, "动态已被删除");
                } else {
                    helper.setText(R.id.tvMomentContent, item.getReviewContent());
                }
            } else {
                if (item.isMomentDeleted()) {
                    helper.setText(R.id.tvMomentContent, "动态已被删除");
                } else {
                    helper.setText(R.id.tvMomentContent, item.getMomentContent());
                }
            }
        }

        //昵称+性别
        TextView tvNickName = helper.getView(R.id.tvNickName);
        tvNickName.setText(item.getNickname());
        // The gender icon goes in the end (right) slot. Any item where isMale is false gets the
        // female icon.
        tvNickName.setCompoundDrawablesWithIntrinsicBounds(0,0,item.isMale()?R.drawable.user_ic_12_male : R.drawable.user_ic_12_female,0);
        //动态消息

        String str =item.getContentType()+item.getContent();
        // The message is the content type followed by the content. For example, type "liked " (6
        // chars) and content "your moment" produce a 17-char string.
        SpannableString spannableString = new SpannableString(str);
        // Only the prefix is coloured: characters 0 to 6 in the example above. An empty type gets
        // no span.
        if (!TextUtils.isEmpty(item.getContentType()))
            spannableString.setSpan(highlightSpan,0,item.getContentType().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        helper.setText(R.id.tvContent, spannableString);
        //时间
        helper.setText(R.id.tvTime, DateUtils.formatMillisSecond(item.getCreateTime()));
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this,v);
        // Views without a bean tag fall through the null check and the tap is ignored.
        QimMomentNoticeBean itemData = (QimMomentNoticeBean)v.getTag();
        if (itemData!=null){
            // An avatar tap always opens the sender's personal home, whatever the notice type.
            if (v.getId() == R.id.ivAvatar){
                //点击头像，进入个人中心
                UserRouter.openPersonalHomeTab(itemData.getAccountUuid());
            } else {
                // Within a normal notice, like is checked first, then review, then comment, so a
                // bean with several flags takes the first match.
                if (itemData.isNormal()){
                    //正常消息
                    if (itemData.isLike()) {
                        //它赞了你的动态
                        if (itemData.isMomentDeleted()){
                            ToastUtils.showShort("动态已被删除，无法查看");
                        } else {
                            // Moments with a video cover open the video page with that cover.
                            // Others open generic details with the current user's account id. Both
                            // calls cast the view's context to Activity, so the list must live in
                            // an Activity.
                            if (!TextUtils.isEmpty(itemData.getMomentVideoImg())) {
                                MomentRouter.openVideoDetailsWithCover((Activity) v.getContext(), itemData.getMomentUuid(), itemData.getMomentVideoImg());
                            } else {
                                MomentRouter.openDetails((Activity) v.getContext(), itemData.getMomentUuid(), UserAccountInfo.getInstance().getAccountId());
                            }
                        }
                    } else if (itemData.isReview()) {
                        //它评论了你 or 你对应的评论 被赞
                        if (itemData.isReviewDeleted()){
                            ToastUtils.showShort("评论已被删除，无法查看");
                        }else if (itemData.isMomentDeleted()){
                            ToastUtils.showShort("动态已被删除，无法查看");
                        } else {
                            MomentRouter.openCommentDetailsByUuid(v.getContext(),itemData.getMomentUuid(),itemData.getReviewUuid(), UserAccountInfo.getInstance().getAccountId(), true);
                        }
                    } else if (itemData.isComment()) {
                        //它回复了你的评论
                        if (itemData.isMomentDeleted()){
                            ToastUtils.showShort("动态已被删除，无法查看");
                        }  else {
                            // Replies open comment details with the sender's account uuid. The
                            // review branch above passes the current user's id instead.
                            MomentRouter.openCommentDetailsByUuid(v.getContext(),itemData.getMomentUuid(),itemData.getReviewUuid(),itemData.getAccountUuid(),true);
                        }
                    }
                } else {
                    //被删除
                    if (itemData.isReview()) {
                        if (itemData.isReviewDeleted()){
                            ToastUtils.showShort("评论已被删除，无法查看");
                        }else if (itemData.isMomentDeleted()){
                            ToastUtils.showShort("动态已被删除，无法查看");
                        } else {
                            MomentRouter.openCommentDetailsByUuid(v.getContext(),itemData.getMomentUuid(),itemData.getReviewUuid(), UserAccountInfo.getInstance().getAccountId(), true);
                        }
                    } else if (itemData.isComment()) {
                        // A non-normal comment always shows the deleted-review toast without
                        // checking any flag.
                        ToastUtils.showShort("评论已被删除，无法查看");
                    }
                }
            }
        }
    }
}
