/*
 * Binds the twelve annotated views of one order row to a MyOrderAdapter.ViewHolder, and later
 * clears them. The constructor finds each view in the row by resource id, checks its class and
 * stores it on the holder. unbind nulls the same fields and forgets the holder, so each binding
 * can be cleared only once.
 */
package com.melneria.smallbee.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melneria.smallbee.R;

public class MyOrderAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. It becomes null after unbind, which is how a second unbind is detected.
   */
  private MyOrderAdapter.ViewHolder target;

  @UiThread
  public MyOrderAdapter$ViewHolder_ViewBinding(MyOrderAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is not under source or the view
    // has another class. A layout that no longer matches fails here at construction, not later as
    // a null field.
    target.tv_orderno = Utils.findRequiredViewAsType(source, R.id.tv_orderno, "field 'tv_orderno'", TextView.class);
    target.tv_status = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tv_status'", TextView.class);
    target.tv_je = Utils.findRequiredViewAsType(source, R.id.tv_je, "field 'tv_je'", TextView.class);
    target.rv_goods = Utils.findRequiredViewAsType(source, R.id.rv_goods, "field 'rv_goods'", RecyclerView.class);
    target.bt_cancel = Utils.findRequiredViewAsType(source, R.id.bt_cancel, "field 'bt_cancel'", Button.class);
    target.bt_qfk = Utils.findRequiredViewAsType(source, R.id.bt_qfk, "field 'bt_qfk'", Button.class);
    target.bt_sqtk = Utils.findRequiredViewAsType(source, R.id.bt_sqtk, "field 'bt_sqtk'", Button.class);
    target.bt_qpj = Utils.findRequiredViewAsType(source, R.id.bt_qpj, "field 'bt_qpj'", Button.class);
    target.bt_qrsh = Utils.findRequiredViewAsType(source, R.id.bt_qrsh, "field 'bt_qrsh'", Button.class);
    target.bt_qxtk = Utils.findRequiredViewAsType(source, R.id.bt_qxtk, "field 'bt_qxtk'", Button.class);
    target.layout_last = Utils.findRequiredViewAsType(source, R.id.layout_last, "field 'layout_last'", LinearLayout.class);
    target.tv_jjtkyy = Utils.findRequiredViewAsType(source, R.id.tv_jjtkyy, "field 'tv_jjtkyy'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyOrderAdapter.ViewHolder target = this.target;
    // Because the first unbind nulls target, a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references means the holder no longer points at the row's views once unbound.
    target.tv_orderno = null;
    target.tv_status = null;
    target.tv_je = null;
    target.rv_goods = null;
    target.bt_cancel = null;
    target.bt_qfk = null;
    target.bt_sqtk = null;
    target.bt_qpj = null;
    target.bt_qrsh = null;
    target.bt_qxtk = null;
    target.layout_last = null;
    target.tv_jjtkyy = null;
  }
}
