/*
 * Exposes the toolbar's left button, middle title and right button so callers can style them
 * directly.
 */
package com.veltavio.base.mvp.interf;

import android.widget.Button;
import android.widget.TextView;

public interface IGetToolbarView {
    Button getToolbarLeftBtn();

    TextView getToolbarMiddleTitle();

    Button getToolbarRightBtn();
}
