// Stand-in for the maker's JS-bridge library (not served): base class of plugins that need a
// context.
package com.qualator.lib.wdjsbridge.plugin;

import android.content.Context;

import com.qualator.lib.wdjsbridge.interfaces.IPlugin;

public abstract class AbsPlugin implements IPlugin {

    private final Context context;

    public AbsPlugin(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
