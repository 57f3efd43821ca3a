/*
 * Runtime-retained class annotation describing a Thor API call: scope, required apiName, version,
 * UI-thread callback and auth, read by reflection.
 */
package com.jalnelix.android.lib.wdaccount.core.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface ACThorApi {
    String scope() default AC_NETWORK_SCOPE;

    String apiName();

    String apiVersion() default "1.0";
    //是否回调到UI线程
    boolean callbackOnUI() default true;
    //是否鉴权
    boolean auth() default false;

    // Interface fields are implicitly public static final, which lets scope() use this constant as
    // its default.
    String AC_NETWORK_SCOPE = "passport";
}
