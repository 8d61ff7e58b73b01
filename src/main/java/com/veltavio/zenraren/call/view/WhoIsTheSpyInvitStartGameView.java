/*
 * Shows the users taking part in a who-is-the-spy round while they gather, and lets the host start
 * it. Each constructor inflates the layout, binds the views and connects a list adapter to
 * userList. setData refills that same list from an EventSpyInvitStartGame and shows or hides the
 * loading layout. A presenter set through setWhoIsTheSpyPersenter receives the start request,
 * which is accepted only when at least three users have status "1"; the view then hides itself.
 */
package com.veltavio.zenraren.call.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.zenraren.call.R;
import com.veltavio.zenraren.call.R2;
import com.veltavio.zenraren.call.adapter.WhoisTheSpyInvitStartGameAdapter;
import com.veltavio.zenraren.call.callback.WhoIsTheSpyOperationListener;
import com.veltavio.zenraren.call.dao.InviteSender;
import com.veltavio.zenraren.common.bean.call.InviteStartGameUserInfo;
import com.veltavio.zenraren.common.event.call.EventSpyInvitStartGame;
import com.veltavio.zenraren.common.widget.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

@Instrumented
public class WhoIsTheSpyInvitStartGameView extends RelativeLayout {

    @BindView(R2.id.topOperation)
    WhoIsTheSpyTopOperationView topOperation;
    @BindView(R2.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R2.id.tvStartGame)
    TextView tvStartGame;
    @BindView(R2.id.relContent)
    RelativeLayout relContent;
    @BindView(R2.id.loadLayout)
    LoadingLayout loadLayout;

    /**
     * Created once in initView over userList and never replaced.
     */
    private WhoisTheSpyInvitStartGameAdapter adapter;
    InviteSender presenter;
    /**
     * Shared by reference with the adapter, so setData must change it in place with clear and
     * addAll and never reassign it; otherwise the adapter keeps showing the old list.
     */
    private List<InviteStartGameUserInfo> userList = new ArrayList<>();

    public WhoIsTheSpyInvitStartGameView(Context context) {
        super(context);
        initView(context);
    }

    public WhoIsTheSpyInvitStartGameView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WhoIsTheSpyInvitStartGameView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with attachToRoot true returns this view itself, so the bind call below fills
        // this instance's fields; every bound field is null before it.
        View view = LayoutInflater.from(context).inflate(R.layout.who_is_the_spy_invit_start_game, this, true);
        ButterKnife.bind(view);
        setClickable(true);


        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getContext());
        loadLayout.setBackgroundColor(Color.TRANSPARENT);
        // The loading layout is shown directly unless the object is a Dialog, in which case
        // VdsAgent.showDialog shows it; it stays visible until setData arrives with the load bar
        // flag off.
        if (!((Object) loadLayout instanceof Dialog)) {
            loadLayout.show();
        } else {
            VdsAgent.showDialog((Dialog) (Object) loadLayout);
        }
        recyclerView.setLayoutManager(mLinearLayoutManager);
        adapter = new WhoisTheSpyInvitStartGameAdapter(userList);
        recyclerView.setAdapter(adapter);


    }

    /**
     * Replaces any earlier top bar title with a fixed waiting message.
     */
    public void setOperation(boolean isShowStartAgain, WhoIsTheSpyOperationListener operation) {
        topOperation.setOperation(isShowStartAgain, operation);
        topOperation.setTitle("等待其他人加入游戏");
    }

    /**
     * Also hands the presenter to the adapter, which already exists from construction; until this
     * is called, an accepted start tap only hides the view.
     */
    public void setWhoIsTheSpyPersenter(InviteSender presenter) {
        this.presenter = presenter;
        adapter.setInviteSender(presenter);
    }

    @OnClick(R2.id.tvStartGame)
    public void onViewClicked() {
        // Example: statuses "1", "0" and "1" count 2, so a toast appears and the view stays; one
        // more "1" gives 3 and the start path runs.
        if (getReadyCount() < 3) {
            ToastUtils.showLong("至少3个人加入才能开始游戏");
        } else {
            if (presenter != null) {
                presenter.startGame();
            }
            // Hidden even when no presenter is set.
            setVisibility(GONE);
        }
    }

    /**
     * Counts users whose status equals the string "1"; any other value, including null, is
     * skipped, and an empty list gives 0.
     */
    private int getReadyCount() {
        int count = 0;
        if (userList != null && userList.size() > 0) {
            for (InviteStartGameUserInfo readyUser : userList) {
                if ("1".equals(readyUser.getStatus())) {
                    count++;
                }
            }
        }

        return count;
    }

    public void setData(EventSpyInvitStartGame event) {
        // Cleared first, so an event with a null or empty list empties the adapter rather than
        // keeping the previous users; the event itself must be non-null.
        userList.clear();
        if (event.getList() != null && event.getList().size() > 0) {
            userList.addAll(event.getList());
        }
        if(event.isShowLoadBar()){
            if (!((Object) loadLayout instanceof Dialog)) {
                loadLayout.show();
            } else {
                VdsAgent.showDialog((Dialog) (Object) loadLayout);
            }
        }else{
            loadLayout.hide();
        }
        // Needed because the list changed in place; without it the RecyclerView keeps drawing
        // stale rows.
        adapter.notifyDataSetChanged();
    }
}
