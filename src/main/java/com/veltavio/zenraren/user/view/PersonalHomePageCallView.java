/*
 * Card on a personal home page that sums up a user's call service. It shows availability, answer
 * rate and count, average review score and review tags. setData fills every widget from a
 * CallerInfoBean and keeps that bean and the host activity. Tapping relMore starts a voice or
 * video call through the activity, picking the type from the stored status strings. The status
 * strings are compared as text, with "2" checked before "1".
 */
package com.veltavio.zenraren.user.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.evterix.library.widget.SuperTextView;

import com.veltavio.zenraren.user.R;
import com.veltavio.zenraren.user.activity.PersonalHomePageActivity;
import com.veltavio.zenraren.user.bean.PersonalForumAccountInfo;

import java.util.List;

public class PersonalHomePageCallView extends LinearLayout {

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvMoreTitle)
    TextView tvMoreTitle;
    @BindView(R.id.relMore)
    RelativeLayout relMore;
    @BindView(R.id.imgCall)
    ImageView imgCall;
    @BindView(R.id.tvReceiveCallRate)
    TextView tvReceiveCallRate;
    @BindView(R.id.ratingbarScore)
    RatingBar ratingbarScore;
    @BindView(R.id.tvScore)
    TextView tvScore;
    @BindView(R.id.linTag)
    LinearLayout linTag;
    @BindView(R.id.scrollTag)
    HorizontalScrollView scrollTag;

    /**
     * Kept only when the Activity passed to setData is a PersonalHomePageActivity. Otherwise it
     * keeps its earlier value, and taps on relMore do nothing while it is null.
     */
    private PersonalHomePageActivity activity;
    private PersonalForumAccountInfo.CallerInfoBean callerInfo;


    public PersonalHomePageCallView(Context context) {
        super(context);
        initView(context);
    }

    public PersonalHomePageCallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PersonalHomePageCallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.personal_home_page_item_call, this, true);
        // inflate attaches to this and returns this, so bind fills this view's fields before
        // tvTitle is used.
        ButterKnife.bind(view);

        tvTitle.setText("私密聊");

    }

    public void setData(Activity activity, PersonalForumAccountInfo.CallerInfoBean callData) {
        if (activity instanceof PersonalHomePageActivity) {
            this.activity = (PersonalHomePageActivity) activity;
        }
        this.callerInfo = callData;
        // A null callData still stores null in callerInfo, which stops the click from doing
        // anything. Every widget and the visibility stay as they were.
        if (callData != null) {
            setVisibility(VISIBLE);
            // "2" in either status wins over "1". Example: call_status "1" with video_status "2"
            // shows the in-call label.
            if ("2".equals(callData.getCall_status()) || "2".equals(callData.getVideo_status())) {//通话中
                tvMoreTitle.setText("正在通话中");
                tvMoreTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.uesr_ic_personal_online, 0, 0, 0);
            } else if ("1".equals(callData.getCall_status()) || "1".equals(callData.getVideo_status())) {//在线
                tvMoreTitle.setText("在线");
                tvMoreTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.uesr_ic_personal_online, 0, 0, 0);
                // The icon prefers video: video_status "1" shows the video icon even when
                // call_status is also "1".
                if ("1".equals(callData.getVideo_status())) {
                    imgCall.setImageResource(R.drawable.ic_personal_home_page_video_call);
                } else {
                    imgCall.setImageResource(R.drawable.ic_personal_home_page_call);
                }
            } else {
                // This branch clears the status drawable and leaves the call icon from any earlier
                // call untouched.
                tvMoreTitle.setText("休息");
                tvMoreTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }

            // Builds an HTML string in which the answer rate and answer count are each wrapped in
            // a font tag coloured from R.color.g1. The rate gets a percent sign; for example, rate
            // 87 and count 12 show as "87%" and "12".
            tvReceiveCallRate.setText(Html.fromHtml("接听率 <font color='" + getResources().getColor(R.color.g1) + "'>" + callData.getAccept_call_rate()
                    + "%</font>&emsp 接通数 <font color='" + getResources().getColor(R.color.g1) + "'>" + callData.getAccept_call_count() + "</font>"));

            // Score and tags appear only from five reviews up. With four or fewer, the rating is
            // zeroed, the score text becomes a placeholder in the R.color.g3 colour, and the tags
            // are hidden.
            if (callData.getReview_count() >= 5) {
                ratingbarScore.setRating(callData.getReview_star());
                tvScore.setText(callData.getReview_star() + "分");

                List<PersonalForumAccountInfo.CallerInfoBean.ReviewTagBean> tagList = callData.getReview_tag();
                if (tagList != null && tagList.size() > 0) {
                    // Old tags are removed before new ones are added, so repeated setData calls
                    // don't stack them. With an empty list, old tags stay in linTag but the
                    // scroller is hidden.
                    linTag.removeAllViews();
                    scrollTag.setVisibility(VISIBLE);
                    for (int i = 0; i < tagList.size(); i++) {
                        PersonalForumAccountInfo.CallerInfoBean.ReviewTagBean tag = tagList.get(i);
                        SuperTextView mTagView = (SuperTextView) LayoutInflater.from(getContext()).inflate(R.layout.personal_info_tag_view, linTag, false);
                        // Each tag reads as its name followed by its count in parentheses.
                        // Example: name "nice" with number 3 gives "nice(3)".
                        mTagView.setText(tag.getTag_name()+'(' + tag.getTag_number() + ')');
                        linTag.addView(mTagView);
                    }
                } else {
                    scrollTag.setVisibility(GONE);
                }
            } else {
                ratingbarScore.setRating(0);
                tvScore.setTextColor(ContextCompat.getColor(getContext() , R.color.g3));
                tvScore.setText("暂无评价~");
                scrollTag.setVisibility(GONE);
            }
        }
    }

    @OnClick(R.id.relMore)
    public void onViewClicked() {
        // Ignored until setData has stored both a PersonalHomePageActivity and non-null caller
        // info.
        if (activity != null && callerInfo != null) {

            // Video is tried first, then voice. If neither status is "1", the call is video unless
            // video_status is "-1". Example: call "2" and video "0" start a video call; call "2"
            // and video "-1" start a voice call.
            if ("1".equals(callerInfo.getVideo_status())) {
                activity.startCall(true);
            } else if ("1".equals(callerInfo.getCall_status())) {
                activity.startCall(false);
            } else {
                activity.startCall(!"-1".equals(callerInfo.getVideo_status()));
            }
        }
    }
}
