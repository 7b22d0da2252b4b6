/*
 * Shows cart goods as display-only rows: image, name, specification text, HK$ price, quantity as
 * "x" plus the count, and tax and free-shipping badges. The only input is a tap on the row,
 * reported to the optional item-click listener. Nothing in it sends requests or changes the items.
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
import com.melneria.smallbee.entity.newresponse.NCartInfoRespModel;

import unnamed.GlideAppUtils;
import unnamed.TextUtil;

public class CheckStockAdapter extends BaseRecyclerAdapter<NCartInfoRespModel.CartGoods, RecyclerView.ViewHolder> {
    OnRecyclerViewItemClickListener<NCartInfoRespModel.CartGoods> itemClickListener;


    @Override
    public void setOnItemClickLitener(OnRecyclerViewItemClickListener<NCartInfoRespModel.CartGoods> itemClickLitener) {
        this.itemClickListener = itemClickLitener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createStockViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindStockViewHolder((ViewHolder) holder, position);
    }


    /**
     * attachToRoot is false because RecyclerView attaches the row itself.
     */
    public ViewHolder createStockViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.gwc_goods_item_layout, parent, false));
    }

    public void bindStockViewHolder(ViewHolder holder, int position) {
        NCartInfoRespModel.CartGoods cGoods = getItem(position);
        holder.bindGoods(cGoods);
    }

    /**
     * Views are looked up once per holder with findViewById rather than through a binding class,
     * and the quantity goes into tv_mx.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView goodsImage;
        TextView nameView;
        TextView specView;
        TextView priceView;
        TextView quantityView;
        LinearLayout shippingLayout;
        LinearLayout taxLayout;
        TextView taxView;
        TextView unitView;
        Context context;

        /**
         * The tap handler reads getAdapterPosition when the tap happens, so the reported item
         * follows later inserts and removals.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            goodsImage = (ImageView) itemView.findViewById(R.id.iv_goods);
            nameView = (TextView) itemView.findViewById(R.id.tv_gname);
            specView = (TextView) itemView.findViewById(R.id.tv_ggg);
            taxView = (TextView) itemView.findViewById(2131231714);
            unitView = (TextView) itemView.findViewById(R.id.tv_gdw);
            priceView = (TextView) itemView.findViewById(R.id.tv_gje);
            quantityView = (TextView) itemView.findViewById(R.id.tv_mx);
            shippingLayout = (LinearLayout) itemView.findViewById(R.id.layout_by);
            taxLayout = (LinearLayout) itemView.findViewById(R.id.layout_bs);


            context = itemView.getContext();
            itemView.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, getItem(getAdapterPosition()), getAdapterPosition());
                }
            });
        }

        /**
         * An empty name clears the view's previous text.
         */
        public void bindGoods(NCartInfoRespModel.CartGoods cGoods) {


            if (!TextUtils.isEmpty(cGoods.getGoodsName())) {
                nameView.setText(cGoods.getGoodsName());
            } else {
                nameView.setText("");
            }


            // For example, a count of 2 shows "x2".
            quantityView.setText("x" + cGoods.getNumber());
            priceView.setText(TextUtil.formatNumber(cGoods.getRetailPrice()));
            unitView.setText("HK$");
            // A tax-free item shows the badge and hides and empties the amount. Otherwise the
            // amount shows the label, "HK$ " and the formatted income tax.
            if (cGoods.getTaxFlag()) {
                //免税
                taxLayout.setVisibility(View.VISIBLE);
                taxView.setVisibility(View.GONE);
                taxView.setText("");

            } else {
                //不免税
                taxLayout.setVisibility(View.GONE);
                taxView.setVisibility(View.VISIBLE);
                taxView.setText(context.getResources().getString(R.string.cc_gwc_fgsf) + "HK$ " + TextUtil.formatNumber(cGoods.getIncomeTax()));


            }

            // Only the badge is toggled here; these rows show no postage amount.
            if (cGoods.getFreeShipping()) {

                //免邮费
                this.shippingLayout.setVisibility(View.VISIBLE);

            } else {

                //不免邮费
                this.shippingLayout.setVisibility(View.GONE);
            }

            // With no picture URL no load is started and the view shows the default image.
            if (!TextUtils.isEmpty(cGoods.getPicUrl())) {
                GlideAppUtils.getInstance().loadWithPlaceholder(context, cGoods.getPicUrl(), goodsImage, R.drawable.bg_default, R.drawable.bg_default);
            } else {
                goodsImage.setImageResource(R.drawable.bg_default);
            }


            // Non-empty entries are joined with a trailing space each. A null or empty list yields
            // "", which clears recycled text.
            StringBuffer buffer = new StringBuffer();
            if (cGoods.getSpecifications() != null && cGoods.getSpecifications().size() > 0) {

                for (int i = 0; i < cGoods.getSpecifications().size(); i++) {
                    if (!TextUtils.isEmpty(cGoods.getSpecifications().get(i))) {
                        buffer.append(cGoods.getSpecifications().get(i) + " ");
                    }
                }

            }

            specView.setText(buffer.toString());

        }

    }
}
