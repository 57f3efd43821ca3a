// Stand-in for the page-binding library's view binder: finds the generated <Class>_ViewBinding
// (the ButterKnife-generated binding, walking up the superclasses) and creates it for a target and
// its root view, as ButterKnife.bind does (that class ships only in an artifact not on the
// classpath; the runtime with Unbinder and the binding helpers is).
package com.fenvolin.lib.butterfork;

import android.view.View;

import java.lang.reflect.Constructor;

import butterknife.Unbinder;

public class Butterfork {

    public static Unbinder bind(Object target, View source) {
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            Class<?> binding;
            try {
                binding = Class.forName(c.getName() + "_ViewBinding", true, c.getClassLoader());
            } catch (ClassNotFoundException e) {
                continue;
            }
            try {
                Constructor<?> constructor = binding.getConstructor(c, View.class);
                return (Unbinder) constructor.newInstance(target, source);
            } catch (java.lang.reflect.InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                throw new IllegalStateException("cannot bind " + c.getName(), cause);
            } catch (Exception e) {
                throw new IllegalStateException("cannot bind " + c.getName(), e);
            }
        }
        return Unbinder.EMPTY;
    }
}
