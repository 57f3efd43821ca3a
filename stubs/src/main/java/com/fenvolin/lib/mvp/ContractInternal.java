// Stand-in for the MVP library's internal handle that manifests and signs receive. It also
// resolves a route to its viewer class and creates the viewer.
package com.fenvolin.lib.mvp;

import com.fenvolin.lib.mvp.itfc.IContractManifest;
import com.fenvolin.lib.mvp.itfc.IContractSign;
import com.fenvolin.lib.mvp.itfc.IViewer;

public class ContractInternal {

    public ContractInternal() {
    }

    /** @return the viewer class the manifest gives for name / identifier, or null */
    public static Class<? extends IViewer> findViewer(IContractManifest manifest, String name, String identifier) {
        if (manifest == null) {
            return null;
        }
        IContractSign sign = manifest.getSign(name);
        return sign == null ? null : sign.getViewer(identifier);
    }

    /** @return a new viewer (a fragment for the base viewers) for name / identifier, or null */
    public static IViewer createViewer(IContractManifest manifest, String name, String identifier) {
        Class<? extends IViewer> cls = findViewer(manifest, name, identifier);
        if (cls == null) {
            return null;
        }
        try {
            return cls.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("cannot create viewer " + cls.getName(), e);
        }
    }
}
