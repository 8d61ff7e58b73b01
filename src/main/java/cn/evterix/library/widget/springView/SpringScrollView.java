/*
 * A ScrollView whose header view stretches when the user pulls down at the top and springs back
 * when the finger lifts. ACTION_DOWN records the start point and the header's bounds, and
 * onTouchEvent then feeds moves to onDrag. onDrag picks a direction, saves the header and content
 * bounds once per drag, moves the content down and scales the header. On up or cancel, checkBorder
 * animates both back and clears the saved bounds, so the next drag records them afresh. setHeader
 * must be called before the first touch.
 */
package cn.evterix.library.widget.springView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.evmeza.widget.R;

@Deprecated
public class SpringScrollView extends FixFillportScrollView {

    private enum State {
        UP, DOWN, NORMAL
    }

    /**
     * 阻尼系数
     */
    private final static float DRAG_FACTOR = 0.5f;

    /**
     * Header View
     */
    private View header;

    /**
     * Content View
     */
    private View content;

    /**
     * Header View的高度
     */
    private int headerHeight;

    /**
     * Header View上部分有多高是可见的
     */
    private int headerVisibleHeight;

    /**
     * 拖动起始的Y坐标
     */
    private float startY;

    /**
     * Header View原始的Top/Bottom
     */
    private int originalTop, originalBottom;

    /**
     * Header View当前的Top/Bottom
     */
    private int currentTop, currentBottom;

    /**
     * 保存Header View的原始布局
     */
    private Rect headerRect = new Rect();

    /**
     * 保存Content View的原始布局
     */
    private Rect contentRect = new Rect();

    /**
     * 是否正在拖动
     */
    private boolean dragging = false;

    /**
     * 是否已经到达顶部
     */
    private boolean reachedTop = false;

    /**
     * 当前状态
     */
    private State state = State.NORMAL;

    public SpringScrollView(Context context) {
        super(context);

        init(context, null);
    }

    public SpringScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    public SpringScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs);
    }


    private void init(Context context, AttributeSet attrs) {
        // Turns off the system over-scroll effect at the edges.
        setOverScrollMode(OVER_SCROLL_NEVER);

        if (null != attrs) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SpringScrollView);
            if (null != typedArray) {
                // Both dimensions are -1 when not set in XML. headerVisibleHeight is subtracted
                // from the header bottom in onDrag, so -1 there moves the limit 1 px lower.
                headerHeight          = (int) typedArray.getDimension(R.styleable.SpringScrollView_headerHeight, -1);
                headerVisibleHeight   = (int) typedArray.getDimension(R.styleable.SpringScrollView_headerVisibleHeight, -1);

                typedArray.recycle();
            }
        }
    }

    public void setHeader(View header) {
        this.header = header;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        if (getChildCount() > 0) {
            // Content is the first direct child and is found only after inflation; without it
            // onTouchEvent skips the spring handling.
            content = getChildAt(0);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Calling super keeps the parent's scroll and border listeners working; the parent's
        // checkBorder is private to it and separate from the one in this class.
        super.onScrollChanged(l, t, oldl, oldt);

        // reachedTop records that scrolling hit 0, so onDrag can restart the pull measurement from
        // that point.
        if (getScrollY() == 0) {
            reachedTop = true;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {

            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                // The header's top and bottom at touch start become the base that onDrag offsets
                // from.
                currentTop = originalTop = header.getTop();
                currentBottom = originalBottom = header.getBottom();
                break;

        }

        // The parent still intercepts once vertical movement passes the touch slop, which sends
        // the rest of the gesture to onTouchEvent here.
        return super.onInterceptTouchEvent(ev);

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        if (null != content) {
            handleTouch(ev);
        }

        // The spring handling runs alongside normal scrolling, and super still handles the event.
        return super.onTouchEvent(ev);
    }

    /**
     * 处理Touch事件
     */
    private void handleTouch(MotionEvent ev) {

        switch (ev.getAction()) {

            case MotionEvent.ACTION_MOVE:
                onDrag(ev);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Spring back only if the drag actually moved things, meaning content bounds were
                // saved and dragging is still true.
                if (shouldSpringBack()) {
                    checkBorder();
                }

                // State resets only at the top, so a release mid-scroll keeps the UP or DOWN
                // direction for the next gesture.
                if (getScrollY() == 0) {
                    state = State.NORMAL;
                }

                dragging = false;
                break;

        }

    }

    /**
     * 处理拖动
     */
    private void onDrag(MotionEvent ev) {

        // 滚动条到了顶部的处理
        if (getScrollY() == 0) {
            state = State.NORMAL;
            // Rebasing startY when the top is first reached means a pull that began mid-scroll
            // counts from where scrolling stopped, not from the original down point.
            if (reachedTop) {
                reachedTop = false;
                startY = ev.getY();
            }
        }

        // startY会随着滚动条的滚动变化而变化
        float moveY = ev.getY() - startY;

        // Direction is picked only from NORMAL, so it stays fixed until the scroll is back at 0 or
        // the finger lifts there.
        if (moveY < 0 && state == State.NORMAL) {
            state = State.UP;
        } else if (moveY > 0 && state == State.NORMAL){
            state = State.DOWN;
        }

        // 向上滑动的监听
        if (state == State.UP) {

            // An upward gesture turns stretching off, and any later downward travel within it is
            // clamped to 0.
            if (!(moveY < 0)) {
                moveY = 0;
            }

            dragging = false;

        } else if (state == State.DOWN) {

            // Stretching starts once the pull distance reaches the current scroll offset, so at
            // scrollY 0 any move of 0 or more qualifies.
            if (getScrollY() <= moveY) {
                dragging = true;
            }

            if (moveY < 0) {
                moveY = 0;
            }

        }

        if (dragging) {

            // 还原状态已经被改变，需要重新保存回来
            if (contentRect.isEmpty()) {
                contentRect.set(content.getLeft(), content.getTop(), content.getRight(), content.getBottom());
            }

            // 还原状态已经被改变，需要重新保存回来
            if (headerRect.isEmpty()) {
                headerRect.set(header.getLeft(), header.getTop(), header.getRight(), header.getBottom());
            }

            // The header moves a quarter of the pull and the content half of it: a 200 px pull
            // gives offset 50 and contentOffset 100.
            float offset = moveY * DRAG_FACTOR * DRAG_FACTOR;

            // 重新设置Header View的top/bottom
            currentTop = (int) (originalTop + offset);
            currentBottom = (int) (originalBottom + offset);

            float contentOffset = moveY * DRAG_FACTOR;

            // Header最终可见值
            int headerBottom = currentBottom - headerVisibleHeight;

            int top = (int) (contentRect.top + contentOffset);
            int bottom = (int) (contentRect.bottom + contentOffset);

            // The content follows only while its new top stays at or above the header's visible
            // edge; past that, the last layout and scale stay as they were.
            if (top <= headerBottom) {
                content.layout(contentRect.left, top, contentRect.right, bottom);

                // Scale grows by twice the offset over the saved size, e.g. width 400 with offset
                // 50 gives (100 + 400) / 400 = 1.25, and height 200 gives 1.5.
                float headerRatio = (offset * 2 + headerRect.width()) / headerRect.width();
                float headerBottomRatio = (offset * 2 + headerRect.height()) / headerRect.height();
                header.setScaleX(headerRatio);
                header.setScaleY(headerBottomRatio);
                header.invalidate();
            }

        }

    }

    /**
     * 拖动完成之后, header 回到原始位置
     */
    private void checkBorder() {

        // Animates from the current scale back to 1 around the header's centre over 200 ms. The
        // real scale is reset right away, so the end state does not depend on the animation.
        ScaleAnimation scaleAnimation = new ScaleAnimation(
                header.getScaleX(), 1f, header.getScaleY(), 1f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        );
        scaleAnimation.setDuration(200);

        header.startAnimation(scaleAnimation);

        // Clearing headerRect makes the next drag record fresh header bounds.
        headerRect.setEmpty();

        // 还原Header的缩放
        header.setScaleX(1f);
        header.setScaleY(1f);
        header.invalidate();

        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, content.getTop(), contentRect.top);
        translateAnimation.setDuration(200);
        content.startAnimation(translateAnimation);

        // Content is laid out at its saved bounds at once; the translate animation only draws the
        // return.
        content.layout(contentRect.left, contentRect.top, contentRect.right, contentRect.bottom);

        // Clearing contentRect also keeps shouldSpringBack false until another drag saves bounds.
        contentRect.setEmpty();
    }

    /**
     * 是否应该回到常规布局
     */
    private boolean shouldSpringBack() {
        return !contentRect.isEmpty() && dragging;
    }

}
