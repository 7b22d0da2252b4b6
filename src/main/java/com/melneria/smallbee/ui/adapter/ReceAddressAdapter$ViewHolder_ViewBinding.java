/*
 * Finds the six views of an address row by resource id and assigns them to the ViewHolder's
 * fields, then clears them on unbind. The constructor must run first. unbind() nulls the stored
 * target before clearing the fields, so a second call finds null and throws IllegalStateException.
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

public class ReceAddressAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ReceAddressAdapter.ViewHolder target;

  @UiThread
  public ReceAddressAdapter$ViewHolder_ViewBinding(ReceAddressAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the row layout or the view is not of the
    // requested class, and the quoted field name appears in that error message.
    target.iv_edit = Utils.findRequiredViewAsType(source, R.id.iv_edit, "field 'iv_edit'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_tel = Utils.findRequiredViewAsType(source, R.id.tv_tel, "field 'tv_tel'", TextView.class);
    target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tv_address'", TextView.class);
    target.tv_mr = Utils.findRequiredViewAsType(source, R.id.tv_mr, "field 'tv_mr'", TextView.class);
    target.tv_rz = Utils.findRequiredViewAsType(source, R.id.tv_rz, "field 'tv_rz'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReceAddressAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_edit = null;
    target.tv_name = null;
    target.tv_tel = null;
    target.tv_address = null;
    target.tv_mr = null;
    target.tv_rz = null;
  }
}
