/*
 * Shows a page of product comments in a RecyclerView, one row per NgoodsComPgItem held by the base
 * adapter. onCreateViewHolder and onBindViewHolder hand off to createItemViewHolder and
 * bindViewHolder. Those build an inner ViewHolder and pass it the item at the position. bindItem
 * then fills in the picture, picture count, avatar, name and text. The row click listener is
 * adapter state that every holder reads when a click happens.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.axl.android.frameworkbase.view.BaseRecyclerAdapter;
import com.axl.android.frameworkbase.view.OnRecyclerViewItemClickListener;
import com.melneria.common.view.CircleImageView;
import com.melneria.smallbee.R;
import com.melneria.smallbee.entity.newresponse.NGoodsComPgRespModel;

import unnamed.GlideAppUtils;

public class CommentListNAdapter extends BaseRecyclerAdapter<NGoodsComPgRespModel.NgoodsComPgItem, RecyclerView.ViewHolder> {

    /**
     * Each ViewHolder reads this field on click; while it is null, clicks do nothing.
     */
    OnRecyclerViewItemClickListener<NGoodsComPgRespModel.NgoodsComPgItem> itemClickListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ViewHolder) holder, position);
    }

    @Override
    public void setOnItemClickLitener(OnRecyclerViewItemClickListener clickLitener) {
        itemClickListener = clickLitener;
    }

    public CommentListNAdapter.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against parent so it gets the right layout params, but it is not
        // attached, because RecyclerView adds it itself.
        return new CommentListNAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(2131427411, parent, false));
    }

    @SuppressWarnings("unchecked")
    public void bindViewHolder(CommentListNAdapter.ViewHolder h, int position) {
        h.bindItem((NGoodsComPgRespModel.NgoodsComPgItem) getItem(position));
    }

    /**
     * Declared as an inner rather than static class, so its click handler can reach the adapter's
     * listener field and getItem.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_plimg)
        ImageView iv_plimg;
        @BindView(R.id.iv_himg)
        CircleImageView iv_himg;
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.tv_content)
        TextView tv_content;
        @BindView(R.id.tv_imgsize)
        TextView tv_imgsize;


        Context context;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.context = itemView.getContext();
            // The listener and the adapter position are read when the click happens. A listener
            // set after rows already exist still takes effect, and the item passed matches the
            // row's current position.
            itemView.setOnClickListener((v) -> {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, getItem((getAdapterPosition())), getAdapterPosition());
                }
            });
        }

        @SuppressWarnings("unchecked")
        public void bindItem(NGoodsComPgRespModel.NgoodsComPgItem item) {
            // Each branch below sets every view, so a recycled holder never keeps the previous
            // row's picture, count, avatar or text. With three picture URLs the count label shows
            // "3" and the first URL's image loads into iv_plimg. With none, the label is hidden
            // and emptied and the fallback drawable is set directly.
            if (item.getPicUrls().size() > 0) {
                tv_imgsize.setVisibility(View.VISIBLE);
                tv_imgsize.setText(item.getPicUrls().size() + "");
                // The same drawable id is passed to both drawable arguments and reused in the else
                // branch, so the no-picture case shows the same drawable the loader is given.
                GlideAppUtils.getInstance().loadWithPlaceholder(context, ((NGoodsComPgRespModel.PicItem) item.getPicUrls().get(0)).getImage(), iv_plimg, 2131165368, 2131165368);
            } else {
                tv_imgsize.setVisibility(View.GONE);
                tv_imgsize.setText("");
                iv_plimg.setImageDrawable(context.getResources().getDrawable(2131165368));
            }

            // TextUtils.isEmpty treats null and "" alike, so a missing avatar URL falls back to
            // the default drawable without calling the loader.
            if (!TextUtils.isEmpty(item.getUserIcon())) {
                GlideAppUtils.getInstance().loadWithPlaceholder(context, item.getUserIcon(), iv_himg, 2131165693, 2131165693);
            } else {
                iv_himg.setImageDrawable(context.getResources().getDrawable(2131165693));
            }

            // Null or empty names and contents are written as "" so that text from a recycled row
            // is cleared.
            if (!TextUtils.isEmpty(item.getUserName())) {
                tv_name.setText(item.getUserName());
            } else {
                tv_name.setText("");
            }

            if (!TextUtils.isEmpty(item.getContent())) {
                tv_content.setText(item.getContent());
            } else {
                tv_content.setText("");
            }


        }
    }
}
