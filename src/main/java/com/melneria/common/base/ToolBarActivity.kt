package com.melneria.common.base

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.melneria.smallbee.R

/**
 * An activity whose content sits under a title bar (back, title, right text); subclasses fill the bar
 * in initToolBar().
 */
abstract class ToolBarActivity : AppBaseActivity() {

    protected lateinit var toolbar: TitleBar

    override fun setContentView(layoutResID: Int) {
        val root = LinearLayout(this)
        root.orientation = LinearLayout.VERTICAL
        val bar = layoutInflater.inflate(R.layout.common_toolbar, root, false)
        root.addView(bar)
        root.addView(layoutInflater.inflate(layoutResID, root, false),
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        super.setContentView(root)
        bar.findViewById<View>(R.id.toolbar_back).setOnClickListener { onBackPressed() }
        toolbar = TitleBar(bar)
        initToolBar()
    }

    protected abstract fun initToolBar()
}
