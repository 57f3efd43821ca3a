// Stand-in for the maker's Thor gateway library: marks a service-interface method as one gateway API.
package com.jalnelix.android.lib.protocol.thor;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface ThorApi {
    String scope();

    String name();

    String version() default "1.0";

    boolean auth() default false;
}
