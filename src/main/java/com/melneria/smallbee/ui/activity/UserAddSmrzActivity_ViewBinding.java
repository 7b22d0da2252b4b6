/*
 * Binds the activity's seven view fields to views looked up by id under a root view, which
 * defaults to the window's decor view, and clears them again on unbind. Each lookup is required
 * and typed, so a missing id or a view of the wrong class fails as soon as the binding is built.
 */
package com.melneria.smallbee.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melneria.smallbee.R;

public class UserAddSmrzActivity_ViewBinding implements Unbinder {
  private UserAddSmrzActivity target;

  @UiThread
  public UserAddSmrzActivity_ViewBinding(UserAddSmrzActivity target) {
    // Using the decor view lets any id in the content layout resolve, so this constructor must run
    // after the layout has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserAddSmrzActivity_ViewBinding(UserAddSmrzActivity target, View source) {
    this.target = target;

    target.layout_ts = Utils.findRequiredViewAsType(source, R.id.layout_ts, "field 'layout_ts'", LinearLayout.class);
    target.layout_inputsfzname = Utils.findRequiredViewAsType(source, R.id.layout_inputsfzname, "field 'layout_inputsfzname'", LinearLayout.class);
    target.iv_zm = Utils.findRequiredViewAsType(source, R.id.iv_zm, "field 'iv_zm'", ImageView.class);
    target.iv_fm = Utils.findRequiredViewAsType(source, R.id.iv_fm, "field 'iv_fm'", ImageView.class);
    target.tv_gotj = Utils.findRequiredViewAsType(source, R.id.tv_gotj, "field 'tv_gotj'", Button.class);
    target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", EditText.class);
    target.et_idno = Utils.findRequiredViewAsType(source, R.id.et_idno, "field 'et_idno'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserAddSmrzActivity target = this.target;
    // unbind may run only once: target is nulled first, so a second call throws instead of
    // clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.layout_ts = null;
    target.layout_inputsfzname = null;
    target.iv_zm = null;
    target.iv_fm = null;
    target.tv_gotj = null;
    target.et_name = null;
    target.et_idno = null;
  }
}
