/*
 * Route paths for the CP module, each written as a full literal under "/cp" inside a
 * source-retained annotation type.
 */
package com.veltavio.common.route;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @Description:CP
 */
@Retention(RetentionPolicy.SOURCE)
public @interface CpRoutes {

    String root = "/cp";
    String navHomeFragment = "/cp/CPNavHomeFragment";
    String gameListFragment = "/cp/CPGameListFragmet";
    String gameEditActivity = "/cp/CPGameEditActivity";

}
