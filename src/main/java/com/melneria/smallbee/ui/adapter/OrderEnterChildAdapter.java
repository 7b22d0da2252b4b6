/*
 * Shows each goods line of a child order on the order entry page: image, name, specifications, HK$
 * price, quantity, and tax and free shipping marks. OrderEnterAdapter creates one instance per
 * order card and fills it with that order's goods. createHolder and bindHolder route each position
 * to ViewHolder.bind. bind sets or clears every view, so reused rows carry nothing over from
 * earlier items.
 */
package com.melneria.smallbee.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.axl.android.frameworkbase.view.BaseRecyclerAdapter;
import com.axl.android.frameworkbase.view.OnRecyclerViewItemClickListener;
import com.melneria.smallbee.R;
import com.melneria.smallbee.entity.newresponse.NOrderCommitAppRespModel;

import unnamed.GlideAppUtils;
import unnamed.TextUtil;

/**
 * @describe 填写订单页的商品列表适配器
 */

public class OrderEnterChildAdapter extends BaseRecyclerAdapter<NOrderCommitAppRespModel.OrderGoodsListItem, RecyclerView.ViewHolder> {
    /**
     * Row taps reach it only when a caller sets it through setOnItemClickLitener;
     * OrderEnterAdapter does not set one.
     */
    OnRecyclerViewItemClickListener<NOrderCommitAppRespModel.OrderGoodsListItem> itemClickListener;


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void setOnItemClickLitener(OnRecyclerViewItemClickListener itemClickLitener) {
        this.itemClickListener = itemClickLitener;
    }

    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_n, parent, false));
    }

    public void bindHolder(ViewHolder holder, final int position) {
        holder.bind((NOrderCommitAppRespModel.OrderGoodsListItem) getItem(position));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView goodsImage;
        TextView nameView;
        TextView specsView;
        TextView taxView;
        TextView currencyView;
        TextView priceView;
        TextView quantityView;
        LinearLayout taxLayout;
        LinearLayout freeShippingLayout;
        Context     context;

        public ViewHolder(final View itemView) {
            super(itemView);
            goodsImage = itemView.findViewById(R.id.item_goods_image);
            nameView = itemView.findViewById(R.id.item_goods_name);
            specsView = itemView.findViewById(R.id.item_goods_specs);
            taxView = itemView.findViewById(R.id.item_tax_price);
            currencyView = itemView.findViewById(R.id.item_goods_currency);
            priceView = itemView.findViewById(R.id.item_goods_price);
            quantityView = itemView.findViewById(R.id.item_goods_quantity);
            taxLayout = itemView.findViewById(R.id.item_tax_layout);
            freeShippingLayout = itemView.findViewById(R.id.item_freeshipping_layout);
            context     =   itemView.getContext();
            // The position is read at tap time, so the listener gets the item the row shows now.
            itemView.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(itemView, getItem(getAdapterPosition()), getAdapterPosition());
                }
            });
        }

        public void bind(final NOrderCommitAppRespModel.OrderGoodsListItem item) {
            if (!TextUtils.isEmpty(item.getGoodsName())){
                nameView.setText(item.getGoodsName());
            }else{
                nameView.setText("");
            }
            // Quantity gets an x prefix: 2 gives "x2".
            quantityView.setText("x"+item.getNumber());
            // Price is formatted with TextUtil.formatNumber here, whereas the other order adapters
            // use StringFormatter.
            priceView.setText(TextUtil.formatNumber(item.getPrice()));
            currencyView.setText("HK$");

            // The tax flag switches between two views. True shows the tax layout and hides and
            // clears the tax amount. False hides the layout and shows the tax_prices text, HK$ and
            // the formatted income tax, even when that tax is zero.
            if (item.getTaxFlag()){
                taxLayout.setVisibility(View.VISIBLE);
                taxView.setVisibility(View.GONE);
                taxView.setText("");
            }else{
                taxLayout.setVisibility(View.GONE);
                taxView.setVisibility(View.VISIBLE);
                taxView.setText(context.getString(R.string.tax_prices)+" HK$ "+ TextUtil.formatNumber(item.getIncomeTax()));
            }
            if (item.getFreeShipping()){
                freeShippingLayout.setVisibility(View.VISIBLE);
            }else{
                freeShippingLayout.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(item.getPicUrl())){
                GlideAppUtils.getInstance().loadWithPlaceholder(context,item.getPicUrl(),goodsImage,R.mipmap.ic_picture_default,R.mipmap.ic_picture_default);
            }else{
                // Without a URL the default picture is set, so a reused row drops the earlier
                // image.
                goodsImage.setImageResource(R.mipmap.ic_picture_default);
            }

            // Skips null or empty specifications and joins the rest, each followed by a space:
            // ["500ml", null, "Blue"] gives "500ml Blue ". No specifications gives empty text.
            StringBuffer stringBuffer = new StringBuffer();
            if (item.getSpecifications() != null && item.getSpecifications().size() > 0) {
                for (int i = 0; i < item.getSpecifications().size(); i++) {
                    if (!TextUtils.isEmpty(item.getSpecifications().get(i))) {
                        stringBuffer.append(item.getSpecifications().get(i) + " ");
                    }
                }
            }
            specsView.setText(stringBuffer.toString());
        }
    }
}
