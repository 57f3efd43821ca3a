/*
 * Supplies the activity's screen settings as a ContentView value built in code: the
 * account_devices_activity layout, the lastest_device_title string as title, and both app bar and
 * page overlay switched on. One instance is held per secretary and returned by getContentView.
 */
package com.fenvolin.weishop.account.ui.activity.lates;

import com.fenvolin.lib.butterfork.BaseSecretary;
import com.fenvolin.lib.butterfork.annotation.ContentView;
import com.fenvolin.weishop.account.R;

import java.lang.annotation.Annotation;

public class LatesDevicesActivity_Secretary<T extends LatesDevicesActivity> extends BaseSecretary<T> {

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
      return R.string.lastest_device_title;
    }

    @Override
    public int value() {
      return R.layout.account_devices_activity;
    }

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
