// Stand-in for the maker's JS-bridge library (not served): plugins registered once for every
// bridge (every web page), consulted after a bridge's own plugins.
package com.qualator.lib.wdjsbridge.core;

import com.qualator.lib.wdjsbridge.interfaces.IPlugin;

import java.util.ArrayList;
import java.util.List;

public class JSBridgeGlobal {

    private static final JSBridgeGlobal INSTANCE = new JSBridgeGlobal();

    private final List<IPlugin> plugins = new ArrayList<>();

    public static JSBridgeGlobal getInstance() {
        return INSTANCE;
    }

    public synchronized void registerGlobalPlugin(IPlugin plugin) {
        if (plugin != null && !plugins.contains(plugin)) {
            plugins.add(plugin);
        }
    }

    synchronized List<IPlugin> getPlugins() {
        return new ArrayList<>(plugins);
    }
}
