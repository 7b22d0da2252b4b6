/*
 * Shows a list of image URL strings in a RecyclerView, one image per row. onCreateViewHolder
 * inflates the row layout and wraps it in a ViewHolder, whose constructor binds the image view and
 * attaches a row click handler. onBindViewHolder casts the holder and loads the URL at that
 * position into it. All rows share the click listener set through setOnItemClickLitener and read
 * it only at tap time, so it can be set before or after rows exist.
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

import com.axl.android.frameworkbase.view.BaseRecyclerAdapter;
import com.axl.android.frameworkbase.view.OnRecyclerViewItemClickListener;
import com.melneria.smallbee.R;

import unnamed.GlideAppUtils;

public class CommentDetailAdapter extends BaseRecyclerAdapter<String, RecyclerView.ViewHolder> {

    /**
     * Stays null until setOnItemClickLitener is called; while it is null, row taps do nothing.
     */
    OnRecyclerViewItemClickListener<String> onItemClickListener;

    @Override
    public void onBindViewHolder(android.support.v7.widget.RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns this adapter's ViewHolder.
        bindItemViewHolder((ViewHolder) holder, position);
    }

    @Override
    public android.support.v7.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        return createItemViewHolder(parent, position);
    }

    @Override
    public void setOnItemClickLitener(OnRecyclerViewItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int position) {
        // attachToRoot is false so the RecyclerView adds the row itself, while the parent's layout
        // params still apply.
        View view = LayoutInflater.from(parent.getContext())
                                  .inflate(R.layout.p_commentdetailimg_item2, parent, false);
        ViewHolder pocketAdapterViewHolder = new ViewHolder(view);

        return pocketAdapterViewHolder;
    }

    public void bindItemViewHolder(ViewHolder holder, int position) {
        String item = (String) getItem(position);
        holder.bindImage(item);
    }

    public class ViewHolder extends android.support.v7.widget.RecyclerView.ViewHolder {
        @BindView(R.id.iv_pldetailimg)
        ImageView iv_pldetailimg;

        Context context;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            context = itemView.getContext();
            // getAdapterPosition is read when the row is tapped rather than captured here, so the
            // item and position passed follow the row's current place in the list.
            itemView.setOnClickListener((View v) -> {
                if (CommentDetailAdapter.this.onItemClickListener != null) {
                    CommentDetailAdapter.this.onItemClickListener.onItemClick(
                        itemView, CommentDetailAdapter.this.getItem(getAdapterPosition()), getAdapterPosition());
                }
            });
        }

        public void bindImage(String item) {
            GlideAppUtils.getInstance()
                         .loadWithPlaceholder(context, item, iv_pldetailimg, R.drawable.pz_moren_zhaopian2,
                             R.drawable.pz_moren_zhaopian2);
            iv_pldetailimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            // Replaces the listener set in the constructor with one that does the same work, so
            // each bind leaves a single row listener.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CommentDetailAdapter.this.onItemClickListener != null) {
                        CommentDetailAdapter.this.onItemClickListener.onItemClick(
                            itemView, CommentDetailAdapter.this.getItem(getAdapterPosition()), getAdapterPosition());
                    }
                }
            });
        }
    }


}
