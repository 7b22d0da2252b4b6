/*
 * Hosts two tab fragments in main_container. Both are added once, and the main_tabs group swaps
 * them with show and hide, so neither is rebuilt on a switch. Every touch also passes through the
 * registered MyTouchListeners before normal dispatch.
 */
package com.melneria.smallbee.ui.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import com.melneria.common.base.AppBaseActivity
import com.melneria.smallbee.R
import com.melneria.smallbee.ui.fragment.HomeFragment
import com.melneria.smallbee.ui.fragment.MineFragment
import kotlinx.android.synthetic.main.activity_main.*
import unnamed.SharedPrefsUtil

/**
 * The launcher: the Home tab and the Mine tab.
 */
class MainActivity : AppBaseActivity() {

    /** Told of every touch on the screen before the views get it. */
    interface MyTouchListener {
        fun onTouchEvent(event: MotionEvent): Boolean
    }

    /**
     * Listeners are called in registration order. ArrayList keeps duplicates, so a listener added
     * twice runs twice, and one remove drops only one copy.
     */
    private val myTouchListeners = ArrayList<MyTouchListener>()
    private val homeFragment = HomeFragment()
    private val mineFragment = MineFragment()

    override fun getBundleExtras(extras: Bundle) {}

    override fun getContentViewLayoutID(): Int = R.layout.activity_main

    override fun getLoadingTargetView(): View? = null

    override fun initViewsAndEvents() {
        // commitNow adds both fragments at once, so homeFragment is attached before
        // requestGoodsType may be called just below.
        supportFragmentManager.beginTransaction()
                .add(R.id.main_container, homeFragment)
                .add(R.id.main_container, mineFragment)
                .hide(mineFragment)
                .commitNow()
        // The Home tab builds its type tabs from the cached types; on a first start it fetches them.
        if (TextUtils.isEmpty(SharedPrefsUtil.getInstance().getString("prefer_goods_type_info"))) {
            homeFragment.requestGoodsType()
        }
        main_tabs.setOnCheckedChangeListener { _, checkedId ->
            val mine = checkedId == R.id.rb_mine
            // Any checked id other than rb_mine shows the Home tab.
            supportFragmentManager.beginTransaction()
                    .show(if (mine) mineFragment else homeFragment)
                    .hide(if (mine) homeFragment else mineFragment)
                    .commitNow()
        }
    }

    fun setFragmentToMine() {
        // Checking the button fires main_tabs' change listener, which does the actual fragment
        // swap.
        rb_mine.isChecked = true
    }

    fun registerMyTouchListener(listener: MyTouchListener) {
        myTouchListeners.add(listener)
    }

    fun unRegisterMyTouchListener(listener: MyTouchListener) {
        myTouchListeners.remove(listener)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        for (listener in myTouchListeners) {
            // The listeners' return values are ignored; the event always goes on to the views
            // through super.
            listener.onTouchEvent(ev)
        }
        return super.dispatchTouchEvent(ev)
    }
}
