/*
 * Shows one web page: the extras give the page address and the toolbar title, and
 * initViewsAndEvents loads the address into web_local with JavaScript on.
 */
package com.melneria.smallbee.ui.activity

import android.os.Bundle
import android.view.View
import android.webkit.WebViewClient
import com.melneria.common.base.ToolBarActivity
import com.melneria.smallbee.R
import kotlinx.android.synthetic.main.activity_local_web.*

/**
 * Shows the web page at the extra "path" under the title in the extra "title".
 */
class LocalWebVActivity : ToolBarActivity() {
    private var path: String = ""
    private var title: String = ""

    override fun getBundleExtras(extras: Bundle) {
        path = extras.getString("path", "")
        title = extras.getString("title", "")
    }

    override fun getContentViewLayoutID(): Int = R.layout.activity_local_web

    override fun initToolBar() {
        toolbar.setTitle(title)
    }

    override fun initViewsAndEvents() {
        // With a WebViewClient set, followed links load inside this view rather than in another
        // app.
        web_local.webViewClient = WebViewClient()
        web_local.settings.javaScriptEnabled = true
        web_local.loadUrl(path)
    }

    override fun getLoadingTargetView(): View? = web_local
}
