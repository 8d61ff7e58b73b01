/*
 * A View subclass with only the two standard constructors, adding no drawing or layout of its own.
 */
package cn.evterix.lib.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class StatusBarView extends View{

    public StatusBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public StatusBarView(Context context) {
        super(context);
    }
}
