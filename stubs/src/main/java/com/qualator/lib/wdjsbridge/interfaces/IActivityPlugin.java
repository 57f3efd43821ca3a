// Stand-in for the maker's JS-bridge library (not served): a plugin that starts activities and
// receives their results through JSBridge.onActivityResult.
package com.qualator.lib.wdjsbridge.interfaces;

import android.content.Intent;

public interface IActivityPlugin {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
