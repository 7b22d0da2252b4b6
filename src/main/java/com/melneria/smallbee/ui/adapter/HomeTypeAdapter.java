/*
 * Shows goods categories as rows with a name and an icon loaded by URL, and reports a tapped
 * category and its position to the listener set through setOnItemClickLitener. Creation and
 * binding go through newViewHolder and bindHolder, which cast to this adapter's own ViewHolder.
 */
package com.melneria.smallbee.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.axl.android.frameworkbase.view.BaseRecyclerAdapter;
import com.axl.android.frameworkbase.view.OnRecyclerViewItemClickListener;
import com.melneria.smallbee.R;
import com.melneria.smallbee.entity.newresponse.NGoodsTypeRespModel;

import unnamed.GlideAppUtils;

public class HomeTypeAdapter extends BaseRecyclerAdapter<NGoodsTypeRespModel.NGoodsTypeData, RecyclerView.ViewHolder> {

    /**
     * Null until setOnItemClickLitener is called; taps are ignored while it is null.
     */
    OnRecyclerViewItemClickListener<NGoodsTypeRespModel.NGoodsTypeData> itemClickListener;


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    @Override
    public void setOnItemClickLitener(OnRecyclerViewItemClickListener itemClickLitener) {
        // The raw listener parameter is stored in the typed field, so the listener receives
        // NGoodsTypeData items.
        this.itemClickListener = itemClickLitener;
    }

    public ViewHolder newViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_home_type, parent, false));
    }

    public void bindHolder(ViewHolder holder, int position) {
        holder.bindType((NGoodsTypeRespModel.NGoodsTypeData) getItem(position));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        Context context;

        TextView nameView;
        ImageView iconView;

        public ViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            iconView = (ImageView) itemView.findViewById(R.id.iv_icon);

            context = itemView.getContext();

            // getAdapterPosition is read at tap time, so the reported item matches the row's
            // current place in the list.
            itemView.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(itemView, HomeTypeAdapter.this.getItem(getAdapterPosition()), getAdapterPosition());
                }
            });
        }

        /**
         * The icon uses default_1_1 both as placeholder and as error image, so a failed load shows
         * the same drawable as a pending one.
         */
        public void bindType(NGoodsTypeRespModel.NGoodsTypeData data) {

            // An empty name clears whatever text the view already holds.
            if (!TextUtils.isEmpty(data.getName())){
                nameView.setText(data.getName());
            } else {
                nameView.setText("");
            }

            // The icon is requested on every bind, even when the URL is empty.
            GlideAppUtils.getInstance().loadWithPlaceholder(context, data.getIcon(), iconView, R.drawable.default_1_1, R.drawable.default_1_1);
        }
    }
}
