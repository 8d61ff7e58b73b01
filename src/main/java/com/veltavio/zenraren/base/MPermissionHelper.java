/*
 * Wraps the base helper so old-stack code keeps its own type: the Builder holds a base builder,
 * forwards each setting to it and returns itself for chaining, and build wraps the base helper it
 * makes. The private constructor leaves build as the only way to get an instance; request and
 * isRequesting go straight to the wrapped helper.
 */
package com.veltavio.zenraren.base;

import android.app.Activity;
import android.content.Context;

/**
 * The old stack's name for {@link com.veltavio.base.helper.MPermissionHelper}, which asks for the permissions:
 * the same builder, listener and result interfaces, handed on to it.
 */
public class MPermissionHelper {

    /**
     * Adds nothing to the base listener, so an old-stack listener is accepted as-is by the base
     * builder.
     */
    public interface OnPermissionListener extends com.veltavio.base.helper.MPermissionHelper.OnPermissionListener {
    }

    /**
     * Implemented by the screens that pass their onRequestPermissionsResult on to a helper.
     */
    public interface OnPermissionsResultListener extends com.veltavio.base.helper.MPermissionHelper.OnPermissionsResultListener {
    }

    private final com.veltavio.base.helper.MPermissionHelper helper;

    private MPermissionHelper(com.veltavio.base.helper.MPermissionHelper helper) {
        this.helper = helper;
    }

    /**
     * Static pass-through; it needs no builder or request.
     */
    public static boolean checkPermission(Context context, String permission) {
        return com.veltavio.base.helper.MPermissionHelper.checkPermission(context, permission);
    }

    public boolean isRequesting() {
        return helper.isRequesting();
    }

    /**
     * Returns this wrapper, not the base helper, so chained calls stay on the old-stack type.
     */
    public MPermissionHelper request() {
        helper.request();
        return this;
    }

    public static class Builder {
        private final com.veltavio.base.helper.MPermissionHelper.Builder builder;

        public Builder(Activity activity) {
            builder = new com.veltavio.base.helper.MPermissionHelper.Builder(activity);
        }

        public Builder permissions(String... permissions) {
            builder.permissions(permissions);
            return this;
        }

        public Builder rationale(String rationale) {
            builder.rationale(rationale);
            return this;
        }

        public Builder settingsDialogContent(String settingsDialogContent) {
            builder.settingsDialogContent(settingsDialogContent);
            return this;
        }

        public Builder listener(OnPermissionListener listener) {
            builder.listener(listener);
            return this;
        }

        public Builder required(boolean required) {
            builder.required(required);
            return this;
        }

        public MPermissionHelper build() {
            return new MPermissionHelper(builder.build());
        }
    }
}
