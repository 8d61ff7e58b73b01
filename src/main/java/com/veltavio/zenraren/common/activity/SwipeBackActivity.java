package com.veltavio.zenraren.common.activity;

import android.os.Bundle;
import android.support.v4.widget.SlidingPaneLayout;
import android.view.View;

import com.jude.swipbackhelper.b;
import com.jude.swipbackhelper.d;
import com.veltavio.zenraren.base.activity.BaseBlankActivity;
import com.veltavio.zenraren.common.R;

/**
 * Adds swipe-to-go-back to every screen built on it. The helper is created in onCreate, tied to
 * the window in onPostCreate and released in onDestroy.
 */
public class SwipeBackActivity extends BaseBlankActivity implements SlidingPaneLayout.PanelSlideListener {

    private int shadowRes       = R.drawable.shadow_left;

    private boolean swipeBackEnabled = true;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSwipeBack();
    }

    private void initSwipeBack() {
        b.b(this);
        // The colour 0x88444444 is ARGB, about 53% alpha dark grey.
        com.jude.swipbackhelper.b.a(this)
                .b(true)
                .b(200)
                .a(0.1f)
                .b(0.5f)
                .c(0x88444444)
                .c(0.8f)
                .a(true)
                .a(200)
                .a(new d(){
                    @Override
                    public void a(float fraction, int orientation) {
                    }

                    @Override
                    public void a() {
                    }

                    @Override
                    public void b() {
                        // Finishes the activity when this callback fires.
                        finish();
                    }
                });
    }
    
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        com.jude.swipbackhelper.b.c(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        com.jude.swipbackhelper.b.d(this);
    }

    public void addIgnoreView(View view) {
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {
        
    }

    @Override
    public void onPanelOpened(View panel) {
        // Calls super.finish() directly, skipping any finish() override in a subclass.
        super.finish();
    }

    @Override
    public void onPanelClosed(View panel) {
        
    }

    /**
     * Keeps the flag and passes the setting to the helper's b(boolean); the flag itself is not
     * read in this class.
     */
    public void setSwipeBackEnabled(boolean enabled) {
        this.swipeBackEnabled = enabled;
        b.a(this).b(enabled);
    }
    
}
