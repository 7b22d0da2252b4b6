/*
 * Connects an OrderCommentAdapter.ViewHolder to its row views. The constructor finds five views by
 * id inside source and writes them into the holder's fields, and unbind nulls them again.
 */
package com.melneria.smallbee.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melneria.smallbee.R;

public class OrderCommentAdapter$ViewHolder_ViewBinding implements Unbinder {
  private OrderCommentAdapter.ViewHolder target;

  @UiThread
  public OrderCommentAdapter$ViewHolder_ViewBinding(OrderCommentAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // These lookups are required and type-checked. A missing id, or another view class at that id,
    // throws with the field name in the message.
    target.iv_goodsimg = Utils.findRequiredViewAsType(source, R.id.iv_goodsimg, "field 'iv_goodsimg'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.rv_selected_image = Utils.findRequiredViewAsType(source, R.id.rv_selected_image, "field 'rv_selected_image'", RecyclerView.class);
    target.iv_choise = Utils.findRequiredViewAsType(source, R.id.iv_choise, "field 'iv_choise'", ImageView.class);
    target.et_content = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'et_content'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies target to a local so the field can be nulled before the views are cleared.
    OrderCommentAdapter.ViewHolder target = this.target;
    // Fails on a repeated call, because the first call has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_goodsimg = null;
    target.tv_title = null;
    target.rv_selected_image = null;
    target.iv_choise = null;
    target.et_content = null;
  }
}
