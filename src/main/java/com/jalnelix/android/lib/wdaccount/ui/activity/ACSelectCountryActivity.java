/*
 * Shows the country list for picking a dialling zone and hands the choice back to the activity
 * that opened it. onCreate calls initView, then initEvent, then initData, because the list and
 * side bar must be found before listeners and the adapter are attached to them. Tapping a country
 * puts its code and name into a result intent with result code 4 and finishes. Touching a letter
 * on the side bar scrolls the list to the position CountryCodes.indexOfCode returns for that
 * letter.
 */
package com.jalnelix.android.lib.wdaccount.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jiang.android.lib.a.a.StickyRecyclerHeadersDecoration;
import com.jalnelix.android.lib.wdaccount.core.utils.ToastUtils;
import com.jalnelix.android.lib.wdaccount.model.ACStatusResult;
import com.jalnelix.android.lib.wdaccount.ui.R;
import com.jalnelix.android.lib.wdaccount.ui.adapter.CountryPickerAdapter;
import com.jalnelix.android.lib.wdaccount.ui.view.ACCountrySideBar;
import com.jalnelix.android.lib.wdaccount.utils.CountryCodes;
import com.jalnelix.android.lib.wdaccount.utils.ViewPaddingUtils;

/**
 * 选择国家对应的国家号码
 * 选择完成后返回选择的国际电话号码的结果码和国家名称
 */
public class ACSelectCountryActivity extends ACBaseActivity {

    private RecyclerView mCountryListView;
    private ACCountrySideBar sideBar;
    private CountryPickerAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initEvent();
        initData();
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ac_activity_select_country, parent, false);
    }

    private void initData() {
        // Country data is loaded before the adapter and header decoration are created and attached
        // to the list.
        CountryCodes.loadCountries(this);

        mCountryListView.setAdapter(mAdapter = new CountryPickerAdapter());
        mCountryListView.setLayoutManager(new LinearLayoutManager(this));
        // The decoration is given the same adapter instance that was just set on the list.
        StickyRecyclerHeadersDecoration pinnedHeaderItemDecoration = new StickyRecyclerHeadersDecoration(mAdapter);
        mCountryListView.addItemDecoration(pinnedHeaderItemDecoration);

        mAdapter.setListener(new CountryPickerAdapter.OnCountrySelectListener() {
            @Override
            public void onCountrySelected(ACStatusResult selectCountry) {
                Intent intent = new Intent();
                intent.putExtra("mCode", selectCountry.code);
                intent.putExtra("mZoneName", selectCountry.message);
                // Result code 4 is the only code ACSubAccountActivity.onActivityResult acts on.
                // That caller reads mCode with getIntExtra, so it gets its default of 86 when no
                // int extra is stored under that key.
                setResult(4, intent);
                finish();
            }
        });
    }

    private void initEvent() {
        sideBar.setOnTouchingLetterChangedListener(new ACCountrySideBar.LetterChangedListener() {
            @Override
            public void onLetterChanged(String s) {
                try {
                    // A NullPointerException from the lookup or the scroll is caught and shown as
                    // a no-matching-country toast, and the activity keeps running.
                    int position = CountryCodes.indexOfCode(s);
                    mCountryListView.getLayoutManager().scrollToPosition(position);
                    // mAdapter is assigned in initData, which onCreate runs before any side bar
                    // touch can arrive.
                    mAdapter.notifyDataSetChanged();
                } catch (NullPointerException e) {
                    ToastUtils.showToast(ACSelectCountryActivity.this, "没有对应的国家~");
                }
            }
        });
    }

    private void initView() {
        setTitle(R.string.ac_login_select_country_zone);
        mCountryListView = findViewById(R.id.country_list);
        sideBar = findViewById(R.id.side_bar);
        ViewPaddingUtils.setPadding(sideBar, 100, 0, 100, 0);
    }

}
