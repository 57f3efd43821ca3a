// Stand-in for the host framework's base page: builds the page from its ContentView (generated
// *_Secretary: layout, title, app bar, overlays), binds the views through their generated _ViewBinding, and gives the
// loading / blank / error / toast helpers the pages use.
package com.fenvolin.weishop.base.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvolin.lib.butterfork.BaseSecretary;
import com.fenvolin.lib.butterfork.annotation.ContentView;
import com.fenvolin.lib.design.utils.page.PageOverlayLayout;
import com.fenvolin.lib.design.widget.appbar.Topbar;
import com.fenvolin.lib.design.widget.dialog.LoadingDialog;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public class BaseCompatActivity extends AppCompatActivity implements IBaseActivity, PageOverlayLayout.OnReloadListener {

    private Topbar mTopbar;
    private PageOverlayLayout mPageOverlay;
    private LoadingDialog mLoadingDialog;
    private Unbinder mUnbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ContentView contentView = BaseSecretary.findContentView(getClass());
        if (contentView == null || contentView.value() == 0) {
            return;
        }
        LayoutInflater inflater = getLayoutInflater();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        if (contentView.appbar()) {
            mTopbar = new Topbar(this);
            mTopbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
            mTopbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            root.addView(mTopbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        FrameLayout container = new FrameLayout(this);
        root.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        View content = inflater.inflate(contentView.value(), container, false);
        if (contentView.overlay()) {
            mPageOverlay = onCreatePageOverlay(inflater, container, savedInstanceState, content);
            mPageOverlay.setOnReloadListener(this);
            container.addView(mPageOverlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            container.addView(content);
        }
        setContentView(root);
        if (contentView.title() != 0) {
            setTitle(contentView.title());
        }
        mUnbinder = ButterKnife.bind(this, getWindow().getDecorView());
    }

    /**
     * Wraps the page content in the overlay layout; pages override it to set the overlays' icons
     * and texts.
     */
    public PageOverlayLayout onCreatePageOverlay(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, View content) {
        PageOverlayLayout layout = new PageOverlayLayout(this);
        layout.setContentView(content);
        return layout;
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (mTopbar != null) {
            mTopbar.setTitle(title);
        }
    }

    public Topbar getTopbar() {
        return mTopbar;
    }

    /** The error overlay was tapped: it is hidden; pages override to load again. */
    @Override
    public void onReload() {
        if (mPageOverlay != null) {
            mPageOverlay.showContent();
        }
    }

    public void showLoading() {
        showLoading(null, true, false);
    }

    /**
     * @param message text shown with the spinner, may be null
     * @param cancelable whether back closes the loading dialog
     * @param inPage show the loading over the page content (needs overlays) instead of a dialog
     */
    public void showLoading(String message, boolean cancelable, boolean inPage) {
        if (isFinishing()) {
            return;
        }
        if (inPage && mPageOverlay != null) {
            mPageOverlay.showLoading(message, true);
            return;
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
        }
        mLoadingDialog.setMessage(message);
        mLoadingDialog.setCancelable(cancelable);
        mLoadingDialog.show();
    }

    public void hideLoading() {
        if (mPageOverlay != null) {
            mPageOverlay.hideLoading();
        }
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    public void showBlank() {
        if (mPageOverlay != null) {
            mPageOverlay.showBlank();
        }
    }

    public void showError(String message) {
        if (mPageOverlay != null) {
            mPageOverlay.showError(message);
        } else {
            showToast(message);
        }
    }

    public void showContent() {
        if (mPageOverlay != null) {
            mPageOverlay.showContent();
        }
    }

    /** Empty messages are not shown. */
    public void showToast(String message) {
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        super.onDestroy();
    }
}
