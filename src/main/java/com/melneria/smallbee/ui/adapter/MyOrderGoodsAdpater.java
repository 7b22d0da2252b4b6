/*
 * Renders the goods lines of one order as a nested list. onCreateViewHolder inflates a row, and
 * its ViewHolder looks up the views once. onBindViewHolder passes the item at that position to
 * ViewHolder.bind, which fills in the name, quantity, picture, and the optional label and remark.
 * Tapping a row hands the goods item and its adapter position to the listener set through
 * setOnItemClickLitener, if there is one.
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

/**
 * Goods lines of a single order, shown inside a row of MyOrderAdapter. Items are the order's
 * OrderGoods.
 */
public class MyOrderGoodsAdpater extends BaseRecyclerAdapter<OrderDetailRespModel.OrderGoods, RecyclerView.ViewHolder> {
    /**
     * Read when a row is tapped, so a listener set after rows were created still takes effect.
     */
    OnRecyclerViewItemClickListener<OrderDetailRespModel.OrderGoods> itemClickListener ;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
          // The cast holds because createHolder, the only holder factory here, returns this
          // class's ViewHolder.
          bindViewHolder((ViewHolder) holder, position);
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Takes a raw listener and stores it in a field typed for OrderGoods.
     */
    @Override
    public void setOnItemClickLitener(OnRecyclerViewItemClickListener itemClickListener) {
        // Stored as received; MyOrderAdapter passes an OrderGoods listener here.
        this.itemClickListener = itemClickListener ;
    }
    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(2131427430, parent, false));
    }

    public void bindViewHolder(ViewHolder holder, int position){
        // getItem's result is cast to OrderGoods before being handed to bind.
        holder.bind((OrderDetailRespModel.OrderGoods) getItem(position));
    }


    public class ViewHolder extends RecyclerView.ViewHolder{
        ImageView goodsImage;
        TextView nameText;
        TextView numberText;
        TextView labelText;
        TextView remarkText;
        Context context;

        public ViewHolder(View itemView) {
            super(itemView);

            goodsImage = (ImageView) itemView.findViewById(R.id.iv_goods);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            numberText = (TextView) itemView.findViewById(R.id.tv_number);
            labelText = (TextView) itemView.findViewById(R.id.tv_labelinfo);
            remarkText = (TextView) itemView.findViewById(R.id.tv_remark);
            context = itemView.getContext();

            // The position is read at tap time, not when the holder is created, so a recycled
            // holder reports the item it currently shows.
            itemView.setOnClickListener(v -> {
                if (itemClickListener != null)
                    itemClickListener.onItemClick(itemView, (OrderDetailRespModel.OrderGoods) getItem(getAdapterPosition()), getAdapterPosition());
            });

        }
        public void bind(OrderDetailRespModel.OrderGoods goods) {

            // There is no else branch, so an empty name leaves the row's earlier text in place.
            if (!TextUtils.isEmpty(goods.getGoodsName())){
                nameText.setText(goods.getGoodsName());
            }
            // The quantity sits between two string resources; number 3 gives prefix + "3" +
            // suffix.
            numberText.setText(context.getString(2131689968)+goods.getNumber()+context.getString(2131689969));
            // With a URL the image is loaded through GlideAppUtils, passing the same drawable
            // twice. That drawable is also set directly when there is no URL.
            if (!TextUtils.isEmpty(goods.getPicUrl())){
                GlideAppUtils.getInstance().loadWithPlaceholder(context,goods.getPicUrl(),goodsImage,
                        2131165368,2131165368);
            } else {
                goodsImage.setImageResource(2131165368);
            }
            // Status true shows both the label and the remark. The remark text is cleared when
            // none is given.
            if (goods.getStatus()){
                labelText.setVisibility(View.VISIBLE);
                remarkText.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(goods.getRemark())){
                    remarkText.setText(context.getString(2131689974)+goods.getRemark());
                } else {
                    remarkText.setText("");
                }
            }else{
                labelText.setVisibility(View.GONE);
                remarkText.setVisibility(View.GONE);
                remarkText.setText("");
            }
        }
    }

}
