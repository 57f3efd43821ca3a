// Stand-in for the maker's web-container library (not served): answers the page's
// <input type="file"> requests.
package com.qualator.lib.webview.external.listener;

import android.net.Uri;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

public interface IFileChooser {
    void openFileChooser(ValueCallback<Uri> valueCallback);

    boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                              WebChromeClient.FileChooserParams fileChooserParams);
}
