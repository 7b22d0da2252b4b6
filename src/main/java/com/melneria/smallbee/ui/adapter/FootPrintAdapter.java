/*
 * Footprint list of viewed goods, where each row shows an item's image, name and retail price, and
 * tapping a row opens its detail page. onCreateViewHolder and onBindViewHolder hand off to
 * createItemHolder and bindItemHolder. bindItemHolder casts the base adapter's item at that
 * position to a footprint entry and fills the row from it.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.axl.android.frameworkbase.view.BaseRecyclerAdapter;
import com.axl.android.frameworkbase.view.OnRecyclerViewItemClickListener;
import com.melneria.smallbee.R;
import com.melneria.smallbee.entity.response.FootPrListRespModel;
import com.melneria.smallbee.ui.activity.GoodsDetailNActivity;

import unnamed.FastClickGuard;
import unnamed.GlideAppUtils;

public class FootPrintAdapter extends BaseRecyclerAdapter {

    OnRecyclerViewItemClickListener<FootPrListRespModel.FootPrListItem> itemClickListener;

    @Override
    public void setOnItemClickLitener(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        itemClickListener = onRecyclerViewItemClickListener;
    }

    /**
     * Every row is the same footprint ViewHolder, so onBindViewHolder can cast the holder without
     * checking its type.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ViewHolder holder = createItemHolder(parent, viewType);
        return holder;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((ViewHolder)holder, position);
    }

    public ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.footprint_item_layout,
                parent, false));
    }

    public void bindItemHolder(ViewHolder holder, int position) {
        // The cast assumes every item in the adapter is a FootPrListItem.
        holder.bind((FootPrListRespModel.FootPrListItem) getItem(position));
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            context = itemView.getContext();

            //set item click
            itemView.setOnClickListener((View v) -> {
                // This listener is set once in the constructor and reads the item at the holder's
                // current position at tap time, so a recycled holder opens the goods it now shows.
                // Fast repeat taps are ignored.
                if (!FastClickGuard.isFastClick()) {
                    Intent intent = new Intent(context, GoodsDetailNActivity.class);
                    intent.putExtra("to_goodsId", ((FootPrListRespModel.FootPrListItem) getItem(getAdapterPosition())).getGoodsId());
                    context.startActivity(intent);
                }
            });
        }

        public void bind(FootPrListRespModel.FootPrListItem goods) {
            // Empty fields show the default image or empty text.
            if (!TextUtils.isEmpty(goods.getPicUrl()))
                GlideAppUtils.getInstance().loadWithPlaceholder(context, goods.getPicUrl(), iv_img, R.mipmap.app_default_img, R.mipmap.app_default_img);
            else
                iv_img.setImageResource(R.mipmap.app_default_img);
            if (!TextUtils.isEmpty(goods.getName()))
                tv_title.setText(goods.getName());
            else
                tv_title.setText("");
            // The retail price is already text and is shown without number formatting.
            if (!TextUtils.isEmpty(goods.getRetailPrice()))
                tv_je.setText(goods.getRetailPrice());
            else
                tv_je.setText("");
            // The currency prefix is fixed for every row.
            tv_dw.setText("HK$");
        }

        @BindView(R.id.iv_img)
        ImageView iv_img;
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.tv_dw)
        TextView tv_dw;
        @BindView(R.id.tv_je)
        TextView tv_je;
        /**
         * Taken from the row view in the constructor and used for image loading and for starting
         * the detail activity.
         */
        Context context;
    }
}
