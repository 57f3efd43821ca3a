// Stand-in for the host framework's MVP viewer: what a presenter may ask of its screen.
package com.fenvolin.weishop.base.mvp;

import android.content.Context;

public interface IBaseViewer {
    Context getContext();

    void showLoading();

    void showLoading(String message, boolean cancelable, boolean inPage);

    void hideLoading();
}
