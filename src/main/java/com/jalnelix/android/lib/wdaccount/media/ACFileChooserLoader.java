package com.jalnelix.android.lib.wdaccount.media;

import android.app.Activity;

/**
 * Supplied by the host through ACConfig.Builder.setFileChooserLoader: makes the file chooser for a
 * web page activity.
 */
public interface ACFileChooserLoader {

    /**
     * The chooser receives the activity so it can start the camera or picker from it.
     */
    ACIFileChooser loadFileChooser(Activity activity);
}
