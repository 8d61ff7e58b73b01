/*
 * Shows a dice or rock-scissors-paper result in a drawee view. With isStart true it shows the
 * animated image for a throw in progress; with false it shows a still image chosen from the result
 * string. Animated images play by themselves because auto-play is switched on when the view is
 * built.
 */
package com.veltavio.zenraren.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import cn.evterix.library.widget.fresco.BaseDraweeView;

import com.veltavio.zenraren.common.R;

public class DiceAndRockScissorsPaperView extends BaseDraweeView {
    public DiceAndRockScissorsPaperView(Context context) {
        super(context);
        initView();
    }

    public DiceAndRockScissorsPaperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DiceAndRockScissorsPaperView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Lets animated images start playing as soon as they load, with no separate start call.
        setAutoPlayAnimation(true);
    }

    public void setDiceFace(String value, boolean isStart) {
        if (isStart) {
            setImageFromResource(R.drawable.gif_dice);
        } else {
            setDiceImage(value);
        }

    }

    public void setRockScissorsPaperFace(String value, boolean isStart) {
        if (isStart) {
            setImageFromResource(R.drawable.gif_rock_scissors_paper);
        } else {
            setRockScissorsPaperImage(value);
        }
    }

    private void setRockScissorsPaperImage(String value) {
        int res;
        // value must not be null, since a switch on a null String throws NullPointerException.
        switch (value) {
            case "1":
                res = R.drawable.ic_rock_1;
                break;
            case "2":
                res = R.drawable.ic_seissors_2;
                break;
            case "3":
                res = R.drawable.ic_paper_3;
                break;
            // Any other string, such as "0" or "4", falls back to the rock image.
            default:
                res = R.drawable.ic_rock_1;
        }
        setImageFromResource(res);
    }

    private void setDiceImage(String value) {
        int res;
        switch (value) {
            case "1":
                res = R.drawable.ic_dice_1;
                break;
            case "2":
                res = R.drawable.ic_dice_2;
                break;
            case "3":
                res = R.drawable.ic_dice_3;
                break;
            case "4":
                res = R.drawable.ic_dice_4;
                break;
            case "5":
                res = R.drawable.ic_dice_5;
                break;
            case "6":
                res = R.drawable.ic_dice_6;
                break;
            // Unknown values, such as "7" or "", show the six face.
            default:
                res = R.drawable.ic_dice_6;
        }
        setImageFromResource(res);
    }
}
