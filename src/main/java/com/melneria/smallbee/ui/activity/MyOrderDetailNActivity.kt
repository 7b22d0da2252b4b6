/*
 * Shows one order's detail. It loads the order named by the "to_orderId" extra, binds prices,
 * address, logistics and status text into the layout, and shows action buttons according to the
 * response's handleOption flags. bindOrderDetail stores the response in mDetailData, which later
 * clicks and result handlers read. Depending on the action, the code calls the server and then
 * reloads, patches mDetailData and the buttons locally, shows a dialog, or launches a child screen
 * whose request code onActivityResult routes back. Two CountDownTimers count down a 30-minute
 * window from the order time, and EventBus MessageItem posts tell other screens about changes.
 */
package com.melneria.smallbee.ui.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Environment
import android.os.Handler
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.util.Log
import android.view.View
import com.axl.android.frameworkbase.net.utils.ProgressSubscriber
import com.google.gson.Gson
import com.melneria.common.base.AppBaseActivity
import com.melneria.smallbee.R
import com.melneria.smallbee.entity.ZfPopup
import com.melneria.smallbee.entity.newresponse.NBaseRepModel
import com.melneria.smallbee.entity.newresponse.NOrderDetailRespModel
import com.melneria.smallbee.entity.newresponse.NOrderPrepayRespModel
import com.melneria.smallbee.entity.response.AddressListRespModel
import com.melneria.smallbee.entity.response.OrderQueryTrackRespModel
import com.melneria.smallbee.entity.response.OrderSubmitAppRespModel
import com.melneria.smallbee.ui.adapter.OrderDetailNAdapter
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.footer.BallPulseFooter
import com.zf.zfpay.bean.SDKRequest
import com.zf.zfpay.choosepay.ZfChoosePayActivity
import kotlinx.android.synthetic.main.activity_nmyorderdetail.*
import unnamed.ConfirmDialog
import unnamed.DateUtil
import org.greenrobot.eventbus.EventBus
import unnamed.FastClickGuard
import unnamed.Logger
import unnamed.MessageItem
import unnamed.CommonUtils
import unnamed.ShopApi
import unnamed.StringFormatter
import unnamed.ToastUtil2
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.SpinnerStyle
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import java.io.File
import java.io.FileOutputStream
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.TreeMap

/**
 * One OnClickListener serves every button, row and copy icon registered in initViewsAndEvents, and
 * onClick dispatches by view id; network responses and clicks share state through the fields
 * below.
 */
class MyOrderDetailNActivity : AppBaseActivity(), View.OnClickListener {
    var mAdapter: OrderDetailNAdapter? = null
    /**
     * Holds the last bound response. Only bindOrderDetail assigns it; the cancel-refund success
     * and the 891 result patch it in place. The evaluation, logistics, refund and confirm-receipt
     * paths dereference it with !!, so they assume a detail load has already completed.
     */
    var mDetailData: NOrderDetailRespModel? = null
    /**
     * Timer and remaining milliseconds for orderStatus 101 or 109. bindOrderDetail cancels the old
     * timer before computing mTime, so repeated loads never leave two timers ticking into tv_djs.
     */
    private var countDownTimer: CountDownTimer? = null
    var mTime: Long = 0
    /**
     * Timer and remaining milliseconds for orderStatus 104, handled the same way as the pair above
     * but with its own expiry behaviour in startPayCountdown.
     */
    private var countDownTimer2: CountDownTimer? = null
    var mTime2: Long = 0
    /**
     * Order id from the "to_orderId" extra, or "" when the extra is absent. Most actions check it
     * with TextUtils.isEmpty before calling the server, but the detail load and the track query
     * send it without that check.
     */
    var mId: String = ""
    var mOrderTitle: String = ""
    /**
     * Assigned by saveImageToGallery to the file being written and reset to null if writing fails.
     * The screenshot click reads it right after the save to decide whether to broadcast and toast.
     */
    private var currentFile: File? = null
    /**
     * Request code for WxBindPhoneActivity, matched at runtime in onActivityResult. That when
     * tests its branches in order, so a value equal to 888, 999, 891 or 0 would be taken by the
     * earlier branch instead.
     */
    var wxBindPhoneReqCode: Int = 777

    /**
     * getString with a default returns "" rather than null when a key is missing, so mId and
     * mOrderTitle are never null.
     */
    override fun getBundleExtras(extras: Bundle) {
        mId = extras.getString("to_orderId", "")
        mOrderTitle = extras.getString("to_ordertitle", "")
    }

    override fun getContentViewLayoutID(): Int = R.layout.activity_nmyorderdetail

    override fun getLoadingTargetView(): View? = null

    override fun initViewsAndEvents() {
        rv_nmyorderdetail.layoutManager = LinearLayoutManager(this)
        // The adapter starts empty and is filled only after the first successful detail response.
        mAdapter = OrderDetailNAdapter()
        rv_nmyorderdetail.adapter = mAdapter
        // With nested scrolling off, the list scrolls with the enclosing page rather than on its
        // own.
        rv_nmyorderdetail.isNestedScrollingEnabled = false
        rv_nmyorderdetail.isFocusable = false
        iv_copyddbh.setOnClickListener(this)
        iv_copykddh.setOnClickListener(this)
        iv_copyhztxm.setOnClickListener(this)

        bt_cancel.setOnClickListener(this)
        bt_qfk.setOnClickListener(this)
        bt_txfh.setOnClickListener(this)
        bt_xgdz.setOnClickListener(this)
        bt_ycsh.setOnClickListener(this)
        bt_ckwl.setOnClickListener(this)
        bt_sqtk.setOnClickListener(this)
        layout_kdxx.setOnClickListener(this)
        bt_qxtk.setOnClickListener(this)
        bt_qrsh.setOnClickListener(this)
        bt_qpj.setOnClickListener(this)
        bt_zjpj.setOnClickListener(this)
        layout_back.setOnClickListener(this)
        layout_scddjt.setOnClickListener(this)
        bt_lxkf.setOnClickListener(this)
        bt_bcxx.setOnClickListener(this)

        // The first load starts here. Until its response arrives, the action buttons keep whatever
        // visibility the layout gives them.
        requestNvOrderDetail()
        // Reloads the detail and closes the header after 1500 ms, whether or not the request has
        // returned by then.
        orderxq_refreshLayout.setOnRefreshListener(object : OnRefreshListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                requestNvOrderDetail()
                refreshLayout.finishRefresh(1500)
            }

        })
        orderxq_refreshLayout.setOnLoadMoreListener(OnLoadMoreListener {
        })
        orderxq_refreshLayout.setEnableLoadMore(true)
        orderxq_refreshLayout.setEnableRefresh(false)
        val materialHeader = MaterialHeader(this)
        materialHeader.setColorSchemeColors(Color.parseColor("#F7CF20"))
        orderxq_refreshLayout.setRefreshHeader(materialHeader)
        orderxq_refreshLayout.setEnableFooterFollowWhenNoMoreData(true)

        val ballPulseFooter = BallPulseFooter(this)
        ballPulseFooter.setSpinnerStyle(SpinnerStyle.Scale)
        ballPulseFooter.setAccentColor(Color.parseColor("#F7CF20"))
        orderxq_refreshLayout.setRefreshFooter(ballPulseFooter)
    }

    /**
     * v is asserted non-null. Ids with no branch fall into the empty else.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.layout_back -> {
                finish()
            }
            R.id.bt_zjpj -> {     //追加评价
                val intent = Intent(this, OrderComAppendActivity::class.java)
                // Opens the append-review screen with the goods list serialized to JSON under
                // "tolist_json". Nothing happens when the list is null or empty. Request code 888
                // makes onActivityResult reload the detail when that screen returns.
                if (mDetailData!!.data!!.goodsList != null) {
                    if (mDetailData!!.data!!.goodsList!!.size > 0) {
                        val gson = Gson()
                        val list = gson.toJson(mDetailData!!.data!!.goodsList)
                        intent.putExtra("tolist_json", list)
                        startActivityForResult(intent, 888)
                    }
                }

            }

            R.id.bt_ckwl -> {   //跳转物流页面

                // Collects each non-empty goods picUrl, then opens LogisticsDetailActivity with
                // the order id, shipChannel, shipSn, address and the image list. The layout_kdxx
                // branch repeats this block but first checks that a detail has loaded and that
                // handleOption.queryTrack is set.
                if (!TextUtils.isEmpty(mId)) {
                    val imgList = ArrayList<String>()
                    if (mDetailData!!.data!!.goodsList != null) {
                        if (mDetailData!!.data!!.goodsList!!.size > 0) {
                            for (i in 0 until mDetailData!!.data!!.goodsList!!.size) {
                                if (!TextUtils.isEmpty(mDetailData!!.data!!.goodsList!![i].picUrl)) {
                                    imgList.add(mDetailData!!.data!!.goodsList!![i].picUrl)
                                }
                            }
                        }
                    }
                    val intent = Intent(mContext, LogisticsDetailActivity::class.java)
                    intent.putExtra("to_orderid", mId)
                    intent.putExtra("mWlgs", mDetailData!!.data!!.shipChannel)
                    intent.putExtra("mWlbh", mDetailData!!.data!!.shipSn)
                    intent.putExtra("mAddress", mDetailData!!.data!!.address)
                    intent.putStringArrayListExtra("to_imgList", imgList)
                    mContext.startActivity(intent)
                }
            }

            R.id.bt_qpj -> {     //去评价
                // Uses the same JSON hand-off as the append-review branch, to
                // OrderCommentNActivity with request code 888, so the detail reloads on return.
                val intent = Intent(this, OrderCommentNActivity::class.java)
                if (mDetailData!!.data!!.goodsList != null) {
                    if (mDetailData!!.data!!.goodsList!!.size > 0) {
                        val gson = Gson()
                        val list = gson.toJson(mDetailData!!.data!!.goodsList)
                        intent.putExtra("tolist_json", list)
                        startActivityForResult(intent, 888)
                    }
                }
            }
            R.id.bt_qxtk -> {
                if (!TextUtils.isEmpty(mId)) {
                    // Runs straight away, without the confirm dialog that cancel order and confirm
                    // receipt show first.
                    requestCancelRefund(mId)
                }
            }
            R.id.bt_bcxx -> {      //补充信息
                // Opens the same address picker as bt_xgdz but with request code 9991. The picked
                // address is therefore submitted with isBcsf true, which swaps ll_bcsfxx for
                // ll_btall instead of rewriting the consignee text.
                val intent = Intent(this@MyOrderDetailNActivity, ReceAddressActivity::class.java)
                intent.putExtra("to_from", "2")
                this@MyOrderDetailNActivity.startActivityForResult(intent, 9991)
            }
            R.id.bt_qrsh -> {     //物品确认收货
                if (!TextUtils.isEmpty(mId)) {
                    // The receipt request is sent only from the dialog's confirm listener; the
                    // cancel listener does nothing.
                    val confirmDialog = ConfirmDialog(mContext, true,
                            mContext.getString(R.string.string_qrsh_tx),
                            mContext.getString(R.string.string_cancel),
                            ConfirmDialog.OnConfirmListener { requestOrderConfirm(mId) },
                            ConfirmDialog.OnCancelListener {  })

                    confirmDialog.setTitle(mContext.resources.getString(R.string.string_titletx))
                    confirmDialog.setMessage(mContext.resources.getString(R.string.string_tiishii))
                    confirmDialog.updateButtons()
                    confirmDialog.show()

                }
            }
            R.id.bt_sqtk -> {     //申请退货
                // FastClickGuard absorbs rapid repeat taps, so one tap burst starts one
                // OrderRefundActivity. Request code 891 triggers the local state patch in
                // onActivityResult when that screen returns RESULT_OK.
                if (!FastClickGuard.isFastClick()) {
                    val intent = Intent(mContext, OrderRefundActivity::class.java)
                    intent.putExtra("to_tkorderId", mDetailData!!.data!!.id)
                    intent.putExtra("to_tkje", mDetailData!!.data!!.actualPrice)
                    intent.putExtra("to_tktel", mDetailData!!.data!!.mobile)
                    startActivityForResult(intent, 891)
                }

            }

            R.id.bt_ycsh -> { //延长收货
                if (!TextUtils.isEmpty(mId)) {
                    requestNvOrderExtendConfirm(mId)
                }
            }

            R.id.bt_txfh -> { //提醒发货
                if (!TextUtils.isEmpty(mId)) {
                    // A successful reminder only shows an informational dialog; no local state or
                    // button changes.
                    requestNvOrderRemain(mId)
                }
            }
            R.id.bt_xgdz -> {    //修改地址
                if (!TextUtils.isEmpty(mId)) {
                    // Request code 999 leads to requestNvOrderUpdAddress with isBcsf false, which
                    // rewrites the consignee name, phone and address views in place.
                    val mIntent = Intent(this@MyOrderDetailNActivity, ReceAddressActivity::class.java)
                    mIntent.putExtra("to_from", "2")
                    startActivityForResult(mIntent, 999)
                }
            }

            R.id.bt_lxkf -> {      //联系客服
                // Opens LocalWebVActivity with a title and a chat page address passed under
                // "path".
                val bundle = Bundle()
                bundle.putString("title", getString(R.string.string_lxkf))
                bundle.putString("path", "https://im.7x24cc.com/phone_webChat.html?accountId=YOUR_ACCOUNT_ID&chatId=YOUR_CHAT_ID")
                openActivity(LocalWebVActivity::class.java, bundle)
            }

            R.id.bt_cancel -> {
                if (!TextUtils.isEmpty(mId)) {
                    // A confirmed cancel posts an event and closes this screen; see
                    // requestOrderCancel.
                    val confirmDialog = ConfirmDialog(mContext, true,
                            mContext.getString(R.string.string_qxddtx),
                            mContext.getString(R.string.string_cancel_order),
                            ConfirmDialog.OnConfirmListener { requestOrderCancel(mId) },
                            ConfirmDialog.OnCancelListener {  })
                    confirmDialog.setTitle(getString(R.string.string_titletx))
                    confirmDialog.setMessage(getString(R.string.string_tiishii))
                    confirmDialog.updateButtons()
                    confirmDialog.show()
                }
            }
            R.id.bt_qfk -> {      //去付款
                if (!TextUtils.isEmpty(mId)) {
                    // Starts the prepay request. Payment itself happens in ZfChoosePayActivity,
                    // which the response launches with request code 0.
                    requestNvOrderPrepayApp(mId)
                }
            }

            R.id.iv_copyddbh -> { //复制订单编号
                // Copies the order number exactly as displayed, including the spaces that
                // addSpaceEvery4 inserted. Blank text is skipped, and FastClickGuard absorbs
                // repeat taps.
                if(!FastClickGuard.isFastClick()){
                    if(!TextUtils.isEmpty(tv_ddbh.text.toString().trim())){
                        copyText(tv_ddbh.text.toString().trim())
                    }
                }


            }

            R.id.iv_copykddh -> { //复制快递单号
                // Copies the tracking number text. tv_kddh is written only when shipSn was
                // non-empty, and blank text is not copied.
                if(!FastClickGuard.isFastClick()){
                    if(!TextUtils.isEmpty(tv_kddh.text.toString().trim())){
                        copyText(tv_kddh.text.toString().trim())
                    }
                }


            }
            R.id.iv_copyhztxm -> { //复制包装盒条形码
                if(!FastClickGuard.isFastClick()){
                    if(!TextUtils.isEmpty(tv_bzhtm.text.toString().trim())){
                        copyText(tv_bzhtm.text.toString().trim())
                    }
                }

            }
            R.id.layout_kdxx -> { //跳转物流页面
                // Unlike bt_ckwl, this row checks that a detail has loaded and that
                // handleOption.queryTrack is set before opening the logistics page.
                if(mDetailData!=null){
                    val mNOrderHandleOption = mDetailData!!.data!!.handleOption
                    if (mNOrderHandleOption != null && mNOrderHandleOption.queryTrack) {
                        if (!TextUtils.isEmpty(mId)) {
                            val imgList = ArrayList<String>()
                            if (mDetailData!!.data!!.goodsList != null) {
                                if (mDetailData!!.data!!.goodsList!!.size > 0) {
                                    for (i in 0 until mDetailData!!.data!!.goodsList!!.size) {
                                        if (!TextUtils.isEmpty(mDetailData!!.data!!.goodsList!![i].picUrl)) {
                                            imgList.add(mDetailData!!.data!!.goodsList!![i].picUrl)
                                        }
                                    }
                                }
                            }
                            val intent = Intent(mContext, LogisticsDetailActivity::class.java)
                            intent.putExtra("to_orderid", mId)
                            intent.putExtra("mWlgs", mDetailData!!.data!!.shipChannel)
                            intent.putExtra("mWlbh", mDetailData!!.data!!.shipSn)
                            intent.putExtra("mAddress", mDetailData!!.data!!.address)
                            intent.putStringArrayListExtra("to_imgList", imgList)
                            mContext.startActivity(intent)
                        }
                    }
                }

            }
            R.id.layout_scddjt -> {      //生成订单截图
                // The drawing cache is built first. The capture then waits 100 ms on a Handler
                // bound to the current thread's looper, so the save runs in a later message rather
                // than inside this click.
                nsv_orderdetailmain.isDrawingCacheEnabled = true
                nsv_orderdetailmain.buildDrawingCache()
                val handler = Handler()
                handler.postDelayed({
                    saveImageToGallery(mContext, getScrollViewBitmap(nsv_orderdetailmain))
                    // saveImageToGallery must run first because it assigns currentFile, whose path
                    // the scan broadcast uses. A failed write clears currentFile, so no broadcast
                    // or success toast follows it.
                    if (currentFile != null) {
                        // Asks the media scanner to index the new file so it appears in the
                        // gallery.
                        mContext.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(File(currentFile?.path))))
                        ToastUtil2.showShort(mContext.getString(R.string.string_sctpcg))
                    }
                }, 100)

            }
            else -> {
            }
        }
    }

    /**
     * Writes into the public Pictures directory, creating it if absent. The name is the current
     * time in millis plus ".jpg", so two saves in the same millisecond share one file. Write
     * errors are printed and clear currentFile; the stream is closed in finally either way.
     */
    private fun saveImageToGallery(context: Context, bmp: Bitmap) {
        // 首先保存图片
        val appDir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).absoluteFile, "")
        // The result of mkdirs is not checked. If the directory still does not exist,
        // FileOutputStream throws and the catch below clears currentFile.
        if (!appDir.exists()) {
            appDir.mkdirs()
        }
        val fileName = System.currentTimeMillis().toString() + ".jpg"
        currentFile = File(appDir, fileName)
        var fos: FileOutputStream? = null
        try {
            // The stream is opened on currentFile, so a failure here or in compress leaves
            // currentFile null. JPEG at quality 100 keeps no alpha channel.
            fos = FileOutputStream(currentFile)
            // 通过io流的方式来压缩保存图片
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos)
            fos.flush()
        } catch (e: Exception) {
            e.printStackTrace()
            currentFile = null
        } finally {
            try {
                fos?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * 生成ScrollView 图片
     */
    fun getScrollViewBitmap(scrollView: NestedScrollView): Bitmap {
        // Child heights are summed so the bitmap covers the full scrollable content, not just the
        // visible viewport. For example, one child 2400 px tall in a 1080 px wide view gives a
        // 1080 x 2400 bitmap. Both sizes must be positive or createBitmap throws, so the view must
        // already be laid out.
        var h = 0
        var bitmap: Bitmap
        // 获取ScrollView实际高度
        for (i in 0 until scrollView.childCount) {
            h += (scrollView.getChildAt(i)).height
        }
        // 创建对应大小的bitmap
        bitmap = Bitmap.createBitmap(scrollView.width, h, Bitmap.Config.ARGB_8888)
        // The canvas wraps the new bitmap, so draw renders the view into it rather than onto the
        // screen.
        scrollView.draw(Canvas(bitmap))
        return bitmap
    }

    /**
     * 复制内容到剪贴板
     * @param content
     */
    fun copyText(content:String) {
        // The clip label is fixed. The success toast follows the clipboard write without checking
        // its outcome.
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.primaryClip = ClipData.newPlainText("Label", content)
        showToast(resources.getString(R.string.string_copycg))
    }
    /**
     * 获取订单详情
     */
    private fun requestNvOrderDetail() {

        // Sends mId under "orderId" even when it is empty. Every request in this class builds its
        // parameters in a TreeMap, which keeps keys sorted.
        val orderDetailRequest = TreeMap<String, String>()
        orderDetailRequest["orderId"] = mId
        try {

            ShopApi.fetchNOrderDetail(orderDetailRequest).subscribe(object : ProgressSubscriber<NOrderDetailRespModel>(this) {
                override fun _onNext(t: NOrderDetailRespModel?) {
                    // t is asserted non-null before being handled.
                    onDetailLoaded(t!!)
                }

                override fun _onError(message: String?) {
                    ToastUtil2.showShort("" + message)
                }

                // On success the adapter is cleared before binding and refilled only when
                // goodsList has items. A reload therefore replaces rows rather than appending
                // them, and an empty goods list leaves the list blank.
                fun onDetailLoaded(orderDetailResp: NOrderDetailRespModel) {
                    if (orderDetailResp.data != null && orderDetailResp.isOK) {
                        Logger.log("获取订单详情成功.")
                        mAdapter!!.clearItemsAndNotify()
                        bindOrderDetail(orderDetailResp)
                        if (orderDetailResp.data!!.goodsList != null) {
                            if (orderDetailResp.data!!.goodsList!!.size > 0) {
                                mAdapter!!.appendToList(orderDetailResp.data!!.goodsList)
                            }
                        }
                    } else {
                        Logger.log("获取订单详情失败")
                        ToastUtil2.showShort(orderDetailResp.message)
                    }
                }
            })
        } catch (ex: Exception) {
            // Errors thrown while building or subscribing are only logged here; response errors
            // are delivered to _onError and shown as a toast.
            Logger.log(ex.message)
        }
    }

    /**
     * 绑定布局
     */
    fun bindOrderDetail(nOrderDetailResp: NOrderDetailRespModel) {
        // The response is stored first, so the click handlers and the local patches after refund
        // actions work on this response.
        mDetailData = nOrderDetailResp
        // data is asserted non-null here, and handleOption below is too; a response missing either
        // one throws.
        val nDetailItem = nOrderDetailResp.data!!

        // oldFlag shows ll_bcsfxx and hides ll_btall. requestNvOrderUpdAddress with isBcsf true
        // later reverses this without a reload.
        if (nDetailItem!!.oldFlag) {
            ll_bcsfxx.visibility = View.VISIBLE
            ll_btall.visibility = View.GONE
        } else {
            ll_bcsfxx.visibility = View.GONE
            ll_btall.visibility = View.VISIBLE
        }

        //订单状态
        tv_status.text = StringFormatter.getStatusText(nDetailItem.orderStatus)

        // The status text comes from StringFormatter, and status 104 then overrides it with its
        // own string.
        if (104 == nDetailItem.orderStatus) {
            tv_status.text = getString(R.string.string_orderromoteonefive)
        }

        // bt_lxkf is hidden on every bind. Only the expired 104 branch below or
        // startPayCountdown's onFinish shows it again.
        bt_lxkf.visibility = View.GONE


        //查看物流
        if (nDetailItem.orderStatus == 301
                || nDetailItem.orderStatus == 401
                || nDetailItem.orderStatus == 402
                || nDetailItem.orderStatus == 409) {

            // Statuses 301, 401, 402 and 409 show the logistics rows and the screenshot entry, and
            // fetch the latest track. Every other status hides them and restores the plain
            // background.
            layout_kdxx.visibility = View.VISIBLE
            view_fgx.visibility = View.VISIBLE
            layout_wlgs.visibility = View.VISIBLE
            layout_kddh.visibility = View.VISIBLE
            layout_scddjt.visibility = View.VISIBLE
            layout_shr.background = resources.getDrawable(R.drawable.stroke_bg_shape5_top)
            requestOrderQueryTrack()

        } else {

            layout_kdxx.visibility = View.GONE
            view_fgx.visibility = View.GONE
            layout_wlgs.visibility = View.GONE
            layout_kddh.visibility = View.GONE
            layout_scddjt.visibility = View.GONE
            layout_shr.background = resources.getDrawable(R.drawable.stroke_bg_shape)
        }


        // The payment-method row is hidden for statuses 101 through 104 and 109 and shown for all
        // others.
        if (nDetailItem.orderStatus == 101
                || nDetailItem.orderStatus == 102
                || nDetailItem.orderStatus == 103
                || nDetailItem.orderStatus == 104
                || nDetailItem.orderStatus == 109) {

            layout_zffs.visibility = View.GONE

        } else {

            layout_zffs.visibility = View.VISIBLE
        }


        // The status picks which countdown or hint appears in tv_djs and tv_djsms. Statuses not
        // listed leave those views, and the barcode and ship-time rows, as they were.
        when (nDetailItem.orderStatus) {
            101
                , 109-> {
                countDownTimer?.cancel()
                // The deadline is addTime plus 30 minutes. With addTime at T and now at T + 10
                // min, mTime = 1,800,000 − 600,000 = 1,200,000 ms, so a 20-minute countdown
                // starts. At or past the deadline the hint is cleared and no timer runs.
                mTime = DateUtil.parseToMillis(nDetailItem.addTime) + 1000 * 60 * 30 - System.currentTimeMillis()
                if (mTime > 0) {
                    tv_djsms!!.text = getString(R.string.hourleftpay)
                    startUnpaidCountdown()
                } else {
                    tv_djsms!!.text = ""
                }

                // No barcode or ship-time rows are shown before shipment for these statuses.
                layout_bzhtm.visibility = View.GONE
                layout_fhsj.visibility = View.GONE
            }

            104 -> {

                countDownTimer2?.cancel()
                // This uses the same 30-minute window from addTime, but drives countDownTimer2.
                // Once the window has passed, bt_lxkf shows with string_orderromotebe, the same
                // state startPayCountdown's onFinish produces.
                mTime2 = DateUtil.parseToMillis(nDetailItem.addTime) + 1000 * 60 * 30 - System.currentTimeMillis()
                if (mTime2 > 0) {
                    bt_lxkf.visibility = View.GONE
                    tv_djsms!!.text = getString(R.string.string_orderromoteaf)
                    startPayCountdown()

                } else {

                    bt_lxkf.visibility = View.VISIBLE
                    tv_djsms!!.text = getString(R.string.string_orderromotebe)
                }
            }

            201 -> {
                tv_djs!!.text = ""
                tv_djsms!!.text = getString(R.string.string_wuliusonu)
                layout_bzhtm.visibility = View.GONE
                layout_fhsj.visibility = View.GONE
                // Later checks win: outOfStock overrides the allocateCargoStatus 2 text, which
                // overrides the default hint. A non-empty remark is appended after
                // string_ztorderxx in tv_jjtkyy.
                if (nDetailItem.allocateCargoStatus == 2) {
                    tv_djsms!!.text = getString(R.string.string_order_state)
                }
                if (nDetailItem.outOfStock == true) {
                    tv_djsms!!.text = getString(R.string.string_order_states)
                }
                if (!TextUtils.isEmpty(nDetailItem.remark)) {
                    tv_jjtkyy.text = getString(R.string.string_ztorderxx) + nDetailItem.remark
                }
            }

            301 -> {
                tv_djs!!.text = ""
                // Both dates are parsed as yyyy-MM-dd, and DateUtil.daysBetween's result is
                // clamped to at least 1, so a deadline that is today or already past reads as 1
                // day. A parse failure is printed and leaves tv_djsms unchanged.
                if (nDetailItem.receipt && !TextUtils.isEmpty(nDetailItem.autoConfirmTime)) {
                    try {

                        val sdf = SimpleDateFormat("yyyy-MM-dd")
                        val nowDate = sdf.parse(DateUtil.getCurrentDate())
                        val endDate = sdf.parse(nDetailItem.autoConfirmTime)
                        var day = DateUtil.daysBetween(nowDate, endDate).toInt()
                        if (day < 1) {
                            day = 1
                        }
                        tv_djsms!!.text = getString(R.string.string_privid) + day + getString(R.string.string_orderqrsh)
                    } catch (e: ParseException) {
                        e.printStackTrace()
                    }
                }
                layout_bzhtm.visibility = View.VISIBLE
                layout_fhsj.visibility = View.VISIBLE   //显示发货时间
            }
            // These statuses have no countdown or hint, so both texts are cleared; the barcode and
            // ship-time rows are shown.
            401, 402, 409 -> {
                tv_djs!!.text = ""
                tv_djsms!!.text = ""
                layout_bzhtm.visibility = View.VISIBLE
                layout_fhsj.visibility = View.VISIBLE     //显示发货时间
            }
            else -> {
            }
        }

        //联系人
        if (!TextUtils.isEmpty(nDetailItem.consignee)) {
            // Each text field from here on is written only when the new value is non-empty, so
            // after a reload an empty value leaves the previous text in place.
            tv_shr!!.text = nDetailItem.consignee
        }
        //联系电话
        if (!TextUtils.isEmpty(nDetailItem.mobile)) {
            tv_shrtel!!.text = nDetailItem.mobile
        }
        //收货地址
        if (!TextUtils.isEmpty(nDetailItem.address)) {
            tv_shraddress!!.text = nDetailItem.address
        }
        //商品总额
        tv_spze.text = "HK$ " + StringFormatter.formatNumber(nDetailItem.goodsPrice)

        //商品税费
        layout_sf.visibility = View.VISIBLE
        // The tax and freight rows are always made visible. Like the goods total and the paid
        // amount, they are shown as "HK$ " plus StringFormatter.formatNumber.
        tv_spsf.text = "HK$ " + StringFormatter.formatNumber(nDetailItem.taxPrice)
        //商品运费
        layout_yf.visibility = View.VISIBLE
        tv_spyf.text = "HK$ " + StringFormatter.formatNumber(nDetailItem.freightPrice)
        Log.d("ccccccccccccc",""+nDetailItem.actualPrice)

        // The discount row is hidden only when the formatted text is exactly "0"; otherwise it
        // shows with a leading minus.
        if (("0" != StringFormatter.formatNumber(nDetailItem.otherDiscount))) {
            layout_yh.visibility = View.VISIBLE
            tv_scyf.text = "-HK$ " + StringFormatter.formatNumber(nDetailItem.otherDiscount)
        } else {
            layout_yh.visibility = View.GONE
        }


        //商品实付
        tv_spsfje.text = "HK$ " + StringFormatter.formatNumber(nDetailItem.actualPrice)
        //订单编号
        if (!TextUtils.isEmpty(nDetailItem.orderSn)) {
            // addSpaceEvery4 spaces the number for display, and that spaced text is what the copy
            // icon puts on the clipboard.
            tv_ddbh.text = StringFormatter.addSpaceEvery4(nDetailItem.orderSn)
        }
        // Each transferId from 1 to 10 maps to its own payment-method string. Any other value,
        // including 0, shows the same string as 10.
        when (nDetailItem.transferId) {
            1 ->
                tv_zffs.text = getString(R.string.string_wxpay)
            2 ->
                tv_zffs.text = getString(R.string.string_zfbpay)
            3 ->
                tv_zffs.text = getString(R.string.string_dsapp)
            4 ->
                tv_zffs.text = getString(R.string.string_wxh5pay)
            5 ->
                tv_zffs.text = getString(R.string.string_zfbh5pay)
            6 ->
                tv_zffs.text = getString(R.string.string_qqpay)
            7 ->
                tv_zffs.text = getString(R.string.string_qqh5pay)
            8 ->
                tv_zffs.text = getString(R.string.string_hbpay)
            9 ->
                tv_zffs.text = getString(R.string.string_xjpay)
            10 ->
                tv_zffs.text = getString(R.string.string_pttpay)
            else ->
                tv_zffs.text = getString(R.string.string_pttpay)
        }

        //物流公司
        if (!TextUtils.isEmpty(nDetailItem.shipChannel)) {
            // shipChannel fills two views: tv_kdgs with a trailing colon and tv_wlgs as it is.
            tv_kdgs.text = nDetailItem.shipChannel + ":"
            tv_wlgs!!.text = nDetailItem.shipChannel
        }
        //快递单号
        if (!TextUtils.isEmpty(nDetailItem.shipSn)) {
            tv_kddh!!.text = nDetailItem.shipSn
        }
        //包装盒条形码
        if (!TextUtils.isEmpty(nDetailItem.cartonBoxBarCode)) {
            tv_bzhtm!!.text = nDetailItem.cartonBoxBarCode
        }
        //下单时间
        if (!TextUtils.isEmpty(nDetailItem.addTime)) {
            tv_xdsj!!.text = nDetailItem.addTime
        }

        //发货时间
        if (!TextUtils.isEmpty(nDetailItem.shipTime)) {

            tv_fhsj!!.text = nDetailItem!!.shipTime
        }


        //优惠金额
        if ((0.0 == nDetailItem.couponPrice) || ("0" == "" + nDetailItem.couponPrice)) {
            // The coupon row is hidden when couponPrice equals 0.0 or prints as "0". Otherwise the
            // formatted value is shown without the "HK$ " prefix used for the other amounts.
            layout_yhje.visibility = View.GONE
        } else {
            layout_yhje.visibility = View.VISIBLE
            tv_yhje.text = StringFormatter.formatNumber(nDetailItem.couponPrice)
        }
        //免费固机 免费合同
        if (nDetailItem.orderType == 1) {
            // orderType 1 or 2 picks which of tv_mfgj and tv_mfht is visible; any other value
            // leaves both as they were.
            tv_mfgj!!.visibility = View.VISIBLE
            tv_mfht!!.visibility = View.GONE
        } else if (nDetailItem.orderType == 2) {
            tv_mfgj!!.visibility = View.GONE
            tv_mfht!!.visibility = View.VISIBLE
        }

        //订单来源
        if (!TextUtils.isEmpty(nDetailItem.orderSources)) {
            // layout_ddly is only ever shown, never hidden, so once a source has appeared it stays
            // visible across reloads.
            layout_ddly.visibility = View.VISIBLE
            tv_ddly!!.text = nDetailItem.orderSources

        }

        // handleOption is asserted non-null at its first use below. Each of its flags directly
        // sets one button's visibility, so these flags, not orderStatus, decide which actions are
        // offered after a load.
        val mNOrderHandleOption = nDetailItem.handleOption

        //取消订单
        if (mNOrderHandleOption!!.cancel) {
            bt_cancel.visibility = View.VISIBLE
        } else {
            bt_cancel.visibility = View.GONE
        }
        //去付款
        if (mNOrderHandleOption.pay) {
            bt_qfk.visibility = View.VISIBLE
        } else {
            bt_qfk.visibility = View.GONE
        }
        //申请退款
        if (mNOrderHandleOption.refund) {
            bt_sqtk.visibility = View.VISIBLE
        } else {
            bt_sqtk.visibility = View.GONE
        }
        //去评价
        if (mNOrderHandleOption.comment) {
            bt_qpj.visibility = View.VISIBLE
        } else {
            bt_qpj.visibility = View.GONE
        }
        //确认收货
        if (mNOrderHandleOption.confirm) {
            bt_qrsh.visibility = View.VISIBLE
        } else {
            bt_qrsh.visibility = View.GONE
        }
        //取消退货
        if (mNOrderHandleOption.cancelRefund) {
            bt_qxtk.visibility = View.VISIBLE
        } else {
            bt_qxtk.visibility = View.GONE
        }
        //修改地址
        if (mNOrderHandleOption.updateAddress) {
            bt_xgdz.visibility = View.VISIBLE
        } else {
            bt_xgdz.visibility = View.GONE
        }
        //提醒发货
        if (mNOrderHandleOption.remind) {
            bt_txfh.visibility = View.VISIBLE
        } else {
            bt_txfh.visibility = View.GONE
        }
        //延长收货
        if (mNOrderHandleOption.extendConfirm) {
            bt_ycsh.visibility = View.VISIBLE
        } else {
            bt_ycsh.visibility = View.GONE
        }
        //查看物流
        if (mNOrderHandleOption.queryTrack) {
            bt_ckwl.visibility = View.VISIBLE
        } else {
            bt_ckwl.visibility = View.GONE
        }
        //追加评价
        if (mNOrderHandleOption.appendComment) {
            bt_zjpj.visibility = View.VISIBLE
        } else {
            bt_zjpj.visibility = View.GONE
        }

    }

    /**
     * 取消订单
     */
    private fun requestOrderCancel(orderId: String) {

        // On success this posts MessageItem(111111, orderId) and finishes the screen without
        // reloading; on failure it toasts the server message.
        val orderCancelRequest = TreeMap<String, String>()
        orderCancelRequest["orderId"] = orderId
        try {

            ShopApi.requestNBase(orderCancelRequest).subscribe(object : ProgressSubscriber<NBaseRepModel>(mContext) {
                override fun _onNext(t: NBaseRepModel?) {
                    onCancelLoaded(t!!)
                }

                override fun _onError(message: String?) {
                    ToastUtil2.showShort("" + message)
                }

                fun onCancelLoaded(response: NBaseRepModel) {
                    if (response.isOK) {
                        Logger.log("订单取消成功.")
                        EventBus.getDefault().post(MessageItem(111111, orderId))
                        finish()
                    } else {
                        Logger.log("订单取消失败")
                        ToastUtil2.showShort(response.message)
                    }
                }
            })

        } catch (ex: Exception) {
            Logger.log(ex.message)
        }
    }

    /**
     * 处理订单-支付
     */
    private fun requestNvOrderPrepayApp(orderId: String) {

        val orderPayRequest = TreeMap<String, String>()
        orderPayRequest["orderId"] = orderId
        try {

            // This request and requestOrderQueryTrack are composed with bindToLifecycle; the other
            // requests subscribe directly.
            ShopApi.prepayNOrder(orderPayRequest).compose(this.bindToLifecycle()).subscribe(object : ProgressSubscriber<NOrderPrepayRespModel>(this) {

                override fun _onNext(t: NOrderPrepayRespModel?) {
                    onPrepayLoaded(t!!)
                }

                override fun _onError(message: String?) {
                    Logger.log("列表支付請求失敗")
                    ToastUtil2.showShort("" + message)
                }

                fun onPrepayLoaded(response: NOrderPrepayRespModel) {
                    if (response.isOK) {
                        if (response.data != null) {
                            // Builds the pay SDK request from a few fixed fields and the device IP
                            // from CommonUtils, then copies the remaining fields one by one from
                            // response.data. If data is null, nothing happens.
                            val mRequest = SDKRequest()
                            mRequest.phoneSystem = "Android"
                            mRequest.entryType = 0
                            mRequest.purchaseType = "TRADE"
                            // service is the string "1", produced by concatenating an empty string
                            // with the number.
                            mRequest.service = ""+1
                            mRequest.realIp = CommonUtils.getIpAddress()
                            mRequest.language = "zh_CN"
                            mRequest.registerMobile = response.data!!.registerMobile
                            mRequest.registerCountryCode = response.data!!.registerCountryCode
                            mRequest.merId = response.data!!.merId
                            mRequest.countryCode = response.data!!.countryCode
                            mRequest.subAppid = response.data!!.subAppid
                            mRequest.timeExpire = response.data!!.timeExpire
                            mRequest.orderNo = response.data!!.orderNo
                            mRequest.aesKey = response.data!!.aesKey
                            mRequest.md5 = response.data!!.md5
                            mRequest.version = response.data!!.version
                            mRequest.mcc = response.data!!.mcc
                            mRequest.subject = response.data!!.subject
                            mRequest.txnCurr = response.data!!.txnCurr
                            mRequest.partnerid = response.data!!.partnerid
                            mRequest.txnAmt = response.data!!.txnAmt
                            mRequest.referUrl = response.data!!.referUrl
                            mRequest.notifyUrl = response.data!!.notifyUrl
                            mRequest.desc = response.data!!.desc
                            mRequest.userId = response.data!!.userId
                            mRequest.reqReserved = response.data!!.reqReserved

                            // popup is optional JSON. Parse errors are swallowed, so payment still
                            // proceeds without popup settings. The message and title are copied
                            // only when non-empty; the field names are used as they stand.
                            if (!TextUtils.isEmpty(response.data!!.popup)) {
                                try {
                                    val gson = Gson()
                                    val zfPopup = gson.fromJson(response.data!!.popup, ZfPopup::class.java)
                                    if (zfPopup != null) {
                                        mRequest.isPopup = zfPopup.isPopup
                                        if (!TextUtils.isEmpty(zfPopup.massage)) {
                                            mRequest.popupMessage = zfPopup.massage
                                        }
                                        if (!TextUtils.isEmpty(zfPopup.title)) {
                                            mRequest.popupTitle = zfPopup.title
                                        }
                                    }
                                } catch (e: Exception) {

                                }

                            }

                            // The whole request goes to ZfChoosePayActivity as JSON under
                            // "skd_request_params". Request code 0 makes onActivityResult's 0
                            // branch read the outcome.
                            val gson = Gson()
                            val requestPay = gson.toJson(mRequest)
                            val mIntent = Intent(this@MyOrderDetailNActivity, ZfChoosePayActivity::class.java)
                            mIntent.putExtra("skd_request_params", requestPay)
                            startActivityForResult(mIntent, 0)
                            overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_bottom_in)
                        }
                    } else {
                        Logger.log("列表支付請求失敗")
                        // An empty code shows nothing. Code "504" offers WxBindPhoneActivity, and
                        // its 10089 result retries this request from onActivityResult. Any other
                        // code toasts the message when one is present.
                        if (!TextUtils.isEmpty(response.code)) {
                            if ("504" == response.code) {
                                val avl = ConfirmDialog(this@MyOrderDetailNActivity, false,
                                        this@MyOrderDetailNActivity.resources.getString(R.string.string_wxno),
                                        this@MyOrderDetailNActivity.resources.getString(R.string.string_quren),
                                        ConfirmDialog.OnConfirmListener {
                                            val mIntent = Intent(this@MyOrderDetailNActivity, WxBindPhoneActivity::class.java)
                                            startActivityForResult(mIntent, wxBindPhoneReqCode)
                                        },
                                        ConfirmDialog.OnCancelListener {  })
                                avl.setTitle(getString(R.string.string_bdwxxx))
                                avl.updateButtons()
                                avl.show()
                            } else if (!TextUtils.isEmpty(response?.message)) {
                                ToastUtil2.showShort(response?.message)
                            }
                        }

                    }
                }
            })

        } catch (ex: Exception) {
            Logger.log(ex.message)
        }

    }


    /**
     * 订单提醒发货
     */
    private fun requestNvOrderRemain(orderId: String) {

        val orderRemainRequest = TreeMap<String, String>()
        orderRemainRequest["orderId"] = orderId
        try {

            // Success only opens an informational dialog whose listeners do nothing; failure
            // toasts the message.
            ShopApi.submitCheckoutOrder(orderRemainRequest).subscribe(object : ProgressSubscriber<OrderSubmitAppRespModel>(mContext) {
                override fun _onNext(t: OrderSubmitAppRespModel?) {
                    onRemainLoaded(t!!)
                }

                override fun _onError(message: String?) {
                    ToastUtil2.showShort("" + message)
                }

                fun onRemainLoaded(response: OrderSubmitAppRespModel) {
                    if (response.isOK) {
                        Logger.log("提醒发货请求成功.")

                        val avl = ConfirmDialog(mContext, false,
                                mContext.getString(R.string.string_txonefive),
                                mContext.getString(R.string.string_cancel),
                                ConfirmDialog.OnConfirmListener {  },
                                ConfirmDialog.OnCancelListener {  })
                        avl.setTitle(mContext.resources.getString(R.string.string_titletx))
                        avl.updateButtons()
                        avl.show()
                    } else {
                        Logger.log("提醒发货请求失败")
                        ToastUtil2.showShort(response.message)
                    }
                }
            })

        } catch (ex: Exception) {
            Logger.log(ex.message)
        }
    }

    /**
     * 修改收货地址
     */
    private fun requestNvOrderUpdAddress(item: AddressListRespModel.AddressListItem, isBcsf: Boolean) {

        // Sends the chosen address id together with mId. isBcsf false comes from request 999 and
        // rewrites the consignee views locally. isBcsf true comes from 9991; it posts
        // MessageItem(112233, mId) and shows ll_btall in place of ll_bcsfxx, the same layout
        // bindOrderDetail gives when oldFlag is false. mDetailData is not updated in either case.
        val orderRefundTwoRequest = TreeMap<String, String>()
        orderRefundTwoRequest["addressId"] = item.id
        orderRefundTwoRequest["orderId"] = mId
        try {

            ShopApi.submitPrepaidOrder(orderRefundTwoRequest).subscribe(object : ProgressSubscriber<OrderSubmitAppRespModel>(this) {
                override fun _onNext(t: OrderSubmitAppRespModel?) {
                    onAddressUpdated(t!!)
                }

                override fun _onError(message: String?) {
                    ToastUtil2.showShort("" + message)
                }

                fun onAddressUpdated(response: OrderSubmitAppRespModel) {
                    if (response.isOK) {
                        Logger.log("修改收货地址成功.")
                        // Neither case reloads the detail, so the screen shows the result of this
                        // request alone.
                        if (!isBcsf) {
                            tv_shr!!.text = item.name
                            tv_shrtel!!.text = item.mobile
                            tv_shraddress!!.text = item.fullAddress
                            ToastUtil2.showShort(getString(R.string.str_addsu))
                        } else {
                            EventBus.getDefault().post(MessageItem(112233, mId))
                            ll_bcsfxx.visibility = View.GONE
                            ll_btall.visibility = View.VISIBLE
                        }

                    } else {
                        Logger.log("修改收货地址失败")
                        ToastUtil2.showShort(response.message)
                    }
                }
            })

        } catch (ex: Exception) {
            Logger.log(ex.message)
        }
    }

    /**
     * 用户延长收货请求
     */
    private fun requestNvOrderExtendConfirm(orderId: String) {

        val orderRefundTwoRequest = TreeMap<String, String>()
        orderRefundTwoRequest["orderId"] = orderId
        try {

            // Success hides bt_ycsh locally without reloading and posts MessageItem(88888,
            // orderId).
            ShopApi.submitReturnOrder(orderRefundTwoRequest).subscribe(object : ProgressSubscriber<OrderSubmitAppRespModel>(mContext) {
                override fun _onNext(t: OrderSubmitAppRespModel?) {
                    onExtendLoaded(t!!)
                }

                override fun _onError(message: String?) {
                    ToastUtil2.showShort("" + message)
                }

                fun onExtendLoaded(response: OrderSubmitAppRespModel) {
                    if (response.isOK) {
                        Logger.log("用户延长收货请求成功.")
                        bt_ycsh.visibility = View.GONE
                        ToastUtil2.showShort(mContext.getString(R.string.string_extensiontime))
                        EventBus.getDefault().post(MessageItem(88888, orderId))
                    } else {
                        Logger.log("用户延长收货请求失败")
                        // Code "222" shows a dialog instead of a toast; other failures toast the
                        // message only when it is non-empty.
                        if("222" == response.code){
                            val avl = ConfirmDialog(mContext, true,
                                    mContext.getString(R.string.string_wcaoirmatv),
                                    mContext.getString(R.string.string_cancel),
                                    ConfirmDialog.OnConfirmListener {  },
                                    ConfirmDialog.OnCancelListener {  })
                            avl.setTitle(mContext.resources.getString(R.string.string_titletx))
                            avl.setMessage(mContext.resources.getString(R.string.string_tiishii))
                            avl.updateButtons()
                            avl.show()
                        }else if(!TextUtils.isEmpty(response.message)){
                            ToastUtil2.showShort(response.message)
                        }

                    }
                }
            })

        } catch (ex: Exception) {
            Logger.log(ex.message)
        }
    }

    /**
     *   取消退货
     */
    private fun requestCancelRefund(orderId: String) {

        // On success the local copy is patched to status 201 with refund, updateAddress and remind
        // on and cancelRefund off. The four matching buttons are toggled and the status text is
        // recomputed, which mirrors the 891 result handling in reverse. Other flags and buttons
        // stay as they were, and no reload is made.
        val cancelRefundRequest = TreeMap<String, String>()
        cancelRefundRequest["orderId"] = orderId
        try {

            ShopApi.requestNBaseThree(cancelRefundRequest).subscribe(object : ProgressSubscriber<NBaseRepModel>(mContext) {
                override fun _onNext(t: NBaseRepModel?) {
                    onCancelRefundLoaded(t!!)
                }

                override fun _onError(message: String?) {
                    ToastUtil2.showShort("" + message)
                }

                fun onCancelRefundLoaded(response: NBaseRepModel) {
                    if (response.isOK) {
                        Logger.log("取消退款申请成功.")
                        EventBus.getDefault().post(MessageItem(444444, orderId))
                        // The later sequence reads mDetailData, so a detail must have been bound
                        // before this success arrives.
                        mDetailData!!.data!!.orderStatus = 201
                        mDetailData!!.data!!.handleOption!!.refund = true
                        mDetailData!!.data!!.handleOption!!.cancelRefund = false
                        mDetailData!!.data!!.handleOption!!.updateAddress = true
                        mDetailData!!.data!!.handleOption!!.remind = true
                        bt_sqtk.visibility = View.VISIBLE  //申请退货
                        bt_qxtk.visibility = View.GONE //取消退货
                        bt_xgdz.visibility = View.VISIBLE  //修改地址
                        bt_txfh.visibility = View.VISIBLE  //提醒发货
                        tv_status.text = StringFormatter.getStatusText(mDetailData!!.data!!.orderStatus)

                        //弹出提示框
                        val avl = ConfirmDialog(mContext, false,
                                mContext.getString(R.string.string_qxtkxx),
                                mContext.getString(R.string.string_qxtkbt),
                                ConfirmDialog.OnConfirmListener {  },
                                ConfirmDialog.OnCancelListener {  })
                        avl.setTitle(mContext.resources.getString(R.string.string_qxtk))
                        avl.updateButtons()
                        avl.show()

                    } else {
                        Logger.log("取消退款申请失败")
                        ToastUtil2.showShort(response.message)
                    }
                }
            })

        } catch (ex: Exception) {
            Logger.log(ex.message)
        }
    }


    /**
     * 确认收货
     */
    private fun requestOrderConfirm(orderId: String) {

        val orderRefundTwoRequest = TreeMap<String, String>()
        orderRefundTwoRequest["orderId"] = orderId
        try {

            // On success this goes straight to OrderCommentNActivity with to_from "to_qrsh".
            // Request code 888 means the detail reloads when that screen returns, with either
            // result.
            ShopApi.requestNBaseTwo(orderRefundTwoRequest).subscribe(object : ProgressSubscriber<NBaseRepModel>(mContext) {
                override fun _onNext(t: NBaseRepModel?) {
                    onConfirmLoaded(t!!)
                }

                override fun _onError(message: String?) {
                    ToastUtil2.showShort("" + message)
                }

                fun onConfirmLoaded(response: NBaseRepModel) {
                    if (response.isOK) {
                        Logger.log("确认收货请求成功.")

                        // The goods list is read from mDetailData, so this path relies on the
                        // detail having been bound first.
                        val mIntent = Intent(this@MyOrderDetailNActivity, OrderCommentNActivity::class.java)
                        val gson = Gson()
                        val list = gson.toJson(mDetailData!!.data!!.goodsList)
                        mIntent.putExtra("tolist_json", list)
                        mIntent.putExtra("to_from", "to_qrsh")
                        this@MyOrderDetailNActivity.startActivityForResult(mIntent, 888)

                    } else {
                        Logger.log("确认收货请求失败")
                        ToastUtil2.showShort(response.message)
                    }
                }
            })

        } catch (ex: Exception) {
            Logger.log(ex.message)
        }
    }


    /**
     * 查询物流详情列表
     */
    private fun requestOrderQueryTrack() {

        // bindOrderDetail calls this for statuses 301, 401, 402 and 409. It sends mId as "orderId"
        // without an emptiness check.
        val orderTrackRequest = TreeMap<String, String>()
        orderTrackRequest["orderId"] = mId
        try {

            ShopApi.queryOrderTrack(orderTrackRequest).compose(this.bindToLifecycle()).subscribe(object : ProgressSubscriber<OrderQueryTrackRespModel>(this) {
                override fun _onNext(t: OrderQueryTrackRespModel?) {
                    onTrackLoaded(t!!)
                }

                override fun _onError(message: String?) {
                    Logger.log("查询物流详情列表失敗")
                    ToastUtil2.showShort("" + message)
                }

                fun onTrackLoaded(response: OrderQueryTrackRespModel) {
                    if (response.isOK) {

                        if(response.data!=null){
                            if( response!!.data!!.tracks!= null){
                                if(response!!.data!!.tracks!!.size>0){

                                    // Only tracks[0] is used. Its context fills tv_kdjd, or
                                    // string_wxx when that context is empty, and its time fills
                                    // tv_kdsj when present. A null data, a null track list or an
                                    // empty track list leaves both views unchanged.
                                    if(!TextUtils.isEmpty(response!!.data!!.tracks!![0].context)){
                                        tv_kdjd.text  = response!!.data!!.tracks!![0].context
                                    }else{
                                        tv_kdjd.text  = getString(R.string.string_wxx)
                                    }

                                    if(!TextUtils.isEmpty(response!!.data!!.tracks!![0].time)){
                                        tv_kdsj.text  = response!!.data!!.tracks!![0].time
                                    }

                                }
                            }
                        }
                    } else {
                        Logger.log("查询物流详情列表失敗")
                        // Code "98" suppresses the failure toast. A null code counts as not "98",
                        // because Kotlin's equals on a nullable String returns false for null.
                        if(!response.code.equals("98")){
                            if(!TextUtils.isEmpty(response.message)){
                                ToastUtil2.showShort(response.message)
                            }

                        }


                    }
                }
            })

        } catch (ex: Exception) {
            Logger.log(ex.message)
        }
    }


    /**
     * -1 and 0 are Activity.RESULT_OK and RESULT_CANCELED. Branches are tested in the order
     * written.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {

            // Code 888 reloads after either result, so backing out of an evaluation screen still
            // refreshes. MessageItem(333333) is posted before the reload starts.
            888 -> if (resultCode == -1 || resultCode == 0) {
                EventBus.getDefault().post(MessageItem(333333))
                requestNvOrderDetail()
            }
            999 -> if (resultCode == -1) {       //地址选择
                // data is asserted non-null under RESULT_OK. A missing "to_address" extra is
                // ignored; otherwise the cast assumes an AddressListItem.
                if (data!!.getSerializableExtra("to_address") != null) {
                    val address = data.getSerializableExtra("to_address") as AddressListRespModel.AddressListItem
                    requestNvOrderUpdAddress(address,false)
                }
            }

            891 -> if (resultCode == -1) { //申请退货返回
                // This is the local patch after a refund request: status 202, with refund,
                // updateAddress and remind off and cancelRefund on, plus matching buttons and no
                // reload. The posted event carries the result's "to_orderId" extra, which may be
                // null.
                mDetailData!!.data!!.orderStatus = 202
                mDetailData!!.data!!.handleOption!!.refund = false
                mDetailData!!.data!!.handleOption!!.updateAddress = false
                mDetailData!!.data!!.handleOption!!.cancelRefund = true
                mDetailData!!.data!!.handleOption!!.remind = false
                bt_sqtk.visibility = View.GONE  //申请退货消失
                bt_xgdz.visibility = View.GONE  //修改地址消失
                bt_qxtk.visibility = View.VISIBLE //取消退货
                bt_txfh.visibility = View.GONE // 提醒发货消失
                tv_status.text = StringFormatter.getStatusText(mDetailData!!.data!!.orderStatus)
                EventBus.getDefault().post(MessageItem(222222, data?.getStringExtra("to_orderId")))
            }

            // Only resultCode 100 is handled. Code "1000" posts MessageItem(10101) and opens
            // PaySuccessActivity; code "2000" toasts the returned message. Other codes, and a null
            // code, are ignored.
            0 -> if (100 == resultCode) {
                val payResultCode = data!!.getStringExtra("zfcallbackCode")
                Logger.log("onActivityResult code:$payResultCode")
                if (payResultCode != null) {
                    when (payResultCode) {
                        //成功
                        "1000" -> {

                            //发送列表刷新消息
                            EventBus.getDefault().post(MessageItem(10101))

                            val mBundle = Bundle()
                            mBundle.putString("to_dw", "HK$")
                            mBundle.putString("to_from", "to_from_order")
                            // The amount passed is the trimmed text of tv_spsfje exactly as
                            // displayed, alongside "HK$" under "to_dw".
                            val je = tv_spsfje.text.toString()
                            mBundle.putString("to_je", je.trim())
                            mBundle.putString("to_orderId", mId)
                            openActivity(PaySuccessActivity::class.java, mBundle, true)
                        }
                        //失败
                        "2000" -> {
                            ToastUtil2.showShort(data.getStringExtra("zfcallbackmessage"))

                        }
                    }
                }
            }

            // A 10089 result from WxBindPhoneActivity retries the prepay request for this order.
            wxBindPhoneReqCode -> if (10089 == resultCode) {
                if (!TextUtils.isEmpty(mId)) {
                    requestNvOrderPrepayApp(mId)
                }
            }

            // Code 9991 pairs with bt_bcxx and submits the address with isBcsf true; other result
            // codes are ignored.
            9991 -> if (resultCode == -1) {  //选定地址返回
                if (data!!.getSerializableExtra("to_address") != null) {
                    val address = data.getSerializableExtra("to_address") as AddressListRespModel.AddressListItem
                    requestNvOrderUpdAddress(address, true)
                }
            }


        }
    }

    /**
     * Counts mTime down in 1-second steps and writes the remainder as zero-padded day, hour,
     * minute and second pairs separated by unit strings. For example, 3,725,000 ms gives 00, 01,
     * 02 and 05.
     */
    private fun startUnpaidCountdown() {
        countDownTimer = object : CountDownTimer(mTime, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Each unit is the remainder of the next larger unit, divided by its own size:
                // 3,725,000 % 86,400,000 / 3,600,000 = 1 hour.
                val days = millisUntilFinished / (1000 * 60 * 60 * 24)
                val hours = millisUntilFinished % (1000 * 60 * 60 * 24) / (1000 * 60 * 60)
                val minutes = millisUntilFinished % (1000 * 60 * 60) / (1000 * 60)
                val second = millisUntilFinished % (1000 * 60) / 1000
                val daysS = StringFormatter.padLeft("" + days, 2, '0')
                val hoursS = StringFormatter.padLeft("" + hours, 2, '0')
                val minutesS = StringFormatter.padLeft("" + minutes, 2, '0')
                val secondS = StringFormatter.padLeft("" + second, 2, '0')
                tv_djs!!.text = daysS + getString(R.string.str_day) + hoursS + getString(R.string.str_hour) + minutesS + getString(R.string.str_minute) + secondS + getString(R.string.str_second)
            }

            // On expiry the texts are cleared, the detail is reloaded and MessageItem(666666) is
            // posted. If the reloaded status is still 101 or 109, mTime is no longer positive, so
            // no new timer starts.
            override fun onFinish() {
                tv_djs!!.text = ""
                tv_djsms!!.text = ""
                requestNvOrderDetail()
                EventBus.getDefault().post(MessageItem(666666))
            }
        }
        countDownTimer!!.start()
    }

    /**
     * Uses the same formatting as startUnpaidCountdown, but over mTime2 and writing to the same
     * tv_djs.
     */
    private fun startPayCountdown() {
        countDownTimer2 = object : CountDownTimer(mTime2, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val days = millisUntilFinished / (1000 * 60 * 60 * 24)
                val hours = millisUntilFinished % (1000 * 60 * 60 * 24) / (1000 * 60 * 60)
                val minutes = millisUntilFinished % (1000 * 60 * 60) / (1000 * 60)
                val second = millisUntilFinished % (1000 * 60) / 1000
                val daysS = StringFormatter.padLeft("" + days, 2, '0')
                val hoursS = StringFormatter.padLeft("" + hours, 2, '0')
                val minutesS = StringFormatter.padLeft("" + minutes, 2, '0')
                val secondS = StringFormatter.padLeft("" + second, 2, '0')
                tv_djs!!.text = daysS + getString(R.string.str_day) + hoursS + getString(R.string.str_hour) + minutesS + getString(R.string.str_minute) + secondS + getString(R.string.str_second)
            }

            // On expiry bt_lxkf appears with the same hint as the expired 104 branch in
            // bindOrderDetail; unlike the unpaid timer, this does not reload.
            override fun onFinish() {
                bt_lxkf.visibility = View.VISIBLE
                tv_djs!!.text = ""
                tv_djsms!!.text = getString(R.string.string_orderromotebe)
            }
        }
        countDownTimer2!!.start()

    }

    /**
     * Cancels both timers so that no onTick or onFinish updates views or starts a reload after the
     * activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
        }

        if (countDownTimer2 != null) {
            countDownTimer2!!.cancel()
        }

    }
}
