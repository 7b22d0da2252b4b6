/*
 * Shows one order's details and lets the user act on that order: cancel it, pay, confirm receipt,
 * comment, ask for a refund or withdraw one. requestOrderDetail loads the order, and initData
 * turns the order's handleOption flags and status text into one of five display states, which
 * decide which buttons and rows are visible. Each button sends its own ShopApi request with the
 * order id in mId. On success it posts a numbered MessageItem on the default EventBus and then
 * finishes, reloads, updates the screen in place or opens another screen. Payment builds an
 * SDKRequest from the prepay response and starts ZfChoosePayActivity with request code 0, and
 * onActivityResult reads the result code it returns. Unpaid orders show a countdown kept in
 * countDownTimer and mTime, which reloads the order when it runs out.
 */
package com.melneria.smallbee.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.axl.android.frameworkbase.net.utils.ProgressSubscriber
import com.google.gson.Gson
import com.melneria.common.base.ToolBarActivity
import com.melneria.smallbee.entity.newresponse.NBaseRepModel
import com.melneria.smallbee.entity.response.OrderDetailRespModel
import com.melneria.smallbee.entity.response.OrderPrepayAppRespModel
import com.melneria.smallbee.ui.adapter.OrderDetailAdapter
import com.zf.zfpay.bean.SDKRequest
import com.zf.zfpay.choosepay.ZfChoosePayActivity

import java.util.TreeMap

import com.melneria.smallbee.R as AppResources
import com.trello.rxlifecycle2.android.ActivityEvent
import unnamed.ConfirmDialog
import unnamed.CommonUtils
import unnamed.Logger
import org.greenrobot.eventbus.EventBus as MessageBus
import unnamed.MessageItem
import unnamed.ShopApi
import unnamed.TextUtil
import unnamed.DateUtil
import unnamed.ToastUtil2

class MyOrderDetailActivity : ToolBarActivity() {
    /**
     * Created in initViewsAndEvents before the first load; the detail response handler
     * dereferences it with !!, so it must exist before any response arrives.
     */
    var mAdapter: OrderDetailAdapter? = null

    /**
     * 倒计时剩余毫秒数
     */
    var mTime: Long = 0
    /**
     * Holds at most one live timer. initData cancels the old one before starting a new one, and
     * onDestroy cancels it so onFinish cannot reload or post after the screen is gone.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Read from the "to_orderId" extra and sent as the "orderId" parameter of every request. While
     * it is empty, every button handler does nothing.
     */
    var mId = ""
    /**
     * Compared in onDestroy with the order_close and order_refund_has strings to decide whether
     * leaving the screen should post 666666.
     */
    var mOrderTitle = ""
    //是否退款申请页面
    var mRefund = false
    /**
     * Last detail response bound by initData; it stays null until a successful load, which
     * onDestroy checks before reading it.
     */
    var mDetailData: OrderDetailRespModel? = null

    override fun getContentViewLayoutID(): Int {
        return AppResources.layout.activity_my_order_detail
    }

    override fun getLoadingTargetView(): View? {
        return null
    }

    override fun initToolBar() {
        toolbar.setTitle(AppResources.string.order_detail)
    }

    /**
     * The default "" stands for a missing id, which leaves every action button inert.
     */
    override fun getBundleExtras(extras: Bundle) {
        mId = extras.getString("to_orderId", "")
        mOrderTitle = extras.getString("to_ordertitle", "")
        mRefund = extras.getBoolean("to_refund", false)
    }

    override fun initViewsAndEvents() {
        val rv_orderdetailgoods = findViewById(AppResources.id.rv_orderdetailgoods) as RecyclerView
        rv_orderdetailgoods.layoutManager = LinearLayoutManager(this@MyOrderDetailActivity)
        mAdapter = OrderDetailAdapter()
        (findViewById(AppResources.id.rv_orderdetailgoods) as RecyclerView).adapter = mAdapter
        (findViewById(AppResources.id.rv_orderdetailgoods) as RecyclerView).isNestedScrollingEnabled = false
        (findViewById(AppResources.id.rv_orderdetailgoods) as RecyclerView).isFocusable = false
        // Runs after the adapter is attached, because the response handler fills mAdapter through
        // !!.
        requestOrderDetail()
        (findViewById(AppResources.id.layout_wlgj) as LinearLayout).setOnClickListener {
            if (!TextUtils.isEmpty(mId)) {
                val bundle = Bundle()
                // The logistics screen receives the id under "to_orderid" (lower-case d), which
                // differs from the key this screen reads.
                bundle.putString("to_orderid", mId)
                openActivity(LogisticsDetailActivity::class.java, bundle)
            }
        }
        (findViewById(AppResources.id.bt_cancel) as Button).setOnClickListener {
            if (!TextUtils.isEmpty(mId)) {
                // Only confirming the dialog sends the cancel request; the cancel listener is
                // empty, so dismissing it changes nothing.
                val confirmDialog = ConfirmDialog(mContext, true, mContext.getString(AppResources.string.cancel), mContext.getString(
                        AppResources.string.cancel_confirm1), ConfirmDialog.OnConfirmListener { requestOrderCancel(mId) }, ConfirmDialog.OnCancelListener { })
                confirmDialog.setTitle(getString(AppResources.string.notification))
                confirmDialog.setMessage(getString(AppResources.string.cancel_msg))
                confirmDialog.setDismissOnConfirm()
                confirmDialog.show()
            }
        }
        (findViewById(AppResources.id.bt_sqtk) as Button).setOnClickListener {
            if (!TextUtils.isEmpty(mId)) {
                // Confirming sends requestRefund. This dialog reuses the cancel_msg message that
                // the cancel dialog also shows.
                val confirmDialog = ConfirmDialog(mContext, true, mContext.getString(AppResources.string.sqtk),
                        mContext.getString( AppResources.string.sqtk_confirm), ConfirmDialog.OnConfirmListener { requestRefund(mId) }, ConfirmDialog.OnCancelListener { })
                confirmDialog.setTitle(getString(AppResources.string.notification))
                confirmDialog.setMessage(getString(AppResources.string.cancel_msg))
                confirmDialog.setDismissOnConfirm()
                confirmDialog.show()
            }
        }
        (findViewById(AppResources.id.bt_qrsh) as Button).setOnClickListener {
            if (!TextUtils.isEmpty(mId)) {
                // Sent straight away with no confirmation dialog; on success requestOrderConfirm
                // opens the comment screen.
                requestOrderConfirm(mId)
            }
        }
        (findViewById(AppResources.id.bt_qpj) as Button).setOnClickListener {
            if (!TextUtils.isEmpty(mId)) {
                val intent = Intent(this@MyOrderDetailActivity, OrderCommentActivity::class.java)
                intent.putExtra("to_orderId", mId)
                // Request code 888 is also used by requestOrderConfirm, so both return paths reach
                // the same branch in onActivityResult.
                startActivityForResult(intent, 888)
            }
        }
        (findViewById(AppResources.id.bt_qfk) as Button).setOnClickListener {
            if (!TextUtils.isEmpty(mId)) {
                requestOrderPrepayApp(mId)
            }
        }
        (findViewById(AppResources.id.bt_qxtk) as Button).setOnClickListener {
            if (!TextUtils.isEmpty(mId)) {
                // Sent with no confirmation; a confirmation dialog appears only after the server
                // reports success.
                requestCancelRefund(mId)
            }
        }
    }

    /**
     * Handles the comment screen (888) and the pay screen (0); any other request code is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Both OK and CANCELED count, so returning from the comment screen by any of those two
            // results posts 333333 and reloads the order. Any other result code does nothing.
            888 -> if (resultCode == Activity.RESULT_OK || resultCode == Activity.RESULT_CANCELED) {
                MessageBus.getDefault().post(MessageItem(333333))
                requestOrderDetail()
            }
            0 -> {
                // Only result code 100 from the pay screen is acted on. In that case data must not
                // be null, because the next line dereferences it with !!.
                if (100 == resultCode) {
                    val zfcallbackCode = data!!.getStringExtra("zfcallbackCode")
                    Logger.log("onActivityResult code:" + zfcallbackCode)
                    if (zfcallbackCode != null) {
                        // "1000" opens the success screen and "2000" shows the returned message.
                        // "3000", "5000" and any other code leave the screen as it is.
                        when (zfcallbackCode) {
                            "1000" -> {
                                // 成功, 跳转成功页
                                val bundle = Bundle()
                                bundle.putString("to_dw", "HK$")
                                bundle.putString("to_from", "to_from_order")
                                // The amount is the trimmed text last shown in tv_sfje, so it is
                                // the actualPrice from the latest bind, or the layout's own text
                                // if actualPrice was empty.
                                val tvPrice = findViewById(AppResources.id.tv_sfje) as TextView
                                var text = tvPrice.text.toString()
                                text = text.trim()
                                bundle.putString("to_je", text)
                                openActivity(PaySuccessActivity::class.java, bundle, true)
                            }
                            "2000" ->
                                ToastUtil2.showShort(data.getStringExtra("zfcallbackmessage"))
                            "3000" -> {
                            }
                            "5000" -> {
                            }
                        }
                    }
                }

            }
        }
    }

    /**
     * 获取订单详情
     */
    private fun requestOrderDetail() {
        // A TreeMap keeps its keys sorted, though only "orderId" is ever put here.
        val params = TreeMap<String, String>()
        params.put("orderId", mId)

        try {
            // bindUntilEvent(DESTROY) drops the response if the activity is destroyed first, so
            // the handlers below never touch views of a dead activity.
            ShopApi.fetchOrderDetail(params).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(object : ProgressSubscriber<OrderDetailRespModel>(this) {
                override fun _onNext(responseModel: OrderDetailRespModel) {
                    onOrderDetail(responseModel)
                }

                override fun _onError(message: String) {
                    ToastUtil2.showShort("" + message)
                }

                internal fun onOrderDetail(responseModel: OrderDetailRespModel) {
                    // A null data payload or a non-OK flag shows errmsg and stops, so the screen
                    // keeps whatever it showed before.
                    if (responseModel.data == null || !responseModel.isOK) {
                        Logger.log("获取订单详情成功")
                        ToastUtil2.showShort(responseModel.errmsg)
                        return
                    }
                    Logger.log("获取订单详情成功.")

                    // 绑定
                    initData(responseModel)

                    // When orderGoods is null, or (two lines below) empty, the adapter is not
                    // cleared, so items from an earlier load stay on screen.
                    if (responseModel.data!!.orderGoods == null) { // 商品列表
                        return
                    }

                    if (responseModel.data!!.orderGoods!!.size > 0) {
                        // The adapter is cleared before appending, so a reload replaces the list
                        // instead of duplicating its rows.
                        mAdapter!!.clearItemsAndNotify()
                        mAdapter!!.appendToList(responseModel.data!!.orderGoods)
                    }
                }
            })
        } catch (e: Exception) {
            // Only exceptions thrown while building or subscribing land here; request failures
            // arrive in _onError instead.
            Logger.log(e.message)
        }

    }

    /**
     * 绑定订单详情
     * @param data
     */
    fun initData(data: OrderDetailRespModel) {
        // Stored before the !! dereferences below. orderInfo and every handleOption read must be
        // non-null, or the bind throws a NullPointerException.
        mDetailData = data
        val detailRespItem = data.data!!.orderInfo!! // 详情
        // 0: 无可用操作; 1: 可取消并付款; 2: 按订单状态文本; 3: 可确认收货; 4: 可评价
        var order_status = 0
        // The checks run in order and a later match overwrites an earlier one. For example, cancel
        // and pay true with confirm also true ends at 3, and comment true ends at 4 whatever else
        // matched.
        if (detailRespItem.handleOption!!.cancel) {
            if (detailRespItem.handleOption!!.pay) {
                order_status = 1
            }
        }

        // A status text equal to have_evaluate or have_sended gives 2, which still loses to
        // confirm or comment being true.
        if (getString(AppResources.string.have_evaluate) == detailRespItem.orderStatusText) {
            order_status = 2
        } else if (getString(AppResources.string.have_sended) == detailRespItem.orderStatusText) {
            order_status = 2
        }

        if (detailRespItem.handleOption!!.confirm) {
            order_status = 3
        }
        if (detailRespItem.handleOption!!.comment) {
            order_status = 4
        }

        (findViewById(AppResources.id.layout_msdtm) as LinearLayout).setVisibility(View.GONE)
        // The row is hidden first so a reload without a barcode clears the previous one. Commas in
        // the value become line breaks, one code per line.
        if (!TextUtils.isEmpty(detailRespItem.freeTaxBarCode)) {
            (findViewById(AppResources.id.layout_msdtm) as LinearLayout).setVisibility(View.VISIBLE)
            (findViewById(AppResources.id.tv_msdtm) as TextView).setText(detailRespItem.freeTaxBarCode.replace(",", "\n"))
        }
        when (order_status) {
            // Hides every button and optional row. It leaves the colour of tv_status unchanged
            // from the layout or an earlier bind.
            0 -> {
                (findViewById(AppResources.id.bt_cancel) as Button).visibility = Button.GONE
                (findViewById(AppResources.id.bt_qfk) as Button).visibility = Button.GONE
                (findViewById(AppResources.id.bt_sqtk) as Button).visibility = Button.GONE
                (findViewById(AppResources.id.bt_qpj) as Button).visibility = Button.GONE
                (findViewById(AppResources.id.bt_qrsh) as Button).visibility = Button.GONE
                (findViewById(AppResources.id.layout_djs) as LinearLayout).setVisibility(View.GONE)
                (findViewById(AppResources.id.tv_djsms) as TextView).setVisibility(View.GONE)
                (findViewById(AppResources.id.layout_ddjd) as LinearLayout).setVisibility(View.GONE)
                (findViewById(AppResources.id.layout_wlgj) as LinearLayout).setVisibility(View.GONE)
                (findViewById(AppResources.id.layout_kddh) as LinearLayout).setVisibility(View.GONE)
                (findViewById(AppResources.id.layout_kdgs) as LinearLayout).setVisibility(View.GONE)
            }
            1 -> {
                // Cancelled first so a reload does not leave two timers writing to the same
                // countdown fields.
                if (countDownTimer != null) {
                    countDownTimer!!.cancel()
                }
                // The payment window is 30 minutes from addTime. For example, an order placed at
                // 10:00 viewed at 10:20 gives 600000 ms, which is 10 minutes left.
                mTime = DateUtil.parseToMillis(detailRespItem.addTime) + 30 * 60 * 1000 - System.currentTimeMillis()
                // When the window has passed, only the countdown is hidden; the cancel and pay
                // buttons below are still shown.
                if (mTime > 0) {
                    (findViewById(AppResources.id.layout_djs) as LinearLayout).setVisibility(View.VISIBLE)
                    (findViewById(AppResources.id.tv_djsms) as TextView).setVisibility(View.VISIBLE)
                    timer()
                } else {
                    (findViewById(AppResources.id.layout_djs) as LinearLayout).setVisibility(View.GONE)
                    (findViewById(AppResources.id.tv_djsms) as TextView).setVisibility(View.GONE)
                }
                (findViewById(AppResources.id.tv_status) as TextView).setTextColor(getResources().getColor(AppResources.color.txt_black))
                (findViewById(AppResources.id.layout_ddjd) as LinearLayout).setVisibility(View.GONE)
                (findViewById(AppResources.id.layout_wlgj) as LinearLayout).setVisibility(View.GONE)
                (findViewById(AppResources.id.layout_kddh) as LinearLayout).setVisibility(View.GONE)
                (findViewById(AppResources.id.layout_kdgs) as LinearLayout).setVisibility(View.GONE)
                (findViewById(AppResources.id.bt_cancel) as Button).visibility = Button.VISIBLE
                (findViewById(AppResources.id.bt_qfk) as Button).visibility = Button.VISIBLE
                (findViewById(AppResources.id.bt_sqtk) as Button).visibility = Button.GONE
                (findViewById(AppResources.id.bt_qpj) as Button).visibility = Button.GONE
                (findViewById(AppResources.id.bt_qrsh) as Button).visibility = Button.GONE
            }
            2 -> {
                (findViewById(AppResources.id.tv_status) as TextView).setTextColor(getResources().getColor(AppResources.color.txt_orange))
                (findViewById(AppResources.id.layout_djs) as LinearLayout).setVisibility(View.GONE)
                (findViewById(AppResources.id.tv_djsms) as TextView).setVisibility(View.GONE)
                // For orders whose status text is have_sended, the progress row stays hidden,
                // because the allocateCargoStatus branch below only sets text and never makes the
                // row visible again.
                if (getString(AppResources.string.have_sended) == detailRespItem.orderStatusText) {
                    (findViewById(AppResources.id.layout_ddjd) as LinearLayout).setVisibility(View.GONE)
                } else {
                    (findViewById(AppResources.id.layout_ddjd) as LinearLayout).setVisibility(View.VISIBLE)
                }
                (findViewById(AppResources.id.layout_wlgj) as LinearLayout).setVisibility(View.GONE)
                (findViewById(AppResources.id.layout_kddh) as LinearLayout).setVisibility(View.GONE)
                (findViewById(AppResources.id.layout_kdgs) as LinearLayout).setVisibility(View.GONE)
                (findViewById(AppResources.id.bt_cancel) as Button).visibility = Button.GONE
                (findViewById(AppResources.id.bt_qfk) as Button).visibility = Button.GONE
                // 1 and 2 pick the progress text; any other value hides the row. The row is
                // therefore visible only when the status is not have_sended and the value is 1 or
                // 2.
                if (detailRespItem.allocateCargoStatus == 1) {
                    (findViewById(AppResources.id.tv_ddjd) as TextView).setText(getString(AppResources.string.app_has_out_of_stock))
                } else if (detailRespItem.allocateCargoStatus == 2) {
                    (findViewById(AppResources.id.tv_ddjd) as TextView).setText(getString(AppResources.string.sorting))
                } else {
                    (findViewById(AppResources.id.layout_ddjd) as LinearLayout).setVisibility(View.GONE)
                }
                // In state 2 the refund button follows the server's refund flag, while comment and
                // confirm stay hidden.
                if (detailRespItem.handleOption!!.refund) {
                    (findViewById(AppResources.id.bt_sqtk) as Button).visibility = Button.VISIBLE
                } else {
                    (findViewById(AppResources.id.bt_sqtk) as Button).visibility = Button.GONE
                }
                (findViewById(AppResources.id.bt_qpj) as Button).visibility = Button.GONE
                (findViewById(AppResources.id.bt_qrsh) as Button).visibility = Button.GONE
            }
            // Shows the logistics, tracking-number and courier rows together with the
            // confirm-receipt button only.
            3 -> {
                (findViewById(AppResources.id.tv_status) as TextView).setTextColor(getResources().getColor(AppResources.color.txt_orange))
                (findViewById(AppResources.id.layout_djs) as LinearLayout).setVisibility(View.GONE)
                (findViewById(AppResources.id.tv_djsms) as TextView).setVisibility(View.GONE)
                (findViewById(AppResources.id.layout_ddjd) as LinearLayout).setVisibility(View.GONE)
                (findViewById(AppResources.id.layout_wlgj) as LinearLayout).setVisibility(View.VISIBLE)
                (findViewById(AppResources.id.layout_kddh) as LinearLayout).setVisibility(View.VISIBLE)
                (findViewById(AppResources.id.layout_kdgs) as LinearLayout).setVisibility(View.VISIBLE)
                (findViewById(AppResources.id.bt_cancel) as Button).visibility = Button.GONE
                (findViewById(AppResources.id.bt_qfk) as Button).visibility = Button.GONE
                (findViewById(AppResources.id.bt_sqtk) as Button).visibility = Button.GONE
                (findViewById(AppResources.id.bt_qpj) as Button).visibility = Button.GONE
                (findViewById(AppResources.id.bt_qrsh) as Button).visibility = Button.VISIBLE
            }
            // Same rows as state 3, but the comment button is shown instead of confirm-receipt.
            4 -> {
                (findViewById(AppResources.id.tv_status) as TextView).setTextColor(getResources().getColor(AppResources.color.txt_orange))
                (findViewById(AppResources.id.layout_djs) as LinearLayout).setVisibility(View.GONE)
                (findViewById(AppResources.id.tv_djsms) as TextView).setVisibility(View.GONE)
                (findViewById(AppResources.id.layout_ddjd) as LinearLayout).setVisibility(View.GONE)
                (findViewById(AppResources.id.layout_wlgj) as LinearLayout).setVisibility(View.VISIBLE)
                (findViewById(AppResources.id.layout_kddh) as LinearLayout).setVisibility(View.VISIBLE)
                (findViewById(AppResources.id.layout_kdgs) as LinearLayout).setVisibility(View.VISIBLE)
                (findViewById(AppResources.id.bt_cancel) as Button).visibility = Button.GONE
                (findViewById(AppResources.id.bt_qfk) as Button).visibility = Button.GONE
                (findViewById(AppResources.id.bt_sqtk) as Button).visibility = Button.GONE
                (findViewById(AppResources.id.bt_qpj) as Button).visibility = Button.VISIBLE
                (findViewById(AppResources.id.bt_qrsh) as Button).visibility = Button.GONE
            }
        }
        // This field and those below are written only when non-empty, so an empty value keeps the
        // text already in the view.
        if (!TextUtils.isEmpty(detailRespItem.orderStatusText)) {
            (findViewById(AppResources.id.tv_status) as TextView).setText(detailRespItem.orderStatusText)
        }
        // Unlike the other fields, the remark row is hidden and its text cleared when empty, so an
        // old remark never survives a reload.
        if (!TextUtils.isEmpty(detailRespItem.remark)) {
            (findViewById(AppResources.id.layout_jjtkyy) as RelativeLayout).setVisibility(View.VISIBLE)
            (findViewById(AppResources.id.tv_jjtkyy) as TextView).setText(detailRespItem.remark)
        } else {
            (findViewById(AppResources.id.layout_jjtkyy) as RelativeLayout).setVisibility(View.GONE)
            (findViewById(AppResources.id.tv_jjtkyy) as TextView).setText("")
        }
        if (!TextUtils.isEmpty(detailRespItem.addTime)) {
            (findViewById(AppResources.id.tv_xdsj) as TextView).setText(detailRespItem.addTime)
        }
        if (!TextUtils.isEmpty(detailRespItem.orderSn)) {
            (findViewById(AppResources.id.tv_ddbh) as TextView).setText(detailRespItem.orderSn)
        }
        if (!TextUtils.isEmpty(detailRespItem.shipSn)) {
            (findViewById(AppResources.id.tv_kdbh) as TextView).setText(detailRespItem.shipSn)
        }
        if (!TextUtils.isEmpty(detailRespItem.shipChannel)) {
            (findViewById(AppResources.id.tv_kdgs) as TextView).setText(detailRespItem.shipChannel)
        }
        // The name-and-phone line is written only when both consignee and mobile are present.
        if (!TextUtils.isEmpty(detailRespItem.consignee)) {
            if (!TextUtils.isEmpty(detailRespItem.mobile)) {
                (findViewById(AppResources.id.tv_shrnametel) as TextView).setText(getString(AppResources.string.go_up) + " " + detailRespItem.consignee + "  " + detailRespItem.mobile)
            }
        }
        if (!TextUtils.isEmpty(detailRespItem.address)) {
            (findViewById(AppResources.id.tv_shraddress) as TextView).setText(detailRespItem.address)
        }
        if (!TextUtils.isEmpty(detailRespItem.goodsPrice)) {
            (findViewById(AppResources.id.tv_spze) as TextView).setText(detailRespItem.goodsPrice)
        }
        if (!TextUtils.isEmpty(detailRespItem.freightPrice)) {
            (findViewById(AppResources.id.tv_yf) as TextView).setText(detailRespItem.freightPrice)
        }
        if (!TextUtils.isEmpty(detailRespItem.taxPrice)) {
            (findViewById(AppResources.id.tv_sf) as TextView).setText(detailRespItem.taxPrice)
        }
        if (!TextUtils.isEmpty(detailRespItem.actualPrice)) {
            (findViewById(AppResources.id.tv_sfje) as TextView).setText(detailRespItem.actualPrice)
        }
        // This flag is checked outside the state switch, so the withdraw-refund button can appear
        // in any of the five states.
        if (detailRespItem.handleOption!!.cancelRefund) {
            (findViewById(AppResources.id.bt_qxtk) as Button).visibility = Button.VISIBLE
        } else {
            (findViewById(AppResources.id.bt_qxtk) as Button).visibility = Button.GONE
        }
    }

    /**
     * 订单取消请求
     */
    private fun requestOrderCancel(orderId: String) {
        val params = TreeMap<String, String>()
        params.put("orderId", orderId)
        try {
            // The subscriber shows progress against mContext. On an OK reply it posts 111111 and
            // closes the screen; on a non-OK reply the screen stays open and shows the server
            // message.
            ShopApi.requestNBase(params).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(object : ProgressSubscriber<NBaseRepModel>(mContext) {
                override fun _onNext(responseModel: NBaseRepModel) {
                    onResponse(responseModel)
                }

                override fun _onError(message: String) {
                    ToastUtil2.showShort("" + message)
                }

                internal fun onResponse(responseModel: NBaseRepModel) {
                    if (responseModel.isOK) {
                        Logger.log("订单取消成功.")
                        MessageBus.getDefault().post(MessageItem(111111))
                        finish()
                    } else {
                        Logger.log("订单取消失败")
                        ToastUtil2.showShort(responseModel.message)
                    }
                }
            })
        } catch (e: Exception) {
            Logger.log(e.message)
        }

    }

    /**
     * 申请退款
     * @param orderId
     */
    private fun requestRefund(orderId: String) {
        // sortedMapOf also gives a sorted map, here with Any values as requestNBaseObject expects,
        // unlike the String maps of the other requests.
        val params = sortedMapOf<String, Any>()
        params.put("orderId", orderId)
        try {
            ShopApi.requestNBaseObject(params).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(object : ProgressSubscriber<NBaseRepModel>(mContext) {

                override fun _onNext(responseModel: NBaseRepModel) {
                    onResponse(responseModel)
                }

                override fun _onError(message: String) {
                    ToastUtil2.showShort("" + message)
                }

                internal fun onResponse(responseModel: NBaseRepModel) {

                    // On success the status text and buttons change at once, without waiting for a
                    // reload. Confirming the dialog then reloads the order, and initData rebinds
                    // everything from the server.
                    if (responseModel.isOK) {
                        Logger.log("订单退款申请请求成功.")
                        MessageBus.getDefault().post(MessageItem(222222))
                        val tv_status = findViewById(AppResources.id.tv_status) as TextView
                        tv_status.setText(getString(AppResources.string.refund_check))
                        (findViewById(AppResources.id.bt_sqtk) as Button).visibility = Button.GONE
                        (findViewById(AppResources.id.bt_qxtk) as Button).visibility = Button.VISIBLE
                        val confirmDialog = ConfirmDialog(mContext, false, mContext.getString(AppResources.string.cancel_refund_msg),
                                mContext.getString( AppResources.string.sqtk_confirm1), ConfirmDialog.OnConfirmListener { requestOrderDetail() }, ConfirmDialog.OnCancelListener { })
                        confirmDialog.setTitle(getString(AppResources.string.refund_msg_title))
                        confirmDialog.setDismissOnConfirm()
                        confirmDialog.show()
                    } else {
                        Logger.log("订单退款申请请求失败")
                        ToastUtil2.showShort(responseModel.message)
                    }
                }
            })
        } catch (e: Exception) {
            Logger.log(e.message)
        }

    }

    /**
     * 确认收货请求
     */
    private fun requestOrderConfirm(orderId: String) {
        val params = TreeMap<String, String>()
        params.put("orderId", orderId)
        try {
            // Success does not reload here. It opens the comment screen with to_from "to_qrsh"
            // under request code 888, so returning from it posts 333333 and reloads.
            ShopApi.requestNBaseTwo(params).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(object : ProgressSubscriber<NBaseRepModel>(mContext) {
                override fun _onNext(responseModel: NBaseRepModel) {
                    onResponse(responseModel)
                }

                override fun _onError(message: String) {
                    ToastUtil2.showShort("" + message)
                }

                internal fun onResponse(responseModel: NBaseRepModel) {
                    if (responseModel.isOK) {
                        Logger.log("确认收货请求成功.")
                        // 跳转订单评论页
                        val intent = Intent(this@MyOrderDetailActivity, OrderCommentActivity::class.java)
                        intent.putExtra("to_orderId", mId)
                        intent.putExtra("to_from", "to_qrsh")
                        startActivityForResult(intent, 888)
                    } else {
                        Logger.log("确认收货请求失败")
                        ToastUtil2.showShort(responseModel.message)
                    }
                }
            })
        } catch (e: Exception) {
            Logger.log(e.message)
        }

    }

    /**
     * 列表支付請求
     * @param orderId
     */
    private fun requestOrderPrepayApp(orderId: String) {
        val params = TreeMap<String, String>()
        params.put("orderId", orderId)
        try {
            // This request is bound to the activity lifecycle through bindToLifecycle.
            ShopApi.prepayOrder(params).compose(bindToLifecycle()).subscribe(object : ProgressSubscriber<OrderPrepayAppRespModel>(this) {

                override fun _onNext(responseModel: OrderPrepayAppRespModel) {
                    onResponse(responseModel)
                }

                override fun _onError(message: String) {
                    Logger.log("列表支付請求失敗")
                    ToastUtil2.showShort("" + message)
                }

                internal fun onResponse(responseModel: OrderPrepayAppRespModel) {

                    // An OK reply with null data does nothing at all: no payment screen and no
                    // message.
                    if (responseModel.isOK) {
                        // 成功
                        if (responseModel.data != null) {

                            // The first six fields are fixed on the client; all the others are
                            // copied one by one from the prepay response.
                            val request = SDKRequest()
                            request.setPhoneSystem("Android")
                            request.setEntryType(0)
                            request.setPurchaseType("TRADE")
                            request.setService("1")
                            request.setRealIp(CommonUtils.getIpAddress())
                            request.setLanguage("zh_CN")

                            request.setRegisterMobile(responseModel.data!!.registerMobile)
                            request.setRegisterCountryCode(responseModel.data!!.registerCountryCode)
                            request.setMerId(responseModel.data!!.merId)
                            request.setCountryCode(responseModel.data!!.countryCode)
                            request.setSubAppid(responseModel.data!!.subAppid)
                            request.setTimeExpire(responseModel.data!!.timeExpire)
                            request.setOrderNo(responseModel.data!!.orderNo)
                            request.setAesKey(responseModel.data!!.aesKey)
                            request.setMd5(responseModel.data!!.md5)
                            request.setVersion(responseModel.data!!.version)
                            request.setMcc(responseModel.data!!.mcc)
                            request.setSubject(responseModel.data!!.subject)
                            request.setTxnCurr(responseModel.data!!.txnCurr)
                            request.setPartnerid(responseModel.data!!.partnerid)
                            request.setTxnAmt(responseModel.data!!.txnAmt)
                            request.setReferUrl(responseModel.data!!.referUrl)
                            request.setNotifyUrl(responseModel.data!!.notifyUrl)
                            request.setDesc(responseModel.data!!.desc)
                            request.setUserId(responseModel.data!!.userId)
                            request.setReqReserved(responseModel.data!!.reqReserved)

                            val gson = Gson()
                            val intent = Intent(this@MyOrderDetailActivity, ZfChoosePayActivity::class.java)
                            // The request crosses to the pay screen as JSON under
                            // "skd_request_params". Request code 0 is the branch onActivityResult
                            // checks for the payment result.
                            intent.putExtra("skd_request_params", gson.toJson(request))
                            startActivityForResult(intent, 0)
                        }
                    } else {
                        Logger.log("列表支付請求失敗")
                        // A non-OK reply shows a toast only when errmsg is non-empty; otherwise it
                        // is just logged.
                        if (!TextUtils.isEmpty(responseModel.errmsg)) {
                            ToastUtil2.showShort("" + responseModel.errmsg)
                        }
                    }
                }
            })
        } catch (e: Exception) {
            Logger.log(e.message)
        }

    }

    /**
     * 取消退款申请
     * @param orderId
     */
    private fun requestCancelRefund(orderId: String) {
        val params = TreeMap<String, String>()
        params.put("orderId", orderId)
        try {
            // Mirrors requestRefund in reverse. On success it posts 222222, sets the status text
            // to have_evaluate, shows the refund button again and hides the withdraw button.
            // Confirming the dialog then reloads the order.
            ShopApi.requestNBaseThree(params).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(object : ProgressSubscriber<NBaseRepModel>(mContext) {

                override fun _onNext(responseModel: NBaseRepModel) {
                    onResponse(responseModel)
                }

                override fun _onError(message: String) {
                    ToastUtil2.showShort("" + message)
                }

                internal fun onResponse(responseModel: NBaseRepModel) {
                    if (responseModel.isOK) {
                        Logger.log("取消退款申请成功.")
                        MessageBus.getDefault().post(MessageItem(222222))
                        val tv_status = findViewById(AppResources.id.tv_status) as TextView
                        tv_status.setText(getString(AppResources.string.have_evaluate))
                        (findViewById(AppResources.id.bt_sqtk) as Button).visibility = Button.VISIBLE
                        (findViewById(AppResources.id.bt_qxtk) as Button).visibility = Button.GONE
                        val confirmDialog = ConfirmDialog(mContext, false, mContext.getString(AppResources.string.cancel_refund_msg1), mContext.getString(
                                AppResources.string.sqtk_confirm1), ConfirmDialog.OnConfirmListener { requestOrderDetail() }, ConfirmDialog.OnCancelListener { })
                        confirmDialog.setTitle(mContext.resources.getString(AppResources.string.refund_msg_title))
                        confirmDialog.setDismissOnConfirm()
                        confirmDialog.show()
                    } else {
                        Logger.log("取消退款申请失败")
                        ToastUtil2.showShort(responseModel.message)
                    }
                }
            })
        } catch (e: Exception) {
            Logger.log(e.message)
        }

    }

    /**
     * 开启支付倒计时
     */
    private fun timer() {
        // Counts down from mTime in 1000 ms steps. Each tick splits the remaining milliseconds
        // into days, hours, minutes and seconds by division and remainder. For example, 1234567 ms
        // gives day 0, hour 0, minute 20 and second 34.
        countDownTimer = object : CountDownTimer(mTime, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val day = millisUntilFinished / (1000 * 60 * 60 * 24)
                val hour = millisUntilFinished % (1000 * 60 * 60 * 24) / (1000 * 60 * 60)
                val minute = millisUntilFinished % (1000 * 60 * 60) / (1000 * 60)
                val second = millisUntilFinished % (1000 * 60) / 1000
                (findViewById(AppResources.id.tv_djstian) as TextView).setText(TextUtil.padLeft(day.toString() + "", 2, '0'))
                (findViewById(AppResources.id.tv_djsshi) as TextView).setText(TextUtil.padLeft(hour.toString() + "", 2, '0'))
                (findViewById(AppResources.id.tv_djsfen) as TextView).setText(TextUtil.padLeft(minute.toString() + "", 2, '0'))
                (findViewById(AppResources.id.tv_djsmiao) as TextView).setText(TextUtil.padLeft(second.toString() + "", 2, '0'))
            }

            // When time runs out, the fields are set to "00" and the order is reloaded, so the
            // server's new state replaces the pay and cancel buttons. Then 666666 is posted.
            override fun onFinish() {
                (findViewById(AppResources.id.tv_djstian) as TextView).setText("00")
                (findViewById(AppResources.id.tv_djsshi) as TextView).setText("00")
                (findViewById(AppResources.id.tv_djsfen) as TextView).setText("00")
                (findViewById(AppResources.id.tv_djsmiao) as TextView).setText("00")
                requestOrderDetail()
                MessageBus.getDefault().post(MessageItem(666666))
            }
        }
        countDownTimer!!.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelled so a running countdown cannot fire onFinish, and with it a reload, after
        // destruction.
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
        }
        // 666666 is posted only when the status now shows order_close but the screen was opened
        // with a different title. For example, a pending order that timed out while open reports
        // the change on exit.
        if (getString(AppResources.string.order_close) != mOrderTitle) {
            val tv_status = (findViewById(AppResources.id.tv_status) as TextView).getText().toString().trim()
            if (getString(AppResources.string.order_close) == tv_status) {
                MessageBus.getDefault().post(MessageItem(666666))
            }
        }
        // Same check for the order_refund_has status, so an order whose status became that text
        // while open also posts 666666.
        if (getString(AppResources.string.order_refund_has) != mOrderTitle) {
            val tv_status = (findViewById(AppResources.id.tv_status) as TextView).getText().toString().trim()
            if (getString(AppResources.string.order_refund_has) == tv_status) {
                MessageBus.getDefault().post(MessageItem(666666))
            }
        }
        // For a screen opened in refund mode, 222222 is posted when the last loaded order no
        // longer offers refund.
        if (mRefund && mDetailData != null) {
            // initData already dereferenced these same fields when it stored mDetailData, so they
            // are non-null here.
            val detailRespItem = mDetailData!!.data!!.orderInfo!! // 详情
            if (!detailRespItem.handleOption!!.refund) {
                MessageBus.getDefault().post(MessageItem(222222))
            }
        }
        MessageBus.getDefault().unregister(this@MyOrderDetailActivity)
    }
}
