/*
 * Base adapter that shows a single placeholder row with a button whenever its item list is empty
 * or null, and otherwise hands rows to a subclass. getItemCount and getItemViewType decide between
 * the two cases. onCreateViewHolder inflates the placeholder or calls createItemViewHolder.
 * onBindViewHolder either wires the button to SmrzEmptyClickListener or calls bindItemViewHolder.
 * The list helpers notify the RecyclerView after each change except setItem and clearSilently.
 */
package com.melneria.smallbee.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.axl.android.frameworkbase.view.OnRecyclerViewItemClickListener;

import java.util.LinkedList;
import java.util.List;

/**
 * 实名认证无数据显示
 */
public abstract class EmptySmrzAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int emptyViewType = 0;

    private final int itemViewType = 1;

    public List<T> items = new LinkedList<T>();
    /**
     * Checked when the button is clicked, so a listener set after the placeholder is bound still
     * runs.
     */
    private SmrzEmptyClickListener emptyListener;
    public OnRecyclerViewItemClickListener<T> itemClickListener;
    public Context context;

    public EmptySmrzAdapter(Context context) {
        this.context = context;
    }

    public EmptySmrzAdapter(List<T> l, Context context) {
        this.items = l;
        this.context = context;
    }

    public void setmEmptyClickListener(SmrzEmptyClickListener clickListener) {
        this.emptyListener = clickListener;
    }

    public void setOnItemClickLitener(OnRecyclerViewItemClickListener<T> clickLitener) {
        itemClickListener = clickLitener;
    }

    public List<T> getItems() {
        return this.items;
    }

    /**
     * Null items are ignored. Others are reported as one insertion at position 0.
     */
    public void addFirst(T item) {
        if (item != null) {
            this.items.add(0, item);
            notifyItemInserted(0);
        }
    }

    public T getItem(int pos) {
        // Returns null outside 0 to size minus 1, which covers the placeholder's position when the
        // list is empty.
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
     * The list changes without a notification, so the caller must refresh the row.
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
        notifyItemRemoved(pos);
    }

    public void addAllLast(List<T> l) {
        if (l != null) {
            // start is the size before adding, so 3 items plus 4 new ones gives an inserted range
            // of 4 rows from position 3.
            int start = this.items.size();
            this.items.addAll(l);
            notifyItemRangeInserted(start, l.size());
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
        // Skips notification, so the RecyclerView shows stale rows until told to refresh.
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
        // Reports one row for an empty or null list, and that row is the placeholder.
        return (items != null && items.size() > 0) ? items.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        return (items != null && items.size() > 0) ? itemViewType : emptyViewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (i == emptyViewType) {
            // The placeholder holder is created here rather than in the subclass, so subclasses
            // never receive view type 0.
            return new SmrzEmptyViewHolder(LayoutInflater.from(context).inflate(2131427436, viewGroup, false));
        }
        return createItemViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) == emptyViewType) {
            final SmrzEmptyViewHolder vh = (SmrzEmptyViewHolder) holder;
            // A new click handler is attached on every bind of the placeholder.
            vh.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != emptyListener) {
                        emptyListener.onEmptyClick();
                    }
                }
            });
        } else {
            bindItemViewHolder(holder, position);
        }
    }

    public abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType);


    public abstract void bindItemViewHolder(RecyclerView.ViewHolder holder, int position);



    /*
     *无数据item
     */
    class SmrzEmptyViewHolder extends RecyclerView.ViewHolder {

        private Button button;

        public SmrzEmptyViewHolder(View itemView) {
            super(itemView);
            // The placeholder layout must contain a button with this id, because onBindViewHolder
            // sets its click handler without a null check.
            button = (Button) itemView.findViewById(2131230845);
        }
    }

    public interface SmrzEmptyClickListener {
        void onEmptyClick();
    }


}
