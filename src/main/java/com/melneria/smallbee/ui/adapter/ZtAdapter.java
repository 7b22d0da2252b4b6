/*
 * Shows topics as image-only rows inflated from item_ztmc. createItemViewHolder and
 * bindItemViewHolder override EmptyGrayAdapter hooks. Binding hands the position to the holder,
 * which loads the topic's main picture from the inherited items list and sets a row click handler
 * that, when itemClickListener is set, passes it the current item and position.
 */
package com.melneria.smallbee.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.axl.android.frameworkbase.view.OnRecyclerViewItemClickListener;
import com.melneria.smallbee.R;
import com.melneria.smallbee.entity.newresponse.NTopicListRespModel;

import unnamed.GlideAppUtils;

public class ZtAdapter extends EmptyGrayAdapter<NTopicListRespModel.NTopicListItem> {
    private LayoutInflater inflater;
    /**
     * Stays null until setOnItemClickLitener runs, and taps do nothing while it is null.
     */
    OnRecyclerViewItemClickListener<NTopicListRespModel.NTopicListItem> itemClickListener;
    @Override
    public void setOnItemClickLitener(OnRecyclerViewItemClickListener<NTopicListRespModel.NTopicListItem> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
    public ZtAdapter(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; parent only supplies
        // layout params.
        return new ViewHolder(inflater.inflate(R.layout.item_ztmc, parent, false));
    }
    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.bind(position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        Context context;
        @BindView(R.id.iv_img)
        ImageView iv_img;
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
            this.context = itemView.getContext();
        }
        public void  bind (int position){
            // items.get throws IndexOutOfBoundsException if position is not below the list size.
            final NTopicListRespModel.NTopicListItem data = items.get(position);
            GlideAppUtils.getInstance().loadWithPlaceholder(context, data.getMainPic(), iv_img, 2131165368, 2131165368);
            // A new handler is set on each bind, replacing the one from the holder's previous row.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null){
                        // getAdapterPosition is read at tap time, so a row that moved after
                        // binding reports its current item and index.
                        itemClickListener.onItemClick(itemView, getItem(getAdapterPosition()), getAdapterPosition());
                    }
                }
            });
        }
    }
}
