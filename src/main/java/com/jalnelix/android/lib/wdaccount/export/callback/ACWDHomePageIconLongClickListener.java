package com.jalnelix.android.lib.wdaccount.export.callback;

/**
 * 首页图标长按处理
 */
public interface ACWDHomePageIconLongClickListener {

    /**
     * 长按处理
     */
    void onIconLongClick();
}
