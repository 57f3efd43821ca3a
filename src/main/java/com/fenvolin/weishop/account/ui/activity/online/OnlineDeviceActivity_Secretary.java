package com.fenvolin.weishop.account.ui.activity.online;

import com.fenvolin.lib.butterfork.BaseSecretary;
import com.fenvolin.lib.butterfork.annotation.ContentView;
import com.fenvolin.weishop.account.R;

import java.lang.annotation.Annotation;

/**
 * Supplies the content view settings of the online-device screen: app bar shown, title and the
 * device-list layout, with page overlays on for its loading, blank and error states.
 */
public class OnlineDeviceActivity_Secretary<T extends OnlineDeviceActivity> extends BaseSecretary<T> {

  /**
   * Built once per secretary and returned unchanged on every getContentView call.
   */
  private final ContentView contentView = new ContentView() {
    @Override
    public Class<? extends Annotation> annotationType() {
      // Reports ContentView.class so the object stands in for the annotation itself.
      return ContentView.class;
    }

    @Override
    public boolean appbar() {
      return true;
    }

    @Override
    public int title() {
      return R.string.device_manager_title;
    }

    @Override
    public int value() {
      return R.layout.account_devices_activity;
    }

    // On, so the loading, blank and error overlays can cover the device list.
    @Override
    public boolean overlay() {
      return true;
    }
  };

  @Override
  public ContentView getContentView() {
    return contentView;
  }
}
