/*
 * Builds a LiveTextDialog with a list under the message. show() opens the dialog and loads the
 * link list once. refresh() fetches the list again through LiveAgoraRequest.getMeetingList, hands
 * the rows to the adapter and uses the message line for the empty or error text.
 */
package com.veltavio.zenraren.live.view;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import cn.evterix.lib.okhttp.callback.GsonCallBack;
import cn.evterix.lib.okhttp.model.IResponseInfo;

import com.veltavio.zenraren.live.adapter.LiveConferenceListAdapter;
import com.veltavio.zenraren.live.agore.LiveAgoraRequest;
import com.veltavio.zenraren.live.model.LiveConferenceAudInfo;

import java.util.List;

/**
 * The host's video link list: the viewers who asked him for a link and the hosts who invited him,
 * each with its state; a waiting row's accept button starts the link (EventAcceptConference).
 */
public class ConferenceInviteDialog extends LiveTextDialog {

    /**
     * The adapter starts with no data, and only refresh fills it.
     */
    private final LiveConferenceListAdapter adapter = new LiveConferenceListAdapter(null);

    public ConferenceInviteDialog(Activity activity) {
        super(activity, "视频连线");
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        ((ViewGroup) messageView.getParent()).addView(list, 2);
        actionButton.setText("关闭");
    }

    public static ConferenceInviteDialog show(Activity activity) {
        ConferenceInviteDialog dialog = showing(new ConferenceInviteDialog(activity));
        // The dialog is shown before the load, so its list is empty until the answer arrives.
        dialog.refresh();
        return dialog;
    }

    /** Loads the list again. */
    public void refresh() {
        LiveAgoraRequest.getMeetingList(new GsonCallBack<List<LiveConferenceAudInfo>>() {
            @Override
            public void onSuccess(boolean isCache, @Nullable List<LiveConferenceAudInfo> response, @NonNull IResponseInfo responseInfo) {
                adapter.setData(response);
                // The empty text is chosen from the adapter's count after the new data is set.
                // Zero rows show the no-request hint, and any rows clear the message.
                setMessage(adapter.getItemCount() == 0 ? "还没有人申请与你视频连线" : "");
            }

            @Override
            public void onFailure(boolean isCache, @NonNull IResponseInfo responseInfo) {
                // On failure, the rows from the last load are kept and only the message changes.
                setMessage(responseInfo.getResponseMsg("加载失败"));
            }
        });
    }
}
