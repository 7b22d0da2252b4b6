/*
 * Lists product comments in a RecyclerView. Each row shows a cover image with a picture count,
 * plus the commenter's icon, name and text. EmptyWhiteAdapter drives createItemHolder and
 * bindItemHolder, and bind reads the row's item from the inherited items list. Every view is
 * assigned on each bind, empty cases included. A row tap reports the item and its current position
 * to the listener set through setOnItemClickLitener.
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

import com.axl.android.frameworkbase.view.OnRecyclerViewItemClickListener;
import com.melneria.common.view.CircleImageView;
import com.melneria.common.view.photoview.component.ShowImagesDialog;
import com.melneria.smallbee.R;
import com.melneria.smallbee.entity.newresponse.NGoodsComPgRespModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.FastClickGuard;
import unnamed.GlideAppUtils;

public class CommentListAllAdapter extends EmptyWhiteAdapter<NGoodsComPgRespModel.NgoodsComPgItem> {
    /**
     * Each row reads this only when it is tapped; while it is null, taps are ignored.
     */
    OnRecyclerViewItemClickListener<NGoodsComPgRespModel.NgoodsComPgItem> onItemClickListener;

    @Override
    public void setOnItemClickLitener(OnRecyclerViewItemClickListener<NGoodsComPgRespModel.NgoodsComPgItem> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public CommentListAllAdapter(Context context) {
        super(context);
    }

    /**
     * Initialized after super(context) returns, as Java runs field initializers after the
     * superclass constructor, so the inherited context is read only once that constructor has
     * finished.
     */
    private LayoutInflater inflater = LayoutInflater.from(context);

    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the RecyclerView attaches the row itself while the parent's
        // layout params still apply.
        return new ViewHolder(inflater.inflate(R.layout.p_commentlist2_item2, parent, false));
    }

    @Override
    public void bindItemHolder(RecyclerView.ViewHolder itemHolder, int position) {
        ViewHolder viewHolder = (ViewHolder) itemHolder;
        viewHolder.bind(position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_plimg)
        ImageView iv_plimg;

        @BindView(R.id.iv_himg)
        CircleImageView iv_himg;
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.tv_imgsize)
        TextView tv_imgsize;
        @BindView(R.id.tv_content)
        TextView tv_content;


        Context context;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            context = itemView.getContext();

        }

        public void bind(int position) {
            final NGoodsComPgRespModel.NgoodsComPgItem item = items.get(position);

            // With pictures, the badge shows the total count (for example "4" for four pictures),
            // and iv_plimg loads only the first picture's image. With none, the badge is hidden
            // and cleared, and the default drawable is set directly.
            if (item.getPicUrls().size() > 0) {
                tv_imgsize.setVisibility(View.VISIBLE);
                tv_imgsize.setText("" + item.getPicUrls().size());
                GlideAppUtils.getInstance().loadWithPlaceholder(context, item.getPicUrls().get(0).getImage(), iv_plimg, R.drawable.pz_moren_zhaopian2, R.drawable.pz_moren_zhaopian2);
            } else {
                tv_imgsize.setVisibility(View.GONE);
                tv_imgsize.setText("");
                iv_plimg.setImageDrawable(context.getResources().getDrawable(R.drawable.pz_moren_zhaopian2));
            }

            // An empty icon URL sets the default avatar drawable directly instead of starting a
            // load.
            if (!TextUtils.isEmpty(item.getUserIcon())) {
                GlideAppUtils.getInstance().loadWithPlaceholder(context, item.getUserIcon(), iv_himg, R.drawable.my_image, R.drawable.my_image);
            } else {
                iv_himg.setImageDrawable(context.getResources().getDrawable(R.drawable.my_image));

            }

            // Empty name and content are written as "", so text left over from a previously bound
            // item is cleared when the row is reused.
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


            // getAdapterPosition is read at tap time, so the reported item and position match the
            // row's current place in the list.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CommentListAllAdapter.this.onItemClickListener != null) {
                        CommentListAllAdapter.this.onItemClickListener.onItemClick(itemView, CommentListAllAdapter.this.getItem(getAdapterPosition()), getAdapterPosition());
                    }
                }
            });


        }
    }


    /**
     * Copies the item's non-empty picture image URLs into a new list and shows them in a
     * ShowImagesDialog that starts at position. Nothing opens when FastClickGuard.isFastClick
     * reports the tap as too quick. The dialog is built with the adapter's context, not a
     * holder's.
     */
    private void showImagesDialog(NGoodsComPgRespModel.NgoodsComPgItem item, int position) {
        if (!FastClickGuard.isFastClick()) {
            List<String> items = new ArrayList<>();

            for (int i = 0; i < item.getPicUrls().size(); i++) {
                if (!TextUtils.isEmpty(item.getPicUrls().get(i).getImage())) {
                    items.add(item.getPicUrls().get(i).getImage());
                }
            }
            ShowImagesDialog showImagesDialog = new ShowImagesDialog(context,
                items);
            showImagesDialog.setStartPosition(position);
            showImagesDialog.show();
        }
    }
}
