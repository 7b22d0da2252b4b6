/*
 * Shows the selected images as rounded thumbnails, each with a clear button. A tap on clear first
 * passes the item's path to the optional listener, then removes the item from dataList and
 * refreshes the whole list. The listener can be given in the constructor or set later with
 * setmListener.
 */
package com.melneria.smallbee.ui.choisepic.ui.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.View;
import android.widget.ImageView;

import com.melneria.smallbee.R;
import com.melneria.smallbee.ui.choisepic.model.Image;
import com.melneria.smallbee.ui.choisepic.widget.recyclerview.CommonRecycleAdapter;
import com.melneria.smallbee.ui.choisepic.widget.recyclerview.CommonViewHolder;

import java.util.ArrayList;

public class SelectedImageAdapter extends CommonRecycleAdapter<Image> {
    private Context                            context;
    private SelectedImageAdapter.OnItemRemovedListener listener;

    public void setmListener(SelectedImageAdapter.OnItemRemovedListener mListener) {
        this.listener = mListener;
    }

    public SelectedImageAdapter(Context context, ArrayList<Image> datas, int layoutId) {
        super(context, datas, layoutId);
        this.context = context;
    }

    public SelectedImageAdapter(Context context, ArrayList<Image> datas, int layoutId, SelectedImageAdapter.OnItemRemovedListener mListener) {
        super(context, datas, layoutId);
        this.context = context;
        this.listener = mListener;
    }

    @Override
    protected void bindItem(CommonViewHolder holder, final Image item, final int position) {
        ImageView imageView = (ImageView) holder.getView(R.id.sdv_goods);
        // Decodes the file from its path at full size on every bind; BitmapFactory.decodeFile
        // returns null if the file cannot be decoded.
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(context.getResources(),
                BitmapFactory.decodeFile(item.getPath()));
        // The radius is in pixels and does not scale with screen density.
        drawable.setCornerRadius(12.0F);
        imageView.setImageDrawable(drawable);
        ImageView imgClear = (ImageView) holder.getView(R.id.img_clear);
        imgClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured at bind time, and the bounds check drops a tap whose
                // position is already past the end of the list.
                if (position >= 0 && dataList != null && position < dataList.size()) {
                    if (listener != null) {
                        // The listener runs before the removal, so at that moment the item is
                        // still in dataList.
                        listener.onItemRemoved(item.getPath());
                    }
                    dataList.remove(position);
                    // A full refresh rebinds every cell with its new position; without it, later
                    // cells would keep stale positions and remove the wrong item.
                    notifyDataSetChanged();
                }
            }
        });

    }


    public interface OnItemRemovedListener {
        void onItemRemoved(String path);
    }
}
