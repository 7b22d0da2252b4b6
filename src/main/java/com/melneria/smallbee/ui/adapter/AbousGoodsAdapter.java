/*
 * Shows HomeTypeData goods as rows with an image, a name and an HK$ price, and reports row taps to
 * one listener. The superclass EmptyWhiteAdapter calls createItemHolder and bindItemHolder. Each
 * bind reads the inherited items list and re-attaches the click handlers. A tap on the image is
 * forwarded to the row, so both paths reach the same listener.
 */
package com.melneria.smallbee.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.axl.android.frameworkbase.view.OnRecyclerViewItemClickListener;
import com.melneria.smallbee.R;
import com.melneria.smallbee.entity.HomeTypeData;

import unnamed.GlideAppUtils;

public class AbousGoodsAdapter extends EmptyWhiteAdapter<HomeTypeData> {
    private LayoutInflater inflater;
    /**
     * Set only through the setOnItemClickLitener override below; while it is null, row taps are
     * ignored.
     */
    OnRecyclerViewItemClickListener<HomeTypeData> itemClickListener2;
    @Override
    public void setOnItemClickLitener(OnRecyclerViewItemClickListener<HomeTypeData> listener) {
        this.itemClickListener2=listener;
    }

    public AbousGoodsAdapter(Context mContext) {
        super(mContext);
        // Built from the inherited context field, not from the mContext parameter.
        inflater= LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_aboutgoods, parent, false));
    }

    @Override
    public void bindItemHolder(RecyclerView.ViewHolder vh, int position) {
        ViewHolder viewHolder= (ViewHolder) vh;
        viewHolder.bind(position);
    }

    class ViewHolder extends  RecyclerView.ViewHolder{
        @BindView(R.id.iv_xgspimg)
        ImageView iv_xgspimg;
        @BindView(R.id.tv_goodsname)
        TextView tv_goodsname;
        @BindView(R.id.tv_goodsprice)
        TextView tv_goodsprice;
        Context context;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            context=itemView.getContext();
        }
        public void bind(int postion){
            // Reads the inherited items list at the position that bindItemHolder passes in.
            HomeTypeData item=items.get(postion);
            tv_goodsname.setText(item.getMtitle());
            tv_goodsprice.setText("HK$ " + item.getMprice());
            // The same placeholder drawable is passed for both drawable arguments.
            GlideAppUtils.getInstance().loadWithPlaceholder(context,
                    item.getMicon(),iv_xgspimg,R.drawable.img_place_holder,R.drawable.img_place_holder);
            iv_xgspimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // performClick runs the row's click listener set below, so an image tap acts
                    // exactly like a row tap.
                    itemView.performClick();
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener2 != null) {
                        // Position and item are read with getAdapterPosition at tap time, so they
                        // reflect where the row is now, not where it was bound.
                        itemClickListener2.onItemClick(itemView, getItem(ViewHolder.this.getAdapterPosition()) , ViewHolder.this.getAdapterPosition());
                    }
                }
            });
        }
    }
}
