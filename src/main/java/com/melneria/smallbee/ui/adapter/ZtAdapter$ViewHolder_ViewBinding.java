/*
 * Connects a ZtAdapter.ViewHolder to its row by finding the iv_img ImageView in the source view
 * and storing it in the holder. unbind clears it and the target, and a second unbind throws
 * IllegalStateException.
 */
package com.melneria.smallbee.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melneria.smallbee.R;

public class ZtAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ZtAdapter.ViewHolder target;

  @UiThread
  public ZtAdapter$ViewHolder_ViewBinding(ZtAdapter.ViewHolder target, View source) {
    this.target = target;

    // Fails at once if the row layout lacks iv_img or it is not an ImageView.
    target.iv_img = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'iv_img'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZtAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_img = null;
  }
}
