/*
 * Connects a CommentListAllAdapter.ViewHolder to its row layout. The constructor finds five views
 * under the source view, by id and class, and stores them in the holder. unbind nulls those five
 * fields and the stored target.
 */
package com.melneria.smallbee.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melneria.common.view.CircleImageView;
import com.melneria.smallbee.R;

public class CommentListAllAdapter$ViewHolder_ViewBinding implements Unbinder {
    private CommentListAllAdapter.ViewHolder target;

    @UiThread
    public CommentListAllAdapter$ViewHolder_ViewBinding(CommentListAllAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if its id is absent from the layout or the view has another class, so
        // a layout change must keep these ids and types.
        target.iv_plimg = Utils.findRequiredViewAsType(source, R.id.iv_plimg, "field 'iv_plimg'", ImageView.class);
        target.iv_himg = Utils.findRequiredViewAsType(source, R.id.iv_himg, "field 'iv_himg'", CircleImageView.class);
        target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
        target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
        target.tv_imgsize = Utils.findRequiredViewAsType(source, R.id.tv_imgsize, "field 'tv_imgsize'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CommentListAllAdapter.ViewHolder target = this.target;
        // A repeated unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_plimg = null;
        target.iv_himg = null;
        target.tv_name = null;
        target.tv_content = null;
        target.tv_imgsize = null;
    }
}
