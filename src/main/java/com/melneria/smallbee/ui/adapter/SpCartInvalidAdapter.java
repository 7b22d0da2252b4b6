/*
 * Lists cart goods that can no longer be bought, in rows inflated from item_cartgoods_invalid.
 * onCreateViewHolder and onBindViewHolder route to createHolder and bindHolder. The holder's bind
 * fills in a status text picked by goods status, the picture, the name and the joined
 * specifications. A tap goes first to itemClickListener when one is set, then, unless
 * FastClickGuard.isFastClick() is true, opens GoodsDetailNActivity with the goods id under
 * to_goodsId.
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
import com.melneria.smallbee.entity.newresponse.NCartInfoRespModel;
import com.melneria.smallbee.ui.activity.GoodsDetailNActivity;

import unnamed.FastClickGuard;
import unnamed.GlideAppUtils;

public class SpCartInvalidAdapter extends BaseRecyclerAdapter<NCartInfoRespModel.INValidGoodsItem, RecyclerView.ViewHolder> {


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // The cast holds because onCreateViewHolder only returns holders built by createHolder.
        ViewHolder vh = (ViewHolder) holder;
        bindHolder(vh, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    CcCartAdapter.CartActionListener quantityChangeListener;
    CcCartAdapter.CheckGoodsListener mOnCheckGoodsListener;

    public void setQuantityChangeListener(CcCartAdapter.CartActionListener listener) {
        this.quantityChangeListener = listener;
    }

    public void setmOnCheckGoodsListener(CcCartAdapter.CheckGoodsListener mOnCheckGoodsListener) {
        this.mOnCheckGoodsListener = mOnCheckGoodsListener;
    }

    /**
     * Stays null until setOnItemClickLitener runs; both click handlers check it before calling.
     */
    OnRecyclerViewItemClickListener<NCartInfoRespModel.INValidGoodsItem> itemClickListener;

    @Override
    public void setOnItemClickLitener(OnRecyclerViewItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        // The parent's context is used for inflation, so the row picks up the RecyclerView's
        // theme; attachToRoot is false because the RecyclerView adds the row itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cartgoods_invalid, parent, false));
    }

    public void bindHolder(ViewHolder holder, int position) {
        // getItem's result is cast to the row type before bind reads it.
        holder.bind((NCartInfoRespModel.INValidGoodsItem) getItem(position));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        Context context;
        @BindView(R.id.iv_goods)
        ImageView iv_goods;
        @BindView(R.id.tv_gname)
        TextView tv_gname;
        @BindView(R.id.tv_ggg)
        TextView tv_ggg;
        @BindView(R.id.tv_sxyy)
        TextView tv_sxyy;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.context = itemView.getContext();
            // The handler that bind sets replaces this one, so from the first bind on, taps follow
            // bind's handler.
            itemView.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(itemView, getItem(getAdapterPosition()), getAdapterPosition());
                }
            });
        }

        public void bind(NCartInfoRespModel.INValidGoodsItem data) {
            // Status 0, 4 and 6 map to the sold-out, offline and deleted texts. Any other status
            // clears tv_sxyy.
            if (data.getGoodsStatus() == 0) {
                tv_sxyy.setText(context.getString(R.string.cart_item_status_desc_soldout));
            } else if (data.getGoodsStatus() == 4) {
                tv_sxyy.setText(context.getString(R.string.cart_item_status_desc_offline));
            } else if (data.getGoodsStatus() == 6) {
                tv_sxyy.setText(context.getString(R.string.cart_item_status_desc_deleted));
            } else {
                tv_sxyy.setText("");
            }
            GlideAppUtils.getInstance().loadWithPlaceholder(context, data.getPicUrl(), iv_goods, 2131165368, 2131165368);
            // An empty name leaves tv_gname unchanged, so a reused holder keeps the text it showed
            // before.
            if (!TextUtils.isEmpty(data.getGoodsName())) {
                tv_gname.setText(data.getGoodsName());
            }
            // Each non-empty specification is followed by one space. Specs ["Red", "", "XL"] give
            // "Red XL " with a trailing space, and a null or empty list gives "".
            StringBuffer sb = new StringBuffer();

            if (data.getSpecifications() != null && data.getSpecifications().size() > 0) {
                for (int i = 0; i < data.getSpecifications().size(); i++) {
                    // Elements are cast to CharSequence and then to String, so an element of any
                    // other type throws ClassCastException.
                    if (!TextUtils.isEmpty((CharSequence) data.getSpecifications().get(i))) {
                        sb.append(((String) data.getSpecifications().get(i)) + " ");
                    }
                }
            }
            tv_ggg.setText(sb.toString());
            // This handler is set again on every bind, so it refers to the data of the row shown
            // now.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item-click callback runs even on a fast repeat tap; only the navigation
                    // below is skipped.
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(itemView, getItem(getAdapterPosition()), getAdapterPosition());
                    }
                    if (FastClickGuard.isFastClick()) {
                        return;
                    }
                    Intent intent = new Intent(context, GoodsDetailNActivity.class);
                    intent.putExtra("to_goodsId", data.getGoodsId());
                    context.startActivity(intent);
                }
            });
        }
    }
}
