/*
 * Puts a small gender icon beside a TextView's text, on the right or the left, chosen from a sex
 * code string. "1" and "2" pick the two icons, and any other value, including null, clears all
 * four compound drawables. Both methods first set a 3 dp gap between the icon and the text.
 */
package com.veltavio.common.ui;

import android.widget.TextView;

import com.veltavio.common.R;

public class GenderIconHelper {

    public static void setGenderIconRight(TextView textView, String sex) {
        textView.setCompoundDrawablePadding(DisplayUtils.dp2px(textView.getContext(), 3f));
        if ("1".equalsIgnoreCase(sex)) {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.user_ic_12_male, 0);//左上右下
        } else if ("2".equalsIgnoreCase(sex)) {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.user_ic_12_female, 0);//左上右下
        } else {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);//左上右下
        }
    }

    public static void setGenderIconLeft(TextView textView, String sex) {
        textView.setCompoundDrawablePadding(DisplayUtils.dp2px(textView.getContext(), 3f));
        if ("1".equalsIgnoreCase(sex)) {
            textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.user_ic_12_male, 0, 0, 0);//左上右下
        } else if ("2".equalsIgnoreCase(sex)) {
            textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.user_ic_12_female, 0, 0, 0);//左上右下
        } else {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);//左上右下
        }
    }
}
