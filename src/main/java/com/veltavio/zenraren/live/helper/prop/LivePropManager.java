package com.veltavio.zenraren.live.helper.prop;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.GsonCallBack;
import cn.evterix.lib.okhttp.model.IResponseInfo;

import com.veltavio.zenraren.common.bean.live.LivePropInfo;
import com.veltavio.zenraren.common.helper.AccountHelper;
import com.zenraren.base.url.UrlBaseHelper;
import com.veltavio.zenraren.live.helper.prop.view.PropPanelView;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's props in a room: loads them into the prop panel, and hands a tapped prop to the
 * room, which shows what it does.
 */
public class LivePropManager {

    static final String MY_PROPS_URL = UrlBaseHelper.liveUrl + "/Live/myProps";

    private static final LivePropManager INSTANCE = new LivePropManager();

    private PropPanelView panelView;
    private final List<LivePropInfo> props = new ArrayList<>();

    public static LivePropManager getInstance() {
        return INSTANCE;
    }

    public void setPanelView(PropPanelView panelView) {
        this.panelView = panelView;
    }

    public List<LivePropInfo> getProps() {
        return props;
    }

    /** Shows the panel and loads the props into it. */
    public void showPanel() {
        if (panelView == null) {
            return;
        }
        panelView.show();
        OkHttpUtils.get(MY_PROPS_URL)
                .params("ticket_id", AccountHelper.getInstance().getTicketId())
                .execute(new GsonCallBack<List<LivePropInfo>>() {
                    @Override
                    public void onSuccess(boolean isCache, @Nullable List<LivePropInfo> response, @NonNull IResponseInfo responseInfo) {
                        props.clear();
                        if (response != null) {
                            props.addAll(response);
                        }
                        if (panelView != null) {
                            panelView.setProps(props);
                        }
                    }

                    @Override
                    public void onFailure(boolean isCache, @NonNull IResponseInfo responseInfo) {
                    }
                });
    }

    /** A prop of the panel was tapped: the room shows it. */
    public void onPropClicked(LivePropInfo prop) {
        if (panelView != null) {
            panelView.dismiss();
            panelView.getActivity().showPropInfo(prop);
        }
    }

    /** The room closed: the panel goes with it. */
    public void release() {
        if (panelView != null) {
            panelView.dismiss();
        }
        panelView = null;
        props.clear();
    }
}
