/*
 * Finds the country-code row's single text view under the row view and stores it in the holder's
 * tv_code field, then clears it on unbind. A second unbind throws IllegalStateException because
 * the target is already null.
 */
package com.melneria.smallbee.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melneria.smallbee.R;

public class CountryCodeAdapter$ViewHolder_ViewBinding implements Unbinder {

    private CountryCodeAdapter.ViewHolder target;

    @UiThread
    public CountryCodeAdapter$ViewHolder_ViewBinding(CountryCodeAdapter.ViewHolder target, View source) {
        this.target = target;

        target.tv_code = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tv_code'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CountryCodeAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_code = null;
    }
}
