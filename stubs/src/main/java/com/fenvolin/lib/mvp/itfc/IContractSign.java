// Stand-in for the MVP library's contract sign: names a contract (route) and gives the viewer
// class for an identifier.
package com.fenvolin.lib.mvp.itfc;

public interface IContractSign {
    String getName();

    Class<? extends IViewer> getViewer(String identifier);
}
