/*
 * Stand-in for the unserved base-class library com.axl.android.frameworkbase: a RecyclerView adapter
 * over a list of items, with the list helpers the app's adapters call.
 */
package com.axl.android.frameworkbase.view;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected List<T> mList = new ArrayList<>();
    protected OnRecyclerViewItemClickListener<T> mOnItemClickListener;

    public void setOnItemClickLitener(OnRecyclerViewItemClickListener<T> listener) {
        mOnItemClickListener = listener;
    }

    public T getItem(int position) {
        return position >= 0 && position < mList.size() ? mList.get(position) : null;
    }

    public boolean isEmpty() {
        return mList.isEmpty();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /** Adds the items at the end and shows them. */
    public void appendToList(List<T> items) {
        if (items == null) {
            return;
        }
        int start = mList.size();
        mList.addAll(items);
        notifyItemRangeInserted(start, items.size());
    }

    /** Replaces the items with these. */
    public void addItems(List<T> items) {
        mList.clear();
        if (items != null) {
            mList.addAll(items);
        }
        notifyDataSetChanged();
    }

    /** Swaps the list for these items (as addItems). */
    public void replace(List<T> items) {
        addItems(items);
    }

    public void clearItemsAndNotify() {
        mList.clear();
        notifyDataSetChanged();
    }
}
