/*
 * Butter Knife binding for FootPrintAdapter.ViewHolder. The constructor finds the image, title,
 * currency and price views in the row by id and assigns them to the holder, and unbind sets them
 * back to null. A lookup fails when an id is missing or the view has a different type.
 */
package com.melneria.smallbee.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melneria.smallbee.R;

public class FootPrintAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FootPrintAdapter.ViewHolder holder;

  @UiThread
  public FootPrintAdapter$ViewHolder_ViewBinding(FootPrintAdapter.ViewHolder holder, View source) {
    this.holder = holder;

    holder.iv_img = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'iv_img'", ImageView.class);
    holder.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    holder.tv_dw = Utils.findRequiredViewAsType(source, R.id.tv_dw, "field 'tv_dw'", TextView.class);
    holder.tv_je = Utils.findRequiredViewAsType(source, R.id.tv_je, "field 'tv_je'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FootPrintAdapter.ViewHolder holder = this.holder;
    // The first call clears the holder reference, so unbinding twice throws.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.iv_img = null;
    holder.tv_title = null;
    holder.tv_dw = null;
    holder.tv_je = null;
  }
}
