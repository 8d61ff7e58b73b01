/*
 * Shows the conversation list in a RecyclerView that TalkListPresenter fills. onCreateView builds
 * the adapter over the shared items list. It also registers the fragment as the presenter's view
 * and as a QimClient message listener. A reload happens on resume, or on a socket message while
 * resumed, and goes through showTalkList. showTalkList replaces items and then asks the presenter
 * for the group list, whose rows arrive through appendTalkList. onDestroyView undoes both
 * registrations made in onCreateView.
 */
package com.veltavio.zenraren.module.im.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.veltavio.imbase.QimClient;
import com.veltavio.imbase.db.entity.ImTalkList;
import com.veltavio.imbase.socket.Response;
import com.veltavio.imbase.socket2.MessageListener;
import com.veltavio.zenraren.R;
import com.veltavio.zenraren.module.im.adapter.ImMsgIndexItemViewBinder;
import com.veltavio.zenraren.module.im.presenter.TalkListPresenter;
import com.veltavio.zenraren.module.im.view.TalkListView;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * The IM tab (/imbase/IMHomeFragment): the private conversations, then the notice conversations,
 * from the local database; reloaded when shown and when a message arrives.
 */
@Route(path = "/imbase/IMHomeFragment")
public class IMHomeFragment extends Fragment implements TalkListView, MessageListener {

    /**
     * The list the adapter reads directly; each method here that changes it calls
     * notifyDataSetChanged afterwards.
     */
    private final Items items = new Items();
    private MultiTypeAdapter adapter;
    private TalkListPresenter presenter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.im_home_fragment, container, false);
        RecyclerView rvTalkList = (RecyclerView) root.findViewById(R.id.rvTalkList);
        rvTalkList.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new MultiTypeAdapter(items);
        // Only ImTalkList is registered as a row type, so items holds nothing but ImTalkList rows.
        adapter.register(ImTalkList.class, new ImMsgIndexItemViewBinder());
        rvTalkList.setAdapter(adapter);
        presenter = new TalkListPresenter();
        presenter.setListView(this);
        // Added here and removed in onDestroyView, so the listener's lifetime matches the view's
        // rather than the fragment's.
        QimClient.addMessageListener(this);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every return to the screen, so changes made while it was hidden show up.
        presenter.loadTalkList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        QimClient.removeMessageListener(this);
        presenter.setListView(null);
    }

    @Override
    public void onSocketReady(Response response) {
        // A message that arrives while the fragment is not resumed causes no reload; the next
        // onResume picks it up instead.
        if (isResumed()) {
            presenter.loadTalkList();
        }
    }

    /**
     * The private list replaces what is shown; the notice list is loaded after it, so it always
     * comes below.
     */
    @Override
    public void showTalkList(List<ImTalkList> talkList) {
        items.clear();
        items.addAll(talkList);
        adapter.notifyDataSetChanged();
        presenter.loadGroupTalkList();
    }

    /**
     * Rows of a conversation already shown are skipped (two reloads can overlap).
     */
    @Override
    public void appendTalkList(List<ImTalkList> talkList) {
        for (ImTalkList talk : talkList) {
            if (!isShown(talk.getOther_uuid())) {
                items.add(talk);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * A linear scan by other_uuid. TextUtils.equals treats two nulls as equal, so after one row
     * without an other_uuid, later such rows count as shown. For example, with items holding a and
     * b, an incoming b is skipped and c is added.
     */
    private boolean isShown(String otherUuid) {
        for (Object item : items) {
            if (item instanceof ImTalkList && TextUtils.equals(otherUuid, ((ImTalkList) item).getOther_uuid())) {
                return true;
            }
        }
        return false;
    }
}
