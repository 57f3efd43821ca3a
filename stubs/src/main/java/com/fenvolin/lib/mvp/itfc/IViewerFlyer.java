// Stand-in for the MVP library's flyer: the generated Flyer_<Viewer> class that supplies a
// viewer's presenter.
package com.fenvolin.lib.mvp.itfc;

public interface IViewerFlyer<P> {
    P getPresenter();
}
