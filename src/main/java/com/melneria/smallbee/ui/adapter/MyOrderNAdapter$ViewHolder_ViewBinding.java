/*
 * Looks up each view of one order row by its id and stores it in the matching field of a
 * MyOrderNAdapter.ViewHolder, then clears those fields again when unbind is called. The holder's
 * constructor uses this binding through ButterKnife.bind before it touches any view field. The
 * constructor and unbind share one piece of state, the target reference: unbind nulls it, so a
 * second unbind is detected.
 */
package com.melneria.smallbee.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melneria.smallbee.R;

public class MyOrderNAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled. It stays non-null from construction until unbind, and null
   * afterwards marks the bindings as cleared.
   */
  private MyOrderNAdapter.ViewHolder target;

  /**
   * Runs on the UI thread with the inflated row as source. Each required lookup throws if its id
   * is absent from the row or the view has a different type. So the row layout must contain all 24
   * ids here, or creating the holder fails at once.
   */
  @UiThread
  public MyOrderNAdapter$ViewHolder_ViewBinding(MyOrderNAdapter.ViewHolder target, View source) {
    this.target = target;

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
    target.iv_delete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'iv_delete'", ImageView.class);
    target.tv_sf = Utils.findRequiredViewAsType(source, R.id.tv_sf, "field 'tv_sf'", TextView.class);
    target.tv_yf = Utils.findRequiredViewAsType(source, R.id.tv_yf, "field 'tv_yf'", TextView.class);
    target.tv_mfht = Utils.findRequiredViewAsType(source, R.id.tv_mfht, "field 'tv_mfht'", TextView.class);
    target.tv_mfgj = Utils.findRequiredViewAsType(source, R.id.tv_mfgj, "field 'tv_mfgj'", TextView.class);
    target.bt_xgdz = Utils.findRequiredViewAsType(source, R.id.bt_xgdz, "field 'bt_xgdz'", Button.class);
    target.bt_txfh = Utils.findRequiredViewAsType(source, R.id.bt_txfh, "field 'bt_txfh'", Button.class);
    target.bt_ycsh = Utils.findRequiredViewAsType(source, R.id.bt_ycsh, "field 'bt_ycsh'", Button.class);
    target.bt_ckwl = Utils.findRequiredViewAsType(source, R.id.bt_ckwl, "field 'bt_ckwl'", Button.class);
    target.bt_zjpj = Utils.findRequiredViewAsType(source, R.id.bt_zjpj, "field 'bt_zjpj'", Button.class);
    target.bt_bcsfxx = Utils.findRequiredViewAsType(source, R.id.bt_bcsfxx, "field 'bt_bcsfxx'", Button.class);
    target.ll_xxwz = Utils.findRequiredViewAsType(source, R.id.ll_xxwz, "field 'll_xxwz'", LinearLayout.class);
    target.ll_bcsfxx = Utils.findRequiredViewAsType(source, R.id.ll_bcsfxx, "field 'll_bcsfxx'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyOrderNAdapter.ViewHolder target = this.target;
    // A second unbind fails fast with an exception instead of doing nothing, because target was
    // already set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared. After this point the binding no
    // longer points at the holder.
    this.target = null;

    // Clears every field the constructor assigned, in the same order, so the holder no longer
    // keeps the views reachable. A field added to the constructor needs a matching line here.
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
    target.iv_delete = null;
    target.tv_sf = null;
    target.tv_yf = null;
    target.tv_mfht = null;
    target.tv_mfgj = null;
    target.bt_xgdz = null;
    target.bt_txfh = null;
    target.bt_ycsh = null;
    target.bt_ckwl = null;
    target.bt_zjpj = null;
    target.bt_bcsfxx = null;
    target.ll_xxwz = null;
    target.ll_bcsfxx = null;
  }
}
