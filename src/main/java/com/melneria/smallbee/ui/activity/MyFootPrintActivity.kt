/*
 * An Android screen that shows the user's footprint list in a two-column grid, with
 * pull-to-refresh, paged load-more and multi-select delete. initViewsAndEvents calls initRefresh
 * first, which builds the adapter and the refresh listeners, and only then fires the first
 * requestFootPrintList, because every later handler dereferences mAdapter with !!. The shared page
 * counter drives paging: it is reset on refresh, raised on load-more, and read when a response
 * arrives to decide whether to replace or append items. Checking items flows through the adapter's
 * CheckStatusListener callbacks and showDeleteEnabled, which keep the delete bar's enabled state
 * and colour in step with the check flags. A delete sends the checked ids and, on success, removes
 * those same item objects locally.
 */
package com.melneria.smallbee.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.axl.android.frameworkbase.net.utils.ProgressSubscriber
import com.axl.android.frameworkbase.view.statusbar.StatusBarCompat
import com.melneria.common.base.AppBaseActivity
import com.melneria.smallbee.R
import com.melneria.smallbee.entity.response.BaseRepModel
import com.melneria.smallbee.entity.response.FootPrListRespModel
import com.melneria.smallbee.ui.adapter.MyFootPrintAdapter
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.BallPulseFooter

import kotlinx.android.synthetic.main.activity_my_footprint.*

import java.util.ArrayList
import java.util.TreeMap

import unnamed.Logger
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.SpinnerStyle
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import unnamed.ShopApi
import unnamed.ToastUtil2

/**
 * Lifecycle hooks from AppBaseActivity supply the layout and run initViewsAndEvents; no loading
 * view and no intent extras are used.
 */
class MyFootPrintActivity : AppBaseActivity() {

    /**
     * Created in initRefresh, so it is null before that call and set for the rest of the
     * activity's life.
     */
    var mAdapter: MyFootPrintAdapter? = null
    /**
     * 1-based page number sent to the server, 10 items per page.
     */
    var page = 1

    override fun getLoadingTargetView(): View? {
        return null
    }

    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_my_footprint
    }

    override fun getBundleExtras(extras: Bundle) {
    }

    override fun initViewsAndEvents() {
        StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(this, R.color.font_yellow), true)
        // Must come before requestFootPrintList, since its response handler calls mAdapter!! and
        // would throw if the adapter did not exist yet.
        initRefresh()
        requestFootPrintList()

        /**
         * 返回
         */
        findViewById<LinearLayout>(R.id.layout_back).setOnClickListener(View.OnClickListener { finish() })
        /**
         * 编辑、完成
         */
        val cbeditBox = findViewById<CheckBox>(R.id.cb_edit)
        // b is the new checked state. Turning edit on switches the adapter to select mode and
        // shows the bottom bar (layout_bottom22 plus view_bline22), and turning it off hides them.
        // notifyDataSetChanged makes every row rebind with the new mode.
        cbeditBox.setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener { compoundButton, b ->
            if (b) {
                mAdapter!!.setSelectMode(true)
                mAdapter!!.notifyDataSetChanged()
                val layout_bottom22 = findViewById<RelativeLayout>(R.id.layout_bottom22)
                val view_bline22 = findViewById<View>(R.id.view_bline22)
                layout_bottom22.visibility = View.VISIBLE
                view_bline22.visibility = View.VISIBLE
            } else {
                mAdapter!!.setSelectMode(false)
                mAdapter!!.notifyDataSetChanged()
                val layout_bottom22 = findViewById<RelativeLayout>(R.id.layout_bottom22)
                val view_bline22 = findViewById<View>(R.id.view_bline22)
                layout_bottom22.visibility = View.GONE
                view_bline22.visibility = View.GONE
            }
        })

        /**
         * 全选、反选
         */
        val cb_allcz = findViewById<CheckBox>(R.id.cb_allcz)
        // This is a click listener, not a checked-change listener. When onAllChecked/onPartialChecked
        // set isChecked in code, no click fires, so the items' check flags are not rewritten. By
        // the time this runs, isChecked already holds the new state.
        cb_allcz.setOnClickListener {
            val cb_allcz = findViewById<CheckBox>(R.id.cb_allcz)
            if (cb_allcz.isChecked) {
                // The size check only skips a useless redraw on an empty list.
                if (mAdapter!!.items.size > 0) {
                    for (i in mAdapter!!.items.indices) {
                        mAdapter!!.items[i].isCheck = true
                    }
                    mAdapter!!.notifyDataSetChanged()
                }

            } else {
                if (mAdapter!!.items.size > 0) {
                    for (i in mAdapter!!.items.indices) {
                        mAdapter!!.items[i].isCheck = false
                    }
                    mAdapter!!.notifyDataSetChanged()
                }
            }
            // With an empty list, any returns false, so delete stays disabled even when select-all
            // is checked.
            showDeleteEnabled(mAdapter!!.items.any { it.isCheck })
        }

        /**
         * 删除需要删除的我的足迹
         */
        val delete = findViewById<RelativeLayout>(R.id.layout_delete)
        delete.setOnClickListener {
            // Collects every checked item. For example, if items with ids 7 and 9 are checked out
            // of three, welfareIds becomes [7, 9] and both objects are passed on so they can be
            // removed locally after the server confirms.
            if (mAdapter != null && mAdapter!!.items.size > 0) {
                val welfareIds = ArrayList<Int>()
                val welfareDataForDelete = ArrayList<FootPrListRespModel.FootPrListItem>()
                for (i in mAdapter!!.items.indices) {
                    if (mAdapter!!.items[i].isCheck) {
                        welfareIds.add(mAdapter!!.items[i].id.toInt())
                        welfareDataForDelete.add(mAdapter!!.items[i])
                    }
                }
                requestFootPrintDelete(welfareIds, welfareDataForDelete)
            }
        }
    }

    /** Delete's state and background, as the adapter's check callbacks set them. */
    private fun showDeleteEnabled(enabled: Boolean) {
        // Unlike the adapter callbacks, this does not touch cb_allcz.
        layout_delete.isEnabled = enabled
        layout_delete.setBackgroundColor(resources.getColor(if (enabled) R.color.toast_center_backgroud else R.color.toast_center_backgroud_02))
    }

    private fun initRefresh() {
        val layout_delete = findViewById<RelativeLayout>(R.id.layout_delete)
        // Delete starts disabled. Only the adapter's onAllChecked/onPartialChecked enable it, and
        // onNoneChecked disables it again.
        layout_delete.isEnabled = false

        // 实例化RecyclerView组件和设置监听
        val gridLayoutManager = GridLayoutManager(this@MyFootPrintActivity, 2)
        // Rows whose adapter view type is 0 span both columns, and all other rows take one of the
        // two. The lookup is only queried once the adapter is attached below.
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (mAdapter!!.getItemViewType(position) == 0) {
                    2
                } else 1
            }
        }
        rv_myfootprint_list.layoutManager = gridLayoutManager
        mAdapter = MyFootPrintAdapter(this@MyFootPrintActivity)
        mAdapter!!.setmCheckStatusListener(object : MyFootPrintAdapter.CheckStatusListener {
            // The three callbacks keep the bar in step with the selection. All checked enables
            // delete and ticks select-all, partial enables delete and unticks it, and none
            // disables delete and leaves select-all as it was.
            override fun onAllChecked() {

                val layout_delete = findViewById<RelativeLayout>(R.id.layout_delete)
                layout_delete.setBackgroundColor(resources.getColor(R.color.toast_center_backgroud))
                val layout_delete2 = findViewById<RelativeLayout>(R.id.layout_delete)
                layout_delete2.isEnabled = true
                val cb_allcz = findViewById<CheckBox>(R.id.cb_allcz)
                cb_allcz.isChecked = true
            }

            override fun onPartialChecked() {
                val layout_delete = findViewById<RelativeLayout>(R.id.layout_delete)
                layout_delete.setBackgroundColor(resources.getColor(R.color.toast_center_backgroud))
                val layout_delete2 = findViewById<RelativeLayout>(R.id.layout_delete)
                layout_delete2.isEnabled = true
                val cb_allcz = findViewById<CheckBox>(R.id.cb_allcz)
                // Unticked here so that the next click on select-all checks every item instead of
                // clearing them.
                cb_allcz.isChecked = false
            }

            override fun onNoneChecked() {

                val layout_delete = findViewById<RelativeLayout>(R.id.layout_delete)
                layout_delete.setBackgroundColor(resources.getColor(R.color.toast_center_backgroud_02))
                val layout_delete2 = findViewById<RelativeLayout>(R.id.layout_delete)
                layout_delete2.isEnabled = false
            }
        })
        rv_myfootprint_list.adapter = mAdapter
        rv_myfootprint_list.isNestedScrollingEnabled = false
        rv_myfootprint_list.isFocusable = false

        myfootprint_refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // The page is reset and the list cleared before the request. onSuccess clears
                // again for page 1, which is harmless.
                page = 1
                mAdapter!!.clearItemsAndNotify()
                requestFootPrintList()
                // Closes the spinner after a 1500 ms delay. doAfterTerminate in
                // requestFootPrintList also closes it, so whichever happens first ends it.
                refreshLayout.finishRefresh(1500)
            }

        })
        myfootprint_refreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Raised before the request, so the next call asks for the following page, for
                // example 2 after the first load.
                page++
                requestFootPrintList()
                refreshLayout.finishLoadMore(1500)
            }
        })
        myfootprint_refreshLayout.setEnableLoadMore(true)
        myfootprint_refreshLayout.setEnableRefresh(true)
        val header = MaterialHeader(this)
        // The spread operator passes the one-element array as the varargs colour list.
        header.setColorSchemeColors(*intArrayOf(Color.parseColor("#F7CF20")))
        myfootprint_refreshLayout.setRefreshHeader(header)
        myfootprint_refreshLayout.setEnableFooterFollowWhenNoMoreData(true)
        val footer = BallPulseFooter(this)
        footer.setSpinnerStyle(SpinnerStyle.Scale)
        footer.setAccentColor(Color.parseColor("#F7CF20"))//设置 Footer 的主要颜色
        myfootprint_refreshLayout.setRefreshFooter(footer)
    }


    /**
     * 请求我的足迹列表
     */
    private fun requestFootPrintList() {
        // TreeMap keeps the keys in alphabetical order: page, size, type.
        val param = TreeMap<String, String>()
        param["type"] = 0.toString()
        // For example, page 3 is sent as "3". type is fixed at "0" and size at "10".
        param["page"] = page.toString() + ""
        param["size"] = "10"
        try {
            // compose(bindToLifecycle()) ties the subscription to the activity's lifecycle.
            ShopApi.fetchFootprintList(param)
                    .compose(bindToLifecycle())
                    .doAfterTerminate {
                        myfootprint_refreshLayout.finishRefresh()
                        myfootprint_refreshLayout.finishLoadMore()
                    }
                    .subscribe(object : ProgressSubscriber<FootPrListRespModel>(this) {
                        override fun _onNext(t: FootPrListRespModel?) {
                            // t!! throws if the response body is null.
                            onSuccess(t!!)
                        }

                        override fun _onError(message: String) {
                            Logger.log("查询我的足迹列表請求失敗")
                            ToastUtil2.showShort("" + message)
                        }

                        // A successful non-empty page shows the edit box. Page 1 replaces the list
                        // and later pages append to it; for example, page 2 adds its 10 items
                        // after the first 10. footprintList!! throws if data has no list.
                        fun onSuccess(t: FootPrListRespModel) {
                            if (t.isOK) {
                                if (t.data != null) {
                                    if (t.data!!.footprintList!!.size > 0) {
                                        cb_edit.visibility = View.VISIBLE
                                        if (page == 1) {
                                            mAdapter!!.clearItemsAndNotify()
                                        }
                                        mAdapter!!.addItems(t.data!!.footprintList)
                                    } else {
                                        // An empty page shows the no-more-data toast only while a
                                        // load-more is still in progress, so an empty first load
                                        // or refresh stays silent.
                                        if (myfootprint_refreshLayout.isLoading) {
                                            ToastUtil2.showShort(this@MyFootPrintActivity.resources.getString(R.string.myfootprint_list_nodatas_tip))
                                        }
                                    }
                                }
                            } else {
                                Logger.log("查询我的足迹列表請求失敗")
                                // errno is compared as a string. "501" closes the screen, and any
                                // other error code shows the server's message.
                                if ("501" == t.errno) {
                                    finish()
                                } else {
                                    ToastUtil2.showShort(t.errmsg)
                                }
                            }
                        }
                    })
        } catch (e: Exception) {
            // Only exceptions thrown while building or subscribing land here. Errors inside the
            // stream go to _onError instead.
            Logger.log(e.message)
        }

    }

    /**
     * 我的足迹删除操作
     */
    fun requestFootPrintDelete(fpList: ArrayList<Int>, fpDataList: ArrayList<FootPrListRespModel.FootPrListItem>) {
        try {
            // Unlike the list request, this one has neither a lifecycle binding nor spinner
            // cleanup.
            ShopApi.deleteByIds(fpList)
                    .subscribe(object : ProgressSubscriber<BaseRepModel>(this) {
                        override fun _onNext(t: BaseRepModel?) {
                            onSuccess(t!!)
                        }

                        override fun _onError(message: String) {
                            ToastUtil2.showShort("" + message)
                        }

                        fun onSuccess(t: BaseRepModel) {
                            if (t.isOK) {
                                Logger.log("删除我的足迹成功.")
                                // Items are removed by matching the same objects collected at
                                // click time. For example, 3 items with 2 checked leave 1 behind.
                                if (mAdapter != null && fpDataList.size > 0) {
                                    for (i in fpDataList.indices) {
                                        mAdapter!!.items.remove(fpDataList[i])
                                    }
                                    mAdapter!!.notifyDataSetChanged()
                                    // Every checked item has just been removed, so nothing is
                                    // still checked and delete goes back to disabled.
                                    showDeleteEnabled(false)
                                    if (mAdapter!!.items.size == 0) {
                                        // When the list becomes empty, unchecking cb_edit fires
                                        // its checked-change listener, which leaves select mode
                                        // and hides the bottom bar. The edit box is then hidden as
                                        // well.
                                        cb_edit.isChecked = false
                                        cb_edit.visibility = View.GONE
                                    } else {
                                        // When items remain, the box is already checked in edit
                                        // mode, so this does not change state and the listener
                                        // does not run.
                                        cb_edit.isChecked = true
                                        cb_edit.visibility = View.VISIBLE
                                    }
                                }
                            } else {
                                Logger.log("删除我的足迹失败")
                                ToastUtil2.showShort(t.errmsg)
                            }
                        }
                    })
        } catch (e: Exception) {
            Logger.log(e.message)
        }

    }

}
