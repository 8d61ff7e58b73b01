package com.veltavio.zenraren.common.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;

/**
 * A chat input that tells its screen about the back key while the keyboard is up.
 */
public class ChatEditText extends AppCompatEditText {

    public interface OnBackListener {
        /** True when the back key was handled. */
        boolean onBack();
    }

    private OnBackListener backListener;

    public ChatEditText(Context context) {
        super(context);
    }

    public ChatEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnBackListener(OnBackListener listener) {
        this.backListener = listener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && backListener != null
                && backListener.onBack()) {
            return true;
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
