// Stand-in for the page-binding library's secretary: for a page class X the generated class
// X_Secretary tells the page's ContentView. find() looks it up by that name, walking up the
// superclasses, and falls back to a @ContentView annotation on the class.
package com.fenvolin.lib.butterfork;

import com.fenvolin.lib.butterfork.annotation.ContentView;

public abstract class BaseSecretary<T> {

    public abstract ContentView getContentView();

    public static ContentView findContentView(Class<?> cls) {
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Class<?> secretary = Class.forName(c.getName() + "_Secretary", true, c.getClassLoader());
                Object instance = secretary.getDeclaredConstructor().newInstance();
                if (instance instanceof BaseSecretary) {
                    ContentView contentView = ((BaseSecretary<?>) instance).getContentView();
                    if (contentView != null) {
                        return contentView;
                    }
                }
            } catch (ClassNotFoundException ignored) {
                // no secretary generated for this class
            } catch (Exception e) {
                throw new IllegalStateException("cannot create secretary of " + c.getName(), e);
            }
            ContentView annotation = c.getAnnotation(ContentView.class);
            if (annotation != null) {
                return annotation;
            }
        }
        return null;
    }
}
