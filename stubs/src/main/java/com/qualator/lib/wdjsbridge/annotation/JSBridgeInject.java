// Stand-in for the maker's JS-bridge library (not served): marks a plugin class for the bridge's
// plugin registry. Kept at runtime so a registry could look it up; plugins are added explicitly.
package com.qualator.lib.wdjsbridge.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface JSBridgeInject {
}
