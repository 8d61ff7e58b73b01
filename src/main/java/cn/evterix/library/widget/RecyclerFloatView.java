/*
 * Shows a floating view over a RecyclerView and scrolls the list back to its first item when that
 * view is clicked. The parent is read once in the constructor, so the RecyclerView must already
 * sit in its layout by then. addFloatingView places the view in that parent at the bottom-right,
 * and setFloatingView takes a view the caller has placed. Both set the click listener and register
 * a scroll listener that shows or hides the view from the last visible position. That position is
 * kept in lastPosition between scroll events.
 */
package cn.evterix.library.widget;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class RecyclerFloatView implements View.OnClickListener{

    private RecyclerView recyclerView;
    private ViewGroup parent;
    private View floatView;
    /**
     * Last visible position seen by the previous scroll event; it starts at 0.
     */
    private int lastPosition;
    public RecyclerFloatView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        parent = (ViewGroup) this.recyclerView.getParent();
    }
    public void addFloatingView(View floatingView, int offsetX, int offsetY) {
        floatView = floatingView;
        floatView.setOnClickListener(this);
        // If the parent is neither a FrameLayout nor a RelativeLayout (or is null), the view is
        // not added, but it still gets the click and scroll listeners.
        if (parent instanceof FrameLayout) {
            FrameLayout.LayoutParams params = createFrameParams(offsetX, offsetY);
            ((FrameLayout) parent).addView(floatingView, params);
        } else if (parent instanceof RelativeLayout) {
            RelativeLayout.LayoutParams params = createRelativeParams(offsetX, offsetY);
            ((RelativeLayout) parent).addView(floatingView, params);
        }
        // Each call registers another listener on the RecyclerView.
        attachScrollListener();
    }
    /**添加自定义组件**/
    public void setFloatingView(View floatingView) {
        floatView = floatingView;
        floatView.setOnClickListener(this);
        attachScrollListener();
    }
    // 向上滚动且已越过前几项时显示悬浮按钮，向下滚动或靠近顶部时隐藏
    private void attachScrollListener()
    {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                final RecyclerView.LayoutManager manager = recyclerView
                        .getLayoutManager();
                int lastVisiblePosition = 0;
                // With any other layout manager, the position stays 0, so the view is always
                // hidden.
                if (manager instanceof LinearLayoutManager) {
                    lastVisiblePosition = ((LinearLayoutManager) manager)
                            .findLastVisibleItemPosition();
                }

                // For example, positions 20 then 18 show the view (scrolling up), positions 18
                // then 22 hide it, and any position up to 5 hides it. An unchanged position leaves
                // visibility as it is.
                if (lastVisiblePosition <= 5) {
                    floatView.setVisibility(View.GONE);
                } else {
                    if (lastPosition > lastVisiblePosition) {
                        floatView.setVisibility(View.VISIBLE);
                    } else if (lastPosition < lastVisiblePosition){
                        floatView.setVisibility(View.GONE);
                    }
                }
                lastPosition = lastVisiblePosition;
            }

        });
    }
    private FrameLayout.LayoutParams createFrameParams(int offsetX, int offsetY) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        // offsetX is the gap from the right edge and offsetY the gap from the bottom.
        params.setMargins(0, 0, offsetX, offsetY);
        return params;
    }
    private RelativeLayout.LayoutParams createRelativeParams(int offsetX,
                                                             int offsetY)
    {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // With a RelativeLayout parent the view is aligned to the bottom-right, and only the right and
        // bottom margins are used.
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.setMargins(0, 0, offsetX, offsetY);
        return params;
    }
    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // scrollToPosition jumps straight to the top without animation.
        if (view == floatView){
            recyclerView.scrollToPosition(0);
        }
    }
}
