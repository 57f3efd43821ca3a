/*
 * Shows a paged list of recent login devices, driven by the PageLoader. A refresh requests the
 * first page with a marker of -1. Each later page passes the login time of the last loaded item as
 * its cursor, and its results are appended. Replies are parsed into TotalDeviceInfo and tell the
 * loader whether more pages may follow. A failure shows an error overlay, a toast or a load
 * failure, depending on the case.
 */
package com.fenvolin.weishop.account.ui.activity.lates;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.fenvolin.lib.design.adapter.recycler.AbsAdapter;
import com.fenvolin.lib.design.utils.loader.page.OnPageLoaderListener;
import com.fenvolin.lib.design.utils.loader.page.PageLoader;
import com.fenvolin.lib.design.utils.page.PageOverlayLayout;
import com.fenvolin.weishop.account.R;
import com.fenvolin.weishop.account.ui.holder.DeviceItemViewHolder;
import com.fenvolin.weishop.account.ui.model.DeviceInfo;
import com.fenvolin.weishop.account.ui.model.TotalDeviceInfo;
import com.fenvolin.weishop.base.ui.activity.BaseCompatActivity;
import com.jalnelix.android.lib.wdaccount.core.model.ACException;
import com.jalnelix.android.lib.wdaccount.export.ACHelper;
import com.jalnelix.android.lib.wdaccount.export.callback.ACRequestDefault;

import java.util.List;

public class LatesDevicesActivity extends BaseCompatActivity
        implements OnPageLoaderListener {

    @BindView(R.id.sub_title_bar)
    View mTopBar;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * The adapter's data set is the list's only store: loadDevices reads its last item for paging
     * and clears it on refresh.
     */
    private AbsAdapter<DeviceInfo> mAdapter;
    private PageLoader mPageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化view
        setTitle("最近登录设备");
        mTopBar.setVisibility(View.GONE);
        mAdapter = new AbsAdapter<>(this, DeviceItemViewHolder.class);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        mPageLoader = PageLoader.newBuilder(mRecyclerView)
                .setRefreshView(mSwipeRefreshLayout)
                .setOnPageLoaderListener(this)
                .build();
        // Starts the first load at once; the loader calls onRefresh, which runs loadDevices with
        // refresh set to true.
        mPageLoader.doRefresh();
    }

    @Override
    public PageOverlayLayout onCreatePageOverlay(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, View content) {
        PageOverlayLayout pageOverlayLayout = super.onCreatePageOverlay(inflater, container, savedInstanceState, content);
        pageOverlayLayout.getErrorOverlay().setIcon(R.drawable.main_no_network);
        PageOverlayLayout.Overlay blankOverlay = pageOverlayLayout.getBlankOverlay();
        blankOverlay.setIcon(R.drawable.main_no_device);
        blankOverlay.setTitle("暂无设备记录");
        return pageOverlayLayout;
    }

    @Override
    public void onReload() {
        super.onReload();
        // A retry from the error overlay starts again from the first page.
        mPageLoader.doRefresh();
    }

    @Override
    public void onRefresh() {
        loadDevices(true,"-1");
    }

    @Override
    public void onLoad(int page) {
        List<DeviceInfo> data = mAdapter.getDataSet();
        // With no items there is no last login time to page from, so no request is made.
        if (data != null && !data.isEmpty()) {
            loadDevices(false,data.get(data.size()-1).getLoginTime());
        }
    }

    private void loadDevices(final boolean refresh,String lastLoginTime) {
        // The full-screen loading appears only when the list is empty, as on the first load. The
        // flag is captured so that the same call hides the loading when its reply arrives.
        final boolean showLoadingView = (mAdapter.getDataCount() == 0);
        if (showLoadingView) {
            showLoading(null, false, true);
        }
        ACHelper.loadDeviceInfo("record", lastLoginTime, new ACRequestDefault() {
            @Override
            public void onRequestSuccess(String data) {
                super.onRequestSuccess(data);
                if (refresh) {
                    // The list is cleared only when the reply arrives, so old items stay visible
                    // while a refresh is running.
                    mAdapter.getDataSet().clear();
                    mPageLoader.setRefreshing(0);
                }
                // An empty reply and a reply without devices both count as the end: setLoading(0)
                // signals no more pages, while setLoading(1) after adding items signals more may
                // follow.
                TotalDeviceInfo totalDeviceInfo = TextUtils.isEmpty(data) ? null : JSON.parseObject(data, TotalDeviceInfo.class);
                if (totalDeviceInfo == null) {
                    mPageLoader.setLoading(0);
                } else {
                    List<DeviceInfo> deviceInfos = totalDeviceInfo.getDeviceInfo();
                    if (deviceInfos == null || deviceInfos.isEmpty()) {
                        mPageLoader.setLoading(0);
                    } else {
                        mAdapter.getDataSet().addAll(deviceInfos);
                        mPageLoader.setLoading(1);
                    }
                }
                // The blank overlay appears when nothing is in the list after this reply, for
                // example a refresh that returned no devices.
                if (mAdapter.getDataSet().isEmpty()){
                    showBlank();
                }
                mAdapter.notifyDataSetChanged();
                if (showLoadingView) {
                    hideLoading();
                }
            }

            @Override
            public void onRequestFail(ACException e) {
                super.onRequestFail(e);
                // A failed refresh shows the error overlay when the list is empty, and only a
                // toast when items are still listed. A failed next page marks the loader with -1.
                if (refresh) {
                    mPageLoader.setRefreshing(-1);
                    if (mAdapter.getDataSet().isEmpty()){
                        showError("");
                    }else {
                        showToast(getString(R.string.account_error_net_fail));
                    }
                } else {
                    mPageLoader.setLoading(-1);
                }
                if (showLoadingView) {
                    hideLoading();
                }
            }
        });
    }
}
