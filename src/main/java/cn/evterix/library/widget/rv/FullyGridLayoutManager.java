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

        // Item sizes add up along the scroll axis, and the cross-axis size is taken from the first
        // pass only. With zero items both stay 0.
        for (int i = 0; i < getItemCount(); i++) {

            measureFirstItem(
                    recycler,
                    i,
                    View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                    measuredSize
            );

            // For a horizontal grid, three passes measuring 120px wide give a width of 360, and
            // the height is the one measured on the first pass.
            if (getOrientation() == RecyclerView.HORIZONTAL) {
                width += measuredSize[0];
                height = i == 0 ? measuredSize[1] : height;
            } else {
                height += measuredSize[1];
                width = i == 0 ? measuredSize[0] : width;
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
     * Always fetches the view for adapter position 0, whatever position is passed, and stores its
     * size plus margins. On any exception measuredSize keeps its previous values, which the caller
     * then adds again.
     */
    private void measureFirstItem(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] measuredSize) {
        try {

            View child = recycler.getViewForPosition(0);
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
