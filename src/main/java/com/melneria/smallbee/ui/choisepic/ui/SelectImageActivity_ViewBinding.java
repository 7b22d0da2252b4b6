/*
 * Connects SelectImageActivity's views to its fields and its click handler, and later undoes that
 * connection. The constructor looks up each required view by id under a root view and stores it in
 * the matching activity field. For the four text views it also keeps its own reference and
 * installs a DebouncingOnClickListener that forwards to target.onViewClicked. unbind clears the
 * activity fields, removes those listeners and drops the kept references. It may run only once per
 * binding; a second call throws IllegalStateException.
 */
package com.melneria.smallbee.ui.choisepic.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melneria.smallbee.R;
import com.melneria.smallbee.ui.choisepic.widget.ImageFolderView;

public class SelectImageActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a repeated unbind is detected.
     */
    private SelectImageActivity target;
    /**
     * Kept separately so unbind can still detach the listeners after the activity's own fields
     * have been cleared.
     */
    private View              viewTvBack;
    private View              viewTvSelectCount;
    private View              viewTvPhoto;
    private View              viewTvPreview;

    @UiThread
    public SelectImageActivity_ViewBinding(SelectImageActivity target) {
        // Uses the window's decor view as the root, so the lookups search the whole activity
        // layout; the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SelectImageActivity_ViewBinding(final SelectImageActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent; the description string only feeds that
        // error message.
        view = Utils.findRequiredView(source, R.id.tv_back, "field 'mTvBack' and method 'onViewClicked'");
        target.mTvBack = Utils.castView(view, R.id.tv_back, "field 'mTvBack'", TextView.class);
        viewTvBack = view;
        // All four listeners call the same onViewClicked, which must tell the views apart by v's
        // id; the debouncing base class suppresses rapid repeat clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_select_count, "field 'mTvSelectCount' and method 'onViewClicked'");
        target.mTvSelectCount = Utils.castView(view, R.id.tv_select_count, "field 'mTvSelectCount'", TextView.class);
        viewTvSelectCount = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The RecyclerView and the folder view get neither a listener nor a kept reference, so
        // unbind only nulls their fields.
        target.mRvImage = Utils.findRequiredViewAsType(source, R.id.rv_image, "field 'mRvImage'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tv_photo, "field 'mTvPhoto' and method 'onViewClicked'");
        target.mTvPhoto = Utils.castView(view, R.id.tv_photo, "field 'mTvPhoto'", TextView.class);
        viewTvPhoto = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_preview, "field 'mTvPreview' and method 'onViewClicked'");
        target.mTvPreview = Utils.castView(view, R.id.tv_preview, "field 'mTvPreview'", TextView.class);
        viewTvPreview = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mImageFolderView = Utils.findRequiredViewAsType(source, R.id.folder_view, "field 'mImageFolderView'", ImageFolderView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectImageActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields stops the activity from holding views once the binding ends.
        target.mTvBack = null;
        target.mTvSelectCount = null;
        target.mRvImage = null;
        target.mTvPhoto = null;
        target.mTvPreview = null;
        target.mImageFolderView = null;

        // The listeners capture target, so they are removed before the references are dropped.
        viewTvBack.setOnClickListener(null);
        viewTvBack = null;
        viewTvSelectCount.setOnClickListener(null);
        viewTvSelectCount = null;
        viewTvPhoto.setOnClickListener(null);
        viewTvPhoto = null;
        viewTvPreview.setOnClickListener(null);
        viewTvPreview = null;
    }
}
