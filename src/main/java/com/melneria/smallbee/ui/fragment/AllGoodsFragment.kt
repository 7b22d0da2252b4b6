/*
 * Shows a paged goods list for one category id, read from the fragment arguments and empty when
 * missing. Each request builds its search from the filter fields of whichever HomeFragment the
 * activity's fragment manager holds, with fixed defaults when there is none. page is the shared
 * cursor: refresh resets it to 1 and load more raises it. The response handler replaces the rows
 * for page 1, appends later pages, and steps page back when a later page fails or comes back
 * empty. setGoodsCartNum and clearGoodsCount change cart counts on the rows already shown, without
 * a request.
 */
package com.melneria.smallbee.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.axl.android.frameworkbase.net.utils.ProgressSubscriber
import com.melneria.common.base.AppBaseFragment
import com.melneria.smallbee.R
import com.melneria.smallbee.entity.newresponse.NCartInfoRespModel
import com.melneria.smallbee.entity.newresponse.NGoodsSearchRespModel
import com.melneria.smallbee.ui.adapter.EmptyWhiteAdapter
import com.melneria.smallbee.ui.adapter.FirstPageAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import unnamed.ShopApi
import unnamed.ToastUtil2
import java.util.TreeMap

/**
 * One tab of the Home tab: the goods of one type ("" = all), searched with the filter HomeFragment
 * holds (sort, bonded, free shipping, price range), with pull to refresh and load more.
 */
class AllGoodsFragment : AppBaseFragment() {

    companion object {
        private const val TYPE_ID = "to_typeId"

        /**
         * The category id travels in the arguments under TYPE_ID, where getBundleExtras reads it
         * back during setup.
         */
        fun newInstance(typeId: String): AllGoodsFragment {
            val fragment = AllGoodsFragment()
            val args = Bundle()
            args.putString(TYPE_ID, typeId)
            fragment.arguments = args
            return fragment
        }
    }

    private var typeId = ""
    private var page = 1
    private var adapter: FirstPageAdapter? = null

    fun getGoodType(): String = typeId

    override fun getContentViewLayoutID(): Int = R.layout.fragment_all_goods

    override fun getLoadingTargetView(): View? = null

    override fun getBundleExtras(extras: Bundle?) {
        typeId = extras?.getString(TYPE_ID, "") ?: ""
    }

    override fun initViewsAndEvents() {
        val list = requireView().findViewById<RecyclerView>(R.id.rv_goods)
        list.layoutManager = LinearLayoutManager(activity)
        adapter = FirstPageAdapter(activity)
        // When a row needs login, the login activity is started by class name. A retry lists page
        // 1 again. Cart changes reported by the rows are ignored here.
        adapter!!.setListener(object : EmptyWhiteAdapter.AdapterListener {
            override fun onLoginRequired() {
                startActivity(Intent().setClassName(requireContext(), "com.melneria.smallbee.ui.activity.LoginNewActivity"))
            }

            override fun onRetry() {
                refreshGoodsList()
            }

            override fun onCartAdded(result: NCartInfoRespModel?, tag: String?, position: Int) {}

            override fun onCartUpdated(result: NCartInfoRespModel?, tag: String?, position: Int) {}
        })
        list.adapter = adapter
        val refresh = requireView().findViewById<SmartRefreshLayout>(R.id.goods_refreshLayout)
        refresh.setOnRefreshListener {
            page = 1
            requestGoodsList()
        }
        // Load more raises page before requesting. The response handlers lower it again if that
        // page fails or brings nothing, so the next load more asks for the same page.
        refresh.setOnLoadMoreListener {
            page++
            requestGoodsList()
        }
        requestGoodsList()
    }

    /** Lists the first page again with HomeFragment's current filter. */
    fun refreshGoodsList() {
        page = 1
        requestGoodsList()
    }

    /** Fetches the list again, so each row shows what the cart now holds of it. */
    fun requestCartList() {
        refreshGoodsList()
    }

    /**
     * Every row with a matching goods id gets the new count and is redrawn alone. Nothing happens
     * before the adapter exists.
     */
    fun setGoodsCartNum(goodsId: String, number: Int) {
        val items = adapter?.items ?: return
        for (i in items.indices) {
            if (items[i].goodsId == goodsId) {
                items[i].cartNum = number
                adapter!!.notifyItemChanged(i)
            }
        }
    }

    fun clearGoodsCount() {
        val items = adapter?.items ?: return
        for (item in items) {
            item.cartNum = 0
        }
        adapter!!.notifyDataSetChanged()
    }

    private fun home(): HomeFragment? =
            activity?.supportFragmentManager?.fragments?.firstOrNull { it is HomeFragment } as HomeFragment?

    private fun requestGoodsList() {
        val home = home()
        val params = TreeMap<String, Any>()
        params["classifyId"] = typeId
        params["keyword"] = ""
        // If no HomeFragment is found, searchType falls back to 1 and the other filters go as
        // empty strings.
        params["searchType"] = home?.search_type ?: 1
        params["taxFlag"] = home?.taxFlag ?: ""
        params["freeShipping"] = home?.freeShipping ?: ""
        params["minPrice"] = home?.zdj ?: ""
        params["maxPrice"] = home?.zgj ?: ""
        params["pageNo"] = page
        params["pageSize"] = 10
        // The requested page is kept here because page can change again (another refresh or load
        // more) before this answer arrives, so the handlers decide by asked, not by page. Example:
        // load more moves page from 2 to 3, and a failed answer for 3 sets page back to 2.
        val asked = page
        ShopApi.searchNGoods(params).subscribe(object : ProgressSubscriber<NGoodsSearchRespModel>(activity, false) {
            override fun _onNext(model: NGoodsSearchRespModel) {
                finishLoading()
                if (!model.isOK) {
                    if (asked > 1) {
                        page--
                    }
                    ToastUtil2.showShort(model.message)
                    return
                }
                val found = model.data?.dataList ?: ArrayList()
                // A page-1 answer replaces the rows even when its list is empty.
                if (asked == 1) {
                    adapter?.replaceItems(found)
                } else if (found.isEmpty()) {
                    page--
                } else {
                    adapter?.addItems(found)
                }
            }

            override fun _onError(message: String) {
                finishLoading()
                if (asked > 1) {
                    page--
                }
                ToastUtil2.showShort(message)
            }
        })
    }

    private fun finishLoading() {
        val refresh = view?.findViewById<SmartRefreshLayout>(R.id.goods_refreshLayout) ?: return
        refresh.finishRefresh()
        refresh.finishLoadMore()
    }
}
