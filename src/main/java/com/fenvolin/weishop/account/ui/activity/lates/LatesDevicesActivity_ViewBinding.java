/*
 * Fills the top bar, list and refresh layout fields of LatesDevicesActivity with views found by
 * id, and sets them back to null on unbind.
 */
package com.fenvolin.weishop.account.ui.activity.lates;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvolin.weishop.account.R;

public class LatesDevicesActivity_ViewBinding implements Unbinder {
  private LatesDevicesActivity target;

  public LatesDevicesActivity_ViewBinding(LatesDevicesActivity target) {
    // Without an explicit root view, lookups run in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public LatesDevicesActivity_ViewBinding(LatesDevicesActivity target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field when the id is not found; the typed lookups
    // also check the view's class.
    target.mTopBar = Utils.findRequiredView(source, R.id.sub_title_bar, "field 'mTopBar'");
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    LatesDevicesActivity target = this.target;
    // unbind works only once; a second call throws because target has been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
  }
}
