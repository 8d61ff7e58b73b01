/*
 * Draws a Fresco image through one Matrix that onDraw applies to the canvas; pinch, double tap and
 * drag each post-multiply that matrix and then fixTranslation clamps its offset so the zoomed
 * photo keeps covering the view. The scale field mirrors the matrix's zoom and stays between
 * MIN_SCALE and MAX_SCALE. Taps are mapped back through the inverse matrix, so listeners get
 * positions on the unzoomed photo. Setting an image by URI, resource or path resets the matrix
 * first.
 */
package cn.evterix.library.widget.fresco;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import java.io.File;

import cn.evterix.library.widget.fresco.listener.OnPhotoTapListener;

/**
 * A photo that can be pinched (1x to 3x), dragged while zoomed, double-tapped to zoom in and out, and tapped.
 */
public class PhotoDraweeView extends BaseDraweeView {
    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 3f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    private final Matrix matrix = new Matrix();
    private float scale = MIN_SCALE;
    /**
     * Integer.MAX_VALUE means no limit; onMeasure narrows the width spec only when a smaller value
     * has been set.
     */
    private int maxWidth = Integer.MAX_VALUE;
    private OnPhotoTapListener photoTapListener;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public PhotoDraweeView(Context context) {
        super(context);
        initGestures(context);
    }

    public PhotoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGestures(context);
    }

    private void initGestures(Context context) {
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamp the total scale first, then apply only the ratio; e.g. at 2.5 with a pinch
                // factor of 1.5 the target is min(3, 3.75) = 3 and the matrix grows by 3 / 2.5 =
                // 1.2 around the fingers.
                float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                float factor = target / scale;
                scale = target;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                // Zooming around a focus point can pull an edge inside the view, so the offset is
                // clamped after every change.
                fixTranslation();
                invalidate();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (photoTapListener != null && getWidth() > 0 && getHeight() > 0) {
                    float[] point = {e.getX(), e.getY()};
                    Matrix inverse = new Matrix();
                    // The inverse undoes zoom and pan; e.g. at 2x with offset -100, a tap at x 300
                    // maps to (300 + 100) / 2 = 200.
                    matrix.invert(inverse);
                    inverse.mapPoints(point);
                    photoTapListener.onPhotoTap(PhotoDraweeView.this, point[0] / getWidth(), point[1] / getHeight());
                    return true;
                }
                // Without a listener, or before the view has a size, the tap falls back to an
                // ordinary click.
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Any zoom above 1x goes back to 1x, otherwise to 2x around the tap; scale is
                // updated after postScale because the ratio needs the old value.
                float target = scale > MIN_SCALE ? MIN_SCALE : DOUBLE_TAP_SCALE;
                matrix.postScale(target / scale, target / scale, e.getX(), e.getY());
                scale = target;
                fixTranslation();
                invalidate();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // At 1x there is nothing to pan, so the drag is not consumed here.
                if (scale <= MIN_SCALE) return false;
                matrix.postTranslate(-distanceX, -distanceY);
                fixTranslation();
                invalidate();
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }
        });
    }

    /** Keeps the zoomed photo covering the view (no empty edge inside it). */
    private void fixTranslation() {
        float[] values = new float[9];
        matrix.getValues(values);
        // The photo is scaled from the origin, so the offset must lie between width - width *
        // scale and 0; e.g. width 1000 at 2x allows -1000..0, and at 1x the range is 0..0, which
        // removes any pan.
        float minX = getWidth() - getWidth() * scale;
        float minY = getHeight() - getHeight() * scale;
        float x = Math.max(minX, Math.min(0, values[Matrix.MTRANS_X]));
        float y = Math.max(minY, Math.min(0, values[Matrix.MTRANS_Y]));
        matrix.postTranslate(x - values[Matrix.MTRANS_X], y - values[Matrix.MTRANS_Y]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = scaleDetector.onTouchEvent(event);
        // Both detectors must see every event, so the second call is not short-circuited; the
        // view's own handling runs only when neither used it.
        handled |= gestureDetector.onTouchEvent(event);
        return handled || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int save = canvas.save();
        // Saving first lets restoreToCount drop the zoom, so it applies only to this view's
        // content.
        canvas.concat(matrix);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Only the size is lowered; the parent's measure mode is kept.
        if (width > maxWidth) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.getMode(widthMeasureSpec));
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
        requestLayout();
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.photoTapListener = listener;
    }

    public float getScale() {
        return scale;
    }

    @Override
    public void setImageURI(Uri uri) {
        resetZoom();
        super.setImageURI(uri);
    }

    @Override
    public void setImageResource(int resId) {
        resetZoom();
        setImageFromResource(resId);
    }

    /** The file at path (or a URL), decoded at most width x height. */
    public void setImagePath(String path, int width, int height) {
        resetZoom();
        // A null path still resets the zoom but loads nothing.
        if (path == null) return;
        // A string containing a scheme separator is parsed as a URI; anything else is taken as a
        // local file path.
        Uri uri = path.contains("://") ? Uri.parse(path) : Uri.fromFile(new File(path));
        setImageFromUriWithSize(uri, width, height);
    }

    /** The local file at path, decoded at most width x height. */
    public void loadLocalImage(String path, int width, int height) {
        // Goes through setImagePath, so a URL is loaded too.
        setImagePath(path, width, height);
    }

    private void resetZoom() {
        matrix.reset();
        scale = MIN_SCALE;
        invalidate();
    }
}
