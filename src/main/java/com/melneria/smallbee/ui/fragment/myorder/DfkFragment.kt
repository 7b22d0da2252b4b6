/*
 * Shows a paged list of unpaid orders and lets the user pay for one, cancel it or change its
 * delivery address, then handles the results of the screens it opens. Paging lives in `page`:
 * pull-to-refresh resets it to 1, load-more increments it, and requestOrderList sends it and rolls
 * it back on error. Payment is a chain: the adapter's pay callback stores `je` and `orderId`,
 * requestNvOrderPrepayApp fetches prepay data, onPrepayResponse builds an SDKRequest and starts
 * ZfChoosePayActivity with request code 0, and onActivityResult reads its callback code. Address
 * changes store updAddressOrderId (and bcBtnPostion for code 9991) before opening
 * ReceAddressActivity, and requestNvOrderUpdAddress later posts the chosen address with that
 * stored id. These shared fields must be set before the matching activity is launched.
 */
package com.melneria.smallbee.ui.fragment.myorder

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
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

import java.util.TreeMap

import io.reactivex.functions.Action
import unnamed.CommonDialog as CommonTrue2Dialog
import unnamed.Logger
import unnamed.CommonUtils
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import unnamed.R
import com.scwang.smartrefresh.layout.api.RefreshLayout
import unnamed.ShopApi
import com.scwang.smartrefresh.layout.constant.SpinnerStyle
import com.trello.rxlifecycle2.android.FragmentEvent
import unnamed.ToastUtil2

/**
 * Must be hosted by MyOrderActivity, because the cancel, phone-bind and address callbacks cast
 * `activity` to it.
 */
class DfkFragment : AppBaseFragment() {
    /**
     * Assigned in initRefresh; most methods dereference it with !!, so they may only run after
     * initViewsAndEvents, while clearOldFlag and doRefreshCancel check it for null.
     */
    var mAdapter: MyOrderNAdapter? = null  // 我的订单 待付款列表
    /**
     * 1-based page sent as pageNum; onOrderListResponse replaces the list only when this is 1 and
     * appends otherwise.
     */
    var page = 1

    /**
     * Set from the tapped order's actualPrice and passed on to PaySuccessActivity as to_je; it
     * keeps the value from the last pay tap.
     */
    var je: String = ""  // 待付款需要的金额
    /**
     * Used by the prepay request, by the retry after phone binding, and as to_orderId on the
     * success screen.
     */
    var orderId: String = ""
    /**
     * Read by requestNvOrderUpdAddress when ReceAddressActivity returns, so it must be set before
     * that activity starts.
     */
    var updAddressOrderId: String = ""  // 点击修改收货地址

    /**
     * Request code matched in onActivityResult; it differs from 0, 999 and 9991, so the branches
     * do not collide.
     */
    var wxBindPhoneReqCode = 777  // 未绑定手机号时 微信授权登陆

    /**
     * -1 means no row; onSubmitAddressResponse uses it only when it is within the current item
     * count.
     */
    var bcBtnPostion = -1  // 八厂修改按钮 点击位置


    override fun getContentViewLayoutID(): Int {
        return R.layout.fragment_myorder_dfk
    }

    override fun getBundleExtras(extras: Bundle) {
    }

    /**
     * initRefresh must run first, because the list request's callbacks use mAdapter and the
     * refresh layout.
     */
    override fun initViewsAndEvents() {
        initRefresh()
        requestOrderList(true) // 请求数据
    }

    /**
     * Returns null while the fragment has no view.
     */
    override fun getLoadingTargetView(): View? {
        return view?.findViewById<SmartRefreshLayout>(R.id.myorderdfk_refreshLayout)
    }

    private fun initRefresh() {
        // header  foot

        requireView().findViewById<RecyclerView>(R.id.rv_myorderdfk_list).layoutManager = LinearLayoutManager(activity)
         // The adapter needs a context, so it is built from the host activity here and not as a
         // field initializer.
         mAdapter = MyOrderNAdapter(activity)
        // 设置空状态布局
        mAdapter!!.setEmptyLayoutRes(R.layout.empty_myorderdfk)
        mAdapter!!.setListener(object : MyOrderNAdapter.OrderActionListener {
            // 去支付
            override fun onPayRequested(data: NOrderListRespModel.NorderListItem) {
                // String concatenation turns the price into text, e.g. 12.5 becomes "12.5".
                je = "" + data!!.actualPrice // 需要支付的金额
                orderId = data!!.id // 订单ID
                // 请求下单接口
                requestNvOrderPrepayApp()
            }

            // 取消订单
            override fun onOrderCancelled(orderId: String) {
                // 从列表中移除该订单
                doRefreshCancel(orderId)
                (activity as MyOrderActivity).notifyOrderAction(1, 1, orderId)
            }

            // Left empty, so refund cancellation has no effect on this list.
            override fun onRefundCancelled(responseModel: String?) {

            }


            // Request code 999 marks a plain address change, which later calls
            // requestNvOrderUpdAddress with isSmrz false.
            override fun onUpdateAddress(orderId: String) {

                updAddressOrderId = orderId

                val intent = Intent(activity, ReceAddressActivity::class.java)
                intent.putExtra("to_from", "2")
                startActivityForResult(intent, 999)
            }

            override fun onDeleteOrder(responseModel: String?, i: Int) {

            }

            override fun onReceiptExtended(responseModel: String?) {
            }

            // Request code 9991 stores the row position as well, so a successful update can clear
            // that row's oldFlag.
            override fun onUpdateShippingInfo(orderId: String, i: Int) {

                bcBtnPostion = i
                updAddressOrderId = orderId
                val intent = Intent(activity, ReceAddressActivity::class.java)
                intent.putExtra("to_from", "2")
                startActivityForResult(intent, 9991)
            }

            override fun onAuthExpired() {
            }

            override fun onLogisticsViewed(responseModel: String?) {

            }
        })

        requireView().findViewById<RecyclerView>(R.id.rv_myorderdfk_list).setAdapter(mAdapter)
        requireView().findViewById<RecyclerView>(R.id.rv_myorderdfk_list).setNestedScrollingEnabled(false)
        requireView().findViewById<RecyclerView>(R.id.rv_myorderdfk_list).setFocusable(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.myorderdfk_refreshLayout).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resetting to 1 before the request makes the response replace the list.
                // finishRefresh(1500) closes the header after 1.5 s even if the request is still
                // running, and doFinally also closes it.
                page = 1
                requestOrderList(false) // 刷新
                refreshLayout.finishRefresh(1500)
            }
        })
        requireView().findViewById<SmartRefreshLayout>(R.id.myorderdfk_refreshLayout).setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // If this page fails, _onError steps page back so the next load-more asks for the
                // same page again.
                page++
                requestOrderList(false) // 加载
                refreshLayout.finishLoadMore(1500)
            }
        })

        // Lets load-more fire even when fewer items than a screenful are shown, e.g. a first page
        // of 5 short rows.
        requireView().findViewById<SmartRefreshLayout>(R.id.myorderdfk_refreshLayout).setEnableLoadMoreWhenContentNotFull(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.myorderdfk_refreshLayout).setEnableFooterFollowWhenLoadFinished(true)
        val header = MaterialHeader(activity)
        header.setColorSchemeColors(Color.parseColor("#F7CF20"))
        requireView().findViewById<SmartRefreshLayout>(R.id.myorderdfk_refreshLayout).setRefreshHeader(header)
        requireView().findViewById<SmartRefreshLayout>(R.id.myorderdfk_refreshLayout).setEnableAutoLoadMore(true)
        // activity!! throws if the fragment is detached at this point.
        val footer = BallPulseFooter(activity!!).setSpinnerStyle(SpinnerStyle.Scale).setAccentColor(Color.parseColor("#F7CF20"))
        requireView().findViewById<SmartRefreshLayout>(R.id.myorderdfk_refreshLayout).setRefreshFooter(footer)
    }

    // 刷新数据
    fun refreshData(){
        // Clears the list at once so stale rows vanish, then requests page 1 with the loading
        // indicator.
        page = 1;
        mAdapter!!.clearItemsAndNotify()
        requestOrderList(true)
    }

    // 清除列表中对应订单的旧标记
    fun clearOldFlag(orderId:String){
        // Empty orderId or a null adapter does nothing; otherwise a linear search updates only the
        // first matching row and redraws just that row.
        if(!TextUtils.isEmpty(orderId) && mAdapter!= null){
            if(mAdapter!!.items.size>0){
                var len = mAdapter!!.items.size
                for(i in 0 until len){
                    if(orderId == mAdapter!!.items[i].id){
                        mAdapter!!.items[i].oldFlag = false
                        mAdapter!!.notifyItemChanged(i)
                        break
                    }
                }
            }
        }
    }

    // 从订单列表中删除订单
    fun doRefreshCancel(orderId:String){
        if(!TextUtils.isEmpty(orderId) && mAdapter!= null){
            if(mAdapter!!.items.size>0){
                var len = mAdapter!!.items.size
                for(i in 0 until len){
                    if(orderId == mAdapter!!.items[i].id){
                        // The break is needed: removing shrinks the list, so continuing the loop
                        // up to the old `len` would index past the end.
                        mAdapter!!.items.remove(mAdapter!!.items[i])
                        mAdapter!!.notifyDataSetChanged()
                        break
                    }
                }
            }
        }
    }


    // 请求列表数据
    private fun requestOrderList(loading: Boolean) {
        // TreeMap keeps the parameters in sorted key order: pageNum, pageSize, showType.
        val param = TreeMap<String, String>()
        param.put("showType",""+"1")
        param.put("pageNum", "" + page)
        // Integer arithmetic left to right: 2 * 10 = 20, 20 / 4 = 5, so the page size sent is "5".
        param.put("pageSize", ""+2 * 10 / 4)

        // The catch covers only exceptions thrown while building or subscribing; errors emitted by
        // the stream go to _onError instead.
        try {
            ShopApi.fetchNOrderList(param)
                    .compose(bindToLifecycle())
                    .doFinally(object : Action {
                        // Runs after success, error or disposal, so the header and footer spinners
                        // stop in every case.
                        override fun run() {
                            // 请求结束后结束刷新与加载状态
                            requireView().findViewById<SmartRefreshLayout>(R.id.myorderdfk_refreshLayout).finishRefresh()
                            requireView().findViewById<SmartRefreshLayout>(R.id.myorderdfk_refreshLayout).finishLoadMore()
                        }
                    })
                    .subscribe(object : ProgressSubscriber<Any>(activity, loading) {
                        override fun _onNext(response: Any?) {
                            // The cast assumes the API emits NOrderListRespModel; any other type
                            // throws ClassCastException here.
                            onOrderListResponse(response as NOrderListRespModel)
                        }
                        override fun _onError(message: String) {
                            Logger.d("查询我的订单列表請求失敗")
                            // The page that failed is kept for the retry button. Example:
                            // load-more sets page to 3, the request fails, page drops to 2, and
                            // tapping retry sets it back to 3 and requests again.
                            val failedPage = page
                            if (page > 1) page--
                            ToastUtil2.showShort(""+message)
                            // The full error page appears only when the message equals the generic
                            // request-error text; other messages only show a toast.
                            if(getString(R.string.label_request_error) == message){
                                showErrorPage(true) { v -> page = failedPage; requestOrderList(true) }
                            }
                        }
                    })
        } catch (e: Exception) {
            Logger.d(e.message)
        }
    }

    /**
     * Handles three cases: OK fills the list, server error shows the retry page, and anything else
     * shows the response message.
     */
    protected fun onOrderListResponse(responseModel: NOrderListRespModel) {
        if (responseModel.isOK) {
            // 请求成功关闭
            showErrorPage(false, null)
            showServerErrorPage(false, null)
            // Page 1 replaces the list and later pages append to it.
            if (page == 1) {
                mAdapter!!.clearItemsAndNotify()
            }
            if (responseModel.data != null) {
                if (responseModel.data!!.list != null && responseModel.data!!.list!!.size > 0) {
                    mAdapter!!.addItems(responseModel.data!!.list)
                } else {
                    // An empty page shows the no-more toast only during load-more, when the layout
                    // reports isLoading, not on refresh.
                    val vg = requireView().findViewById<SmartRefreshLayout>(R.id.myorderdfk_refreshLayout)
                    if (vg.isLoading) {
                        ToastUtil2.showShort(resources.getString(R.string.label_bsfcz_nomore))
                    }
                }
            }
        } else if (responseModel.isServerError) {
            // Retries with the current page value unchanged.
            showServerErrorPage(true) { v -> requestOrderList(true) }
        } else {
            ToastUtil2.showShort(responseModel.message)
        }
    }


    // 请求下单接口
    private fun requestNvOrderPrepayApp() {
        // The prepay request carries only the order id stored by the pay callback.
        val param = TreeMap<String, String>()
        param.put("orderId", orderId)

        try {
            ShopApi.prepayNOrder(param)
                    .compose(bindToLifecycle())
                    .subscribe(object : ProgressSubscriber<Any>(activity) {
                        override fun _onNext(response: Any?) {
                            onPrepayResponse(response as NOrderPrepayRespModel)
                        }
                        override fun _onError(message: String) {
                            Logger.d("列表支付請求失敗")
                            ToastUtil2.showShort(""+message)
                        }
                    })
        } catch (e: Exception) {
            Logger.d(e.message)
        }
    }
    /**
     * Fills an SDKRequest from the prepay data plus fixed values (Android, entry type 0, TRADE,
     * service "1", zh_CN, device IP). OK with null data does nothing. A failure with code "504"
     * prompts phone binding, and any other code shows the message.
     */
    protected fun onPrepayResponse(responseModel: NOrderPrepayRespModel) {
        if (responseModel.isOK) {
            if (responseModel.data != null) {
                val request = SDKRequest()

                //手机系统类型 Android
                request.setPhoneSystem("Android")
                //交易渠道
                request.setEntryType(0)
                //支付类型
                request.setPurchaseType("TRADE")
                request.setService("1")
                request.setRealIp(CommonUtils.getIpAddress())
                request.setLanguage("zh_CN")
                request.setRegisterMobile(responseModel.data!!.registerMobile)
                request.setRegisterCountryCode(responseModel.data!!.registerCountryCode)
                // 商户号
                request.setMerId(responseModel.data!!.merId)
                //国家码
                request.setCountryCode(responseModel.data!!.countryCode)
                //门店节点号
                request.setSubAppid(responseModel.data!!.subAppid)
                //支付超时时间
                request.setTimeExpire(responseModel.data!!.timeExpire)
                //实际的订单号
                request.setOrderNo(responseModel.data!!.orderNo)
                //aes密钥
                request.setAesKey(responseModel.data!!.aesKey)
                //md5 密钥
                request.setMd5(responseModel.data!!.md5)
                //版本号
                request.setVersion(responseModel.data!!.version)
                //默认的mcc码
                request.setMcc(responseModel.data!!.mcc)
                //商品的标题
                request.setSubject(responseModel.data!!.subject)
                //交易币种
                request.setTxnCurr(responseModel.data!!.txnCurr)
                //合作商户的id
                request.setPartnerid(responseModel.data!!.partnerid)
                //交易金额
                request.setTxnAmt(responseModel.data!!.txnAmt)
                //地址来合作商户拉取内容地址.
                request.setReferUrl(responseModel.data!!.referUrl)
                //用于接收异步通知
                request.setNotifyUrl(responseModel.data!!.notifyUrl)
                //商品的描述信息
                request.setDesc(responseModel.data!!.desc)
                request.setUserId(responseModel.data!!.userId)
                //备注信息
                request.setReqReserved(responseModel.data!!.reqReserved)


                // popup arrives as a JSON string parsed into ZfPopup; a parse error is swallowed
                // and payment continues without popup settings, and title or message is applied
                // only when non-empty.
                if (!TextUtils.isEmpty(responseModel.data!!.popup)) {
                    // 是否弹窗提示
                    try {
                        val gson = Gson()
                        val popup = gson.fromJson<ZfPopup>(responseModel.data!!.popup, ZfPopup::class.java)
                        if (popup != null) {
                            request.setIsPopup(popup.isPopup)
                            if (!TextUtils.isEmpty(popup.massage)) {
                                request.setPopupMessage(popup.massage)
                            }

                            if (!TextUtils.isEmpty(popup.title)) {
                                request.setPopupTitle(popup.title)
                            }
                        }
                    } catch (e: Exception) {
                    }

                }

                val gson = Gson()
                val intent = Intent(activity, ZfChoosePayActivity::class.java)
                // The whole request is serialized to JSON under the key "skd_request_params".
                intent!!.putExtra("skd_request_params", gson.toJson(request))
                // Request code 0 routes the payment result to the first branch of
                // onActivityResult.
                startActivityForResult(intent, 0) // 需要接受
                activity!!.overridePendingTransition(R.anim.start_alpha_action, R.anim.start_alpha_action)
            }
        } else { // 没有成功
            Logger.d("列表支付請求失敗")
            // An empty code shows nothing, even when a message is present.
            if(!TextUtils.isEmpty(responseModel.code)){
                if("504" == responseModel.code ){
                    // 弹出需要跳转的框
                    val avl1 = CommonTrue2Dialog(
                        activity,
                        false,
                        resources.getString(R.string.hint_wx_bd),
                        resources.getString(R.string.label_mys_ok),
                        CommonTrue2Dialog.ConfirmClickListener { v ->
                            val intent = Intent(activity, WxBindPhoneActivity::class.java)
                            // Result code 10089 from this activity re-runs the prepay request for
                            // the same orderId.
                            startActivityForResult(intent, wxBindPhoneReqCode)
                        },
                        CancelClickListener())
                    // Replaces the confirm label passed to the constructor before the dialog is
                    // shown.
                    avl1.setConfirmText(getString(R.string.label_bind_zfb))
                    avl1.refreshTexts()
                    avl1.show()

                }else{
                    if(!TextUtils.isEmpty(responseModel.message)){
                        ToastUtil2.showShort(responseModel.message)
                    }
                }
            }


        }
    }

    // 处理支付、选择地址与绑定手机的返回结果
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Dispatches on the request codes this fragment uses: 0 for payment, 999 and 9991 for
        // address picks, and wxBindPhoneReqCode for phone binding.
        Logger.d("onActivityResult requestCode:" + requestCode)
        if (requestCode == 0) {
            // Only result code 100 is read; the callback code is then matched as a string: "1000"
            // success, "2000" failure with a message toast, and "3000" and "5000" ignored.
            if (100 == resultCode) {
                val code = data!!.getStringExtra("zfcallbackCode")
                Logger.d("onActivityResult code:" + code)
                if (code != null) {
                    when (code) {
                        "1000" -> {  // 成功
                            // Looks for an AllFragment in the same fragment manager and tells it
                            // to refresh; if none is present, no refresh happens.
                            val fragmentManager = fragmentManager
                            val fragments = fragmentManager!!.getFragments() as List<Fragment>
                            for (fragment in fragments) {
                                if (fragment is AllFragment) {
                                    fragment.doRefreshDfkDfh()
                                    break
                                }
                            }

                            val bundle = Bundle()
                            // The success screen gets the currency label "HK$", the origin tag,
                            // the amount and the order id saved when pay was tapped.
                            bundle.putString("to_dw", "HK$")
                            bundle.putString("to_from", "to_from_order")
                            bundle.putString("to_je", je)
                            bundle.putString("to_orderId", orderId)
                            openActivity(PaySuccessActivity::class.java, bundle)


                        }
                        "2000" -> { // 失败
                            ToastUtil2.showShort(data.getStringExtra("zfcallbackmessage"))
                        }
                        "3000" -> { // 取消
                        }
                        "5000" -> { // 停止
                        }
                    }
                }
            }
        } else if(requestCode == 999){
            //修改收货地址
            if(resultCode == Activity.RESULT_OK){
                // Code 999 requires RESULT_OK and a to_address extra; code 9991 below checks only
                // for the extra.
                if(data!!.getSerializableExtra("to_address")!=null){
                    var aItem = data!!.getSerializableExtra("to_address") as AddressListRespModel.AddressListItem
                    requestNvOrderUpdAddress(aItem,false)

                }
            }
        }else if(wxBindPhoneReqCode == requestCode){
            // 绑定手机
            if(10089 == resultCode){
                requestNvOrderPrepayApp()
            }
        }
        else if(requestCode == 9991) {
            //修改收货地址
            if(data != null && data.getSerializableExtra("to_address")!=null){
                var aItem = data!!.getSerializableExtra("to_address") as AddressListRespModel.AddressListItem
                requestNvOrderUpdAddress(aItem,true)
                (activity as MyOrderActivity).notifyOrderViewed(1, updAddressOrderId)
            }

        }
    }

    // 修改收货地址
    private fun requestNvOrderUpdAddress(address: AddressListRespModel.AddressListItem,isSmrz: Boolean) {
        // Posts the chosen address id together with the order id stored when the address screen
        // was opened.
        val param = TreeMap<String, String>()
        param.put("addressId", address.id)
        param.put("orderId", updAddressOrderId)
        try {
            // Stays subscribed until the fragment's DESTROY event.
            ShopApi.submitPrepaidOrder(param)
                    .compose(bindUntilEvent(FragmentEvent.DESTROY))
                    .subscribe(object : ProgressSubscriber<Any>(activity) {
                        override fun _onNext(response: Any?) {
                            onSubmitAddressResponse(response as OrderSubmitAppRespModel, isSmrz)
                        }

                        override fun _onError(message: String) {
                            ToastUtil2.showShort(""+message)
                        }
                    })
        } catch (e: Exception) {
            Logger.d(e.message)
        }

    }

    // 修改收货地址的结果
    protected fun onSubmitAddressResponse(responseModel: OrderSubmitAppRespModel, isSmrz: Boolean) {
        // isSmrz false shows a success toast. isSmrz true clears oldFlag on the stored row if 0 ≤
        // bcBtnPostion < item count; e.g. position 2 with 2 items is skipped.
        if (responseModel.isOK) {
            Logger.d("修改收货地址成功.")
            if(!isSmrz){
                ToastUtil2.showShort(getString(R.string.label_why_43))
            }else{
                if(mAdapter!= null && bcBtnPostion>=0 &&bcBtnPostion< mAdapter!!.items.size){
                    mAdapter!!.items.get(bcBtnPostion).oldFlag = false
                    mAdapter!!.notifyItemChanged(bcBtnPostion)
                }

            }
        } else {
            Logger.d("修改收货地址失败")
           ToastUtil2.showShort(responseModel.message)
        }
    }



    /**
     * Adds nothing beyond the superclass behaviour.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
