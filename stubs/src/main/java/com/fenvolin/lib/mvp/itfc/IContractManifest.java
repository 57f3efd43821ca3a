// Stand-in for the MVP library's contract manifest: a module's table from route name to contract.
package com.fenvolin.lib.mvp.itfc;

public interface IContractManifest {
    IContractSign getSign(String name);
}
