/*
 * Shows a paged order list, fetched with showType "2", in a RecyclerView with pull-to-refresh and
 * load-more, and lets the user change an order's delivery address. The `page` field drives each
 * `requestOrderList` call: refresh gestures and the public reload methods reset it to 1, load-more
 * increments it, and a failed request rolls it back. Two adapter callbacks save the chosen order
 * id (and sometimes its row) and open the address picker with different request codes.
 * `onActivityResult` then routes the returned address to `updateOrderAddress`, which reads that
 * saved state. The host `MyOrderActivity` calls the public id-based methods to patch, remove or
 * reload rows.
 */
package com.melneria.smallbee.ui.fragment.myorder

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View

import com.axl.android.frameworkbase.net.utils.ProgressSubscriber
import com.melneria.common.base.AppBaseFragment
import com.melneria.smallbee.entity.newresponse.NOrderListRespModel
import com.melneria.smallbee.entity.response.AddressListRespModel
import com.melneria.smallbee.entity.response.OrderSubmitAppRespModel
import com.melneria.smallbee.ui.activity.MyOrderActivity
import com.melneria.smallbee.ui.activity.ReceAddressActivity
import com.melneria.smallbee.ui.adapter.MyOrderNAdapter
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.BallPulseFooter
import kotlinx.android.synthetic.main.fragment_page_myorder_dfh.*

import java.util.TreeMap

import io.reactivex.functions.Action
import unnamed.Logger
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import unnamed.R
import unnamed.ShopApi
import com.scwang.smartrefresh.layout.constant.SpinnerStyle
import unnamed.ToastUtil2

/**
 * 待发货
 */
class DfhFragment : AppBaseFragment() {
    override fun getBundleExtras(extras: Bundle) {}
    override fun getContentViewLayoutID(): Int { return R.layout.fragment_page_myorder_dfh }
    /**
     * The refresh layout is the view that loading and error pages are shown over.
     */
    override fun getLoadingTargetView(): View? { return myorderdfh_refreshLayout }

    /**
     * The page is 1-based and is sent as "pageNum". Refresh paths reset it to 1, load-more raises
     * it before the request, and `_onError` may lower it again.
     */
    var page = 1
    var adapter: MyOrderNAdapter? = null
    /**
     * Set by the listener just before the address picker opens, and read later by
     * `updateOrderAddress` when the result comes back. It stays empty until the first address
     * change.
     */
    var updAddressOrderId: String = ""
    /**
     * -1 means no row is saved. Only `onUpdateShippingInfo` sets it, and `updateOrderAddress`
     * bounds-checks it before use.
     */
    var bcBtnPostion = -1

    override fun initViewsAndEvents() {
        // The adapter must exist before the first request, because the response handler
        // dereferences it with `!!`.
        initListAndRefresh()
        // 开始请求数据
        requestOrderList(true)
    }

    private fun initListAndRefresh() {
        rv_myorderdfh_list.layoutManager = LinearLayoutManager(activity)
        adapter = MyOrderNAdapter(activity)
        adapter!!.setEmptyLayoutRes(R.layout.item_empty_page)
        // The two address callbacks use different request codes, 9991 and 999, so
        // `onActivityResult` can tell whether to clear the row's `oldFlag` or only show a toast.
        // Other callbacks either forward to `MyOrderActivity.notifyOrderAction` or do nothing.
        adapter!!.setListener(object : MyOrderNAdapter.OrderActionListener {
            override fun onUpdateShippingInfo(id: String, postion: Int) {
                bcBtnPostion = postion // 保存更新收货地址对应的item位置
                updAddressOrderId = id // 保存更新收货地址对应的订单id
                // 打开收货地址页面
                val intent = Intent(activity, ReceAddressActivity::class.java)
                intent.putExtra("to_from", "2")
                // Request code 9991 later leads to `updateOrderAddress(address, true)`.
                startActivityForResult(intent, 9991)
            }

            override fun onPayRequested(item: NOrderListRespModel.NorderListItem?) {
            }

            override fun onOrderCancelled(id: String) {
            }

            override fun onAuthExpired() {

            }

            // Forwards action codes 1 and 6 with the order id. The `!!` throws if the adapter
            // passes null.
            override fun onRefundCancelled(id: String?) {
                (activity as MyOrderActivity).notifyOrderAction(1, 6, id!!)
            }

            override fun onUpdateAddress(id: String) {
                updAddressOrderId = id // 保存更新收货地址对应的订单id
                // 打开收货地址页面
                val intent = Intent(activity, ReceAddressActivity::class.java)
                intent.putExtra("to_from", "2")
                // Request code 999 later leads to `updateOrderAddress(address, false)`, which only
                // shows a success toast.
                startActivityForResult(intent, 999)
            }

            override fun onReceiptExtended(id: String?) {
            }

            override fun onDeleteOrder(id: String?, index: Int) {
            }

            override fun onLogisticsViewed(id: String?) {
                (activity as MyOrderActivity).notifyOrderAction(1, 3, id!!)
            }
        })
        rv_myorderdfh_list.adapter = adapter
        rv_myorderdfh_list.isNestedScrollingEnabled = false
        rv_myorderdfh_list.isFocusable = false

        // 设置下拉刷新
        myorderdfh_refreshLayout.setOnRefreshListener(OnRefreshListener { refreshLayout ->
            page = 1
            // Passing false skips the progress dialog, since the refresh header already shows
            // activity.
            requestOrderList(false)
            // The header closes after 1500 ms even if the response is slower. `doOnTerminate` in
            // `requestOrderList` also closes it when the request ends.
            refreshLayout.finishRefresh(1500)
        })
        // 设置加载更多
        myorderdfh_refreshLayout.setOnLoadMoreListener(OnLoadMoreListener { refreshLayout ->
            page += 1
            // The page was already raised, so this asks for the next page. `_onError` undoes the
            // increment if this request fails.
            requestOrderList(false)
            refreshLayout.finishLoadMore(1500)
        })
        myorderdfh_refreshLayout.setEnableRefresh(true)
        myorderdfh_refreshLayout.setEnableLoadMore(true)
        //设置 Header 为 Material 样式
        val header = MaterialHeader(activity)
        header.setColorSchemeColors(*intArrayOf(Color.parseColor("#F7CF20")))
        myorderdfh_refreshLayout.setRefreshHeader(header)
        // Load-more starts by itself when the list is scrolled to its end.
        myorderdfh_refreshLayout.setEnableAutoLoadMore(true)
        //设置 Footer 为 球脉冲 样式
        val footer = BallPulseFooter(activity!!)
        footer.setSpinnerStyle(SpinnerStyle.Scale)
        footer.setAccentColor(Color.parseColor("#F7CF20"))
        myorderdfh_refreshLayout.setRefreshFooter(footer)
    }

    /**
     * 取消提醒
     */
    fun clearRemindFlag(id: String) {
        // A local copy of the nullable var lets Kotlin smart-cast it after the null check.
        val listAdapter = adapter
        if (TextUtils.isEmpty(id) || null == listAdapter) return
        if (listAdapter.items.isNotEmpty()) {
            val size = listAdapter.items.size
            for (index in 0 until size) {
                val item = listAdapter.items[index]
                // Only the first row with a matching id is changed, because the loop returns right
                // after it.
                if (id == item.id) {
                    item.handleOption!!.remind = false
                    // 通知主线程刷新列表
                    listAdapter.notifyItemChanged(index)
                    return
                }
            }
        }
    }

    /**
     * 删除item
     */
    fun removeOrder(id: String) {
        val listAdapter = adapter
        if (TextUtils.isEmpty(id) || null == listAdapter) return
        if (listAdapter.items.isNotEmpty()) {
            val size = listAdapter.items.size
            for (index in 0 until size) {
                val item = listAdapter.items[index]
                if (id == item.id) {
                    // Returning right after removal means the loop never reads past the shortened
                    // list using the old size.
                    listAdapter.removeItem(index)
                    return
                }
            }
        }
    }

    /**
     * 更新订单数据
     */
    fun refreshAfterOrderUpdate(id: String) {
        page = 1
        // Clears the rows at once and reloads page 1 without a progress dialog. The id argument is
        // not read.
        adapter!!.clearItemsAndNotify()
        requestOrderList(false)
    }

    fun refreshOrderList() {
        page = 1
        adapter!!.clearItemsAndNotify()
        // Same reload as above, but with the progress dialog shown.
        requestOrderList(true)
    }

    /**
     * 清除 oldFlag 标记
     */
    fun clearOldFlag(id: String) {
        val listAdapter = adapter
        if (TextUtils.isEmpty(id) || null == listAdapter) return
        if (listAdapter.items.isNotEmpty()) {
            val size = listAdapter.items.size
            for (index in 0 until size) {
                val item = listAdapter.items[index]
                if (id == item.id) {
                    item.oldFlag = false
                    // 通知主线程刷新列表
                    listAdapter.notifyItemChanged(index)
                    return
                }
            }
        }
    }

    /**
     * 获取订单列表
     */
    private fun requestOrderList(loading: Boolean) {
        val paramMap = TreeMap<String, String>()
        // Keeps the page this request asked for, since `page` may change while the request is in
        // flight.
        val reqPage = page
        paramMap["showType"] = "2"//2: 待发货,
        paramMap["pageNum"] = "" + page
        // Each page holds five orders.
        paramMap["pageSize"] = "5"
        try {
            ShopApi.fetchNOrderList(paramMap)
                .compose(this.bindToLifecycle())
                .doOnTerminate(Action { 
                    myorderdfh_refreshLayout.finishRefresh()
                    myorderdfh_refreshLayout.finishLoadMore() })
                .subscribe(object : ProgressSubscriber<Any>(activity, loading) {
                    override fun _onError(message: String) {
                        Logger.b("查询我的订单列表請求失敗")
                        // Example: load-more moves page from 2 to 3 and the request fails, so page
                        // goes back to 2 and the next load-more asks for 3 again. Page 1 is never
                        // lowered, and if a refresh reset page while this request was in flight,
                        // the value is left alone.
                        if (page == reqPage && reqPage > 1) page = reqPage - 1
                        ToastUtil2.showShort("${message}")
                        if (getString(R.string.http_def_err_msg) == message) {
                            // The full error page appears only for the default network error text.
                            // Its retry restores the failed page number and reloads with a
                            // progress dialog.
                            showErrorPage(true) { page = reqPage; requestOrderList(true) }
                        }
                    }

                    override fun _onNext(t: Any?) {
                        // The cast throws `ClassCastException` if the API emits another type.
                        val result = t as NOrderListRespModel
                        handleOrderListResponse(result)
                    }

                    private fun handleOrderListResponse(response: NOrderListRespModel) {
                        if (response.isOK) {
                            showErrorPage(false, null)
                            showServerErrorPage(false, null)
                            // On page 1, old rows are cleared before the new ones are appended, so
                            // a refresh replaces the list instead of growing it.
                            if (page == 1) adapter!!.clearItemsAndNotify()
                            val data = response.data
                            if (data != null) {
                                if (data.list != null) {
                                    val list = data.list
                                    if (list.isNotEmpty()) {
                                        adapter!!.addItems(data.list)
                                        // Returns early so the no-more-data toast is skipped.
                                        return
                                    }
                                }
                                // A null or empty list only triggers a toast during load-more.
                                // When `data` itself is null, nothing happens.
                                if (myorderdfh_refreshLayout.isLoading) {
                                    ToastUtil2.showShort(resources.getString(R.string.http_list_no_data_more))
                                }
                            }
                        } else if (response.isServerError) {
                            // The retry reloads whatever `page` holds at the time it is pressed.
                            showServerErrorPage(true) { requestOrderList(true) }
                        } else ToastUtil2.showShort(response.message)
                    }
                })
        } catch (e: Exception) {
            Logger.b(e.message)
        }
    }

    /**
     * 更换收货地址
     */
    private fun updateOrderAddress(rece: AddressListRespModel.AddressListItem, isSmrz: Boolean) {
        val paramMap = TreeMap<String, String>()
        paramMap["addressId"] = rece.id
        // The order id saved by the listener pairs with the picked address.
        paramMap["orderId"] = updAddressOrderId
        try {
            // Unlike the list request, this call is not bound to the fragment lifecycle.
            ShopApi.submitPrepaidOrder(paramMap)
                .subscribe(object : ProgressSubscriber<Any>(activity) {
                    override fun _onError(message: String) {
                        ToastUtil2.showShort("${message}")
                    }

                    override fun _onNext(t: Any?) {
                        val result = t as OrderSubmitAppRespModel
                        handleUpdateResponse(result)
                    }

                    private fun handleUpdateResponse(response: OrderSubmitAppRespModel) {
                        if (response.isOK) {
                            Logger.b("修改收货地址成功.")
                            // `isSmrz` false, from request 999, shows a success toast. True, from
                            // request 9991, clears `oldFlag` on the saved row instead.
                            if (!isSmrz) {
                                ToastUtil2.showShort(getString(R.string.xgshdz_suc_tip))
                            } else {
                                // The bounds check guards against the list having changed while
                                // the address page was open.
                                if (null != adapter && bcBtnPostion >= 0 && bcBtnPostion < adapter!!.items.size) {
                                    adapter!!.items[bcBtnPostion].oldFlag = false
                                    adapter!!.notifyItemChanged(bcBtnPostion)
                                }
                            }
                        } else {
                            Logger.b("修改收货地址失败")
                            ToastUtil2.showShort(response.message)
                        }
                    }
                })
        } catch (e: Exception) {
            Logger.b(e.message)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            // Acts only on `RESULT_OK`, and the `data!!` throws if no intent came back.
            requestCode == 999 -> {
                // 重新修改请求收货地址
                if (Activity.RESULT_OK == resultCode) {
                    if (data!!.getSerializableExtra("to_address") != null) {
                        val rce = data.getSerializableExtra("to_address") as AddressListRespModel.AddressListItem
                        updateOrderAddress(rce, false)
                    }
                }
            }
            requestCode == 891 -> {
                if (Activity.RESULT_OK == resultCode) {
                    // Forwards the returned order id with action codes 1 and 5.
                    val oid = data?.getStringExtra("to_orderId")
                    (activity as MyOrderActivity).notifyOrderAction(1, 5, oid!!)
                }
            }

            requestCode == 9991 -> {
                // 重新修改请求收货地址
                if (null != data && data.getSerializableExtra("to_address") != null) {
                    val rce = data.getSerializableExtra("to_address") as AddressListRespModel.AddressListItem
                    // The host is notified right after the update request starts, not after it
                    // succeeds.
                    updateOrderAddress(rce, true)
                    (activity as MyOrderActivity).notifyOrderViewed(2, updAddressOrderId)
                }
            }
        }
    }

    override fun onDestroyView() {
        // Adds nothing beyond the superclass behavior.
        super.onDestroyView()
    }
}
