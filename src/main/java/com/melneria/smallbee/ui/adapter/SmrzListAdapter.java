/*
 * Shows records, each a real name and an ID-card number, in rows inflated from item_smrz_ztmc.
 * createItemViewHolder and bindItemViewHolder override EmptySmrzAdapter hooks. Binding hands the
 * position to the holder, which reads the inherited items list, fills both text views and sets a
 * row click handler that forwards to itemClickListener.
 */
package com.melneria.smallbee.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.axl.android.frameworkbase.view.OnRecyclerViewItemClickListener;
import com.melneria.smallbee.R;
import com.melneria.smallbee.entity.newresponse.NOcrListRespModel;

public class SmrzListAdapter extends EmptySmrzAdapter<NOcrListRespModel.NOcrListItem> {
    private LayoutInflater inflater;
    /**
     * Stays null until setOnItemClickLitener runs, and taps are ignored while it is null.
     */
    OnRecyclerViewItemClickListener<NOcrListRespModel.NOcrListItem> itemClickListener;
    @Override
    public void setOnItemClickLitener(OnRecyclerViewItemClickListener<NOcrListRespModel.NOcrListItem> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
    public SmrzListAdapter(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false, so the RecyclerView, not the inflater, adds the row to parent;
        // parent still supplies the layout params.
        return new ViewHolder(inflater.inflate(R.layout.item_smrz_ztmc, parent, false));
    }
    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.bind(position);
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        Context context;
        @BindView(R.id.tv_smrzname)
        TextView tv_smrzname;
        @BindView(R.id.tv_smrzidno)
        TextView tv_smrzidno;
        public ViewHolder(View itemView) {
            super(itemView);
            // Binding must come first, because bind() writes to the two text views this call
            // assigns.
            ButterKnife.bind(this,itemView);
            this.context = itemView.getContext();
        }
        public void  bind (int position){
            // items.get throws IndexOutOfBoundsException if position is not below the list size.
            final NOcrListRespModel.NOcrListItem data = items.get(position);
            // An empty name or ID number clears the text view.
            if (!TextUtils.isEmpty(data.getRealName())){
                tv_smrzname.setText(data.getRealName());
            } else {
                tv_smrzname.setText("");
            }

            if (!TextUtils.isEmpty(data.getIdCardNo())){
                tv_smrzidno.setText(data.getIdCardNo());
            } else {
                tv_smrzidno.setText("");
            }
            // Each bind replaces the handler, so it never refers to the holder's previous row.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null){
                        // The position is read at tap time, not the one bind received, so the
                        // callback gets the row's current item and index even after rows above it
                        // moved.
                        itemClickListener.onItemClick(itemView, getItem(getAdapterPosition()), getAdapterPosition());
                    }
                }
            });
        }
    }
}
