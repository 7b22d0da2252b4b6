/*
 * Looks up the five views of a comment row inside the row view and stores them in the row holder's
 * fields, then sets those fields back to null on unbind. The row layout must contain all five ids.
 * Each binding may be unbound only once.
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

public class CommentListNAdapter$ViewHolder_ViewBinding implements Unbinder {

    private CommentListNAdapter.ViewHolder target;

    @UiThread
    public CommentListNAdapter$ViewHolder_ViewBinding(CommentListNAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup finds the id under source and casts it to the field's type. The quoted field
        // description appears in the IllegalStateException raised when the view is missing or has
        // another type.
        target.iv_plimg = Utils.findRequiredViewAsType(source, R.id.iv_plimg, "field 'iv_plimg'", ImageView.class);
        target.iv_himg = Utils.findRequiredViewAsType(source, R.id.iv_himg, "field 'iv_himg'", CircleImageView.class);
        target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
        target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
        target.tv_imgsize = Utils.findRequiredViewAsType(source, R.id.tv_imgsize, "field 'tv_imgsize'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CommentListNAdapter.ViewHolder target = this.target;
        // The target is cleared before the fields are nulled, so a second unbind finds null and
        // throws instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_plimg = null;
        target.iv_himg = null;
        target.tv_name = null;
        target.tv_content = null;
        target.tv_imgsize = null;
    }
}
