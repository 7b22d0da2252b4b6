/*
 * Searches goods by keyword and shows the first page of results in a FirstPageAdapter list. The
 * keyword is typed and sent with the search button, or filled in by tapping a hot word, which
 * searches at once. Hot words are fetched once when the screen opens and shown as tags; if that
 * request fails, the tag area stays empty. Each new search replaces the listed goods.
 */
package com.melneria.smallbee.ui.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.axl.android.frameworkbase.net.utils.ProgressSubscriber
import com.melneria.common.base.ToolBarActivity
import com.melneria.smallbee.R
import com.melneria.smallbee.entity.newresponse.NCartInfoRespModel
import com.melneria.smallbee.entity.newresponse.NGoodsHotSeaRespModel
import com.melneria.smallbee.entity.newresponse.NGoodsSearchRespModel
import com.melneria.smallbee.ui.adapter.EmptyWhiteAdapter
import com.melneria.smallbee.ui.adapter.FirstPageAdapter
import com.melneria.smallbee.view.myflowLayout.FlowLayout
import com.melneria.smallbee.view.myflowLayout.TagAdapter
import com.melneria.smallbee.view.myflowLayout.TagFlowLayout
import unnamed.ShopApi
import unnamed.ToastUtil2
import java.util.TreeMap

/**
 * Search from the Home tab's search box: a search field and the hot-search words; the goods found
 * are listed as on Home (a tap opens the goods detail).
 */
class SearchHistoryActivity : ToolBarActivity() {
    private var adapter: FirstPageAdapter? = null

    override fun getBundleExtras(extras: Bundle?) {}

    override fun getContentViewLayoutID(): Int = R.layout.activity_search_history

    override fun getLoadingTargetView(): View? = null

    override fun initToolBar() {
        toolbar.setTitle(R.string.search_title)
    }

    override fun initViewsAndEvents() {
        val list = findViewById<RecyclerView>(R.id.rv_search)
        list.layoutManager = LinearLayoutManager(this)
        adapter = FirstPageAdapter(this)
        adapter!!.setListener(object : EmptyWhiteAdapter.AdapterListener {
            override fun onLoginRequired() {
                // Opens the login screen by class name when the list reports that a login is
                // needed.
                startActivity(Intent().setClassName(this@SearchHistoryActivity, "com.melneria.smallbee.ui.activity.LoginNewActivity"))
            }

            override fun onRetry() {
                // The list's retry reruns the search with whatever the field now holds.
                search()
            }

            // Cart changes made from the rows need no action on this screen.
            override fun onCartAdded(result: NCartInfoRespModel?, tag: String?, position: Int) {}

            override fun onCartUpdated(result: NCartInfoRespModel?, tag: String?, position: Int) {}
        })
        list.adapter = adapter
        findViewById<TextView>(R.id.tv_search).setOnClickListener { search() }
        requestHotWords()
    }

    private fun requestHotWords() {
        ShopApi.fetchNHotSea().subscribe(object : ProgressSubscriber<NGoodsHotSeaRespModel>(this, false) {
            override fun _onNext(model: NGoodsHotSeaRespModel) {
                // A rejected reply leaves the tags unset, and a reply without data gives no tags.
                if (!model.isOK) {
                    return
                }
                // words keeps the tag order, so a tapped tag's position picks its word.
                val words = (model.data ?: ArrayList()).map { it.keyword }
                val flow = findViewById<TagFlowLayout>(R.id.fl_hot)
                flow.setAdapter(object : TagAdapter<String>(words) {
                    override fun getView(parent: FlowLayout, position: Int, word: String): View {
                        val tv = LayoutInflater.from(this@SearchHistoryActivity).inflate(R.layout.tv_flow_item, parent, false) as TextView
                        tv.text = word
                        return tv
                    }
                })
                // A tap writes the word into the field and searches, just as a typed keyword
                // would.
                flow.setOnTagClickListener { _, position, _ ->
                    findViewById<EditText>(R.id.et_search).setText(words[position])
                    search()
                    true
                }
            }

            // A failed hot-word request is silent, and searching still works.
            override fun _onError(message: String) {}
        })
    }

    private fun search() {
        // Blank or whitespace-only input sends nothing and keeps the current results.
        val keyword = findViewById<EditText>(R.id.et_search).text.toString().trim()
        if (TextUtils.isEmpty(keyword)) {
            return
        }
        hideKeyboard()
        // Request parameters in a sorted map. Only the first page of 20 results is requested, with
        // searchType 1.
        val params = TreeMap<String, Any>()
        params["classifyId"] = ""
        params["keyword"] = keyword
        params["searchType"] = 1
        params["pageNo"] = 1
        params["pageSize"] = 20
        ShopApi.searchNGoods(params).subscribe(object : ProgressSubscriber<NGoodsSearchRespModel>(this) {
            override fun _onNext(model: NGoodsSearchRespModel) {
                if (model.isOK) {
                    // Results replace the list, and a reply without data empties it.
                    adapter?.replaceItems(model.data?.dataList ?: ArrayList())
                } else {
                    ToastUtil2.showShort(model.message)
                }
            }

            override fun _onError(message: String) {
                ToastUtil2.showShort(message)
            }
        })
    }
}
