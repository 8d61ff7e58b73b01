/*
 * A top bar with an exit-or-close button and a minimize button, which reports clicks to a
 * WhoIsTheSpyOperationListener. setOperation chooses both the icon and which listener method the
 * first button calls, so call it before clicks should do anything. Until then closeMode is false
 * and the listener is null, so clicks are ignored.
 */
package com.veltavio.zenraren.call.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltavio.zenraren.call.R;
import com.veltavio.zenraren.call.callback.WhoIsTheSpyOperationListener;

public class WhoIsTheSpyTopOperationView extends RelativeLayout {

    @BindView(R.id.imgExitOrClose)
    ImageView imgExitOrClose;
    @BindView(R.id.imgMinimize)
    ImageView imgMinimize;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.imgTitle)
    ImageView imgTitle;

    /**
     * When true, the first button shows the close icon and calls onCloseGame. When false, it shows
     * the exit icon and calls onExitGame.
     */
    private boolean closeMode;
    private WhoIsTheSpyOperationListener operationListener;

    public WhoIsTheSpyTopOperationView(Context context) {
        super(context);
        initView(context);
    }

    public WhoIsTheSpyTopOperationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WhoIsTheSpyTopOperationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Stores the mode and listener and swaps the icon at once. A second call replaces both, so the
     * last caller wins.
     */
    public void setOperation(boolean closeMode, WhoIsTheSpyOperationListener operationListener) {
        this.closeMode = closeMode;
        this.operationListener = operationListener;

        if (this.closeMode) {
            imgExitOrClose.setImageResource(R.drawable.ic_who_is_the_spy_close);
        } else {
            imgExitOrClose.setImageResource(R.drawable.ic_who_is_the_spy_exit);
        }
    }

    // Don't allow override because this is called from a constructor
    private void initView(Context context) {
        LayoutInflater li = LayoutInflater.from(context);
        // With attachToRoot true, inflate returns this view itself, so the bind call below fills
        // this instance's annotated fields.
        View view = li.inflate(R.layout.who_is_the_spy_top_operation, this, true);
        ButterKnife.bind(view);
        // A clickable view consumes touches, so taps on empty parts of the bar don't reach views
        // behind it.
        setClickable(true);
    }

    public void setTitle(String title){
        tvTitle.setText(title);
    }

    @OnClick({R.id.imgExitOrClose, R.id.imgMinimize})
    public void onViewClicked(View view) {
        // Both buttons share this handler, and the view id decides the route. A null listener
        // drops the click without error.
        int viewId = view.getId();
        if (viewId == R.id.imgExitOrClose) {
            if (operationListener != null) {
                if (closeMode) {
                    operationListener.onCloseGame();
                } else {
                    operationListener.onExitGame();
                }
            }
        } else if (viewId == R.id.imgMinimize) {
            if (operationListener != null) {
                operationListener.onMinimize();
            }
        }
    }
}
