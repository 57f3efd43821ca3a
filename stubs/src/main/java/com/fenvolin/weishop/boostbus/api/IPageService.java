// Stand-in for the host's page service ("page_service"): knows the page on top.
package com.fenvolin.weishop.boostbus.api;

import android.app.Activity;

public interface IPageService {
    Activity getTopActivity();
}
