/*
 * Connects a CommentDetailAdapter.ViewHolder to its layout. The constructor finds the image view
 * under the source view and stores it in the holder. unbind clears that field and the stored
 * target.
 */
package com.melneria.smallbee.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melneria.smallbee.R;

public class CommentDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
    private CommentDetailAdapter.ViewHolder target;

    @UiThread
    public CommentDetailAdapter$ViewHolder_ViewBinding(CommentDetailAdapter.ViewHolder target, View source) {
        this.target = target;

        target.iv_pldetailimg = Utils.findRequiredViewAsType(source, R.id.iv_pldetailimg, "field 'iv_pldetailimg'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CommentDetailAdapter.ViewHolder target = this.target;
        // Because the target is nulled on the first unbind, a second call finds null here and
        // throws, so each binding can be released only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_pldetailimg = null;
    }
}
