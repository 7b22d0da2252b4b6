/*
 * Binds each PicFolder row: it sets the folder name and the image count, and loads the folder's
 * cover into the image view with Glide.
 */
package com.melneria.smallbee.ui.choisepic.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.melneria.smallbee.R;
import com.melneria.smallbee.ui.choisepic.widget.recyclerview.CommonRecycleAdapter;
import com.melneria.smallbee.ui.choisepic.widget.recyclerview.CommonViewHolder;

import java.util.List;

import unnamed.GlideApp;
import unnamed.PicFolder;

public class ImageFolderAdapter extends CommonRecycleAdapter<PicFolder> {
    private Context mContext;

    public ImageFolderAdapter(Context context, List<PicFolder> datas, int layoutId) {
        super(context, datas, layoutId);
        this.mContext = context;
    }

    @Override
    protected void bindItem(CommonViewHolder holder, PicFolder item, int position) {
        // The count is the list size with the photos string appended and no separator added here,
        // so a folder of 12 images shows 12 directly followed by that string.
        holder.setText(R.id.tv_folder_name, item.getName()).
                setText(R.id.tv_image_count, item.getImages().size() + mContext.getResources().getString(R.string.photos));
        ImageView imageView = (ImageView) holder.getView(R.id.img_folder);
        GlideApp.with(mContext).load(item.getCoverUrl())
                .into(imageView);
    }

}
