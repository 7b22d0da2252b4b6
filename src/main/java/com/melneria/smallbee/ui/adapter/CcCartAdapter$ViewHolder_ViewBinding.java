/*
 * Connects a cart row's view holder to its inflated layout. The constructor looks up each of the
 * sixteen views by id and stores it in the holder's field of the same name. unbind nulls those
 * same fields so the holder stops pointing at the views. The binding keeps the holder in its own
 * field between the two calls, and unbind may run only once.
 */
package com.melneria.smallbee.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melneria.smallbee.R;

public class CcCartAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound. The constructor sets it and unbind clears it, so null means the views were
   * already released.
   */
  private CcCartAdapter.ViewHolder target;

  /**
   * Each lookup uses ButterKnife's required-view helper. It throws an exception naming the field
   * when the id is not found under source or the view is not of the requested class. A layout that
   * drops one of these ids therefore fails at row creation instead of leaving a null field.
   */
  @UiThread
  public CcCartAdapter$ViewHolder_ViewBinding(CcCartAdapter.ViewHolder target, View source) {
    this.target = target;

    target.cb_spcart = Utils.findRequiredViewAsType(source, R.id.cb_spcart, "field 'cb_spcart'", CheckBox.class);
    target.iv_goods = Utils.findRequiredViewAsType(source, R.id.iv_goods, "field 'iv_goods'", ImageView.class);
    target.tv_gname = Utils.findRequiredViewAsType(source, R.id.tv_gname, "field 'tv_gname'", TextView.class);
    target.tv_ggg = Utils.findRequiredViewAsType(source, R.id.tv_ggg, "field 'tv_ggg'", TextView.class);
    target.tv_gdw = Utils.findRequiredViewAsType(source, R.id.tv_gdw, "field 'tv_gdw'", TextView.class);
    target.tv_gje = Utils.findRequiredViewAsType(source, R.id.tv_gje, "field 'tv_gje'", TextView.class);
    target.iv_jian = Utils.findRequiredViewAsType(source, R.id.iv_jian, "field 'iv_jian'", ImageView.class);
    target.iv_jia = Utils.findRequiredViewAsType(source, R.id.iv_jia, "field 'iv_jia'", ImageView.class);
    target.et_count = Utils.findRequiredViewAsType(source, R.id.et_count, "field 'et_count'", EditText.class);
    target.tv_sf = Utils.findRequiredViewAsType(source, R.id.tv_sf, "field 'tv_sf'", TextView.class);
    target.tv_yf = Utils.findRequiredViewAsType(source, R.id.tv_yf, "field 'tv_yf'", TextView.class);
    target.layout_bs = Utils.findRequiredViewAsType(source, R.id.layout_bs, "field 'layout_bs'", LinearLayout.class);
    target.layout_by = Utils.findRequiredViewAsType(source, R.id.layout_by, "field 'layout_by'", LinearLayout.class);
    target.layout_cz = Utils.findRequiredViewAsType(source, R.id.layout_cz, "field 'layout_cz'", LinearLayout.class);
    target.layout_yrsc = Utils.findRequiredViewAsType(source, R.id.layout_yrsc, "field 'layout_yrsc'", RelativeLayout.class);
    target.layout_delete = Utils.findRequiredViewAsType(source, R.id.layout_delete, "field 'layout_delete'", RelativeLayout.class);
  }

  /**
   * Takes the target and clears this.target before nulling the views, so a second call sees null
   * and throws. The list of fields here mirrors the constructor's and must change with it when
   * views are added or removed.
   */
  @Override
  @CallSuper
  public void unbind() {
    CcCartAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cb_spcart = null;
    target.iv_goods = null;
    target.tv_gname = null;
    target.tv_ggg = null;
    target.tv_gdw = null;
    target.tv_gje = null;
    target.iv_jian = null;
    target.iv_jia = null;
    target.et_count = null;
    target.tv_sf = null;
    target.tv_yf = null;
    target.layout_bs = null;
    target.layout_by = null;
    target.layout_cz = null;
    target.layout_yrsc = null;
    target.layout_delete = null;
  }
}
