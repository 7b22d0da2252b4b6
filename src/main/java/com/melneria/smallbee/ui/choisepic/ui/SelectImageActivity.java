package com.melneria.smallbee.ui.choisepic.ui;

import android.os.Bundle;
import android.view.View;

import com.melneria.common.base.AppBaseActivity;

/** Placeholder until its job lands (the picture picker): the refund and comment screens start it. */
public class SelectImageActivity extends AppBaseActivity {

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected int getContentViewLayoutID() {
        return 0;
    }

    @Override
    protected void initViewsAndEvents() {
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }
}
