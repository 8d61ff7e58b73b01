// Stand-in for the Aiya effects SDK (not served by any registry): a renderer of full-screen gift
// effects; this one draws nothing and stays transparent.
package com.aiyaapp.aiya.render;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AiyaMutilEffectView extends View {
    public AiyaMutilEffectView(Context context) {
        super(context);
    }

    public AiyaMutilEffectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void release() {
    }
}
