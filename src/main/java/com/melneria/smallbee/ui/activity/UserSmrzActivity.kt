package com.melneria.smallbee.ui.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.axl.android.frameworkbase.R
import com.axl.android.frameworkbase.net.utils.ProgressSubscriber
import com.melneria.common.base.ToolBarActivity
import com.melneria.smallbee.entity.newresponse.NOcrListRespModel
import com.melneria.smallbee.ui.adapter.EmptySmrzAdapter
import com.melneria.smallbee.ui.adapter.SmrzListAdapter
import unnamed.Logger
import unnamed.ShopApi
import unnamed.ToastUtil2

/**
 * Activity that loads a list from ShopApi.fetchOcrList into a RecyclerView; the toolbar text
 * button and the list's empty-click callback both open UserAddSmrzActivity.
 */
class UserSmrzActivity  : ToolBarActivity(){

    /**
     * Map from view id to the looked-up view, created on first use; findCachedView fills it so the
     * same id is not searched with findViewById again, and clearViewCache empties it.
     */
    private var viewCache: HashMap<Int, View?>? = null

    override fun initToolBar() {
        toolbar.setTitle(2131689720)
        toolbar.rightTextView.setTextColor(resources.getColor(R.color.nt_colorPrimary))
        toolbar.rightTextView.setTextSize(14f)
        // The button is shown before the list loads; requestNvOcrList later shows it again for a
        // non-empty list or hides it for an empty one.
        toolbar.rightTextView.visibility = View.VISIBLE
        toolbar.rightTextView.setText(2131689844)
        toolbar.rightTextView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                openActivity(UserAddSmrzActivity::class.java)
            }
        })
    }

    override fun getContentViewLayoutID(): Int {
        return 2131427392
    }

    override fun getBundleExtras(extras: Bundle?) {

    }

    override fun getLoadingTargetView(): View? {
        return null
    }


    override fun onRestart() {
        super.onRestart()
        // back from adding a card: the list may have a new record
        requestNvOcrList()
    }

    override fun initViewsAndEvents() {
        var layoutManager = LinearLayoutManager(this)
        (findCachedView(unnamed.R.id.rv_smrz) as RecyclerView).layoutManager = layoutManager
        // The adapter has to exist before requestNvOcrList runs on the line below, because the
        // response handler dereferences mAdapter with !!.
        mAdapter = SmrzListAdapter(this)
        mAdapter?.setmEmptyClickListener(object  : EmptySmrzAdapter.SmrzEmptyClickListener{
            override fun onEmptyClick() {
                openActivity(UserAddSmrzActivity::class.java)
            }

        })
        (findCachedView(unnamed.R.id.rv_smrz) as RecyclerView).adapter = mAdapter
        (findCachedView(unnamed.R.id.rv_smrz) as RecyclerView).setNestedScrollingEnabled(false)
        (findCachedView(unnamed.R.id.rv_smrz) as RecyclerView).isFocusable =false
        requestNvOcrList()
    }

    /**
     * 发送实名认证列表请求
     */
    private fun requestNvOcrList() {
        try {
            // bindToLifecycle ties the subscription to this activity's lifecycle, and
            // ProgressSubscriber passes each result to _onNext and each failure to _onError.
            ShopApi.fetchOcrList().compose(this.bindToLifecycle<NOcrListRespModel>()).subscribe(object : ProgressSubscriber<NOcrListRespModel>(this) {
                protected fun onOcrListResponse(responseModel: NOcrListRespModel) {
                    if (responseModel.isOK) {
                        if (responseModel.data != null) {
                            val data = responseModel.data
                            // Only a non-empty list replaces the adapter contents; an empty list
                            // only hides the toolbar button and leaves the rows as they were, and
                            // a null data field changes nothing.
                            if (data.size > 0) {
                                toolbar.rightTextView.visibility = View.VISIBLE
                                mAdapter!!.replaceAll(responseModel.data)
                            } else {
                                toolbar.rightTextView.visibility = View.GONE
                            }
                        }
                    } else {
                        Logger.error("${"查询实名认证列表請求失敗"}")
                    }
                }

                override fun _onError(message: String) {
                    Logger.error("${"查询实名认证列表請求失敗"}")
                    ToastUtil2.showShort("${message}")
                }

                override fun _onNext(responseModel: NOcrListRespModel) {
                    onOcrListResponse(responseModel)
                }
            })
        } catch (e: Exception) {
            // This catches exceptions thrown while building or subscribing to the request; errors
            // from the request itself arrive in _onError instead.
            Logger.error(e!!.message)
        }
    }

    fun findCachedView(resId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A cached null is treated like a miss, so an id that is not in the layout is looked up
        // again on every call.
        var view: View? = viewCache!!.get(resId)
        if (view == null) {
            view = this.findViewById(resId)
            viewCache!!.put(resId, view)
        }
        return view
    }

    /**
     * After clearing, the next findCachedView call for each id repeats the findViewById lookup and
     * caches the result again.
     */
    fun clearViewCache() {
        if (viewCache != null) {
            viewCache!!.clear()
        }
    }

    var mAdapter: SmrzListAdapter? = null
}
