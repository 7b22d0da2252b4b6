/*
 * Lists the goods of an order in the user's orders. Each row shows image, name, specifications,
 * HK$ price, quantity, a tax status block and a tax amount. Creation and binding go through
 * createHolder and bindHolder, which fetches the item by position and calls ViewHolder.bind. bind
 * sets or clears every view, so a reused row never shows an earlier item's data. It also replaces
 * the row's tap handler with one that opens the goods detail page for that item.
 */
package com.melneria.smallbee.ui.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.melneria.smallbee.entity.newresponse.NOrderListRespModel;
import com.melneria.smallbee.ui.activity.GoodsDetailNActivity;

import unnamed.FastClickGuard;
import unnamed.GlideAppUtils;
import unnamed.StringFormatter;

/**
 * @describe 我的订单中的商品列表适配器
 */

public class OrderDetailNAdapter extends BaseRecyclerAdapter<NOrderListRespModel.NOrderListGoodsItem, RecyclerView.ViewHolder> {

    /**
     * Set through setOnItemClickLitener. When it is not null, a row tap calls it before opening
     * goods detail.
     */
    OnRecyclerViewItemClickListener<NOrderListRespModel.NOrderListGoodsItem> itemClickListener;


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
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ordergoods_n, parent, false));
    }

    public void bindHolder(ViewHolder holder, final int position) {
        holder.bind((NOrderListRespModel.NOrderListGoodsItem) getItem(position));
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
            taxLayout = itemView.findViewById(R.id.item_tax_status_layout);
            context     =   itemView.getContext();
            // bind installs a new handler over this one each time it runs.
            itemView.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(itemView, getItem(getAdapterPosition()), getAdapterPosition());
                }
            });
        }

        public void bind(final NOrderListRespModel.NOrderListGoodsItem item) {
            if (item.getStatus()){
                taxLayout.setVisibility(View.VISIBLE);
            }else {
                taxLayout.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(item.getGoodsName())){
                nameView.setText(item.getGoodsName());
            }else {
                nameView.setText("");
            }
            quantityView.setText("x"+item.getNumber());
            priceView.setText(StringFormatter.formatNumber(item.getPrice()));
            currencyView.setText("HK$");
            // The tax line shows only when income tax is not zero. At 0.0 it is hidden and
            // cleared; any other value shows the tax_prices text, HK$ and the formatted amount.
            if (0.00d!=item.getIncomeTax() && 0.0d!=item.getIncomeTax()){
                taxView.setVisibility(View.VISIBLE);
                taxView.setText(context.getString(R.string.tax_prices)+" HK$ "+ StringFormatter.formatNumber(item.getIncomeTax()));
            }else{
                taxView.setVisibility(View.GONE);
                taxView.setText("");
            }
            if (!TextUtils.isEmpty(item.getPicUrl())){
                GlideAppUtils.getInstance().loadWithPlaceholder(context,item.getPicUrl(),goodsImage,R.mipmap.ic_picture_default,R.mipmap.ic_picture_default);
            }else {
                // Without a picture URL the default picture is set, so a reused row drops an
                // earlier item's image.
                goodsImage.setImageResource(R.mipmap.ic_picture_default);
            }
            // Skips null or empty specification strings and joins the rest, each followed by a
            // space: ["Red", "", "L"] gives "Red L ". No specifications gives empty text.
            StringBuffer stringBuffer = new StringBuffer();
            if (item.getSpecifications()!=null && item.getSpecifications().size()>0){
                for (int i = 0; i < item.getSpecifications().size(); i++) {
                    if (!TextUtils.isEmpty(item.getSpecifications().get(i))){
                        stringBuffer.append(item.getSpecifications().get(i)+" ");
                    }
                }
            }
            specsView.setText(stringBuffer.toString());
            // A new handler is made on each bind and captures this item, so the detail page
            // receives the goods id of the item bound here.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(itemView, getItem(getAdapterPosition()), getAdapterPosition());
                    }
                    // The outer listener runs on every tap. The detail page opens only when
                    // FastClickGuard.isFastClick returns false.
                    if (!FastClickGuard.isFastClick()){
                        // 跳转到商品详情页面
                        Intent intent = new Intent(context, GoodsDetailNActivity.class);
                        // Any reader of the goods id must use the key to_goodsId.
                        intent.putExtra("to_goodsId", item.getGoodsId());
                        context.startActivity(intent);
                    }
                }
            });
        }
    }
}
