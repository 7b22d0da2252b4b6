/*
 * Fills the image, name and price fields of an AbousGoodsAdapter.ViewHolder from its item view and
 * clears them again on unbind. ButterKnife.bind in the holder constructor finds this class by the
 * holder's binary class name followed by _ViewBinding.
 */
package com.melneria.smallbee.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melneria.smallbee.R;

public class AbousGoodsAdapter$ViewHolder_ViewBinding implements Unbinder {
    private AbousGoodsAdapter.ViewHolder target;

    @UiThread
    public AbousGoodsAdapter$ViewHolder_ViewBinding(AbousGoodsAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each required lookup throws if the layout lacks the id or the view found is not of the
        // stated class.
        target.iv_xgspimg = Utils.findRequiredViewAsType(source, R.id.iv_xgspimg, "field 'iv_xgspimg'", ImageView.class);
        target.tv_goodsname = Utils.findRequiredViewAsType(source, R.id.tv_goodsname, "field 'tv_goodsname'", TextView.class);
        target.tv_goodsprice = Utils.findRequiredViewAsType(source, R.id.tv_goodsprice, "field 'tv_goodsprice'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AbousGoodsAdapter.ViewHolder target = this.target;
        // Clearing target first makes a second unbind throw instead of repeating the work.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_xgspimg = null;
        target.tv_goodsname = null;
        target.tv_goodsprice = null;
    }
}
