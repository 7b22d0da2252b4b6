/*
 * Shows one filtered page-by-page list of the user's orders inside the order screen, loading five
 * orders per request and adding each page to a MyOrderNAdapter. The shared page field drives every
 * request: pull-to-refresh resets it to 1, load-more increments it, and failed requests roll it
 * back so the next attempt asks for the same page again. initViewsAndEvents must run initRefresh
 * before the first request, because the adapter and the refresh layout listeners are created
 * there. Order actions and returning results also refresh sibling order-list fragments that are
 * found through the fragment manager.
 */
package com.melneria.smallbee.ui.fragment.myorder

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import com.axl.android.frameworkbase.net.utils.ProgressSubscriber
import com.melneria.common.base.AppBaseFragment
import com.melneria.smallbee.entity.newresponse.NOrderListRespModel
import com.melneria.smallbee.ui.activity.MyOrderActivity
import com.melneria.smallbee.ui.adapter.MyOrderNAdapter
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.SpinnerStyle
import com.scwang.smartrefresh.layout.footer.BallPulseFooter
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import io.reactivex.functions.Action as Action0
import java.util.TreeMap
import unnamed.R
import unnamed.ShopApi
import unnamed.ToastUtil2
import unnamed.AppLogger
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener

class DshFragment : AppBaseFragment() {
    /**
     * Created in initRefresh; methods that use it with !! assume the view setup has already run.
     */
    var mAdapter: MyOrderNAdapter? = null
    /**
     * One-based number of the page most recently requested; requestOrderList reads it at call
     * time, and the response handlers compare it against the page they asked for.
     */
    var page = 1
    override fun getContentViewLayoutID(): Int {
        return R.layout.fragment_dsh
    }

    override fun getBundleExtras(extras: Bundle) {}
    override fun initViewsAndEvents() {
        initRefresh()
        // The first load passes true so the progress indicator is shown, unlike pull and load-more
        // requests, which rely on the layout's own spinners.
        requestOrderList(true)
    }

    override fun getLoadingTargetView(): View? {
        return view?.findViewById(R.id.myorderdsh_refreshLayout)
    }

    fun refreshData() {
        // Clearing the items before the request keeps stale rows from showing while page 1 is
        // fetched again.
        page = 1
        mAdapter!!.clearItemsAndNotify()
        requestOrderList(true)
    }

    private fun initRefresh() {
        view!!.findViewById<RecyclerView>(R.id.rv_myorderdsh_list).setLayoutManager(LinearLayoutManager(activity))
        mAdapter = MyOrderNAdapter(activity)
        mAdapter!!.emptyLayoutRes = R.layout.default_no_content_view
        mAdapter!!.setListener(object : MyOrderNAdapter.OrderActionListener {
            override fun onOrderCancelled(orderId: String) {}
            // Casts the host to MyOrderActivity, so this fragment only works inside that activity.
            override fun onReceiptExtended(orderId: String?) {
                (activity as MyOrderActivity).notifyOrderAction(1, 2, orderId!!)
            }

            override fun onLogisticsViewed(orderId: String?) {}
            override fun onUpdateShippingInfo(orderId: String?, accountId: Int) {}
            override fun onUpdateAddress(orderId: String?) {}
            override fun onDeleteOrder(orderId: String, accountId: Int) {}
            override fun onPayRequested(order: NOrderListRespModel.NorderListItem?) {}
            override fun onRefundCancelled(refundId: String?) {}
            // Reloads only the first AllFragment found, then this list from page 1.
            override fun onAuthExpired() {
                val fragments = fragmentManager!!.fragments
                for (fragment in fragments) {
                    if (fragment is AllFragment) {
                        fragment.refreshData()
                        break
                    }
                }
                page = 1
                mAdapter!!.clearItemsAndNotify()
                requestOrderList(true)
            }
        })
        view!!.findViewById<RecyclerView>(R.id.rv_myorderdsh_list).setAdapter(mAdapter)
        view!!.findViewById<RecyclerView>(R.id.rv_myorderdsh_list).setNestedScrollingEnabled(false)
        view!!.findViewById<RecyclerView>(R.id.rv_myorderdsh_list).setFocusable(false)
        // Pull-to-refresh keeps the current rows until the response arrives; _onNext clears them
        // because page is 1 at that point.
        view!!.findViewById<SmartRefreshLayout>(R.id.myorderdsh_refreshLayout).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                requestOrderList(false)
                // The delayed finish closes the header after 1.5 s even if the response is slow;
                // doOnTerminate in requestOrderList closes it earlier when the request ends.
                refreshLayout.finishRefresh(1500)
            }
        })
        view!!.findViewById<SmartRefreshLayout>(R.id.myorderdsh_refreshLayout).setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Incremented before the request; if that page fails, the handlers step it back by
                // one.
                page += 1
                requestOrderList(false)
                refreshLayout.finishLoadMore(1500)
            }
        })
        view!!.findViewById<SmartRefreshLayout>(R.id.myorderdsh_refreshLayout).setEnableRefresh(true)
        view!!.findViewById<SmartRefreshLayout>(R.id.myorderdsh_refreshLayout).setEnableLoadMore(true)
        val header = MaterialHeader(activity)
        header.setColorSchemeColors(Color.parseColor("#F7CF20"))
        view!!.findViewById<SmartRefreshLayout>(R.id.myorderdsh_refreshLayout).setRefreshHeader(header)
        view!!.findViewById<SmartRefreshLayout>(R.id.myorderdsh_refreshLayout).setEnableAutoLoadMore(true)
        val footer = BallPulseFooter(activity!!)
        footer.setSpinnerStyle(SpinnerStyle.Scale)
        footer.setAccentColor(Color.parseColor("#F7CF20"))
        view!!.findViewById<SmartRefreshLayout>(R.id.myorderdsh_refreshLayout).setRefreshFooter(footer)
    }

    /**
     * Updates one row in place without a reload: it finds the first item whose id matches, clears
     * its extendConfirm flag and redraws only that row. An empty id, a null adapter or no match
     * changes nothing.
     */
    fun doRefreshExtendConfirm(orderId: String) {
        if (TextUtils.isEmpty(orderId) || mAdapter == null) return
        if (mAdapter!!.items.size > 0) {
            for (i in 0 until mAdapter!!.items.size) {
                if (orderId == mAdapter!!.items[i].id) {
                    mAdapter!!.items[i].handleOption!!.extendConfirm = false
                    mAdapter!!.notifyItemChanged(i)
                    break
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both OK and CANCELED trigger the reload, so this list, AllFragment and DpjFragment are
        // refreshed whichever way the started screen closes.
        if (requestCode == 890
                && (resultCode == Activity.RESULT_OK || resultCode == Activity.RESULT_CANCELED)) {
            refreshData()
            val fragments = fragmentManager!!.fragments
            for (fragment in fragments) {
                if (fragment is AllFragment) {
                    fragment.refreshData()
                }
                if (fragment is DpjFragment) {
                    fragment.refreshData()
                }
            }
        }
    }

    private fun requestOrderList(loading: Boolean) {
        // The TreeMap keeps the request parameters sorted by key.
        val param: MutableMap<String, String> = TreeMap()
        param["showType"] = "3"
        param["pageNum"] = "" + page
        // Captured so that the asynchronous callbacks know which page this call asked for, even if
        // page changed in the meantime.
        val requestedPage = page
        param["pageSize"] = "5"
        try {
            ShopApi.fetchNOrderList(param)
                    .compose(bindToLifecycle())
                    .doOnTerminate(Action0 {
                        view!!.findViewById<SmartRefreshLayout>(R.id.myorderdsh_refreshLayout).finishRefresh()
                        view!!.findViewById<SmartRefreshLayout>(R.id.myorderdsh_refreshLayout).finishLoadMore()
                    })
                    .subscribe(object : ProgressSubscriber<NOrderListRespModel>(activity, loading) {
                        override fun _onNext(responseModel: NOrderListRespModel) {
                            if (responseModel.isOK()) {
                                showErrorPage(false, null)
                                showServerErrorPage(false, null)
                                // This tests the live page field and not requestedPage, so a
                                // page-1 response clears the list before its rows are added.
                                if (page == 1) {
                                    mAdapter!!.clearItemsAndNotify()
                                }
                                if (responseModel.data != null) {
                                    if (responseModel.data!!.list != null && responseModel.data!!.list!!.size > 0) {
                                        mAdapter!!.addItems(responseModel.data!!.list)
                                    } else {
                                        // Empty page: only tell the user when a refresh is running
                                        val refreshLayout = view!!.findViewById<SmartRefreshLayout>(R.id.myorderdsh_refreshLayout)
                                        // isLoading is the layout's load-more state, so the
                                        // "loading over" toast appears only when an extra page
                                        // comes back empty.
                                        if (refreshLayout.isLoading) {
                                            ToastUtil2.showShort(resources.getString(R.string.loading_over))
                                        }
                                    }
                                }
                            } else if (responseModel.isServerError()) {
                                // Retry requests the same page again with the loading
                                // indicator.
                                if (page == requestedPage && page > 1) page -= 1
                                showServerErrorPage(true, object : View.OnClickListener {
                                    override fun onClick(v: View) {
                                        // Retry restores the failed page number before requesting
                                        // it, undoing the rollback above.
                                        page = requestedPage
                                        requestOrderList(true)
                                    }
                                })
                            } else {
                                if (page == requestedPage && page > 1) page -= 1
                                ToastUtil2.showShort(responseModel.message)
                            }
                        }

                        override fun _onError(message: String) {
                            AppLogger.b("查询我的订单列表請求失敗")
                            if (page == requestedPage && page > 1) page -= 1
                            ToastUtil2.showShort("" + message)
                            // Only the network-error message shows the full error page with a
                            // retry; any other error message is just shown as a toast.
                            if (message == getString(R.string.app_network_error)) {
                                showErrorPage(true, object : View.OnClickListener {
                                    override fun onClick(v: View) {
                                        page = requestedPage
                                        requestOrderList(true)
                                    }
                                })
                            }
                        }
                    })
        } catch (e: Exception) {
            // Catches only exceptions thrown while building or subscribing the chain; errors
            // raised later reach _onError instead.
            AppLogger.b(e.message)
        }
    }
}
