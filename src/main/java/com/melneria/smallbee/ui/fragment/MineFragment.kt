package com.melneria.smallbee.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.melneria.common.base.AppBaseFragment
import com.melneria.smallbee.R
import com.melneria.smallbee.ui.activity.MyFootPrintActivity
import com.melneria.smallbee.ui.activity.ReceAddressActivity
import com.melneria.smallbee.ui.activity.UserSmrzActivity
import kotlinx.android.synthetic.main.fragment_mine.*

/**
 * The Mine tab: the rows that open the account's screens.
 */
class MineFragment : AppBaseFragment() {

    override fun getBundleExtras(extras: Bundle) {}

    override fun getContentViewLayoutID(): Int = R.layout.fragment_mine

    override fun getLoadingTargetView(): View? = null

    override fun initViewsAndEvents() {
        // UserInfoActivity is named, not referenced: it compiles only once the login module's
        // ZfThridUpdPwdActivity (its change-password row) is in the build
        mine_profile.setOnClickListener {
            startActivity(Intent().setClassName(requireContext(), "com.melneria.smallbee.ui.activity.UserInfoActivity"))
        }
        mine_realname.setOnClickListener { openActivity(UserSmrzActivity::class.java) }
        mine_addresses.setOnClickListener { openActivity(ReceAddressActivity::class.java) }
        mine_footprints.setOnClickListener { openActivity(MyFootPrintActivity::class.java) }
    }
}
