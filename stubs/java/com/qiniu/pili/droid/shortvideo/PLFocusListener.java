// Stand-in for the Qiniu short-video SDK (not served by any registry): told about camera focus.
package com.qiniu.pili.droid.shortvideo;

public interface PLFocusListener {
    void onManualFocusStart(boolean result);

    void onManualFocusStop(boolean result);

    void onManualFocusCancel();

    void onAutoFocusStart();

    void onAutoFocusStop();
}
