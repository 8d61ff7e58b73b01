/*
 * Base activity that, on its first resume, checks the phone-state and external-storage
 * permissions. When either is missing, it builds an MPermissionHelper to request both, with a
 * rationale matched to what is missing. It also acts as the helper's result target: system
 * permission results are forwarded to the callback the helper registers, and a return from the app
 * settings screen triggers a fresh check.
 */
package com.veltavio.base.activity;

import android.Manifest;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.veltavio.base.helper.MPermissionHelper;

import java.util.ArrayList;
import java.util.List;

public class BasePermissionActivity extends RxAppCompatActivity implements MPermissionHelper.OnPermissionsResultListener {
    private static final String TAG = "BasePermissionActivity";
    /**
     * Cleared on the first onResume, so the check runs once per activity instance unless a
     * subclass sets it back to true.
     */
    protected boolean mCheckRequiredPermissionsOnResume = true;//是否在onResume之时检查权限
    protected MPermissionHelper mPermissionHelper;
    protected String mRationale;// 权限说明
    protected String mRationaleSettings;// 如果用户禁止时跳转到APP设置页面的说明
    ActivityCompat.OnRequestPermissionsResultCallback mRequestPermissionsResultCallback;// ActivityCompat.OnRequestPermissionsResultCallback 代理回调

    @Override
    protected void onResume() {
        super.onResume();
        if (isCheckRequiredPermissionsOnResume()) {
            // Cleared before checking, so later resumes skip the check even when the request is
            // still running or was denied.
            mCheckRequiredPermissionsOnResume = false;
            // 检查权限
            checkRequiredPermissions();
        }
    }

    public boolean isCheckRequiredPermissionsOnResume() {
        return mCheckRequiredPermissionsOnResume;
    }

    public void setCheckRequiredPermissionsOnResume(boolean mCheckRequiredPermissionsOnResume) {
        this.mCheckRequiredPermissionsOnResume = mCheckRequiredPermissionsOnResume;
    }

    /**
     * 检查必需的电话和存储权限
     */
    protected void checkRequiredPermissions() {
        checkRequiredPermissions(null);
    }

    /**
     * 检查必需的电话和存储权限
     * @param listener  权限结果监听，可为空
     */
    protected void checkRequiredPermissions(MPermissionHelper.OnPermissionListener listener) {
        // 正在请求权限时不重复检查
        if (mPermissionHelper != null && mPermissionHelper.isRequesting()) {
            return;
        }
        // Each permission is checked separately so the rationale text below names only what is
        // missing; for example, phone granted but storage missing picks the storage-only messages.
        boolean hasReadPhonePermission = MPermissionHelper.checkPermission(this, Manifest.permission.READ_PHONE_STATE);
        boolean hasWriteExternalPermission = MPermissionHelper.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // The request list always holds both permissions, even when one is already granted, and
        // the same list is passed to onGranted when both are held.
        List<String> permissionArray = new ArrayList<String>();
        permissionArray.add(Manifest.permission.READ_PHONE_STATE);
        permissionArray.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (hasReadPhonePermission && hasWriteExternalPermission) {
            Log.i(TAG, "checkRequiredPermissions: all granted.");
            if (listener != null) {
                listener.onGranted(permissionArray);
            }
        } else {
            // 检查需要申请哪些权限
            if (!hasReadPhonePermission && !hasWriteExternalPermission) {
                mRationale = "为了保证您正常、安全地使用，需要获取此设备存储空间和电话权限";
                mRationaleSettings = "未获取此设备存储空间和电话权限，此应用程序无法正常工作。 打开应用设置页面以修改应用权限。";
            } else if (!hasReadPhonePermission) {
                mRationale = "为了保证您正常、安全地使用，需要获取此设备电话权限";
                mRationaleSettings = "未获取此设备电话权限，此应用程序无法正常工作。 打开应用设置页面以修改应用权限。";
            } else if (!hasWriteExternalPermission) {
                mRationale = "为了保证您正常、安全地使用，需要获取此设备存储空间权限";
                mRationaleSettings = "未获取此设备存储空间权限，此应用程序无法正常工作。 打开应用设置页面以修改应用权限。";
            }
            // Replaces any previous helper; required(true) marks these permissions as mandatory,
            // and the listener may be null, as it is from the no-argument overload.
            mPermissionHelper = new MPermissionHelper.Builder(this)
                    .rationale(mRationale)// 提示语
                    .settingsDialogContent(mRationaleSettings)// 如果用户禁止时跳转到APP设置页面的说明
                    .permissions(permissionArray.toArray(new String[permissionArray.size()]))// 申请的权限数组
                    .listener(listener)//监听器
                    .required(true)// 是否为必需权限
                    .build()
                    .request();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results reach the helper only if it registered itself through
        // setPermissionsResultCallback; otherwise they stop at the superclass.
        if (mRequestPermissionsResultCallback != null) {
            mRequestPermissionsResultCallback.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void setPermissionsResultCallback(ActivityCompat.OnRequestPermissionsResultCallback callback) {
        this.mRequestPermissionsResultCallback = callback;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Re-checks with no listener, so a listener passed to an earlier check is not notified of
        // this round.
        if (requestCode == MPermissionHelper.REQUEST_CODE_SETTINGS) {// 用户从设置页面回来的返回监听
            onCheckPermissionByActivityResult();
        }
    }

    /**
     * 在 ActivityResult 中检查权限
     */
    protected void onCheckPermissionByActivityResult() {
        checkRequiredPermissions();
    }
}
