/*
 * Shows a two-page registration screen whose ViewPager holds ThridRegisterOneFragment and
 * ThridRegisterTwoFragment, both built from the same intent extras. The fragments are created from
 * fields that getBundleExtras fills, so those extras must be read first. A radio group and the
 * pager stay in step: checking a button makes it bold, makes the other normal and switches the
 * pager without animation. The header logo and its alignment come from stored preferences. If no
 * logo URL is stored, a bundled drawable is shown centred.
 */
package com.zf.login.ui.activity

import com.melneria.common.base.ToolBarActivity
import android.graphics.Typeface
import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.TextUtils
import android.view.Gravity
import android.view.View

import com.bumptech.glide.Glide
import com.melneria.smallbee.ui.adapter.scroll.MyFragmentPagerAdapter
import com.zf.login.ui.fragment.register.ThridRegisterOneFragment
import com.zf.login.ui.fragment.register.ThridRegisterTwoFragment
import com.zf.login.util.ScreenUtils
import com.zf.login.util.SharePerfenceProvider
import kotlinx.android.synthetic.main.thridlogin_act_register.*

import unnamed.R

class ZfThridRegisterActivity : ToolBarActivity() {
    private var fragments: ArrayList<Fragment>? = null

    private var myFragmentPagerAdapter: MyFragmentPagerAdapter? = null

    /**
     * toFrom is passed to both fragments, while toCheck only decides which page opens first.
     */
    private var toFrom: String = ""
    private var toCheck: String = ""

    private var appSignKey = ""
    private var appPlatformCode = ""  // 平台code
    private var appRegisterSource = ""  // 注册来源
    private var appAgreementName = ""  // 协议的名称
    private var appAgreementUrl = ""  // 协议的url

    override fun initToolBar() {
        toolbar.setTitle(getString(R.string.tl_register))
    }

    override fun getBundleExtras(extras: Bundle) {
        // Keys that are missing fall back to an empty string, so these fields never hold null.
        toFrom = extras.getString("to_from", "")
        toCheck = extras.getString("to_check", "")

        appSignKey = extras.getString("tl_signkey", "")
        appPlatformCode = extras.getString("tl_platformcode", "")
        appRegisterSource = extras.getString("tl_registerSource", "")
        appAgreementName = extras.getString("tl_agreement_name", "") //可能会没值
        appAgreementUrl = extras.getString("tl_agreement_url", "") //可能会没值

    }


    override fun getContentViewLayoutID(): Int = R.layout.thridlogin_act_register


    override fun initViewsAndEvents() {
        fragments = ArrayList()
        fragments!!.add(
                ThridRegisterOneFragment
                        .newInstance(toFrom,
                                appSignKey, appPlatformCode, appRegisterSource, appAgreementName, appAgreementUrl))
        val thridRegisterTwoFragment = ThridRegisterTwoFragment.newInstance(
                toFrom, appSignKey, appPlatformCode, appRegisterSource, appAgreementName, appAgreementUrl
        )
        fragments!!.add(thridRegisterTwoFragment)

        myFragmentPagerAdapter = MyFragmentPagerAdapter(supportFragmentManager, fragments)
        thridregister_vp_register.adapter = myFragmentPagerAdapter

        // Only the exact value "to_check_email" opens page 1 with the yx button checked. Any other
        // value, including an empty one, opens page 0 with sjh checked.
        if ("to_check_email" == toCheck) {
            thridregister_groupregister.check(R.id.thridregister_rb_yx)
            thridregister_vp_register.setCurrentItem(1, false)

            // The listener is attached only below, so this first check() does not fire it. That is
            // why the bold typeface is set here by hand.
            thridregister_rb_yx.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        } else {
            thridregister_groupregister.check(R.id.thridregister_rb_sjh)
            thridregister_vp_register.setCurrentItem(0, false)

            thridregister_rb_sjh.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        }
        thridregister_groupregister.setOnCheckedChangeListener { group, checkedId ->
            if (checkedId == R.id.thridregister_rb_sjh) {
                thridregister_rb_sjh.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                thridregister_rb_yx.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                thridregister_vp_register.setCurrentItem(0, false)
            } else if (checkedId == R.id.thridregister_rb_yx) {
                thridregister_rb_sjh.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                thridregister_rb_yx.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                thridregister_vp_register.setCurrentItem(1, false)
            }
        }
        // Setting the limit to the page count, which is 2, keeps both fragments in memory instead
        // of destroying the one that is off screen.
        thridregister_vp_register.offscreenPageLimit = fragments!!.size

        /**
         * 根据配置将logo图片加载进来
         */
        val logoUrl = SharePerfenceProvider.getInstance(this).readPrefs("prefer_logo_url")
        val logoLocation = SharePerfenceProvider.getInstance(this).readPrefs("prefer_logo_location")
        if (!TextUtils.isEmpty(logoUrl)) {
            Glide.with(this).load(logoUrl).into(iv_logo)
            // Both values are 30dp in pixels; width becomes the left padding and height the right
            // padding.
            val width = ScreenUtils.dip2px(this, 30f)
            val height = ScreenUtils.dip2px(this, 30f)
            // A location other than "0", "1" or "2" leaves the gravity and padding of layout_cz as
            // they were.
            if (logoLocation != null)
                when (logoLocation) {
                    //左对齐
                    "0" -> {
                        layout_cz.gravity = Gravity.LEFT
                        layout_cz.setPadding(width, 0, height, 0)
                    }
                    //居中对齐
                    "1" -> {
                        layout_cz.gravity = Gravity.CENTER
                        layout_cz.setPadding(0, 0, 0, 0)
                    }
                    //右对齐
                    "2" -> {
                        layout_cz.gravity = Gravity.RIGHT
                        layout_cz.setPadding(width, 0, height, 0)
                    }
                }
        } else {
            // With no stored logo URL, the stored location is ignored and the bundled logo is
            // centred with zero padding.
            layout_cz.gravity = Gravity.CENTER
            iv_logo.setImageDrawable(resources.getDrawable(R.drawable.logo_common_signin))
            layout_cz.setPadding(0, 0, 0, 0)
        }

    }


    override fun getLoadingTargetView(): View {
        // Loading views are placed over the activity's root content view.
        return findViewById(android.R.id.content)
    }
}
