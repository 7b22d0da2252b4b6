/*
 * Binds the activity's RecyclerView and publish button by id from its decor view, or from a given
 * source view, and unbind clears both fields again.
 */
package com.melneria.smallbee.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melneria.smallbee.R;

public class OrderComAppendActivity_ViewBinding implements Unbinder {
  private OrderComAppendActivity target;

  @UiThread
  public OrderComAppendActivity_ViewBinding(OrderComAppendActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderComAppendActivity_ViewBinding(OrderComAppendActivity target, View source) {
    this.target = target;

    // Each lookup requires a view with that id and type, otherwise Butterknife fails with a
    // message naming the field.
    target.rv_comment = Utils.findRequiredViewAsType(source, R.id.rv_comment, "field 'rv_comment'", RecyclerView.class);
    target.bt_fb = Utils.findRequiredViewAsType(source, R.id.bt_fb, "field 'bt_fb'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderComAppendActivity target = this.target;
    // A second unbind throws because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_comment = null;
    target.bt_fb = null;
  }
}
