/*
 * Binds the six views of a MyFootPrintAdapter.ViewHolder by id when the holder is built, and
 * clears them again in unbind. Butter Knife's findRequiredViewAsType throws, naming the field,
 * when a view is missing or has another type. unbind can run only once; a second call throws
 * IllegalStateException because target is already null.
 */
package com.melneria.smallbee.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melneria.smallbee.R;

public class MyFootPrintAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MyFootPrintAdapter.ViewHolder target;

  @UiThread
  public MyFootPrintAdapter$ViewHolder_ViewBinding(MyFootPrintAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.iv_goodsimg = Utils.findRequiredViewAsType(source, R.id.iv_goodsimg, "field 'iv_goodsimg'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_ms = Utils.findRequiredViewAsType(source, R.id.tv_ms, "field 'tv_ms'", TextView.class);
    target.tv_je = Utils.findRequiredViewAsType(source, R.id.tv_je, "field 'tv_je'", TextView.class);
    target.layout_bottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'layout_bottom'", LinearLayout.class);
    target.cb_chiose = Utils.findRequiredViewAsType(source, R.id.cb_chiose, "field 'cb_chiose'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFootPrintAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind fail fast.
    this.target = null;

    target.iv_goodsimg = null;
    target.tv_title = null;
    target.tv_ms = null;
    target.tv_je = null;
    target.layout_bottom = null;
    target.cb_chiose = null;
  }
}
