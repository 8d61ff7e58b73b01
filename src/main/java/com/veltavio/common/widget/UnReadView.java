package com.veltavio.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

/**
 * 未读数红点：0 隐藏，超过 99 显示“99+”
 */
public class UnReadView extends AppCompatTextView {

    public UnReadView(Context context) {
        this(context, null);
    }

    public UnReadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xFFFF4C4C);
        bg.setCornerRadius(100);
        setBackground(bg);
        int padding = (int) (4 * getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        setNum(0);
    }

    public void setNum(int num) {
        if (num <= 0) {
            setText("");
            setVisibility(GONE);
        } else {
            setText(num > 99 ? "99+" : String.valueOf(num));
            setVisibility(VISIBLE);
        }
    }
}
