/*
 * Builds each subclass screen inside a shared base layout. onCreate inflates the outer layout and
 * puts the subclass's content view into its PageLayout with a scrolling behavior. It may then add
 * an app bar whose Topbar becomes the support action bar, and sets the finished tree as content. A
 * PluginPresenter wraps the base context, may swap the theme, and is told about creation, pause,
 * destruction and each startActivityForResult call.
 */
package com.jalnelix.android.lib.wdaccount.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.fenvolin.lib.design.utils.page.PageLayout;
import com.fenvolin.lib.design.widget.appbar.Topbar;
import com.jalnelix.android.lib.wdaccount.ui.R;
import com.qualator.framework.bundle.PluginPresenter;

/**
 * 基础activity
 */
public abstract class ACBaseCompatActivity extends AppCompatActivity {

    /**
     * Created at construction so it already exists when attachBaseContext runs, which is before
     * onCreate.
     */
    PluginPresenter mPluginPresenter = new PluginPresenter(this);

    private Topbar mTopbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The presenter is notified before super.onCreate, so its setup comes before AppCompat's
        // own initialization.
        mPluginPresenter.onCreate();
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = getLayoutInflater();

        // 创建外层的基础布局
        View baseView = inflater.inflate(R.layout.ac_activity_base, null, false);

        // 添加页面
        PageLayout pageLayout = baseView.findViewById(R.id.page_layout);
        // The content is added first, so an app bar added below comes after it among pageLayout's
        // children.
        View contentView = onCreateContentView(inflater, pageLayout, savedInstanceState);
        // Gives the view a ScrollingViewBehavior before it is added, so it scrolls with the app
        // bar.
        setLayoutParamsBehavior(contentView);
        pageLayout.addView(contentView);

        // 创建appbar
        if (isNeedAppbar()) {
            // Local despite the m prefix: only the Topbar found inside it is kept.
            AppBarLayout mAppBar = onCreateAppBar(inflater, pageLayout, savedInstanceState, contentView);
            if (mAppBar != null) {
                // 加上appbar
                if (mAppBar.getParent() == null) {
                    // Guarded because onCreateAppBar may return an already attached view, and
                    // adding a view that has a parent throws IllegalStateException.
                    pageLayout.addView(mAppBar);
                }

                // topbar
                mTopbar = mAppBar.findViewById(R.id.topbar);
                // If the app bar has no view with id topbar, mTopbar stays null, no action bar is
                // set and getTopbar returns null.
                if (mTopbar != null) {
                    setSupportActionBar(mTopbar);
                    mTopbar.setNavigationOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onClickNavigation();
                        }
                    });
                }
            }
        }

        // Set last, after content and app bar are both in place.
        setContentView(baseView);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Every resource and service lookup of this activity then goes through the context the
        // presenter returns.
        super.attachBaseContext(mPluginPresenter.createContext(newBase));
    }

    protected boolean isNeedAppbar() {
        return true;
    }

    /**
     * @return appbar
     */
    protected AppBarLayout onCreateAppBar(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState, View contentView) {
        TypedValue typedValue = new TypedValue();
        // The theme attribute ac_appbar_layout may name a custom app bar layout.
        getTheme().resolveAttribute(R.attr.ac_appbar_layout, typedValue, true);
        int layoutResID = typedValue.resourceId;
        // When the attribute is unresolved resourceId stays 0 and ac_layout_appbar is used; the
        // chosen layout's root must be an AppBarLayout or the cast throws.
        return (AppBarLayout)inflater.inflate(layoutResID == 0 ? R.layout.ac_layout_appbar : layoutResID, parent, false);
    }

    /**
     * @return 页面的内容视图
     */
    protected abstract View onCreateContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState);

    /**
     * 设置布局参数和behaviour
     */
    protected void setLayoutParamsBehavior(View view) {
        if (view == null) {
            return;
        }

        // Existing params of any other type throw ClassCastException here.
        CoordinatorLayout.LayoutParams llp = (CoordinatorLayout.LayoutParams)view.getLayoutParams();
        if (llp == null) {
            llp = PageLayout.generateLayoutParams(view);
            view.setLayoutParams(llp);
        }

        // An existing behavior is kept, so one set on the view before this call wins.
        if (llp.getBehavior() == null) {
            llp.setBehavior(new AppBarLayout.ScrollingViewBehavior());
        }
    }

    protected Topbar getTopbar() {
        return mTopbar;
    }

    protected void onClickNavigation() {
        // By default the navigation icon acts like the back key.
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPluginPresenter.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPluginPresenter.onPause();
    }

    @Override
    public void setTheme(int resId) {
        int newResId = mPluginPresenter.getTheme(resId);
        // A result of 0 means no replacement, and the requested resId is applied unchanged.
        if (newResId != 0) {

            resId = newResId;
        }
        super.setTheme(resId);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // The presenter sees the intent before launch; requestCode is not passed to it, and the
        // overload below does the same.
        mPluginPresenter.startActivityForResult(intent);
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        mPluginPresenter.startActivityForResult(intent);
        super.startActivityForResult(intent, requestCode, options);
    }
}
