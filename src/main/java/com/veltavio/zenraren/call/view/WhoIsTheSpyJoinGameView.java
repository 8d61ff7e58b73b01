/*
 * Shows an invitation to join a who-is-the-spy game, with refuse and join actions. Both actions
 * hide this view and its parent. Refuse also clears the hasGameInvite flag on the game state
 * shared through CallManager, while join passes chatUuid to the presenter set by
 * setWhoIsTheSpyPersenter.
 */
package com.veltavio.zenraren.call.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltavio.zenraren.call.R;
import com.veltavio.zenraren.call.R2;
import com.veltavio.zenraren.call.dao.InviteSender;
import com.veltavio.zenraren.call.helper.CallManager;
import com.veltavio.zenraren.call.helper.CallGameState;

public class WhoIsTheSpyJoinGameView extends RelativeLayout {

    @BindView(R2.id.tvTitle)
    TextView tvTitle;
    @BindView(R2.id.tvStartGameTips)
    TextView tvStartGameTips;
    @BindView(R2.id.tvRule)
    TextView tvRule;
    @BindView(R2.id.tvContent)
    TextView tvContent;
    @BindView(R2.id.tvRefuse)
    TextView tvRefuse;
    @BindView(R2.id.tvJoin)
    TextView tvJoin;


    /**
     * Null until setWhoIsTheSpyPersenter is called; until then a join tap only hides the views.
     */
    InviteSender presenter;

    /**
     * Set only through setChatUuid. Join sends it unchanged, so it is null if never set.
     */
    String  chatUuid;

    public String getChatUuid() {
        return chatUuid;
    }

    public void setChatUuid(String chatUuid) {
        this.chatUuid = chatUuid;
    }

    public WhoIsTheSpyJoinGameView(Context context) {
        super(context);
        initView(context);
    }

    public WhoIsTheSpyJoinGameView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WhoIsTheSpyJoinGameView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    public void setWhoIsTheSpyPersenter(InviteSender presenter) {
        this.presenter = presenter;
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.who_is_the_spy_join_game, this, true);
        ButterKnife.bind(view);
        setClickable(true);

    }


    @OnClick({R2.id.tvRefuse, R2.id.tvJoin})
    public void onViewClicked(View view) {
        // Only the refuse and join ids lead anywhere; any other id does nothing.
        int vId = view.getId();
        if (vId == R.id.tvRefuse) {
            setVisibility(GONE);
            // The game state may be null; the flag is then left alone, but the views still hide.
            CallGameState callGameState=CallManager.getInstance().getGameState();
            if(callGameState!=null){
                callGameState.hasGameInvite=false;
            }
            ((ViewGroup) this.getParent()).setVisibility(GONE);
        } else if (vId == R.id.tvJoin) {
            if (presenter != null) {
                // Unlike refuse, join leaves hasGameInvite untouched.
                presenter.joinGame(chatUuid);
            }
            setVisibility(GONE);
            ((ViewGroup) this.getParent()).setVisibility(GONE);
        }
    }
}
