/*
 * RelativeLayout that lets one chosen child be dragged with a single finger by rewriting that
 * child's margins. The work happens in onInterceptTouchEvent: a down on the visible target arms a
 * drag and records its margins, a move past the touch slop starts it, each later move shifts the
 * margins by the finger's travel and clamps them inside the layout, and up or cancel ends it.
 * marginMode picks which margins are edited, right and bottom by default, and DragListener is told
 * at each stage. setDragTarget must be given a direct child before any drag can happen.
 */
package com.veltavio.zenraren.live.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import cn.evterix.lib.okhttp.utils.Loger;

/**
 * 可拖动的布局，记录拖动的位置
 */
public class DragLayout extends RelativeLayout{
    /**
     * Finger movement in pixels applied by the latest move; protected so subclasses can read it.
     */
    protected int deltaX;
    protected int deltaY;

    private View dragTarget;

    /**
     * True once the finger has passed the slop in the current gesture; only then does up or cancel
     * report onDragEnd.
     */
    private boolean isDragStarted;

    /**
     * True from a down on the target until up or cancel, even before the slop is passed.
     */
    private boolean isDragging;

    /** 拖动事件监听 */
    private DragListener dragListener;
    private float downX;
    private float downY;
    /**
     * The system touch slop in pixels; the straight-line distance moved must exceed it to start a
     * drag.
     */
    private float touchSlop;

    private float lastX;
    private float lastY;

    /**
     * Hold whichever horizontal and vertical margin marginMode selects, as saved by
     * saveTargetPosition.
     */
    private int originLeft;
    private int originTop;
    private int centerX;
    private int centerY;

    /** 拖动状态是否可用 */
    private boolean allowDrag;

    /** 指定位置模式 */
    private int marginMode =  Gravity.RIGHT | Gravity.BOTTOM; //默认Right和Bottom设置


    private static final String TAG = DragLayout.class.getSimpleName();

    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        initTouchSlop();
    }

    private void initTouchSlop() {
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public void setDragListener(final DragListener dragListener) {
        this.dragListener = dragListener;
    }

    public void setMarginMode(int marginMode) {
        this.marginMode = marginMode;
    }

    /**
     * 设置拖动某个View，此view必须处于当前Layout中
     * @param dragTarget
     */
    public void setDragTarget(final View dragTarget) {
        // Only a direct child works, since moveTarget casts its params to
        // RelativeLayout.LayoutParams; a null argument throws a NullPointerException here.
        if(dragTarget.getParent() != this){
            throw new IllegalArgumentException("setDragTarget view must be child of VideoLayer");
        }

        this.dragTarget = dragTarget;
    }

    /**
     * The result is only what RelativeLayout returns, so this never claims the gesture itself. A
     * ViewGroup calls onInterceptTouchEvent for later events only while a child holds the gesture,
     * so the moves arrive here only if some child accepted the down.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            return false;
        }

        boolean result = false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A down with more than one pointer, or a second finger landing later, clears this
                // and freezes the target until the gesture ends.
                allowDrag = ev.getPointerCount() == 1;
                // Bounds and event coordinates are both in this layout's space, so a down on the
                // target's current rectangle arms the drag; a hidden target is ignored.
                if (isTouchInTarget(ev) && dragTarget.getVisibility() == VISIBLE) {
                    if(dragListener!=null){
                        dragListener.initTouchSlop();
                    }
                    isDragging = true;
                    downX = ev.getX();
                    downY = ev.getY();
                    // Records the starting margins so the first move is measured from them.
                    saveTargetPosition();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // A tap on the target that never passes the slop ends without calling onDragEnd.
                if (isDragStarted && dragListener != null) {
                    dragListener.onDragEnd();
                }
                isDragStarted = false;
                allowDrag = true;
                isDragging = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                allowDrag = false;
                break;

            case MotionEvent.ACTION_MOVE:
                if (isDragging) {
                    if (!isDragStarted) {
                        // Example: slop 16px and a move of 10px right and 13px down gives 100 +
                        // 169 = 269, which is above 256, so the drag starts.
                        isDragStarted = isBeyondSlop(ev);
                        if (isDragStarted) {
                            if (dragListener != null) {
                                dragListener.saveTargetPosition();
                            }

                            // Tracking restarts where the slop was crossed, so the distance spent
                            // crossing it is not applied to the target.
                            lastX = ev.getX();
                            lastY = ev.getY();

                        }
                    }

                    if (isDragStarted) {
                        if (null != dragTarget && allowDrag) {
                            onDragMove(ev);
                        }
                    }
                }
                break;
        }

        result |= super.onInterceptTouchEvent(ev);

        return result;
    }

    /**
     * 拖动过程中保存拖动位置,并且实时改变目标位置.
     */
    private void onDragMove(MotionEvent ev) {

        // Deltas are truncated to whole pixels, and lastX and lastY advance only when a move is
        // applied, so sub-pixel motion adds up over several events instead of being lost.
        deltaX = (int) (ev.getX() - lastX);
        deltaY = (int) (ev.getY() - lastY);


        Loger.e(TAG, "X:" + ev.getX()
                + ",mLastMotionX" + lastX);

        Loger.e(TAG, "mDeltaX:"
                + deltaX + ",mDeltaY:" + deltaY);

        if (deltaX != 0 || deltaY != 0) {
            moveTarget(deltaX, deltaY);
            // Re-saving after each step means the next delta is added to the margin just written,
            // not to the margin at the down.
            saveTargetPosition();
            lastX = ev.getX();
            lastY = ev.getY();
        }
    }

    /**
     * In left or top mode the offset is added, since moving right grows a left margin; in right or
     * bottom mode it is subtracted. Example in right mode: layout 1080 wide, target 200 wide,
     * rightMargin 100; a +150px move gives -50, clamped to 0, and a -900px move gives 1000,
     * clamped to 1080 - 200 = 880.
     */
    private void moveTarget(int offsetX, int offsetY) {
        RelativeLayout.LayoutParams lp = (LayoutParams) dragTarget.getLayoutParams();


        //水平方向：左边距或右边距
        if (hasFlag(marginMode, Gravity.LEFT)) {
            lp.leftMargin = originLeft + offsetX;
            if (lp.leftMargin + dragTarget.getWidth() > getWidth()) {
                lp.leftMargin = getWidth() - dragTarget.getWidth();
            }

            if (lp.leftMargin < 0) {
                lp.leftMargin = 0;
            }
        } else {

            lp.rightMargin = originLeft - offsetX;
            if (lp.rightMargin + dragTarget.getWidth() > getWidth()) { //距离右边的位置超出布局宽度
                lp.rightMargin = getWidth() - dragTarget.getWidth();
            }

            if (lp.rightMargin < 0) {
                lp.rightMargin = 0;
            }
        }



        //垂直方向：上边距或下边距
        if (hasFlag(marginMode, Gravity.TOP)) {
            lp.topMargin = originTop + offsetY;
            if (lp.topMargin + dragTarget.getHeight() > getHeight()) {
                lp.topMargin = getHeight() - dragTarget.getHeight();
            }

            if (lp.topMargin < 0) {
                lp.topMargin = 0;
            }
        } else {

            lp.bottomMargin = originTop - offsetY;
            if (lp.bottomMargin + dragTarget.getHeight() > getHeight()) {
                lp.bottomMargin = getHeight() - dragTarget.getHeight();
            }

            if (lp.bottomMargin < 0) {
                lp.bottomMargin = 0;
            }
        }



        // Setting the params again requests a layout, so the child is placed at its new margins.
        dragTarget.setLayoutParams(lp); //设置新的LayoutParams

        if (dragListener != null) {
            dragListener.onPositionChanged(lp);
        }
    }

    /**
     * 保存原始View位置
     */
    private void saveTargetPosition(){
        // Reads back the margins written so far, so originLeft and originTop always match the live
        // layout params.
        LayoutParams lp = (RelativeLayout.LayoutParams) dragTarget.getLayoutParams();
        if (hasFlag(marginMode, Gravity.LEFT)) {
            originLeft = lp.leftMargin;
        } else {
            originLeft = lp.rightMargin;
        }

        if (hasFlag(marginMode, Gravity.TOP)) {
            originTop = lp.topMargin;
        } else {
            originTop = lp.bottomMargin;
        }

        centerX = dragTarget.getLeft() + dragTarget.getWidth() / 2;
        centerY = dragTarget.getTop() + dragTarget.getHeight() / 2;

    }

    /**
     * Compares squared distances, which avoids a square root.
     */
    private boolean isBeyondSlop(MotionEvent ev) {
        float distanceX = Math.abs(ev.getX() - downX);
        float distanceY = Math.abs(ev.getY() - downY);
        return (distanceX * distanceX + distanceY * distanceY) > (touchSlop*touchSlop);
    }


    private boolean isTouchInTarget(MotionEvent ev) {
        // Returns false with no target; the test uses the child's last laid-out bounds.
        return dragTarget != null && new Rect(dragTarget.getLeft(), dragTarget.getTop(), dragTarget.getRight(), dragTarget.getBottom()).contains(
                (int) ev.getX(), (int) ev.getY());
    }

    /**
     * True only if every bit of flag is set. Gravity.LEFT and Gravity.RIGHT share a bit, so
     * testing all bits keeps right mode from reading as left, and the same holds for top and
     * bottom.
     */
    public static boolean hasFlag(int target, int flag) {
        return (target & flag) == flag;
    }

    /**
     * 拖动状态监听
     */
    public interface DragListener {
        /**
         * Called after each applied move with the new params. On a down on the target
         * initTouchSlop is called, saveTargetPosition is called when the slop is passed, and
         * onDragEnd is called on up or cancel after a started drag.
         */
        void onPositionChanged(LayoutParams lp);

        void initTouchSlop();

        void saveTargetPosition();

        void onDragEnd();
    }
}
