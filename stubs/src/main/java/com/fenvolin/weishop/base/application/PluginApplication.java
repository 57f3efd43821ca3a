// Stand-in for the host base library's plug-in application: a Context the host attaches to its
// own application, with the lifecycle calls the host makes and the init tasks it runs.
package com.fenvolin.weishop.base.application;

import android.content.Context;
import android.content.ContextWrapper;

import com.qualator.framework.bundle.Bundle;
import com.qualator.framework.init.InitTask;

import java.util.ArrayList;
import java.util.List;

public abstract class PluginApplication extends ContextWrapper {

    public PluginApplication() {
        super(null);
    }

    /** Called by the host before onCreate, with the host application as base. */
    public void attach(Context base) {
        attachBaseContext(base);
    }

    public void onCreate() {
    }

    public void onDestroy(Bundle bundle) {
    }

    /** The tasks the host runs, in list order, once the plug-in is created. */
    public List<InitTask> getInitTaskList() {
        return new ArrayList<InitTask>();
    }
}
