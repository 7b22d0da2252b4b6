/*
 * Binds UserInfoActivity's five annotated view fields to views looked up by id under a root view,
 * failing on any missing or mistyped view through findRequiredViewAsType, and clears them again
 * when unbound.
 */
package com.melneria.smallbee.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melneria.common.view.CircleImageView;
import com.melneria.smallbee.R;

public class UserInfoActivity_ViewBinding implements Unbinder {
  private UserInfoActivity target;

  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity target, View source) {
    this.target = target;

    target.civHeadImage = Utils.findRequiredViewAsType(source, R.id.civ_head_image, "field 'civHeadImage'", CircleImageView.class);
    target.et_nc = Utils.findRequiredViewAsType(source, R.id.et_nc, "field 'et_nc'", EditText.class);
    target.tv_gender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'tv_gender'", TextView.class);
    target.tv_bir = Utils.findRequiredViewAsType(source, R.id.tv_bir, "field 'tv_bir'", TextView.class);
    target.layout_updatepwd = Utils.findRequiredViewAsType(source, R.id.layout_updatepwd, "field 'layout_updatepwd'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoActivity target = this.target;
    // A second call finds target already null and throws, so the fields are cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.civHeadImage = null;
    target.et_nc = null;
    target.tv_gender = null;
    target.tv_bir = null;
    target.layout_updatepwd = null;
  }
}
