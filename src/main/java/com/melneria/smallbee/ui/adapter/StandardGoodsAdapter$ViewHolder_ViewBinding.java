/*
 * Connects a StandardGoodsAdapter.ViewHolder to the search-goods row. The constructor finds ten
 * views by id in the source view and assigns each to the holder field of the same name: the
 * picture, the name, the currency and price texts, three LinearLayouts, the sales and
 * counter-price texts, and the add-to-cart image. unbind nulls every field and the target, so only
 * the first call succeeds and a later one throws IllegalStateException.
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

public class StandardGoodsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private StandardGoodsAdapter.ViewHolder target;

  @UiThread
  public StandardGoodsAdapter$ViewHolder_ViewBinding(StandardGoodsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails at construction, naming the field, when the id is missing or the view has
    // another type.
    target.iv_gimgpath = Utils.findRequiredViewAsType(source, R.id.iv_gimgpath, "field 'iv_gimgpath'", ImageView.class);
    target.tv_gname = Utils.findRequiredViewAsType(source, R.id.tv_gname, "field 'tv_gname'", TextView.class);
    target.tv_dw = Utils.findRequiredViewAsType(source, R.id.tv_dw, "field 'tv_dw'", TextView.class);
    target.tv_je = Utils.findRequiredViewAsType(source, R.id.tv_je, "field 'tv_je'", TextView.class);
    target.layout_bs = Utils.findRequiredViewAsType(source, R.id.layout_bs, "field 'layout_bs'", LinearLayout.class);
    target.layout_by = Utils.findRequiredViewAsType(source, R.id.layout_by, "field 'layout_by'", LinearLayout.class);
    target.layout_xl = Utils.findRequiredViewAsType(source, R.id.layout_xl, "field 'layout_xl'", LinearLayout.class);
    target.tv_xl = Utils.findRequiredViewAsType(source, R.id.tv_xl, "field 'tv_xl'", TextView.class);
    target.tv_ydwjg = Utils.findRequiredViewAsType(source, R.id.tv_ydwjg, "field 'tv_ydwjg'", TextView.class);
    target.iv_addgwc = Utils.findRequiredViewAsType(source, R.id.iv_addgwc, "field 'iv_addgwc'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading target into a local first lets its fields still be cleared after this.target is set
    // to null.
    StandardGoodsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_gimgpath = null;
    target.tv_gname = null;
    target.tv_dw = null;
    target.tv_je = null;
    target.layout_bs = null;
    target.layout_by = null;
    target.layout_xl = null;
    target.tv_xl = null;
    target.tv_ydwjg = null;
    target.iv_addgwc = null;
  }
}
