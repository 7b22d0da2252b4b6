/*
 * Hosts a two-page screen for binding a third-party login, with one page per radio button.
 * getBundleExtras stores the launch extras in fields, and initViewsAndEvents passes all six of
 * them to both fragments. A radio group switches the ViewPager between the pages and bolds the
 * selected label. Two stored preferences decide whether a custom logo replaces the default one and
 * how the logo row is aligned.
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
import com.zf.login.ui.fragment.binding.ThridBindingOneFragment
import com.zf.login.ui.fragment.binding.ThridBindingTwoFragment
import com.zf.login.util.ScreenUtils
import com.zf.login.util.SharePerfenceProvider
import com.zf.login.util.ZfThridLoginResponse

import kotlinx.android.synthetic.main.thridlogin_act_binding.*

import unnamed.R

class ZfThridBindingActivity : ToolBarActivity() {
    private lateinit var pagerAdapter: MyFragmentPagerAdapter //Fragment适配器

    private var fragments: MutableList<Fragment> = mutableListOf()
    /**
     * Each string extra defaults to an empty string when it is absent, so these fields are never
     * null.
     */
    private var toFrom: String = ""
    private var signKey: String = ""
    private var platformCode: String = ""
    /**
     * This must be set by getBundleExtras before initViewsAndEvents reads it, or Kotlin throws for
     * an uninitialized lateinit property.
     */
    private lateinit var thridData: ZfThridLoginResponse

    private var wxZoneId = ""
    private var wxAppId = ""

    override fun initToolBar() {
        toolbar.setTitle(getString(R.string.tb_title))
    }


    override fun getBundleExtras(extras: Bundle) {
        toFrom = extras.getString("to_from", "")
        signKey = extras.getString("tl_signkey", "")
        platformCode = extras.getString("tl_platformcode", "")
        // The extra is required: casting a missing (null) value to this non-null type throws.
        thridData = extras.getSerializable("tl_thriddata") as ZfThridLoginResponse
        wxZoneId = extras.getString("tl_wx_zone_id","")
        wxAppId = extras.getString("tl_wxapp_id","")
    }

    override fun getLoadingTargetView(): View {
        return findViewById(android.R.id.content)
    }

    override fun getContentViewLayoutID(): Int {
        return R.layout.thridlogin_act_binding
    }

    override fun initViewsAndEvents() {
        fragments = mutableListOf()
        // The order of adding matters: page index 0 is this fragment and index 1 is the next,
        // matching the setCurrentItem calls below.
        fragments.add(ThridBindingOneFragment.newInstance(toFrom, signKey, platformCode,thridData,wxZoneId,wxAppId))
        fragments.add(ThridBindingTwoFragment.newInstance(toFrom, signKey, platformCode,thridData,wxZoneId,wxAppId))
        pagerAdapter = MyFragmentPagerAdapter(supportFragmentManager, fragments)
        thridbinding_vp_binding.adapter = pagerAdapter

        // The initial check is made before the listener is attached, so the listener does not run
        // for it; that is why the bold style is applied by hand on the next line.
        thridforgetpwd_groupbinding.check(R.id.thridbinding_rb_sjh)
        thridbinding_rb_sjh.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        thridforgetpwd_groupbinding.setOnCheckedChangeListener { group, checkedId ->
            if (checkedId == R.id.thridbinding_rb_sjh) {
                thridbinding_rb_sjh.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                thridbinding_rb_yx.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                // Passing false jumps to the page without a scroll animation.
                thridbinding_vp_binding.setCurrentItem(0, false)

            } else if (checkedId == R.id.thridbinding_rb_yx) {
                thridbinding_rb_sjh.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                thridbinding_rb_yx.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                thridbinding_vp_binding.setCurrentItem(1, false)

            }
        }

        // With two fragments the limit is 2, so switching tabs keeps both pages alive instead of
        // rebuilding them.
        thridbinding_vp_binding.offscreenPageLimit = fragments.size
        val logoUrl = SharePerfenceProvider.getInstance(this).readPrefs("prefer_logo_url")
        val locationUrl: String? = SharePerfenceProvider.getInstance(this).readPrefs("prefer_logo_location")
        if (!TextUtils.isEmpty(logoUrl)) {
            Glide.with(this).load(logoUrl).into(iv_logo)
            val left = ScreenUtils.dip2px(this, 30f)
            val right = ScreenUtils.dip2px(this, 30f)
            if (locationUrl != null) {
                // Value "0" aligns the logo left and "2" aligns it right, each with 30dp side
                // padding; "1" centers it with no padding. Any other value, or no value, leaves
                // the layout as inflated.
                when (locationUrl) {
                    "0" -> {
                        //左
                        layout_cz.gravity = Gravity.LEFT
                        layout_cz.setPadding(left, 0, right, 0)
                    }
                    "1" -> {
                        //中
                        layout_cz.gravity = Gravity.CENTER
                        layout_cz.setPadding(0, 0, 0, 0)
                    }
                    "2" -> {
                        //右
                        layout_cz.gravity = Gravity.RIGHT
                        layout_cz.setPadding(left, 0, right, 0)
                    }
                    else -> {
                    }
                }
            }
        } else {
            // With no stored logo URL, the bundled logo is shown centered whatever the position
            // preference says.
            layout_cz.gravity = Gravity.CENTER
            iv_logo.setImageDrawable(resources.getDrawable(R.drawable.logo_common_signin))
            layout_cz.setPadding(0, 0, 0, 0)
        }

    }
}
