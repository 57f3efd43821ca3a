// Stand-in for a third-party sticky-header RecyclerView library, kept under the short names the
// project was built against. h is the adapter side: a(int) gives the header id of a position
// (rows with the same id share one header, negative means no header), a(ViewGroup) creates a
// header holder, a(holder, position) binds it.
package com.jiang.android.lib.a.a;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public interface h<VH extends RecyclerView.ViewHolder> {

    long a(int position);

    VH a(ViewGroup parent);

    void a(VH holder, int position);

    int getItemCount();
}
