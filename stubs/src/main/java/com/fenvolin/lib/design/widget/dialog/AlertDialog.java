// Stand-in for the design library's custom-content alert dialog: subclasses supply the content
// view through onCreateCustomContentView; the dialog shows it without a title.
package com.fenvolin.lib.design.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatDialog;

public class AlertDialog extends AppCompatDialog {

    public AlertDialog(Context context) {
        this(context, 0);
    }

    public AlertDialog(Context context, int theme) {
        super(context, theme);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(getContext());
        View content = onCreateCustomContentView(LayoutInflater.from(getContext()), root);
        if (content != null && content.getParent() == null) {
            root.addView(content);
        }
        setContentView(root);
    }

    /**
     * @return the dialog's content, inflated against rootView (not attached)
     */
    protected View onCreateCustomContentView(LayoutInflater inflater, ViewGroup rootView) {
        return null;
    }
}
