/*
 * Shows the home screen: a tab strip and pager of goods-category pages, a slide-out filter drawer,
 * search and scan entry points, and a swipe gesture that swaps the tab row for a search bar.
 * initdata turns the category JSON cached in SharedPrefsUtil into tab titles, type ids and one
 * AllGoodsFragment per tab, with an extra first tab whose type id is the empty string. If that
 * cache is empty or fails to parse, it is cleared, and the next time the fragment is shown
 * requestGoodsType fetches the categories, stores them and calls initdata again. The drawer's
 * confirm button copies its widgets into the public filter fields (zdj, zgj, freeShipping,
 * taxFlag, search_type), and each page change resets those fields. Swipes reach the fragment
 * through a listener that initViewsAndEvents registers on MainActivity and onDestroyView removes.
 */
package com.melneria.smallbee.ui.fragment

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.support.v4.widget.DrawerLayout
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.axl.android.frameworkbase.R
import com.axl.android.frameworkbase.net.utils.ProgressSubscriber
import com.axl.android.frameworkbase.view.statusbar.StatusBarCompat
import com.google.gson.Gson
import com.melneria.common.base.AppBaseFragment
import com.melneria.common.view.NoScrollViewPager
import com.melneria.smallbee.entity.newresponse.NGoodsTypeRespModel
import com.melneria.smallbee.ui.activity.MainActivity
import com.melneria.smallbee.ui.activity.SearchHistoryActivity
import com.melneria.smallbee.ui.adapter.scroll.MyTabFragmentPagerAdapter
import com.melneria.smallbee.ui.dialog.MilkSmDialog
import com.melneria.smallbee.view.ToggleRadioButton
import com.zf.login.util.DoubleUtils
import com.tbruyelle.rxpermissions2.RxPermissions

import java.lang.reflect.Type

import com.melneria.smallbee.R as AppResources
import unnamed.Logger
import unnamed.ShopApi
import unnamed.SharedPrefsUtil
import unnamed.ToastUtil2

class HomeFragment : AppBaseFragment() {

    /**
     * Created in initViewsAndEvents and used only by the scan button's click handler.
     */
    private var rxPermissions: RxPermissions? = null
    private var mMyTabFragmentPagerAdapter: MyTabFragmentPagerAdapter? = null
    /**
     * Pages handed to the pager adapter, in the same order as titleList and typeIdList, so index p
     * in each list describes the same tab.
     */
    private var fragments: MutableList<Fragment>? = null
    private var goodsTypeRespModel: NGoodsTypeRespModel? = null
    private var goodsTypeModelList: MutableList<NGoodsTypeRespModel.NGoodsTypeData>? = null
    private var titleList: MutableList<String>? = null
    /**
     * Classify id of each tab. Index 0 is the empty string for the "all" tab that initdata inserts
     * at the front.
     */
    private var typeIdList: MutableList<String>? = null
    /**
     * Index of the selected pager page, kept by onPageSelected. The confirm button uses it to find
     * the page whose list must reload. It starts at 0, the "all" tab.
     */
    var mPostion: Int = 0

    /**
     * Built on the first visit to the matching tab and reused for every later visit.
     */
    var mMilkDiaolg: MilkSmDialog? = null

    override fun getContentViewLayoutID(): Int {
        return R.layout.fragment_3_compat
    }

    override fun getLoadingTargetView(): View? {
        return null
    }

    override fun getBundleExtras(bundle: Bundle?) {

    }

    /**
     * Runs once the layout exists, since every step looks views up with requireView(). The touch
     * listener registered here is removed again in onDestroyView. initdata runs before the
     * listeners are wired, so the pager already has its adapter.
     */
    override fun initViewsAndEvents() {

        StatusBarCompat.setStatusBarColor(activity!!, ContextCompat.getColor(activity!!, R.color.nt_colorPrimary), true)

        (activity as MainActivity).registerMyTouchListener(myTouchListener)

        initdata()

        // RxPermissions emits true only when every requested permission is granted. Otherwise a
        // toast asks for camera access.
        rxPermissions = RxPermissions(activity!!)
        requireView().findViewById<RelativeLayout>(AppResources.id.layout_sys).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                //申请权限
                rxPermissions!!.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe { aBoolean ->
                            if (!aBoolean) {
                                ToastUtil2.showLong(getString(R.string.permissions_camera_tips))
                            } else {
                                val intent = Intent()
                                // The scan screen is started by its class name as a string, so it
                                // is never checked at compile time.
                                intent.setClassName(activity, "com.google.zxing.activity.CaptureActivity")
                                startActivity(intent)
                            }
                        }
            }
        })

        requireView().findViewById<RelativeLayout>(AppResources.id.layout_userinfo).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // DoubleUtils filters out a second tap that comes too soon, so one quick double
                // tap does not run the action twice.
                if (!DoubleUtils.isFastDoubleClick()) {
                    (activity as MainActivity).setFragmentToMine()
                }
            }
        })

        requireView().findViewById<LinearLayout>(AppResources.id.layout_searchgoods).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!DoubleUtils.isFastDoubleClick()) {
                    openActivity(SearchHistoryActivity::class.java)
                }
            }
        })
        // Locking the end drawer closed stops it from opening by a swipe. It still opens through
        // the openDrawer calls on iv_sx and tv_sx below.
        requireView().findViewById<DrawerLayout>(AppResources.id.drawer_layout).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.END)

        requireView().findViewById<ImageView>(AppResources.id.iv_sx).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                requireView().findViewById<DrawerLayout>(AppResources.id.drawer_layout).openDrawer(requireView().findViewById<RelativeLayout>(AppResources.id.drawer_content))
            }
        })
        requireView().findViewById<TextView>(AppResources.id.tv_sx).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                requireView().findViewById<DrawerLayout>(AppResources.id.drawer_layout).openDrawer(requireView().findViewById<RelativeLayout>(AppResources.id.drawer_content))
            }
        })

        // Confirm button: closes the drawer, copies every filter widget into the fields, then
        // reloads only the goods page that is showing.
        requireView().findViewById<Button>(AppResources.id.btn_ok).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                requireView().findViewById<DrawerLayout>(AppResources.id.drawer_layout).closeDrawers()

                // If neither radio button is checked, search_type keeps its previous value. That
                // is 1 after any page change.
                if (requireView().findViewById<RadioButton>(AppResources.id.rb_axl).isChecked) {
                    search_type = 0
                }
                if (requireView().findViewById<RadioButton>(AppResources.id.rb_azh).isChecked) {
                    search_type = 1
                }

                // The flags are "1" when checked and the empty string otherwise, and the empty
                // string means that filter is off.
                if (requireView().findViewById<CheckBox>(AppResources.id.cb_bs).isChecked) {
                    taxFlag = "1"
                } else {
                    taxFlag = ""
                }

                if (requireView().findViewById<CheckBox>(AppResources.id.cb_by).isChecked) {
                    freeShipping = "1"
                } else {
                    freeShipping = ""
                }

                // Both bounds are stored as strings and swapped if given in the wrong order. For
                // example, min "200" and max "50" become zdj "50" and zgj "200". Equal values take
                // the else branch, which gives the same result. When only one field is filled, the
                // other bound becomes the empty string.
                val etpricemin = requireView().findViewById<EditText>(AppResources.id.et_zdj).text.toString().trim()
                val etpricemax = requireView().findViewById<EditText>(AppResources.id.et_zgj).text.toString().trim()
                if (!TextUtils.isEmpty(etpricemin) && !TextUtils.isEmpty(etpricemax)) {
                    if (Integer.parseInt(etpricemin) < Integer.parseInt(etpricemax)) {
                        zdj = etpricemin
                        zgj = etpricemax
                    } else {
                        zdj = etpricemax
                        zgj = etpricemin
                    }
                } else {
                    if (!TextUtils.isEmpty(etpricemin)) {
                        zdj = etpricemin
                    } else {
                        zdj = ""
                    }

                    if (!TextUtils.isEmpty(etpricemax)) {
                        zgj = etpricemax
                    } else {
                        zgj = ""
                    }
                }

                // Looks in the fragment manager for the AllGoodsFragment whose type id matches the
                // current tab and refreshes only that one. The bounds check keeps mPostion inside
                // typeIdList.
                if (fragments!!.size > 0) {
                    val fragments = fragmentManager!!.fragments
                    for (fragment in fragments) {
                        if (fragment is AllGoodsFragment) {
                            if (mPostion >= 0 && mPostion < typeIdList!!.size) {
                                if (fragment.getGoodType().equals(typeIdList!![mPostion])) {
                                    fragment.refreshGoodsList()
                                    break
                                }
                            }
                        }
                    }
                }
            }
        })

        // Four preset price ranges: 0–50, 50–100, 100–200 and 200 with no upper bound. Checking
        // one fills both fields. Unchecking clears the fields only when none of the other three is
        // checked, so the values just written by a newly checked preset are not wiped.
        requireView().findViewById<ToggleRadioButton>(AppResources.id.rb_jgqjone).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if (isChecked) {
                    requireView().findViewById<EditText>(AppResources.id.et_zdj).setText("0")
                    requireView().findViewById<EditText>(AppResources.id.et_zgj).setText("50")
                } else {
                    if (!requireView().findViewById<ToggleRadioButton>(AppResources.id.rb_jgqjtwo).isChecked && !requireView().findViewById<ToggleRadioButton>(AppResources.id.rb_jgqjthree).isChecked && !requireView().findViewById<ToggleRadioButton>(AppResources.id.rb_jgqjfour).isChecked) {
                        requireView().findViewById<EditText>(AppResources.id.et_zdj).setText("")
                        requireView().findViewById<EditText>(AppResources.id.et_zgj).setText("")
                    }
                }
            }
        })
        requireView().findViewById<ToggleRadioButton>(AppResources.id.rb_jgqjtwo).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if (isChecked) {
                    requireView().findViewById<EditText>(AppResources.id.et_zdj).setText("50")
                    requireView().findViewById<EditText>(AppResources.id.et_zgj).setText("100")
                } else {
                    if (!requireView().findViewById<ToggleRadioButton>(AppResources.id.rb_jgqjone).isChecked && !requireView().findViewById<ToggleRadioButton>(AppResources.id.rb_jgqjthree).isChecked && !requireView().findViewById<ToggleRadioButton>(AppResources.id.rb_jgqjfour).isChecked) {
                        requireView().findViewById<EditText>(AppResources.id.et_zdj).setText("")
                        requireView().findViewById<EditText>(AppResources.id.et_zgj).setText("")
                    }
                }
            }
        })
        requireView().findViewById<ToggleRadioButton>(AppResources.id.rb_jgqjthree).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if (isChecked) {
                    requireView().findViewById<EditText>(AppResources.id.et_zdj).setText("100")
                    requireView().findViewById<EditText>(AppResources.id.et_zgj).setText("200")
                } else {
                    if (!requireView().findViewById<ToggleRadioButton>(AppResources.id.rb_jgqjone).isChecked && !requireView().findViewById<ToggleRadioButton>(AppResources.id.rb_jgqjtwo).isChecked && !requireView().findViewById<ToggleRadioButton>(AppResources.id.rb_jgqjfour).isChecked) {
                        requireView().findViewById<EditText>(AppResources.id.et_zdj).setText("")
                        requireView().findViewById<EditText>(AppResources.id.et_zgj).setText("")
                    }
                }
            }
        })
        requireView().findViewById<ToggleRadioButton>(AppResources.id.rb_jgqjfour).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if (isChecked) {
                    requireView().findViewById<EditText>(AppResources.id.et_zdj).setText("200")
                    requireView().findViewById<EditText>(AppResources.id.et_zgj).setText("")
                } else {
                    if (!requireView().findViewById<ToggleRadioButton>(AppResources.id.rb_jgqjone).isChecked && !requireView().findViewById<ToggleRadioButton>(AppResources.id.rb_jgqjtwo).isChecked && !requireView().findViewById<ToggleRadioButton>(AppResources.id.rb_jgqjthree).isChecked) {
                        requireView().findViewById<EditText>(AppResources.id.et_zdj).setText("")
                        requireView().findViewById<EditText>(AppResources.id.et_zgj).setText("")
                    }
                }
            }
        })
        // When the user edits the minimum field after choosing a preset, the preset is unchecked
        // once the text length no longer matches it. For example, preset 0–50 writes "0" (length
        // 1), so typing "05" makes the length 2 and clears rg_jgqjone. The third and fourth
        // presets both write a three-digit minimum, so they share the length-3 test and clear
        // rg_jgqjtwo. Text set by the preset listeners has the expected length, so it never clears
        // its own check.
        requireView().findViewById<EditText>(AppResources.id.et_zdj).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                val etpricemin = requireView().findViewById<EditText>(AppResources.id.et_zdj).text.toString().trim()
                val connt = etpricemin.length
                if (requireView().findViewById<ToggleRadioButton>(AppResources.id.rb_jgqjone).isChecked && connt != 1) {
                    requireView().findViewById<RadioGroup>(AppResources.id.rg_jgqjone).clearCheck()
                }
                if (requireView().findViewById<ToggleRadioButton>(AppResources.id.rb_jgqjtwo).isChecked && connt != 2) {
                    requireView().findViewById<RadioGroup>(AppResources.id.rg_jgqjone).clearCheck()
                }
                if (requireView().findViewById<ToggleRadioButton>(AppResources.id.rb_jgqjthree).isChecked || requireView().findViewById<ToggleRadioButton>(AppResources.id.rb_jgqjfour).isChecked) {
                    if (connt != 3) {
                        requireView().findViewById<RadioGroup>(AppResources.id.rg_jgqjtwo).clearCheck()
                    }
                }
            }
        })
        requireView().findViewById<EditText>(AppResources.id.et_zgj).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Same rule for the maximum field. The expected lengths are 2 for "50", 3 for "100"
            // and "200", and 0 for the open-ended fourth preset, whose maximum is empty.
            override fun afterTextChanged(s: Editable?) {
                val etpricemin = requireView().findViewById<EditText>(AppResources.id.et_zgj).text.toString().trim()
                val connt = etpricemin.length
                if (requireView().findViewById<ToggleRadioButton>(AppResources.id.rb_jgqjone).isChecked && connt != 2) {
                    requireView().findViewById<RadioGroup>(AppResources.id.rg_jgqjone).clearCheck()
                }
                if (requireView().findViewById<ToggleRadioButton>(AppResources.id.rb_jgqjtwo).isChecked && connt != 3) {
                    requireView().findViewById<RadioGroup>(AppResources.id.rg_jgqjone).clearCheck()
                }
                if (requireView().findViewById<ToggleRadioButton>(AppResources.id.rb_jgqjthree).isChecked && connt != 3) {
                    requireView().findViewById<RadioGroup>(AppResources.id.rg_jgqjtwo).clearCheck()
                }
                if (requireView().findViewById<ToggleRadioButton>(AppResources.id.rb_jgqjfour).isChecked && connt != 0) {
                    requireView().findViewById<RadioGroup>(AppResources.id.rg_jgqjtwo).clearCheck()
                }
            }
        })

        // Reset button: clears every drawer widget through buttonCz, but does not change the
        // filter fields until confirm is pressed again.
        requireView().findViewById<Button>(AppResources.id.btn_cz).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                buttonCz()
            }
        })

        // The four presets are split across two RadioGroups, so each group clears the other
        // through selected() and only one preset stays checked overall.
        requireView().findViewById<RadioGroup>(AppResources.id.rg_jgqjone).setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                selected(group!!, checkedId, requireView().findViewById<RadioGroup>(AppResources.id.rg_jgqjtwo))
            }
        })
        requireView().findViewById<RadioGroup>(AppResources.id.rg_jgqjtwo).setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                selected(group!!, checkedId, requireView().findViewById<RadioGroup>(AppResources.id.rg_jgqjone))
            }
        })

        requireView().findViewById<DrawerLayout>(AppResources.id.drawer_layout).addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {

            }

            // drawerStatus follows the drawer: true after it has fully opened and false after it
            // has fully closed.
            override fun onDrawerOpened(drawerView: View) {
                drawerStatus = true
            }

            override fun onDrawerClosed(drawerView: View) {
                drawerStatus = false
            }

            override fun onDrawerStateChanged(newState: Int) {

            }
        })
    }

    /**
     * Re-entry guard for selected(). Clearing the other group fires that group's own change
     * listener, which calls selected() again. With the flag set, that nested call does nothing, so
     * the two groups do not keep clearing each other.
     */
    var isSelect = false

    fun selected(group: RadioGroup, checkedId: Int, radioGroup: RadioGroup) {
        if (!isSelect) {
            isSelect = true
            radioGroup.clearCheck()
            isSelect = false
            val rb = group.findViewById<RadioButton>(checkedId)
        }
    }

    /**
     * Resets the drawer widgets to empty. Clearing the price fields also fires the text watchers,
     * but the groups are already cleared by then. Called by the reset button and on every page
     * change.
     */
    fun buttonCz() {
        requireView().findViewById<RadioGroup>(AppResources.id.rg_jgqjone).clearCheck()
        requireView().findViewById<RadioGroup>(AppResources.id.rg_jgqjtwo).clearCheck()
        requireView().findViewById<RadioGroup>(AppResources.id.rg_px).clearCheck()

        requireView().findViewById<EditText>(AppResources.id.et_zgj).setText("")
        requireView().findViewById<EditText>(AppResources.id.et_zdj).setText("")
        requireView().findViewById<CheckBox>(AppResources.id.cb_bs).isChecked = false
        requireView().findViewById<CheckBox>(AppResources.id.cb_by).isChecked = false
    }

    fun closeDrawerLayout() {
        requireView().findViewById<DrawerLayout>(AppResources.id.drawer_layout).closeDrawers()
    }

    /**
     * 设置Tab数据
     */
    fun initdata() {
        // Any exception in parsing or view setup is logged, and the cached category JSON is
        // replaced with an empty string. onHiddenChanged then requests the categories again.
        try {
            val goodsTypRespStr = SharedPrefsUtil.getInstance().getString("prefer_goods_type_info")
            // When the cache holds no JSON, Gson returns null here. Only the "all" tab is then
            // built.
            goodsTypeRespModel = Gson().fromJson<Any>(goodsTypRespStr, NGoodsTypeRespModel::class.java as Type) as NGoodsTypeRespModel?

            fragments = ArrayList()
            titleList = ArrayList()
            typeIdList = ArrayList()
            if (goodsTypeRespModel != null) {
                goodsTypeModelList = goodsTypeRespModel!!.getData()

                for (i in goodsTypeModelList!!.indices) {
                    titleList!!.add(goodsTypeModelList!![i].getName())
                    typeIdList!!.add(goodsTypeModelList!![i].getClassifyId())
                    // Compares the category name with the R.string.text_malk resource; the isEmpty
                    // check skips categories with no name.
                    if (!TextUtils.isEmpty(goodsTypeModelList!![i].getName()) && getString(R.string.text_malk).equals(goodsTypeModelList!![i].getName())) {
                        //奶粉
                        desc = ""
                    }
                    fragments!!.add(AllGoodsFragment.newInstance(goodsTypeModelList!![i].getClassifyId()))
                }
            }
            // The "all" tab goes in at index 0 of all three lists after the loop, which moves
            // every category up one place. With 3 categories, pages 1–3 are the categories and
            // page 0 uses the empty type id.
            titleList!!.add(0, getString(R.string.nt_txt_all))
            typeIdList!!.add(0, "")
            fragments!!.add(0, AllGoodsFragment.newInstance(""))

            mMyTabFragmentPagerAdapter = MyTabFragmentPagerAdapter(activity!!.supportFragmentManager, titleList, fragments)

            // The limit equals the number of categories, so with N categories and N+1 pages every
            // page stays alive from any position. For example, 4 categories give 5 pages and a
            // limit of 4. With no categories the value is 0, which ViewPager treats as its minimum
            // of 1.
            requireView().findViewById<NoScrollViewPager>(AppResources.id.vp_menu_pager).offscreenPageLimit = goodsTypeModelList?.size ?: 0
            requireView().findViewById<NoScrollViewPager>(AppResources.id.vp_menu_pager).adapter = mMyTabFragmentPagerAdapter
            requireView().findViewById<TabLayout>(AppResources.id.tab_main).setupWithViewPager(requireView().findViewById<NoScrollViewPager>(AppResources.id.vp_menu_pager))
            requireView().findViewById<NoScrollViewPager>(AppResources.id.vp_menu_pager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                }

                // Changing tabs drops every filter: buttonCz empties the drawer widgets and the
                // fields go back to their defaults, with search_type set to 1. The new position is
                // then stored for the confirm button.
                override fun onPageSelected(position: Int) {
                    buttonCz()
                    zdj = ""
                    zgj = ""
                    freeShipping = ""
                    taxFlag = ""
                    search_type = 1

                    mPostion = position

                    if (titleList != null && position >= 0 && position < titleList!!.size) {
                        checkTitle = titleList!![position]
                    }
                    // checkTitle keeps its last value when the position is out of range. Only a
                    // tab whose title equals R.string.text_malk shows the dialog.
                    if (getString(R.string.text_malk) == checkTitle) {
                        if (mMilkDiaolg == null) {
                            mMilkDiaolg = MilkSmDialog(activity, desc)
                            mMilkDiaolg!!.show()
                        } else {
                            mMilkDiaolg!!.show()
                        }
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {

                }
            })
        } catch (e: Exception) {
            Logger.log(e.message)
            SharedPrefsUtil.getInstance().putString2("prefer_goods_type_info", "")
        }

    }

    /**
     * 更新所有页面
     */
    fun refreshAllFragment() {
        val fragments = fragmentManager!!.fragments
        for (fragment in fragments) {
            if (fragment is AllGoodsFragment) {
                fragment.requestCartList()
            }
        }
    }

    /**
     * Passes one goods id and its new count to every AllGoodsFragment, so each page that lists
     * that item can show the same number.
     */
    fun refreshAllLocal(mGoodsId: String, number: Int) {
        val fragments = fragmentManager!!.fragments
        for (fragment in fragments) {
            if (fragment is AllGoodsFragment) {
                fragment.setGoodsCartNum(mGoodsId, number)
            }
        }
    }

    fun clearAllGoodsCount() {
        val fragments = fragmentManager!!.fragments
        for (fragment in fragments) {
            if (fragment is AllGoodsFragment) {
                fragment.clearGoodsCount()
            }
        }
    }

    /**
     * Runs on a downward swipe. The search bar slides up from one own-height below into place, and
     * the tab row and its filter controls slide down by their own height and are hidden. Each step
     * runs only if that view is not already in its target state, so repeated swipes do nothing.
     */
    fun showSearchLayout() {
        if (requireView().findViewById<RelativeLayout>(AppResources.id.layout_search).visibility == View.GONE) {
            val animation = TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,//X轴的开始位置
                    Animation.RELATIVE_TO_SELF, 0.0f,//X轴的结束位置
                    Animation.RELATIVE_TO_SELF, 1.0f, //Y轴的开始位置
                    Animation.RELATIVE_TO_SELF, 0.0f)//Y轴的结束位置
            // Every slide in these two methods lasts 500 ms.
            animation.duration = 500
            requireView().findViewById<RelativeLayout>(AppResources.id.layout_search).startAnimation(animation)
            requireView().findViewById<RelativeLayout>(AppResources.id.layout_search).visibility = View.VISIBLE
        }
        if (requireView().findViewById<TabLayout>(AppResources.id.tab_main).visibility == View.VISIBLE) {
            val animation = TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,//X轴的开始位置
                    Animation.RELATIVE_TO_SELF, 0.0f,//X轴的结束位置
                    Animation.RELATIVE_TO_SELF, 0.0f, //Y轴的开始位置
                    Animation.RELATIVE_TO_SELF, 1.0f)//Y轴的结束位置
            animation.duration = 500
            requireView().findViewById<View>(AppResources.id.view_sx).startAnimation(animation)
            requireView().findViewById<TextView>(AppResources.id.tv_sx).startAnimation(animation)
            requireView().findViewById<ImageView>(AppResources.id.iv_sx).startAnimation(animation)
            requireView().findViewById<TabLayout>(AppResources.id.tab_main).startAnimation(animation)

            requireView().findViewById<View>(AppResources.id.view_sx).visibility = View.GONE
            requireView().findViewById<TextView>(AppResources.id.tv_sx).visibility = View.GONE
            requireView().findViewById<ImageView>(AppResources.id.iv_sx).visibility = View.GONE
            requireView().findViewById<TabLayout>(AppResources.id.tab_main).visibility = View.GONE
        }
    }

    /**
     * The reverse of showSearchLayout, run on an upward swipe: the search bar slides out and is
     * hidden, and the tab row and filter controls slide back in and become visible.
     */
    fun hideSearchLayout() {
        if (requireView().findViewById<RelativeLayout>(AppResources.id.layout_search).visibility == View.VISIBLE) {
            val animation = TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,//X轴的开始位置
                    Animation.RELATIVE_TO_SELF, 0.0f,//X轴的结束位置
                    Animation.RELATIVE_TO_SELF, 0.0f, //Y轴的开始位置
                    Animation.RELATIVE_TO_SELF, 1.0f)//Y轴的结束位置
            animation.duration = 500
            requireView().findViewById<RelativeLayout>(AppResources.id.layout_search).startAnimation(animation)
            requireView().findViewById<RelativeLayout>(AppResources.id.layout_search).visibility = View.GONE
        }
        if (requireView().findViewById<TabLayout>(AppResources.id.tab_main).visibility == View.GONE) {
            val animation = TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,//X轴的开始位置
                    Animation.RELATIVE_TO_SELF, 0.0f,//X轴的结束位置
                    Animation.RELATIVE_TO_SELF, 1.0f, //Y轴的开始位置
                    Animation.RELATIVE_TO_SELF, 0.0f)//Y轴的结束位置
            animation.duration = 500
            requireView().findViewById<View>(AppResources.id.view_sx).startAnimation(animation)
            requireView().findViewById<TextView>(AppResources.id.tv_sx).startAnimation(animation)
            requireView().findViewById<ImageView>(AppResources.id.iv_sx).startAnimation(animation)
            requireView().findViewById<TabLayout>(AppResources.id.tab_main).startAnimation(animation)

            requireView().findViewById<View>(AppResources.id.view_sx).visibility = View.VISIBLE
            requireView().findViewById<TextView>(AppResources.id.tv_sx).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(AppResources.id.iv_sx).visibility = View.VISIBLE
            requireView().findViewById<TabLayout>(AppResources.id.tab_main).visibility = View.VISIBLE
        }
    }

    /**
     * Receives touch events that MainActivity passes to its registered listeners. A press stores
     * the start point, and a release compares it with the end point. A vertical move of more than
     * 150 pixels counts as a swipe. For example, down at y=800 and up at y=600 gives 200 and hides
     * the search bar. It returns false in every case.
     */
    internal var myTouchListener: MainActivity.MyTouchListener = object : MainActivity.MyTouchListener {

        override fun onTouchEvent(event: MotionEvent): Boolean {
            if (event.action == MotionEvent.ACTION_DOWN) {
                x1 = event.x
                y1 = event.y
            }
            if (event.action == MotionEvent.ACTION_UP) {
                x2 = event.x
                y2 = event.y
                if (y1 - y2 > 150) {
                    // 从下往上滑动
                    hideSearchLayout()
                } else if (y2 - y1 > 150) {
                    // 从上往下滑动
                    showSearchLayout()
                } else if (x1 - x2 > 50) {
                } else if (x2 - x1 > 50) {
                }

            }

            return false
        }
    }
    /**
     * Start (x1, y1) and end (x2, y2) of the last touch, in the event's coordinates, written only
     * by myTouchListener.
     */
    var x1: Float = 0.toFloat()
    var x2: Float = 0.toFloat()
    var y1: Float = 0.toFloat()
    var y2: Float = 0.toFloat()


    /**
     * Removes the listener added in initViewsAndEvents, so MainActivity does not keep calling into
     * a fragment whose view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        (activity as MainActivity).unRegisterMyTouchListener(myTouchListener)
    }

    /**
     * The null check lets callers use this before the view exists or after it is destroyed; in
     * that case nothing happens.
     */
    fun setCrrentPage(crrentPage: Int) {
        if (view?.findViewById<NoScrollViewPager>(AppResources.id.vp_menu_pager) != null) {
            requireView().findViewById<NoScrollViewPager>(AppResources.id.vp_menu_pager).currentItem = crrentPage
        }
    }

    /**
     * Each time the fragment is shown again, it restores the status bar color and fetches the
     * categories if the cache is empty.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            //当fragment的ui对用户可见的状态
            StatusBarCompat.setStatusBarColor(activity!!, ContextCompat.getColor(activity!!, R.color.nt_colorPrimary), true)

            if (TextUtils.isEmpty(SharedPrefsUtil.getInstance().getString("prefer_goods_type_info"))) {
                requestGoodsType()
            }
        }
    }

    /**
     * On a successful reply with data, the whole response is cached as JSON and initdata rebuilds
     * the tabs from that cache. A reply without data, or one that is not OK, shows the server's
     * message and leaves the cache unchanged. Network errors are only logged.
     */
    fun requestGoodsType() {
        try {
            ShopApi.fetchNGoodsTypes()
                    .subscribe(object : ProgressSubscriber<NGoodsTypeRespModel>(activity, false) {

                        override fun _onNext(m: NGoodsTypeRespModel) {
                            handleResponse(m)
                        }

                        private fun handleResponse(responseModel: NGoodsTypeRespModel) {
                            if (responseModel.getData() != null && responseModel.isOK()) {
                                Logger.log("获取商品分类成功.")
                                SharedPrefsUtil.getInstance().putString2("prefer_goods_type_info", Gson().toJson(responseModel))

                                initdata()
                            } else {
                                Logger.log("获取商品分类失败")
                                ToastUtil2.showShort(responseModel.getMessage())
                            }
                        }

                        override fun _onError(message: String) {
                            Logger.log("获取商品分类失败")
                        }
                    })
        } catch (e: Exception) {
            Logger.log(e.message)
        }

    }

    /**
     * Filter values written by the confirm button and reset on page change. An empty string in
     * zdj, zgj, freeShipping or taxFlag means that filter is not set.
     */
    var drawerStatus = false
    var zdj = ""
    var zgj = ""
    var freeShipping = ""
    var taxFlag = ""
    var search_type = 1
    /**
     * Title of the selected tab, updated in onPageSelected and compared there to decide whether
     * the dialog appears.
     */
    public var checkTitle = "全部"
    public var desc = ""

}
