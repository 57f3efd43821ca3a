// Stand-in for the host framework's MVP presenter base: keeps the viewer and forwards the common
// loading calls to it.
package com.fenvolin.weishop.base.mvp;

import android.content.Context;

public class BasePresenter<V extends IBaseViewer> implements IBasePresenter {

    private V mViewer;

    @Override
    @SuppressWarnings("unchecked")
    public void attachViewer(IBaseViewer viewer) {
        mViewer = (V) viewer;
    }

    @Override
    public void detachViewer() {
        mViewer = null;
    }

    public V getViewer() {
        return mViewer;
    }

    public Context getContext() {
        return mViewer == null ? null : mViewer.getContext();
    }

    public void showLoading() {
        if (mViewer != null) {
            mViewer.showLoading();
        }
    }

    public void hideLoading() {
        if (mViewer != null) {
            mViewer.hideLoading();
        }
    }
}
