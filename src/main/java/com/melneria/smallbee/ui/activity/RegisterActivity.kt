/*
 * Runs registration as three fragment pages in a pager. A radio group picks the page: each of
 * three button ids maps to pager index 0, 1 or 2. A separate button opens a country code picker.
 * The picked area code is stored in mAreaCode, and the country name is appended to that button's
 * label.
 */
package com.melneria.smallbee.ui.activity

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import com.melneria.common.base.ToolBarActivity
import com.melneria.common.view.NoScrollViewPager
import com.melneria.smallbee.R
import com.melneria.smallbee.entity.response.CountryCodeRespModel
import com.melneria.smallbee.ui.adapter.scroll.MyFragmentPagerAdapter
import com.zf.login.ui.fragment.ChoseCountyCodeFragment
import com.melneria.smallbee.ui.fragment.register.RegisterOneFragment
import com.melneria.smallbee.ui.fragment.register.RegisterThreeFragment
import com.melneria.smallbee.ui.fragment.register.RegisterTwoFragment
import kotlinx.android.synthetic.main.activity_register.*
import unnamed.CountryCodeCallback

/**
 * ==============================================================
 * 描述:
 * <p>
 * 注册登录
 * ==============================================================
 */

class RegisterActivity : ToolBarActivity() {


    /**
     * The list order is the page order, and the radio listener's indices 0 to 2 depend on it.
     */
    private var fragments: ArrayList<Fragment> = ArrayList()
    private var myFragmentPagerAdapter: MyFragmentPagerAdapter? = null
    var mAreaCode = ""

    override fun initToolBar() {
        toolbar.setTitle(2131689935)
    }

    override fun getBundleExtras(extras: Bundle) {

    }

    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_register
    }

    override fun initViewsAndEvents() {
        // The list is rebuilt here, so the adapter always gets exactly these three fragments.
        fragments = ArrayList()
        fragments.add(RegisterOneFragment())
        fragments.add(RegisterTwoFragment())
        fragments.add(RegisterThreeFragment())
        myFragmentPagerAdapter = MyFragmentPagerAdapter(supportFragmentManager, fragments)
        vp_register.adapter = myFragmentPagerAdapter
        // The first button is checked before the listener is attached, so this initial check fires
        // no callback and the pager stays on its default first page.
        rg_groupregister.check(R.id.rb_f1register)
        rg_groupregister.setOnCheckedChangeListener { _, i ->
            if (i == R.id.rb_f1register) {
                // Passing false switches pages without the scroll animation.
                vp_register.setCurrentItem(0, false)
            } else if (i == R.id.rb_f2register) {
                vp_register.setCurrentItem(1, false)
            } else if (i == R.id.rb_f3register) {
                vp_register.setCurrentItem(2, false)
            }

        }
        // A limit equal to the page count (3) keeps every registration page alive while switching,
        // so entered data is not lost.
        vp_register.offscreenPageLimit = fragments.size

        rb_otherregister.setOnClickListener {

            showSlecteAddressDialog()
        }
    }


    private fun showSlecteAddressDialog() {

        // localClassName is handed to the picker, which is shown under the tag
        // "countyCodeFragment".
        ChoseCountyCodeFragment.newInstance(localClassName, object : CountryCodeCallback {
            override fun onCountrySelected(data: CountryCodeRespModel.CountryCodeData) {

                // mAreaCode stays empty until a country is picked, and each later pick overwrites
                // it.
                mAreaCode = data.areaCode
                // The label becomes the text_other string followed by the country in parentheses,
                // for example "Other(Japan)" if text_other reads "Other".
                rb_otherregister.text = (getString(R.string.text_other)
                        + "(" + data.country + ")")


            }
        }).show(supportFragmentManager, "countyCodeFragment")
    }

    override fun getLoadingTargetView(): View? {
        return null
    }


}
