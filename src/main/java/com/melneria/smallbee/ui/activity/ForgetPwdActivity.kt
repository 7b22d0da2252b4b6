/*
 * Runs the forgot-password screen, which shows three fragments in a view pager and switches
 * between them with a radio group. Each radio id maps to a fixed page index (0, 1, 2). All three
 * pages stay alive, so switching tabs keeps their state. A separate button opens a country-code
 * picker dialog, whose callback stores the chosen area code in areaCode and updates the button
 * label.
 */
package com.melneria.smallbee.ui.activity

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View
import com.melneria.common.base.ToolBarActivity
import com.melneria.smallbee.R
import com.melneria.smallbee.entity.response.CountryCodeRespModel
import com.melneria.smallbee.ui.adapter.scroll.MyFragmentPagerAdapter
import com.zf.login.ui.fragment.ChoseCountyCodeFragment
import com.melneria.smallbee.ui.fragment.forgetpwd.ForgetPwdOneFragment
import com.melneria.smallbee.ui.fragment.forgetpwd.ForgetPwdThreeFragment
import com.melneria.smallbee.ui.fragment.forgetpwd.ForgetPwdTwoFragment
import kotlinx.android.synthetic.main.activity_forgetpwd.*
import unnamed.CountryCodeCallback

class ForgetPwdActivity : ToolBarActivity() {
    private lateinit var fragments: ArrayList<Fragment>
    private lateinit var pagerAdapter: MyFragmentPagerAdapter
    /**
     * Public and empty until a country is picked; only the picker callback in
     * showCountryCodeDialog writes it.
     */
    var areaCode: String = ""

    override fun getBundleExtras(extras: Bundle) {}

    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_forgetpwd
    }

    override fun initToolBar() {
        toolbar.setTitle(R.string.forget_pwd)
    }

    override fun initViewsAndEvents() {
        fragments = ArrayList()
        val f1 = ForgetPwdOneFragment()
        val f2 = ForgetPwdTwoFragment()
        val f3 = ForgetPwdThreeFragment()
        fragments.add(f1)
        fragments.add(f2)
        fragments.add(f3)

        pagerAdapter = MyFragmentPagerAdapter(supportFragmentManager, fragments)
        vp_forgetpwd.adapter = pagerAdapter

        // The first tab is checked before the listener is attached, so this call does not trigger
        // setCurrentItem; the pager already starts at page 0.
        rg_groupforgetpwd.check(R.id.rb_forgetpwdone)
        // Passing false jumps to the page without a scroll animation; a checked id not matched
        // below leaves the current page unchanged.
        rg_groupforgetpwd.setOnCheckedChangeListener { _, checkedId ->
            if (checkedId == R.id.rb_forgetpwdone) {
                vp_forgetpwd.setCurrentItem(0, false)
            } else if (checkedId == R.id.rb_forgetpwdSms) {
                vp_forgetpwd.setCurrentItem(1, false)
            } else if (checkedId == R.id.rb_forgetpwdNym) {
                vp_forgetpwd.setCurrentItem(2, false)
            }
        }

        // The limit equals the fragment count (3), so none of the three page fragments is
        // destroyed when another page is shown.
        vp_forgetpwd.offscreenPageLimit = fragments.size

        rb_otherforgetpwd.setOnClickListener {
            showCountryCodeDialog()
        }
    }

    private fun showCountryCodeDialog() {
        // The callback runs only when a country is selected; dismissing the dialog without a
        // choice leaves areaCode and the label as they were.
        val countryCodeFragment = ChoseCountyCodeFragment.newInstance(this.localClassName, object : CountryCodeCallback {
            override fun onCountrySelected(data: CountryCodeRespModel.CountryCodeData) {
                areaCode = data.areaCode
                // For example, if the country is "Japan", the label becomes the
                // forgotpwd_othercountry string followed by "(Japan)".
                rb_otherforgetpwd.text = getString(R.string.forgotpwd_othercountry) + "(" + data.country + ")"
            }
        })
        // The tag names this dialog inside supportFragmentManager.
        countryCodeFragment.show(supportFragmentManager, "countyCodeFragment")
    }

    override fun getLoadingTargetView(): View? {
        return null
    }
}
