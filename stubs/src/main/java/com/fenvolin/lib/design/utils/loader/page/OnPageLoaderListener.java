// Stand-in for the design library's paging callbacks: pull-to-refresh and load-next-page.
package com.fenvolin.lib.design.utils.loader.page;

public interface OnPageLoaderListener {
    /** Pull to refresh (or PageLoader.doRefresh) asks for the first page. */
    void onRefresh();

    /** The list was scrolled to its end and more pages may follow; pageIndex counts from 1. */
    void onLoad(int pageIndex);
}
