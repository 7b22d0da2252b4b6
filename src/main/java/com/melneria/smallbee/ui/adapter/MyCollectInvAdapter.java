/*
 * Shows collected goods in a RecyclerView as read-only rows of image, name and status text, with
 * no selection or cart actions. onCreateViewHolder and onBindViewHolder delegate to
 * inflateViewHolder and bindViewHolder, and ViewHolder.bind fills the row. A row tap reports the
 * item to itemClickListener and then opens GoodsDetailNActivity with the goods id and a
 * from_collect marker, unless FastClickGuard flags a fast repeat.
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

import com.axl.android.frameworkbase.view.BaseRecyclerAdapter;
import com.axl.android.frameworkbase.view.OnRecyclerViewItemClickListener;
import com.melneria.smallbee.entity.response.CollectListRespModel;
import com.melneria.smallbee.ui.activity.GoodsDetailNActivity;

import unnamed.FastClickGuard;
import unnamed.GlideAppUtils;

public class MyCollectInvAdapter extends BaseRecyclerAdapter<CollectListRespModel.CollectListItem, RecyclerView.ViewHolder> {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ViewHolder) holder, position);
    }

    /**
     * Called on every row tap, before the detail screen opens.
     */
    OnRecyclerViewItemClickListener<CollectListRespModel.CollectListItem> itemClickListener;
    @Override
    public void setOnItemClickLitener(OnRecyclerViewItemClickListener mOnItemClickLitener) {
        this.itemClickListener = mOnItemClickLitener;
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        return new
                ViewHolder(LayoutInflater.from(parent
                .getContext()).inflate(2131427450, parent, false));

    }

    public void bindViewHolder(final ViewHolder holder, int position) {
        // Only the item is passed; this row needs no position because it has no checkbox or cart
        // state.
        holder.bind((CollectListRespModel.CollectListItem) getItem(position));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        Context context;

        ImageView goodsImage;
        TextView goodsName;
        TextView subtitle;
        TextView statusText;

        public ViewHolder(View itemView) {
            super(itemView);
            goodsImage = (ImageView) itemView.findViewById(2131231092);
            goodsName = (TextView) itemView.findViewById(2131231698);
            subtitle = (TextView) itemView.findViewById(2131231694);
            statusText = (TextView) itemView.findViewById(2131231821);
            context = itemView.getContext();

            // 点击事件处理
            itemView.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(itemView, getItem(getAdapterPosition()), getAdapterPosition());
                }
            });
        }


        public void bind(CollectListRespModel.CollectListItem item) {

            // 根据商品状态设置状态文字
            if(item.getShelveStatus()==4){
                statusText.setText(context.getString(2131689853));
            }else if(item.getShelveStatus()==6){
                statusText.setText(context.getString(2131689847));
            }else{
                statusText.setText("");
            }

            // An empty URL or name shows the placeholder image or an empty title in the reused view.
            if (!TextUtils.isEmpty(item.getPicUrl())) {
                GlideAppUtils.getInstance().loadWithPlaceholder(context, item.getPicUrl(), goodsImage, 2131165368, 2131165368);
            } else {
                goodsImage.setImageResource(2131165368);
            }
            if (!TextUtils.isEmpty(item.getGoodsName())) {
                goodsName.setText(item.getGoodsName());
            } else {
                goodsName.setText("");
            }

            // Set on each bind, replacing the constructor's listener, so a tap both reports the
            // item and opens its detail screen.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 点击事件处理
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(itemView, getItem(getAdapterPosition()), getAdapterPosition());
                        }

                        // 防止重复点击，进入商品详情页面
                        if (FastClickGuard.isFastClick()) {
                            return;
                        }
                        // The intent carries the goods id and the from_collect marker under the
                        // to_goodsId and to_from keys.
                        Intent intent = new Intent(context, GoodsDetailNActivity.class);
                        intent.putExtra("to_goodsId", item.getGoodsId());
                        intent.putExtra("to_from","from_collect");
                        context.startActivity(intent);
                }
            });
        }
    }

}
