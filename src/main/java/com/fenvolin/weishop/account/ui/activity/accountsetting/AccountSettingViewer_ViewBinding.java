/*
 * Connects the account settings fragment to its layout. For each of the seven cells it finds the
 * view by id, casts it into the fragment's field, keeps its own reference to the view, and sets a
 * click listener that forwards to onViewClicked. unbind undoes all of this and may run only once;
 * the kept view references let it detach the listeners after the fragment's fields are cleared.
 */
package com.fenvolin.weishop.account.ui.activity.accountsetting;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvolin.lib.design.widget.CellTextView;
import com.fenvolin.lib.design.widget.CellView;
import com.fenvolin.weishop.account.R;

public class AccountSettingViewer_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; it becomes null after unbind, which is how a second unbind call is
   * detected.
   */
  private AccountSettingViewer target;

  /**
   * Each view field mirrors one cell so that its click listener can be removed in unbind.
   */
  private View viewAuthInfo;

  private View viewDeviceInfo;

  private View viewBindWeixin;

  private View viewBindPhone;

  private View viewModifyPwd;

  private View viewCancelPhone;

  private View viewSubManager;

  public AccountSettingViewer_ViewBinding(final AccountSettingViewer target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from source, and castView throws when the view
    // is not the declared type; the description string names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.account_auth_info, "field 'mAuthInfo' and method 'onViewClicked'");
    target.mAuthInfo = Utils.castView(view, R.id.account_auth_info, "field 'mAuthInfo'", CellView.class);
    viewAuthInfo = view;
    // DebouncingOnClickListener ignores clicks that arrive before it re-enables itself on the next
    // main-thread pass, so a quick double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.account_device_info, "field 'mDeviceInfo' and method 'onViewClicked'");
    target.mDeviceInfo = Utils.castView(view, R.id.account_device_info, "field 'mDeviceInfo'", CellView.class);
    viewDeviceInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.account_bind_weixin, "field 'mBindWeixin' and method 'onViewClicked'");
    target.mBindWeixin = Utils.castView(view, R.id.account_bind_weixin, "field 'mBindWeixin'", CellTextView.class);
    viewBindWeixin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.account_bind_phone, "field 'mBindPhone' and method 'onViewClicked'");
    target.mBindPhone = Utils.castView(view, R.id.account_bind_phone, "field 'mBindPhone'", CellTextView.class);
    viewBindPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.account_modify_pwd, "field 'mModifyPwd' and method 'onViewClicked'");
    target.mModifyPwd = Utils.castView(view, R.id.account_modify_pwd, "field 'mModifyPwd'", CellView.class);
    viewModifyPwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.account_cancel_phone, "field 'mCancelPhone' and method 'onViewClicked'");
    target.mCancelPhone = Utils.castView(view, R.id.account_cancel_phone, "field 'mCancelPhone'", CellTextView.class);
    viewCancelPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.account_sub_manager, "field 'mSubManager' and method 'onViewClicked'");
    target.mSubManager = Utils.castView(view, R.id.account_sub_manager, "field 'mSubManager'", CellTextView.class);
    viewSubManager = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AccountSettingViewer target = this.target;
    // A second call finds target null and throws, so each binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the fragment's references to views of the layout being torn down.
    target.mAuthInfo = null;
    target.mDeviceInfo = null;
    target.mBindWeixin = null;
    target.mBindPhone = null;
    target.mModifyPwd = null;
    target.mCancelPhone = null;
    target.mSubManager = null;

    // Removing the listeners cuts the link from each view back to the fragment, since every
    // listener holds target.
    viewAuthInfo.setOnClickListener(null);
    viewAuthInfo = null;
    viewDeviceInfo.setOnClickListener(null);
    viewDeviceInfo = null;
    viewBindWeixin.setOnClickListener(null);
    viewBindWeixin = null;
    viewBindPhone.setOnClickListener(null);
    viewBindPhone = null;
    viewModifyPwd.setOnClickListener(null);
    viewModifyPwd = null;
    viewCancelPhone.setOnClickListener(null);
    viewCancelPhone = null;
    viewSubManager.setOnClickListener(null);
    viewSubManager = null;
  }
}
