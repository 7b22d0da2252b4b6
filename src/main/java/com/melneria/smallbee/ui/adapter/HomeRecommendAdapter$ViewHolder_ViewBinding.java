/*
 * Fills and later clears the view fields of HomeRecommendAdapter.ViewHolder; ButterKnife.bind in
 * the holder's constructor finds this class by its name and passes it the holder and its item
 * view. The constructor looks up ten views by id, and unbind sets the same ten fields back to
 * null.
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

public class HomeRecommendAdapter$ViewHolder_ViewBinding implements Unbinder {
    private HomeRecommendAdapter.ViewHolder target;

    /**
     * Each lookup throws an exception naming the field when the id is absent from source or the
     * view has another type, so the layout must hold all ten views.
     */
    @UiThread
    public HomeRecommendAdapter$ViewHolder_ViewBinding(HomeRecommendAdapter.ViewHolder target, View source) {
        this.target = target;

        target.iv_gimgpath = Utils.findRequiredViewAsType(source,R.id.iv_gimgpath,"field 'iv_gimgpath'", ImageView.class);
        target.iv_addgwc = Utils.findRequiredViewAsType(source,R.id.iv_addgwc,"field 'iv_addgwc'", ImageView.class);
        target.tv_gname = Utils.findRequiredViewAsType(source,R.id.tv_gname,"field 'tv_gname'", TextView.class);
        target.tv_dw = Utils.findRequiredViewAsType(source,R.id.tv_dw,"field 'tv_dw'", TextView.class);
        target.tv_je = Utils.findRequiredViewAsType(source,R.id.tv_je,"field 'tv_je'", TextView.class);
        target.layout_bs = Utils.findRequiredViewAsType(source,R.id.layout_bs,"field 'layout_bs'", LinearLayout.class);
        target.layout_by = Utils.findRequiredViewAsType(source,R.id.layout_by,"field 'layout_by'", LinearLayout.class);
        target.layout_xl = Utils.findRequiredViewAsType(source,R.id.layout_xl,"field 'layout_xl'", LinearLayout.class);
        target.tv_xl = Utils.findRequiredViewAsType(source,R.id.tv_xl,"field 'tv_xl'", TextView.class);
        target.tv_ydwjg = Utils.findRequiredViewAsType(source,R.id.tv_ydwjg,"field 'tv_ydwjg'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeRecommendAdapter.ViewHolder target = this.target;
        // A second call throws because target is cleared on the first; any override must call this
        // one, as @CallSuper demands.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_gimgpath = null;
        target.iv_addgwc = null;
        target.tv_gname = null;
        target.tv_dw = null;
        target.tv_je = null;
        target.layout_bs = null;
        target.layout_by = null;
        target.layout_xl = null;
        target.tv_xl = null;
        target.tv_ydwjg = null;
    }
}
