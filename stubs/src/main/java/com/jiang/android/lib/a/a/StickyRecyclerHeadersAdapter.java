// Stand-in for a third-party sticky-header RecyclerView library. StickyRecyclerHeadersAdapter is
// the adapter side: getHeaderId gives the header id of a position (rows with the same id share one
// header, negative means no header), onCreateHeaderViewHolder creates a header holder,
// onBindHeaderViewHolder binds it.
package com.jiang.android.lib.a.a;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public interface StickyRecyclerHeadersAdapter<VH extends RecyclerView.ViewHolder> {

    long getHeaderId(int position);

    VH onCreateHeaderViewHolder(ViewGroup parent);

    void onBindHeaderViewHolder(VH holder, int position);

    int getItemCount();
}
