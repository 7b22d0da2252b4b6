/*
 * Shows the user's orders of every status as a paged pull-to-refresh list and carries out the
 * actions each row reports: pay, delete and change address are handled here, while cancel, extend,
 * logistics and refund-cancel are passed to MyOrderActivity through notifyOrderAction. Pages of
 * five orders come from requestOrderList, which reads the page field; refresh sets it back to 1
 * and load-more raises it by one. Results from the address, payment-choice and phone-binding
 * screens arrive in onActivityResult by request code and start follow-up requests that reuse the
 * orderId, amount, updAddressOrderId and position fields stored before each launch. EventBus
 * messages and calls from the activity update single rows by order id, or reload this list
 * together with sibling order fragments found in the fragment manager.
 */
package com.melneria.smallbee.ui.fragment.myorder

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.View
import com.axl.android.frameworkbase.net.utils.ProgressSubscriber
import com.google.gson.Gson
import com.melneria.common.base.AppBaseFragment
import com.melneria.smallbee.entity.ZfPopup
import com.melneria.smallbee.entity.newresponse.NOrderListRespModel
import com.melneria.smallbee.entity.newresponse.NOrderPrepayRespModel
import com.melneria.smallbee.entity.response.AddressListRespModel
import com.melneria.smallbee.entity.response.OrderSubmitAppRespModel
import com.melneria.smallbee.ui.activity.MyOrderActivity
import com.melneria.smallbee.ui.activity.PaySuccessActivity
import com.melneria.smallbee.ui.activity.ReceAddressActivity
import com.melneria.smallbee.ui.activity.WxBindPhoneActivity
import com.melneria.smallbee.ui.adapter.MyOrderNAdapter
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.BallPulseFooter
import com.zf.zfpay.bean.SDKRequest
import com.zf.zfpay.choosepay.ZfChoosePayActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import io.reactivex.functions.Action
import unnamed.CommonDialog as CommonTrue2Dialog
import unnamed.Logger
import unnamed.CommonUtils
import unnamed.R
import unnamed.ShopApi
import com.scwang.smartrefresh.layout.constant.SpinnerStyle
import unnamed.ToastUtil2
import unnamed.MessageItem as UpdateListEvent
import java.util.TreeMap

/**
 * 我的订单-全部fragment
 */
class AllFragment : AppBaseFragment() {

    /**
     * Created in initListAndRefresh, so it is null until the views are set up; its items are the
     * list that updateOrderOptions, clearOrderOldFlag and removeOrder search by order id.
     */
    var adapter: MyOrderNAdapter? = null
    /**
     * 请求页码数
     */
    var page = 1
    /**
     * Set from the row's actualPrice in onPayRequested, and passed as "to_je" to
     * PaySuccessActivity when the payment result code is "1000".
     */
    var amount = "" // 再次支付needed
    /**
     * Set in onPayRequested and sent as the prepay parameter; it is read again when the
     * phone-binding screen returns 10089 and when the success screen opens, so it has to stay
     * unchanged from launch to result.
     */
    var orderId = "" // 再次支付needed
    /**
     * Stored before ReceAddressActivity opens, then sent with the chosen address by
     * requestNvOrderUpdAddress once that screen returns.
     */
    var updAddressOrderId = ""  // 要修改地址的订单
    /**
     * Used to launch WxBindPhoneActivity from the "504" prepay dialog; a result of 10089 under
     * this code resends the prepay request.
     */
    var wxBindPhoneReqCode = 0x309  // 微信登录绑定手机号请求码
    /**
     * Set only by onUpdateShippingInfo; requestNvOrderUpdAddress checks it against the item count
     * before it marks that row as viewed.
     */
    var position = -1 // 要修改地址的订单在列表中的位置

    override fun getContentViewLayoutID(): Int {
        return 2131427514
    }

    override fun getBundleExtras(extras: Bundle) {

    }

    /**
     * The list must be set up before the first request, because the request callbacks use
     * adapter!!; true is passed on to ProgressSubscriber for this first load.
     */
    override fun initViewsAndEvents() {
        initListAndRefresh()
        requestOrderList(true)
    }

    /**
     * The view is null before it is created or after it is destroyed, hence the safe call.
     */
    override fun getLoadingTargetView(): View? {
        return view?.findViewById<SmartRefreshLayout>(R.id.myorderall_refreshLayout)
    }

    /**
     * init list & refresh
     */
    private fun initListAndRefresh() {
        // EventBus refuses to register the same subscriber twice, so the check lets this run on
        // every view creation; onDestroyView unregisters it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        requireView().findViewById<RecyclerView>(R.id.rv_myorderall_list)
                .layoutManager = LinearLayoutManager(activity)
        adapter = MyOrderNAdapter(activity)
        // The empty layout appears whenever the adapter has no items, for example after an empty
        // first page.
        adapter!!.setEmptyLayoutRes(2131427434)
        adapter!!.setListener(object : MyOrderNAdapter.OrderActionListener {

            // The first argument is 2 for clicks on rows and 3 for EventBus messages in
            // onUpdeList; the second uses the type numbers that updateOrderOptions switches on (1
            // cancel, 2 extend, 5 refund, 6 cancel refund), plus 3 and 4.
            override fun onReceiptExtended(orderId: String?) {
                // 延长收货
                (activity as MyOrderActivity).notifyOrderAction(2, 2, orderId!!)
            }

            override fun onOrderCancelled(orderId: String) {
                // 取消订单
                (activity as MyOrderActivity).notifyOrderAction(2, 1, orderId)
            }

            // The bounds check and the non-empty id are both needed before any request is sent;
            // the position is passed along, but removal later searches by id.
            override fun onDeleteOrder(orderId: String?, position: Int) {
                // 删除订单
                if (adapter != null && position >= 0 && position < adapter!!.items.size) {
                    if (!TextUtils.isEmpty(orderId)) {
                        requestNvOrderDelete(orderId!!, position)
                    }
                }
            }

            override fun onRefundCancelled(orderId: String?) {
                // 撤销退款
                (activity as MyOrderActivity).notifyOrderAction(2, 6, orderId!!)
            }

            // Unlike the other callbacks, this one passes the order number rather than the order
            // id, with action 3.
            override fun onLogisticsViewed(orderNo: String?) {
                (activity as MyOrderActivity).notifyOrderAction(2, 3, orderNo!!)
            }

            // Nothing happens on this callback.
            override fun onAuthExpired() {
            }

            // Both fields are stored before the request because the prepay request and the later
            // payment result read them from the fragment, not from the row.
            override fun onPayRequested(item: NOrderListRespModel.NorderListItem) {
                amount = item.actualPrice.toString()
                orderId = item.id
                requestNvOrderPrepayApp()
            }

            // Request code 999 leads to requestNvOrderUpdAddress with isSmrz false, which shows a
            // toast on success.
            override fun onUpdateAddress(orderId: String) {
                updAddressOrderId = orderId

                val intent = Intent(activity, ReceAddressActivity::class.java)
                intent.putExtra("to_from", "2")
                startActivityForResult(intent, 999)
            }

            // Request code 9991 also keeps the row position, so that on success only that row is
            // marked as viewed.
            override fun onUpdateShippingInfo(orderId: String, position: Int) {
                updAddressOrderId = orderId
                this@AllFragment.position = position

                val intent = Intent(activity, ReceAddressActivity::class.java)
                intent.putExtra("to_from", "2")
                startActivityForResult(intent, 9991)
            }
        })
        requireView().findViewById<RecyclerView>(R.id.rv_myorderall_list)
                .adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.rv_myorderall_list).isNestedScrollingEnabled = false
        requireView().findViewById<RecyclerView>(R.id.rv_myorderall_list).isFocusable = false

        // Setting page to 1 makes _onNext clear the adapter before it adds the reply, so the list
        // is replaced instead of appended to. false means no progress dialog, since the header
        // already shows progress.
        requireView().findViewById<SmartRefreshLayout>(R.id.myorderall_refreshLayout).setOnRefreshListener { refreshLayout -> // 最顶部下拉刷新时触发
            page = 1
            requestOrderList(false)
            refreshLayout.finishRefresh(1500)
        }

        // page is raised before the request; for example, after two load-mores page is 3, which
        // asks for orders 11–15 at five per page.
        requireView().findViewById<SmartRefreshLayout>(R.id.myorderall_refreshLayout).setOnLoadMoreListener { refreshLayout -> // 上拉加载更多时触发
            page = page + 1
            requestOrderList(false)
            refreshLayout.finishLoadMore(1500)
        }

        requireView().findViewById<SmartRefreshLayout>(R.id.myorderall_refreshLayout).setEnableRefresh(true)

        requireView().findViewById<SmartRefreshLayout>(R.id.myorderall_refreshLayout).setEnableLoadMore(true)

        // The header and the footer share one accent colour.
        val materialHeader = MaterialHeader(activity)
        materialHeader.setPrimaryColors(Color.parseColor("#F7CF20"))

        requireView().findViewById<SmartRefreshLayout>(R.id.myorderall_refreshLayout).setRefreshHeader(materialHeader)

        // Load-more also starts on its own when the list is scrolled to the end, besides a
        // pull-up.
        requireView().findViewById<SmartRefreshLayout>(R.id.myorderall_refreshLayout).setEnableAutoLoadMore(true)

        val footerView = BallPulseFooter(activity!!)
        footerView.setSpinnerStyle(SpinnerStyle.Scale)
        footerView.setAccentColor(Color.parseColor("#F7CF20"))

        requireView().findViewById<SmartRefreshLayout>(R.id.myorderall_refreshLayout).setRefreshFooter(footerView)
    }

    /**
     * Update order options
     *
     * @param type
     * @param orderId
     */
    fun updateOrderOptions(type: Int, orderId: String) {
        // Returns at once on an empty id, an adapter that is not set up or an empty list.
        if (TextUtils.isEmpty(orderId) || adapter == null || adapter!!.items.size <= 0) {
            return
        }

        // Linear search by id; only the first match is changed, and the method returns right after
        // it.
        for (i in 0 until adapter!!.items.size) {
            if (orderId == adapter!!.items[i].id) {
                // For 1 (cancel) the row is shown as cancelled: cancel, pay and address buttons
                // hide, delete shows and status becomes 102. For 5 (refund) the refund, address
                // and remind buttons hide and refund-cancel shows; 6 turns back exactly those four
                // flags. 3 and 2 hide only the remind and extend buttons. handleOption is expected
                // to be non-null here.
                when (type) {
                    1 // 取消
                    -> {
                        adapter!!.items[i].handleOption!!.cancel = false
                        adapter!!.items[i].handleOption!!.pay = false
                        adapter!!.items[i].handleOption!!.updateAddress = false
                        adapter!!.items[i].handleOption!!.delete = true  //视为已经取消，显示删除按钮
                        adapter!!.items[i].orderStatus = 102
                    }
                    3 // 提醒
                    -> adapter!!.items[i].handleOption!!.remind = false
                    5 // 退款
                    -> {
                        adapter!!.items[i].handleOption!!.refund = false
                        adapter!!.items[i].handleOption!!.cancelRefund = true
                        adapter!!.items[i].handleOption!!.updateAddress = false
                        adapter!!.items[i].handleOption!!.remind = false
                    }
                    6 // 撤销退款
                    -> {
                        adapter!!.items[i].handleOption!!.refund = true
                        adapter!!.items[i].handleOption!!.cancelRefund = false
                        adapter!!.items[i].handleOption!!.updateAddress = true
                        adapter!!.items[i].handleOption!!.remind = true
                    }
                    2 // 延长收货
                    -> adapter!!.items[i].handleOption!!.extendConfirm = false
                }

                // Only the changed row is redrawn.
                adapter!!.notifyItemChanged(i)
                return
            }
        }
    }

    /**
     * Update order oldFlag to false，未看过订单修改为看过订单
     *
     * @param orderId
     */
    fun clearOrderOldFlag(orderId: String) {
        if (TextUtils.isEmpty(orderId) || adapter == null || adapter!!.items.size <= 0) {
            return
        }

        // Marks the first order with this id as seen and redraws that row only.
        for (i in 0 until adapter!!.items.size) {
            if (orderId == adapter!!.items[i].id) {
                adapter!!.items[i].oldFlag = false
                adapter!!.notifyItemChanged(i)
                return
            }
        }
    }

    /**
     * Delete Order
     *
     * @param orderId
     */
    fun removeOrder(orderId: String) {
        if (TextUtils.isEmpty(orderId) || adapter == null || adapter!!.items.size <= 0) {
            return
        }

        // Returning right after the removal keeps the loop from going on over the shortened list;
        // notifyDataSetChanged redraws every row.
        for (i in 0 until adapter!!.items.size) {
            if (orderId == adapter!!.items[i].id) {
                adapter?.items!!.remove(adapter!!.items[i])
                adapter?.notifyDataSetChanged()
                return
            }
        }
    }

    /**
     * The request code picks the branch; each one matches one launch in this class or an outside
     * screen that returns to it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both OK and CANCELED reload this list, and also DshFragment and DpjFragment, so their
        // lists match the new payment state.
        if (requestCode == 0x37A) {
            if (resultCode == Activity.RESULT_OK || resultCode == Activity.RESULT_CANCELED) {  // 支付 成功 或 失败
                refreshData()
                // 刷新待收货订单，待评价订单
                val fragments = fragmentManager?.fragments
                for (fragment in fragments!!) {
                    if (fragment != null && fragment is DshFragment) {
                        fragment.refreshData()
                    }
                    if (fragment != null && fragment is DpjFragment) {
                        fragment.refreshData()
                    }
                }
            }
        } else if (requestCode == 0x37B) { // 申请退款
            // The order id comes back in the "to_orderId" extra and is passed on as action 5
            // (refund).
            if (resultCode == Activity.RESULT_OK) {
                var orderId: String? = null
                if (data != null) {
                    orderId = data.getStringExtra("to_orderId")
                }
                (activity as MyOrderActivity).notifyOrderAction(2, 5, orderId!!)
            }
        } else if (requestCode == 0) { // 支付结果返回
            // Code 0 is the payment-choice screen launched in requestNvOrderPrepayApp. With result
            // 100 the "zfcallbackCode" extra decides: "1000" reloads lists and opens the success
            // screen with the stored amount and orderId, "2000" shows the returned message, and
            // "3000" and "5000" do nothing.
            if (100 == resultCode) {
                val code = data!!.getStringExtra("zfcallbackCode")
                Logger.log("onActivityResult code:$code")
                if (code != null) {
                    when (code) {
                        "1000" -> {
                            doRefreshDfkDfh()
                            // 2. => 支付成功页面
                            val bundle = Bundle()
                            bundle.putString("to_dw", "HK$")
                            bundle.putString("to_from", "to_from_order")
                            bundle.putString("to_je", amount)
                            bundle.putString("to_orderId", orderId)
                            openActivity(PaySuccessActivity::class.java, bundle)
                        }
                        "2000" -> ToastUtil2.showShort(data.getStringExtra("zfcallbackmessage"))
                        "3000" -> {
                        }
                        "5000" -> {
                        }
                    }
                }
            }
        } else if (requestCode == 999) { // 修改收货地址  返回
            // Only a RESULT_OK carrying an address changes the order; the chosen address is sent
            // with isSmrz false.
            if (Activity.RESULT_OK == resultCode) {
                var addressItem: AddressListRespModel.AddressListItem? = null

                if (data!!.getSerializableExtra("to_address") != null) {
                    addressItem =
                        data.getSerializableExtra("to_address") as AddressListRespModel.AddressListItem

                    requestNvOrderUpdAddress(addressItem, false)
                }
            }
        } else if (wxBindPhoneReqCode == requestCode) {
            // After the phone is bound, the prepay request is sent again for the stored orderId.
            if (10089 == resultCode) { // 绑定手机号后返回
                requestNvOrderPrepayApp()
            }
        } else if (requestCode == 9991) { // 修改收货地址  返回
            // Unlike 999, this branch does not look at resultCode; any result whose data carries
            // an address updates the order and tells the activity that the order was viewed.
            if (data != null && data.getSerializableExtra("to_address") != null) {
                val addressItem =
                    data.getSerializableExtra("to_address") as AddressListRespModel.AddressListItem

                requestNvOrderUpdAddress(addressItem, true)
                (activity as MyOrderActivity).notifyOrderViewed(0, updAddressOrderId)
            }
        }
    }

    /**
     * 刷新数据
     */
    fun refreshData() {
        // The list is cleared at once, so the old rows disappear before page 1 arrives, and true
        // is passed on to ProgressSubscriber for this load.
        page = 1
        adapter!!.clearItemsAndNotify()
        requestOrderList(true)
    }

    /**
     * Reloads this list, then the pending-payment fragment through refreshData and the
     * pending-shipment fragment through refreshOrderList.
     */
    fun doRefreshDfkDfh() {
        refreshData()
        // 刷新待付款订单，待发货订单
        val fragments = fragmentManager?.fragments
        for (fragment in fragments!!) {
            if (fragment != null && fragment is DfkFragment) {
                fragment.refreshData()
            }
            if (fragment != null && fragment is DfhFragment) {
                fragment.refreshOrderList()
            }
        }
    }

    /**
     * Runs on the main thread, so the adapter can be changed directly. crrentNum holds the order
     * id, which some branches pass on as action codes with source 3 and one branch matches against
     * rows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdeList(updateViewEvent: UpdateListEvent) {
        Log.d("aaaa", "" + updateViewEvent.type)
        if (updateViewEvent.type == 111111) { // 取消订单
            (activity as MyOrderActivity).notifyOrderAction(3, 1, updateViewEvent.crrentNum)
        } else if (updateViewEvent.type == 222222) { // 申请退款
            (activity as MyOrderActivity).notifyOrderAction(3, 5, updateViewEvent.crrentNum)
        } else if (updateViewEvent.type == 333333) { // 更新列表
            refreshData()
            // 刷新待评价订单，待收货订单
            val fragments = fragmentManager?.fragments
            for (fragment in fragments!!) {
                if (fragment != null && fragment is DpjFragment) {
                    fragment.refreshData()
                }
                if (fragment != null && fragment is DshFragment) {
                    fragment.refreshData()
                }
            }
        } else if (updateViewEvent.type == 666666) { // 刷新列表及待付款订单
            refreshData()
            val fragments = fragmentManager?.fragments
            // Stops after the first DfkFragment it finds.
            for (fragment in fragments!!) {
                if (fragment != null && fragment is DfkFragment) {
                    fragment.refreshData()
                    break
                }
            }
        } else if (updateViewEvent.type == 77777) { // 提醒
            (activity as MyOrderActivity).notifyOrderAction(3, 3, updateViewEvent.crrentNum)
        } else if (updateViewEvent.type == 88888) { // 延时收货
            (activity as MyOrderActivity).notifyOrderAction(3, 2, updateViewEvent.crrentNum)
        } else if (updateViewEvent.type == 444444) { // 取消退款
            (activity as MyOrderActivity).notifyOrderAction(3, 6, updateViewEvent.crrentNum)
        } else if (updateViewEvent.type == 10101) { // 刷新列表及待付款、待发货订单
            doRefreshDfkDfh()
        } else if (updateViewEvent.type == 112233) { // 订单标记为已查看
            // Marks the matching row here as seen, then asks the pending-payment and
            // pending-shipment fragments to do the same for this id.
            if (adapter != null && adapter!!.items.size > 0) {
                for (i in 0 until adapter!!.items.size) {
                    Log.d("aaaa", "" + updateViewEvent.crrentNum)
                    if (updateViewEvent.crrentNum == adapter!!.items[i].id) {
                        adapter?.items!![i].oldFlag = false
                        adapter?.notifyItemChanged(i)
                        break
                    }
                }
            }

            val fragments = fragmentManager?.fragments
            for (fragment in fragments!!) {
                if (fragment != null && fragment is DfkFragment) {
                    fragment.clearOldFlag(updateViewEvent.crrentNum)
                }
                if (fragment != null && fragment is DfhFragment) {
                    fragment.clearOldFlag(updateViewEvent.crrentNum)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Matches the registration in initListAndRefresh; the guard there registers the subscriber
        // again when a new view is created.
        EventBus.getDefault().unregister(this)
    }

    /**
     * 支付请求
     */
    private fun requestNvOrderPrepayApp() {
        val params = TreeMap<String, String>()
        params["orderId"] = orderId

        try {
            // bindToLifecycle ends the subscription with the fragment's lifecycle, so no callback
            // runs after that point.
            ShopApi.prepayNOrder(params)
                    .compose(bindToLifecycle())
                    .subscribe(object : ProgressSubscriber<NOrderPrepayRespModel>(activity) {
                        override fun _onNext(responseModel: NOrderPrepayRespModel) {
                            // When the reply is OK and has data, its fields are copied into an
                            // SDKRequest along with fixed values (platform "Android", entry type
                            // 0, "TRADE", service "1", language zh_CN). The request is sent as
                            // JSON in the "skd_request_params" extra to ZfChoosePayActivity under
                            // request code 0. An OK reply without data does nothing.
                            if (responseModel.isOK) {
                                if (responseModel.data != null) {
                                    val sdkRequest = SDKRequest()

                                    sdkRequest.setPhoneSystem("Android")//手机系统
                                    sdkRequest.setEntryType(0)//入口
                                    sdkRequest.setPurchaseType("TRADE")//交易类型
                                    sdkRequest.setService("1")
                                    sdkRequest.setRealIp(CommonUtils.getIpAddress())
                                    sdkRequest.setLanguage("zh_CN")

                                    sdkRequest.setRegisterMobile(responseModel.data!!.registerMobile)
                                    sdkRequest.setRegisterCountryCode(responseModel.data!!.registerCountryCode)
                                    sdkRequest.setMerId(responseModel.data!!.merId)
                                    sdkRequest.setCountryCode(responseModel.data!!.countryCode)
                                    sdkRequest.setSubAppid(responseModel.data!!.subAppid)

                                    sdkRequest.setTimeExpire(responseModel.data!!.timeExpire)
                                    sdkRequest.setOrderNo(responseModel.data!!.orderNo)

                                    sdkRequest.setAesKey(responseModel.data!!.aesKey)
                                    sdkRequest.setMd5(responseModel.data!!.md5)
                                    sdkRequest.setVersion(responseModel.data!!.version)
                                    sdkRequest.setMcc(responseModel.data!!.mcc)
                                    sdkRequest.setSubject(responseModel.data!!.subject)
                                    sdkRequest.setTxnCurr(responseModel.data!!.txnCurr)
                                    sdkRequest.setPartnerid(responseModel.data!!.partnerid)

                                    sdkRequest.setTxnAmt(responseModel.data!!.txnAmt)

                                    sdkRequest.setReferUrl(responseModel.data!!.referUrl)
                                    sdkRequest.setNotifyUrl(responseModel.data!!.notifyUrl)
                                    sdkRequest.setDesc(responseModel.data!!.desc)
                                    sdkRequest.setUserId(responseModel.data!!.userId)
                                    sdkRequest.setReqReserved(responseModel.data!!.reqReserved)

                                    // The popup is an optional JSON string; a parse failure is
                                    // swallowed, so payment still opens, just without the popup
                                    // settings.
                                    if (!TextUtils.isEmpty(responseModel.data!!.popup)) {
                                        try {
                                            val gson = Gson()
                                            val popup =
                                                gson.fromJson<ZfPopup>(
                                                    responseModel.data!!.popup,
                                                    ZfPopup::class.java
                                                )
                                            if (popup != null) {
                                                sdkRequest.setIsPopup(popup.isPopup)
                                                if (!TextUtils.isEmpty(popup.massage)) {
                                                    sdkRequest.setPopupMessage(popup.massage)
                                                }
                                                if (!TextUtils.isEmpty(popup.title)) {
                                                    sdkRequest.setPopupTitle(popup.title)
                                                }
                                            }
                                        } catch (e: Exception) {
                                        }

                                    }

                                    val gson = Gson()
                                    val intent = Intent(activity, ZfChoosePayActivity::class.java)
                                    intent.putExtra("skd_request_params", gson.toJson(sdkRequest))
                                    startActivityForResult(intent, 0)
                                    activity!!.overridePendingTransition(2130771982, 2130771982)
                                }
                            } else {
                                Logger.log("列表支付請求失敗")

                                // Code "504" opens a dialog whose confirm button launches phone
                                // binding under wxBindPhoneReqCode and whose cancel does nothing;
                                // other codes show the server message if it has one.
                                if (!TextUtils.isEmpty(responseModel.code)) {
                                    if ("504" == responseModel.code) {
                                        val dialog: CommonTrue2Dialog = CommonTrue2Dialog(
                                            activity,
                                            false,
                                            resources.getString(2131690122),
                                            resources.getString(2131689535),
                                            object : CommonTrue2Dialog.ConfirmClickListener {
                                                override fun onClick3(v: View) {
                                                    val intent = Intent(
                                                        activity,
                                                        WxBindPhoneActivity::class.java
                                                    )
                                                    startActivityForResult(intent, wxBindPhoneReqCode)
                                                }
                                            },
                                            object : CommonTrue2Dialog.CancelClickListener {
                                                override fun onClick2(v: View) {
                                                }
                                            })
                                        dialog.setConfirmText(getString(2131690121))
                                        dialog.refreshTexts()
                                        dialog.show()
                                    } else {
                                        if (!TextUtils.isEmpty(responseModel.message)) {
                                            ToastUtil2.showShort(responseModel.message)
                                        }
                                    }
                                }
                            }
                        }

                        // Network or parse errors show the reason text as a toast.
                        override fun _onError(reason: String) {
                            Logger.log("列表支付請求失敗")
                            ToastUtil2.showShort("" + reason)
                        }
                    })
        } catch (e: Exception) {
            // Only exceptions thrown while the request chain is built end up here; errors during
            // the request go to _onError.
            Logger.log(e.message)
        }
    }

    /**
     * 修改收货地址
     *
     * @param addressItem
     */
    private fun requestNvOrderUpdAddress(addressItem: AddressListRespModel.AddressListItem, isSmrz: Boolean) {
        // updAddressOrderId must already be set by onUpdateAddress or onUpdateShippingInfo,
        // because the request reads the field, not a parameter.
        val params = TreeMap<String, String>()
        params["addressId"] = addressItem.id.toString()
        params["orderId"] = updAddressOrderId

        try {
            ShopApi.submitPrepaidOrder(params)
                    .subscribe(object : ProgressSubscriber<OrderSubmitAppRespModel>(activity) {
                        override fun _onNext(responseModel: OrderSubmitAppRespModel) {
                            if (responseModel.isOK) {
                                Logger.log("修改收货地址成功.")
                                // isSmrz false (request 999) shows a success toast. true (request
                                // 9991) marks the stored row as viewed; the bounds check matters
                                // because the list may have been reloaded while the address screen
                                // was open.
                                if (!isSmrz) {
                                    ToastUtil2.showShort(getString(2131689746))
                                } else {
                                    // 将该订单标记为已查看
                                    if (adapter != null && position >= 0 && position < adapter!!.items.size) {
                                        adapter!!.items[position].oldFlag = false
                                        adapter!!.notifyItemChanged(position)
                                    }
                                }
                            } else {
                                Logger.log("修改收货地址失败")
                                ToastUtil2.showShort(responseModel.message)
                            }
                        }

                        override fun _onError(reason: String) {
                            ToastUtil2.showShort("" + reason)
                        }
                    })
        } catch (e: Exception) {
            Logger.log(e.message)
        }

    }

    /**
     * 删除订单
     *
     * @param orderId
     * @param position
     */
    private fun requestNvOrderDelete(orderId: String, position: Int) {
        // The order id is the only parameter; the row is taken out of the list only after the
        // server reports success.
        val params = TreeMap<String, String>()
        params["orderId"] = orderId

        try {
            ShopApi.submitExchangeOrder(params)
                    .subscribe(object : ProgressSubscriber<OrderSubmitAppRespModel>(activity) {
                        override fun _onNext(responseModel: OrderSubmitAppRespModel) {
                            // getString and activity need an attached fragment, so a reply that
                            // arrives after detach is ignored.
                            if (!isAdded) {
                                return
                            }
                            if (responseModel.isOK) {
                                Logger.log("删除订单成功.")
                                // Removal goes by a search on orderId, as the list may have
                                // changed since the click.
                                removeOrder(orderId)
                                // 通知其他订单列表
                                (activity as MyOrderActivity).notifyOrderAction(2, 4, orderId)
                                ToastUtil2.showShort(getString(2131689740))
                            } else {
                                Logger.log("删除订单失败")
                                ToastUtil2.showShort(responseModel.message)
                            }
                        }

                        override fun _onError(reason: String) {
                            ToastUtil2.showShort("" + reason)
                        }
                    })
        } catch (e: Exception) {
            Logger.log(e.message)
        }

    }

    /**
     * 查询我的订单列表
     *
     * @param loading
     */
    private fun requestOrderList(loading: Boolean) {
        val params = TreeMap<String, String>()
        // 0-获取所有
        params["showType"] = "0"
        // pageNum is the current page; pageSize is fixed at 5, which sets how far each load-more
        // reaches.
        params["pageNum"] = page.toString() + ""
        params["pageSize"] = 5.toString() + ""

        try {
            ShopApi.fetchNOrderList(params)
                    .compose(bindToLifecycle())
                    .doOnTerminate(Action {
                        // Runs after completion or error, so whichever of refresh or load-more
                        // started this request stops its animation.
                        requireView().findViewById<SmartRefreshLayout>(R.id.myorderall_refreshLayout)
                                .finishRefresh()
                        requireView().findViewById<SmartRefreshLayout>(R.id.myorderall_refreshLayout)
                                .finishLoadMore()
                    })
                    .subscribe(object : ProgressSubscriber<NOrderListRespModel>(activity, loading) {
                        override fun _onNext(responseModel: NOrderListRespModel) {
                            if (responseModel.isOK) {
                                showErrorPage(false, null)
                                showServerErrorPage(false, null)
                                // Page 1 replaces the list; later pages append. For example, page
                                // 2 adds up to five rows after the first five.
                                if (page == 1) {
                                    adapter!!.clearItemsAndNotify()
                                }

                                if (responseModel.data != null) {
                                    if (responseModel.data!!.list != null && responseModel.data!!.list!!.size > 0) {
                                        adapter!!.addItems(responseModel.data!!.list)
                                    } else {
                                        // An empty page shows the "no more" toast only during a
                                        // load-more; an empty first page just leaves the adapter's
                                        // empty layout showing.
                                        if (requireView().findViewById<SmartRefreshLayout>(R.id.myorderall_refreshLayout).isLoading) {
                                            ToastUtil2.showShort(resources.getString(2131689642))
                                        }
                                    }
                                }
                            } else {
                                // Server errors show a retry page that reloads with a loading
                                // indicator; code "501" closes the activity; any other failure
                                // shows the message.
                                if (responseModel.isServerError) {
                                    // 服务端异常 -- 错误页面
                                    showServerErrorPage(true, View.OnClickListener { requestOrderList(true) })
                                } else {
                                    if ("501" == responseModel.code) {
                                        activity?.finish()
                                    } else {
                                        ToastUtil2.showShort(responseModel.message)
                                    }
                                }
                            }
                        }

                        override fun _onError(reason: String) {
                            Logger.log("查询我的订单列表請求失敗")
                            ToastUtil2.showShort("" + reason)
                            // The error page with retry appears only when the reason matches that
                            // string resource; any other reason shows just the toast.
                            if (getString(2131689652) == reason) {
                                showErrorPage(true, View.OnClickListener { requestOrderList(true) })
                            }
                        }
                    })
        } catch (e: Exception) {
            Logger.log(e.message)
        }

    }

}
