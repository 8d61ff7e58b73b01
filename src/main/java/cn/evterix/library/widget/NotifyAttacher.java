/*
 * Places a badge view over an anchor view and keeps the badge's text and visibility in step with a
 * count. The Builder collects the anchor, badge, gravity, offsets and cap. build() creates the
 * attacher, applies the starting count, registers a global-layout listener on the anchor, and
 * inserts the badge into the view tree. How the badge is inserted depends on whether the anchor or
 * its parent is a FrameLayout or RelativeLayout. After build(), setCount on the returned attacher
 * changes the shown number.
 */
package cn.evterix.library.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class NotifyAttacher {
    private View badgeView;
    /**
     * Last value passed to setCount; the layout listener in build() reads it to decide whether the
     * badge follows the anchor's visibility.
     */
    private int count;
    /**
     * Cap above which the badge shows the cap followed by a plus sign; copied from the Builder,
     * where it defaults to 99.
     */
    private int maxCount;

    /**
     * Private so instances come from Builder.build(), which fills badgeView and maxCount before
     * the first setCount runs.
     */
    private NotifyAttacher() {
    }

    /**
     * Stores the count and, when the badge is a TextView, writes it with the cap applied: with
     * maxCount 99, a count of 150 shows "99+" while 99 shows "99". A badge of any other view type
     * keeps its content and only has its visibility changed.
     */
    public void setCount(int count) {
        this.count = count;
        if (badgeView instanceof TextView) {
            String countStr;
            if (count > maxCount) {
                countStr = maxCount + "+";
            } else {
                countStr = Integer.toString(count);
            }
            ((TextView) badgeView).setText(countStr);
        }
        updateVisibility(count, badgeView);
    }

    public int getCount() {
        return count;
    }

    private static void updateVisibility(int count, View badgeView) {
        // Zero and negative counts hide the badge with GONE so it takes no layout space; any
        // positive count shows it.
        if (count <= 0) {
            badgeView.setVisibility(View.GONE);
        } else {
            badgeView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Where the badge sits relative to the anchor; the Builder maps each value to gravity flags or
     * RelativeLayout rules.
     */
    public enum AttacherGravity {
        RIGHT_TOP, LEFT_TOP, CENTER, CENTER_TOP;
    }

    public static class Builder {
        private View anchorView;
        private Context context;
        private View badgeView;
        private int count;
        private AttacherGravity gravity = AttacherGravity.RIGHT_TOP;
        /**
         * Offsets become margins: for RIGHT_TOP offsetX is the right margin, moving the badge in
         * from the right edge, and for the other gravities it is the left margin.
         */
        private int offsetX;
        private int offsetY;
        private int maxCount = 99;

        public Builder(View anchorView, View badgeView) {
            this.anchorView = anchorView;
            this.badgeView = badgeView;
            // The context comes from the anchor and is used only to create the wrapping
            // FrameLayout in build().
            this.context = anchorView.getContext();
        }

        public Builder setCount(int count) {
            this.count = count;
            return this;
        }

        public Builder setGravity(AttacherGravity gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setOffset(int offsetX, int offsetY) {
            this.offsetX = offsetX;
            this.offsetY = offsetY;
            return this;
        }

        public Builder setMaxCount(int maxNum) {
            this.maxCount = maxNum;
            return this;
        }

        public NotifyAttacher build() {
            final NotifyAttacher attacher = new NotifyAttacher();
            attacher.badgeView = this.badgeView;
            attacher.maxCount = maxCount;
            // This sets the builder's count on the attacher, so the badge text, getCount and the
            // layout listener below all follow it from the start.
            attacher.setCount(count);
            // Read before any re-parenting. The anchor must already have a parent unless it is
            // itself a FrameLayout or RelativeLayout, because the last branch calls methods on
            // this parent.
            ViewGroup parentView = (ViewGroup) anchorView.getParent();
            anchorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    // While the count is positive, the badge mirrors the anchor's visibility on
                    // each layout pass, so hiding the anchor hides the badge. With a count of zero
                    // or less, the badge stays GONE as setCount left it.
                    if (attacher.count > 0) {
                        int visible = anchorView.getVisibility();
                        attacher.badgeView.setVisibility(visible);
                    }
                }

            });
            // A FrameLayout anchor hosts the badge as its own child; turning off clip-to-padding
            // lets the badge draw into the anchor's padding area.
            if (anchorView instanceof FrameLayout) {
                FrameLayout.LayoutParams layoutParams = createFrameLayoutParams();
                ((FrameLayout) anchorView).setClipToPadding(false);
                ((FrameLayout) anchorView).addView(attacher.badgeView, layoutParams);
            } else if (anchorView instanceof RelativeLayout) {
                RelativeLayout.LayoutParams layoutParams = createRelativeLayoutParams();
                ((RelativeLayout) anchorView).addView(attacher.badgeView, layoutParams);
            } else if (parentView instanceof RelativeLayout) {
                // When the parent is a RelativeLayout, the badge becomes the anchor's sibling and
                // is aligned to it by id. The anchor needs an id for the RIGHT_TOP and LEFT_TOP
                // rules to point at it.
                RelativeLayout.LayoutParams layoutParams = createAnchoredLayoutParams();
                parentView.addView(attacher.badgeView, layoutParams);
            } else {
                // Otherwise the anchor is wrapped. A new FrameLayout takes the anchor's layout
                // params and its index in the parent, the anchor fills the wrapper, and the badge
                // is layered on top, so the surrounding layout sees the same size and order.
                ViewGroup.LayoutParams layoutParams = this.anchorView.getLayoutParams();
                FrameLayout targetFrame = new FrameLayout(context);
                int index = parentView.indexOfChild(this.anchorView);
                FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // The anchor must leave its parent before it is added to the wrapper, since a view
                // can have only one parent.
                parentView.removeView(anchorView);
                targetFrame.addView(anchorView, fl);
                parentView.addView(targetFrame, index, layoutParams);
                FrameLayout.LayoutParams layoutParams2 = createFrameLayoutParams();
                targetFrame.addView(attacher.badgeView, layoutParams2);
            }
            return attacher;
        }

        /**
         * Maps gravity to FrameLayout gravity flags, with the offsets as margins; only RIGHT_TOP
         * uses the right margin.
         */
        private FrameLayout.LayoutParams createFrameLayoutParams() {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            switch (gravity) {
                case RIGHT_TOP:
                    params.gravity = Gravity.TOP | Gravity.RIGHT;
                    params.setMargins(0, offsetY, offsetX, 0);
                    break;
                case LEFT_TOP:
                    params.gravity = Gravity.TOP | Gravity.LEFT;
                    params.setMargins(offsetX, offsetY, 0, 0);
                    break;
                case CENTER:
                    params.gravity = Gravity.CENTER;
                    params.setMargins(offsetX, offsetY, 0, 0);
                    break;
                case CENTER_TOP:
                    params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                    params.setMargins(offsetX, offsetY, 0, 0);
                    break;
            }
            return params;
        }

        /**
         * Rules here are relative to the anchor as the hosting layout. RIGHT_TOP, LEFT_TOP and
         * CENTER_TOP add no vertical rule, so the badge sits at the top through RelativeLayout's
         * default placement.
         */
        private RelativeLayout.LayoutParams createRelativeLayoutParams() {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            switch (gravity) {
                case RIGHT_TOP:
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    params.setMargins(0, offsetY, offsetX, 0);
                    break;
                case LEFT_TOP:
                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    params.setMargins(offsetX, offsetY, 0, 0);
                    break;
                case CENTER:
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                    params.setMargins(offsetX, offsetY, 0, 0);
                    break;
                case CENTER_TOP:
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    params.setMargins(offsetX, offsetY, 0, 0);
                    break;
            }
            return params;
        }

        /**
         * Rules for a badge that is the anchor's sibling. The corner gravities align to the
         * anchor's edges by id, while CENTER and CENTER_TOP centre within the shared parent rather
         * than on the anchor.
         */
        private RelativeLayout.LayoutParams createAnchoredLayoutParams() {
            int anchorId = this.anchorView.getId();
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            switch (gravity) {
                case RIGHT_TOP:
                    params.addRule(RelativeLayout.ALIGN_RIGHT, anchorId);
                    params.addRule(RelativeLayout.ALIGN_TOP, anchorId);
                    params.setMargins(0, offsetY, offsetX, 0);
                    break;
                case LEFT_TOP:
                    params.addRule(RelativeLayout.ALIGN_LEFT, anchorId);
                    params.addRule(RelativeLayout.ALIGN_TOP, anchorId);
                    params.setMargins(offsetX, offsetY, 0, 0);
                    break;
                case CENTER:
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                    params.setMargins(offsetX, offsetY, 0, 0);
                    break;
                case CENTER_TOP:
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    params.setMargins(offsetX, offsetY, 0, 0);
                    break;
            }
            return params;
        }
    }

}
