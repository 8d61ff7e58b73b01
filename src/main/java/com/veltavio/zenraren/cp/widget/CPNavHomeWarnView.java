/*
 * Shows a dismissible prompt block that fills its title, content and action texts for either a
 * login prompt or a game-profile prompt. Its child views are created in onFinishInflate, so the
 * show methods need the view to have been inflated from XML first. For users who are not logged
 * in, the action button starts login. For logged-in users it dismisses the block and opens
 * game-profile editing. The close button only dismisses the block, and an optional listener is
 * told.
 */
package com.veltavio.zenraren.cp.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.common.account.UserAccountInfo;
import com.veltavio.common.route.CpRouter;
import com.veltavio.common.route.UserRouter;
import com.veltavio.zenraren.cp.R;

/**
 * 陪玩首页提示块
 */
public class CPNavHomeWarnView extends FrameLayout implements View.OnClickListener {

    private TextView titleView;
    private TextView contentView;
    private TextView actionButton;
    private ImageView closeButton;

    public DialogInterface.OnDismissListener dismissListener;

    public CPNavHomeWarnView(@NonNull Context context) {
        this(context, null);
    }

    public CPNavHomeWarnView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CPNavHomeWarnView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

		// Inflating with attachToRoot true makes the layout's views children of this FrameLayout,
		// so the lookups below find them.
		LayoutInflater.from(getContext()).inflate(R.layout.cp_nav_home_warn_view, this, true);
		titleView = findViewById(R.id.tvTitle);
		contentView = findViewById(R.id.tvContent);
		actionButton = findViewById(R.id.btnAction);
		actionButton.setOnClickListener(this);
		closeButton = findViewById(R.id.btnClose);
		closeButton.setOnClickListener(this);
		// A listener on the root makes the whole block clickable, so taps on it are handled here
		// and do not reach views beneath.
		setOnClickListener(this);
    }

	/**
	 * 提示确认身份
	 */
    public void showIdentityWarn(){
		// When the user is already logged in, the texts are not changed, so the block shows
		// whatever was last set.
		if(!UserAccountInfo.isUserLogined()){
			titleView.setText("确认身份");
			contentView.setText("才能寻找有缘人哦~");
			actionButton.setText("登录");
		}
		this.setVisibility(VISIBLE);
	}

	/**
	 * 提示完善资料
	 */
	public void showProfileWarn(){
		titleView.setText("完善游戏资料");
		contentView.setText("匹配更精准哦！");
		actionButton.setText("去完善");
		this.setVisibility(VISIBLE);
	}

	/**
	 * 隐藏提示块并通知监听
	 */
	public void dismiss(){
		// INVISIBLE rather than GONE keeps the block's space in the layout.
		setVisibility(INVISIBLE);
		if(dismissListener!=null){
			// There is no DialogInterface here, so the listener receives null.
			dismissListener.onDismiss(null);
		}
	}

	public void setOnDismissListener(DialogInterface.OnDismissListener listener){
    	this.dismissListener = listener;
	}

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        if (id == R.id.btnClose) {
            dismiss();
        } else if (id == R.id.btnAction) {
			// A logged-out tap starts login and leaves the block showing.
			if(!UserAccountInfo.isUserLogined()){
				UserRouter.loginWithTicketCheck(false);
			} else {
				// 转到编辑游戏资料界面
                dismiss();
				CpRouter.openNewGameEdit();
			}
        }
    }
}
