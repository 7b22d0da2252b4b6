/*
 * A RecyclerView adapter base over a list of items, in which the layout resource id also serves as
 * the view type. getItemViewType returns either the one fixed layout or the id a MultiTypeSupport
 * picks for each item, and onCreateViewHolder inflates that id directly. onBindViewHolder passes
 * the row and its item to the subclass's bindItem and then wires the row's tap to the item click
 * listener.
 */
package com.melneria.smallbee.ui.choisepic.widget.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

import unnamed.MultiTypeSupport;

/**
 * A list whose rows use one layout, or the layout a MultiTypeSupport picks per item; subclasses
 * fill a row in bindItem. A tap on a row goes to the item click listener.
 */
public abstract class CommonRecycleAdapter<T> extends RecyclerView.Adapter<CommonViewHolder> {
    protected final Context context;
    protected List<T> dataList;
    private final int layoutId;
    private MultiTypeSupport<T> multiTypeSupport;
    private OnItemClickListener itemClickListener;

    public CommonRecycleAdapter(Context context, List<T> dataList, int layoutId) {
        this.context = context;
        this.dataList = dataList;
        this.layoutId = layoutId;
    }

    public CommonRecycleAdapter(Context context, List<T> dataList, MultiTypeSupport<T> multiTypeSupport) {
        // This passes 0 as the fixed layout. That 0 is never inflated, because getItemViewType
        // asks multiTypeSupport whenever it is set.
        this(context, dataList, 0);
        this.multiTypeSupport = multiTypeSupport;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return multiTypeSupport == null ? layoutId : multiTypeSupport.getLayoutId(dataList.get(position), position);
    }

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommonViewHolder(LayoutInflater.from(context).inflate(viewType, parent, false));
    }

    @Override
    public void onBindViewHolder(CommonViewHolder holder, int position) {
        bindItem(holder, dataList.get(position), position);
        if (itemClickListener != null) {
            // The tap reads getAdapterPosition when it happens, not the bound position. Rows that
            // moved after binding therefore report their current index, and -1 if they have left
            // the adapter. A listener set after rows were bound reaches those rows only when they
            // are bound again.
            holder.itemView.setOnClickListener(v -> itemClickListener.onItemClick(holder.getAdapterPosition()));
        }
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    protected abstract void bindItem(CommonViewHolder holder, T item, int position);

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
