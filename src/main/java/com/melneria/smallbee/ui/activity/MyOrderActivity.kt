package com.melneria.smallbee.ui.activity

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View
import com.melneria.common.base.ToolBarActivity
import com.melneria.smallbee.R
import com.melneria.smallbee.ui.adapter.scroll.MyTabFragmentPagerAdapter
import com.melneria.smallbee.ui.fragment.myorder.AllFragment
import com.melneria.smallbee.ui.fragment.myorder.DfhFragment
import com.melneria.smallbee.ui.fragment.myorder.DfkFragment
import com.melneria.smallbee.ui.fragment.myorder.DpjFragment
import com.melneria.smallbee.ui.fragment.myorder.DshFragment
import kotlinx.android.synthetic.main.activity_my_order.*

/**
 * My orders: the tabs All, to pay, to ship, to receive and to review. `to_mine_type` picks the tab
 * shown first. A change one tab makes to an order is passed on to the other tabs.
 */
class MyOrderActivity : ToolBarActivity() {

    private var mineType = 0
    private var fragments: List<Fragment> = emptyList()

    override fun initToolBar() {
        toolbar.setTitle(R.string.title_my_order)
    }

    override fun getBundleExtras(extras: Bundle) {
        mineType = extras.getInt("to_mine_type", 0)
    }

    override fun getContentViewLayoutID(): Int = R.layout.activity_my_order

    override fun getLoadingTargetView(): View? = null

    override fun initViewsAndEvents() {
        val titles = listOf(getString(R.string.order_tab_all), getString(R.string.order_tab_dfk),
                getString(R.string.order_tab_dfh), getString(R.string.order_tab_dsh), getString(R.string.order_tab_dpj))
        fragments = listOf<Fragment>(AllFragment(), DfkFragment(), DfhFragment(), DshFragment(), DpjFragment())
        myorder_pager.adapter = MyTabFragmentPagerAdapter(supportFragmentManager, titles, fragments)
        // every tab is kept alive, so each can follow the changes made in the others
        myorder_pager.offscreenPageLimit = fragments.size - 1
        myorder_tabs.setupWithViewPager(myorder_pager)
        myorder_pager.currentItem = if (mineType in fragments.indices) mineType else 0
    }

    /**
     * An order changed in one place (from: 1 a status tab, 2 the All tab's list, 3 the order
     * detail); the other tabs follow. type: 1 cancelled, 2 receipt extended, 3 reminded,
     * 4 deleted, 5 refund asked, 6 refund withdrawn.
     */
    fun notifyOrderAction(from: Int, type: Int, orderId: String) {
        for (fragment in supportFragmentManager.fragments) {
            if (fragment.view == null) {
                continue
            }
            when (fragment) {
                is AllFragment -> if (type == 4) fragment.removeOrder(orderId) else fragment.updateOrderOptions(type, orderId)
                is DfkFragment -> if (type == 1 || type == 4) fragment.doRefreshCancel(orderId)
                is DfhFragment -> when (type) {
                    3 -> fragment.clearRemindFlag(orderId)
                    4 -> fragment.removeOrder(orderId)
                    5, 6 -> fragment.refreshAfterOrderUpdate(orderId)
                }
                is DshFragment -> if (type == 2) fragment.doRefreshExtendConfirm(orderId)
                is DpjFragment -> if (type == 4) fragment.doDeleteOrder(orderId)
            }
        }
    }

    /** The order's shipping information was completed in one tab: every tab marks it as seen. */
    fun notifyOrderViewed(from: Int, orderId: String) {
        for (fragment in supportFragmentManager.fragments) {
            if (fragment.view == null) {
                continue
            }
            when (fragment) {
                is AllFragment -> fragment.clearOrderOldFlag(orderId)
                is DfkFragment -> fragment.clearOldFlag(orderId)
                is DfhFragment -> fragment.clearOldFlag(orderId)
            }
        }
    }

    /**
     * The order cards start the refund and comment screens from this activity (891, 889, 890):
     * their results go to the tab on show, whose card started them.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode shr 16 == 0) {
            val current = fragments.getOrNull(myorder_pager.currentItem)
            if (current != null && current.view != null) {
                current.onActivityResult(requestCode, resultCode, data)
            }
        }
    }
}
