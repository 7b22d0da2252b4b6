/*
 * Lists order goods awaiting a further review. Each row has a goods picture and name, a text box
 * with a trimmed-length counter out of 70, a pick button and a four-column grid of chosen images.
 * A row's images live in imageLists at the row's position, and callers reach them through
 * getImageLists or setImageLists. Picks, text edits and image removals reach AppendActionListener,
 * always with the position the row was bound at. Row taps go to the item click listener instead,
 * with the position at tap time.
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
import com.melneria.smallbee.entity.newresponse.NOrderListRespModel;
import com.melneria.smallbee.ui.choisepic.model.Image;
import com.melneria.smallbee.ui.choisepic.ui.adapter.SelectedImageAdapter;

import java.util.ArrayList;
import java.util.List;

import unnamed.GlideAppUtils;

/**
 * 待评论 商品列表
 */
public class OrderComAppendAdapter extends EmptyWhiteAdapter<NOrderListRespModel.NOrderListGoodsItem> {

    /**
     * Stays null until setListener runs. Every callback tests it when its event fires, so setting
     * it late only misses earlier events.
     */
    OrderComAppendAdapter.AppendActionListener listener2;
    /**
     * Reassigned on every bind, so it refers to the grid adapter of the row bound most recently,
     * not to a particular row.
     */
    private SelectedImageAdapter selectedImageAdapter;
    /**
     * One image list per row, read by row position. bindItem appends fresh lists until one exists
     * for its position and hands the entry at its position to that row's image grid.
     */
    private List<ArrayList<Image>> imageLists = new ArrayList<>();
    private LayoutInflater inflater = LayoutInflater.from(context);

    public void setListener(OrderComAppendAdapter.AppendActionListener listener) {
        this.listener2 = listener;
    }

    public OrderComAppendAdapter(Context context) {
        super(context);
    }

    public List<ArrayList<Image>> getImageLists() {
        return imageLists;
    }

    /**
     * Rows already bound keep the image list they were handed. Only later binds read from the
     * replacement.
     */
    public void setImageLists(List<ArrayList<Image>> imageLists) {
        this.imageLists = imageLists;
    }

    OnRecyclerViewItemClickListener<NOrderListRespModel.NOrderListGoodsItem> itemClickListener8;
    @Override
    public void setOnItemClickLitener(OnRecyclerViewItemClickListener<NOrderListRespModel.NOrderListGoodsItem> listener) {
        this.itemClickListener8 = listener;
    }

    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_order_comment_append, parent, false));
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
        @BindView(R.id.tv_yysl)
        TextView tv_yysl;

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

            NOrderListRespModel.NOrderListGoodsItem item = items.get(position);

            // A new grid with four columns, vertical (orientation 1) and not reversed, is set on
            // each bind.
            rv_selected_image.setLayoutManager(new GridLayoutManager(context, 4, 1, false));
            // Binding position 3 while only one list exists adds three empty lists, after which
            // index 3 is valid. Lists already present are kept, so their images survive rebinding.
            while (imageLists.size() <= position) {
                ArrayList<Image> imagesLists = new ArrayList<Image>();
                imageLists.add(imagesLists);
            }

            // A new grid adapter is built on each bind over this position's list. Removals inside
            // it reach listener2 with the position captured here.
            selectedImageAdapter = new SelectedImageAdapter(context, imageLists.get(position), R.layout.item_selected_image,
                    new SelectedImageAdapter.OnItemRemovedListener() {
                        @Override
                        public void onItemRemoved(String imagePath) {
                            if (listener2 != null) {
                                listener2.onImageRemoved(position, imagePath);
                            }
                        }
                    });
            rv_selected_image.setAdapter(selectedImageAdapter);


            // With an empty URL the picture view is left as it was.
            if (!TextUtils.isEmpty(item.getPicUrl())) {
                GlideAppUtils.getInstance().loadWithPlaceholder(context, item.getPicUrl(), iv_goodsimg, R.drawable.icon_good_default, R.drawable.icon_good_default);
            }

            if (!TextUtils.isEmpty(item.getGoodsName())){
                tv_title.setText(item.getGoodsName());
            }


            // Unlike the other callbacks, this one reads getAdapterPosition when tapped instead of
            // using the bound position.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener8 != null) {
                        itemClickListener8.onItemClick(itemView, getItem(getAdapterPosition()), getAdapterPosition());
                    }
                }
            });

            // Setting the listener again on each bind leaves one listener per view, tied to the
            // latest bound position.
            iv_choise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (listener2 != null) {
                        listener2.onChoiseClick(position);
                    }
                }
            });


            // The previous watcher must be removed first. Otherwise a recycled holder would report
            // each edit once for every position it had been bound to.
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


                    // The counter uses the trimmed length: "  nice  " shows "4/70". The untrimmed
                    // text is what goes to onContentChanged.
                    tv_yysl.setText(s.toString().trim().length() + "/70");

                    if (listener2 != null) {
                        listener2.onContentChanged(position, s.toString());
                    }
                }
            };
            et_content.addTextChangedListener(contentWatcher);


        }
    }


    /**
     * Row callbacks. Each position is the row's position at its last bind and is also its index
     * into imageLists.
     */
    public interface AppendActionListener {
        void onChoiseClick(int position);

        void onContentChanged(int position, String s);

        void onImageRemoved(int position, String imagePath);
    }
}
