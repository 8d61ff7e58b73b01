/*
 * Fragment base that hands the runtime permission results it receives to one callback set from
 * outside, through the MPermissionHelper listener interface.
 */
package com.veltavio.zenraren.common.fragment;

import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;

import com.veltavio.zenraren.base.MPermissionHelper;

/**
 * 权限
 */
public class BasePermissionFragment extends Fragment implements MPermissionHelper.OnPermissionsResultListener {

    ActivityCompat.OnRequestPermissionsResultCallback permissionCallback;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result is forwarded only after the default handling; with no callback set it goes
        // nowhere else.
        if (permissionCallback != null) permissionCallback.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void setPermissionsResultCallback(ActivityCompat.OnRequestPermissionsResultCallback callback) {
        // Single slot: each call replaces the previous callback, and passing null stops
        // forwarding.
        permissionCallback = callback;
    }
}
