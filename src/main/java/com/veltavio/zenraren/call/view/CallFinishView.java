/*
 * Shows the end-of-call summary: avatar, nickname, price per minute and duration, plus the amount
 * spent, a star rating and up to three review tags for the caller. Host code registers
 * SubmitCallback and CloseCallback, then calls bindInfo, which fills the views and runs its
 * visibility helpers in a fixed order where later ones override earlier ones. Tag taps update
 * selectedTagIds, which the close button joins into a comma string for the submit callback. The
 * report link passes the bound call's ids to InformHelper.
 */
package com.veltavio.zenraren.call.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.evterix.lib.okhttp.utils.StringUtils;
import cn.evterix.library.widget.fresco.PPAvatarDraweeView;

import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.wefika.flowlayout.FlowLayout;
import com.veltavio.zenraren.call.R;
import com.veltavio.zenraren.call.helper.InformHelper;
import com.veltavio.zenraren.common.bean.call.CallFinishInfo;
import com.veltavio.zenraren.common.bean.call.ReviewCallTagInfo;
import com.veltavio.zenraren.common.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：通话结束后的通话结果提示界面
 */
public class CallFinishView extends RelativeLayout {

    @BindView(R.id.imgUserAvatar) PPAvatarDraweeView imgUserAvatar;
    @BindView(R.id.imgSex) ImageView imgSex;
    @BindView(R.id.tvUserName) TextView tvUserName;
    @BindView(R.id.tvCallNeedPrice) TextView tvCallNeedPrice;
    @BindView(R.id.tvCallTimeValue) TextView tvCallTimeValue;
    @BindView(R.id.tvCallUsePrice) TextView tvCallUsePrice;
    @BindView(R.id.tvCallTime) TextView tvCallTime;
    @BindView(R.id.tvCallUse) TextView tvCallUse;
    @BindView(R.id.relCallReview) RelativeLayout relCallReview;
    @BindView(R.id.flowTagList) FlowLayout flowTagList;
    @BindView(R.id.ratingBar) RatingBar ratingBar;
    @BindView(R.id.tvInform) TextView tvInform;
    @BindView(R.id.tvReviewTitle) TextView tvReviewTitle;

    private CallFinishInfo callInfo;
    /**
     * Ids of selected tags in tap order. The list is cleared on every bind, and the tag click
     * handler stops it from growing past three.
     */
    private List<String> selectedTagIds = new ArrayList<>();
    private SubmitCallback submitCallback;
    /**
     * Invoked when the close button is pressed with neither a rating nor any tags chosen.
     */
    CloseCallback finishCallback;

    public CallFinishView(Context context) {
        super(context);
        initView();
    }

    public CallFinishView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CallFinishView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Every constructor inflates the layout into this view and binds the annotated fields, so the
     * views exist before bindInfo or any setter touches them.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_call_finish, this, true);
        ButterKnife.bind(this, this);

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            @Instrumented
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                VdsAgent.onRatingChanged(this, ratingBar, rating, fromUser);
                // 评分最低为 1 星
                switch ((int) rating) {
                    // The cast truncates, so any rating below 1, such as 0.5, is reset to 1.0. The
                    // reset fires the listener again with rating 1, which falls to the default
                    // branch and stops.
                    case 0:
                        ratingBar.setRating(1.0f);
                        break;
                    default:
                }
            }
        });
    }

    public void setOnSubmitReviewCallBack(SubmitCallback onSubmitReviewCallBack) {
        submitCallback = onSubmitReviewCallBack;
    }

    public void setOnCallFinishViewCallBack(CloseCallback onCallFinishViewCallBack) {
        finishCallback = onCallFinishViewCallBack;
    }

    /**
     * The close and report buttons only act once callInfo is set here. The final calls depend on
     * their order. setCallReview runs after bindTagList, so for the caller it shows flowTagList
     * even when bindTagList hid it for an empty list, and for the callee it hides it.
     * setReviewNoPrice runs last, so the views it hides stay hidden whatever the earlier steps
     * set.
     */
    public void bindInfo(CallFinishInfo callInfo, boolean isCaller, boolean isReviewNoPrice) {
        this.callInfo = callInfo;
        imgUserAvatar.setImageFromUrl(callInfo.getAvatar());
        tvUserName.setText(callInfo.getNickname());
        SpannableStringBuilder text = new SpanUtils()
                .append(callInfo.getUserMinPrice()).setBold().setFontSize(14, true)
                .append(" 趣豆/分钟").create();
        tvCallNeedPrice.setText(text);

        // callTime is split into minutes and seconds: 125 gives minute 2 and second 5, each passed
        // through DateUtils.formatTwoDigits and joined with a colon. Minutes are not folded into
        // hours, so 3725 gives minute 62.
        long time = callInfo.getCallTime();
        int minute = (int) (time / 60);
        int second = (int) (time % 60);
        String time_value = DateUtils.formatTwoDigits(minute) + ":" + DateUtils.formatTwoDigits(second);
        tvCallTimeValue.setText(time_value);

        setTimeByCaller(isCaller);
        bindTagList(flowTagList, callInfo.getTagList());
        setCallReview(isCaller);
        setReviewNoPrice(isReviewNoPrice);
    }

    public void setInformVisibility(boolean visibility) {
        tvInform.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    /**
     * Only the caller sees the amount spent. For the callee the spent fields are hidden and both
     * duration labels get ALIGN_PARENT_RIGHT. tvCallTime then has its LEFT_OF anchor cleared by
     * setting it to 0, and CENTER_HORIZONTAL is added.
     */
    private void setTimeByCaller(boolean isCaller) {
        if (isCaller) {
            tvCallUsePrice.setVisibility(View.VISIBLE);
            tvCallUse.setVisibility(View.VISIBLE);
            tvCallUsePrice.setText(callInfo.getCallUsePrice());
        } else {
            tvCallUsePrice.setVisibility(View.GONE);
            tvCallUse.setVisibility(View.GONE);
            ((RelativeLayout.LayoutParams) tvCallTimeValue.getLayoutParams()).addRule(ALIGN_PARENT_RIGHT);
            ((RelativeLayout.LayoutParams) tvCallTime.getLayoutParams()).addRule(ALIGN_PARENT_RIGHT);

            RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) tvCallTime.getLayoutParams();
            params2.addRule(LEFT_OF, 0);
            params2.addRule(CENTER_HORIZONTAL);
        }
    }

    /**
     * Hides the time and spending rows with GONE but the price with INVISIBLE, so the price keeps
     * its space, and it also hides the report link. When the flag is false nothing changes,
     * leaving what earlier steps set.
     */
    private void setReviewNoPrice(boolean isReviewNoPrice) {
        if (isReviewNoPrice) {
            tvCallUsePrice.setVisibility(View.GONE);
            tvCallUse.setVisibility(View.GONE);

            tvCallTime.setVisibility(View.GONE);
            tvCallTimeValue.setVisibility(View.GONE);

            tvCallNeedPrice.setVisibility(View.INVISIBLE);
            setInformVisibility(false);
        }
    }

    /**
     * The rating area, review title, tag list and per-minute price all follow the caller flag,
     * overriding any visibility set before.
     */
    private void setCallReview(boolean isCaller) {
        if (isCaller) {
            relCallReview.setVisibility(View.VISIBLE);
            tvCallNeedPrice.setVisibility(View.VISIBLE);
            tvReviewTitle.setVisibility(View.VISIBLE);
            flowTagList.setVisibility(View.VISIBLE);
        } else {
            tvCallNeedPrice.setVisibility(View.GONE);
            relCallReview.setVisibility(View.GONE);
            tvReviewTitle.setVisibility(View.GONE);
            flowTagList.setVisibility(View.GONE);
        }
    }

    private void bindTagList(FlowLayout flowTagList, List<ReviewCallTagInfo> tagList) {
        // Selections from an earlier bind are dropped here even when the new list is empty, in
        // which case the old tag views are only hidden, not removed.
        selectedTagIds.clear();
        if (tagList != null && tagList.size() > 0) {
            flowTagList.setVisibility(View.VISIBLE);
            // Clears tags from an earlier bind.
            flowTagList.removeAllViews();
            for (int i = 0; i < tagList.size(); i++) {
                View convertView = LayoutInflater.from(getContext())
                        .inflate(R.layout.item_tag_review_call, flowTagList, false);
                final TextView tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
                final ReviewCallTagInfo tagInfo = tagList.get(i);
                // Tags that are null or have empty content are skipped after inflation; their view
                // is never added, so the flow holds only tags with text.
                if (tagInfo == null || !StringUtils.isNotEmpty(tagInfo.getTagContent())) {
                    continue;
                }

                tvTitle.setText(tagInfo.getTagContent());

                tvTitle.setOnClickListener(new OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // Tapping toggles selection. A fourth selection is refused with a toast
                        // and the view stays unselected: with ids 1, 2 and 3 chosen, tapping 4
                        // changes nothing. If two tags share an id, remove drops only its first
                        // occurrence.
                        if (v.isSelected()) {
                            v.setSelected(false);
                            selectedTagIds.remove(tagInfo.getTagId());
                        } else {
                            if (selectedTagIds.size() >= 3) {
                                ToastUtils.showShort("最多只能选择3个哦！");
                                return;
                            }
                            v.setSelected(true);
                            selectedTagIds.add(tagInfo.getTagId());
                        }
                    }
                });

                flowTagList.addView(convertView);
            }
        } else {
            flowTagList.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.btnReviewCall)
    public void OnClickClose(View view) {
        // There are three outcomes. Tags picked without a rating shows a toast and nothing is
        // sent. Any rating above 0 submits the rating cast to int (3.5 becomes 3), the channel
        // uuid and the joined tags, and does nothing if submitCallback or callInfo is null. With
        // neither a rating nor tags, the close callback runs.
        if (!selectedTagIds.isEmpty() && ratingBar.getRating() <= 0) {
            ToastUtils.showShort("还没有对本次通话打分，给TA打个分吧!");
        } else if (ratingBar.getRating() > 0) {
            if (submitCallback != null && callInfo != null) {
                submitCallback.onSubmitReview((int) ratingBar.getRating(), callInfo.getChannelUuid(), getTagString());
            }
        } else {
            if (finishCallback != null) {
                finishCallback.onCloseRequested();
            }
        }
    }

    /**
     * Joins the selected ids with commas and no trailing comma, so ids 4 and 9 give "4,9"; an
     * empty selection gives an empty string.
     */
    private String getTagString() {
        String tagString = "";
        if (selectedTagIds != null && !selectedTagIds.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < selectedTagIds.size(); i++) {
                sb.append(selectedTagIds.get(i));
                if (i != selectedTagIds.size() - 1) {
                    sb.append(",");
                }
            }
            tagString = sb.toString();
        }
        return tagString;
    }

    @OnClick(R.id.tvInform)
    public void OnClickInform(View view) {
        // Does nothing until bindInfo has set callInfo. The last argument is true only when the
        // call type is exactly "video", and calling equals on the constant also handles a null
        // type.
        if (callInfo != null) {
            InformHelper.startInform(getContext(), callInfo.getAccountUuid(), callInfo.getChannelUuid(),
                    "video".equals(callInfo.getCallType()));
        }
    }

    /**
     * Receives the integer star rating, the channel uuid and the comma-separated tag ids built by
     * getTagString.
     */
    public interface SubmitCallback {
        void onSubmitReview(int rating, String channn, String areaTages);
    }

    /**
     * Called when the close button is pressed with no rating and no tags selected.
     */
    public interface CloseCallback {
        void onCloseRequested();
    }
}
