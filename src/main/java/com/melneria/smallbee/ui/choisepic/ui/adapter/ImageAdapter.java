/*
 * Binds the cells of an image-picking grid and keeps a selection list that it shares with its
 * caller. A cell whose image has a path shows a thumbnail loaded by Glide and a check toggle. A
 * cell with an empty path is the "add" cell and forwards taps to addListener. Each toggle updates
 * the model flag, the shared list, the check view and the mask, then reports the new count and
 * list. maxCount starts at 0, so setMaxCount must be called before anything can be selected.
 */
package com.melneria.smallbee.ui.choisepic.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.melneria.smallbee.R;
import com.melneria.smallbee.ui.choisepic.model.Image;
import com.melneria.smallbee.ui.choisepic.widget.recyclerview.CommonRecycleAdapter;
import com.melneria.smallbee.ui.choisepic.widget.recyclerview.CommonViewHolder;

import java.util.List;

import unnamed.GlideApp;
import unnamed.MultiTypeSupport;

public class ImageAdapter extends CommonRecycleAdapter<Image> {

    /**
     * The caller's list instance, stored as given: adds and removes made here are seen by whoever
     * passed it in.
     */
    private List<Image>  selectedImages;
    private Context            context;
    private OnSelectionChangedListener selectionListener;
    private OnAddClickListener         addListener;
    /**
     * Upper limit on selectedImages.size(); at 0 every attempt to select is ignored.
     */
    private int                        maxCount = 0;

    public ImageAdapter(Context context, List<Image> datas, List<Image> selectImages, MultiTypeSupport
            mOptions) {
        super(context, datas, mOptions);
        this.context = context;
        this.selectedImages = selectImages;
    }

    public void setMaxCount(int count) {
        maxCount = count;
    }

    @Override
    protected void bindItem(CommonViewHolder holder, final Image model, final int position) {
        // An empty path, null or "", is what marks the add cell.
        if (!TextUtils.isEmpty(model.getPath())) {
            final ImageView imgCheck = (ImageView) holder.getView(R.id.img_check);
            final View masking = holder.getView(R.id.view_masking);
            ImageView imageView = (ImageView) holder.getView(R.id.img_goods);
            GlideApp.with(context).load(model.getPath()).
                    into(imageView);
            // Set again on every bind, so a recycled view always acts on its current model.
            imgCheck.setOnClickListener(v -> {
                if (model.isSelected()) {
                    model.setSelected(false);
                    selectedImages.remove(model);
                    imgCheck.setSelected(false);
                    masking.setVisibility(View.GONE);

                } else if (selectedImages.size() < maxCount) {

                    model.setSelected(true);
                    selectedImages.add(model);
                    imgCheck.setSelected(true);
                    masking.setVisibility(model.isSelected() ? View.VISIBLE : View.GONE);
                }

                // Listeners run even when a tap changed nothing: with maxCount 9 and 9 already
                // selected, tapping an unselected image still reports 9.
                if (selectionListener != null) {
                    selectionListener.onCountChanged(selectedImages.size());
                    selectionListener.onSelectionChanged(selectedImages);
                }
            });
            // Check state and mask are restored from the model on each bind because a recycled
            // view keeps the previous item's state.
            imgCheck.setSelected(model.isSelected());
            masking.setVisibility(model.isSelected() ? View.VISIBLE : View.GONE);
        } else {
            // an item without a path is the "add" cell
            holder.getView(R.id.linear_add).setOnClickListener(v -> {

                if (addListener != null) {
                    addListener.onAddClick();
                }
            });

        }

    }

    public void setSelectionListener(OnSelectionChangedListener mListener) {
        this.selectionListener = mListener;
    }

    public void setAddListener(OnAddClickListener mLister) {
        this.addListener = mLister;
    }

    public interface OnSelectionChangedListener {
        void onCountChanged(int count);

        void onSelectionChanged(List<Image> selectedList);
    }

    public interface OnAddClickListener {
        void onAddClick();
    }
}
