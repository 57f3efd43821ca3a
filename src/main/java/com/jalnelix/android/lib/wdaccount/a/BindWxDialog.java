/*
 * Bottom-sheet dialog that shows a title and a list of tappable options, each under a thin
 * divider, and closes after an option is tapped. The constructor fixes the sheet at half the
 * screen height, expanded and not cancelable, and inflates the layout. showWithOptions then fills
 * the title and the option rows from a ShowModel and shows the dialog. Each tapped row is handed
 * to the caller's listener.
 */
package com.jalnelix.android.lib.wdaccount.a;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.jalnelix.android.lib.wdaccount.model.OptionModel;
import com.jalnelix.android.lib.wdaccount.model.ShowModel;
import com.jalnelix.android.lib.wdaccount.ui.R;
import com.jalnelix.android.lib.wdaccount.utils.InputUtils;

public class BindWxDialog extends BaseBottomSheetDialog {
    /**
     * Root of the inflated layout; option rows are appended after the children it already has.
     */
    private LinearLayout contentLayout;
    /**
     * Set by showWithOptions before any row exists; every row's click handler forwards to it.
     */
    private View.OnClickListener optionClickListener;

    public BindWxDialog(Context context) {
        super(context);
        setSheetState(BottomSheetBehavior.STATE_EXPANDED);
        setContentViewId(R.id.change_bind_wx);
        // Must be set before showing, because the base class reads the height in onCreate; for
        // example, a 1920-pixel screen gives 960.
        setHeight(InputUtils.getScreenHeight(context) / 2);
        contentLayout = createContentView();
        // With both flags off, neither back nor an outside touch closes the sheet, so an option
        // tap is what dismisses it here.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // This works in the constructor because setContentView has already placed the layout
        // inside the sheet container, which is the layout's parent.
        final BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from((View) contentLayout.getParent());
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

    public void showWithOptions( View.OnClickListener listener, ShowModel showModel) {
        // Nothing is shown when the model or its option list is null or empty.
        if (showModel == null || showModel.optionModels == null || showModel.optionModels.isEmpty()) {
            return;
        }
        optionClickListener = listener;
        TextView titleView = contentLayout.findViewById(R.id.change_bind_wx_title);
        titleView.setText(showModel.desc);
        // Rows are appended to whatever the layout already holds, so a second call adds another
        // set below the first.
        for(OptionModel option: showModel.optionModels) {
            // A divider of thin-line height goes above every option, including the first.
            View line = new View(getContext());
            line.setBackgroundColor(getContext().getResources().getColor(R.color.livenessExit2LeftButtonColor));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    getContext().getResources().getDimensionPixelOffset(R.dimen.ac_thin_line)
            );
            contentLayout.addView(line, params);
            TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(
                    R.layout.ac_change_bind_wx_item, null
            );
            textView.setText(option.desc);
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse; a
            // value such as "#FF0000" is accepted.
            textView.setTextColor(Color.parseColor(option.color));
            // The tag carries the option type, so the shared listener can tell which row was
            // tapped from the View alone.
            textView.setTag(option.type);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The caller's listener runs before the dialog is dismissed.
                    optionClickListener.onClick(v);
                    dismiss();
                }
            });
            contentLayout.addView(textView);
        }
        super.show();
    }

    /**
     * Called once from the constructor; it installs the inflated layout as the dialog's content
     * and returns it.
     */
    LinearLayout createContentView() {
        LinearLayout rootView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.ac_change_bind_wx_layout, null);
        setContentView(rootView, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        return rootView;
    }
}
