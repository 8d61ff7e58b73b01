/*
 * Drives one large cheer icon for four seconds. Three animators run together: one scales it from
 * 1.5 to 1, one fades it out over the last two seconds, and one sweeps its y from the bottom to
 * the top of its motion area while UpdateListener turns each y into a sine-wave x. setTarget must
 * be called before startAnimation, because it points the animators and both listeners at the
 * CheerItem and loads the y range from its move area. When the move animator ends, EndListener
 * removes the item from the shared list and returns this holder to the animator cache for reuse.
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

/**
 * <p>动画设置</p>
 * <p>包含透明度变化 位移变化 大小变化</p>
 * <p>透明度变化:2s延时,从255变化到0,耗时2s</p>
 * <p>大小变化:4s耗时,从1.5变化到1</p>
 * <p>位移变化:s曲线移动,耗时4s,从moveArea.bottom变化到moveArea.top</p>
 */

public class BigCheerAnimatorHolder extends BaseAnimatorHolder {

    private long mDuration = 4000;
    public ValueAnimator alphaAnimator;
    public ValueAnimator scaleAnimator;
    public ValueAnimator moveAnimator;
    public UpdateListener updateListener;
    public EndListener endListener;

    public BigCheerAnimatorHolder(int type) {
        super(type);

        // The animator is built against this holder only so that it exists. setTarget later moves
        // it to the CheerItem, whose setAlpha(int) receives the values from 255 down to 0.
        alphaAnimator = ObjectAnimator.ofInt(this, "alpha", 255, 0);
        // The delay of 4000 − 2000 = 2000 ms plus the 2000 ms duration makes the fade end at 4000
        // ms, together with scale and move.
        alphaAnimator.setStartDelay(mDuration - 2000);
        alphaAnimator.setDuration(2000);

        scaleAnimator = ObjectAnimator.ofFloat(this, "scale", 1.5f, 1.0f);
        scaleAnimator.setInterpolator(new AccelerateInterpolator());
        scaleAnimator.setDuration(mDuration);

        // This resolves to ValueAnimator.ofFloat, so no property is animated. The 0-to-0 range is
        // replaced in setTarget, and the value reaches the item only through UpdateListener.
        moveAnimator = ObjectAnimator.ofFloat(0, 0);
        moveAnimator.setInterpolator(new DecelerateInterpolator());
        moveAnimator.setDuration(mDuration);
        updateListener = new UpdateListener();
        endListener = new EndListener();
        moveAnimator.addUpdateListener(updateListener);
        // Only the move animator carries the end listener, so recycling happens once per run.
        moveAnimator.addListener(endListener);
    }

    @Override
    public void startAnimation() {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleAnimator, alphaAnimator, moveAnimator);
        animatorSet.start();
    }

    @Override
    public void setTarget(CheerItem target) {
        if (updateListener != null) {
            updateListener.setTarget(target);
        }
        if (endListener != null) {
            endListener.setTarget(target, this);
        }
        if (scaleAnimator != null) {
            scaleAnimator.setTarget(target);
        }
        if (moveAnimator != null) {
            moveAnimator.setTarget(target);
            RectF moveArea = target.getMoveArea();
            moveAnimator.setFloatValues(moveArea.bottom, moveArea.top);
        }
        if (alphaAnimator != null) {
            alphaAnimator.setTarget(target);
        }
    }

    public static class UpdateListener implements ValueAnimator.AnimatorUpdateListener {

        private CheerItem target;

        private float mLastX;
        private float mLastY;

        private float mWaveRatio;//波速比率
        private int mLeft2Right = 1;//1向右摇摆,-1向坐摇摆
        private RectF mMoveArea;
        private float mHalfWidth;
        private float mCenterX;
        private float width;

        public void setTarget(CheerItem target) {
            this.target = target;

            // Per-item state is reset here because the listener instance is reused when its holder
            // comes back from the cache.
            this.mLastX = 0;
            this.mLastY = 0;
            mWaveRatio = target.getWaveRatio();
            mLeft2Right = target.getLeft2Right();
            width = target.getWidth();
            mMoveArea = target.getMoveArea();
            mHalfWidth = target.getHalfWidth();
            mCenterX = target.getCenterX();
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            target.yPosition = (float) animation.getAnimatedValue();
            target.x = getX(target.yPosition);
            mLastX = target.x;
            mLastY = target.yPosition;
        }

        /**
         * 根据y值获取x值
         */
        private float getX(float y) {
            // At y = bottom the sine is 0, so the path starts at the centre. With width 200, half
            // width 100, ratio 0.25 and bottom 800, y = 400 gives a phase of (π/200)·0.25·(−400) =
            // −π/2 and a sine of −1, so x = centerX − 100·direction.
            return mCenterX + mLeft2Right * (float) (mHalfWidth * Math.sin((Math.PI / width) * mWaveRatio * (y - mMoveArea.bottom)));
        }

        private float getDegrees(float fromX, float fromY, float toX, float toY) {
            // By name the variables are swapped: y holds the x delta and x the y delta, and cos is
            // dx over the distance, which is NaN when the points coincide. Moving straight up
            // gives cos 0, acos 90, negated to −90, plus 90 = 0; moving right with no y change
            // gives 0 + 90 = 90.
            double y = toX - fromX;
            double x = toY - fromY;
            double hypotenuse = Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2));
            double cos = y / hypotenuse;
            if (Double.isNaN(cos)) {
                return Float.NaN;
            }
            if (cos < -1) {
                cos = -1;
            } else if (cos > 1) {
                cos = 1;
            }
            float deg = (float) Math.toDegrees(Math.acos(cos));
            if (!(toY > fromY)) {
                deg = -deg;
            }
            return deg + 90;
        }
    }

    public static class EndListener extends AnimatorListenerAdapter {

        private CheerItem target;
        private BigCheerAnimatorHolder animatorHolder;

        @Override
        public void onAnimationEnd(Animator animation) {
            // A later CheerItem of the same type takes this holder back out of the cache instead
            // of building a new one.
            target.getList().remove(target);
            target.getAnimatorCache().add(animatorHolder);
        }

        public void setTarget(CheerItem target, BigCheerAnimatorHolder animatorHolder) {
            this.target = target;
            this.animatorHolder = animatorHolder;
        }
    }
}
