package com.teldavo.ioutside.mine.adapter;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over one list of items, which the screens replace, extend or shorten.
 */
public abstract class BaseAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private List<T> dataSet;

    public BaseAdapter(List<T> dataSet) {
        this.dataSet = dataSet;
    }

    public List<T> getDataSet() {
        return dataSet;
    }

    /** Shows these items instead of the current ones. */
    public void replaceItems(List<T> items) {
        dataSet = new ArrayList<>(items);
        notifyDataSetChanged();
    }

    /** Appends a page of items after the current ones. */
    public void addItems(List<T> items) {
        dataSet.addAll(items);
        notifyDataSetChanged();
    }

    /** Takes the item out of the list; the caller announces the removal. */
    public T remove(int position) {
        return dataSet.remove(position);
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }
}
