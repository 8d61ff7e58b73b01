package com.veltavio.zenraren.base;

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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Asks for runtime permissions for an activity. The listener hears the granted ones (onGranted) and the
 * denied ones (onDenied) of the requested set; a required set that was denied leads, through a dialog, to
 * the app's settings page, whose return the activity sees as request code {@link #SETTINGS_REQUEST_CODE}.
 * The activity hands its permission results on when it implements {@link OnPermissionsResultListener}.
 */
public class MPermissionHelper implements ActivityCompat.OnRequestPermissionsResultCallback {

    public static final int REQUEST_CODE = 16060;
    public static final int SETTINGS_REQUEST_CODE = 16061;

    public interface OnPermissionListener {
        void onGranted(List<String> permissionsGranted);

        void onDenied(List<String> permissionsDenied);
    }

    /**
     * Implemented by the screens that pass their onRequestPermissionsResult on to a helper.
     */
    public interface OnPermissionsResultListener {
        void setPermissionsResultCallback(ActivityCompat.OnRequestPermissionsResultCallback callback);
    }

    private final Activity activity;
    private final String[] permissions;
    private final String rationale;
    private final String settingsDialogContent;
    private final OnPermissionListener listener;
    private final boolean required;
    private boolean requesting;

    private MPermissionHelper(Builder builder) {
        activity = builder.activity;
        permissions = builder.permissions;
        rationale = builder.rationale;
        settingsDialogContent = builder.settingsDialogContent;
        listener = builder.listener;
        required = builder.required;
    }

    public static boolean checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean isRequesting() {
        return requesting;
    }

    /**
     * Reports at once when all are granted; otherwise asks the system, after showing the rationale when
     * the system advises it.
     */
    public MPermissionHelper request() {
        final List<String> missing = new ArrayList<>();
        boolean showRationale = false;
        for (String permission : permissions) {
            if (!checkPermission(activity, permission)) {
                missing.add(permission);
                showRationale |= ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
            }
        }
        if (missing.isEmpty()) {
            if (listener != null) {
                listener.onGranted(new ArrayList<>(Arrays.asList(permissions)));
            }
            return this;
        }
        requesting = true;
        if (activity instanceof OnPermissionsResultListener) {
            ((OnPermissionsResultListener) activity).setPermissionsResultCallback(this);
        }
        if (showRationale && rationale != null) {
            new AlertDialog.Builder(activity)
                    .setMessage(rationale)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            askSystem(missing);
                        }
                    })
                    .show();
        } else {
            askSystem(missing);
        }
        return this;
    }

    private void askSystem(List<String> missing) {
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]), REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] results, @NonNull int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        requesting = false;
        if (activity instanceof OnPermissionsResultListener) {
            ((OnPermissionsResultListener) activity).setPermissionsResultCallback(null);
        }
        final List<String> granted = new ArrayList<>();
        final List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (checkPermission(activity, permission) || isGrantedIn(permission, results, grantResults)) {
                granted.add(permission);
            } else {
                denied.add(permission);
            }
        }
        if (listener != null && !granted.isEmpty()) {
            listener.onGranted(granted);
        }
        if (denied.isEmpty()) {
            return;
        }
        if (required && settingsDialogContent != null) {
            showSettingsDialog(denied);
        } else if (listener != null) {
            listener.onDenied(denied);
        }
    }

    private static boolean isGrantedIn(String permission, String[] results, int[] grantResults) {
        for (int i = 0; i < results.length && i < grantResults.length; i++) {
            if (permission.equals(results[i])) {
                return grantResults[i] == PackageManager.PERMISSION_GRANTED;
            }
        }
        return false;
    }

    private void showSettingsDialog(final List<String> denied) {
        new AlertDialog.Builder(activity)
                .setMessage(settingsDialogContent)
                .setCancelable(false)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivityForResult(intent, SETTINGS_REQUEST_CODE);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onDenied(denied);
                        }
                    }
                })
                .show();
    }

    public static class Builder {
        private final Activity activity;
        private String[] permissions = new String[0];
        private String rationale;
        private String settingsDialogContent;
        private OnPermissionListener listener;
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

        public Builder settingsDialogContent(String settingsDialogContent) {
            this.settingsDialogContent = settingsDialogContent;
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
