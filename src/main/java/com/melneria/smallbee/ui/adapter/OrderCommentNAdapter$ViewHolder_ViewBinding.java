/*
 * Binds the seven views of the review row into the fields of OrderCommentNAdapter.ViewHolder by
 * resource id, and sets them back to null on unbind. The constructor has to run before the
 * holder's fields are read, and unbind can succeed only once.
 */
package com.melneria.smallbee.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melneria.smallbee.R;

public class OrderCommentNAdapter$ViewHolder_ViewBinding implements Unbinder {
  private OrderCommentNAdapter.ViewHolder target;

  @UiThread
  public OrderCommentNAdapter$ViewHolder_ViewBinding(OrderCommentNAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if source lacks the id or the view is not of the given class. The quoted
    // text names the field in that error.
    target.iv_goodsimg = Utils.findRequiredViewAsType(source, R.id.iv_goodsimg, "field 'iv_goodsimg'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.rv_selected_image = Utils.findRequiredViewAsType(source, R.id.rv_selected_image, "field 'rv_selected_image'", RecyclerView.class);
    target.iv_choise = Utils.findRequiredViewAsType(source, R.id.iv_choise, "field 'iv_choise'", ImageView.class);
    target.et_content = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'et_content'", EditText.class);
    target.rb_view = Utils.findRequiredViewAsType(source, R.id.rb_view, "field 'rb_view'", RatingBar.class);
    target.tv_yysl = Utils.findRequiredViewAsType(source, R.id.tv_yysl, "field 'tv_yysl'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderCommentNAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding is cleared at most
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_goodsimg = null;
    target.tv_title = null;
    target.rv_selected_image = null;
    target.iv_choise = null;
    target.et_content = null;
    target.rb_view = null;
    target.tv_yysl = null;
  }
}
