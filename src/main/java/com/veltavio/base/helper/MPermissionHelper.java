/*
 * Asks for runtime permissions for one activity; it is configured through Builder. `request`
 * reports success at once when everything is already granted. Otherwise it registers itself as the
 * activity's result callback, may first show a rationale dialog, and asks the system only for the
 * missing permissions. The activity must pass the system's result on to
 * `onRequestPermissionsResult`, which splits the configured permissions into granted and denied.
 * It then calls the listener and, for required permissions, may offer the app's settings page.
 */
package com.veltavio.base.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 运行时权限申请：已授权直接回调；否则（必要时先说明理由）向系统申请，拒绝后可引导到应用设置页面
 */
public class MPermissionHelper implements ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * Results with any other request code are ignored by `onRequestPermissionsResult`.
     */
    public static final int REQUEST_CODE_PERMISSIONS = 16060;
    /** 从应用设置页面返回时的 requestCode（BasePermissionActivity 据此重新检查） */
    public static final int REQUEST_CODE_SETTINGS = 16061;

    public interface OnPermissionListener {
        void onGranted(List<String> permGrantedList);

        void onDenied(List<String> permDeniedList);
    }

    /**
     * 由 Activity 实现，把系统的权限结果转给 helper
     */
    public interface OnPermissionsResultListener {
        /**
         * The activity stores this callback and forwards its own permission results to it; without
         * that, the helper never hears the answer.
         */
        void setPermissionsResultCallback(ActivityCompat.OnRequestPermissionsResultCallback callback);
    }

    private final Activity mActivity;
    private final String[] mPermissions;
    private final String mRationale;
    private final String mSettingsDialogContent;
    private final OnPermissionListener mListener;
    /**
     * When true, a partial grant reports only `onDenied` and can open the settings dialog. When
     * false, the granted part is also reported through `onGranted`.
     */
    private final boolean mRequired;
    /**
     * Set when the system is asked and cleared when a result with the matching code arrives. It
     * stays false when everything was already granted.
     */
    private boolean mRequesting;

    private MPermissionHelper(Builder builder) {
        mActivity = builder.activity;
        mPermissions = builder.permissions;
        mRationale = builder.rationale;
        mSettingsDialogContent = builder.settingsDialogContent;
        mListener = builder.listener;
        mRequired = builder.required;
    }

    public static boolean checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean isRequesting() {
        return mRequesting;
    }

    public MPermissionHelper request() {
        final List<String> denied = new ArrayList<>();
        // With the Builder's default empty array, nothing is denied, so `onGranted` receives an
        // empty list.
        for (String permission : mPermissions) {
            if (!checkPermission(mActivity, permission)) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            if (mListener != null) {
                mListener.onGranted(new ArrayList<>(Arrays.asList(mPermissions)));
            }
            return this;
        }
        mRequesting = true;
        if (mActivity instanceof OnPermissionsResultListener) {
            ((OnPermissionsResultListener) mActivity).setPermissionsResultCallback(this);
        }
        boolean showRationale = false;
        // The rationale is shown when the system asks for one for at least one of the missing
        // permissions.
        for (String permission : denied) {
            showRationale |= ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permission);
        }
        // The dialog needs a non-empty rationale and cannot be cancelled, so the only way on is
        // OK, which makes the system request.
        if (showRationale && !TextUtils.isEmpty(mRationale)) {
            new AlertDialog.Builder(mActivity)
                    .setMessage(mRationale)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            requestFromSystem(denied);
                        }
                    })
                    .show();
        } else {
            requestFromSystem(denied);
        }
        return this;
    }

    private void requestFromSystem(List<String> denied) {
        // Only the missing permissions are requested, under REQUEST_CODE_PERMISSIONS.
        ActivityCompat.requestPermissions(mActivity, denied.toArray(new String[denied.size()]), REQUEST_CODE_PERMISSIONS);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode != REQUEST_CODE_PERMISSIONS) {
            return;
        }
        mRequesting = false;
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        // The lists are built from the configured permissions, not from the system's arrays, so
        // both lists together always cover the whole request.
        for (String permission : mPermissions) {
            if (checkPermission(mActivity, permission)) {
                granted.add(permission);
            } else {
                denied.add(permission);
            }
        }
        // The system's answer counts even where checkSelfPermission lags behind it.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            // `remove` is true only for a permission still in the denied list, which prevents
            // duplicates. Example: both CAMERA and RECORD_AUDIO check as denied and the result
            // grants CAMERA, which gives granted [CAMERA] and denied [RECORD_AUDIO].
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED && denied.remove(permissions[i])) {
                granted.add(permissions[i]);
            }
        }
        if (denied.isEmpty()) {
            if (mListener != null) {
                mListener.onGranted(granted);
            }
            return;
        }
        if (mListener != null) {
            if (!mRequired && !granted.isEmpty()) {
                mListener.onGranted(granted);
            }
            mListener.onDenied(denied);
        }
        // The settings dialog appears only for required permissions with settings text set;
        // otherwise the denial ends with the listener call.
        if (mRequired && !TextUtils.isEmpty(mSettingsDialogContent)) {
            showSettingsDialog();
        }
    }

    private void showSettingsDialog() {
        // A finishing activity gets no dialog.
        if (mActivity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(mActivity)
                .setMessage(mSettingsDialogContent)
                .setCancelable(false)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens this app's details page in the system settings. The result comes
                        // back to the activity under REQUEST_CODE_SETTINGS, and this helper does
                        // not handle it.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", mActivity.getPackageName(), null));
                        mActivity.startActivityForResult(intent, REQUEST_CODE_SETTINGS);
                    }
                })
                .show();
    }

    public static class Builder {
        private final Activity activity;
        /**
         * Empty by default, so a helper built without `permissions` reports everything as granted.
         */
        private String[] permissions = new String[0];
        private String rationale;
        private String settingsDialogContent;
        private OnPermissionListener listener;
        /**
         * False by default: a partial grant is reported as granted plus denied, with no settings
         * dialog.
         */
        private boolean required;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder permissions(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        public Builder rationale(String rationale) {
            this.rationale = rationale;
            return this;
        }

        public Builder settingsDialogContent(String content) {
            this.settingsDialogContent = content;
            return this;
        }

        public Builder listener(OnPermissionListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder required(boolean required) {
            this.required = required;
            return this;
        }

        public MPermissionHelper build() {
            return new MPermissionHelper(this);
        }
    }
}
