// Stand-in for the page-binding library's content-view annotation: the layout, the title and
// whether the page has an app bar and page overlays. Generated *_Secretary classes return it.
package com.fenvolin.lib.butterfork.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ContentView {
    /** Layout resource of the page content. */
    int value();

    /** Whether the page gets a top bar. */
    boolean appbar() default true;

    /** Title string resource, 0 for none. */
    int title() default 0;

    /** Whether the content is wrapped in a PageOverlayLayout (loading / error / blank). */
    boolean overlay() default false;
}
