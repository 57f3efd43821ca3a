package com.fenvolin.weishop.account.webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.jalnelix.android.lib.wdaccount.media.ACIFileChooser;

/**
 * The account web page's file chooser: BaseFileChooser's camera capture, started from and answered
 * through the web page activity.
 */
public class WebFileChooser extends BaseFileChooser implements ACIFileChooser {

    private final Activity activity;

    /**
     * The same activity starts the camera intent and must pass its onActivityResult here.
     * Otherwise the answer never reaches handleActivityResult.
     */
    public WebFileChooser(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void launchIntent(Intent intent, int reqCode) {
        try {
            activity.startActivityForResult(intent, reqCode);
        } catch (ActivityNotFoundException e) {
            // no camera app: the page's pending request is answered with nothing
            handleActivityResult(reqCode, Activity.RESULT_CANCELED, null);
        }
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent intent) {
        return handleActivityResult(requestCode, resultCode, intent);
    }
}
