/*
 * Turns order goods items into review rows. Each row has a goods image and name, a grid of picked
 * photos, a text box with a character counter, a rating bar and a pick button. bind reads the item
 * from the inherited items list. It then wires each control to report its row position through the
 * CommentListener given to setListener, so the owning screen keeps the text, rating and images.
 * selectedImages holds one photo list per row, indexed by position, and grows as rows are bound.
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
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.axl.android.frameworkbase.view.OnRecyclerViewItemClickListener;
import com.melneria.smallbee.R;
import com.melneria.smallbee.entity.newresponse.NOrderListRespModel;
import com.melneria.smallbee.ui.choisepic.model.Image;
import com.melneria.smallbee.ui.choisepic.ui.adapter.SelectedImageAdapter;

import java.util.ArrayList;
import java.util.List;

import unnamed.GlideAppUtils;

/**
 * @describe 订单评价适配器
 */

public class OrderCommentNAdapter extends EmptyWhiteAdapter<NOrderListRespModel.NOrderListGoodsItem> {
    /**
     * Set through setOnItemClickLitener. While it is null, row taps do nothing.
     */
    OnRecyclerViewItemClickListener<NOrderListRespModel.NOrderListGoodsItem> itemClickListener10;
    /**
     * Holds one photo list per row position. bind pads it with empty lists up to the bound
     * position, so a list passed to setSelectedImages must accept add.
     */
    private List<ArrayList<Image>> selectedImages = new ArrayList<>();
    /**
     * Replaced on every bind, so it refers to the photo adapter of whichever row was bound last.
     */
    private SelectedImageAdapter selectedImageAdapter;
    private LayoutInflater inflater;

    /**
     * Each callback carries the row position captured when the row was bound. onImageSelected also
     * reports a photo removed from a row's grid, passing its id.
     */
    public interface CommentListener{
        void onImageSelected(int position, String imagePath);
        void onChoiseClicked(int position);
        void onContentChanged(int position,String content);
        void onRatingChanged2(int position,String rating);
    }
    CommentListener commentListener;

    public void setListener(CommentListener listener) {
        commentListener = listener;
    }

    public OrderCommentNAdapter(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
    }

    /**
     * Returns the live list rather than a copy, so later binds see any changes a caller makes.
     */
    public List<ArrayList<Image>> getSelectedImages() {
        return selectedImages;
    }

    public void setSelectedImages(List<ArrayList<Image>> selectedImages) {
        this.selectedImages = selectedImages;
    }

    @Override
    public void setOnItemClickLitener(OnRecyclerViewItemClickListener<NOrderListRespModel.NOrderListGoodsItem> itemClickLitener) {
        this.itemClickListener10 = itemClickLitener;
    }

    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_ordercomment_n, parent, false));
    }

    @Override
    public void bindItemHolder(final RecyclerView.ViewHolder holder, int position) {
        final ViewHolder itemHolder = (ViewHolder) holder;
        itemHolder.bind(position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.et_content)
        EditText et_content;
        @BindView(R.id.iv_goodsimg)
        ImageView iv_goodsimg;
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.rv_selected_image)
        RecyclerView rv_selected_image;
        @BindView(R.id.iv_choise)
        ImageView iv_choise;
        @BindView(R.id.rb_view)
        RatingBar rb_view;
        @BindView(R.id.tv_yysl)
        TextView tv_yysl;

        Context context;
        TextWatcher contentWatcher;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            context = itemView.getContext();
        }

        public void bind(final int position) {
            NOrderListRespModel.NOrderListGoodsItem item = items.get(position);
            // 初始化选好的图片的列表
            GridLayoutManager layoutManager = new GridLayoutManager(context,4,1,false);
            rv_selected_image.setLayoutManager(layoutManager);
            // Pads with empty lists so that get(position) below stays in range. With size 1 and
            // position 3, lists for 1, 2 and 3 are added, giving size 4.
            while (selectedImages.size() <= position) {
                ArrayList<Image> originalImages = new ArrayList<>();
                selectedImages.add(originalImages);
            }
            // The photo adapter gets this row's own list from selectedImages. Its removal callback
            // forwards the removed id together with this row's position.
            selectedImageAdapter = new SelectedImageAdapter(context, (ArrayList<Image>) selectedImages.get(position), R.layout
                    .item_selected_image, new SelectedImageAdapter.OnItemRemovedListener() {
                @Override
                public void onItemRemoved(String id) {
                    if(commentListener!=null){
                        commentListener.onImageSelected(position,id);
                    }
                }
            });
            rv_selected_image.setAdapter(selectedImageAdapter);

            // An empty picture URL or name leaves whatever the reused view last showed.
            if (!TextUtils.isEmpty(item.getPicUrl())){
                GlideAppUtils.getInstance().loadWithPlaceholder(context, item.getPicUrl(), iv_goodsimg, R.mipmap.ic_picture_default, R.mipmap.ic_picture_default);
            }
            if (!TextUtils.isEmpty(item.getGoodsName())){
                tv_title.setText(item.getGoodsName());
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener10 != null) {
                        // Unlike the other callbacks, this one reads the holder's current adapter
                        // position at tap time.
                        itemClickListener10.onItemClick(itemView, getItem(getAdapterPosition()), getAdapterPosition());
                    }
                }
            });
            iv_choise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (commentListener!=null){
                        commentListener.onChoiseClicked(position);
                    }
                }
            });
            // The EditText is reused across rows. Removing the earlier watcher first stops edits
            // from being reported under an earlier row's position.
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
                    // The counter counts trimmed characters, so "  hello " shows 5/70. The
                    // listener still receives the untrimmed text.
                    String yysl = s.toString().trim().length()+"/70";
                    tv_yysl.setText(yysl);

                    if (commentListener!=null){
                        commentListener.onContentChanged(position,s.toString());
                    }
                }
            };
            et_content.addTextChangedListener(contentWatcher);
            rb_view.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    if (commentListener!=null){
                        // The rating is rounded to a whole number and sent as text: 3.5 stars
                        // gives "4", and 2.4 gives "2".
                        commentListener.onRatingChanged2(position,""+Math.round(rating));
                    }
                }
            });
        }
    }

}
