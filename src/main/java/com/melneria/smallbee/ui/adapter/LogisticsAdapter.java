/*
 * Shows the tracking steps of an order, one row per track item with time, date, description and an
 * icon. Position 0 is styled as a header: its icon depends on the value from setStatus and its
 * status text comes from setHeaderText, while later rows show their own status in the base color.
 * Both setters only store values, so they take effect on the next bind of row 0.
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
import com.melneria.smallbee.entity.response.OrderQueryTrackRespModel;

public class LogisticsAdapter extends BaseRecyclerAdapter<OrderQueryTrackRespModel.TrackItem, RecyclerView.ViewHolder> {
    OnRecyclerViewItemClickListener<OrderQueryTrackRespModel.TrackItem> itemClickListener;

    /**
     * Only the value 4 is checked, swapping row 0's icon; any other value keeps the default icon.
     */
    private int status = 0;
    /**
     * While empty, row 0's status view is left untouched.
     */
    private String headerText = "";

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    public void setHeaderText(String text) {
        headerText = text;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public void setOnItemClickLitener(OnRecyclerViewItemClickListener itemClickLitener) {
        // The raw listener is stored in the typed field, so it receives TrackItem objects.
        this.itemClickListener = itemClickLitener;
    }

    public ViewHolder newViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_logistics, parent, false));
    }

    public void bindHolder(ViewHolder holder, int position) {
        holder.bindTrack((OrderQueryTrackRespModel.TrackItem) getItem(position));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        Context context;

        TextView timeView;
        TextView dateView;
        TextView statusView;
        TextView contextView;
        ImageView iconView;
        View lineView;

        public ViewHolder(View itemView) {
            super(itemView);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            dateView = (TextView) itemView.findViewById(R.id.tv_date);
            statusView = (TextView) itemView.findViewById(R.id.tv_status);
            contextView = (TextView) itemView.findViewById(R.id.tv_title);
            iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
            lineView = itemView.findViewById(R.id.v_line);

            context = itemView.getContext();
            // The position is read at tap time, so the listener gets the row's current item.
            itemView.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(itemView, LogisticsAdapter.this.getItem(getAdapterPosition()), getAdapterPosition());
                }
            });
        }

        public void bindTrack(OrderQueryTrackRespModel.TrackItem trackItem) {

            // Row 0 ignores the item's own status: with status 4 and a header text set, it shows
            // the gouwuchegaunbi icon and the header text in tab_bar_text color.
            if (getAdapterPosition() == 0) {
                if (status == 4) {
                    iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.gouwuchegaunbi));
                } else {
                    iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.dingweison));
                }

                if (!TextUtils.isEmpty(headerText)) {
                    statusView.setTextColor(context.getResources().getColor(R.color.tab_bar_text));
                    statusView.setText(headerText);
                }

            } else {
                // An empty track status clears the status view's text.
                if (!TextUtils.isEmpty(trackItem.getStatus())) {
                    statusView.setTextColor(context.getResources().getColor(R.color.BASE_COLOR));
                    statusView.setText(trackItem.getStatus());
                } else {
                    statusView.setText("");
                }

                // Every row after the first uses the same icon whatever its status.
                iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.bianxingyuanhuibiankuangred));
            }

            // Time, date and description are set only when non-empty, so a recycled row keeps the
            // previous item's value for any empty field.
            if (!TextUtils.isEmpty(trackItem.getTimeOnly())) {
                timeView.setText(trackItem.getTimeOnly());
            }

            if (!TextUtils.isEmpty(trackItem.getDateOnly())) {
                dateView.setText(trackItem.getDateOnly());
            }

            if (!TextUtils.isEmpty(trackItem.getContext())) {
                contextView.setText(trackItem.getContext());
            }
        }
    }
}
