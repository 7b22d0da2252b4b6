package com.melneria.smallbee.ui.fragment

import android.os.Bundle
import android.view.View
import com.melneria.common.base.AppBaseFragment
import com.melneria.smallbee.R
import com.melneria.smallbee.ui.activity.MyOrderActivity

/**
 * The Mine tab: the rows that open the account's screens.
 */
class MineFragment : AppBaseFragment() {

    override fun getBundleExtras(extras: Bundle) {}

    override fun getContentViewLayoutID(): Int = R.layout.fragment_mine

    override fun getLoadingTargetView(): View? = null

    override fun initViewsAndEvents() {
        requireView().findViewById<View>(R.id.mine_my_orders).setOnClickListener { openActivity(MyOrderActivity::class.java) }
    }
}
