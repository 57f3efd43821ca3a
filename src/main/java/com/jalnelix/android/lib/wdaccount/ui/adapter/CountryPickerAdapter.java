/*
 * Shows the entries of the shared static list CountryCodes.filteredCountries as country rows
 * grouped under sticky headers, and hands the ACStatusResult of a tapped row to a registered
 * listener. The row count, each row and each header are all read from that one list by position,
 * and the adapter keeps no copy of it. Whoever changes the list must notify the adapter before the
 * next layout pass, or positions and item count go out of step. Headers come from the first
 * character of each entry's url field; rows show its message and code.
 */
package com.jalnelix.android.lib.wdaccount.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jiang.android.lib.a.a.StickyRecyclerHeadersAdapter;
import com.jalnelix.android.lib.wdaccount.model.ACStatusResult;
import com.jalnelix.android.lib.wdaccount.ui.R;
import com.jalnelix.android.lib.wdaccount.utils.CountryCodes;

public class CountryPickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder>{

    /**
     * Optional. It is read when a row is tapped, not when the row is bound, so a listener set
     * after binding still receives taps.
     */
    private OnCountrySelectListener listener;

    public void setListener(OnCountrySelectListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CountryVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.ac_country_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only one row type is ever created, so this check just guards the cast.
        if (holder instanceof CountryVH) {
            ((CountryVH) holder).bindData(CountryCodes.filteredCountries.get(position));
        }
    }

    @Override
    public long getHeaderId(int position) {
        // Example: url "B" gives header id 66, the char value of 'B'.
        String url = CountryCodes.filteredCountries.get(position).url;
        // Rows with the same first character of url share one header; a null or empty url yields
        // -1.
        return !TextUtils.isEmpty(url) ? url.charAt(0) : -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new TitleVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.ac_country_item_index, parent, false));
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TitleVH) {
            ((TitleVH) holder).bindData(CountryCodes.filteredCountries.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return CountryCodes.filteredCountries.size();
    }

    class TitleVH extends RecyclerView.ViewHolder {

        TextView mTitle;

        public TitleVH(View itemView) {
            super(itemView);
            mTitle = itemView.findViewById(R.id.index_name);
        }

        public void bindData(ACStatusResult country) {
            // Entries with no url get header id -1 above and show no title text here.
            if (TextUtils.isEmpty(country.url)) {
                mTitle.setVisibility(View.GONE);
            } else {
                mTitle.setText(country.url);
                mTitle.setVisibility(View.VISIBLE);
            }

        }
    }

    class CountryVH extends RecyclerView.ViewHolder {

        TextView mCountryName;
        TextView mCountryCode;

        public CountryVH(View itemView) {
            super(itemView);
            mCountryName = itemView.findViewById(R.id.country_name);
            mCountryCode = itemView.findViewById(R.id.code);
        }

        public void bindData(ACStatusResult country) {
            mCountryName.setText(country.message);
            // Example: code 86 is shown as "+86".
            mCountryCode.setText("+"+country.code);
            // The handler is replaced on each bind, so a recycled view always reports the entry it
            // now shows.
            itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onCountrySelected(country);
                }
            });
        }
    }

    public interface OnCountrySelectListener {
        void onCountrySelected(ACStatusResult country);
    }
}
