/*
 * Connects a CommentListAdapter.ViewHolder to its row layout. The constructor finds eleven views
 * under the source view, each by id and expected class, and stores them in the holder's fields.
 * unbind later sets each of those fields and the stored target back to null.
 */
package com.melneria.smallbee.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melneria.common.view.CircleImageView;
import com.melneria.smallbee.R;

public class CommentListAdapter$ViewHolder_ViewBinding implements Unbinder {
    private CommentListAdapter.ViewHolder target;

    @UiThread
    public CommentListAdapter$ViewHolder_ViewBinding(CommentListAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup is required: Utils.findRequiredViewAsType throws if the id is missing from
        // the layout or the view has another class. The quoted field name is used in that error
        // message, so renaming a layout id or changing a view type must be matched here.
        target.iv_himg = Utils.findRequiredViewAsType(source, R.id.iv_himg, "field 'iv_himg'", CircleImageView.class);
        target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
        target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
        target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
        target.tv_gg = Utils.findRequiredViewAsType(source, R.id.tv_gg, "field 'tv_gg'", TextView.class);
        target.layout_img = Utils.findRequiredViewAsType(source, R.id.layout_img, "field 'layout_img'", LinearLayout.class);
        target.iv_one = Utils.findRequiredViewAsType(source, R.id.iv_one, "field 'iv_one'", ImageView.class);
        target.iv_two = Utils.findRequiredViewAsType(source, R.id.iv_two, "field 'iv_two'", ImageView.class);
        target.iv_three = Utils.findRequiredViewAsType(source, R.id.iv_three, "field 'iv_three'", ImageView.class);
        target.iv_dianzan = Utils.findRequiredViewAsType(source, R.id.iv_dianzan, "field 'iv_dianzan'", ImageView.class);
        target.iv_share = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'iv_share'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CommentListAdapter.ViewHolder target = this.target;
        // Checking target first makes a repeated unbind fail with an exception instead of running
        // again on a released holder.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing every view field drops the holder's references to the row's views once the
        // binding is released.
        target.iv_himg = null;
        target.tv_name = null;
        target.tv_date = null;
        target.tv_content = null;
        target.tv_gg = null;
        target.layout_img = null;
        target.iv_one = null;
        target.iv_two = null;
        target.iv_three = null;
        target.iv_dianzan = null;
        target.iv_share = null;
    }
}
