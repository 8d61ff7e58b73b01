/*
 * Base activity that checks the phone-state and external-storage runtime permissions on first
 * resume. When either is missing, it asks for both through MPermissionHelper, with rationale and
 * settings-dialog texts that name only the permissions actually missing. onResume clears
 * needRequest before checking, so the check runs once unless a subclass sets the flag back. Coming
 * back from the settings screen (matched by MPermissionHelper.REQUEST_CODE_SETTINGS) runs the
 * check again. Permission results are forwarded to whatever callback was set through
 * setPermissionsResultCallback, which comes from MPermissionHelper's listener interface.
 */
package com.zenraren.base.activity;

import android.Manifest;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.veltavio.base.helper.MPermissionHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 基础Activity
 */
public class BasePermissionActivity extends RxAppCompatActivity implements MPermissionHelper.OnPermissionsResultListener {
    private static final String TAG = "BasePermissionActivity";
    
    /**
     * Filled in by requestRequiredPermissions. The all-granted path does not reset them, so they
     * keep the texts from the last request that found a missing permission.
     */
    protected String rationale;
    protected String settingsMessage;

    /**
     * True by default, so the first onResume triggers the check.
     */
    protected boolean needRequest = true;
    protected MPermissionHelper permissionHelper;
    /**
     * Null until setPermissionsResultCallback is called; while it is null, results go only to
     * super.
     */
    ActivityCompat.OnRequestPermissionsResultCallback resultCallback;

    @Override
    protected void onResume() {
        super.onResume();
        
        if (getNeedRequest()) {
            // Cleared before the check so that the resume after the system permission dialog
            // closes does not start a second request.
            needRequest = false;
            checkPermissions();
        }
        
    }

    public boolean getNeedRequest() {
        return needRequest;
    }

    public void setNeedRequest(boolean v) {
        needRequest = v;
    }

    /**
     * Overridable entry point. The default passes no listener, so the outcome reaches no caller
     * code and shows only through the helper's own dialogs.
     */
    protected void checkPermissions() {
        requestRequiredPermissions(null);
    }

    protected void requestRequiredPermissions(MPermissionHelper.OnPermissionListener listener) {
        // Returns early while an earlier helper still reports isRequesting, so calls from onResume
        // and onSettingsReturned cannot overlap.
        if (permissionHelper!=null && permissionHelper.isRequesting()) {
            return;
        }
        
        boolean hasReadPhoneState = MPermissionHelper.checkPermission(this, Manifest.permission.READ_PHONE_STATE);
        boolean hasWriteExtStorage = MPermissionHelper.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // Both permissions are always requested together, even when one is already granted, and
        // this same list is what onGranted receives.
        List<String> perms = new ArrayList<String>();
        perms.add(Manifest.permission.READ_PHONE_STATE);
        perms.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (hasReadPhoneState && hasWriteExtStorage) {
            Log.i(TAG, "checkRequiredPermissions: all granted.");

            if (listener != null) {
                listener.onGranted(perms);
            }
        } else {
            // Covers the three not-granted cases: both permissions missing, only phone state
            // missing, or only storage missing.
            if (!hasReadPhoneState && !hasWriteExtStorage) {
                rationale = "为了保证您正常、安全地使用，需要获取此设备存储空间和电话权限";
                settingsMessage = "未获取此设备存储空间和电话权限，此应用程序无法正常工作。 打开应用设置页面以修改应用权限。";
            } else if (!hasReadPhoneState) {
                rationale = "为了保证您正常、安全地使用，需要获取此设备电话权限";
                settingsMessage = "未获取此设备电话权限，此应用程序无法正常工作。 打开应用设置页面以修改应用权限。";
            } else if (!hasWriteExtStorage) {
                rationale = "为了保证您正常、安全地使用，需要获取此设备存储空间权限";
                settingsMessage = "未获取此设备存储空间权限，此应用程序无法正常工作。 打开应用设置页面以修改应用权限。";
            }
            
            // The built helper is kept in the field so that the isRequesting guard above can see a
            // request still in progress.
            permissionHelper = new MPermissionHelper.Builder(this)
                    .rationale(rationale)
                    .settingsDialogContent(settingsMessage)
                    .permissions(perms.toArray(new String[perms.size()]))
                    .listener(listener)
                    .required(true)
                    .build()
                    .request();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (resultCallback!=null) {
            resultCallback.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void setPermissionsResultCallback(ActivityCompat.OnRequestPermissionsResultCallback callback) {
        resultCallback = callback;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the settings return code triggers a recheck; every other result is left to super.
        if (requestCode == MPermissionHelper.REQUEST_CODE_SETTINGS) {
            onSettingsReturned();
        }
    }

    /**
     * Subclasses can override this to react differently after the user returns from settings; by
     * default it repeats the full check.
     */
    protected void onSettingsReturned() {
        checkPermissions();
    }
}
