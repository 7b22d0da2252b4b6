/*
 * Butter Knife binding for GoodsCanShuAdapter.ViewHolder. The constructor assigns the name and
 * value text views found by id in the row, failing if either is missing or not a TextView, and
 * unbind sets both back to null. A second unbind throws because the holder reference is already
 * cleared.
 */
package com.melneria.smallbee.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melneria.smallbee.R;

public class GoodsCanShuAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GoodsCanShuAdapter.ViewHolder holder;

  @UiThread
  public GoodsCanShuAdapter$ViewHolder_ViewBinding(GoodsCanShuAdapter.ViewHolder holder,
      View source) {
    this.holder = holder;

    holder.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    holder.tv_value = Utils.findRequiredViewAsType(source, R.id.tv_value, "field 'tv_value'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsCanShuAdapter.ViewHolder holder = this.holder;
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.tv_name = null;
    holder.tv_value = null;
  }
}
