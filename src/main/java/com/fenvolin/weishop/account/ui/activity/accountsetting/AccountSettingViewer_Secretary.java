/*
 * Builds one ContentView instance in code and returns it from getContentView on every call, so the
 * account settings viewer is set up with the account_setting title, the account_setting_activity
 * layout and an app bar.
 */
package com.fenvolin.weishop.account.ui.activity.accountsetting;

import com.fenvolin.lib.butterfork.BaseSecretary;
import com.fenvolin.lib.butterfork.annotation.ContentView;
import com.fenvolin.weishop.account.R;

import java.lang.annotation.Annotation;

/**
 * Supplies the content view settings of the account settings viewer: its layout and title.
 */
public class AccountSettingViewer_Secretary<T extends AccountSettingViewer> extends BaseSecretary<T> {

  private final ContentView contentView = new ContentView() {
    @Override
    public Class<? extends Annotation> annotationType() {
      return ContentView.class;
    }

    @Override
    public boolean appbar() {
      return true;
    }

    @Override
    public int title() {
      return R.string.account_setting;
    }

    @Override
    public int value() {
      return R.layout.account_setting_activity;
    }

    @Override
    public boolean overlay() {
      // Unlike the online-device screen, this screen asks for no page overlay.
      return false;
    }
  };

  @Override
  public ContentView getContentView() {
    return contentView;
  }
}
