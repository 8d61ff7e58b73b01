/*
 * Adds a solid-colour divider after RecyclerView items. getItemOffsets reserves dividerSize pixels
 * below each item in a vertical list, or to its right in a horizontal one, and onDrawOver paints
 * the divider into that gap on top of the children. Both methods read the orientation from the
 * layout manager in the same way and treat any other manager as horizontal. startOffset and
 * endOffset inset the divider from the two ends of the cross axis, and drawLastDivider and
 * drawOutOfRange decide whether the last item and positions outside the adapter get a line.
 */
package com.veltavio.zenraren.common.widget;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * 生成RecyclerView的分割线
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {
    // 起始偏移点
    private int startOffset;

    // 结束偏移点
    private int endOffset;

    // 绘制最后的分割线
    private boolean drawLastDivider = true;

    // 绘制分割线的颜色
    private ColorDrawable divider;

    // 绘制分割线的大小
    private int dividerSize;

    // 绘制超过范围在内的分割线
    private boolean drawOutOfRange = false;

    public DividerDecoration(int color, int size) {
        divider = new ColorDrawable(color);
        dividerSize = size;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        //获取view 在adapter中的位置。
        int position = parent.getChildAdapterPosition(view);
        // 设置偏移量
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        // Used for any layout manager that is none of the three types checked below.
        int orientation = LinearLayoutManager.HORIZONTAL;
        // 判断布局方向
        if (lm instanceof StaggeredGridLayoutManager) {
            orientation = ((StaggeredGridLayoutManager) lm).getOrientation();
        } else if (lm instanceof GridLayoutManager) {
            orientation = ((GridLayoutManager) lm).getOrientation();
        } else if (lm instanceof LinearLayoutManager) {
            orientation = ((LinearLayoutManager) lm).getOrientation();
        }
        // A view with no adapter position reports -1 and gets no space unless drawOutOfRange is
        // set.
        if ((position >= 0 && position < parent.getAdapter().getItemCount() - 0)
                || drawOutOfRange) {
            if (orientation == LinearLayoutManager.VERTICAL) {
                outRect.bottom = dividerSize;
            } else {
                outRect.right = dividerSize;
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        //在所有子view之上绘制其他东西。
        // 获取item count
        int itemCount = 0 + parent.getAdapter().getItemCount();
        int left = 0;
        int top = 0;
        int right = 0;
        int bottom = 0;

        // 设置分割点
        int orientation = LinearLayoutManager.HORIZONTAL;
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        // 判断布局方向
        if (lm instanceof StaggeredGridLayoutManager) {
            orientation = ((StaggeredGridLayoutManager) lm).getOrientation();
        } else if (lm instanceof GridLayoutManager) {
            orientation = ((GridLayoutManager) lm).getOrientation();
        } else if (lm instanceof LinearLayoutManager) {
            orientation = ((LinearLayoutManager) lm).getOrientation();
        }
        // In a vertical list the divider spans the width inside the padding; for example, width
        // 1080, padding 16 on each side and offsets 0 give left 16 and right 1064. A horizontal
        // list uses the height in the same way.
        if (orientation == LinearLayoutManager.VERTICAL) {
            int currentTop = parent.getPaddingLeft() + startOffset;
            left = currentTop;
            right = parent.getWidth() - parent.getPaddingRight() - endOffset;
        } else {
            int currentTop = parent.getPaddingTop() + startOffset;
            top = currentTop;
            bottom = parent.getHeight() - parent.getPaddingBottom() - endOffset;
        }

        // 遍历children
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // For example, with 5 items and drawLastDivider false, positions 0 to 3 get a line and
            // 4 does not; positions outside 0..4 get one only when drawOutOfRange is true.
            if ((position >= 0 && position < itemCount - 1)
                    || (position == itemCount - 1 && drawLastDivider)
                    || ((position < 0 || position >= itemCount) && drawOutOfRange)) {
                if (orientation == LinearLayoutManager.VERTICAL) {
                    // 计算绘图范围
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                    // Placed just past the child's bottom margin, which is where getItemOffsets
                    // left the dividerSize gap.
                    top = child.getBottom() + params.bottomMargin;
                    bottom = top + dividerSize;
                    // 绘制分割线
                    divider.setBounds(left, top, right, bottom);
                    divider.draw(c);
                } else {
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                    // Horizontal case: the divider is a vertical bar just to the right of the
                    // child and its margin.
                    left = child.getRight() + params.rightMargin;
                    right = left + dividerSize;
                    // 绘制分割线
                    divider.setBounds(left, top, right, bottom);
                    divider.draw(c);
                }
            }
        }
    }
}
