/*
 * Lists product comments in a RecyclerView. Each row shows the commenter's avatar, masked
 * nickname, date, text, purchased specification and up to three thumbnail images.
 * EmptyWhiteAdapter calls createItemHolder and bindItemHolder, and bind reads the row's item from
 * the inherited items list to fill the views. Tapping a thumbnail opens a ShowImagesDialog over
 * the comment's non-empty picture URLs, starting at that thumbnail's index. Tapping the row
 * reports the item to the listener set through setOnItemClickLitener.
 */
package com.melneria.smallbee.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.axl.android.frameworkbase.view.OnRecyclerViewItemClickListener;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.melneria.common.view.CircleImageView;
import com.melneria.common.view.photoview.component.ShowImagesDialog;
import com.melneria.smallbee.R;
import com.melneria.smallbee.entity.response.CommentListRespModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.FastClickGuard;
import unnamed.GlideAppUtils;
import unnamed.GlideApp;
import unnamed.StringFormatter;

public class CommentListAdapter extends EmptyWhiteAdapter<CommentListRespModel.CommentListItem> {
    /**
     * Each row reads this only when it is tapped, so setting it later still takes effect; while it
     * is null, row taps are ignored.
     */
    OnRecyclerViewItemClickListener<CommentListRespModel.CommentListItem> onItemClickListener;

    @Override
    public void setOnItemClickLitener(OnRecyclerViewItemClickListener<CommentListRespModel.CommentListItem> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public CommentListAdapter(Context context) {
        super(context);
    }

    /**
     * Java runs field initializers after the superclass constructor returns, so this reads the
     * inherited context only after super(context) has finished.
     */
    private LayoutInflater inflater = LayoutInflater.from(context);

    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // With attachToRoot false, the RecyclerView attaches the row itself while the parent's
        // layout params still apply.
        return new ViewHolder(inflater.inflate(R.layout.p_commentlist_item2, parent, false));
    }

    @Override
    public void bindItemHolder(RecyclerView.ViewHolder itemHolder, int position) {
        // The cast holds because createItemHolder only returns this adapter's ViewHolder.
        ViewHolder viewHolder = (ViewHolder) itemHolder;
        viewHolder.bind(position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_dianzan)
        ImageView iv_dianzan;
        @BindView(R.id.iv_share)
        ImageView iv_share;
        @BindView(R.id.layout_img)
        LinearLayout layout_img;
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.tv_date)
        TextView tv_date;
        @BindView(R.id.iv_himg)
        CircleImageView iv_himg;
        @BindView(R.id.tv_gg)
        TextView tv_gg;
        @BindView(R.id.tv_content)
        TextView tv_content;
        @BindView(R.id.iv_one)
        ImageView iv_one;
        @BindView(R.id.iv_two)
        ImageView iv_two;
        @BindView(R.id.iv_three)
        ImageView iv_three;

        /**
         * Taken from the row view and used for Glide loads and for looking up the specification
         * label string.
         */
        Context context;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            context = itemView.getContext();

        }

        public void bind(int position) {
            // Declared final so the thumbnail click listeners below keep the item this row was
            // bound with.
            final CommentListRespModel.CommentListItem item = items.get(position);
            String imgUrl = item.getAvatar();
            if (!TextUtils.isEmpty(imgUrl)) {

                // The avatar load skips both Glide's disk cache and its memory cache, so every
                // bind fetches the image again; an empty URL starts no load at all.
                GlideApp.with(context)
                             .load(imgUrl)
                             .placeholder(R.drawable.my_image)
                             .diskCacheStrategy(DiskCacheStrategy.NONE)
                             .skipMemoryCache(true)
                             .into(iv_himg);
            }
            if (!TextUtils.isEmpty(item.getNickname())) {
                tv_name.setText(StringFormatter.maskName(item.getNickname()));
            }

            // Shows only the first ten characters of the add time. Requiring a length over 9 gives
            // substring(0, 10) enough room: a 19-character value shows its first 10 characters,
            // while a 9-character value is not written.
            if (!TextUtils.isEmpty(item.getAddTime()) && item.getAddTime().length() > 9) {
                tv_date.setText(item.getAddTime().substring(0, 10));

            }

            if (!TextUtils.isEmpty(item.getContent())) {
                tv_content.setText(item.getContent());
            }

            // Specification values are appended with no separator, so a list of "A" and "B" shows
            // as the purchase_specification string followed by "AB".
            if (item.getSpecifications() != null && item.getSpecifications().size() > 0) {
                StringBuffer buffer = new StringBuffer();
                for (int i = 0; i < item.getSpecifications().size(); i++) {
                    // Concatenating with "" converts each element through String.valueOf, so a
                    // null element is appended as the text "null".
                    buffer.append("" + item.getSpecifications().get(i));
                }
                tv_gg.setText(context.getString(R.string.purchase_specification) + buffer.toString());
            }

            // A null picture list and an empty one are treated alike: both hide the whole image
            // strip.
            if (item.getPicList() != null) {
                if (item.getPicList().size() > 0) {
                    layout_img.setVisibility(View.VISIBLE);
                    // More than three pictures are shown the same way as exactly three. For
                    // example, five URLs fill iv_one to iv_three with indexes 0 to 2, and the
                    // other two are reachable only in the dialog.
                    if (item.getPicList().size() > 3) {
                        iv_one.setVisibility(View.VISIBLE);
                        iv_two.setVisibility(View.VISIBLE);
                        iv_three.setVisibility(View.VISIBLE);
                        GlideAppUtils.getInstance().loadWithPlaceholder(context, item.getPicList().get(0), iv_one, R.drawable.pz_moren_zhaopian2, R.drawable.pz_moren_zhaopian2);
                        GlideAppUtils.getInstance().loadWithPlaceholder(context, item.getPicList().get(1), iv_two, R.drawable.pz_moren_zhaopian2, R.drawable.pz_moren_zhaopian2);
                        GlideAppUtils.getInstance().loadWithPlaceholder(context, item.getPicList().get(2), iv_three, R.drawable.pz_moren_zhaopian2, R.drawable.pz_moren_zhaopian2);
                    } else {
                        // Only sizes 1 to 3 reach this switch, because zero and sizes above three
                        // are handled before it.
                        switch (item.getPicList().size()) {
                            case 1:
                                iv_one.setVisibility(View.VISIBLE);
                                // INVISIBLE rather than GONE keeps the space of the unused slots,
                                // so one or two thumbnails stay where they would sit in a full
                                // row.
                                iv_two.setVisibility(View.INVISIBLE);
                                iv_three.setVisibility(View.INVISIBLE);
                                GlideAppUtils.getInstance().loadWithPlaceholder(context, item.getPicList().get(0), iv_one, R.drawable.pz_moren_zhaopian2, R.drawable.pz_moren_zhaopian2);
                                break;
                            case 2:
                                iv_one.setVisibility(View.VISIBLE);
                                iv_two.setVisibility(View.VISIBLE);
                                iv_three.setVisibility(View.INVISIBLE);
                                GlideAppUtils.getInstance().loadWithPlaceholder(context, item.getPicList().get(0), iv_one, R.drawable.pz_moren_zhaopian2, R.drawable.pz_moren_zhaopian2);
                                GlideAppUtils.getInstance().loadWithPlaceholder(context, item.getPicList().get(1), iv_two, R.drawable.pz_moren_zhaopian2, R.drawable.pz_moren_zhaopian2);
                                break;
                            case 3:
                                iv_one.setVisibility(View.VISIBLE);
                                iv_two.setVisibility(View.VISIBLE);
                                iv_three.setVisibility(View.VISIBLE);
                                GlideAppUtils.getInstance().loadWithPlaceholder(context, item.getPicList().get(0), iv_one, R.drawable.pz_moren_zhaopian2, R.drawable.pz_moren_zhaopian2);
                                GlideAppUtils.getInstance().loadWithPlaceholder(context, item.getPicList().get(1), iv_two, R.drawable.pz_moren_zhaopian2, R.drawable.pz_moren_zhaopian2);
                                GlideAppUtils.getInstance().loadWithPlaceholder(context, item.getPicList().get(2), iv_three, R.drawable.pz_moren_zhaopian2, R.drawable.pz_moren_zhaopian2);
                                break;
                            default:
                                break;
                        }
                    }
                } else {
                    layout_img.setVisibility(View.GONE);
                }
            } else {
                layout_img.setVisibility(View.GONE);

            }

            // Each thumbnail opens the dialog at its own slot index: 0 here, then 1 and 2 for the
            // next two.
            iv_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    showImagesDialog(item, 0);

                }
            });
            iv_two.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showImagesDialog(item, 1);
                }
            });
            iv_three.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showImagesDialog(item, 2);
                }
            });
            // getAdapterPosition is read at tap time, so the reported item and position follow any
            // move of the row since bind.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CommentListAdapter.this.onItemClickListener != null) {
                        CommentListAdapter.this.onItemClickListener.onItemClick(itemView, CommentListAdapter.this.getItem(getAdapterPosition()), getAdapterPosition());
                    }
                }
            });

            iv_dianzan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            iv_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });


        }
    }

    /**
     * Copies the item's picture URLs into a new list, skipping null or empty ones, and shows them
     * in a ShowImagesDialog that starts at position. Nothing opens when FastClickGuard.isFastClick
     * reports the tap as too quick. As an adapter method, it builds the dialog with the adapter's
     * context, not the holder's.
     */
    private void showImagesDialog(CommentListRespModel.CommentListItem item, int position) {
        if (!FastClickGuard.isFastClick()) {
            List<String> items = new ArrayList<>();

            for (int i = 0; i < item.getPicList().size(); i++) {
                if (!TextUtils.isEmpty(item.getPicList().get(i))) {
                    items.add(item.getPicList().get(i));
                }
            }
            ShowImagesDialog showImagesDialog = new ShowImagesDialog(context,
                items);
            showImagesDialog.setStartPosition(position);
            showImagesDialog.show();
        }
    }
}
