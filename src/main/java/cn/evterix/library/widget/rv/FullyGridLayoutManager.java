package cn.evterix.library.widget.rv;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Grid layout manager that sizes the RecyclerView from its items instead of the incoming spec.
 * Only a dimension given as EXACTLY keeps the parent's size.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    private final static String TAG = FullyGridLayoutManager.class.getSimpleName();

    /**
     * 第一个item的测量结果
     */
    private int[] measuredSize = new int[2];



    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {

        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);

        int width = 0;
        int height = 0;

        // Row (or column) sizes add up along the scroll axis, and the cross-axis size is the first
        // pass times the span count. With zero items both stay 0.
        for (int i = 0; i < getItemCount(); i++) {

            measureItem(
                    recycler,
                    i,
                    View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                    measuredSize
            );

            // For a horizontal grid, each column of spanCount items adds its width once, and the
            // height is the first pass's height times the span count.
            if (getOrientation() == RecyclerView.HORIZONTAL) {
                width += i % getSpanCount() == 0 ? measuredSize[0] : 0;
                height = i == 0 ? measuredSize[1] * getSpanCount() : height;
            } else {
                height += i % getSpanCount() == 0 ? measuredSize[1] : 0;
                width = i == 0 ? measuredSize[0] * getSpanCount() : width;
            }

        }

        // Only EXACTLY replaces the summed size. AT_MOST and UNSPECIFIED keep the sum even when it
        // exceeds widthSize.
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
     * Measures the view for the given position and stores its size plus margins. On any exception
     * measuredSize keeps its previous values, which the caller then adds again.
     */
    private void measureItem(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] measuredSize) {
        try {

            View child = recycler.getViewForPosition(position);
            if (child != null) {

                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();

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

                // Hands the measured view back so the next pass and the real layout can reuse it.
                recycler.recycleView(child);
            }
        } catch (Exception e) {
            return;

        }

    }

}
