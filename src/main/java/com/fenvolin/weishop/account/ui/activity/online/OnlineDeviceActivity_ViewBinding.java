/*
 * Connects OnlineDeviceActivity's annotated view fields to views found under a source view and
 * routes clicks on the login-device view to onViewClicked. The constructor must run before the
 * activity reads those fields. unbind nulls the fields, detaches the listener and can succeed only
 * once.
 */
package com.fenvolin.weishop.account.ui.activity.online;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvolin.weishop.account.R;

public class OnlineDeviceActivity_ViewBinding implements Unbinder {
  private OnlineDeviceActivity target;

  private View loginDeviceView;

  public OnlineDeviceActivity_ViewBinding(OnlineDeviceActivity target) {
    // Uses the activity window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public OnlineDeviceActivity_ViewBinding(final OnlineDeviceActivity target, View source) {
    this.target = target;

    target.mDeviceTitle = Utils.findRequiredViewAsType(source, R.id.device_title, "field 'mDeviceTitle'", TextView.class);
    View view;
    // The login-device view is looked up once and kept in a field so unbind can remove its click
    // listener later.
    view = Utils.findRequiredView(source, R.id.login_device, "field 'mLatesDevice' and method 'onViewClicked'");
    target.mLatesDevice = Utils.castView(view, R.id.login_device, "field 'mLatesDevice'", TextView.class);
    loginDeviceView = view;
    // The debouncing listener drops rapid repeat clicks before forwarding to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    OnlineDeviceActivity target = this.target;
    // target is cleared by the first unbind, so a second call throws instead of nulling fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDeviceTitle = null;
    target.mLatesDevice = null;
    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;

    loginDeviceView.setOnClickListener(null);
    loginDeviceView = null;
  }
}
