/*
 * Shows a dialog with a message field above a list of gifts fetched for the receiver and source
 * when the dialog is created. gifts and the adapter rows are filled together in the same order, so
 * a tapped row position indexes straight into gifts. Tapping a row posts that gift to the server;
 * on success the listener gets the gift with the typed message and the dialog closes, and on
 * failure a toast shows the response's message and the dialog stays open.
 */
package com.veltavio.zenraren.common.widget.gift;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.veltavio.zenraren.common.api.ApiUrls2;
import com.veltavio.zenraren.common.bean.PostGiftInfo;
import com.veltavio.zenraren.common.callback.ChatMultMenuListener;
import com.veltavio.zenraren.common.helper.AccountHelper;
import com.zenraren.base.url.UrlBaseHelper;

import java.util.ArrayList;
import java.util.List;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.GsonCallBack;
import cn.evterix.lib.okhttp.model.IResponseInfo;

/**
 * Picks a gift for a user, with a message: the gifts come from the server; a tap sends the gift
 * through the server (the sender pays for it; a refusal is shown), then hands it, with the
 * message, to the screen's listener where one is set.
 */
public class GiftDialog extends Dialog {

    private final String receiverUuid;
    private final int source;
    /**
     * Parallel to the adapter's rows: entry i is the gift shown in row i.
     */
    private final List<PostGiftInfo> gifts = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private EditText messageInput;
    /**
     * Kept so that a hint set before onCreate, when messageInput does not exist yet, is still
     * applied once the field is built.
     */
    private String hint = "";
    private ChatMultMenuListener listener;

    /**
     * @param source where the gift is sent from (1 home page, 3 chat)
     */
    public GiftDialog(Context context, String title, String receiverUuid, int source) {
        super(context);
        this.receiverUuid = receiverUuid;
        this.source = source;
        // A null or empty title leaves the dialog's default title.
        if (title != null && !title.isEmpty()) setTitle(title);
    }

    public void setHint(String hint) {
        this.hint = hint;
        if (messageInput != null) messageInput.setHint(hint);
    }

    public void setListener(ChatMultMenuListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        messageInput = new EditText(getContext());
        messageInput.setHint(hint);
        ListView list = new ListView(getContext());
        adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                send(gifts.get(position));
            }
        });
        root.addView(messageInput);
        // Height 0 with weight 1 gives the list all the space left under the message field.
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        // Until the server answers, the list has no rows and nothing can be tapped.
        loadGifts();
    }

    private void loadGifts() {
        OkHttpUtils.get(ApiUrls2.GIFT_LIST)
                .params("ticket_id", AccountHelper.getInstance().getTicketId())
                .params("receive_uuid", receiverUuid)
                .params("source", String.valueOf(source))
                .execute(new GsonCallBack<List<PostGiftInfo>>(new TypeToken<List<PostGiftInfo>>() {
                }.getType()) {
                    @Override
                    public void onSuccess(boolean isCache, @Nullable List<PostGiftInfo> data, @NonNull IResponseInfo responseInfo) {
                        // Both lists are cleared together to stay aligned; a null body leaves them
                        // both empty.
                        gifts.clear();
                        adapter.clear();
                        if (data == null) return;
                        for (PostGiftInfo gift : data) {
                            gifts.add(gift);
                            // Row text is the name and the price separated by two spaces, e.g.
                            // "Rose  10".
                            adapter.add(gift.getGiftName() + "  " + gift.getPrice());
                        }
                    }

                    @Override
                    public void onFailure(boolean isCache, @NonNull IResponseInfo responseInfo) {
                        // A failed load shows a toast built from the response and closes the
                        // dialog, as there is nothing to pick.
                        ToastUtils.showShort(responseInfo.getResponseMsg("加载失败"));
                        dismiss();
                    }
                });
    }

    private void send(final PostGiftInfo gift) {
        // The message is stored on the gift object before the request so the listener receives it
        // with the gift; the message is not among the posted params.
        gift.setContent(messageInput.getText().toString());
        OkHttpUtils.post(UrlBaseHelper.liveUrl + "/Live/sendGift")
                .params("ticket_id", AccountHelper.getInstance().getTicketId())
                .params("target_uuid", receiverUuid)
                .params("gift_id", gift.getGid())
                .params("source", String.valueOf(source))
                .execute(new GsonCallBack<Object>() {
                    @Override
                    public void onSuccess(boolean isCache, @Nullable Object data, @NonNull IResponseInfo responseInfo) {
                        // The listener is optional; the dialog closes after a successful send
                        // either way.
                        if (listener != null) listener.onSendGift(gift);
                        dismiss();
                    }

                    @Override
                    public void onFailure(boolean isCache, @NonNull IResponseInfo responseInfo) {
                        // The dialog stays open here so another gift can be picked.
                        ToastUtils.showShort(responseInfo.getResponseMsg("赠送失败"));
                    }
                });
    }
}
