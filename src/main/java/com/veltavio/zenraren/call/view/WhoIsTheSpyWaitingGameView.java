/*
 * A waiting page that shows a top operation bar and an auto-playing animated image from a drawable
 * resource. Its setOperation only forwards to the embedded bar, so exit, close and minimize behave
 * exactly as on the other pages that use the bar.
 */
package com.veltavio.zenraren.call.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.evterix.library.widget.fresco.BaseDraweeView;

import com.veltavio.zenraren.call.R;
import com.veltavio.zenraren.call.callback.WhoIsTheSpyOperationListener;

public class WhoIsTheSpyWaitingGameView extends RelativeLayout {

    @BindView(R.id.relContent)
    RelativeLayout relContent;

    @BindView(R.id.topOperation)
    WhoIsTheSpyTopOperationView topOperation;
    @BindView(R.id.imgWaitOppositeAsk)
    BaseDraweeView imgWaitOppositeAsk;

    public WhoIsTheSpyWaitingGameView(Context context) {
        super(context);
        initView(context);
    }

    public WhoIsTheSpyWaitingGameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WhoIsTheSpyWaitingGameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The bar is bound during construction, so this can be called any time after the constructor
     * returns.
     */
    public void setOperation(boolean closeMode, WhoIsTheSpyOperationListener operationListener) {
        topOperation.setOperation(closeMode, operationListener);
    }

    // Don't allow override because this is called from a constructor
    private void initView(Context context) {
        LayoutInflater li = LayoutInflater.from(context);
        View view = li.inflate(R.layout.who_is_the_spy_waiting_start, this, true);
        // inflate with attachToRoot true returns this view, so the bind call fills this instance's
        // fields. The image field is therefore non-null in the next lines.
        ButterKnife.bind(view);
        setClickable(true);
        // Auto-play is switched on before the image is set from the drawable resource.
        imgWaitOppositeAsk.setAutoPlayAnimation(true);
        imgWaitOppositeAsk.setImageFromResource(R.drawable.gif_wait_opposite_ask);
    }
}
