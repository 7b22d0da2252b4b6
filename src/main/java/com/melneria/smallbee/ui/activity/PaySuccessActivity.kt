/*
 * Shows the result screen after an order is placed. The unit and amount text and the order id are
 * read from the launching extras, and the order id triggers one status query through ShopApi. That
 * query is tied to this activity's lifecycle, and it reports only failures, through the log and a
 * toast. One button returns to the order flow and the other opens MainActivity through
 * LanguageHelper. Destroying the screen posts a MessageItem on the default EventBus.
 */
package com.melneria.smallbee.ui.activity

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.axl.android.frameworkbase.net.utils.ProgressSubscriber
import com.melneria.common.base.AppBaseActivity
import com.melneria.smallbee.R
import com.melneria.smallbee.entity.newresponse.NBaseRepModel
import kotlinx.android.synthetic.main.activity_pay_success.*
import unnamed.LanguageHelper
import unnamed.Logger
import unnamed.MessageItem
import unnamed.ShopApi
import unnamed.ToastUtil2
import org.greenrobot.eventbus.EventBus
import java.util.TreeMap

/**
 * ==============================================================
 * 描述: 下单成功界面
 * ==============================================================
 */

class PaySuccessActivity : AppBaseActivity() {

    /**
     * Each field starts as an empty string, so a missing extra leaves the matching view, query or
     * branch untouched.
     */
    var mDw: String = ""
    var mJe: String = ""
    var mFrom: String = ""
    var mOrderId: String = ""
    override fun getBundleExtras(extras: Bundle) {
        // The two-argument getString returns the given default when the key is absent or null, so
        // none of these fields becomes null.
        mDw = extras.getString("to_dw", "")
        mJe = extras.getString("to_je", "")
        mFrom = extras.getString("to_from", "")
        mOrderId = extras.getString("to_orderId", "")
    }

    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_pay_success
    }

    override fun initViewsAndEvents() {
        //状态栏
        com.axl.android.frameworkbase.view.statusbar.StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(this, R.color.c_ffffff), true)
        // An empty value keeps whatever text the layout already gives these views.
        if (!TextUtils.isEmpty(mDw))
            tv_dw.text = mDw
        if (!TextUtils.isEmpty(mJe))
            tv_je.text = mJe

        // No order id means no status request is sent at all.
        if (!TextUtils.isEmpty(mOrderId))
            requestNvOrderQueryStatus()

        bt_ckdddetail.setOnClickListener {
            // An origin of "to_from_order" just closes this screen; any other value, including an
            // empty one, opens MyOrderActivity with to_mine_type set to 2.
            if ("to_from_order" == mFrom)
                finish()
            else {
                val bundle = Bundle()
                bundle.putInt("to_mine_type", 2)
                openActivity(MyOrderActivity::class.java, bundle, true)
            }


        }
        bt_jxg.setOnClickListener {
            LanguageHelper.startActivityWithIndex(this, MainActivity::class.java)
        }


    }

    //-----------------------------------------------------
    //---- 订单状态查询
    //-----------------------------------------------------
    private fun requestNvOrderQueryStatus() {
        // The form carries a single orderId entry; TreeMap keeps keys in sorted order.
        val map = TreeMap<String, String>()
        map.put("orderId", mOrderId)
        try {
            // bindToLifecycle ends the subscription along with the activity, so callbacks do not
            // reach a destroyed screen.
            ShopApi.sendNBaseForm(map)
                    .compose(bindToLifecycle())
                    .subscribe(object : ProgressSubscriber<Any>(this){
                        override fun _onError(message: String) {
                            Logger.b("订单状态查询請求失敗")
                            ToastUtil2.showShort("" + message)
                        }

                        override fun _onNext(t: Any?) {
                            this.handleResponse(t as NBaseRepModel)
                        }

                        private fun handleResponse(responseModel: NBaseRepModel) {
                            // Only a response that is not OK is acted on; a successful one changes
                            // nothing on screen, and an empty server message skips the toast.
                            if (!responseModel.isOK()) {
                                Logger.b("订单状态查询請求失敗")
                                if (!TextUtils.isEmpty(responseModel.getMessage())) {
                                    ToastUtil2.showShort(responseModel.getMessage())
                                }
                            }

                        }
                    })
        } catch (e: Exception) {
            // Only exceptions thrown while building or subscribing are caught here; failures
            // during the request arrive through _onError instead.
            Logger.b(e.message)
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // The event is posted every time the screen is destroyed, whichever button or back action
        // closed it.
        EventBus.getDefault().post(MessageItem(666666))
        EventBus.getDefault().unregister(this)
    }

    override fun getLoadingTargetView(): View? {
        return null
    }
}
