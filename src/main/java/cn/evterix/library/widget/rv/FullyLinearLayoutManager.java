/*
 * Measures a linear RecyclerView to the total size of all its items instead of the bound its
 * parent passes in. onMeasure walks every adapter position and has measureItem fetch that item's
 * view from the recycler, measure it and write its margin-inclusive size into the shared
 * measuredSize array. It then sums those sizes along the orientation. On each axis, a parent spec
 * in EXACTLY mode overrides the computed value.
 */
package cn.evterix.library.widget.rv;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class FullyLinearLayoutManager extends LinearLayoutManager {

    private final static String TAG = FullyLinearLayoutManager.class.getSimpleName();

    /**
     * 第一个item的测量结果
     */
    private int[] measuredSize = new int[2];

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }

    public FullyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {

        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);

        int width = 0;
        int height = 0;

        // Every position is fetched and measured here, so the work grows with the item count; with
        // zero items width and height stay 0.
        for (int i = 0; i < getItemCount(); i++) {

            measureItem(
                    recycler,
                    i,
                    View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                    measuredSize
            );

            // Horizontal: widths add up, e.g. three items 120, 80 and 100 wide give 300, while the
            // height comes from item 0 alone. Vertical does the same with the axes swapped.
            if (getOrientation() == RecyclerView.HORIZONTAL) {
                width += measuredSize[0];
                height = i == 0 ? measuredSize[1] : height;
            } else {
                height += measuredSize[1];
                width = i == 0 ? measuredSize[0] : width;
            }

        }

        // Only EXACTLY replaces the summed value; AT_MOST and UNSPECIFIED keep it, so the result
        // can be larger than an AT_MOST bound.
        switch (widthMode) {
            case View.MeasureSpec.EXACTLY:
                width = widthSize;
                break;
            default:

        }

        switch (heightMode) {
            case View.MeasureSpec.EXACTLY:
                height = heightSize;
                break;
            default:
        }

        setMeasuredDimension(width, height);

    }

    /**
     * Measures the view for the given position and records its size including
     * margins. An exception leaves measuredSize as it was.
     */
    private void measureItem(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] measuredSize) {
        try {

            View child = recycler.getViewForPosition(position);
            if (child != null) {

                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();

                // Padding is taken out of the given spec, so each child's spec is computed against
                // the space inside the RecyclerView's padding.
                int horizontalPadding = getPaddingLeft() + getPaddingRight();
                int verticalPadding = getPaddingTop() + getPaddingBottom();

                int childWidthSpec = ViewGroup.getChildMeasureSpec(
                        widthSpec,
                        horizontalPadding,
                        lp.width
                );

                int childHeightSpec = ViewGroup.getChildMeasureSpec(
                        heightSpec,
                        verticalPadding,
                        lp.height
                );

                child.measure(childWidthSpec, childHeightSpec);

                measuredSize[0] = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                measuredSize[1] = child.getMeasuredHeight() + lp.bottomMargin + lp.topMargin;

                // The view goes back to the recycler once it is measured, so the real layout pass
                // can reuse it.
                recycler.recycleView(child);
            }
        } catch (Exception e) {
            return;

        }

    }

}
