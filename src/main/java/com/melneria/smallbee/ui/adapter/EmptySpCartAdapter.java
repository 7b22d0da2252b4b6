/*
 * Base adapter for a cart list that shows one full-height placeholder row with a button when its
 * item list is empty or null. The emptiness check in getItemCount and getItemViewType chooses
 * between the placeholder, which is built and sized here, and real rows that the subclass supplies
 * through createItemViewHolder and bindItemViewHolder. Each time the placeholder is bound, its
 * container is resized to the display height less DensityUtils.dip2px of 153, and its button is
 * wired to SpCartEmptyClickListener. The list helpers update the list and then notify, except
 * setItem and clearSilently.
 */
package com.melneria.smallbee.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.axl.android.frameworkbase.utils.DensityUtils;
import com.axl.android.frameworkbase.view.OnRecyclerViewItemClickListener;
import com.melneria.smallbee.R;

import java.util.LinkedList;
import java.util.List;

public abstract class EmptySpCartAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int emptyViewType = 0;

    private final int itemViewType = 1;

    /**
     * The constructor that takes a list keeps the caller's list object, so both sides see the same
     * items.
     */
    public List<T> items = new LinkedList<T>();
    private SpCartEmptyClickListener emptyListener;
    public OnRecyclerViewItemClickListener<T> itemClickListener;
    public Context context;

    public EmptySpCartAdapter(Context context) {
        this.context = context;
    }

    public EmptySpCartAdapter(List<T> l, Context context) {
        this.items = l;
        this.context = context;
    }

    public void setmEmptyClickListener(SpCartEmptyClickListener clickListener) {
        this.emptyListener = clickListener;
    }

    public void setOnItemClickLitener(OnRecyclerViewItemClickListener<T> clickLitener) {
        itemClickListener = clickLitener;
    }

    public List<T> getItems() {
        return this.items;
    }

    /**
     * Null items are ignored. A non-null item is reported as one insertion at the top.
     */
    public void addFirst(T item) {
        if (item != null) {
            this.items.add(0, item);
            notifyItemInserted(0);
        }
    }


    public void addLast(T item) {
        if (item != null) {
            this.items.add(item);
            notifyDataSetChanged();
        }
    }

    /**
     * Sends no notification, so callers must refresh the row themselves.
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
            this.items.addAll(l);
            // The start is computed after adding: with 5 items after adding 2, the range begins at
            // 3 and spans 2 rows.
            notifyItemRangeInserted(this.items.size() - l.size(), l.size());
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
        // The list empties without a notification, so the view keeps old rows until refreshed.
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
        // An empty or null list still counts one row, for the placeholder.
        return (items != null && items.size() > 0) ? items.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        return (items != null && items.size() > 0) ? itemViewType : emptyViewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (i == emptyViewType) {
            return new SpCartEmptyViewHolder(LayoutInflater.from(context).inflate(2131427426, viewGroup, false));
        }
        return createItemViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) == emptyViewType) {
            final SpCartEmptyViewHolder vh = (SpCartEmptyViewHolder) holder;
            //适配当前布局
            LinearLayout.LayoutParams linearParams =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.getDisplayHeight(context) - DensityUtils.dip2px(context, 153.0F));//修改相对应的参数，比如说宽，高
            // The height is recomputed from the display on every bind. If getDisplayHeight
            // returned 1920 and dip2px(context, 153) returned 459, the container would be 1461
            // tall and as wide as its parent.
            vh.container.setLayoutParams(linearParams);
            // The click handler is replaced on each bind and checks the listener only when
            // clicked.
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
    class SpCartEmptyViewHolder extends RecyclerView.ViewHolder {

        /**
         * Both views must exist in the placeholder layout, since onBindViewHolder uses them
         * without null checks.
         */
        private Button button;
        private LinearLayout container;

        public SpCartEmptyViewHolder(View itemView) {
            super(itemView);
            button = (Button) itemView.findViewById(R.id.add_btn);
            container = (LinearLayout) itemView.findViewById(R.id.container);
        }
    }

    public interface SpCartEmptyClickListener {
        void onEmptyClick();
    }


}
