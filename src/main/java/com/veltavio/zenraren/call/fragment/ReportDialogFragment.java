/*
 * Shows a centered dialog for reporting a publisher in a room: it fetches a list of report
 * reasons, shows them as single-select tags, and submits once a reason is chosen and some text is
 * typed. newInstance stores the dialog type, publisher id and room id as arguments, and onCreate
 * reads them back. onCreateView binds the views and starts the reason request. The chosen tag's
 * text is kept in reportType, which the tag click handlers set and the submit path reads. Types 1
 * and 2 report through ReportHelper. Type 3 gathers the publisher's recent chat messages on a
 * background thread and posts them from the UI thread; that request finishes the hosting activity
 * when it succeeds.
 */
package com.veltavio.zenraren.call.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.BaseCallback;
import cn.evterix.lib.okhttp.callback.SimpleCallback;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.okhttp.utils.Loger;
import cn.evterix.lib.okhttp.utils.StringUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.wefika.flowlayout.FlowLayout;
import com.veltavio.zenraren.call.R;
import com.veltavio.zenraren.call.helper.ReportHelper;
import com.veltavio.zenraren.call.msg.ChatRoomMsgRecyclerView;
import com.veltavio.zenraren.common.api.ApiUrls4;
import com.veltavio.peipeipro.live.bean.LiveReportPostInfo;
import com.veltavio.zenraren.common.event.live.EventMsgBase;
import com.veltavio.zenraren.common.event.live.EventMsgChat;
import com.veltavio.zenraren.common.helper.AccountHelper;
import com.veltavio.zenraren.common.utils.DensityUtils;
import com.veltavio.zenraren.common.widget.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ReportDialogFragment extends DialogFragment {

    /**
     * Holds one tag per non-empty reason; each tag's click handler walks these children so that at
     * most one is selected.
     */
    @BindView(R.id.flowLayout)
    FlowLayout mFlowLayout;
    /**
     * Free-text reason; submission needs at least one character, and whitespace counts.
     */
    @BindView(R.id.editReportTxt)
    EditText mEditReportTxt;

    /**
     * Reasons from the latest successful list response replace the earlier ones here, and the tags
     * are rebuilt from the whole list.
     */
    private List<String> reportReasons = new ArrayList<>();
    /**
     * Text of the selected tag. It is null before any tap and "" after the selected tag is tapped
     * again; onViewClicked refuses to submit in both cases. submitReport sends it as "type".
     */
    private String reportType;
    /**
     * Built on the first onCreateDialog call and returned again on later calls.
     */
    private Dialog dialog;
    /**
     * Matched against each chat message's sender id in collectChatMessages and sent as
     * "account_uuid".
     */
    private String publisherId;
    /**
     * Holds the roomId given to newInstance; it is sent as "chat_uuid" and is the first argument
     * to ReportHelper.report.
     */
    private String channelName;

    // 1 or 2: report through ReportHelper (2 passes true); 3: report with the publisher's recent chat messages
    private int dialogType;
    /**
     * Replaced on each onCreateView and released in onDestroyView.
     */
    Unbinder binder;
    /**
     * Set to null by unbind, which is why the network callbacks check it before use.
     */
    @BindView(R.id.load_bar_layout)
    LoadingLayout mLoadBar;
    /**
     * Kept across view re-creation so the same inflated tree is returned each time.
     */
    private View rootView;

    /**
     * The keys written here must match the ones onCreate reads; roomId is stored under
     * "channelName".
     */
    public static ReportDialogFragment newInstance(final int dialogType, final String publisherId, final String roomId) {
        ReportDialogFragment fragment = new ReportDialogFragment();
        Bundle b = new Bundle();
        b.putString("publisherId", publisherId);
        b.putString("channelName", roomId);
        b.putInt("reportDialogType", dialogType);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be present, as newInstance ensures; a missing dialog type reads as 0, and
        // 0 matches no submit branch.
        publisherId = getArguments().getString("publisherId");
        channelName = getArguments().getString("channelName");
        dialogType = getArguments().getInt("reportDialogType");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_report, container, false);
            ButterKnife.bind(this, rootView);
        } else {
            // A view can have only one parent, so the cached tree is detached from its old
            // container before it is returned again.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        binder = ButterKnife.bind(this, rootView);
        // Every call requests the reason list again, and the results replace the contents of
        // reportReasons. The views are bound first, since the request's start shows the load bar.
        loadReportReasons();
        return rootView;
    }

    /**
     * Sends a GET for the reason list. The callback turns the response's data array into strings,
     * hides the load bar on success or failure, and replaces reportReasons only when at least one
     * reason came back.
     */
    private void loadReportReasons() {
        OkHttpUtils.get(ApiUrls4.REPORT_TYPE_LIST)
                .execute(new BaseCallback() {
                    @Override
                    public void onStart(boolean fromCache) {
                        super.onStart(fromCache);
                        // Not null-checked, because the request starts from onCreateView right
                        // after binding.
                        mLoadBar.show();
                    }

                    @Override
                    public Object parseResponse(boolean fromCache, IResponseInfo responseInfo) throws Exception {
                        // The list returned here arrives as responseObject in onSuccess.
                        return parseReasons(fromCache, responseInfo);
                    }

                    @Override
                    public void onSuccess(boolean fromCache, Object responseObject, IResponseInfo responseInfo) {
                        // The unchecked cast holds because parseResponse always returns a
                        // List<String>.
                        onReasonsLoaded(fromCache, (List<String>) responseObject, responseInfo);
                    }

                    @Override
                    public void onFailure(boolean fromCache, IResponseInfo responseInfo) {
                        if (mLoadBar != null) {
                            mLoadBar.hide();
                        }
                    }

                    public List<String> parseReasons(boolean fromCache, IResponseInfo info) throws Exception  {
                        // Each element is read with optString, so non-string values become their
                        // string form. Empty strings are kept here and skipped later when the tags
                        // are built.
                        JSONArray reasonArray = info.getDataArray();
                        List<String> reasons = new ArrayList<>();
                        for (int i = 0; i < reasonArray.length(); i++) {
                            reasons.add(reasonArray.optString(i));
                        }
                        return reasons;
                    }

                    public void onReasonsLoaded(boolean fromCache, List<String> reasons, IResponseInfo info) {
                        // A null load bar means the view was unbound before the response arrived,
                        // so there is nothing to update.
                        if (mLoadBar == null) {
                            return;
                        }
                        mLoadBar.hide();
                        // An empty or missing list leaves the earlier reasons and tags as they
                        // were.
                        if (reasons == null || reasons.isEmpty()) {
                            return;
                        }
                        reportReasons.clear();
                        reportReasons.addAll(reasons);
                        fillReasonTags(mFlowLayout, reportReasons);
                    }
                });
    }


    /**
     * An empty list hides the layout. Otherwise all tags are removed and one is added per
     * non-empty reason, each sized to half the screen width by 44dp. For example, a 1080px-wide
     * screen gives 540px tags, and 1081px also gives 540px because of integer division.
     */
    private void fillReasonTags(final FlowLayout flowLayout, final List<String> reportReasons) {
        if (reportReasons == null || reportReasons.size() <= 0) {
            flowLayout.setVisibility(View.GONE);
            return;
        }
        flowLayout.setGravity(Gravity.LEFT);
        flowLayout.setVisibility(View.VISIBLE);
        flowLayout.removeAllViews();
        int screenWidth = DensityUtils.getScreenWidth(getContext());
        int childWith = screenWidth / 2;
        int childHeight = DensityUtils.dip2px(getContext(), 44f);
        for (int i = 0; i < reportReasons.size(); i++) {
            View child = View.inflate(getContext(), R.layout.item_report, null);
            final TextView tvReport = (TextView) child.findViewById(R.id.tvReport);
            final String reason = reportReasons.get(i);
            // The tag is what the click loop compares with reportType to decide which child is
            // selected.
            tvReport.setTag(reason);
            if (StringUtils.isNotEmpty(reason)) {
                tvReport.setText(reason);
            } else {
                // Empty reasons get no tag, so every child added to the layout carries a non-empty
                // String tag.
                continue;
            }
            FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(childWith, childHeight);
            tvReport.setLayoutParams(layoutParams);

            tvReport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the selected tag clears the choice; tapping any other tag picks it.
                    // For example, with tags A and B: tap A gives "A", tap B gives "B", and
                    // tapping B again gives "" with nothing selected.
                    if (v.isSelected()) {
                        reportType = "";
                    } else {
                        reportType = reason;
                    }
                    int count = flowLayout.getChildCount();
                    for (int j = 0; j < count; j++) {
                        View child = flowLayout.getChildAt(j);
                        if (child instanceof TextView) {
                            // A child is selected only if its tag equals reportType, so an empty
                            // reportType deselects them all.
                            child.setSelected(((String) child.getTag()).equals(reportType));
                        }
                    }
                }
            });
            flowLayout.addView(child);
        }
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Built once and cached, so the window settings below are applied only the first time.
        if (dialog == null) {
            dialog = new Dialog(getContext(), R.style.Dialog_Recommend_Call_Host);
            dialog.setCanceledOnTouchOutside(true);
            // DialogFragment is itself a dismiss listener, so dismissing the dialog runs the
            // fragment's onDismiss.
            dialog.setOnDismissListener(this);
            // Window features must be requested before any content is set, and DialogFragment only
            // sets the content view later, from onCreateView.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            Window win = dialog.getWindow();
            WindowManager.LayoutParams lp = win.getAttributes();
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            win.setAttributes(lp);
        }
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            if (window != null) {
                // Full width, with height following the content.
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            }
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind sets mFlowLayout, mEditReportTxt and mLoadBar to null, so callbacks that arrive
        // later must check them.
        binder.unbind();
    }


    /**
     * Checks run in order: first a reason must be chosen, then the text must be non-empty, and
     * each failure shows its own toast. After both pass, only dialog types 1, 2 and 3 do anything.
     */
    @OnClick(R.id.tvSubmitReport)
    public void onViewClicked() {
        Loger.e("mReportType=" + reportType);
        if (StringUtils.isEmpty(reportType)) {
            ToastUtils.showShort("请选择举报类型");
        } else if (mEditReportTxt.getText().toString().length() <= 0) {
            ToastUtils.showShort("请填写举报原因");
        } else {
            if (dialogType == 1) {
                // Types 1 and 2 make the same call and differ only in the final boolean.
                new ReportHelper(getContext()).report(channelName, publisherId, reportType, mEditReportTxt.getText().toString(), false);
            } else if (dialogType == 2) {
                new ReportHelper(getContext()).report(channelName, publisherId, reportType, mEditReportTxt.getText().toString(), true);
            } else if (dialogType == 3) {
                collectChatMessages();
            }
        }
    }

    private void collectChatMessages() {
        // Collects up to 20 of the publisher's latest chat messages, oldest first, then submits the report
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Works off the UI thread, reading the shared message list from its newest end.
                final List<LiveReportPostInfo> msgChatReportList = new ArrayList<LiveReportPostInfo>();
                List<EventMsgBase> msgList = ChatRoomMsgRecyclerView.getMsgList();
                if (msgList != null && msgList.size() != 0) {
                for (int index = msgList.size() - 1; index >= 0; index--) {
                    EventMsgBase base = msgList.get(index);
                    if (base != null && base instanceof EventMsgChat) {
                        // The limit is checked before the sender is, so the loop ends as soon as
                        // 20 messages are held. Older messages are never examined.
                        if (msgChatReportList.size() >= 20) {
                            break;
                        }
                        EventMsgChat msg = (EventMsgChat) base;
                        // Calls equals on the message's sender id, so that id must be non-null.
                        if (msg.getAccountUuid().equals(publisherId)) {
                            // Inserting at index 0 while walking backwards restores chronological
                            // order. For example, with 30 publisher messages, the last 20 are kept
                            // oldest first.
                            msgChatReportList.add(0, new LiveReportPostInfo(msg.getAccountUuid(), msg.getNickName(), msg.getWealthLevel(), msg.getMsgContent()));
                        }
                    }
                }
                }
                Activity activity = getActivity();
                // A null activity means the fragment was detached while the thread ran, so nothing
                // is submitted.
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null field means the view was unbound in the meantime, and
                        // submitReport reads this field's text.
                        if (mEditReportTxt == null) {
                            return;
                        }
                        // ArrayList.toString joins each element's toString inside brackets,
                        // separated by ", "; with no matching messages it sends "[]".
                        submitReport(msgChatReportList.toString());
                    }
                });
            }
        }).start();
    }

    /**
     * Posts the report along with the selected type, the typed text and the collected chat text.
     * The loader is shown while the request runs. Success shows a toast and finishes the whole
     * hosting activity, not just the dialog.
     */
    private void submitReport(String chatMsg) {
        OkHttpUtils.post(ApiUrls4.CHAT_ROOM_REPORT)
                .params("ticket_id", AccountHelper.getInstance().getTicketId())
                .params("chat_uuid", channelName)
                .params("type", reportType)
                .params("content", mEditReportTxt.getText().toString())
                .params("account_uuid", publisherId)
                .params("chat_msg", chatMsg)
                .execute(new SimpleCallback<Object>() {
                    @Override
                    public void onStart(boolean isCache) {
                        super.onStart(isCache);
                        showLoading(true);
                    }

                    @Override
                    public void onSuccess(boolean isCache, Object responseObject, IResponseInfo responseInfo) {
                        // The load bar may have been unbound by the time the response arrives.
                        if (mLoadBar != null) {
                            mLoadBar.hide();
                        }
                        ToastUtils.showShort("举报成功");
                        // getActivity is null once the fragment is detached; the toast still
                        // shows.
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }

                    @Override
                    public void onFailure(boolean isCache, IResponseInfo responseInfo) {
                        if (mLoadBar != null) {
                            mLoadBar.hide();
                        }
                        // With isCache true the toast shows the response's own message, falling
                        // back to a fixed text; otherwise it shows a fixed network-error text.
                        if (isCache) {
                            ToastUtils.showShort(responseInfo.getResponseMsg("举报失败"));
                        } else {
                            ToastUtils.showShort("网络异常");
                        }
                    }
                });
    }

    /**
     * Shows the loading layout.
     *
     * @param trans whether the loading background is transparent
     */
    public void showLoading(final boolean trans) {
        // With trans false, getResources is called, which needs the fragment to be attached; with
        // trans true it is not called.
        mLoadBar.setBackgroundColor(trans ? Color.TRANSPARENT : getResources().getColor(R.color.main_bg));
        mLoadBar.show();
    }

}
