/*
 * Shows the comments on one goods item in a two-column grid, loading them ten per page from
 * ShopApi. The goods id comes from the launch extras. initViewsAndEvents builds the grid, adapter
 * and refresh layout, then requests page 1 with a progress indicator. Pull-to-refresh resets the
 * shared page field to 1 and load-more increments it; both then call requestGoodsCommentList,
 * whose handler clears the adapter when page is 1 and otherwise appends. Failures roll page back
 * so the same page is asked for again, and tapping a comment opens CommentDetailActivity.
 */
package com.melneria.smallbee.ui.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.view.View
import com.axl.android.frameworkbase.net.utils.ProgressSubscriber
import com.axl.android.frameworkbase.view.OnRecyclerViewItemClickListener
import com.melneria.common.base.ToolBarActivity
import com.melneria.smallbee.R
import com.melneria.smallbee.entity.newresponse.NGoodsComPgRespModel
import com.melneria.smallbee.ui.adapter.CommentListAllAdapter
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.SpinnerStyle
import com.scwang.smartrefresh.layout.footer.BallPulseFooter
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.act_all_comment.*
import java.io.Serializable
import java.util.TreeMap
import unnamed.FastClickGuard
import unnamed.Logger
import unnamed.ShopApi
import unnamed.ToastUtil2

/**
 * 查看宝贝的所有评论
 */
class AllCommentActivity : ToolBarActivity() {
    /**
     * Goods whose comments are listed; sent as goodsId in each request and passed on to the detail
     * screen.
     */
    var to_goodsId = ""
    /**
     * Page number, starting at 1, shared by refresh, load-more, response handling and the retry
     * listeners.
     */
    var page = 1
    /**
     * Created in initRefresh; the span lookup and response handler dereference it with !!.
     */
    var mAdapter: CommentListAllAdapter? = null

    override fun initToolBar() {
        toolbar.setTitle(getString(R.string.the_comment))
    }

    override fun getBundleExtras(extras: Bundle?) {
        // Throws if the activity was started without extras.
        this.to_goodsId = extras!!.getString("to_goodsId", "")
    }


    override fun getContentViewLayoutID(): Int {
        return R.layout.act_all_comment
    }

    override fun initViewsAndEvents() {
        initRefresh()
        // Runs after initRefresh so mAdapter already exists when the first response arrives.
        requestGoodsCommentList(true)
    }

    private fun initRefresh() {
        val manager = GridLayoutManager(this, 2)
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Items whose view type is 0 fill both columns; every other item takes one column.
                return if (mAdapter!!.getItemViewType(position) == 0) 2 else 1
            }
        }
        rv_allcomment.layoutManager = manager
        mAdapter = CommentListAllAdapter(this@AllCommentActivity)
        mAdapter?.setEmptyLayoutRes(R.layout.item_empty2)
        rv_allcomment.adapter = mAdapter
        // Nested scrolling is turned off so the list does not scroll separately inside the refresh
        // layout.
        rv_allcomment.isNestedScrollingEnabled = false
        rv_allcomment.isFocusable = false
        commentall_refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                requestGoodsCommentList(false)
                // Closes the header after 1500 ms, whether or not the response has arrived.
                refreshLayout.finishRefresh(1500)
            }
        })

        commentall_refreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // If this page fails, rollBackPage undoes the increment so the next load-more asks
                // for it again.
                page++
                requestGoodsCommentList(false)
                refreshLayout.finishLoadMore(1500)
            }
        })
        commentall_refreshLayout.setEnableLoadMore(true)
        commentall_refreshLayout.setEnableRefresh(true)

        val materialHeader = MaterialHeader(this)
        materialHeader.setColorSchemeColors(*intArrayOf(Color.parseColor("#F7CF20")))
        commentall_refreshLayout.setRefreshHeader(materialHeader)
        // Keeps the footer directly below the content once there is no more data.
        commentall_refreshLayout.setEnableFooterFollowWhenNoMoreData(true)
        val ballPulseFooter = BallPulseFooter(this)
        ballPulseFooter.setSpinnerStyle(SpinnerStyle.Scale)
        ballPulseFooter.setAnimatingColor(Color.parseColor("#F7CF20"))
        commentall_refreshLayout.setRefreshFooter(ballPulseFooter)

        mAdapter?.setOnItemClickLitener(object : OnRecyclerViewItemClickListener<NGoodsComPgRespModel.NgoodsComPgItem>() {
            override fun onItemClick(view: View?, data: NGoodsComPgRespModel.NgoodsComPgItem, pos: Int) {
                openComment(view, data as NGoodsComPgRespModel.NgoodsComPgItem, pos)
            }

            fun openComment(view: View?, item: NGoodsComPgRespModel.NgoodsComPgItem, pos: Int) {
                // Ignores the tap when FastClickGuard reports a fast click, so rapid taps do not
                // open several detail screens.
                if (FastClickGuard.isFastClick()) {
                    return
                }
                val intent = Intent(
                        mContext,
                        CommentDetailActivity::class.java
                )
                // The cast throws ClassCastException if the item type is not Serializable.
                intent.putExtra("to_commentData", item as Serializable)
                intent.putExtra("to_goodsId", to_goodsId)
                mContext.startActivity(intent)
            }

        })
    }

    fun requestGoodsCommentList(loading: Boolean) {
        val hashMap = TreeMap<String, String>()
        // Captures the page this request is for, because page can change through refresh or
        // load-more before the response comes back.
        val requestedPage = page
        hashMap.put("pageNo", page.toString() + "")
        hashMap.put("pageSize", "10")
        hashMap.put("goodsId", this.to_goodsId)
        try {
            ShopApi.fetchNGoodsCommentPage(hashMap)
                    .compose(bindToLifecycle())
                    .subscribe(object : ProgressSubscriber<NGoodsComPgRespModel>(
                            this@AllCommentActivity,
                            loading) {
                        override fun _onNext(respModel: NGoodsComPgRespModel) {
                            showResponse(respModel)
                        }

                        protected fun showResponse(responseModel: NGoodsComPgRespModel) {
                            if (responseModel.isOK()) {
                                toggleNetworkError(false, null)
                                toggleServerError(false, null)
                                // A null payload leaves the current list unchanged, because this
                                // return comes before the page-1 clear.
                                if (responseModel.data == null) {
                                    return
                                }
                                // Checks the current page field, not requestedPage.
                                if (page == 1) {
                                    mAdapter!!.clearItemsAndNotify()
                                }
                                // An empty list on any page adds nothing. The no-data toast is
                                // gated on the refresh layout's isLoading state.
                                if (responseModel.data != null && responseModel.data!!.getDataList()!!.size > 0) {
                                    mAdapter!!.addItems(responseModel.data!!.getDataList())
                                } else {
                                    //没有数据
                                    val commentalllayout = commentall_refreshLayout
                                    if (commentalllayout.isLoading) {
                                        ToastUtil2.showShort(resources.getString(R.string.logistics_no_data))
                                    }
                                }

                            } else if (responseModel.isServerError()) {
                                // The retry requests the same page again and shows the progress
                                // indicator.
                                rollBackPage(requestedPage)
                                // The retry sets page back to requestedPage before calling
                                // requestGoodsCommentList(true).
                                toggleServerError(true, View.OnClickListener {
                                    page = requestedPage
                                    requestGoodsCommentList(true)
                                })
                            } else {
                                // Responses that are neither OK nor a server error only show their
                                // message. The page is not rolled back.
                                ToastUtil2.showShort(responseModel.message)
                            }
                        }

                        override fun _onError(message: String) {
                            Logger.b(
                                    "查询商品评论列表請求失敗",
                            )
                            ToastUtil2.showShort("" + message)
                            // Rolls back on every transport error, even when no retry view is
                            // shown.
                            rollBackPage(requestedPage)
                            // The network error view and its retry appear only when the message
                            // equals the localized network-check string.
                            if (getString(R.string.please_check_the_network_connection)
                                            .equals(message)) {
                                toggleNetworkError(
                                        true,
                                        View.OnClickListener {
                                            page = requestedPage
                                            requestGoodsCommentList(true)
                                        }
                                )
                            }
                        }
                    })
        } catch (e: Exception) {
            // Catches only exceptions thrown while the request is built or subscribed. Errors
            // after that reach _onError.
            Logger.b(e.message)
        }
    }

    /**
     * Steps page back by one only if nothing has changed it since the request and the page was
     * above 1. For example, if a load-more for page 3 fails while page is still 3, page becomes 2,
     * so the next load-more requests 3 again. If a refresh has already set page to 1, it stays 1.
     */
    private fun rollBackPage(requestedPage: Int) {
        if (page == requestedPage && requestedPage > 1) {
            page = requestedPage - 1
        }
    }

    /**
     * Gives ToolBarActivity the refresh layout as its loading target view.
     */
    override fun getLoadingTargetView(): View? {
        return commentall_refreshLayout
    }
}
