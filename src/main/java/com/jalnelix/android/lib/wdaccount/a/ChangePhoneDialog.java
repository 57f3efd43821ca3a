/*
 * Non-cancelable bottom sheet, a third of the screen high and held expanded, that prompts the user
 * to change a phone number. Its go-to button opens ACWebViewActivity on a fixed page and then
 * dismisses. Its close button runs an optional caller listener and then dismisses. The constructor
 * wires both buttons through createContentView, and showWithCloseListener supplies the listener
 * before showing.
 */
package com.jalnelix.android.lib.wdaccount.a;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.jalnelix.android.lib.wdaccount.ui.R;
import com.jalnelix.android.lib.wdaccount.ui.activity.ACWebViewActivity;
import com.jalnelix.android.lib.wdaccount.utils.InputUtils;

public class ChangePhoneDialog extends BaseBottomSheetDialog {
    private View.OnClickListener closeListener;

    public ChangePhoneDialog(Context context) {
        super(context);
        setSheetState(BottomSheetBehavior.STATE_EXPANDED);
        setContentViewId(R.id.change_phone_dialog);
        // The base class reads this in onCreate, so it is set before any show; for example, a
        // 1920-pixel screen gives 640.
        setHeight(InputUtils.getScreenHeight(context) / 3);
        final View rootContentView = createContentView();

        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // The sheet container is the layout's parent once setContentView has wrapped it.
        final BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from((View) rootContentView.getParent());
        // Keep the sheet expanded: snap back when it is dragged or collapsed.
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_DRAGGING || newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Stores the close listener; with plain show() it stays null and the close button only
     * dismisses the dialog.
     */
    public void showWithCloseListener(View.OnClickListener listener) {
        closeListener = listener;
        super.show();
    }

    /**
     * Called once from the constructor to inflate the prompt, install it and attach both button
     * handlers.
     */
    View createContentView() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.ac_change_phone_prompt_dialog, null);
        setContentView(rootView, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // The dialog's findViewById finds these buttons only because setContentView has just
        // installed the layout.
        findViewById(R.id.go_to_change_phone_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ACWebViewActivity.class);
                // SINGLE_TOP with CLEAR_TOP reuses an ACWebViewActivity already in the task and
                // clears the activities above it, instead of stacking a second copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("url", "https://shop.example/login/modify.html");
                getContext().startActivity(intent);
                dismiss();
            }
        });
        findViewById(R.id.change_phone_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs first, while the dialog is still showing.
                if (closeListener != null) {
                    closeListener.onClick(v);
                }
                dismiss();
            }
        });
        return rootView;
    }

}
