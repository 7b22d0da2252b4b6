/*
 * Lists the goods of an order awaiting review. Each row shows the goods picture and name, a
 * comment box, a pick button and a four-column grid of chosen images. A row's grid reads
 * imageLists at the row's position; bindItem creates these lists on demand, and the caller reaches
 * them through getImageLists and setImageLists. Picks, text edits and image removals reach
 * CommentActionListener with the position the row was bound at. Row taps reach the item click
 * listener with the position current at the tap.
 */
package com.melneria.smallbee.ui.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.axl.android.frameworkbase.view.OnRecyclerViewItemClickListener;
import com.melneria.smallbee.R;
import com.melneria.smallbee.entity.response.CommentOrderDetailRespModel;
import com.melneria.smallbee.ui.choisepic.model.Image;
import com.melneria.smallbee.ui.choisepic.ui.adapter.SelectedImageAdapter;

import java.util.ArrayList;
import java.util.List;

import unnamed.GlideAppUtils;

/**
 * 待评论 商品列表
 */
public class OrderCommentAdapter extends EmptyWhiteAdapter<CommentOrderDetailRespModel.CommentOrderDetailData> {

    /**
     * May be null. Each callback tests it when its event happens.
     */
    CommentActionListener listener3;
    /**
     * Overwritten by every bind, so it holds only the adapter of the last row bound.
     */
    private SelectedImageAdapter selectedImageAdapter;
    /**
     * One image list per row, read by row position. bindItem appends fresh lists until its
     * position exists and gives the entry at its position to the row's grid.
     */
    private List<ArrayList<Image>> imageLists = new ArrayList<>();
    private LayoutInflater inflater = LayoutInflater.from(context);

    public void setListener(CommentActionListener listener) {
        this.listener3 = listener;
    }

    public OrderCommentAdapter(Context context) {
        super(context);
    }

    public List<ArrayList<Image>> getImageLists() {
        return imageLists;
    }

    /**
     * Rows bound earlier keep the per-row list they already received. Only later binds read the
     * new list.
     */
    public void setImageLists(List<ArrayList<Image>> imageLists) {
        this.imageLists = imageLists;
    }

    /**
     * Set by setOnItemClickLitener and read at tap time, so a late assignment still works for rows
     * already shown.
     */
    OnRecyclerViewItemClickListener<CommentOrderDetailRespModel.CommentOrderDetailData> itemClickListener9;
    @Override
    public void setOnItemClickLitener(OnRecyclerViewItemClickListener<CommentOrderDetailRespModel.CommentOrderDetailData> listener) {
        this.itemClickListener9 = listener;
    }

    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_order_comment, parent, false));
    }

    @Override
    public void bindItemHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.bindItem(position);

    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_goodsimg)
        ImageView iv_goodsimg;
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.rv_selected_image)
        RecyclerView rv_selected_image;

        Context context;

        @BindView(R.id.iv_choise)
        ImageView iv_choise;
        @BindView(R.id.et_content)
        EditText et_content;
        TextWatcher contentWatcher;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            context = itemView.getContext();
        }


        public void bindItem(final int position) {

            // Indexes items directly, so position must be within its size.
            CommentOrderDetailRespModel.CommentOrderDetailData data = items.get(position);

            // Four columns laid out vertically (orientation 1), not reversed. A new layout manager
            // is built on each bind.
            rv_selected_image.setLayoutManager(new GridLayoutManager(context, 4, 1, false));
            // With two lists and position 4, three empty lists are added so that indexes 0 to 4
            // exist. Existing entries and their images are kept.
            while (imageLists.size() <= position) {
                ArrayList<Image> imagesLists = new ArrayList<Image>();
                imageLists.add(imagesLists);
            }

            // The removal callback passes the position captured at this bind, not the row's
            // current position.
            selectedImageAdapter = new SelectedImageAdapter(context, imageLists.get(position), R.layout.item_selected_image,
                    new SelectedImageAdapter.OnItemRemovedListener() {
                        @Override
                        public void onItemRemoved(String imagePath) {
                            if (listener3 != null) {
                                listener3.onImageRemoved(position, imagePath);
                            }
                        }
                    });
            rv_selected_image.setAdapter(selectedImageAdapter);


            // With an empty URL no image call is made, and the picture view keeps its current
            // content.
            if (!TextUtils.isEmpty(data.getPicUrl())) {
                GlideAppUtils.getInstance().loadWithPlaceholder(context, data.getPicUrl(), iv_goodsimg, R.drawable.icon_good_default, R.drawable.icon_good_default);
            }

            if (!TextUtils.isEmpty(data.getGoodsName())){
                tv_title.setText(data.getGoodsName());
            }


            // getAdapterPosition is read at tap time, so the item passed follows any later shift
            // of rows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener9 != null) {
                        itemClickListener9.onItemClick(itemView, getItem(getAdapterPosition()), getAdapterPosition());
                    }
                }
            });

            iv_choise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (listener3 != null) {
                        listener3.onChoiseClick(position);
                    }
                }
            });


            // Removing the watcher from the previous bind keeps a recycled holder from reporting
            // one edit under several positions.
            if (contentWatcher != null) {
                et_content.removeTextChangedListener(contentWatcher);
            }
            contentWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    // The untrimmed text is sent on every change, including an empty string when
                    // the box is cleared.
                    if (listener3 != null) {
                        listener3.onContentChanged(position, s.toString());
                    }
                }
            };
            et_content.addTextChangedListener(contentWatcher);


        }
    }


    /**
     * Each method receives the row position from its last bind, which is also the row's index into
     * imageLists.
     */
    public interface CommentActionListener {
        void onChoiseClick(int position);

        void onContentChanged(int position, String s);

        void onImageRemoved(int position, String imagePath);
    }
}
