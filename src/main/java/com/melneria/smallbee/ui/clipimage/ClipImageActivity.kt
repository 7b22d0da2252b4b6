package com.melneria.smallbee.ui.clipimage

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.melneria.common.base.AppBaseActivity

/** Placeholder until its job lands: the picture screens start it. */
class ClipImageActivity : AppBaseActivity() {

    override fun getBundleExtras(extras: Bundle) {}

    override fun getContentViewLayoutID(): Int = 0

    override fun initViewsAndEvents() {}

    override fun getLoadingTargetView(): View? = null

    companion object {
        @JvmStatic
        fun start(activity: Activity, uri: Uri) {
            activity.startActivityForResult(Intent(activity, ClipImageActivity::class.java).setData(uri), 50)
        }
    }
}
