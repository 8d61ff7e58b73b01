/*
 * Lays out a grid of equally sized item views; the count, rows, columns, spacing and item size all
 * come from an Adapter. setAdapter adds or removes child views to follow the adapter's count and
 * requests layout. onMeasure asks the adapter to compute sizes from the measured width, sets the
 * grid height and positions the children at once, so onLayout has no work left. Clicks and long
 * clicks on children become callbacks carrying the child's index.
 */
package cn.evterix.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class PicGridView extends ViewGroup implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Item size cached from the adapter in onMeasure; layoutChildren reads it, so it holds only
     * after a measure with a nonzero width.
     */
    private float itemWidth;
    private float itemHeight;
    private Adapter adapter;

    public PicGridView(Context context) {
        super(context);
    }

    public PicGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PicGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are laid out during onMeasure
    }


    /**
     * Places child i at its row and column with x = col * (itemWidth + spacing) + paddingLeft, and
     * y likewise from the row. With itemWidth 100, spacing 10 and paddingLeft 5, column 2 starts
     * at 2 * 110 + 5 = 225. The loop also reattaches the click listeners and lets the adapter bind
     * each child, so binding happens on every measure pass.
     */
    private void layoutChildren() {
        // Iterates over the adapter's count rather than getChildCount, so the child list must hold
        // at least that many views.
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            child.setOnClickListener(this);
            child.setOnLongClickListener(this);
            adapter.setupItem(child, i);
            int[] pos = getGridPosition(i);
            int xOffset = (int) (pos[1] * (itemWidth + adapter.getSpacing()) + getPaddingLeft());
            int yOffset = (int) (pos[0] * (itemHeight + adapter.getSpacing()) + getPaddingTop());
            child.layout(xOffset, yOffset, (int) (xOffset + itemWidth), (int) (yOffset + itemHeight));
        }
    }

    public void setAdapter(Adapter adapter) {
        // A null or empty adapter is ignored, leaving the previous adapter and its children in
        // place.
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        // When an adapter is replaced, existing children are reused and only the difference in
        // count is removed or created, so item views must be interchangeable between adapters.
        if (this.adapter != null) {
            int oldCount = this.adapter.getCount();
            int count = adapter.getCount();
            if (oldCount > count) {
                removeViews(count - 1, oldCount - count);
            } else if (oldCount < count) {
                int dif = count - oldCount;
                for (int i = 0; i < dif; i++) {
                    addView(adapter.createItemView());
                }
            }
        } else {
            // With no previous adapter, one child view is created per item; the single-item branch
            // does the same as the loop.
            if (adapter.getCount() == 1) {
                addView(adapter.createItemView());
            } else {
                for (int i = 0; i < adapter.getCount(); i++) {
                    addView(adapter.createItemView());
                }
            }
        }
        this.adapter = adapter;
        // Children are positioned during the next measure, so the new adapter shows only after a
        // new layout pass.
        requestLayout();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the width comes from the spec; the height is derived from the grid and the height
        // spec is not consulted.
        int w = MeasureSpec.getSize(widthMeasureSpec);
        if (w != 0 && adapter != null) {
            adapter.computeLayout(w, getPaddingLeft(), getPaddingRight());
            itemWidth = adapter.getItemWidth();
            itemHeight = adapter.getItemHeight();
            // Rows times item height plus spacing between rows, with no vertical padding added: 2
            // rows of 100 with spacing 10 give 2 * 100 + 10 = 210.
            int h = (int) (itemHeight * adapter.getRowCount() + adapter.getSpacing() * (adapter.getRowCount() - 1));
            setMeasuredDimension(w, h);
            final int count = getChildCount();
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                // Each child's layout params are set to the item size before measureChild, so
                // every child is measured at exactly that size.
                child.getLayoutParams().width = (int) itemWidth;
                child.getLayoutParams().height = (int) itemHeight;
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
            }
            layoutChildren();
        } else {
            // With zero width or no adapter, the grid takes no height.
            setMeasuredDimension(w, 0);
        }
    }

    /**
     * Returns {row, column} for index i by scanning the grid for columnCount * row + col == i;
     * with 3 columns, index 4 gives row 1, column 1. An index beyond rows * columns leaves {0, 0}.
     */
    private int[] getGridPosition(int i) {
        int[] a = new int[2];
        for (int row = 0; row < adapter.getRowCount(); row++) {
            for (int col = 0; col < adapter.getColumnCount(); col++) {
                if (adapter.getColumnCount() * row + col == i) {
                    a[0] = row;
                    a[1] = col;
                    break;
                }
            }
        }
        return a;
    }

    private OnImageClickListener onImageClickListener;
    private OnImageLongClickListener onImageLongClickListener;

    public interface OnImageClickListener {
        void onImageClick(PicGridView picGridView, View view, int position);
    }

    public interface OnImageLongClickListener {
        void onImageLongClick(PicGridView picGridView, View view, int position);
    }

    public OnImageClickListener getOnImageClickListener() {
        return onImageClickListener;
    }

    public void setOnImageClickListener(OnImageClickListener onImageClickListener) {
        this.onImageClickListener = onImageClickListener;
    }

    public OnImageLongClickListener getOnImageLongClickListener() {
        return onImageLongClickListener;
    }

    public void setOnImageLongClickListener(OnImageLongClickListener onImageLongClickListener) {
        this.onImageLongClickListener = onImageLongClickListener;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The position is the child's index in this view, the same index layoutChildren passed to
        // setupItem for that child.
        int pos = indexOfChild(v);
        if (onImageClickListener != null) {
            onImageClickListener.onImageClick(this, v, pos);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        int pos = indexOfChild(v);
        if (onImageLongClickListener != null) {
            onImageLongClickListener.onImageLongClick(this, v, pos);
        }
        // Returns true so the long click is consumed even when no listener is set.
        return true;
    }

    public interface Adapter {
        /**
         * item个数
         *
         * @return
         */
        int getCount();

        /**
         * 获取行数
         *
         * @return
         */
        int getRowCount();

        /**
         * 获取列数
         *
         * @return
         */
        int getColumnCount();

        /**
         * 间距
         *
         * @return
         */
        int getSpacing();

        /**
         * 获取item宽
         *
         * @return
         */
        float getItemWidth();

        /**
         * 获取item高
         *
         * @return
         */
        float getItemHeight();

        /**
         * 创建item view
         *
         * @return
         */
        View createItemView();

        /**
         * 设置item
         *
         * @param view
         * @param position
         */
        void setupItem(View view, int position);

        /**
         * 计算布局
         *
         * @param width
         * @param leftPad
         * @param rightPad
         */
        void computeLayout(int width, int leftPad, int rightPad);
    }

}
