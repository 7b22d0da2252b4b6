/*
 * Base adapter that keeps its own list and shows one placeholder row when that list is empty or
 * null. getItemCount and getItemViewType both switch on emptiness. onCreateViewHolder builds a
 * placeholder or defers to the subclass's createItemViewHolder, and onBindViewHolder calls
 * bindItemViewHolder only for real rows. The mutators choose between targeted notifications and a
 * full refresh depending on whether the placeholder appears or disappears, because the row count
 * stays at 1 across that change.
 */
package com.melneria.smallbee.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.axl.android.frameworkbase.view.OnRecyclerViewItemClickListener;
import com.melneria.smallbee.entity.newresponse.NCartInfoRespModel;

import java.util.LinkedList;
import java.util.List;

/**
 * 灰色无数据显示
 */
public abstract class EmptyGrayAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int emptyViewType = 0;

    private final int itemViewType = 1;

    /**
     * The constructor that takes a list stores that list object itself, so outside changes to it
     * show up here only after a notify call.
     */
    public List<T> items = new LinkedList<T>();
    public OnRecyclerViewItemClickListener<T> itemClickListener;
    public Context context;

    public EmptyGrayAdapter(Context context) {
        this.context = context;
    }

    public EmptyGrayAdapter(List<T> l, Context context) {
        this.items = l;
        this.context = context;
    }

    /**
     * Zero selects the built-in placeholder layout. A nonzero value only affects placeholder
     * holders created after setLayoutResId is called.
     */
    private int layoutResId = 0;

    public void setLayoutResId(int id) {
        layoutResId = id;
    }

    public void setOnItemClickLitener(OnRecyclerViewItemClickListener<T> clickLitener) {
        itemClickListener = clickLitener;
    }

    public List<T> getItems() {
        return this.items;
    }

    /**
     * When the list goes from empty to one item, the row count stays 1 but the row changes type.
     * notifyItemInserted(0) would report a row that does not exist, so a full refresh is used
     * instead.
     */
    public void addFirst(T item) {
        if (item != null) {
            this.items.add(0, item);
            if (this.items.size() == 1) {
                notifyDataSetChanged();
            } else {
                notifyItemInserted(0);
            }
        }
    }

    public T getItem(int pos) {
        // Positions out of range, including position 0 of the placeholder row, return null instead
        // of throwing.
        if (pos < 0 || pos > items.size() - 1) {
            return null;
        } else {
            return items.get(pos);
        }
    }

    public void addLast(T item) {
        if (item != null) {
            this.items.add(item);
            notifyDataSetChanged();
        }
    }

    /**
     * No notification is sent, so the caller must refresh the changed row.
     */
    public void setItem(int pos, T item) {
        this.items.set(pos, item);
    }

    public void removeLast() {
        if (this.items.size() > 0) {
            this.items.remove(items.size() - 1);
            notifyDataSetChanged();
        }
    }

    public void removeItem(int pos) {
        this.items.remove(pos);
        // Removing the last item leaves the count at 1 for the placeholder, so a removal notice
        // would not match and a full refresh runs instead.
        if (this.items.isEmpty()) {
            notifyDataSetChanged();
        } else {
            notifyItemRemoved(pos);
        }
    }

    public void addAllLast(List<T> l) {
        if (l != null) {
            boolean wasEmpty = this.items.isEmpty();
            this.items.addAll(l);
            if (wasEmpty) {
                notifyDataSetChanged();
            } else {
                // The new range starts at the old size: with 2 items and 3 added, this reports 3
                // rows inserted from position 2. When the list was empty the placeholder row is
                // being replaced, so a full refresh runs instead.
                notifyItemRangeInserted(this.items.size() - l.size(), l.size());
            }
        }
    }

    public void addAllFirst(List<T> l) {
        if (l != null) {
            this.items.addAll(0, l);
            notifyDataSetChanged();
        }
    }

    public void clearAll() {
        getItemCount();
        items.clear();
        notifyDataSetChanged();
    }

    public void clearSilently() {
        // Empties the list without notifying, so the RecyclerView keeps showing old rows until a
        // later notify call.
        items.clear();
    }

    public void replaceAll(List<T> l) {
        if (l != null) {
            this.items.clear();
            this.items.addAll(0, l);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list still reports one row, the placeholder.
        return (items != null && items.size() > 0) ? items.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        return (items != null && items.size() > 0) ? itemViewType : emptyViewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (i == emptyViewType) {
            if (layoutResId == 0) {
                return new EmptyGrayViewHolder(LayoutInflater.from(context).inflate(2131427422, viewGroup, false));
            } else {
                return new EmptyGrayViewHolder(LayoutInflater.from(context).inflate(layoutResId, viewGroup, false));

            }
        }
        return createItemViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Placeholder rows need no data, so only real rows reach bindItemViewHolder.
        if (getItemViewType(position) != emptyViewType) {
            bindItemViewHolder(holder, position);
        }
    }

    public abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType);


    public abstract void bindItemViewHolder(RecyclerView.ViewHolder holder, int position);



    /*
     *无数据item
     */
    class EmptyGrayViewHolder extends RecyclerView.ViewHolder {

        public EmptyGrayViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds cart callbacks for subclasses and owners. The primary and secondary item callbacks
     * receive the cart entry, a shop id and a count.
     */
    public CartActionListener cartListener;

    public void setCartListener(CartActionListener cartListener) {
        this.cartListener = cartListener;
    }

    public interface CartActionListener {
        void onPrimaryClick();

        void onSecondaryClick();

        void onPrimaryItemClick(NCartInfoRespModel item, String shopId, int needDelSize);

        void onSecondaryItemClick(NCartInfoRespModel item, String shopId, int needDelSize);
    }
}
