// Stand-in for the design library's list adapter: holds a mutable data set and makes one kind of
// AbsViewHolder for it by reflection (the holder class needs a public (ViewGroup) constructor).
package com.fenvolin.lib.design.adapter.recycler;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

public class AbsAdapter<T> extends RecyclerView.Adapter<AbsViewHolder<T>> {

    private final Class<? extends AbsViewHolder> mHolderClass;
    private final List<T> mDataSet = new ArrayList<>();

    public AbsAdapter(Context context, Class<? extends AbsViewHolder> holderClass) {
        mHolderClass = holderClass;
    }

    /** The live list shown; change it and then call notifyDataSetChanged. */
    public List<T> getDataSet() {
        return mDataSet;
    }

    public int getDataCount() {
        return mDataSet.size();
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public AbsViewHolder<T> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        try {
            Constructor<? extends AbsViewHolder> c = mHolderClass.getConstructor(ViewGroup.class);
            return (AbsViewHolder<T>) c.newInstance(parent);
        } catch (Exception e) {
            throw new IllegalStateException("cannot create " + mHolderClass.getName(), e);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull AbsViewHolder<T> holder, int position) {
        holder.onBindData(mDataSet.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }
}
