/*
 * Shows the post-call review sheet as a full-width dialog pinned to the bottom of the screen. The
 * call info and flags travel through the arguments Bundle from newInstance to onCreate, and
 * onCreateView then binds them to a CallFinishView. That view calls back into onSubmitReview or
 * onCloseRequested. A submitted review is posted to the server, with a loading dialog while it
 * runs. On success the sheet closes and, if a list row was set, EventCallReviewFinish is posted
 * with that row and the star count. DismissListener is told only when this class's dismiss() runs.
 */
package com.veltavio.zenraren.call.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.SimpleCallback;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.okhttp.request.PostRequest;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.zenraren.call.R;
import com.veltavio.zenraren.call.view.CallFinishView;
import com.veltavio.zenraren.common.api.ApiUrls2;
import com.veltavio.zenraren.common.bean.call.CallFinishInfo;
import com.veltavio.zenraren.common.event.call.EventCallReviewFinish;
import com.veltavio.zenraren.common.helper.AccountHelper;
import com.veltavio.zenraren.common.utils.DialogUtils;
import com.veltavio.zenraren.common.utils.EventBusUtils;

@Instrumented
public class CallFinishFragment extends DialogFragment implements View.OnClickListener, CallFinishView.CloseCallback, CallFinishView.SubmitCallback{
    private View rootView;
    private Dialog dialog;
    /**
     * -1 means no list row is linked, and then no EventCallReviewFinish is posted after a
     * successful review. Set it through setReviewPosition before the review is submitted.
     */
    private int reviewPosition  = -1;
    private CallFinishInfo info;
    private boolean isCaller;
    private boolean reviewNoPrice;
    private DismissListener dismissListener;
    private CallFinishView callFinishView;
    private MaterialDialog loadingDialog;


    /**
     * The three key strings must match the ones read in onCreate exactly, including their case, or
     * the getters there fall back to null and false.
     */
    public static CallFinishFragment newInstance(CallFinishInfo info, boolean isCaller, boolean reviewNoPrice){
        CallFinishFragment callFinishFragment = new CallFinishFragment();
        Bundle args = new Bundle();
        args.putParcelable("intent_call_finish",info);
        args.putBoolean("intent_is_caller",isCaller);
        args.putBoolean("Intent_review_no_price", reviewNoPrice);
        callFinishFragment.setArguments(args);
        return callFinishFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across onCreateView calls. When it is reused, it is first
        // detached from its old parent, because a View with a parent cannot be added to another
        // one.
        if (rootView == null) {
            rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_call_finish, container, false);
            initViews(rootView);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so info and the flags are already set when initViews
        // tests info.
        info = getArguments().getParcelable("intent_call_finish");
        isCaller = getArguments().getBoolean("intent_is_caller",false);
        reviewNoPrice = getArguments().getBoolean("Intent_review_no_price",false);
    }

    private void initViews(View rootView) {
        // With no call info, the review view is neither bound nor wired to callbacks, so only a
        // tap on the main layout closes the sheet.
        if(info != null){
            callFinishView = (CallFinishView) rootView.findViewById(R.id.callFinishView);
            callFinishView.bindInfo(info, isCaller, reviewNoPrice);
            callFinishView.setOnSubmitReviewCallBack(this);
            callFinishView.setOnCallFinishViewCallBack(this);
        }
        rootView.findViewById(R.id.main).setOnClickListener(this);
    }

    public void setReviewPosition(int reviewPosition) {
        this.reviewPosition = reviewPosition;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog is built once and reused if the framework asks again, so its window settings
        // are applied only once.
        if (dialog == null) {
            dialog = new Dialog(getContext(), R.style.Gift_Dialog);
            dialog.setCanceledOnTouchOutside(true);
            // DialogFragment is itself an OnDismissListener, so closing the Dialog directly still
            // reaches the fragment's onDismiss.
            dialog.setOnDismissListener(this);
            // The no-title feature must be requested before any content is set on the window,
            // which is why it comes first here.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = ScreenUtils.getScreenWidth();
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.BOTTOM;
            window.setAttributes(layoutParams);
        }
        return dialog;
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The size is applied again after super has attached the content view, so the sheet stays
        // full screen width and only as tall as its content.
        if (getDialog() != null) {
            getDialog().getWindow().setLayout(ScreenUtils.getScreenWidth(), WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onSubmitReview(final int star, String callUUid, String labelIds) {
        submitReview(star,callUUid,labelIds);
    }

    private void submitReview(final int star, String call_uuid, String tag_ids) {
        // The star count is sent as a string, together with the account's ticket id, the call's
        // uuid and the label ids from the review view.
        PostRequest request = OkHttpUtils.post(ApiUrls2.SUBMIT_CALL_REVIEW)
                .params("star", String.valueOf(star))
                .params("ticket_id", AccountHelper.getInstance().getTicketId())
                .params("call_uuid",call_uuid)
                .params("tag_ids",tag_ids);

        request.execute(new SimpleCallback<Object>() {

            @Override
            public void onStart(boolean isFromCache) {
                super.onStart(isFromCache);
                showLoading();
            }

            @Override
            public void onSuccess(boolean isFromCache, Object data, IResponseInfo info) {
                hideLoading();
                dismiss();
                // The server's alert message is preferred, and the fixed success text is shown
                // only when that message is empty.
                ToastUtils.showShort(TextUtils.isEmpty(info.getAlertMsg()) ? "评价成功" : info.getAlertMsg());
                if (reviewPosition != -1) {
                    EventBusUtils.getInstance().post(new EventCallReviewFinish(reviewPosition, star));
                }
            }

            @Override
            public void onFailure(boolean isFromException, IResponseInfo info) {
                hideLoading();
                // For an exception the response message is shown; any other failure shows the
                // fixed network failure text. The sheet stays open so the user can submit again.
                if (isFromException) {
                    ToastUtils.showShort(info.getResponseMsg());
                } else {
                    ToastUtils.showShort("评价失败，请检查网络");
                }
            }
        });
    }

    public void showLoading(){
        // The loading dialog is created once and reused. hideLoading is called before showing it,
        // so a second onStart does not leave it shown twice.
        if(loadingDialog == null){
            loadingDialog = DialogUtils.showLoadingDialog(getContext(),"");
        }
        hideLoading();
        if(!(loadingDialog instanceof Dialog)) {
            loadingDialog.show();
        } else {
            VdsAgent.showDialog((Dialog) loadingDialog);
        }
    }

    public void hideLoading(){
        if(loadingDialog != null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }


    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v.getId() == R.id.main) {
            dismiss();
        }
    }

    /**
     * Only closes that go through this method reach dismissListener: a tap on the main layout, a
     * close request or a successful submit. A touch outside the dialog closes it through the
     * Dialog itself, so the listener is not called then.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (dismissListener != null) {
            dismissListener.onDismissed();
        }
    }

    @Override
    public void onCloseRequested() {
        dismiss();
    }

    /**
     * Callback for hosts that need to know when the sheet was closed through dismiss().
     */
    public interface DismissListener {
        void onDismissed();
    }
}
