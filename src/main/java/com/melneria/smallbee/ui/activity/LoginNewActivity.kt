/*
 * Hosts three login fragments in a NoScrollViewPager and switches between them from a radio group,
 * passing the to_from extra to each fragment. getBundleExtras must run before initViewsAndEvents,
 * because each fragment's newInstance receives to_from. A separate radio button opens a
 * country-code dialog. The choice from that dialog is stored in mAreaCode, exposed through
 * getAreaCode, and shown on the button.
 */
package com.melneria.smallbee.ui.activity

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import com.melneria.common.base.ToolBarActivity
import com.melneria.common.view.NoScrollViewPager
import com.melneria.smallbee.entity.response.CountryCodeRespModel
import com.melneria.smallbee.ui.adapter.scroll.MyFragmentPagerAdapter
import com.zf.login.ui.fragment.ChoseCountyCodeFragment
import com.melneria.smallbee.ui.fragment.login.LoginOneFragment
import com.melneria.smallbee.ui.fragment.login.LoginThreeFragment
import com.melneria.smallbee.ui.fragment.login.LoginTwoFragment
import com.melneria.smallbee.R as AppResources
import unnamed.CountryCodeCallback

class LoginNewActivity : ToolBarActivity() {
    /**
     * Empty when the launching bundle has no to_from entry.
     */
    private var to_from = ""
    private var fragments=ArrayList<Fragment>()
    private lateinit var myFragmentPagerAdapter: MyFragmentPagerAdapter
    /**
     * Empty until a country is picked in the dialog.
     */
    var mAreaCode=""
    fun getAreaCode(): String = mAreaCode
    override fun initToolBar() {
        toolbar.setTitle(2131689922)
    }

    override fun getBundleExtras(extras: Bundle) {
        to_from = extras.getString("to_from", "")

    }

    override fun getContentViewLayoutID(): Int {
        return 2131427370
    }

    override fun initViewsAndEvents() {
        fragments=ArrayList<Fragment>()
        fragments.add(LoginOneFragment.newInstance(to_from))
        fragments.add(LoginTwoFragment.newInstance(to_from))
        fragments.add(LoginThreeFragment.newInstance(to_from))
        myFragmentPagerAdapter= MyFragmentPagerAdapter(supportFragmentManager,fragments)
        findViewById<NoScrollViewPager>(AppResources.id.vp_login).adapter=myFragmentPagerAdapter
        // rb_16 is checked before the listener is attached, so this call does not move the pager,
        // which already starts on page 0.
        findViewById<RadioGroup>(AppResources.id.rg_grouplogin).check(AppResources.id.rb_16)
        findViewById<RadioGroup>(AppResources.id.rg_grouplogin).setOnCheckedChangeListener { _, checkedId ->
            when(checkedId){
                // Each button maps to a fixed page index, and false switches pages without the
                // scroll animation.
                AppResources.id.rb_16->
                    findViewById<NoScrollViewPager>(AppResources.id.vp_login).setCurrentItem(0,false)
                AppResources.id.rb_85->
                    findViewById<NoScrollViewPager>(AppResources.id.vp_login).setCurrentItem(1,false)
                AppResources.id.rb_84->
                        findViewById<NoScrollViewPager>(AppResources.id.vp_login).setCurrentItem(2,false)

            }
        }
        // A limit equal to the fragment count (3) keeps every page within range of the current
        // one, so all three fragments are kept instead of being rebuilt on a switch.
        findViewById<NoScrollViewPager>(AppResources.id.vp_login).offscreenPageLimit=fragments.size
        findViewById<RadioButton>(AppResources.id.rb_other).setOnClickListener {
            showSlecteAddressDialog()
        }

    }

    private fun showSlecteAddressDialog() {
        var dialog = ChoseCountyCodeFragment.newInstance(
                localClassName,
                object : CountryCodeCallback {
                    override fun onCountrySelected(address: CountryCodeRespModel.CountryCodeData) {
                        // Stores the chosen area code and relabels rb_other with a string resource
                        // followed by the country in parentheses.
                        mAreaCode= address.areaCode
                        findViewById<RadioButton>(AppResources.id.rb_other).text=getString(2131690035)+"("+address.country+")"
                    }
                })
        dialog.show(supportFragmentManager, "countyCodeFragment")
    }

    override fun getLoadingTargetView(): View?=null
}
