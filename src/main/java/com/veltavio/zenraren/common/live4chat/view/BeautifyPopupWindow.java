/*
 * Builds a frameless, full-width panel in code with a title, a 0..100 seek bar mapped to the
 * filter's 0..1 level, and a text switch. Dragging the bar writes the level straight into the
 * given BeautyFilter. Tapping the switch calls whichever of the two listeners are set, one after
 * the other, and then dismisses the panel. The switch itself never changes the filter's level, so
 * turning the effect off is left to the listeners. The listeners may be set any time before the
 * tap, because the click reads the fields only then.
 */
package com.veltavio.zenraren.common.live4chat.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Bottom panel of the beauty filter: a slider for its level and a switch to turn it off.
 */
public class BeautifyPopupWindow extends PopupWindow {
    /** The filter the panel sets; level 0..1. */
    public interface BeautyFilter {
        void setBeautyLevel(float level);

        float getBeautyLevel();
    }

    /** The switch was tapped (on a call). */
    public interface OnBeautifyListener {
        void onBeautifyToggle();
    }

    /** The filter was turned off (in a live room). */
    public interface BeautifyListener {
        void onBeautifyClosed();
    }

    /**
     * Both listeners may be set at once, and a tap calls the call listener first, then the room
     * listener. Either one may stay null.
     */
    private OnBeautifyListener onBeautifyListener;
    private BeautifyListener beautifyListener;

    public BeautifyPopupWindow(Context context, final BeautyFilter filter) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(0xCC000000);
        // This is 16 dp in pixels, so a density-2 screen gets 32 px. It is used for all four sides
        // and again above the switch.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        content.setPadding(pad, pad, pad, pad);

        TextView title = new TextView(context);
        title.setText("美颜");
        title.setTextColor(0xFFFFFFFF);
        content.addView(title);

        SeekBar level = new SeekBar(context);
        level.setMax(100);
        // Without a filter the bar starts at the middle. Otherwise the level is scaled and
        // rounded, so 0.374 becomes 37.
        level.setProgress(filter == null ? 50 : Math.round(filter.getBeautyLevel() * 100));
        level.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress changed in code is ignored. Only user drags write the level, as
                // progress / 100, so 37 gives 0.37.
                if (filter != null && fromUser) {
                    filter.setBeautyLevel(progress / 100f);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        content.addView(level);

        TextView toggle = new TextView(context);
        toggle.setText("关闭美颜");
        toggle.setTextColor(0xFFFFD54F);
        toggle.setGravity(Gravity.CENTER);
        toggle.setPadding(0, pad, 0, 0);
        toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBeautifyListener != null) {
                    onBeautifyListener.onBeautifyToggle();
                }
                if (beautifyListener != null) {
                    beautifyListener.onBeautifyClosed();
                }
                // The panel is dismissed after the listeners run, whether or not any listener is
                // set.
                dismiss();
            }
        });
        content.addView(toggle);

        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, so the panel receives key events such as back.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public void setOnBeautifyListener(OnBeautifyListener listener) {
        this.onBeautifyListener = listener;
    }

    public void setBeautifyListener(BeautifyListener listener) {
        this.beautifyListener = listener;
    }
}
