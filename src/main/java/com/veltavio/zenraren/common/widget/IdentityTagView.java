/*
 * Shows a row of up to eight tag icons from a list of drawable resource ids. The constructor
 * builds all eight fixed-size image slots once, and setList only fills, resizes and hides those
 * slots, never adding or removing children.
 */
package com.veltavio.zenraren.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.veltavio.zenraren.common.R;

import java.util.List;

/**
 * <p>Describe：身份标签
 */
public class IdentityTagView extends LinearLayout {

    /**
     * Default pixel sizes, used when the layout does not set the styled attributes.
     */
    private int itemSize = 20;
    private int itemMargin = 2;
    private int maxCount = 8;

    public IdentityTagView(Context context) {
        this(context, null);
    }

    public IdentityTagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IdentityTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initItems(context, attrs);
    }

    private void initItems(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IdentityTagView);
        itemSize = a.getDimensionPixelSize(R.styleable.IdentityTagView_itemWidthHeight, itemSize);
        itemMargin = a.getDimensionPixelSize(R.styleable.IdentityTagView_itemMargin, itemMargin);
        a.recycle();

        setOrientation(HORIZONTAL);

        for (int i = 0; i < maxCount; i++) {
            ImageView item = new ImageView(context);
            item.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LayoutParams lp = new LayoutParams(itemSize, itemSize);
            // The last slot gets no right margin, so the row has no trailing gap.
            if (i != maxCount - 1)
                lp.rightMargin = itemMargin;
            item.setLayoutParams(lp);
            addView(item);
        }
    }

    public void setList(List<Integer> list) {

        if (null != list && list.size() > 0) {
            // Entries beyond maxCount are ignored; for example, a list of 10 fills slots 0 to 7.
            int maxSize = list.size() > maxCount ? maxCount : list.size();

            for (int i = 0; i < maxSize; i++) {
                ImageView item = (ImageView) getChildAt(i);
                // An id of 0 hides its slot as GONE, so the icons after it close up.
                item.setVisibility(list.get(i) == 0 ? GONE : VISIBLE);
                // This one tag is drawn twice as wide as the other slots.
                if(list.get(i)== R.drawable.ic_girl_gender_certification){
                    item.getLayoutParams().width = itemSize*2;
                }else{
                    item.getLayoutParams().width = itemSize;
                }
                item.setImageResource(list.get(i));
            }

            // Slots past the end of the list are cleared and hidden so that icons from an earlier
            // call do not stay on screen.
            if (maxSize < getChildCount()) {
                for (int i = maxSize; i < getChildCount(); i++) {
                    ImageView item = (ImageView) getChildAt(i);
                    item.setImageResource(0);
                    item.setVisibility(GONE);
                }
            }

        } else {
            for (int i = 0; i < getChildCount(); i++) {
                ImageView item = (ImageView) getChildAt(i);
                item.setImageResource(0);
                item.setVisibility(GONE);
            }
        }
    }
}
