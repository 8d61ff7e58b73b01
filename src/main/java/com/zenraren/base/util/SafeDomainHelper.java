/*
 * Replaces the shared safe-domain list held in BaseConstants with new entries, under a class-level
 * lock.
 */
package com.zenraren.base.util;

import com.veltavio.base.constants.BaseConstants;

import java.util.ArrayList;

public class SafeDomainHelper {

    public synchronized static void updateSafeDomains(ArrayList<String> list) {
        // A null or empty input keeps the current list instead of clearing it.
        if (list != null && !list.isEmpty()) {
            BaseConstants.LIST_SAFE_DOMAIN.clear();
            BaseConstants.LIST_SAFE_DOMAIN.addAll(list);
        }
    }
}
