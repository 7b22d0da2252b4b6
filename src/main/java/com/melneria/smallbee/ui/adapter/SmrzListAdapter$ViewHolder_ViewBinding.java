/*
 * Connects a SmrzListAdapter.ViewHolder to its row: the constructor finds the name and ID-number
 * text views in the source view and stores them in the holder. unbind nulls both fields and the
 * target, so only the first call succeeds and a second one throws IllegalStateException.
 */
package com.melneria.smallbee.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melneria.smallbee.R;

public class SmrzListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SmrzListAdapter.ViewHolder target;

  @UiThread
  public SmrzListAdapter$ViewHolder_ViewBinding(SmrzListAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails, naming the field in its message, when the id is absent from
    // the layout or the view is not a TextView.
    target.tv_smrzname = Utils.findRequiredViewAsType(source, R.id.tv_smrzname, "field 'tv_smrzname'", TextView.class);
    target.tv_smrzidno = Utils.findRequiredViewAsType(source, R.id.tv_smrzidno, "field 'tv_smrzidno'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SmrzListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_smrzname = null;
    target.tv_smrzidno = null;
  }
}
