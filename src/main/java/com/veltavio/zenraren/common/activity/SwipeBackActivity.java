/*
 * Activity base that makes each screen closable by an edge swipe through SwipeBackHelper. The
 * helper must be forwarded onCreate, onPostCreate and onDestroy in that order. A swipe past the
 * close threshold finishes the activity. Swipe-back can be turned on or off at runtime through the
 * helper's current page.
 */
package com.veltavio.zenraren.common.activity;

import android.os.Bundle;
import android.support.v4.widget.SlidingPaneLayout;
import android.view.View;

import com.jude.swipbackhelper.SwipeBackHelper;
import com.jude.swipbackhelper.SwipeListener;
import com.veltavio.zenraren.base.activity.BaseBlankActivity;
import com.veltavio.zenraren.common.R;

public class SwipeBackActivity extends BaseBlankActivity implements SlidingPaneLayout.PanelSlideListener {

    private int shadowRes       = R.drawable.shadow_left;

    private boolean swipeBackEnabled = true;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The helper is attached after the superclass onCreate, so the activity's window already
        // exists.
        super.onCreate(savedInstanceState);
        initSwipeBack();
    }

    private void initSwipeBack() {
        // Starts from a 200 px touch edge or 10% of the width, with medium sensitivity. The page
        // closes once dragged 80% of the way. The previous page moves along with a 200 px offset
        // behind a translucent grey scrim.
        SwipeBackHelper.onCreate(this);
        SwipeBackHelper.getCurrentPage(this)
                .setSwipeBackEnable(true)
                .setSwipeEdge(200)
                .setSwipeEdgePercent(0.1f)
                .setSwipeSensitivity(0.5f)
                .setScrimColor(0x88444444)
                .setClosePercent(0.8f)
                .setSwipeRelateEnable(true)
                .setSwipeRelateOffset(200)
                .addListener(new SwipeListener(){
                    @Override
                    public void onScroll(float fraction, int orientation) {
                    }

                    @Override
                    public void onEdgeTouch() {
                    }

                    @Override
                    public void onScrollToClose() {
                        // Reaching the close threshold finishes the activity like a normal back
                        // action.
                        finish();
                    }
                });
    }
    
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Required by the helper after the content view exists; without it the swipe layout is not
        // completed.
        SwipeBackHelper.onPostCreate(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SwipeBackHelper.onDestroy(this);
    }

    public void addIgnoreView(View view) {
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {
        
    }

    @Override
    public void onPanelOpened(View panel) {
        // Calls super.finish, so finish overrides in subclasses are not run on this path.
        super.finish();
    }

    @Override
    public void onPanelClosed(View panel) {
        
    }

    /**
     * Alias of setSwipeBackEnabled.
     */
    public void setSwipeBackEnable(boolean enabled) {
        setSwipeBackEnabled(enabled);
    }

    /**
     * Keeps the flag and passes the setting to the helper's setSwipeBackEnable(boolean); the flag itself is not
     * read in this class.
     */
    public void setSwipeBackEnabled(boolean enabled) {
        this.swipeBackEnabled = enabled;
        SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(enabled);
    }
    
}
