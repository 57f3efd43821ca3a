// Stand-in for the design library's page loader: ties a RecyclerView and an optional
// SwipeRefreshLayout to refresh / load-more callbacks. States passed back: 1 loaded and more may
// follow, 0 loaded and no more pages, -1 failed.
package com.fenvolin.lib.design.utils.loader.page;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class PageLoader {

    private final RecyclerView mRecyclerView;
    private final SwipeRefreshLayout mRefreshView;
    private final OnPageLoaderListener mListener;
    private boolean mRefreshing;
    private boolean mLoading;
    private boolean mHasMore = true;
    private int mPageIndex = 0;

    private PageLoader(Builder builder) {
        mRecyclerView = builder.recyclerView;
        mRefreshView = builder.refreshView;
        mListener = builder.listener;
        if (mRefreshView != null) {
            mRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    startRefresh();
                }
            });
        }
        if (mRecyclerView != null) {
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0) {
                        checkLoadMore();
                    }
                }
            });
        }
    }

    public static Builder newBuilder(RecyclerView recyclerView) {
        return new Builder(recyclerView);
    }

    /** Shows the refresh indicator and asks the listener for the first page. */
    public void doRefresh() {
        if (mRefreshView != null) {
            mRefreshView.setRefreshing(true);
        }
        startRefresh();
    }

    private void startRefresh() {
        mRefreshing = true;
        if (mListener != null) {
            mListener.onRefresh();
        }
    }

    /** Ends a refresh: 0 (or 1) success, so paging starts again after the first page; -1 failure. */
    public void setRefreshing(int state) {
        mRefreshing = false;
        if (mRefreshView != null) {
            mRefreshView.setRefreshing(false);
        }
        if (state >= 0) {
            mPageIndex = 0;
            mHasMore = true;
            mLoading = false;
        }
    }

    /** Ends a page load: 1 more may follow, 0 the end was reached, -1 failure (may retry). */
    public void setLoading(int state) {
        mLoading = false;
        if (state > 0) {
            mPageIndex++;
            mHasMore = true;
        } else if (state == 0) {
            mHasMore = false;
        }
    }

    private void checkLoadMore() {
        if (mLoading || mRefreshing || !mHasMore || mListener == null) {
            return;
        }
        RecyclerView.LayoutManager lm = mRecyclerView.getLayoutManager();
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        if (!(lm instanceof LinearLayoutManager) || adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        int last = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        if (last >= adapter.getItemCount() - 1) {
            mLoading = true;
            mListener.onLoad(mPageIndex + 1);
        }
    }

    public static class Builder {
        private final RecyclerView recyclerView;
        private SwipeRefreshLayout refreshView;
        private OnPageLoaderListener listener;

        Builder(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        public Builder setRefreshView(SwipeRefreshLayout refreshView) {
            this.refreshView = refreshView;
            return this;
        }

        public Builder setOnPageLoaderListener(OnPageLoaderListener listener) {
            this.listener = listener;
            return this;
        }

        public PageLoader build() {
            return new PageLoader(this);
        }
    }
}
