/*
 * Draws the image cut to an oval that fills the padded area, then draws an oval border over it.
 * onDraw draws the drawable into an offscreen bitmap and applies a black oval mask with DST_IN, so
 * only pixels inside the oval keep their alpha. It caches the result through a weak reference and
 * draws it into a saved layer. invalidate drops the cache and recycles the mask, so the next draw
 * rebuilds both; in edit mode the plain ImageView drawing is used.
 */
package com.evmeza.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

public class CircleImageView extends ImageView {
    /**
     * DST_IN keeps destination pixels only where the source is opaque, scaling their alpha by the
     * source's alpha.
     */
    private static final PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

    /**
     * Read as dp and converted to pixels in the constructor before the styled attribute can
     * override it.
     */
    private int strokeWidth = 1; // 边框宽度
    private int strokeColor = 0xFFEEEEEE; // 边框颜色
    private Bitmap maskBitmap; // 掩膜图像
    private Paint strokePaint; // 画笔Paint

    private Paint imagePaint;
    private Resources resources; // 资源文件管理者
    private WeakReference<Bitmap> cachedBitmap; // 缓存图像
    private RectF bounds; // 边界

    private int paddingLeft;
    private int paddingRight;
    private int paddingTop;
    private int paddingBottom;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        resources = getResources();

        // For example, at density 2.0 the 1 dp default becomes 2 px, which is the fallback when
        // circleStrokeWidth is not set.
        strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, strokeWidth, resources.getDisplayMetrics());

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView);
        strokeWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_circleStrokeWidth, strokeWidth);
        strokeColor = a.getColor(R.styleable.CircleImageView_circleStrokeColor, strokeColor);
        a.recycle();

        // The custom onDraw also stretches the drawable, by setting its bounds to the whole padded
        // area.
        setScaleType(ScaleType.FIT_XY);

        strokePaint = new Paint();
        strokePaint.setColor(strokeColor);
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);

        imagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public void invalidate() {
        // Clearing the cache and recycling the mask forces both to be rebuilt on the next onDraw,
        // because the recycled mask fails the isRecycled check there.
        cachedBitmap = null;
        if (maskBitmap != null) {
            maskBitmap.recycle();
        }
        super.invalidate();
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        if (!isInEditMode()) {
            paddingLeft = getPaddingLeft();
            paddingRight = getPaddingRight();
            paddingTop = getPaddingTop();
            paddingBottom = getPaddingBottom();

            int viewWidth = getWidth();
            int viewHeight = getHeight();
            int unPaddingWidth = viewWidth - paddingLeft - paddingRight;
            int unPaddingHeight = viewHeight - paddingTop - paddingBottom;

            // The offscreen layer is restored in the finally block, so a failed draw still leaves
            // the canvas save stack balanced.
            int saveCount = canvas.saveLayer(0, 0, viewWidth, viewHeight, null, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
            try {
                // Shifts the origin so the bitmap drawn at (0, 0) lands inside the padding.
                canvas.translate(paddingLeft, paddingTop);
                Bitmap bitmap = (cachedBitmap != null) ? cachedBitmap.get() : null;
                // Rebuilds when the weak reference was cleared, the bitmap was recycled, or the
                // padded size changed; with no drawable, bitmap stays null and only the border is
                // drawn.
                if (bitmap == null || bitmap.isRecycled() || bitmap.getWidth() != unPaddingWidth || bitmap.getHeight() != unPaddingHeight) {
                    Drawable drawable = getDrawable();
                    if (drawable != null) {
                        bitmap = Bitmap.createBitmap(unPaddingWidth, unPaddingHeight, Config.ARGB_8888);
                        Canvas canvs = new Canvas(bitmap);
                        drawable.setBounds(0, 0, unPaddingWidth, unPaddingHeight);
                        drawable.draw(canvs);

                        // The mask is reused across rebuilds as long as its size still matches the
                        // padded area.
                        if (maskBitmap == null || maskBitmap.isRecycled() || maskBitmap.getWidth() != unPaddingWidth || maskBitmap.getHeight() != unPaddingHeight) {
                            maskBitmap = createMaskBitmap(unPaddingWidth, unPaddingHeight);
                        }
                        // reset clears settings left from the last draw before filtering is turned
                        // off and DST_IN is applied for the mask pass.
                        imagePaint.reset();
                        imagePaint.setFilterBitmap(false);
                        imagePaint.setXfermode(xfermode);
                        // Drawing the mask over the image turns every pixel outside the oval
                        // transparent.
                        canvs.drawBitmap(maskBitmap, 0, 0, imagePaint);
                        cachedBitmap = new WeakReference<Bitmap>(bitmap);
                    }
                }
                if (bitmap != null) {
                    // The transfer mode is removed so the already masked bitmap is composited
                    // normally onto the layer.
                    imagePaint.setXfermode(null);
                    canvas.drawBitmap(bitmap, 0, 0, imagePaint);
                }
            } catch (Exception e) {
                // If the padded width or height is zero or less, Bitmap.createBitmap throws and
                // ends up here; the image is skipped for this frame, but the border below is still
                // drawn.
                System.gc();
                Log.e("onDraw", String.format("Failed to draw, Id :: %s. Error occurred :: %s", getId(), e.toString()));
            } catch (OutOfMemoryError e) {
                // Out-of-memory errors are handled the same way as exceptions, with the view id
                // logged.
                System.gc();
                Log.e("onDraw", String.format("Failed to draw, Id :: %s. Error occurred :: %s", getId(), e.toString()));
            } finally {
                canvas.restoreToCount(saveCount);
            }
        } else {
            super.onDraw(canvas);
        }

        // Border bounds are updated on every draw from the current measured size and padding.
        if (bounds == null) {
            bounds = new RectF();
        }
        // The stroke is centered on the oval path, so insetting by half its width keeps it inside
        // the view; for example, stroke 4 on a 100x100 view with no padding draws the oval from 2
        // to 98. In edit mode the padding fields keep their values from the last non-edit draw,
        // which start at zero.
        float strokeWdith = strokeWidth / 2.0F;
        bounds.set(paddingLeft + strokeWdith, paddingTop + strokeWdith, getMeasuredWidth() - strokeWdith - paddingRight, getMeasuredHeight() - strokeWdith - paddingBottom);
        canvas.drawOval(bounds, strokePaint);
    }

    private Bitmap createMaskBitmap(int w, int h) {
        // Only the alpha matters for DST_IN, so the mask is an opaque black oval on a transparent
        // bitmap.
        Bitmap mask = Bitmap.createBitmap(w, h, Config.ARGB_8888);

        Canvas canvas = new Canvas(mask);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(Color.BLACK);

        RectF r = new RectF(0, 0, w, h);
        canvas.drawOval(r, p);

        return mask;
    }
}
