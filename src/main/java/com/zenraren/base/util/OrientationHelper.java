/*
 * Process-wide singleton that turns raw sensor angles from an OrientationEventListener into
 * ActivityInfo orientation constants and reports changes to a single OrientationListener. attach
 * stores the activity, drops any earlier sensor listener and callback, then creates and enables a
 * fresh listener. enable and disable pause and resume the listener, and release tears it down.
 * Readings are ignored while the system auto-rotate setting is off or the angle is unknown, and
 * the callback fires only when the bucketed orientation differs from the stored one.
 */
package com.zenraren.base.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.provider.Settings;
import android.view.OrientationEventListener;

import cn.evterix.lib.utils.Logger2;

import com.zenraren.base.BaseApplication;

public class OrientationHelper {
    private OrientationEventListener orientationListener;
    private Activity activity;
    private static OrientationHelper instance = new OrientationHelper();
    /**
     * Last value read from ACCELEROMETER_ROTATION. If the setting cannot be found, the previous
     * value is kept.
     */
    private int rotationSetting = 0;
    /**
     * Holds the int default until the first accepted reading and changes only in the sensor
     * callback, so isPortrait and getOrientation reflect the last accepted bucket.
     */
    private int orientation;
    OrientationListener listener;

    public static OrientationHelper getInstance() {
        return instance;
    }

    public void attach(Activity act) {
        this.activity = act;
        // release also clears the OrientationListener, so setListener has to be called after
        // attach, not before.
        this.release();
        this.createListener();
        this.orientationListener.enable();
    }

    public void enable() {
        // Creates the sensor listener again after release, using the activity that was last
        // attached.
        if (orientationListener == null) {
            this.createListener();
        }

        this.orientationListener.enable();
    }

    public void disable() {
        if (orientationListener != null) {
            orientationListener.disable();
        }
    }

    public void release() {
        if (orientationListener != null) {
            orientationListener.disable();
            orientationListener = null;
        }

        if (listener != null) {
            listener = null;
        }
    }

    private void createListener() {
        orientationListener = new OrientationEventListener(activity) {
            @Override
            public void onOrientationChanged(int rotation) {
                try {
                    // The setting is read on every sensor event, so toggling auto-rotate takes
                    // effect without attaching again.
                    rotationSetting = Settings.System.getInt(BaseApplication.getInstance().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
                } catch (Settings.SettingNotFoundException e) {
                    e.printStackTrace();
                }

                if (rotationSetting == 0) {
                    return;
                }

                if (rotation == OrientationEventListener.ORIENTATION_UNKNOWN) {
                    return;
                }

                int newOrientation = computeRotation(rotation);

                // Comparing with the stored value means small angle changes within one bucket
                // trigger no callback.
                if (newOrientation != orientation) {
                    Logger2.log("mOrientation=" + newOrientation);
                    orientation = newOrientation;

                    if (listener != null) {
                        listener.onRotationChanged(orientation);
                    }
                }
            }
        };
    }

    public boolean isPortrait() {
        return orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
    }

    public int getOrientation() {
        return orientation;
    }

    // Maps the sensor angle in degrees to an ActivityInfo screen orientation
    private int computeRotation(int degree) {
        // Buckets by degree. For example, 100 falls in (45,135] and gives REVERSE_LANDSCAPE, 180
        // gives REVERSE_PORTRAIT, and 300 gives LANDSCAPE. Values of 30 or 350, and any negative
        // value, match no inner branch and stay PORTRAIT.
        int rotation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        if (degree < 0 || degree > 45) {
            if (degree > 45 && degree <= 135) {
                rotation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
            } else if (degree > 135 && degree <= 225) {
                rotation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
            } else if (degree > 225 && degree <= 315) {
                rotation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            }
        }
        return rotation;
    }

    /**
     * Replaces any earlier callback, since only one listener is kept.
     */
    public void setListener(OrientationListener l) {
        listener = l;
    }

    public interface OrientationListener {
        void onRotationChanged(int rotation);
    }
}
