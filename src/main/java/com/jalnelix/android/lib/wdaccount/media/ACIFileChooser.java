package com.jalnelix.android.lib.wdaccount.media;

import android.content.Intent;

import com.qualator.lib.webview.external.listener.IFileChooser;

/**
 * File chooser of the account web page: answers the page's file requests and gets the result of
 * the activity it started (camera, picker) from the page's onActivityResult.
 */
public interface ACIFileChooser extends IFileChooser {

    /**
     * @return true when the result was the chooser's own and has been handed to the page
     */
    boolean onActivityResult(int requestCode, int resultCode, Intent intent);
}
