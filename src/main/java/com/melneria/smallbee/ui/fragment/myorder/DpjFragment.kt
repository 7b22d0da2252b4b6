/*
 * Shows one kind of order (showType 4) in pages of five, with pull-to-refresh and load-more
 * sharing one page counter. initViewsAndEvents sets up the list and refresh layout, then fetches
 * page 1. Each fetch remembers the page it asked for, so a failure can roll the counter back
 * through rollBackPage. A delete from the adapter goes through requestNvOrderDelete, which removes
 * the row by id only after the server reports success, then tells MyOrderActivity. A result for
 * request code 889 reloads this list and the AllFragment tab's list.
 */
package com.melneria.smallbee.ui.fragment.myorder

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View
import com.axl.android.frameworkbase.net.utils.ProgressSubscriber
import com.melneria.common.base.AppBaseFragment
import com.melneria.smallbee.R
import com.melneria.smallbee.entity.newresponse.NOrderListRespModel
import com.melneria.smallbee.entity.response.OrderSubmitAppRespModel
import com.melneria.smallbee.ui.activity.MyOrderActivity
import com.melneria.smallbee.ui.adapter.MyOrderNAdapter
import com.scwang.smartrefresh.header.WaterDropHeader
import com.scwang.smartrefresh.layout.footer.BallPulseFooter
import java.util.TreeMap
import kotlinx.android.synthetic.main.f_my_order_dpj.*
import unnamed.Logger
import unnamed.ShopApi
import com.scwang.smartrefresh.layout.constant.SpinnerStyle
import unnamed.ToastUtil2

class DpjFragment : AppBaseFragment() {

    /**
     * Created in initRefresh; other methods dereference it with !!, so they must run after
     * initViewsAndEvents.
     */
    var mAdapter: MyOrderNAdapter? = null

    /**
     * One-based page sent as pageNum: refresh resets it to 1, load-more increments it, and
     * rollBackPage decrements it after a failed load.
     */
    var page = 1

    override fun getBundleExtras(extras: Bundle) {

    }

    override fun getContentViewLayoutID(): Int {
        return R.layout.f_my_order_dpj
    }

    override fun initViewsAndEvents() {
        initRefresh()
        requestOrderList(true)
    }

    override fun getLoadingTargetView(): View?
            = myorderdpj_refreshLayout

    /**
     * Clears the rows before fetching so stale orders never sit beside page 1, and passes true so
     * the progress display is shown.
     */
    fun refreshData() {
        page = 1
        mAdapter!!.clearItemsAndNotify()
        requestOrderList(true)
    }

    private fun initRefresh() {
        rv_myorderdpj_list.layoutManager = LinearLayoutManager(activity as Context?)
        mAdapter = MyOrderNAdapter(activity)
        mAdapter!!.setEmptyLayoutRes(R.layout.v_empty_layout_nosign)
        mAdapter!!.setListener(object : MyOrderNAdapter.OrderActionListener {
            override fun onAuthExpired() {

            }

            override fun onPayRequested(item: NOrderListRespModel.NorderListItem?) {
            }

            override fun onOrderCancelled(orderId: String?) {
            }

            // Checks that the position is in range and the id is non-empty; the position is passed
            // on, but the row is later found by its id.
            override fun onDeleteOrder(orderId: String?, position: Int) {
                if (mAdapter != null && position >= 0
                        && position < mAdapter!!.items.size
                        && !TextUtils.isEmpty(orderId)) {
                    requestNvOrderDelete(orderId!!, position)
                }
            }

            override fun onRefundCancelled(refundId: String?) {

            }

            override fun onUpdateShippingInfo(orderId: String, type: Int) {


            }

            override fun onLogisticsViewed(orderId: String?) {
            }

            override fun onUpdateAddress(orderId: String?) {
            }

            override fun onReceiptExtended(orderId: String?) {
            }
        })
        rv_myorderdpj_list.adapter = mAdapter
        rv_myorderdpj_list.isNestedScrollingEnabled = false
        rv_myorderdpj_list.isFocusable = false

        // Page 1 makes _onNext clear the adapter, so the reply replaces the list;
        // finishRefresh(1500) closes the header after 1.5 s even if no reply has arrived.
        myorderdpj_refreshLayout.setOnRefreshListener { refreshLayout ->
            page = 1
            requestOrderList(false)
            refreshLayout.finishRefresh(1500)
        }
        // Increments before requesting, e.g. page 2 becomes 3; if loading page 3 fails,
        // rollBackPage sets it back to 2.
        myorderdpj_refreshLayout.setOnLoadMoreListener { refreshLayout ->
            ++page
            requestOrderList(false)
            refreshLayout.finishLoadMore(1500)
        }
        myorderdpj_refreshLayout.setEnableRefresh(true)
        myorderdpj_refreshLayout.setEnableLoadMore(true)
        myorderdpj_refreshLayout.setRefreshHeader(WaterDropHeader(activity!!))
        myorderdpj_refreshLayout.setRefreshFooter(BallPulseFooter(activity!!).setSpinnerStyle(SpinnerStyle.Scale))
    }

    /**
     * loading is passed to ProgressSubscriber as its progress flag: true for the first load,
     * refreshData and retry buttons, and false for swipe gestures.
     */
    private fun requestOrderList(loading: Boolean) {
        val pairs = TreeMap<String, String>()
        pairs["showType"] = 4.toString() + ""
        pairs["pageNum"] = "" + page
        pairs["pageSize"] = 5.toString() + ""
        // Captured because page can change while the request is in flight; the callbacks compare
        // against this value.
        val requestPage = page
        try {
            val observable = ShopApi.fetchNOrderList(pairs)
            // bindToLifecycle ties the subscription to the fragment; doOnTerminate stops both
            // spinners on either success or error.
            observable
                    .compose(bindToLifecycle<NOrderListRespModel>())
                    .doOnTerminate { myorderdpj_refreshLayout.finishRefresh();myorderdpj_refreshLayout.finishLoadMore() }
                    .subscribe(object : ProgressSubscriber<NOrderListRespModel>(activity, loading) {

                        override fun _onNext(responseModel: NOrderListRespModel) {
                            if (responseModel.isOK()) {
                                showErrorPage(false, null)
                                showServerErrorPage(false, null)
                                // Tests page as it is when the reply arrives, so a refresh reply
                                // replaces the rows while a load-more reply appends.
                                if (page == 1) {
                                    mAdapter!!.clearItemsAndNotify()
                                }
                                if (responseModel.data != null) {
                                    if (responseModel.data!!.list != null
                                            && responseModel.data!!.list!!.size > 0) {
                                        mAdapter!!.addItems(responseModel.data!!.list)
                                    } else if (myorderdpj_refreshLayout.isLoading) {
                                        ToastUtil2.showShort(resources.getString(R.string.page_tip_no_data))
                                    }
                                }

                            } else if (responseModel.isServerError()) {
                                rollBackPage(requestPage)
                                // The retry button restores the page this request asked for and
                                // reloads with progress shown.
                                showServerErrorPage(true, View.OnClickListener {
                                    page = requestPage
                                    requestOrderList(true)
                                })

                            } else {
                                rollBackPage(requestPage)
                                ToastUtil2.showShort(responseModel.getMessage())
                            }
                        }

                        override fun _onError(message: String) {
                            Logger.b("查询我的订单列表請求失敗")
                            rollBackPage(requestPage)
                            ToastUtil2.showShort("" + message)
                            // Only an error matching the system-error string shows the full error
                            // page; any other message is just a toast.
                            if (getString(R.string.page_tip_system_error) == message) {
                                showErrorPage(true) { v -> page = requestPage; requestOrderList(true) }
                            }
                        }
                    })

        } catch (ex: Exception) {
            // A failure to build the request is logged; the list keeps its current items.
            rollBackPage(requestPage)
            Logger.b(ex.message)
        }

    }

    private fun rollBackPage(requestPage: Int) {
        // Undoes only this request's own increment: if load-more moved page to 3 and page 3
        // failed, page returns to 2. At page 1, or if a refresh has already changed page, nothing
        // changes.
        if (requestPage > 1 && page == requestPage) page--
    }

    private fun requestNvOrderDelete(orderId: String, postion: Int) {
        val pairs = TreeMap<String, String>()
        pairs["orderId"] = orderId
        try {
            // Sends only orderId; the reply decides whether the row is removed.
            ShopApi.submitExchangeOrder(pairs)
                    .subscribe(object : ProgressSubscriber<OrderSubmitAppRespModel>(activity) {

                        override fun _onNext(responseModel: OrderSubmitAppRespModel) {
                            if (responseModel.isOK()) {
                                Logger.b("删除订单成功.")
                                // The row leaves the list only after the server confirms; it is
                                // looked up by its order id.
                                doDeleteOrder(orderId)
                                mAdapter?.notifyDataSetChanged();

                                (activity as MyOrderActivity).notifyOrderAction(1,4,orderId)
                                ToastUtil2.showShort(getString(R.string.i_delete_ok))

                            } else {
                                Logger.b("删除订单失败")
                                ToastUtil2.showShort(responseModel.getMessage())

                            }
                        }

                        override fun _onError(message: String) {
                            ToastUtil2.showShort("" + message)
                        }
                    })
        } catch (ex: Exception) {
            Logger.b(ex.message)
        }

    }

    /*************************************************************
     * 其它方法
     */
    fun doDeleteOrder(orderId: String) {
        if (!TextUtils.isEmpty(orderId)) {
            if (mAdapter != null && mAdapter!!.items.size > 0) {
                val size = mAdapter!!.items.size
                for (i in 0 until size) {
                    if (orderId == mAdapter!!.items[i].id) {
                        mAdapter!!.items.remove(mAdapter!!.items[i])
                        mAdapter!!.notifyDataSetChanged()
                        break
                    }
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only this request code with RESULT_OK triggers the reload; any other result is ignored.
        if (requestCode == 889) {
            if (resultCode == Activity.RESULT_OK) {
                // Reload this list and the list of the AllFragment tab
                refreshData()
                val fm = fragmentManager
                    // Finds the first AllFragment among this manager's fragments and refreshes it;
                    // if none is found, nothing happens, and fm!! throws when the fragment is
                    // detached.
                    val fragments = fm!!.fragments as List<Fragment>
                    (fragments.firstOrNull { null != it && it is AllFragment } as AllFragment?)?.refreshData()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
