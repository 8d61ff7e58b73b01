/*
 * Bottom bar under a video's reviews that switches between two modes: like and share buttons, or a
 * submit button while the user types or replies. Typing switches the mode through the text
 * watcher. Clicks go through onViewClicked to a BottomBarCallback that the host sets. replyTarget
 * holds the review being answered until the input is found empty. init inflates and binds the
 * views, so the bound fields can be used from construction until detach unbinds them.
 */
package com.veltavio.zenraren.video.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.evterix.lib.utils.StringUtils;

import com.blankj.utilcode.util.KeyboardUtils;
import com.veltavio.common.account.UserAccountInfo;
import com.veltavio.common.model.VideoReviewBean;
import com.veltavio.common.route.UserRouter;
import com.veltavio.zenraren.video.R;
import com.veltavio.zenraren.video.R2;

public class ReviewBottomBar extends RelativeLayout {

    /**
     * Review being replied to, sent together with the text on submit. showActionButtons clears it
     * only when the input is empty.
     */
    VideoReviewBean replyTarget;
    Unbinder unbinder;
    /**
     * May be null. Every use checks it, and it is dropped on detach.
     */
    BottomBarCallback callback;
    @BindView(R2.id.etReview)
    EditText mEtReview;
    @BindView(R2.id.btnLike)
    Button mBtnLike;
    @BindView(R2.id.btnShare)
    Button mBtnShare;
    @BindView(R2.id.btnSubmit)
    Button mBtnSubmit;

    public ReviewBottomBar(Context context) {
        super(context);
        init();
    }

    public ReviewBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ReviewBottomBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflates with this view as the attached root, so the bind call below can find the
        // children. Binding must come before initTextWatcher touches mEtReview.
        LayoutInflater.from(getContext()).inflate(R.layout.video_detail_review_bottom_bar, this, true);
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.video_review_bottom_bar_height));
        unbinder = ButterKnife.bind(this, this);

        initTextWatcher();
        // Starts disabled while the input is empty. The watcher enables it once text appears.
        mBtnSubmit.setEnabled(false);
    }

    private void initTextWatcher() {
        mEtReview.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // When the measured length passes 400, the last characters are dropped until the
                // text fits, and the result is set once.
                if (StringUtils.getTextLength(s.toString()) > 400) {
                    String cut = s.toString();
                    while (StringUtils.getTextLength(cut) > 400) {
                        cut = cut.substring(0, cut.length() - 1);
                    }
                    // setText calls onTextChanged again with the shortened text, which is now
                    // within the limit, so the trimming does not repeat. The cursor is then put at
                    // the end of that text.
                    mEtReview.setText(cut);
                    mEtReview.setSelection(mEtReview.getText().length());
                }
                // Empty text disables submit but does not switch back to the like and share
                // buttons. Only showActionButtons does that.
                mBtnSubmit.setEnabled(s.length() > 0 ? true : false);
                if (s.length() > 0) {
                    showSubmitButton();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Sets the like state directly, while toggleLike flips the current one.
     */
    public void setData(boolean isLike) {
        mBtnLike.setSelected(isLike);
    }

    public void toggleLike() {
        mBtnLike.setSelected(!mBtnLike.isSelected());
    }

    /**
     * On failure nothing changes: the text and submit mode stay.
     */
    public void resetReview(boolean isSuccess) {
        if (isSuccess) {
            mEtReview.setText("");
            showActionButtons();
        }
    }

    public void setOnBottomBarCallBack(BottomBarCallback callBack) {
        callback = callBack;
    }

    public void showSubmitButton() {
        mBtnSubmit.setVisibility(VISIBLE);
        mBtnLike.setVisibility(GONE);
        mBtnShare.setVisibility(GONE);
    }

    public void showActionButtons() {
        mBtnSubmit.setVisibility(GONE);
        mBtnLike.setVisibility(VISIBLE);
        mBtnShare.setVisibility(VISIBLE);
        // The reply target and hint reset only when the input is empty, so switching modes with a
        // draft keeps the @reply context.
        if (mEtReview.getText().toString().length() <= 0) {
            replyTarget = null;
            mEtReview.setHint(getResources().getString(R.string.video_detail_send_review));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unbinding clears the bound view fields, so methods that touch them must not run after
        // detach.
        unbinder.unbind();
        if (callback != null) {
            callback = null;
        }
    }

    @OnClick({R2.id.etReview, R2.id.btnLike, R2.id.btnShare, R2.id.btnSubmit})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.etReview) {
            // Tapping the input first needs a logged-in user, then a bound phone. If either is
            // missing, the user is redirected and the mode stays as it was.
            if (!UserAccountInfo.isUserLogined()) {
                UserRouter.loginWithTicketCheck(false);
                return;
            }
            if (!UserAccountInfo.getInstance().isBinded()) {
                UserRouter.openBindPhone();
                return;
            }
            KeyboardUtils.showSoftInput(view);
            showSubmitButton();
        } else if (id == R.id.btnLike) {
            if (callback != null) {
                // Sends the state the like would have after this tap. The bar does not flip it
                // itself, so the host must call toggleLike or setData to show the change.
                callback.onLikeClick(view, !mBtnLike.isSelected());
            }
        } else if (id == R.id.btnShare) {
            if (callback != null) {
                callback.onShareClick();
            }
        } else if (id == R.id.btnSubmit) {
            KeyboardUtils.hideSoftInput(mEtReview);
            if (callback != null) {
                // Sends the raw text. The input keeps it until the host calls resetReview(true).
                callback.onSubmit(mEtReview.getText().toString(), replyTarget);
            }
        }
    }

    public void setAtAccount(VideoReviewBean bean) {
        // A null bean leaves any current reply target in place.
        if (bean == null) return;
        replyTarget = bean;
        KeyboardUtils.showSoftInput(mEtReview);
        showSubmitButton();
        mEtReview.setHint("回复@" + bean.getNickname());
    }

    /**
     * Host hooks. onSubmit gets a null target unless setAtAccount chose a review to reply to.
     */
    public interface BottomBarCallback {
        void onSubmit(String content, VideoReviewBean target);

        void onLikeClick(View v, boolean isSelect);

        void onShareClick();

    }
}
