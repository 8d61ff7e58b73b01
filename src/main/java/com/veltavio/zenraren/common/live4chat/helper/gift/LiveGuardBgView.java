/*
 * Draws bubble bitmaps that drift upward and sideways across the view. Each size change creates 20
 * particles spread over ten vertical lanes below the bottom edge. Every onDraw moves each particle
 * one step, up by its rise offset and sideways by its speed clamped to the view, then draws it
 * scaled. An ObjectAnimator drives the "particle" property, whose setter only requests redraws, so
 * the animator's duration sets how long frames keep being drawn rather than how far bubbles move.
 * resetParticles stops the animator and respawns the bubbles; release also frees the bitmaps and
 * the particle list, after which drawing stops.
 */
package com.veltavio.zenraren.common.live4chat.helper.gift;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import cn.evterix.lib.okhttp.utils.Loger;

import com.veltavio.zenraren.common.R;
import com.veltavio.zenraren.common.helper.ScreenHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class LiveGuardBgView extends View {
    private List<Bitmap> plumeBitmaps, bubbleBitmaps;
    private List<Particle> particles, pendingParticles;
    private Paint paint;
    private Matrix matrix;
    private ObjectAnimator particleAnimator;
    private boolean plumeVisible;
    /**
     * Y at which bubbles spawn; onSizeChanged sets it to the view height, so new particles start
     * below the bottom edge.
     */
    private int bubbleStartY;
    private int plumeStartY;
    private int viewWidth, viewHeight;
    private Random random = new Random();
    /**
     * Lane of the previously placed particle, -1 before any; consecutive particles must be at
     * least two lanes apart.
     */
    private int lastLane = -1;
    private int lastBitmapIndex = -1;
    private float widthScale, heightScale;


    /**
     * Per-bubble state: startX and startY keep the spawn point, while onDraw advances x and y.
     */
    private static class Particle {
        private float startX, startY;
        private float x, y;
        private float riseOffset;
        private float speedX;
        private int bitmapIndex;
        /**
         * Not assigned in this class, so getLane() returns 0.
         */
        private int lane;

        /**
         * Setting the start also moves the current position, so a respawned particle is drawn from
         * its new spawn point.
         */
        public void setStartX(float v) {
            startX = v;
            setX(v);
        }

        public void setStartY(float v) {
            startY = v;
            setY(v);
        }

        public float getX() {
            return x;
        }

        public void setX(float v) {
            x = v;
        }

        public float getY() {
            return y;
        }

        public void setY(float v) {
            y = v;
        }

        public float getRiseOffset() {
            return riseOffset;
        }

        public void setRiseOffset(float v) {
            riseOffset = v;
        }

        public float getSpeedX() {
            return speedX;
        }

        public void setSpeedX(float v) {
            speedX = v;
        }

        public int getLane() {
            return lane;
        }

        public int getBitmapIndex() {
            return bitmapIndex;
        }

        public void setBitmapIndex(int v) {
            bitmapIndex = v;
        }
    }

    /**
     * Setter for the animator's "particle" property, which the animator finds by name. It stores
     * the progress and requests a redraw, and the redraw is what advances the bubbles.
     */
    public void setParticle(float progress) {
        particleProgress = progress;
        // postInvalidate works from any thread; while the view is hidden no redraw is requested,
        // so the bubbles stay where they are.
        if (getVisibility() == VISIBLE)
            postInvalidate();
    }

    public float particleProgress;

    public LiveGuardBgView(Context context) {
        this(context, null);
    }

    public LiveGuardBgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveGuardBgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        matrix = new Matrix();

        // widthScale is the screen height over 1280 and heightScale the screen width over 720; for
        // example, a 1080-wide screen gives a heightScale of 1.5.
        widthScale = ScreenHelper.getInstance().getScreenHeight() / 1280f;
        heightScale = ScreenHelper.getInstance().getScreenWidth() / 720f;

        bubbleBitmaps = new ArrayList<>();
        plumeBitmaps = new ArrayList<>();
        particles = new ArrayList<>();
        pendingParticles = new ArrayList<>();
        Bitmap bNb1 = BitmapFactory.decodeResource(getResources(), R.drawable.live_guard_bubble_01_ic);
        Bitmap bNb2 = BitmapFactory.decodeResource(getResources(), R.drawable.live_guard_bubble_02_ic);
        Bitmap bNb3 = BitmapFactory.decodeResource(getResources(), R.drawable.live_guard_bubble_03_ic);

        Bitmap bNp1 = BitmapFactory.decodeResource(getResources(), R.drawable.live_guard_plume_01_ic);
        Bitmap bNp2 = BitmapFactory.decodeResource(getResources(), R.drawable.live_guard_plume_02_ic);
        Bitmap bNp3 = BitmapFactory.decodeResource(getResources(), R.drawable.live_guard_plume_03_ic);
        bubbleBitmaps.add(bNb1);
        bubbleBitmaps.add(bNb2);
        bubbleBitmaps.add(bNb3);

        plumeBitmaps.add(bNp1);
        plumeBitmaps.add(bNp2);
        plumeBitmaps.add(bNp3);


        // Animates from 0 to 1 over 2000 ms by default, calling setParticle on each animation
        // frame.
        particleAnimator = ObjectAnimator.ofFloat(this, "particle", 0f, 1f).setDuration(2000);
        particleAnimator.setInterpolator(new LinearInterpolator());
        particleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (float) animation.getAnimatedValue();
                if (progress >= 0.5f)
                    plumeVisible = true;
                else {
                    plumeVisible = false;
                }
            }
        });

    }

    /**
     * Duration in milliseconds; a longer duration means more redraws and therefore more upward
     * steps.
     */
    public void setDuration(int duration) {
        if (particleAnimator != null)
            particleAnimator.setDuration(duration);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        bubbleStartY = viewHeight;
        plumeStartY = viewHeight / 2;
        // Returns after release, which nulls the list.
        if (particles == null) return;

        // Runs on every size change, so each resize replaces the existing particles with 20 new
        // ones.
        particles.clear();
        for (int i = 0; i < 20; i++) {
            Particle particle = new Particle();
            // Lanes run from 0 to 9, and the loop redraws until the lane is at least two away from
            // the last one; with lastLane at -1, the first pick cannot be 0.
            int lane = random.nextInt(10);
            while (Math.abs(lastLane - lane) < 2)
                lane = random.nextInt(10);
            lastLane = lane;
            // For example, a width of 720 and lane 3 give x = 216.
            particle.setStartX(lane * viewWidth / 10f);
            // Spawns 0 to 199 px below bubbleStartY.
            particle.setStartY(bubbleStartY + random.nextInt(200));
            // A rise of 1 to 4 px per drawn frame, before scaling by widthScale.
            float riseOffset = 1 + random.nextFloat() * 3;
            particle.setRiseOffset(riseOffset * widthScale);
            float speedX = 0;
            // Zero is rejected so every bubble drifts sideways; after scaling, the speed lies in
            // (-1, 1) × heightScale.
            while (speedX == 0) {
                speedX = random.nextFloat() - 0.5f;
            }
            particle.setSpeedX(speedX * 2 * heightScale);
            particle.setBitmapIndex(random.nextInt(bubbleBitmaps.size()));
            if (particles == null) return;
            particles.add(particle);
        }
    }

    /**
     * Cancelling first makes a running animation restart from 0.
     */
    public void startAnimation() {
        plumeVisible = false;
        if (particleAnimator != null) {
            particleAnimator.cancel();
            particleAnimator.start();
        }
    }

    /**
     * Only spawn positions are redrawn, 0 to 99 px below bubbleStartY; rise and sideways speeds
     * stay as created.
     */
    public void resetParticles() {
        plumeVisible = false;
        if (particleAnimator != null)
            particleAnimator.cancel();

        if (particles == null || particles.isEmpty()) return;
        for (int index = 0; index < particles.size(); index++) {
            Particle p = particles.get(index);
            int lane = random.nextInt(10);
            while (Math.abs(lastLane - lane) < 2)
                lane = random.nextInt(10);
            lastLane = lane;
            p.setStartX(lane * viewWidth / 10f);
            p.setStartY(bubbleStartY + random.nextInt(100));
        }
    }

    /**
     * Takes effect only at the next resetParticles, and the next size change overwrites it.
     */
    public void setBubbleStartY(int bubbleStartY) {
        this.bubbleStartY = bubbleStartY;
    }

    public void setPlumeStartY(int plumeStartY) {
        this.plumeStartY = plumeStartY;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the animator so it no longer drives redraws of a detached view.
        resetParticles();
    }

    /**
     * Recycled bitmaps cannot be drawn again, so release also nulls the particle list, which makes
     * onDraw return early.
     */
    private void recycleBitmaps(List<Bitmap> list) {
        if (list != null) {
            for (Bitmap b : list)
                b.recycle();
            list.clear();
        }

    }

    /**
     * 外部主动释放此View
     */
    public void release() {
        resetParticles();
        recycleBitmaps(plumeBitmaps);
        recycleBitmaps(bubbleBitmaps);
        if (pendingParticles != null) {
            pendingParticles.clear();
            pendingParticles = null;
        }
        if (particles != null) {
            particles.clear();
            particles = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (particles == null || particles.isEmpty()) return;
        for (Particle particle : particles) {
            int i = particles.indexOf(particle);
            Bitmap bitmap = bubbleBitmaps.get(particle.getBitmapIndex());
            matrix.reset();

            // Position after this frame's rise. Once the bitmap's bottom would be above the top
            // edge, the particle is skipped without moving, so it stays hidden.
            float riseOffset = particle.getY() - particle.getRiseOffset();
            if (riseOffset + bitmap.getHeight() <= 0) {
                Loger.i("LiveGuardBgView", "onDraw() top remove");
                continue;
            }
            if (particle.getX() < -bitmap.getWidth() + 10) {
                Loger.i("LiveGuardBgView", "onDraw() left remove");
                continue;
            }

            if (particle.getX() >= viewWidth) {
                Loger.i("LiveGuardBgView", "onDraw() right remove");
                continue;
            }
            // The left limit is -lane, which is 0 here; the right limit keeps at least half of the
            // bitmap inside the view.
            if (particle.getX() + particle.getSpeedX() <= -particle.getLane()) {
                //超过左边界
                particle.setX(-particle.getLane());
            } else if (particle.getX() + particle.getSpeedX() >= viewWidth - bitmap.getWidth() / 2) {
                //超过右边界
                particle.setX(viewWidth - bitmap.getWidth() / 2);
            } else {
                particle.setX(particle.getX() + particle.getSpeedX());
            }


            // Each draw moves the bubble up by riseOffset; for example, 3 × a widthScale of 1.5
            // gives 4.5 px per frame.
            particle.setY(particle.getY() - particle.getRiseOffset());
            particles.set(i, particle);//更新列表位置
            // Bitmaps are scaled by heightScale and then drawn at (x, y).
            matrix.setScale(heightScale, heightScale);
            matrix.postTranslate(particle.getX(), particle.getY());
            canvas.drawBitmap(bitmap, matrix, paint);
        }
    }


}
