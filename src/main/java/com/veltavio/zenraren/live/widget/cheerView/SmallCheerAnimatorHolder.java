/*
 * Runs a reusable four-second animation on one CheerItem: the item rises from the bottom to the
 * top of its move area along a sine wave and fades out over the last two seconds. setTarget binds
 * the animators and listeners to an item before startAnimation plays them together. When the
 * movement ends, the end listener removes the item from its list and puts this holder into the
 * animator cache so it can be bound to another item.
 */
package com.veltavio.zenraren.live.widget.cheerView;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.RectF;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

public class SmallCheerAnimatorHolder extends BaseAnimatorHolder {

    private long mDuration = 4000L;

    public ValueAnimator scaleAnimator;
    public ValueAnimator alphaAnimator;
    public ValueAnimator moveAnimator;
    public UpdateListener updateListener;
    public EndListener endListener;

    public SmallCheerAnimatorHolder(int type) {
        super(type);
        // ObjectAnimator applies the alpha and scale properties through setAlpha and setScale on
        // whatever target setTarget later gives it. Fading waits 2000 ms and then takes the
        // remaining 2000 ms.
        alphaAnimator = ObjectAnimator.ofInt(this, "alpha", 255, 0);
        alphaAnimator.setStartDelay(mDuration - 2000);
        alphaAnimator.setDuration(2000);
        // Scale runs from 1 to 1, so the size stays constant.
        scaleAnimator = ObjectAnimator.ofFloat(this, "scale", 1, 1);
        scaleAnimator.setInterpolator(new AccelerateInterpolator());
        scaleAnimator.setDuration(mDuration);
        // Has no property and only produces y values, which updateListener applies; setTarget
        // replaces its range with the item's move area.
        moveAnimator = ObjectAnimator.ofFloat(0, 0);
        moveAnimator.setInterpolator(new DecelerateInterpolator());
        moveAnimator.setDuration(mDuration);
        updateListener = new UpdateListener();
        endListener = new EndListener();
        moveAnimator.addUpdateListener(updateListener);
        moveAnimator.addListener(endListener);

    }


    @Override
    public void startAnimation() {
        // A new set is built for each start, so the same animators can be played again after the
        // holder is reused.
        AnimatorSet set = new AnimatorSet();
        set.playTogether(scaleAnimator, alphaAnimator, moveAnimator);
        set.start();
    }

    @Override
    public void setTarget(CheerItem cheerItem) {
        if (updateListener != null) {
            updateListener.setTarget(cheerItem);
        }
        if (endListener != null) {
            endListener.setTarget(cheerItem, this);
        }
        if (scaleAnimator != null) {
            scaleAnimator.setTarget(cheerItem);
        }
        if (moveAnimator != null) {
            moveAnimator.setTarget(cheerItem);
            RectF area = cheerItem.getMoveArea();
            // Runs from area.bottom to area.top, so the item moves upward in screen coordinates.
            moveAnimator.setFloatValues(area.bottom, area.top);
        }


        if (alphaAnimator != null) {
            alphaAnimator.setTarget(cheerItem);
        }

    }

    public static class EndListener extends AnimatorListenerAdapter {

        private CheerItem target;
        private SmallCheerAnimatorHolder animatorHolder;

        @Override
        public void onAnimationEnd(Animator animation) {
            // Stops the item from being drawn and returns this holder for reuse.
            target.getList().remove(target);
            target.getAnimatorCache().add(animatorHolder);
        }

        /**
         * 这两个属性要手动设置必须尽快设置
         */
        public void setTarget(CheerItem target, SmallCheerAnimatorHolder animatorHolder) {
            this.target = target;
            this.animatorHolder = animatorHolder;
        }
    }


    public static class UpdateListener implements ValueAnimator.AnimatorUpdateListener {

        private CheerItem target;
        private float mHalfWidth;
        private float mCenterX;
        private float mLastX;
        private float mLastY;
        private int mLeft2Right = 1;
        private float mWaveRatio;
        private float width;
        private RectF mMoveArea;


        @Override
        public void onAnimationUpdate(ValueAnimator animation) {

            float y = (float) animation.getAnimatedValue();

            target.yPosition = y;
            target.x = getX(y);
            mLastX = target.x;
            mLastY = target.yPosition;

        }

        /**
         * Sine offset from mCenterX that is zero at the bottom of the move area. Example: width
         * 200, wave ratio 1 and y 100 px above the bottom give sin(-π/2) = -1, so x = mCenterX -
         * mLeft2Right * mHalfWidth.
         */
        private float getX(float y) {
            return mCenterX + mLeft2Right * ((float) (mHalfWidth * Math.sin((Math.PI / width) * mWaveRatio * (y - mMoveArea.bottom))));
        }

        private float getDegrees(float startX, float startY, float endX, float endY) {
            float r;
            double cosA = (endX - startX) / Math.sqrt(Math.pow(endX - startX, 2) + Math.pow(endY - startY, 2));
            if (Double.isNaN(cosA)) {
                return Float.NaN;
            }
            if (cosA < -1) {
                cosA = -1;
            } else if (cosA > 1) {
                cosA = 1;
            }
            r = (float) Math.toDegrees(Math.acos(cosA));
            int sign = -1;
            if (endY > startY) {
                sign = 1;
            }
            r = sign * r + 90;
            return r;
        }

        /**
         * Caches the item's wave parameters and move area once, so getX reads no item getters on
         * each frame.
         */
        public void setTarget(CheerItem cheerItem) {
            target = cheerItem;
            mLastX = 0;
            mLastY = 0;
            mWaveRatio = cheerItem.getWaveRatio();
            mLeft2Right = cheerItem.getLeft2Right();
            width = cheerItem.getWidth();
            mMoveArea = cheerItem.getMoveArea();
            mHalfWidth = cheerItem.getHalfWidth();
            mCenterX = cheerItem.getCenterX();
        }

    }

}
