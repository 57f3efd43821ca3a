// Stand-in for the design library's typed view holder: AbsAdapter creates it through its
// (ViewGroup parent) constructor and binds each item through onBindData.
package com.fenvolin.lib.design.adapter.recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class AbsViewHolder<T> extends RecyclerView.ViewHolder {

    public AbsViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void onBindData(T data, int position);
}
