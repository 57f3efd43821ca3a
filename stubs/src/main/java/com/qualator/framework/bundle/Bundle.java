// Stand-in for the host framework's plug-in bundle descriptor: names the bundle a plug-in
// application belongs to; the host passes it to the plug-in's lifecycle calls.
package com.qualator.framework.bundle;

public class Bundle {

    private final String mName;

    public Bundle(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }
}
