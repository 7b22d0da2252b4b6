/*
 * Shows the goods of an order detail as rows with image, name, specifications, HK$ price, quantity
 * and an optional tax tag with remark. The framework calls onCreateViewHolder and
 * onBindViewHolder, which hand off to createHolder and bindHolder. bindHolder fetches the item
 * with getItem and passes it to ViewHolder.bind. Each holder wires its row tap once, in its
 * constructor, to the listener set through setOnItemClickLitener.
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
import com.melneria.smallbee.entity.response.OrderDetailRespModel;

import unnamed.GlideAppUtils;

public class OrderDetailAdapter extends BaseRecyclerAdapter<OrderDetailRespModel.OrderGoods, RecyclerView.ViewHolder> {
    OnRecyclerViewItemClickListener<OrderDetailRespModel.OrderGoods> itemClickListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates this adapter's ViewHolder.
        bindHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Takes a raw listener and stores it in the typed field, so the item type is not checked here.
     */
    @Override
    public void setOnItemClickLitener(OnRecyclerViewItemClickListener itemClickLitener) {
        this.itemClickListener = itemClickLitener;
    }

    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_orderdetail, parent, false));
    }

    public void bindHolder(ViewHolder holder, final int position) {
        holder.bind((OrderDetailRespModel.OrderGoods) getItem(position));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView goodsImage;
        TextView nameView;
        TextView specsView;
        TextView currencyView;
        TextView priceView;
        TextView quantityView;
        TextView tagView;
        TextView remarkView;
        /**
         * Taken from the row view and used for strings and image loading.
         */
        Context context;

        public ViewHolder(final View itemView) {
            super(itemView);
            goodsImage = (ImageView) itemView.findViewById(R.id.item_goods_image);
            nameView = (TextView) itemView.findViewById(R.id.item_goods_name);
            currencyView = (TextView) itemView.findViewById(R.id.item_goods_currency);
            priceView = (TextView) itemView.findViewById(R.id.item_goods_price);
            quantityView = (TextView) itemView.findViewById(R.id.item_goods_quantity);
            specsView = (TextView) itemView.findViewById(R.id.item_goods_specs);
            tagView = (TextView) itemView.findViewById(R.id.item_tax_tag);
            remarkView = (TextView) itemView.findViewById(R.id.item_tax_remark);
            context = itemView.getContext();
            // Reads the position at tap time, so the listener gets the item the row shows now,
            // even after the list has shifted.
            itemView.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(itemView, getItem(getAdapterPosition()), getAdapterPosition());
                }
            });
        }

        public void bind(OrderDetailRespModel.OrderGoods item) {
            // An empty name or price leaves the text the reused view last held.
            if (!TextUtils.isEmpty(item.getGoodsName())) {
                nameView.setText(item.getGoodsName());
            }
            currencyView.setText("HK$");

            if (!TextUtils.isEmpty(item.getPrice())) {
                priceView.setText(item.getPrice());
            }
            // Quantity gets an x prefix: 3 shows as "x3".
            quantityView.setText("x" + item.getNumber());

            // Joins the specification strings, each followed by a space: ["Red", "L"] becomes "Red
            // L ". A null or empty list leaves the specs text unchanged.
            StringBuffer stringBuffer = new StringBuffer();
            if (item.getSpecifications() != null && item.getSpecifications().size() > 0) {

                for (int i = 0; i < item.getSpecifications().size(); i++) {
                    stringBuffer.append(item.getSpecifications().get(i) + " ");
                }
            }
            if (!TextUtils.isEmpty(stringBuffer.toString())) {
                specsView.setText(stringBuffer.toString());
            }
            if (!TextUtils.isEmpty(item.getPicUrl())) {
                GlideAppUtils.getInstance().loadWithPlaceholder(context, item.getPicUrl(), goodsImage, R.mipmap.ic_picture_default, R.mipmap.ic_picture_default);
            }
            // Status true shows the tax tag and the remark, with the remark prefixed by the
            // tax_remark string. Status false hides both and clears the remark, so a reused row
            // shows none.
            if (item.getStatus()) {
                tagView.setVisibility(View.VISIBLE);
                remarkView.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(item.getRemark())) {
                    remarkView.setText(context.getString(R.string.tax_remark) + item.getRemark());
                }
            } else {
                tagView.setVisibility(View.GONE);
                remarkView.setVisibility(View.GONE);
                remarkView.setText("");
            }
        }
    }
}
