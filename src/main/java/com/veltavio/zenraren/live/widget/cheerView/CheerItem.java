/*
 * Represents one cheer icon floating up the view. The constructor picks a random icon of its type,
 * takes its bitmap from a shared cache or decodes it, builds a random motion rectangle above a
 * start point, and starts an animator holder. While running, the holder writes position, alpha and
 * scale into this item, and draw renders the current state. The cheer list, bitmap cache and
 * animator cache come from the CheerView and are shared by every item. An item whose bitmap is
 * null gets no motion area and no animation, and draws nothing.
 */
package com.veltavio.zenraren.live.widget.cheerView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v4.util.LruCache;

import com.veltavio.zenraren.common.utils.RandomUtils;
import com.veltavio.zenraren.live.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CheerItem {

    private Context mContext;
    private int mType = 0;

    private List<CheerItem> mCheerList;
    private LruCache<Integer, Bitmap> mBitmapCache;
    private ArrayList<BaseAnimatorHolder> mAnimatorCache;

    private Paint mPathPaint;
    private Paint mPaint;
    private TypedArray iconIds;

    // Position
    float x;
    /**
     * x and yPosition are written directly by the holder's update listener and are where the
     * bitmap centre is drawn.
     */
    float yPosition;
    float degrees;
    /**
     * alpha and scale are driven through setAlpha and setScale by the holder's property animators
     * named "alpha" and "scale".
     */
    int alpha = 255;
    float scale = 1.0f;
    private int mBmpCenterX;//中心x
    private int mBmpCenterY;//中心y
    private float mPivotX;
    private float mPivotY;

    private float mCenterX;//位移中心点
    private float mWaveRatio;//摇摆频率比例
    private RectF mMoveArea;//位移范围
    private int mLeft2Right = 1;//1向右摇摆,-1向坐摇摆
    private float mHalfWidth;//位移宽度一半
    private float width;//位移宽度
    private Matrix mMatrix;
    private RectF bounds;

    // Bitmap
    private Bitmap mBitmap;

    private Path path;

    public CheerItem(CheerView cheerView, int type) {

        mType = type;
        mContext = cheerView.getContext();
        mAnimatorCache = cheerView.getAnimatorCache();
        mBitmapCache = cheerView.getBitmapCache();
        mCheerList = cheerView.getCheerList();

        if (isSmallType()) {
            iconIds = mContext.getResources().obtainTypedArray(R.array.cheer_small_icons);
        } else {
            iconIds = mContext.getResources().obtainTypedArray(R.array.cheer_big_icons);
        }

        mPaint = new Paint();
        mPaint.setColor(Color.RED);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setTextSize(48);

        mMatrix = new Matrix();

        // This must run before recycle, because createBitmap reads the icon array.
        mBitmap = createBitmap();
        iconIds.recycle();
        if (mBitmap != null) {
            int width = mBitmap.getWidth();
            int height = mBitmap.getHeight();
            mBmpCenterX = width / 2;
            mBmpCenterY = height / 2;
            bounds = new RectF(0, 0, width, height);
            mPivotX = bounds.centerX();
            mPivotY = bounds.centerY();

            MotionAreaInfo info;
            if (isSmallType()) {
                info = cheerView.getSmallMotionAreaInfo();
            } else {
                info = cheerView.getBigMotionAreaInfo();
            }

            //计算摇摆方向
            mLeft2Right = (System.currentTimeMillis() % 2) != 0 ? -1 : 1;

            //计算运动区域
            float startX = info.getStartX();
            float startY = info.getStartY();
            int areaWidth = RandomUtils.randomInt(info.getMinWidth(), info.getMaxWidth());
            int areaHeight = RandomUtils.randomInt(info.getMinHeight(), info.getMaxHeigth());
            // The rectangle's bottom centre is the start point. For start (300, 900), width 200
            // and height 600, it spans left 200, top 300, right 400 and bottom 900, giving centre
            // x 300 and half width 100. areaWidth / 2 is integer division, so a width of 201 puts
            // 100 on each side.
            mMoveArea = new RectF(startX - areaWidth / 2, startY - areaHeight, startX + areaWidth / 2, startY);
            this.width = mMoveArea.width();
            mHalfWidth = this.width / 2;
            //获取运动中心
            mCenterX = mMoveArea.centerX();
            // A draw of 27 gives a ratio of 0.27. UpdateListener multiplies this ratio into the
            // sine phase, so a larger ratio swings more times over the same height.
            mWaveRatio = ((float) RandomUtils.randomInt(20, 35)) / 100;

            startAnimation();
        }
    }

    public void clear() {
        mContext = null;
    }

    Bitmap createBitmap() {
        // The random index is combined with the type into the cache key, so items sharing a type
        // and icon reuse one decoded bitmap.
        int iconIndex = RandomUtils.randomInt(0, iconIds.length());
        int bitmapKey = getBitmapKey(mType, iconIndex);
        Bitmap bitmap = null;
        if (mBitmapCache == null) {
            return bitmap;
        }

        bitmap = mBitmapCache.get(bitmapKey);

        if (bitmap == null) {
            int drawableId = iconIds.getResourceId(iconIndex, 0);
            bitmap = BitmapFactory.decodeResource(mContext.getResources(), drawableId);
            mBitmapCache.put(bitmapKey, bitmap);
        }

        return bitmap;
    }

    private int getBitmapKey(int type, int iconIndex) {
        // Type 1 with icon 3 gives key 13. Keys stay distinct across types only while an icon
        // array holds at most ten entries.
        return type * 10 + iconIndex;
    }

    private BaseAnimatorHolder getAnimatorHolder(int type) {
        if (mAnimatorCache == null) {
            return null;
        }
        Iterator<BaseAnimatorHolder> iterator = mAnimatorCache.iterator();
        while (iterator.hasNext()) {
            BaseAnimatorHolder holder = iterator.next();
            if (holder.getType() == type) {
                // The first cached holder of the matching type is taken out of the shared cache,
                // so no other item can pick it up while it runs.
                mAnimatorCache.remove(holder);
                return holder;
            }
        }
        return null;
    }

    public void startAnimation() {
        BaseAnimatorHolder animatorHolder = getAnimatorHolder(mType);
        if (animatorHolder == null) {
            if (isSmallType()) {
                animatorHolder = new SmallCheerAnimatorHolder(mType);
            } else {
                animatorHolder = new BigCheerAnimatorHolder(mType);
            }
        }
        // The target is set before starting, so a reused or new holder points at this item and its
        // move range first.
        animatorHolder.setTarget(this);
        animatorHolder.startAnimation();
    }

    private boolean isSmallType() {
        return mType == CheerView.TYPE_SMALL_CHEER;
    }

    private float[] splitX(float y, RectF bounds, boolean isLeftFirst) {
        float width = bounds.width();
        float fromCenter = bounds.centerX() - bounds.left;
        // Element 0 is the half width rather than an absolute x. Later elements alternate sides,
        // each either a bound or an offset from one. Trace with bounds 0..100, y 150 and left
        // first: y becomes 200 and the length is 4. The values are 50, then 100 (200/100 > 1, y
        // drops to 100), then 100 (remainder 0 taken from the right), then 0.
        y += fromCenter;
        float len = y / width + 2;
        float[] xY = new float[(int) len];
        int k = 0;
        for (float f : xY) {
            if (k == 0) {
                f = fromCenter;
            } else {
                if (y / width > 1) {
                    f = isLeftFirst ? bounds.right : bounds.left;
                    isLeftFirst = !isLeftFirst;
                    y -= width;
                } else {
                    float fromBound = y % width;
                    f = isLeftFirst ? fromBound + bounds.left : bounds.right - fromBound;
                    isLeftFirst = !isLeftFirst;
                }
            }
            xY[k] = f;
            k++;
        }
        return xY;
    }

    public float getCenterX() {
        return mCenterX;
    }

    public float getWaveRatio() {
        return mWaveRatio;
    }

    public RectF getMoveArea() {
        return mMoveArea;
    }

    public int getLeft2Right() {
        return mLeft2Right;
    }

    public float getHalfWidth() {
        return mHalfWidth;
    }

    public float getWidth() {
        return width;
    }

    public List<CheerItem> getList() {
        return mCheerList;
    }

    public ArrayList<BaseAnimatorHolder> getAnimatorCache() {
        return mAnimatorCache;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return yPosition;
    }

    public void setY(float y) {
        this.yPosition = y;
    }

    public float getDegrees() {
        return degrees;
    }

    public int getAlpha() {
        return 0;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public void setDegrees(float degrees) {
        this.degrees = degrees;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void draw(Canvas canvas) {
        if (mBitmap == null || mBitmap.isRecycled()) {
            return;
        }
        // The bitmap is scaled about its centre and rotated about its top-left origin. It is then
        // shifted so its centre lands on (x, yPosition).
        mMatrix.setScale(scale, scale, mPivotX, mPivotY);
        mMatrix.postRotate(degrees);
        mMatrix.postTranslate(x - mBmpCenterX, yPosition - mBmpCenterY);
        mPaint.setAlpha(alpha);
        canvas.drawBitmap(mBitmap, mMatrix, mPaint);
    }

    private void drawPath(Canvas canvas) {
        // The path persists across calls, so each later call appends one segment to the current
        // position.
        if (path == null) {
            path = new Path();
            path.setFillType(Path.FillType.EVEN_ODD);
            path.moveTo(x, yPosition);
        } else {
            path.lineTo(x, yPosition);
        }
        canvas.drawPath(path, mPaint);
    }
}
