/*
 * Builds the account tab. initViewsAndEvents wires each row to its screen, shows the nickname, and
 * registers on the default EventBus so that a login message refreshes the name; onDestroyView
 * unregisters. The nickname comes from shared preferences and appears only while the stored login
 * flag is true and the name is not empty; otherwise a not-logged-in text appears. showUser runs at
 * setup, on every resume and on each login message. The login hub and wallet rows start the
 * external login and wallet modules, with their settings packed into the Intent.
 */
package com.melneria.smallbee.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.melneria.common.base.AppBaseFragment
import com.melneria.smallbee.R
import com.melneria.smallbee.ui.activity.LoginNewActivity
import com.melneria.smallbee.ui.activity.MyFootPrintActivity
import com.melneria.smallbee.ui.activity.MyOrderActivity
import com.melneria.smallbee.ui.activity.ReceAddressActivity
import com.melneria.smallbee.ui.activity.SettingActivity
import com.melneria.smallbee.ui.activity.UserInfoActivity
import com.melneria.smallbee.ui.activity.UserSmrzActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import unnamed.MessageItem
import unnamed.SharedPrefsUtil
import com.zf.login.ui.activity.ZfThridLoginActivity
import com.google.gson.Gson
import com.zf.zfpay.bean.SDKRequest
import com.zf.zfpay.tiedcard.ZfMyWalletActivity

/**
 * The Mine tab: the logged-in user's nickname and the rows that open the account's screens.
 */
class MineFragment : AppBaseFragment() {

    override fun getBundleExtras(extras: Bundle) {}

    override fun getContentViewLayoutID(): Int = R.layout.fragment_mine

    override fun getLoadingTargetView(): View? = null

    override fun initViewsAndEvents() {
        requireView().findViewById<View>(R.id.mine_login).setOnClickListener { openActivity(LoginNewActivity::class.java) }
        requireView().findViewById<View>(R.id.mine_settings).setOnClickListener { openActivity(SettingActivity::class.java) }
        requireView().findViewById<View>(R.id.mine_my_orders).setOnClickListener { openActivity(MyOrderActivity::class.java) }
        // The two agreement extras are inline data: URLs that carry their HTML text directly
        // rather than pointing to a page.
        requireView().findViewById<View>(R.id.mine_zflogin).setOnClickListener {
            // The login module's hub, with the settings it reads (its getBundleExtras).
            startActivity(Intent(activity, ZfThridLoginActivity::class.java)
                    .putExtra("tl_signkey", "YOUR_SIGN_KEY")
                    .putExtra("tl_platformcode", "YOUR_PLATFORM_CODE")
                    .putExtra("tl_registerSource", "SMALLBEE_APP")
                    .putExtra("tl_agreement_name", getString(R.string.tl_agreement))
                    .putExtra("tl_agreement_url", "data:text/html,<h3>User agreement</h3>")
                    .putExtra("tl_agreement_url_ys", "data:text/html,<h3>Privacy policy</h3>")
                    .putExtra("tl_wxapp_id", "YOUR_WX_APP_ID")
                    .putExtra("tl_wxapp_secret", "YOUR_WX_APP_SECRET")
                    .putExtra("tl_wx_zone_id", "YOUR_WX_ZONE_ID")
                    .putExtra("tl_google_idtoken", "YOUR_GOOGLE_SERVER_CLIENT_ID"))
        }
        requireView().findViewById<View>(R.id.mine_profile).setOnClickListener { openActivity(UserInfoActivity::class.java) }
        requireView().findViewById<View>(R.id.mine_realname).setOnClickListener { openActivity(UserSmrzActivity::class.java) }
        requireView().findViewById<View>(R.id.mine_addresses).setOnClickListener { openActivity(ReceAddressActivity::class.java) }
        requireView().findViewById<View>(R.id.mine_footprints).setOnClickListener { openActivity(MyFootPrintActivity::class.java) }
        requireView().findViewById<View>(R.id.mine_wallet).setOnClickListener {
            // The wallet merchant's keys (the pay gateway's) and the logged-in user as the pay user.
            val request = SDKRequest()
            request.setMerId("M100000001")
            request.setAesKey("Wallet0123456789")
            request.setMd5("wallet-md5-key-0001")
            request.setService("1")
            request.setVersion("1.0")
            request.setLanguage("zh_CN")
            request.setEntryType(1)
            // The phone number and area code are read from shared preferences under userinfo_tel
            // and userinfo_area at tap time, so a login after the view was built is still picked
            // up.
            request.setRegisterMobile(SharedPrefsUtil.getInstance().getString("userinfo_tel"))
            request.setRegisterCountryCode(SharedPrefsUtil.getInstance().getString("userinfo_area"))
            // The whole request travels as one JSON string under skd_request_params, built by Gson
            // from the SDKRequest's fields.
            startActivity(Intent(activity, ZfMyWalletActivity::class.java)
                    .putExtra("skd_request_params", Gson().toJson(request)))
        }
        showUser()
        // The unregister in onDestroyView undoes this registration, so the fragment gets login
        // messages only while its view exists.
        EventBus.getDefault().register(this)
    }

    /** The login screens post MessageItem(123) once the user is logged in. */
    @Subscribe
    fun onMessage(item: MessageItem) {
        // Messages of any other type pass through without effect.
        if (item.type == 123) {
            showUser()
        }
    }

    override fun onResume() {
        super.onResume()
        showUser()
    }

    private fun showUser() {
        // With no view there is nothing to update; this can happen when an EventBus message or
        // onResume arrives outside the view's life.
        val view = view ?: return
        val nickname = SharedPrefsUtil.getInstance().getString("userinfo_nickname")
        val loggedIn = SharedPrefsUtil.getInstance().getBoolean("prefer_login_status")
        view.findViewById<TextView>(R.id.mine_nickname).text =
                if (loggedIn && !TextUtils.isEmpty(nickname)) nickname else getString(R.string.mine_not_logged_in)
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }
}
