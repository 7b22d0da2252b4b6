/*
 * Lists the user's addresses from ShopApi and lets them be picked, added or edited. Rows show
 * region names taken from a region tree cached in shared preferences under prefer_pcityarea_data,
 * which is fetched only while that cache is empty. When toFrom is "2" the screen is a picker:
 * tapping a row, or saving a new address that comes back with to_address, ends it with that
 * address. Otherwise row taps do nothing, and adding or editing just reloads the list.
 */
package com.melneria.smallbee.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View
import com.axl.android.frameworkbase.net.utils.ProgressSubscriber
import com.axl.android.frameworkbase.view.OnRecyclerViewItemClickListener
import com.google.gson.Gson
import com.melneria.common.base.ToolBarActivity
import com.melneria.smallbee.R
import com.melneria.smallbee.entity.newresponse.NRegionTreeRespModel
import com.melneria.smallbee.entity.response.AddressListRespModel
import com.melneria.smallbee.ui.adapter.EmptyReceAddressAdapter
import com.melneria.smallbee.ui.adapter.ReceAddressAdapter
import kotlinx.android.synthetic.main.activity_rece_address.*
import unnamed.SharedPrefsUtil
import unnamed.ShopApi
import unnamed.ToastUtil2

/**
 * The user's delivery addresses (ReceAddressAdapter). The pencil of a row edits it (AddAddressActivity,
 * request 999); the add button or the empty row adds one. Opened with "to_from" = "2" (from an order),
 * a tapped row, or a new address, goes back to the caller as the Serializable "to_address" with RESULT_OK.
 */
class ReceAddressActivity : ToolBarActivity() {

    /**
     * Read from to_from; "2" turns the screen into a picker through isPicking.
     */
    private var toFrom = ""
    private var mAdapter: ReceAddressAdapter? = null

    override fun getBundleExtras(extras: Bundle) {
        toFrom = extras.getString("to_from", "")
    }

    override fun getContentViewLayoutID(): Int = R.layout.activity_rece_address

    override fun getLoadingTargetView(): View? = null

    override fun initToolBar() {
        toolbar.setTitle(R.string.rece_address_title)
    }

    override fun initViewsAndEvents() {
        rv_address.layoutManager = LinearLayoutManager(this)
        mAdapter = ReceAddressAdapter(this)
        mAdapter!!.setmEmptyClickListener(object : EmptyReceAddressAdapter.AddressEmptyClickListener {
            override fun onEmptyClick() {
                addAddress()
            }
        })
        mAdapter!!.setOnItemClickLitener(object : OnRecyclerViewItemClickListener<AddressListRespModel.AddressListItem>() {
            override fun onItemClick(view: View, data: AddressListRespModel.AddressListItem?, position: Int) {
                // Outside picking mode, or for a row without data, the tap is ignored.
                if (isPicking() && data != null) {
                    setResult(Activity.RESULT_OK, Intent().putExtra("to_address", data))
                    finish()
                }
            }
        })
        rv_address.adapter = mAdapter
        bt_add_address.setOnClickListener { addAddress() }
        // The region tree is fetched only when no cached copy exists; the address list is
        // requested at once either way.
        if (TextUtils.isEmpty(SharedPrefsUtil.getInstance().getString("prefer_pcityarea_data"))) {
            requestRegionTree()
        }
        requestAddressList()
    }

    private fun isPicking() = "2" == toFrom

    private fun addAddress() {
        val intent = Intent(this, AddAddressActivity::class.java)
        // Tells the editor whether this screen is picking.
        intent.putExtra("to_fromOrderEnter", isPicking())
        startActivityForResult(intent, REQUEST_ADD)
    }

    private fun requestAddressList() {
        ShopApi.fetchAddressList().compose(bindToLifecycle()).subscribe(object : ProgressSubscriber<AddressListRespModel>(this) {
            override fun _onNext(t: AddressListRespModel) {
                // A reply with null data shows an empty list, errno "501" closes the screen, and
                // any other failure shows its message.
                if (t.isOK) {
                    mAdapter!!.replaceAll(t.data ?: ArrayList())
                } else if ("501" == t.errno) {
                    finish()
                } else {
                    ToastUtil2.showShort(t.errmsg)
                }
            }

            override fun _onError(message: String) {
                ToastUtil2.showShort(message)
            }
        })
    }

    /** The region names the rows show come from the cached region tree. */
    private fun requestRegionTree() {
        ShopApi.fetchRegionTree().compose(bindToLifecycle()).subscribe(object : ProgressSubscriber<NRegionTreeRespModel>(this, false) {
            override fun _onNext(t: NRegionTreeRespModel) {
                // Stores the tree as JSON and then redraws the rows so they can show region names
                // from it. A rejected or empty reply, like an error, is ignored.
                if (t.isOK && t.data != null) {
                    SharedPrefsUtil.getInstance().putString2("prefer_pcityarea_data", Gson().toJson(t.data))
                    mAdapter!!.notifyDataSetChanged()
                }
            }

            override fun _onError(message: String) {}
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled add or edit screen changes nothing.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        // A new address made while picking goes straight back to the caller in the editor's own
        // Intent. Any other OK add or edit only reloads the list.
        if (requestCode == REQUEST_ADD && isPicking() && data?.getSerializableExtra("to_address") != null) {
            setResult(Activity.RESULT_OK, data)
            finish()
        } else if (requestCode == REQUEST_ADD || requestCode == REQUEST_EDIT) {
            requestAddressList()
        }
    }

    companion object {
        /** ReceAddressAdapter opens the editor with this request code. */
        private const val REQUEST_EDIT = 999
        /**
         * Request code of the add screen, also used when the empty row is tapped.
         */
        private const val REQUEST_ADD = 998
    }
}
