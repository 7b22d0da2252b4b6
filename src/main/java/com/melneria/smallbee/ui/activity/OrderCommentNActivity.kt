package com.melneria.smallbee.ui.activity

import android.os.Bundle
import android.view.View
import com.melneria.common.base.AppBaseActivity

/** Placeholder until its job lands: other screens start it. */
class OrderCommentNActivity : AppBaseActivity() {

    override fun getBundleExtras(extras: Bundle) {}

    override fun getContentViewLayoutID(): Int = 0

    override fun initViewsAndEvents() {}

    override fun getLoadingTargetView(): View? = null
}
