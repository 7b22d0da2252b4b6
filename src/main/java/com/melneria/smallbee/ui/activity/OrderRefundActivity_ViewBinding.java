/*
 * Binds the nine annotated view fields of OrderRefundActivity to the views with matching ids and
 * clears them again on unbind. One constructor searches the activity's decor view, the other any
 * root view it is given.
 */
package com.melneria.smallbee.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melneria.smallbee.R;

public class OrderRefundActivity_ViewBinding implements Unbinder {
  private OrderRefundActivity target;

  @UiThread
  public OrderRefundActivity_ViewBinding(OrderRefundActivity target) {
    // Uses the decor view as the root, so the content view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderRefundActivity_ViewBinding(OrderRefundActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, naming the field in
    // the message.
    target.rv_imgs = Utils.findRequiredViewAsType(source, R.id.rv_imgs, "field 'rv_imgs'", RecyclerView.class);
    target.iv_chioseimg = Utils.findRequiredViewAsType(source, R.id.iv_chioseimg, "field 'iv_chioseimg'", ImageView.class);
    target.tv_tkje = Utils.findRequiredViewAsType(source, R.id.tv_tkje, "field 'tv_tkje'", TextView.class);
    target.tv_lxfs = Utils.findRequiredViewAsType(source, R.id.tv_lxfs, "field 'tv_lxfs'", TextView.class);
    target.tv_tkyy = Utils.findRequiredViewAsType(source, R.id.tv_tkyy, "field 'tv_tkyy'", TextView.class);
    target.tv_yysl = Utils.findRequiredViewAsType(source, R.id.tv_yysl, "field 'tv_yysl'", TextView.class);
    target.bt_confirm = Utils.findRequiredViewAsType(source, R.id.bt_confirm, "field 'bt_confirm'", Button.class);
    target.et_sqsm = Utils.findRequiredViewAsType(source, R.id.et_sqsm, "field 'et_sqsm'", EditText.class);
    target.iv_gd2 = Utils.findRequiredViewAsType(source, R.id.iv_gd2, "field 'iv_gd2'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderRefundActivity target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field so the activity no longer holds its views.
    target.rv_imgs = null;
    target.iv_chioseimg = null;
    target.tv_tkje = null;
    target.tv_lxfs = null;
    target.tv_tkyy = null;
    target.tv_yysl = null;
    target.bt_confirm = null;
    target.et_sqsm = null;
    target.iv_gd2 = null;
  }
}
