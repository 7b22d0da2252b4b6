/*
 * Finds the twelve views of a goods row by resource id and assigns them to the SimpleGoodsAdapter
 * ViewHolder, including the plus, minus, tax, shipping and sales layouts, then clears them on
 * unbind. The constructor must run before unbind(), which can succeed only once.
 */
package com.melneria.smallbee.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melneria.smallbee.R;

public class SimpleGoodsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SimpleGoodsAdapter.ViewHolder target;

  @UiThread
  public SimpleGoodsAdapter$ViewHolder_ViewBinding(SimpleGoodsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the inflated layout or the view is of another
    // class, naming the field in the message.
    target.iv_gimgpath = Utils.findRequiredViewAsType(source, R.id.iv_gimgpath, "field 'iv_gimgpath'", ImageView.class);
    target.tv_gname = Utils.findRequiredViewAsType(source, R.id.tv_gname, "field 'tv_gname'", TextView.class);
    target.tv_dw = Utils.findRequiredViewAsType(source, R.id.tv_dw, "field 'tv_dw'", TextView.class);
    target.tv_je = Utils.findRequiredViewAsType(source, R.id.tv_je, "field 'tv_je'", TextView.class);
    target.layout_jia = Utils.findRequiredViewAsType(source, R.id.layout_jia, "field 'layout_jia'", LinearLayout.class);
    target.layout_jian = Utils.findRequiredViewAsType(source, R.id.layout_jian, "field 'layout_jian'", LinearLayout.class);
    target.tv_count = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tv_count'", TextView.class);
    target.layout_bs = Utils.findRequiredViewAsType(source, R.id.layout_bs, "field 'layout_bs'", LinearLayout.class);
    target.layout_by = Utils.findRequiredViewAsType(source, R.id.layout_by, "field 'layout_by'", LinearLayout.class);
    target.layout_xl = Utils.findRequiredViewAsType(source, R.id.layout_xl, "field 'layout_xl'", LinearLayout.class);
    target.tv_xl = Utils.findRequiredViewAsType(source, R.id.tv_xl, "field 'tv_xl'", TextView.class);
    target.tv_ydwjg = Utils.findRequiredViewAsType(source, R.id.tv_ydwjg, "field 'tv_ydwjg'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SimpleGoodsAdapter.ViewHolder target = this.target;
    // A null target marks bindings already cleared. The target is dropped before the fields are
    // nulled, so a repeated unbind() throws instead of touching the holder again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is nulled here, twelve in all, so a view field added
    // to one list must be added to the other.
    target.iv_gimgpath = null;
    target.tv_gname = null;
    target.tv_dw = null;
    target.tv_je = null;
    target.layout_jia = null;
    target.layout_jian = null;
    target.tv_count = null;
    target.layout_bs = null;
    target.layout_by = null;
    target.layout_xl = null;
    target.tv_xl = null;
    target.tv_ydwjg = null;
  }
}
