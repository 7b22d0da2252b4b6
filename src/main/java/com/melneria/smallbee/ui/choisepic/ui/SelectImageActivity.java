/*
 * Loads every device picture from the media store once, newest first, and groups them by parent
 * directory behind an all-pictures folder. One folder at a time is shown in a four-column grid
 * whose first cell opens the camera. The selection list, seeded from selected_images, is shared
 * with ImageAdapter, which ticks pictures up to maxSize. The count button returns that list as
 * EXTRA_RESULT, and a photo taken with the camera is added to it and returned at once. The pending
 * photo file survives recreation through the saved state.
 */
package com.melneria.smallbee.ui.choisepic.ui;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.melneria.common.base.AppBaseActivity;
import com.melneria.smallbee.R;
import com.melneria.smallbee.ui.choisepic.model.Image;
import com.melneria.smallbee.ui.choisepic.ui.adapter.ImageAdapter;
import com.melneria.smallbee.ui.choisepic.widget.ImageFolderView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.FileDirUtils;
import unnamed.MultiTypeSupport;
import unnamed.PicFolder;
import unnamed.ToastUtil2;

/**
 * The picture picker: the device's pictures (media store), newest first, by folder; the first cell
 * takes a photo. Up to to_maxsize pictures can be ticked, starting from selected_images; "done"
 * returns the ticked ones as EXTRA_RESULT.
 */
public class SelectImageActivity extends AppBaseActivity {
    public static final String EXTRA_RESULT = "EXTRA_RESULT";
    private static final int REQUEST_CAMERA = 1;

    TextView mTvBack;
    TextView mTvSelectCount;
    RecyclerView mRvImage;
    TextView mTvPhoto;
    TextView mTvPreview;
    ImageFolderView mImageFolderView;

    /**
     * Used when to_maxsize is absent.
     */
    private int maxSize = 9;
    /**
     * Shared with the adapter and returned as the result. Images match by path, so passed-in
     * pictures tick the same files in the grid.
     */
    private final ArrayList<Image> selectedImages = new ArrayList<>();
    /**
     * The grid's current items: a camera cell followed by one folder's pictures, or the ticked
     * pictures alone.
     */
    private final List<Image> shown = new ArrayList<>();
    private final List<PicFolder> folders = new ArrayList<>();
    private ImageAdapter adapter;
    private File photoFile;

    @Override
    protected void getBundleExtras(Bundle extras) {
        maxSize = extras.getInt("to_maxsize", maxSize);
        ArrayList<Image> given = extras.getParcelableArrayList("selected_images");
        if (given != null) {
            selectedImages.addAll(given);
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_select_image;
    }

    @Override
    protected void initViewsAndEvents() {
        loadFolders();
        // An empty path marks the camera cell. Every real picture has a path, because loadFolders
        // skips rows without one.
        MultiTypeSupport<Image> layouts = (item, position) ->
                TextUtils.isEmpty(item.getPath()) ? R.layout.item_select_camera : R.layout.item_select_image;
        adapter = new ImageAdapter(this, shown, selectedImages, layouts);
        adapter.setMaxCount(maxSize);
        adapter.setSelectionListener(new ImageAdapter.OnSelectionChangedListener() {
            @Override
            public void onCountChanged(int count) {
                // Warns when the count reaches the limit exactly, for example on ticking the ninth
                // picture with the default limit of 9. The counter is refreshed on every change.
                if (count == maxSize) {
                    ToastUtil2.showShort(getString(R.string.select_image_max, maxSize));
                }
                showCount();
            }

            @Override
            public void onSelectionChanged(List<Image> selectedList) {
            }
        });
        adapter.setAddListener(this::openCamera);
        mRvImage.setLayoutManager(new GridLayoutManager(this, 4));
        mRvImage.setAdapter(adapter);
        mImageFolderView.setFolders(folders);
        mImageFolderView.setOnFolderSelectListener(this::showFolder);
        // loadFolders always adds the all-pictures folder first, so this opens it.
        if (!folders.isEmpty()) {
            showFolder(folders.get(0));
        }
        showCount();
    }

    /** Reads the media store's pictures into folders; the first folder holds them all. */
    private void loadFolders() {
        PicFolder all = new PicFolder();
        all.setName(getString(R.string.select_image_all));
        all.setPath("");
        folders.add(all);
        String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        // try-with-resources closes the cursor. A null cursor skips the loop and leaves only the
        // empty all-pictures folder.
        try (Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (c != null && c.moveToNext()) {
                String path = c.getString(0);
                // Rows whose path is empty or does not name an existing regular file are skipped.
                if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
                    continue;
                }
                Image image = new Image();
                image.setPath(path);
                // A picture already in the passed-in selection starts ticked.
                image.setSelected(selectedImages.contains(image));
                PicFolder folder = new PicFolder();
                folder.setPath(new File(path).getParent());
                // Folders are looked up with indexOf on a probe that holds only the parent path.
                // Because rows come in DATE_ADDED DESC order, a new folder's first picture is its
                // newest and becomes the cover. An empty bucket name falls back to the directory
                // name.
                int at = folders.indexOf(folder);
                if (at < 0) {
                    folder.setName(TextUtils.isEmpty(c.getString(1)) ? new File(folder.getPath()).getName() : c.getString(1));
                    folder.setCoverUrl(path);
                    folders.add(folder);
                } else {
                    folder = folders.get(at);
                }
                folder.getImages().add(image);
                // Each picture goes into both its folder and the all-pictures folder, as the same
                // Image object.
                all.getImages().add(image);
            }
        }
        if (!all.getImages().isEmpty()) {
            // The all-pictures cover is the newest picture.
            all.setCoverUrl(all.getImages().get(0).getPath());
        }
    }

    /** Shows a folder's pictures after the camera cell. */
    private void showFolder(PicFolder folder) {
        mTvPhoto.setText(folder.getName());
        shown.clear();
        // An Image without a path, placed first, becomes the camera cell.
        shown.add(new Image());
        shown.addAll(folder.getImages());
        adapter.notifyDataSetChanged();
    }

    private void showCount() {
        mTvSelectCount.setText(getString(R.string.select_image_done, selectedImages.size(), maxSize));
    }

    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.tv_back) {
            finish();
        } else if (id == R.id.tv_select_count) {
            done(selectedImages);
        } else if (id == R.id.tv_photo) {
            if (mImageFolderView.isShowing()) {
                mImageFolderView.hide();
            } else {
                mImageFolderView.show();
            }
        } else if (id == R.id.tv_preview) {
            // the ticked pictures alone
            mTvPhoto.setText(R.string.select_image_preview);
            // Preview lists the ticked pictures without a camera cell, and the folder title
            // changes to say so.
            shown.clear();
            shown.addAll(selectedImages);
            adapter.notifyDataSetChanged();
        }
    }

    private void done(ArrayList<Image> images) {
        Intent data = new Intent();
        data.putParcelableArrayListExtra(EXTRA_RESULT, images);
        setResult(RESULT_OK, data);
        finish();
    }

    private void openCamera() {
        // The camera is not opened once the limit is reached, because its photo is added on top of
        // the selection.
        if (selectedImages.size() >= maxSize) {
            ToastUtil2.showShort(getString(R.string.select_image_max, maxSize));
            return;
        }
        // The photo goes to a file in the external cache myImage directory, named by the current
        // time in milliseconds, and the camera app gets that file as its output target.
        photoFile = new File(FileDirUtils.createDir(getExternalCacheDir() + "/myImage/"), System.currentTimeMillis() + ".jpg");
        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        startActivityForResult(i, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Needs a saved file; a cancelled capture or a missing file leaves the picker open.
        // Otherwise the photo is added and the whole selection is returned at once.
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && photoFile != null && photoFile.isFile()) {
            Image image = new Image();
            image.setPath(photoFile.getPath());
            selectedImages.add(image);
            done(selectedImages);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the pending photo's path, so a camera result that arrives after the activity was
        // recreated still finds the file.
        if (photoFile != null) {
            outState.putString("photo_file", photoFile.getPath());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        String path = savedInstanceState.getString("photo_file");
        if (path != null) {
            photoFile = new File(path);
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open folder panel before it leaves the screen.
        if (mImageFolderView.isShowing()) {
            mImageFolderView.hide();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }
}
