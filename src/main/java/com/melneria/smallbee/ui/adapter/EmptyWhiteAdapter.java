/*
 * Base RecyclerView adapter that holds a list of items and, while that list is null or empty,
 * reports a single placeholder row built from a configurable layout. Subclasses provide only the
 * data rows, through createItemHolder and bindItemHolder. The base class picks the view type from
 * whether any items exist and never binds the placeholder. The list helpers change items and
 * choose a notify call that keeps the reported row count consistent when the list switches between
 * placeholder and data. Host screens receive login, retry and cart events through AdapterListener.
 */
package com.melneria.smallbee.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.axl.android.frameworkbase.view.OnRecyclerViewItemClickListener;
import com.melneria.smallbee.R;
import com.melneria.smallbee.entity.newresponse.NCartInfoRespModel;

import java.util.LinkedList;
import java.util.List;

public abstract class EmptyWhiteAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Callbacks from rows to the host screen, registered with setListener; the listener field may
     * be null, so callers check it before each call.
     */
    public interface AdapterListener {
        void onLoginRequired();

        void onRetry();

        void onCartAdded(NCartInfoRespModel result, String tag, int position);

        void onCartUpdated(NCartInfoRespModel result, String tag, int position);

        /** The goods has specs: the host lets the user choose one (SimpleGoodsAdapter's decrease). */
        default void onSpecChoiceRequired() {
        }
    }

    /**
     * View type of the placeholder row; getItemViewType returns it whenever items is null or
     * empty.
     */
    private final int emptyViewType = 0;
    private final int dataViewType = 1;
    public Context context;
    public List<T> items = new LinkedList<>();
    public OnRecyclerViewItemClickListener<T> itemClickListener;
    public AdapterListener listener;
    /**
     * Layout used for the placeholder row; the value 0 selects the default base_empty_item_white
     * layout.
     */
    private int emptyLayoutRes = 0;

    public EmptyWhiteAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list object itself, so changes made through this adapter also show up in
     * that list.
     */
    public EmptyWhiteAdapter(List<T> items, Context context) {
        this.items = items;
        this.context = context;
    }

    public void setListener(AdapterListener listener) {
        this.listener = listener;
    }

    public int getEmptyLayoutRes() {
        return emptyLayoutRes;
    }

    public void setEmptyLayoutRes(int emptyLayoutRes) {
        this.emptyLayoutRes = emptyLayoutRes;
    }

    // 设置Item点击监听
    public void setOnItemClickLitener(OnRecyclerViewItemClickListener<T> onRecyclerViewItemClickListener) {
        itemClickListener = onRecyclerViewItemClickListener;
    }

    public List<T> getItems() {
        return items;
    }

    /**
     * 添加一项
     *
     * @param data
     */
    public void addItemFirst(T data) {
        if (data != null) {
            items.add(0, data);
            // A size of 1 means the list was empty before, so row 0 was the placeholder: the count
            // stays 1 while the view type changes. A single insert notice would claim 2 rows, so a
            // full refresh is used instead.
            if (items.size() == 1) {
                notifyDataSetChanged();
            } else {
                notifyItemInserted(0);
            }
        }
    }

    public T getItem(int position) {
        // Returns null for any index outside 0..size-1, and so for every index while the list is
        // empty.
        if (position >= 0 && position <= items.size() - 1) {
            return items.get(position);
        } else {
            return null;
        }

    }

    /**
     * 添加一项
     *
     * @param data
     */

    public void addItem(T data) {
        if (data != null) {
            items.add(data);
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces the item without notifying; the caller must refresh that row itself.
     */
    public void setItem(int index, T data) {
        items.set(index, data);
    }

    /**
     * 删除最后一项
     */
    public void removeLastItem() {
        if (items.size() > 0) {
            items.remove(items.size() - 1);
            notifyDataSetChanged();
        }
    }

    /**
     * 删除指定项
     *
     * @param position
     */
    public void removeItem(int position) {
        items.remove(position);
        // Removing the last item leaves getItemCount at 1 for the placeholder, not 0, so a removal
        // notice would disagree with the count. Example: with 1 item, removeItem(0) keeps the
        // count at 1 and switches row 0 to the placeholder type.
        if (items.isEmpty()) {
            notifyDataSetChanged();
        } else {
            notifyItemRemoved(position);
        }
    }

    /**
     * 添加数据列表
     *
     * @param datas
     */
    public void addItems(List<T> datas) {
        if (datas != null) {
            // The old size is where the new rows start. For example, 3 items plus 2 new ones
            // announce the range (3, 2).
            int start = items.size();
            items.addAll(datas);
            notifyItemRangeInserted(start, datas.size());
        }
    }

    public void addItemsFirst(List<T> datas) {
        if (datas != null) {
            // Prepends the whole list and refreshes everything, which also covers leaving the
            // placeholder state.
            items.addAll(0, datas);
            notifyDataSetChanged();
        }
    }

    /**
     * 清理数据列表
     */
    public void clearItemsAndNotify() {
        int itemCount = getItemCount();
        items.clear();
        // A full refresh after clearing lets the single placeholder row replace all data rows.
        notifyDataSetChanged();
    }

    /**
     * Clears without notifying; the caller must refresh the view.
     */
    public void clearItems() {
        items.clear();
    }

    /**
     * 更换数据
     *
     * @param datas
     */
    public void replaceItems(List<T> datas) {
        if (datas != null) {
            // A null list leaves the current items untouched; otherwise the contents are swapped
            // and everything is redrawn.
            items.clear();
            items.addAll(0, datas);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // An empty or null list still reports one row, so the placeholder is shown.
        return items != null && items.size() > 0 ? items.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        return items!=null && items.size() > 0 ? dataViewType : emptyViewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == emptyViewType) {
            // Uses the subclass-chosen placeholder layout when one is set, otherwise the default
            // white one.
            if(emptyLayoutRes == 0)
                 return new EmptyViewHolder(LayoutInflater.from(context).inflate(R.layout.base_empty_item_white, parent, false));
            else
                return new EmptyViewHolder(LayoutInflater.from(context).inflate(emptyLayoutRes, parent, false));
        }

        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The placeholder has no data, so only data rows reach bindItemHolder.
        if (getItemViewType(position) != emptyViewType) {
            bindItemHolder(holder, position);
        }
    }

    public abstract RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType);

    public abstract void bindItemHolder(RecyclerView.ViewHolder holder, int position);

    class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
