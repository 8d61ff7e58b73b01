package com.veltavio.zenraren.common.utils;

import android.app.Activity;
import android.content.Context;

import com.veltavio.zenraren.common.helper.ScreenHelper;

/**
 * The device check that login and code verification pass through. The risk-control service
 * behind it is not part of this build: the device token stands for the check, and a verification
 * is done at once.
 */
public final class ActionUtils {

    /** Hears the check; each screen answers to the names it needs. */
    public interface Callback {

        default void onSuccess(int task, String token) {
        }

        default void onFailure(int task) {
        }

        default void onResult(int mainThread) {
        }

        default void onResult(int mainThread, String source) {
            onResult(mainThread);
        }

        /** The verification of {@code task} has started. */
        default void onRequestDone(int task) {
        }

        /** The verification of {@code task} is done with this token; the request may go out. */
        default void dispatchVerify(int task, String token) {
        }
    }

    private ActionUtils() {
    }

    /** The token that login sends: the device token, or a failure when the device has none. */
    public static void requestToken(Context context, Callback callback) {
        String token = ScreenHelper.getInstance().getToken();
        if (token.isEmpty()) {
            callback.onFailure(0);
        } else {
            callback.onSuccess(0, token);
        }
    }

    /** Tells the screen where the user came from (the install channel). */
    public static void registerCallback(Context context, Callback callback) {
        callback.onResult(1, ScreenHelper.getInstance().getChannel());
    }

    /** Verifies the device before a code of {@code codeType} is sent. */
    public static void startVerify(Activity activity, int codeType, Callback callback) {
        callback.onRequestDone(codeType);
        callback.dispatchVerify(codeType, ScreenHelper.getInstance().getToken());
    }
}
