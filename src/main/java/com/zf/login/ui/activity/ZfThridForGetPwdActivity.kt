/*
 * Hosts a two-page password-reset flow in one non-swipeable pager, with a radio group choosing the
 * page. getBundleExtras stores four string extras that initViewsAndEvents later passes to both
 * fragments, so the extras must be read before the views are built. The checked button selects the
 * page, and the checked button is drawn bold while the other is normal. A logo at the top comes
 * from shared preferences, where a stored position sets its alignment; without a stored URL a
 * bundled drawable is shown centred.
 */
package com.zf.login.ui.activity

import com.melneria.common.base.ToolBarActivity
import android.graphics.Typeface
import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import com.bumptech.glide.Glide
import com.melneria.smallbee.ui.adapter.scroll.MyFragmentPagerAdapter
import com.zf.login.ui.fragment.forgetpwd.ThridForgetPwdOneFragment
import com.zf.login.ui.fragment.forgetpwd.ThridForgetPwdTwoFragment
import com.zf.login.util.ScreenUtils
import com.zf.login.util.SharePerfenceProvider
import com.melneria.common.view.NoScrollViewPager
import java.util.ArrayList
import kotlinx.android.synthetic.main.thridlogin_act_forgetpwd.*
import unnamed.AppResourceIds

/***
 * 忘记密码前两个中级界面，Fragment
 * */
class ZfThridForGetPwdActivity : ToolBarActivity() {

    /**
     * Pages in pager order: index 0 is shown for thridforgetpwd_rb_sjh and index 1 for
     * thridforgetpwd_rb_yx, so the order of the adds must match those indices.
     */
    private var fragments: ArrayList<Fragment>? = null

    private var myFragmentPagerAdapter: MyFragmentPagerAdapter? = null

    private var to_from = ""

    /**
     * Only the exact value "to_check_email" opens on page 1; any other value, including the empty
     * default, opens on page 0.
     */
    private var to_check = ""

    private var app_sign_key = ""

    private var app_platformcode = ""

    override fun initToolBar() {
        toolbar.title = this.getString(AppResourceIds.Strings.tl_forgetpwdtitle)
    }

    override fun getBundleExtras(extras: Bundle) {
        // The "" default applies when a key is missing or maps to null, so the fields below stay
        // non-null; the last two keys differ from the field names.
        to_from = extras.getString("to_from","")
        to_check = extras.getString("to_check","")
        app_sign_key = extras.getString("tl_signkey","")
        app_platformcode = extras.getString("tl_platformcode","")

    }

    override fun getContentViewLayoutID(): Int {
        return AppResourceIds.Layout.thridlogin_act_forgetpwd
    }

    override fun initViewsAndEvents() {
        fragments = ArrayList()
        // Both fragments get the same three values; to_check is not passed on and is used only
        // here to pick the first page.
        var oneFragemnt = ThridForgetPwdOneFragment.newInstance(to_from, app_sign_key, app_platformcode)
        fragments!!.add(oneFragemnt)
        var twoFragemnt = ThridForgetPwdTwoFragment.newInstance(to_from, app_sign_key, app_platformcode)
        fragments!!.add(twoFragemnt)

        // The adapter serves the list built above, so the list needs both pages before the adapter
        // is set.
        myFragmentPagerAdapter = MyFragmentPagerAdapter(supportFragmentManager, fragments)
        (thridforgetpwd_vp_forgetpwd as NoScrollViewPager).adapter = myFragmentPagerAdapter

        // The initial check is made before the listener is attached, so it does not fire for this
        // selection and the bold typeface is set directly here instead.
        if(to_check.equals("to_check_email")){
            (thridforgetpwd_groupforgetpwd as RadioGroup).check(AppResourceIds.Id.thridforgetpwd_rb_yx)
            (thridforgetpwd_vp_forgetpwd as NoScrollViewPager).setCurrentItem(1,false)
            (thridforgetpwd_rb_yx as RadioButton).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        }else{
            (thridforgetpwd_groupforgetpwd as RadioGroup).check(AppResourceIds.Id.thridforgetpwd_rb_sjh)
            (thridforgetpwd_vp_forgetpwd as NoScrollViewPager).setCurrentItem(0,false)
            (thridforgetpwd_rb_sjh as RadioButton).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        }

        //------------------------------------------ 点击受理
        (thridforgetpwd_groupforgetpwd as RadioGroup).setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener{
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                    // Each branch sets both typefaces so only the checked button is bold; false
                    // jumps to the page with no scroll animation.
                    if(checkedId == AppResourceIds.Id.thridforgetpwd_rb_sjh){
                        (thridforgetpwd_rb_sjh as RadioButton).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                        (thridforgetpwd_rb_yx as RadioButton).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                        (thridforgetpwd_vp_forgetpwd as NoScrollViewPager).setCurrentItem(0,false)

                    }else if(checkedId == AppResourceIds.Id.thridforgetpwd_rb_yx){
                        (thridforgetpwd_rb_sjh as RadioButton).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                        (thridforgetpwd_rb_yx as RadioButton).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                        (thridforgetpwd_vp_forgetpwd as NoScrollViewPager).setCurrentItem(1,false)
                    }
            }
        })

        (thridforgetpwd_vp_forgetpwd as NoScrollViewPager).offscreenPageLimit = fragments!!.size

        //---------------------------------------- logo
        var logo_url = SharePerfenceProvider.getInstance(this).readPrefs("prefer_logo_url")
        // Both values are read from the same preference store; logo_location is only consulted
        // when a logo URL exists.
        var logo_location = SharePerfenceProvider.getInstance(this).readPrefs("prefer_logo_location")
        // An empty or null URL falls to the else branch, which shows the bundled logo centred with
        // no padding.
        if(!TextUtils.isEmpty(logo_url)){
            Glide.with(this).load(logo_url).into(iv_logo as ImageView)
            var left  = ScreenUtils.dip2px(this, 30f)
            var right = ScreenUtils.dip2px(this, 30f)
            if(logo_location != null){
                // "0" aligns left and "2" right, both with 30dp side padding, while "1" centres
                // with none; any other value leaves the layout's gravity and padding unchanged.
                when(logo_location){
                    "0"->{
                        (layout_cz as LinearLayout).gravity = Gravity.LEFT
                        (layout_cz as LinearLayout).setPadding(left,0,right,0)
                    }
                    "1"->{
                        (layout_cz as LinearLayout).gravity = Gravity.CENTER
                        (layout_cz as LinearLayout).setPadding(0,0,0,0)
                    }
                    "2"->{
                        (layout_cz as LinearLayout).gravity = Gravity.RIGHT
                        (layout_cz as LinearLayout).setPadding(left,0,right,0)
                    }
                }
            }
        }else{
            (layout_cz as LinearLayout).gravity = Gravity.CENTER
            (iv_logo as ImageView).setImageDrawable(resources.getDrawable(AppResourceIds.Drawable.logo_common_signin))
            (layout_cz as LinearLayout).setPadding(0,0,0,0)
        }
    }

    override fun getLoadingTargetView(): View {
        // Loading feedback targets the activity's root content view, covering the toolbar and both
        // pages.
        return findViewById(android.R.id.content)
    }
}
