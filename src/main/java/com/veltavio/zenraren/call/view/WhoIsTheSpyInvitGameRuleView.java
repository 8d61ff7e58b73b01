/*
 * Shows the rules for a game invitation, with a start button and a close icon. A click on either
 * one, delivered through the generated binding, hides this view and its parent. Starting also asks
 * the presenter given through setWhoIsTheSpyPersenter to start the game, if one was set.
 */
package com.veltavio.zenraren.call.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltavio.zenraren.call.R;
import com.veltavio.zenraren.call.dao.InviteSender;

public class WhoIsTheSpyInvitGameRuleView extends RelativeLayout {

    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @BindView(R.id.tvRule)
    TextView tvRule;

    @BindView(R.id.tvContent)
    TextView tvContent;

    @BindView(R.id.tvTips)
    TextView tvTips;

    @BindView(R.id.imgClose)
    ImageView imgClose;

    @BindView(R.id.tvStartGame)
    TextView tvStartGame;

    InviteSender presenter;

    public WhoIsTheSpyInvitGameRuleView(Context context) {
        super(context);
        initView(context);
    }

    public WhoIsTheSpyInvitGameRuleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WhoIsTheSpyInvitGameRuleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.who_is_the_spy_invit_game_rule, this, true);

        // Because inflate attaches the layout to this view and returns it, the bind call wires
        // this instance's fields and click handlers.
        ButterKnife.bind(rootView);

        setClickable(true);
    }

    /**
     * May be left unset, in which case the start button only hides the views.
     */
    public void setWhoIsTheSpyPersenter(InviteSender presenter){
        this.presenter = presenter;
    }

    @OnClick({
            R.id.tvStartGame,
            R.id.imgClose,
    })
    public void onViewClicked(View view) {
        // Both branches cast getParent to ViewGroup, so the view must have a parent when clicked.
        // The views are hidden before startGame runs.
        switch (view.getId()) {
            case R.id.tvStartGame:
                setVisibility(GONE);
                ((ViewGroup) getParent()).setVisibility(GONE);
                if (null != presenter){
                    presenter.startGame();
                }
                break;
            case R.id.imgClose:
                setVisibility(GONE);
                ((ViewGroup) getParent()).setVisibility(GONE);
                break;
        }
    }
}
