/*
 * Composite view that inflates an avatar image, a decoration image and a small certification
 * label, then sizes them from XML attributes or from its own measured width. Sizes from the
 * AvatarDressView attributes go into the child layout params at construction, and an avatar size
 * left unset is derived in onMeasure. onMeasure also offsets the label over the avatar's top edge
 * unless setCertificationIconBottomRight has pinned it to the avatar's bottom-right corner.
 * Callers load images and text through the getters.
 */
package com.veltavio.zenraren.live.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evterix.library.widget.fresco.AvatarDraweeView;
import cn.evterix.library.widget.fresco.BaseDraweeView;

import com.veltavio.zenraren.common.utils.DensityUtils;
import com.veltavio.zenraren.live.R;

/**
 * <p/>
 * 描述:  用户头像+装饰组合控件
 * <p/>
 */

public class AvatarDressView extends RelativeLayout {

    /**
     * Label height in pixels from XML; when positive, onMeasure lifts the label by half of it.
     */
    private int certificationIconHeight;

    private AvatarDraweeView imgAvatar;
    private BaseDraweeView imgAvatarDress;
    private TextView tvGenderCertificationIcon;

    private int avatarWidth;
    private int certificationIconWidth;
    private int dressWidth;
    /**
     * Once true, onMeasure no longer touches the label's margins.
     */
    private boolean certificationIconBottomRight;

    public AvatarDressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(attrs);
    }

    public AvatarDressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(attrs);
    }

    private void initViews(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_avatar_dress, this, true);
        int measuredWidth = getWidth();
        imgAvatar = (AvatarDraweeView) findViewById(R.id.imgAvatar);
        imgAvatarDress = (BaseDraweeView) findViewById(R.id.imgAvatarDress);
        imgAvatarDress.setAutoPlayAnimation(true);
        // The decoration starts hidden; callers must make it visible themselves.
        imgAvatarDress.setVisibility(View.GONE);
        tvGenderCertificationIcon = (TextView) findViewById(R.id.tvGenderCertificationIcon);

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.AvatarDressView);
        if (typedArray != null) {
            // Every size defaults to 0, meaning "not set"; only positive values overwrite the
            // params from the inflated layout.
            avatarWidth = typedArray.getDimensionPixelSize(R.styleable.AvatarDressView_avatarWidth, 0);
            certificationIconWidth = typedArray.getDimensionPixelSize(R.styleable.AvatarDressView_certificationIconWidth, 0);
            certificationIconHeight = typedArray.getDimensionPixelSize(R.styleable.AvatarDressView_certificationIconHeight, 0);
            dressWidth = typedArray.getDimensionPixelSize(R.styleable.AvatarDressView_dressWidth, 0);
            if (avatarWidth > 0) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imgAvatar.getLayoutParams();
                lp.width = avatarWidth;
                lp.height = avatarWidth;
            }
            if (certificationIconWidth > 0) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tvGenderCertificationIcon.getLayoutParams();
                lp.width = certificationIconWidth;
                // The height is applied only when a positive width is also given, so a height set
                // without a width leaves the label's params untouched here.
                lp.height = certificationIconHeight;
            }
            if (dressWidth > 0) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imgAvatarDress.getLayoutParams();
                lp.width = dressWidth;
                lp.height = dressWidth;
            }
            typedArray.recycle();
        }
    }

    public void setCertificationIconBottomRight(boolean certificationIconBottomRight) {
        this.certificationIconBottomRight = certificationIconBottomRight;
        // Fresh params replace any XML size with a fixed 26x16 dp and drop the rules from the
        // inflated layout, keeping only the alignment to the avatar's bottom and right edges.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DensityUtils.dp2px(getContext(), 26.0F), DensityUtils.dp2px(getContext(), 16.0F));
        lp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.imgAvatar);
        lp.addRule(RelativeLayout.ALIGN_RIGHT, R.id.imgAvatar);
        tvGenderCertificationIcon.setLayoutParams(lp);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = getMeasuredWidth();
        if (avatarWidth <= 0) {
            // Example: a measured width of 148 px gives a 100 px avatar; avatarWidth is then
            // positive, so this derivation runs only on the first measure.
            avatarWidth = (int) (measuredWidth / 1.48f);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imgAvatar.getLayoutParams();
            lp.width = avatarWidth;
            lp.height = avatarWidth;
        }
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tvGenderCertificationIcon.getLayoutParams();
        if (!certificationIconBottomRight) {
            if (certificationIconHeight > 0) {
                // Example: a 20 px label gets a top margin of -10 px.
                lp.topMargin = -certificationIconHeight / 2;
            }
            // Example: a 100 px avatar and a 40 px label give a left margin of 30 px.
            lp.leftMargin = (avatarWidth - lp.width) / 2;
        }
        // The first pass supplied the measured width used above; this second pass makes the
        // changed params take effect.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public AvatarDraweeView getImgAvatar() {
        return imgAvatar;
    }

    public BaseDraweeView getImgAvatarDress() {
        return imgAvatarDress;
    }

    public TextView getTvGenderCertificationIcon() {
        return tvGenderCertificationIcon;
    }
}
