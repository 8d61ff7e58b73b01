package com.veltavio.zenraren.live.widget.cheerView;

/**
 * The animation of one cheer icon. Holders are kept in the view's cache by type and taken again
 * for the next icon of that type.
 */
public abstract class BaseAnimatorHolder {

    private final int type;
    private int alpha = 255;
    private float scale = 1f;

    public BaseAnimatorHolder(int type) {
        this.type = type;
    }

    /** CheerView.TYPE_SMALL_CHEER or TYPE_BIG_CHEER. */
    public int getType() {
        return type;
    }

    public int getAlpha() {
        return alpha;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    /** Points the animators at the icon; called before startAnimation. */
    public abstract void setTarget(CheerItem cheerItem);

    public abstract void startAnimation();
}
