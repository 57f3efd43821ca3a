/*
 * Bottom-sheet dialog for choosing a dialling zone from a searchable country list with sticky
 * headers. The constructor sizes the sheet to fill the screen below a caller-given top offset and
 * the status bar, inflates and wires the views, then loads CountryCodes data into a
 * CountryPickerAdapter. Typing filters the static CountryCodes.filteredCountries, shared by every
 * instance, refreshes the adapter and shows an empty view when nothing matches. Tapping a row
 * reports its code and name to the listener from showWithCallback and dismisses. createContentView
 * must run before setupCountryList, which uses the views it assigns.
 */
package com.jalnelix.android.lib.wdaccount.a;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.jiang.android.lib.a.a.StickyRecyclerHeadersDecoration;
import com.jalnelix.android.lib.wdaccount.model.CountryModel;
import com.jalnelix.android.lib.wdaccount.ui.R;
import com.jalnelix.android.lib.wdaccount.ui.adapter.CountryPickerAdapter;
import com.jalnelix.android.lib.wdaccount.utils.CountryCodes;
import com.jalnelix.android.lib.wdaccount.utils.InputUtils;

public class CountryPickerDialog extends BaseBottomSheetDialog {
    private RecyclerView countryList;
    private CountryPickerAdapter adapter;
    private View emptyView;
    private EditText searchEditText;
    private OnZoneSelectedListener zoneSelectedListener;
    /**
     * Pixels left uncovered at the top of the screen; they are subtracted from the sheet height.
     */
    private int topOffset;

    public interface OnZoneSelectedListener {
        void onZoneSelected(int code, String name);
    }

    public CountryPickerDialog(Context context, int offset) {
        super(context);
        topOffset = offset;
        setSheetState(BottomSheetBehavior.STATE_EXPANDED);
        setContentViewId(R.id.zone_code_select);
        // For example, a real screen height of 2340, an offset of 200 and a status bar of 80 give
        // a 2060-pixel sheet. getScreenHeight casts the context to Activity, so an Activity
        // context is needed.
        setHeight(getScreenHeight(context) - topOffset - getStatusBarHeight(getContext()));
        final View rootContentView = createContentView();

        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // Fetched from the layout's parent, the sheet container that setContentView placed it in.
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
        // Must follow createContentView, which assigned countryList and emptyView for this setup
        // to use.
        setupCountryList();
    }

    // Returns the status bar height, falling back to a padding dimension when it is unavailable.
    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's status_bar_height dimension by name; an identifier of 0 means it
        // was not found.
        int identifier = context.getResources().getIdentifier(
                "status_bar_height", "dimen", "android");
        int statuBar = 0;
        if (identifier > 0) {
            statuBar = context.getResources().getDimensionPixelOffset(identifier);
        }
        // The fallback also covers a dimension that was found but resolves to 0 or less.
        if (statuBar <= 0) {
            statuBar = context.getResources().getDimensionPixelOffset(R.dimen.ac_wd_padding_horizontal_4);
        }
        return statuBar;
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * The listener is stored before showing; with plain show() it stays null, and a selection only
     * dismisses.
     */
    public void showWithCallback(OnZoneSelectedListener listener) {
        zoneSelectedListener = listener;
        super.show();
    }

    /**
     * getRealMetrics reports the full display height including system bars; the cast throws
     * ClassCastException for a context that is not an Activity.
     */
    private int getScreenHeight(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        return dm.heightPixels;
    }

    private View createContentView() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.ac_zone_code_dialog_layout, null);
        setContentView(rootView, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        findViewById(R.id.ac_zone_code_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        countryList = rootView.findViewById(R.id.country_list);
        // With nested scrolling off, the bottom sheet behaviour does not receive the list's nested
        // scroll events.
        countryList.setNestedScrollingEnabled(false);
        searchEditText = rootView.findViewById(R.id.zone_code_search_condition);
        emptyView = findViewById(R.id.ac_zone_empty);
        final View clearView = rootView.findViewById(R.id.ac_code_clear);
        final View searchCancelView = rootView.findViewById(R.id.ac_zone_search_cancel);
        // Only reveals the cancel control; losing focus leaves it visible until it is tapped.
        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    searchCancelView.setVisibility(View.VISIBLE);
                }
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering updates CountryCodes.filteredCountries, which the visibility check
                // below reads before the adapter is told to redraw.
                CountryCodes.filterCountries(s.toString());
                if (CountryCodes.filteredCountries.isEmpty()) {
                    emptyView.setVisibility(View.VISIBLE);
                    countryList.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    countryList.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
                // The clear control shows only while there is text.
                if (TextUtils.isEmpty(s)) {
                    clearView.setVisibility(View.GONE);
                } else {
                    clearView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        clearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text re-enters onTextChanged, which refilters with an empty query
                // and hides the clear control.
                searchEditText.setText("");
            }
        });
        searchCancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text first refilters the list back to its unfiltered state before
                // focus and the keyboard go away.
                searchEditText.setText("");
                searchEditText.clearFocus();
                searchCancelView.setVisibility(View.GONE);
                InputUtils.hideSoftInput(getContext(), searchEditText);
            }
        });

        return rootView;
    }

    private void setupCountryList() {
        // Country data must be loaded before the adapter is created and before the empty check
        // below reads filteredCountries.
        CountryCodes.loadCountries(getContext());
        adapter = new CountryPickerAdapter();
        countryList.setAdapter(adapter);
        countryList.setLayoutManager(new LinearLayoutManager(getContext()));
        // The header decoration is built from the same adapter that supplies the rows.
        StickyRecyclerHeadersDecoration decoration = new StickyRecyclerHeadersDecoration(adapter);
        countryList.addItemDecoration(decoration);
        adapter.setListener(new CountryPickerAdapter.OnCountrySelectListener() {

            @Override
            public void onCountrySelected(com.jalnelix.android.lib.wdaccount.model.ACStatusResult row) {
                // The selected row is converted to a CountryModel to obtain its numeric code and
                // its name.
                CountryModel country = CountryModel.from(row);
                if (zoneSelectedListener != null) {
                    zoneSelectedListener.onZoneSelected(country.code, country.name);
                }
                dismiss();
            }
        });
        adapter.notifyDataSetChanged();
        // The same empty-or-list swap as in the search callback, applied once for the initial
        // data.
        if (CountryCodes.filteredCountries.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            countryList.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            countryList.setVisibility(View.VISIBLE);
        }
    }
}
