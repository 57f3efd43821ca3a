/*
 * Shows the account's online devices in a paged list with pull-to-refresh. onCreate attaches the
 * adapter to the RecyclerView and builds a PageLoader, which calls back onRefresh and onLoad. Both
 * callbacks lead into loadDevices, which fetches one batch through ACHelper and writes it into the
 * adapter's data set. Paging is keyed by the login time of the last loaded row, not by page
 * number, so both callbacks read the adapter's data set. The request callbacks report refresh and
 * loading states back to the loader, and overlays cover the empty and error cases.
 */
package com.fenvolin.weishop.account.ui.activity.online;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.fenvolin.lib.design.adapter.recycler.AbsAdapter;
import com.fenvolin.lib.design.utils.loader.page.OnPageLoaderListener;
import com.fenvolin.lib.design.utils.loader.page.PageLoader;
import com.fenvolin.lib.design.utils.page.PageOverlayLayout;
import com.fenvolin.weishop.account.R;
import com.fenvolin.weishop.account.ui.holder.DeviceItemViewHolder;
import com.fenvolin.weishop.account.ui.model.DeviceInfo;
import com.fenvolin.weishop.account.ui.model.TotalDeviceInfo;
import com.fenvolin.weishop.base.page.intent.PageIntent;
import com.fenvolin.weishop.base.ui.activity.BaseCompatActivity;
import com.fenvolin.weishop.base.util.LogModule;
import com.fenvolin.weishop.base.util.SendStatisticsLog;
import com.jalnelix.android.lib.wdaccount.core.model.ACException;
import com.jalnelix.android.lib.wdaccount.export.ACHelper;
import com.jalnelix.android.lib.wdaccount.export.callback.ACRequestDefault;

import java.util.List;

public class OnlineDeviceActivity extends BaseCompatActivity implements OnPageLoaderListener {

    @BindView(R.id.device_title)
    TextView mDeviceTitle;

    @BindView(R.id.login_device)
    TextView mLatesDevice;

    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    /**
     * Holds the device rows. A refresh clears its data set, each load appends to it, and the last
     * row's login time drives the next page request.
     */
    private AbsAdapter<DeviceInfo> deviceAdapter;

    /**
     * Set in onCreate. onReload and the request callbacks use it, so they rely on onCreate having
     * run.
     */
    private PageLoader pageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("设备管理");
        deviceAdapter = new AbsAdapter<>(this, DeviceItemViewHolder.class);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(deviceAdapter);

        // The loader must exist before doRefresh. The refresh leads to onRefresh, and the
        // callbacks in loadDevices report their state back to pageLoader.
        pageLoader = PageLoader.newBuilder(mRecyclerView).setRefreshView(mSwipeRefreshLayout).setOnPageLoaderListener(this).build();
        pageLoader.doRefresh();
    }

    @Override
    public PageOverlayLayout onCreatePageOverlay(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, View content) {
        // Reuses the base overlays and swaps in device-specific icons. The blank overlay is what
        // showBlank displays when a load leaves the list empty; the error overlay backs showError.
        PageOverlayLayout overlayLayout = super.onCreatePageOverlay(inflater, container, savedInstanceState, content);
        overlayLayout.getErrorOverlay().setIcon(R.drawable.main_no_network);
        PageOverlayLayout.Overlay blankOverlay = overlayLayout.getBlankOverlay();
        blankOverlay.setIcon(R.drawable.main_no_device);
        blankOverlay.setTitle("暂无设备记录");
        return overlayLayout;
    }


    @Override
    public void onReload() {
        super.onReload();
        // Restarts from the first batch through the loader instead of calling loadDevices
        // directly.
        pageLoader.doRefresh();
    }

    @Override
    public void onRefresh() {
        // A refresh always requests the first batch by passing the literal "-1" instead of a row's
        // login time.
        loadDevices(true, "-1");
    }

    @Override
    public void onLoad(int pageIndex) {
        List<DeviceInfo> dataSet = deviceAdapter.getDataSet();
        // With no rows loaded there is no cursor, so no request is sent and the loader gets no
        // setLoading call. pageIndex is not used at all.
        if (dataSet != null && !dataSet.isEmpty()) {
            String loginTime = dataSet.get(dataSet.size() - 1).getLoginTime();
            loadDevices(false, loginTime);
        }
    }

    public void loadDevices(final boolean refresh, String loginTime) {

        // The full-screen loading indicator appears only when the list is empty, such as on the
        // first refresh. The flag is captured once, so each callback hides exactly what was shown.
        final boolean isShowLoading = deviceAdapter.getDataCount() == 0;
        if (isShowLoading) {
            showLoading(null, false, true);
        }
        ACHelper.loadDeviceInfo("online", loginTime, new ACRequestDefault() {

            @Override
            public void onRequestSuccess(String data) {
                super.onRequestSuccess(data);

                // The list is cleared only after a successful response, so a failed refresh keeps
                // the old rows on screen.
                if (refresh) {
                    deviceAdapter.getDataSet().clear();
                    pageLoader.setRefreshing(0);
                }

                // A null or empty response body is treated like a response with no devices.
                TotalDeviceInfo totalDeviceInfo = TextUtils.isEmpty(data) ? null
                        : JSON.parseObject(data, TotalDeviceInfo.class);
                // setLoading receives 1 only when new rows were appended. A missing body or an
                // empty device list passes 0.
                if (totalDeviceInfo == null) {
                    pageLoader.setLoading(0);

                } else {
                    List<DeviceInfo> deviceInfos = totalDeviceInfo.getDeviceInfo();
                    if (deviceInfos == null || deviceInfos.isEmpty()) {
                        pageLoader.setLoading(0);

                    } else {
                        deviceAdapter.getDataSet().addAll(deviceInfos);
                        pageLoader.setLoading(1);
                    }
                }

                // This check runs after clearing and appending, so a refresh that returns nothing
                // shows the blank overlay.
                if (deviceAdapter.getDataSet().isEmpty()) {
                    showBlank();
                }
                deviceAdapter.notifyDataSetChanged();

                if (isShowLoading) {
                    hideLoading();
                }
            }

            @Override
            public void onRequestFail(ACException exception) {
                super.onRequestFail(exception);

                // If a refresh fails while the list is empty, the error overlay is shown. If rows
                // already exist, they stay and only a toast appears.
                if (refresh) {
                    pageLoader.setRefreshing(-1);
                    if (deviceAdapter.getDataSet().isEmpty()) {
                        showError("");
                    } else {
                        showToast(getString(R.string.account_error_net_fail));
                    }
                } else {
                    // A failed next-page load never replaces the list. It reports -1 to the loader
                    // and shows a toast.
                    pageLoader.setLoading(-1);
                    showToast(getString(R.string.account_error_net_fail));
                }

                if (isShowLoading) {
                    hideLoading();
                }
            }
        });
    }


    @OnClick(R.id.login_device)
    public void onViewClicked(View view) {
        // Sends a statistics event before opening the latest-login-device page by its page name.
        SendStatisticsLog.sendUserLog(LogModule.ACCOUNT, R.string.unit_account_090025, null, null);
        PageIntent.page(this, "SettingLatestDeviceRecoderPage").open();
    }
}
