/*
 * Shows an order's parcel from two sources. The carrier, tracking number, address and goods
 * pictures come from the launching Intent's extras and are set at once. The track steps come from
 * one wx/order/queryTrack request by order id. The answer leads to one of three outcomes: the
 * steps fill the list with a status and a header, a string_wxx notice is shown, or the server's
 * message is shown.
 */
package com.melneria.smallbee.ui.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View
import com.axl.android.frameworkbase.net.utils.ProgressSubscriber
import com.melneria.common.base.ToolBarActivity
import com.melneria.smallbee.R
import com.melneria.smallbee.entity.response.OrderQueryTrackRespModel
import com.melneria.smallbee.ui.adapter.LogisticsAdapter
import kotlinx.android.synthetic.main.activity_logistics_detail.*
import unnamed.GlideAppUtils
import unnamed.ShopApi
import unnamed.ToastUtil2
import java.util.ArrayList
import java.util.TreeMap

/**
 * An order's parcel: carrier, tracking number, address, the first goods picture and the tracking
 * steps of wx/order/queryTrack, newest first.
 */
class LogisticsDetailActivity : ToolBarActivity() {
    private var orderId = ""
    private var company = ""
    private var number = ""
    private var address = ""
    private var images: ArrayList<String> = ArrayList()
    private val adapter = LogisticsAdapter()

    override fun initToolBar() {
        toolbar.setTitle(R.string.title_logistics)
    }

    override fun getBundleExtras(extras: Bundle) {
        // Every extra defaults to "" or an empty list, so the screen can open with blanks.
        orderId = extras.getString("to_orderid", "")
        company = extras.getString("mWlgs", "")
        number = extras.getString("mWlbh", "")
        address = extras.getString("mAddress", "")
        images = extras.getStringArrayList("to_imgList") ?: ArrayList()
    }

    override fun getContentViewLayoutID(): Int = R.layout.activity_logistics_detail

    override fun getLoadingTargetView(): View? = null

    override fun initViewsAndEvents() {
        logistics_company.text = company
        logistics_number.text = number
        logistics_address.text = address
        // Only the first goods picture is shown, and only when the list has one.
        if (images.isNotEmpty()) {
            GlideAppUtils.getInstance().loadWithPlaceholder(this, images[0], logistics_image, R.drawable.icon_good_default, R.drawable.icon_good_default)
        }
        rv_logistics.layoutManager = LinearLayoutManager(this)
        rv_logistics.adapter = adapter
        // Without an order id no request is made; the fields from the extras still show.
        if (!TextUtils.isEmpty(orderId)) {
            requestTrack()
        }
    }

    private fun requestTrack() {
        val params = TreeMap<String, String>()
        params["orderId"] = orderId
        // bindToLifecycle ties the subscription to this activity's lifecycle, so an answer
        // arriving after the activity ends is not delivered.
        ShopApi.queryOrderTrack(params)
                .compose(bindToLifecycle())
                .subscribe(object : ProgressSubscriber<OrderQueryTrackRespModel>(this) {
                    override fun _onNext(response: OrderQueryTrackRespModel) {
                        val tracks = response.data?.tracks
                        // For example, an isOK answer with an empty tracks list falls to the
                        // second branch and toasts string_wxx; a non-OK answer with code "98" does
                        // the same.
                        if (response.isOK && tracks != null && tracks.isNotEmpty()) {
                            // data is non-null here because tracks was read from it; its status
                            // sets the adapter's overall status, and the newest step's status sets
                            // the header.
                            adapter.setStatus(response.data!!.status)
                            adapter.setHeaderText(tracks[0].status)
                            // Steps are appended, not replaced; the request runs once per
                            // initViewsAndEvents.
                            adapter.appendToList(tracks)
                        } else if (response.isOK || "98" == response.code) {
                            ToastUtil2.showShort(getString(R.string.string_wxx))
                        } else {
                            ToastUtil2.showShort(response.message)
                        }
                    }

                    override fun _onError(message: String) {
                        ToastUtil2.showShort(message)
                    }
                })
    }
}
