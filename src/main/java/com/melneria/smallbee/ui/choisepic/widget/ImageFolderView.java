/*
 * Shows a vertical list of picture folders in a panel over the picture grid. The panel starts
 * hidden, and show, hide and isShowing switch or read its visibility. setFolders builds a new
 * adapter for each list it is given. A tap on a row hides the panel first and then passes the
 * folder at that position to the listener set with setOnFolderSelectListener.
 */
package com.melneria.smallbee.ui.choisepic.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.melneria.smallbee.R;
import com.melneria.smallbee.ui.choisepic.ui.adapter.ImageFolderAdapter;

import java.util.List;

import unnamed.PicFolder;

/**
 * The picker's folder list, laid over the picture grid: hidden until shown; picking a folder hides
 * it and tells the listener.
 */
public class ImageFolderView extends FrameLayout {
    private final RecyclerView folderList;
    private OnFolderSelectListener listener;

    public ImageFolderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        folderList = new RecyclerView(context);
        folderList.setLayoutManager(new LinearLayoutManager(context));
        // The list's wrap-content height leaves the part of the frame below the rows uncovered, so
        // taps there reach the frame's own click listener.
        addView(folderList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setVisibility(GONE);
        // a tap on the dimmed area outside the list closes it
        setOnClickListener(v -> hide());
    }

    public void setFolders(final List<PicFolder> folders) {
        ImageFolderAdapter adapter = new ImageFolderAdapter(getContext(), folders, R.layout.item_image_folder);
        adapter.setOnItemClickListener(position -> {
            hide();
            // A position below zero (NO_POSITION, -1, when the row has left the adapter) still
            // hides the panel but tells no one. The folder is looked up in the list passed to
            // setFolders, so the rows and the folder handed on come from the same list.
            if (listener != null && position >= 0) {
                listener.onFolderSelect(folders.get(position));
            }
        });
        folderList.setAdapter(adapter);
    }

    public void setOnFolderSelectListener(OnFolderSelectListener listener) {
        this.listener = listener;
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public interface OnFolderSelectListener {
        void onFolderSelect(PicFolder folder);
    }
}
