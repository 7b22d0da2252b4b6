/*
 * Butter Knife binding for FirstPageAdapter.ViewHolder. The constructor finds each annotated view
 * in the row by id and stores it in the holder's field of the same name, and unbind sets those
 * fields back to null. The holder fields can be used only after construction, and unbind may run
 * just once per binding.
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

import com.melneria.smallbee.R;

public class FirstPageAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FirstPageAdapter.ViewHolder holder;

  @UiThread
  public FirstPageAdapter$ViewHolder_ViewBinding(FirstPageAdapter.ViewHolder holder,
      View source) {
    this.holder = holder;

    // Each lookup fails if the id is missing from the row layout or the view is not of the
    // requested type; the quoted text names the field in that error.
    holder.iv_gimgpath = Utils.findRequiredViewAsType(source, R.id.iv_gimgpath, "field 'iv_gimgpath'", ImageView.class);
    holder.iv_addgwc = Utils.findRequiredViewAsType(source, R.id.iv_addgwc, "field 'iv_addgwc'", ImageView.class);
    holder.tv_gname = Utils.findRequiredViewAsType(source, R.id.tv_gname, "field 'tv_gname'", TextView.class);
    holder.tv_dw = Utils.findRequiredViewAsType(source, R.id.tv_dw, "field 'tv_dw'", TextView.class);
    holder.tv_je = Utils.findRequiredViewAsType(source, R.id.tv_je, "field 'tv_je'", TextView.class);
    holder.layout_bs = Utils.findRequiredViewAsType(source, R.id.layout_bs, "field 'layout_bs'", LinearLayout.class);
    holder.layout_by = Utils.findRequiredViewAsType(source, R.id.layout_by, "field 'layout_by'", LinearLayout.class);
    holder.layout_xl = Utils.findRequiredViewAsType(source, R.id.layout_xl, "field 'layout_xl'", LinearLayout.class);
    holder.tv_xl = Utils.findRequiredViewAsType(source, R.id.tv_xl, "field 'tv_xl'", TextView.class);
    holder.tv_ydwjg = Utils.findRequiredViewAsType(source, R.id.tv_ydwjg, "field 'tv_ydwjg'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FirstPageAdapter.ViewHolder holder = this.holder;
    // The first unbind clears holder, so a second call finds null and throws.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so this binding no longer points at
    // the holder afterwards.
    this.holder = null;

    holder.iv_gimgpath = null;
    holder.iv_addgwc = null;
    holder.tv_gname = null;
    holder.tv_dw = null;
    holder.tv_je = null;
    holder.layout_bs = null;
    holder.layout_by = null;
    holder.layout_xl = null;
    holder.tv_xl = null;
    holder.tv_ydwjg = null;
  }
}
