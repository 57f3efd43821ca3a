// Stand-in for the host framework's MVP presenter: bound to its viewer while the viewer lives.
package com.fenvolin.weishop.base.mvp;

public interface IBasePresenter {
    void attachViewer(IBaseViewer viewer);

    void detachViewer();
}
