/*
 * Checks phone-state and storage permissions on the first resume and, if either is missing, starts
 * an MPermissionHelper request whose dialog text depends on which ones are missing. Permission
 * results from the system go to whatever callback was handed over through
 * setPermissionsResultCallback. Returning from the app settings page runs the check again.
 */
package com.veltavio.zenraren.base.activity;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.veltavio.zenraren.base.MPermissionHelper;

import java.util.ArrayList;
import java.util.List;

public class BasePermissionActivity extends AppCompatActivity implements MPermissionHelper.OnPermissionsResultListener {
    private static final String _TAG = "BasePermissionActivity";

    /**
     * Starts true so the first onResume runs the check, and onResume clears it. Later resumes skip
     * the check unless a subclass sets it back.
     */
    private boolean mCheckRequiredPermissionsOnResume = true;

    private MPermissionHelper mPermissionHelper;
    private String mRationale;
    private String mRationaleSettings;

    /**
     * Filled by setPermissionsResultCallback, which implements the listener interface, and read by
     * onRequestPermissionsResult.
     */
    ActivityCompat.OnRequestPermissionsResultCallback mRequestPermissionsResultCallback;

    @Override
    protected void onResume() {
        super.onResume();
        if (isCheckRequiredPermissionsOnResume()) {
            // The system permission dialog pauses and resumes the activity, so clearing the flag
            // before the check stops each return from starting another request.
            mCheckRequiredPermissionsOnResume = false;
            checkRequiredPermissions();
        }
    }

    public boolean isCheckRequiredPermissionsOnResume() {
        return mCheckRequiredPermissionsOnResume;
    }

    public void setCheckRequiredPermissionsOnResume(boolean checkRequiredPermissionsOnResume) {
        mCheckRequiredPermissionsOnResume = checkRequiredPermissionsOnResume;
    }

    protected void checkRequiredPermissions() {
        checkRequiredPermissions(null);
    }

    protected void checkRequiredPermissions(final MPermissionHelper.OnPermissionListener listener) {
        // While an earlier request is still running the method returns at once, and the listener
        // is not called for this attempt.
        if (mPermissionHelper != null && mPermissionHelper.isRequesting()) {
            return;
        }
        final boolean isGrantedPhone = MPermissionHelper.checkPermission(this, Manifest.permission.READ_PHONE_STATE);
        final boolean isGrantedStorage = MPermissionHelper.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // Always holds both permissions, even when one is already granted, so the helper asks for
        // both and a granted listener receives both.
        final List<String> requiredPermissionList = new ArrayList<>();
        requiredPermissionList.add(Manifest.permission.READ_PHONE_STATE);
        requiredPermissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // With both granted no helper is built and the listener is called directly.
        if (isGrantedPhone && isGrantedStorage) {
            Log.i(_TAG, "checkRequiredPermissions: all granted.");
            if (listener != null) {
                listener.onGranted(requiredPermissionList);
            }
            return;
        }

        // For example, with phone granted and storage missing, the third branch sets the
        // storage-only texts. The last else-if is always true when reached.
        if (!isGrantedPhone && !isGrantedStorage) {
            mRationale = "为了保证您正常、安全地使用，需要获取此设备存储空间和电话权限";
            mRationaleSettings = "未获取此设备存储空间和电话权限，此应用程序无法正常工作。 打开应用设置页面以修改应用权限。";
        } else if (!isGrantedPhone) {
            mRationale = "为了保证您正常、安全地使用，需要获取此设备电话权限";
            mRationaleSettings = "未获取此设备电话权限，此应用程序无法正常工作。 打开应用设置页面以修改应用权限。";
        } else if (!isGrantedStorage) {
            mRationale = "为了保证您正常、安全地使用，需要获取此设备存储空间权限";
            mRationaleSettings = "未获取此设备存储空间权限，此应用程序无法正常工作。 打开应用设置页面以修改应用权限。";
        }
        // A new helper is built on every call and replaces the previous one. Its isRequesting
        // state is what the guard above checks on the next call.
        mPermissionHelper = new MPermissionHelper.Builder(this)
                .rationale(mRationale)
                .settingsDialogContent(mRationaleSettings)
                .permissions(requiredPermissionList.toArray(new String[requiredPermissionList.size()]))
                .listener(listener)
                .required(true)
                .build()
                .request();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Sends the system result on to the registered callback after the framework's own
        // handling.
        if (mRequestPermissionsResultCallback != null) {
            mRequestPermissionsResultCallback.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void setPermissionsResultCallback(ActivityCompat.OnRequestPermissionsResultCallback callback) {
        mRequestPermissionsResultCallback = callback;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // returning from the app settings page
        if(requestCode == com.veltavio.base.helper.MPermissionHelper.REQUEST_CODE_SETTINGS){
            // The settings page may have changed permissions, so they are checked again through
            // the overridable hook.
            onCheckPermissionByActivityResult();
        }
    }

    /**
     * Subclasses can override this to change or skip the check after returning from settings.
     */
    protected  void onCheckPermissionByActivityResult(){
        checkRequiredPermissions();
    }

}
