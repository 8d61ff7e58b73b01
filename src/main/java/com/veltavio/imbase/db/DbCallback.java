/*
 * Two-method callback: onSuccess with no data, or onFailure with a message string.
 */
package com.veltavio.imbase.db;

public interface DbCallback {

    void onSuccess();

    void onFailure(String failureMessage);

}
