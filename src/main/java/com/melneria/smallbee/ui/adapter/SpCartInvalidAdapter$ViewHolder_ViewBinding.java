/*
 * Connects an SpCartInvalidAdapter.ViewHolder to its row by finding the goods image, tv_gname,
 * tv_ggg and tv_sxyy in the source view and storing them in the holder's fields. unbind releases
 * all four and the target, so it can run once, and a repeat call throws IllegalStateException.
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

public class SpCartInvalidAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SpCartInvalidAdapter.ViewHolder target;

  @UiThread
  public SpCartInvalidAdapter$ViewHolder_ViewBinding(SpCartInvalidAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.iv_goods = Utils.findRequiredViewAsType(source, R.id.iv_goods, "field 'iv_goods'", ImageView.class);
    target.tv_gname = Utils.findRequiredViewAsType(source, R.id.tv_gname, "field 'tv_gname'", TextView.class);
    target.tv_ggg = Utils.findRequiredViewAsType(source, R.id.tv_ggg, "field 'tv_ggg'", TextView.class);
    target.tv_sxyy = Utils.findRequiredViewAsType(source, R.id.tv_sxyy, "field 'tv_sxyy'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SpCartInvalidAdapter.ViewHolder target = this.target;
    // A null target marks a binding that was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_goods = null;
    target.tv_gname = null;
    target.tv_ggg = null;
    target.tv_sxyy = null;
  }
}
