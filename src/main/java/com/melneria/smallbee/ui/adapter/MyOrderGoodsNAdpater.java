/*
 * Shows an order's goods as list rows. onCreateViewHolder inflates item_my_order_goods_new into a
 * ViewHolder that caches its views. onBindViewHolder passes the item at the row position to
 * ViewHolder.bind, which fills the name, quantity, price, optional income tax, picture and spec
 * text. Row clicks go to the listener stored by setOnItemClickLitener; it is read when the click
 * happens, so it can be set before or after rows exist.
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
import com.melneria.smallbee.entity.newresponse.NOrderListRespModel;

import unnamed.GlideAppUtils;
import unnamed.TextUtil;

public class MyOrderGoodsNAdpater extends BaseRecyclerAdapter<NOrderListRespModel.NOrderListGoodsItem, RecyclerView.ViewHolder> {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns this class's ViewHolder, through
        // inflateViewHolder.
        bindViewHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    /**
     * Stays null until setOnItemClickLitener runs. Each row click tests it, so clicks before then
     * do nothing.
     */
    OnRecyclerViewItemClickListener<NOrderListRespModel.NOrderListGoodsItem> itemClickListener;

    @Override
    public void setOnItemClickLitener(OnRecyclerViewItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Passing the parent with attachToRoot false applies the parent's layout params, and the
        // RecyclerView attaches the view itself.
        ViewHolder viewHolder = new ViewHolder(inflater.inflate(R.layout.item_my_order_goods_new, parent, false));

        return viewHolder;
    }

    public void bindViewHolder(ViewHolder holder, final int position) {
        holder.bind((NOrderListRespModel.NOrderListGoodsItem) getItem(position));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView goodsImage;
        TextView goodsName;
        TextView specifications;
        TextView currencyLabel;
        TextView incomeTax;
        TextView price;
        TextView number;
        LinearLayout statusLayout;
        Context context;

        public ViewHolder(View itemView) {
            super(itemView);
            goodsImage = itemView.findViewById(R.id.goods_image);
            goodsName = itemView.findViewById(R.id.goods_name);
            specifications = itemView.findViewById(R.id.specifications);
            incomeTax = itemView.findViewById(R.id.incomeTax);
            currencyLabel = itemView.findViewById(R.id.currencyLabel);
            price = itemView.findViewById(R.id.price);
            number = itemView.findViewById(R.id.number);
            statusLayout = itemView.findViewById(R.id.statusLayout);
            context = itemView.getContext();
            // Set once per holder. It looks up the item by getAdapterPosition at click time, so
            // after rebinding it follows the row's current position.
            itemView.setOnClickListener(view -> {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(view, getItem(getAdapterPosition()), getAdapterPosition());
                }
            });
        }

        public void bind(NOrderListRespModel.NOrderListGoodsItem item) {
            // Both branches set visibility, so a recycled row never keeps the status strip from
            // its previous item.
            if (item.getStatus()) {
                statusLayout.setVisibility(View.VISIBLE);
            } else {
                statusLayout.setVisibility(View.GONE);
            }

            // An empty name leaves the text view unchanged.
            if (!TextUtils.isEmpty(item.getGoodsName())){
                goodsName.setText(item.getGoodsName());
            }

            // A quantity of 3 shows as "x3".
            number.setText("x" + item.getNumber());
            price.setText(TextUtil.formatNumber(item.getPrice()));
            currencyLabel.setText("HK$");

            // The tax line shows only for a nonzero income tax: 12.5 shows the incometax string,
            // then " HK$ ", then the formatted amount. A zero tax hides the line and clears its
            // text.
            if ((0.0 != item.getIncomeTax()) && (0.0 != item.getIncomeTax())) {
                incomeTax.setVisibility(View.VISIBLE);
                incomeTax.setText(context.getString(R.string.incometax) + " HK$ " + TextUtil.formatNumber(item.getIncomeTax()));
            } else {
                incomeTax.setVisibility(View.GONE);
                incomeTax.setText("");
            }

            // Without a picture URL the default icon is set directly, so the row does not show the
            // previous item's picture.
            if (!TextUtils.isEmpty(item.getPicUrl())) {
                GlideAppUtils.getInstance().loadWithPlaceholder(context, item.getPicUrl(), goodsImage, R.drawable.icon_good_default, R.drawable.icon_good_default);
            } else {
                goodsImage.setImageResource(R.drawable.icon_good_default);
            }

            // Each non-empty spec entry is appended with a trailing space: ["Red", "", "XL"] gives
            // "Red XL ". A null or empty list gives an empty string, which still overwrites the
            // old text.
            StringBuffer sb = new StringBuffer();
            if (item.getSpecifications() != null && item.getSpecifications().size() > 0) {
                for (int i = 0; i < item.getSpecifications().size(); i++) {
                    if (!TextUtils.isEmpty(item.getSpecifications().get(i))) {
                        sb.append(item.getSpecifications().get(i) + " ");
                    }
                }
            }
            specifications.setText(sb.toString());
        }
    }
}
