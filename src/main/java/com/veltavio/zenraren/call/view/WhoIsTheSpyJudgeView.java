/*
 * Shows the judge's screen in a who-is-the-spy round: both secret words, a three-column grid of
 * roles and a restart button. setData fills the words and replaces the role adapter from an
 * EventSendCardInfo. setOperation decides whether the restart button appears and forwards the
 * listener to the top bar. A confirmed restart is posted as EventWhoIsTheSpyStartAgain on the
 * event bus.
 */
package com.veltavio.zenraren.call.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.veltavio.zenraren.call.R;
import com.veltavio.zenraren.call.R2;
import com.veltavio.zenraren.call.adapter.WhoIsTheSpyRoleAdapter;
import com.veltavio.zenraren.call.callback.WhoIsTheSpyOperationListener;
import com.veltavio.zenraren.common.event.call.EventSendCardInfo;
import com.veltavio.zenraren.common.event.call.EventWhoIsTheSpyStartAgain;
import com.veltavio.zenraren.common.utils.DialogUtils;
import com.veltavio.zenraren.common.utils.EventBusUtils;

/**
 * 【法官】谁是卧底视图
 */
public class WhoIsTheSpyJudgeView extends RelativeLayout {

    @BindView(R2.id.topOperation)
    WhoIsTheSpyTopOperationView topOperation;
    @BindView(R2.id.tvCivilianRoleWord)
    TextView tvCivilianRoleWord;
    @BindView(R2.id.tvUndercoverRoleWord)
    TextView tvUndercoverRoleWord;
    @BindView(R2.id.recyclerViewRole)
    RecyclerView recyclerViewRole;
    @BindView(R2.id.btnPlayAgain)
    Button btnPlayAgain;

    /**
     * Null until the first non-null setData; each later call swaps in a new adapter.
     */
    WhoIsTheSpyRoleAdapter roleAdapter;

    public WhoIsTheSpyJudgeView(Context context) {
        super(context);
        initView();
    }

    public WhoIsTheSpyJudgeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public WhoIsTheSpyJudgeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_chat_room_judge, this, true);
        ButterKnife.bind(view);
        setClickable(true);

        // Three roles per row; for example, six roles fill two rows.
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(getContext(), 3);
        recyclerViewRole.setLayoutManager(mGridLayoutManager);

    }

    public void setOperation(boolean isShowStartAgain, WhoIsTheSpyOperationListener operation) {
        // The same flag drives both the bottom button and the top bar, so they agree on whether
        // restart is offered.
        btnPlayAgain.setVisibility(isShowStartAgain ? VISIBLE : GONE);
        topOperation.setOperation(isShowStartAgain, operation);
    }


    /**
     * A null cardInfo leaves the screen unchanged, including the title.
     */
    public void setData(EventSendCardInfo cardInfo) {
        if(cardInfo!=null){
            tvCivilianRoleWord.setText(cardInfo.getCivilianWord());
            tvUndercoverRoleWord.setText(cardInfo.getUndercoverWord());

            // A fresh adapter is built rather than updating the old one, so the grid shows exactly
            // the new role list.
            roleAdapter = new WhoIsTheSpyRoleAdapter(cardInfo.getRoleList());
            recyclerViewRole.setAdapter(roleAdapter);
            topOperation.setTitle("你是法官，请主持发言");
        }

    }


    /**
     * Restart needs confirmation, and this view does not reset itself; it only posts an event for
     * its subscribers.
     */
    @OnClick(R2.id.btnPlayAgain)
    public void onViewClicked() {
        DialogUtils.showConfirmDialog(getContext(), "确认结束本局，重新开始游戏吗？", "确认", new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();
                // Posting is the only effect of confirming; what restarting means is left to
                // whoever receives the event.
                EventBusUtils.getInstance().post(new EventWhoIsTheSpyStartAgain());
            }
        }, "取消", new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                // Cancel only closes the dialog, and no event is posted.
                dialog.dismiss();
            }
        });
    }
}
