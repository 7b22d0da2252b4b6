/*
 * Hosts a login screen with two swipeable login pages and WeChat, Facebook and Google sign-in
 * buttons, and sends the caller one result. On start it fires two signed requests. One caches the
 * country list. The other sets the logo, its alignment and which third-party buttons show. A
 * sign-in from any provider (the Facebook and Google listeners, or WeChat through a local
 * broadcast) goes through setTLResultSuccess into requestTlThirdCheck. A server OK finishes with
 * result 10001 and callback code 10, a "202" reply opens ZfThridBindingActivity, and
 * onActivityResult relays that screen's answer in the same shape. initViewsAndEvents reads the
 * fields that getBundleExtras fills, so those fields must be set first.
 */
package com.zf.login.ui.activity

import com.melneria.common.base.ToolBarActivity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Typeface
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.LocalBroadcastManager
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import com.bumptech.glide.Glide
import com.google.android.gms.common.api.ApiException
import com.google.gson.Gson
import com.zf.login.entity.response.TlCountryRegionResponse
import com.zf.login.entity.response.TlLoginResponse
import com.zf.login.entity.response.TlPlatFormInfoResponse
import com.melneria.smallbee.ui.adapter.scroll.MyFragmentPagerAdapter
import com.zf.login.ui.fragment.ThridLoginOneFragment
import com.zf.login.ui.fragment.ThridLoginThreeFragment
import com.zf.login.util.DoubleUtils
import com.zf.login.util.FaceBookLogin
import com.zf.login.util.GoogleLogin
import com.zf.login.util.LogUtils
import com.zf.login.util.ScreenUtils
import com.zf.login.util.SharePerfenceProvider
import com.zf.login.util.SignUtils
import com.zf.login.util.ToastUtil
import com.zf.login.util.WxLogin
import com.zf.login.util.ZfThridLoginResponse
import java.util.TreeMap
import kotlinx.android.synthetic.main.thridlogin_act_login.*
import unnamed.AppResourceIds
import unnamed.BaseObserver
import unnamed.NetClient
import unnamed.LoginApi as ZfApi

/**
 * The caller reads its outcome from result code 10001 and the int extra tl_callback_code: 10 with
 * tl_callback_data on success, or -2 when the user backs out.
 */
class ZfThridLoginActivity : ToolBarActivity() {

    /**
     * Pager pages in order: index 0 is ThridLoginOneFragment, paired with radio button rb_sjh, and
     * index 1 is ThridLoginThreeFragment, paired with rb_yx.
     */
    private var fragments: ArrayList<Fragment>? = null
    private var myFragmentPagerAdapter: MyFragmentPagerAdapter? = null

    /**
     * Stays null unless a non-empty Google id token extra was passed; created in
     * initViewsAndEvents.
     */
    var googleLogin: GoogleLogin? = null
    /**
     * Stays null unless both Facebook string resources are non-empty.
     */
    var faceBookLogin: FaceBookLogin? = null
    /**
     * Created at most once by registerMessageReceiver and unregistered in onDestroy.
     */
    var mWxCallBackReceiver: WxCallBackReceiver? = null
    private var to_from: String = ""
    var facebook_app_id = ""
    var fb_login_protocol_scheme = ""
    var app_google_idtoken = ""
    var app_sign_key = ""
    var app_platformcode = ""
    var app_registerSource = ""
    var app_agreement_name = ""
    var app_agreement_url = ""
    var app_agreement_url_ys = ""

    /**
     * These three live in the companion, so they outlive this instance and are overwritten each
     * time a new instance reads its extras.
     */
    companion object {
        var APP_ID = ""
        var APP_SECRET = ""
        var WX_ZONE_ID = ""
    }

    override fun initToolBar() {
        toolbar.setTitle(getString(AppResourceIds.StringRes.thridlogin_login))
    }

    /**
     * Every missing key becomes an empty string, and the later isEmpty checks use that to decide
     * which providers work: WeChat needs APP_ID and APP_SECRET, and Google needs
     * tl_google_idtoken.
     */
    override fun getBundleExtras(extras: Bundle) {
        to_from = extras.getString("to_from", "")
        APP_ID = extras.getString("tl_wxapp_id", "")
        APP_SECRET = extras.getString("tl_wxapp_secret", "")
        app_google_idtoken = extras.getString("tl_google_idtoken", "")
        app_sign_key = extras.getString("tl_signkey", "")
        app_platformcode = extras.getString("tl_platformcode", "")
        app_registerSource = extras.getString("tl_registerSource", "")
        app_agreement_name = extras.getString("tl_agreement_name", "")
        app_agreement_url = extras.getString("tl_agreement_url", "")
        app_agreement_url_ys = extras.getString("tl_agreement_url_ys", "")
        WX_ZONE_ID = extras.getString("tl_wx_zone_id", "")
    }

    override fun getContentViewLayoutID(): Int {
        return AppResourceIds.Layout.thridlogin_act_login
    }

    override fun initViewsAndEvents() {
        // The network client gets its base URL here, before the two signed requests below are
        // built and subscribed.
        NetClient.init(this, "http://203.0.113.10:8086/member-services/")
        Log.d("vvvv,", "module打印了")

        //请求国家代码
        requestCountryRegion()

        //请求logo、app分享参数接口等
        requestPlatFormInfo()

        fragments = ArrayList()
        // Both pages get the same seven values, so a change to one newInstance signature must be
        // matched in the other.
        fragments!!.add(ThridLoginOneFragment.newInstance(to_from, app_sign_key, app_platformcode, app_registerSource, app_agreement_name, app_agreement_url, app_agreement_url_ys))
        val thridLoginThreeFragment = ThridLoginThreeFragment.newInstance(to_from, app_sign_key, app_platformcode, app_registerSource, app_agreement_name, app_agreement_url, app_agreement_url_ys)
        fragments!!.add(thridLoginThreeFragment)
        myFragmentPagerAdapter = MyFragmentPagerAdapter(supportFragmentManager, fragments)
        thridlogin_vp_login.adapter = myFragmentPagerAdapter
        // The radio group is checked before its listener is attached, so this initial check does
        // not trigger a page change; the pager already shows item 0.
        thridlogin_grouplogin.check(AppResourceIds.Id.thridlogin_rb_sjh)
        thridlogin_rb_sjh.typeface = Typeface.defaultFromStyle(Typeface.BOLD)

        // Maps the checked button to a page without animation and bolds only the selected label,
        // e.g. checking rb_yx shows page 1 and sets rb_sjh back to normal weight.
        thridlogin_grouplogin.setOnCheckedChangeListener { group, checkedId ->
            if (checkedId == AppResourceIds.Id.thridlogin_rb_sjh) {
                thridlogin_rb_sjh.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                thridlogin_rb_yx.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                thridlogin_vp_login.setCurrentItem(0, false)
            } else if (checkedId == AppResourceIds.Id.thridlogin_rb_yx) {
                thridlogin_rb_sjh.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                thridlogin_rb_yx.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                thridlogin_vp_login.setCurrentItem(1, false)
            }
        }
        // With two fragments the limit is 2, so both pages stay created and keep their input while
        // the user switches between them.
        thridlogin_vp_login.offscreenPageLimit = fragments!!.size

        facebook_app_id = getString(AppResourceIds.StringRes.facebook_app_id)
        fb_login_protocol_scheme = getString(AppResourceIds.StringRes.fb_login_protocol_scheme)
        // When either resource is empty, no FaceBookLogin is built, and the Facebook button shows
        // its error toast instead of calling login.
        if (!TextUtils.isEmpty(facebook_app_id) && !TextUtils.isEmpty(fb_login_protocol_scheme))
        {
            faceBookLogin = FaceBookLogin(this)
            faceBookLogin?.setFacebookListener(object : FaceBookLogin.FacebookListener{
                override fun facebookLoginSuccess(data: ZfThridLoginResponse) {
                    Log.d("qqq","facebookLoginSuccess")
                    setTLResultSuccess(data)
                }

                override fun facebookLoginCancel() {
                    Log.d("qqq", "facebookLoginCancel")
                    setTLResultCancel()
                }

                // The toast is the localized prefix plus the raw reason; a null reason is appended
                // as the text "null" by Kotlin string concatenation.
                override fun facebookLoginFail(i: String?) {
                    setTLResultFailure(getString(AppResourceIds.StringRes.tl_error_facebook) + i)
                    Log.d("qqq","11111111111"+i)
                }

                override fun signInWithCredentialFail(e: Exception) {
                    setTLResultFailure(getString(AppResourceIds.StringRes.tl_error_facebook) + e.message)
                    Log.d("qqq","222222"+e.message)
                }

                // A retry request from the Facebook helper runs login again, with the same
                // double-click guard and resource check as the button.
                override fun facebookLoginAgain() {
                    if (!DoubleUtils.isFastDoubleClick()) {
                        Log.d("qqq","facebookLoginAgain")
                        if(!TextUtils.isEmpty(facebook_app_id)&& !TextUtils.isEmpty(fb_login_protocol_scheme))
                        {
                            faceBookLogin?.login()
                        }else
                        {
                            ToastUtil.showLongToast(this@ZfThridLoginActivity,getString(AppResourceIds.StringRes.tl_error_facebooknull))
                        }
                    }
                }
            })

        }


        // googleLogin is built only with a non-empty id token, so the Google button's non-empty
        // check below guarantees it is non-null when signIn runs.
        if (!TextUtils.isEmpty(app_google_idtoken)) {

            googleLogin = GoogleLogin(this, app_google_idtoken)
            googleLogin?.setGoogleListener(object : GoogleLogin.GoogleListener{
                override fun googleLoginSuccess(data: ZfThridLoginResponse) {
                    Log.d("qqq","googleLoginSuccess")
                    setTLResultSuccess(data)
                }

                override fun googleLoginFail(e: ApiException) {
                    // Status 12501 is handled as a cancellation: it is logged only and shows no
                    // toast. Any other status shows the Google error prefix plus the number, e.g.
                    // 7 gives prefix + "7".
                    if(e.statusCode == 12501)
                    {
                        setTLResultCancel()
                        Log.d("qqq", "googleLoginFail===setTLResultCancel")
                    }else
                    {
                        setTLResultFailure(getString(AppResourceIds.StringRes.tl_error_google) + e.statusCode)
                        Log.d("qqq","googleLoginFail" + e.statusCode)
                    }
                }

                override fun signInWithCredentialFail(e: Exception) {
                    Log.d("qqq","signInWithCredentialFail")
                    setTLResultFailure(getString(AppResourceIds.StringRes.tl_error_google)+e.message)
                }
                override fun googleLogoutSuccess() {
                    Log.d("qqq","googleLogoutSuccess")
                }

                override fun googleLogoutFail() {
                    Log.d("qqq","googleLogoutFail")
                }
            })
        }

        // Registered before any WeChat click can happen, because this activity learns the WeChat
        // outcome only through the two broadcast actions WxCallBackReceiver handles.
        registerMessageReceiver()

        // Each accepted click builds a new WxLogin with APP_ID. APP_SECRET must also be non-empty
        // for the click to proceed, even though it is not passed here.
        thridloginlayout_wx.setOnClickListener {
            if(!DoubleUtils.isFastDoubleClick())
            {
                Log.d("vvvv","点击了微信")
                if(!TextUtils.isEmpty(APP_ID) && !TextUtils.isEmpty(APP_SECRET)) {
                    val wxLogin = WxLogin(this, APP_ID)
                    wxLogin.regAndInitWx()
                }else
                {
                    ToastUtil.showLongToast(this,getString(AppResourceIds.StringRes.tl_error_wxnull))
                }
            }
        }

        // Every accepted click first shows a fixed toast, then either starts Facebook login or
        // shows the missing-configuration message.
        thridloginlayout_facebook.setOnClickListener {
            if(!DoubleUtils.isFastDoubleClick())
            {
                ToastUtil.showLongToast(this,"点击了facebook")
                if(!TextUtils.isEmpty(facebook_app_id)&& !TextUtils.isEmpty(fb_login_protocol_scheme))
                {
                    faceBookLogin?.login()
                }else
                {
                    ToastUtil.showLongToast(this,getString(AppResourceIds.StringRes.tl_error_facebooknull))
                }
            }
        }

        thridloginlayout_google.setOnClickListener {
            if(!DoubleUtils.isFastDoubleClick())
            {
                if(TextUtils.isEmpty(app_google_idtoken))
                {
                    ToastUtil.showLongToast(this,getString(AppResourceIds.StringRes.tl_error_googlenull))
                }else
                {
                    googleLogin?.signIn()
                }
            }
        }
    }



    /**
     * Loading indicators from the base class are placed over the window's root content view.
     */
    override fun getLoadingTargetView(): View {
        return findViewById(android.R.id.content)
    }



    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        // Both SDK helpers get the result first, so their sign-in flows can finish before the
        // binding-screen result is handled below.
        googleLogin?.onActivityResult(requestCode, resultCode, data)
        faceBookLogin?.let {
            it.getCallbackManager()?.onActivityResult(requestCode, resultCode, data)
        }
        super.onActivityResult(requestCode, resultCode, data)
        // Only request 0 (the binding screen started from requestTlThirdCheck) with result 10001
        // is handled. data must carry the extras, and other codes leave this activity open.
        if (requestCode == 0 && 10001 == resultCode) {

            val callbackCode = data!!.getIntExtra("tl_callback_code", -1)
            LogUtils.d("ZfThridLoginActivity onActivityResult:$callbackCode")
            when (callbackCode) {
                // Example: binding returns tl_callback_code 1111 or 1113, and this activity
                // returns 10001 with code 10 and the same tl_callback_data. The caller gets the
                // same shape as a direct server success.
                1111 -> {
                    val callbackData1111 =
                        data.getSerializableExtra("tl_callback_data")
                    val intent1111 = Intent()
                    intent1111.putExtra("tl_callback_code", 10)
                    intent1111.putExtra("tl_callback_data", callbackData1111)
                    setResult(10001, intent1111)
                    finish()

                }
                1113 -> {
                    val callbackData1113 =
                        data.getSerializableExtra("tl_callback_data")
                    val intent1113 = Intent()
                    intent1113.putExtra("tl_callback_code", 10)
                    intent1113.putExtra("tl_callback_data", callbackData1113)
                    setResult(10001, intent1113)
                    finish()

                }
                else -> {}
            }
        }

    }

    /**
     * A cancelled sign-in is only logged: no toast, no result set, and the activity stays open.
     */
    private fun setTLResultCancel() {
        LogUtils.d("setTLResultCancel!")
    }

    /**
     * A provider success does not finish the activity; the provider's user data must first pass
     * the server check.
     */
    private fun setTLResultSuccess(mTlLoginResponse: ZfThridLoginResponse) {
        LogUtils.d("setTLResultSuccess: $mTlLoginResponse")
        requestTlThirdCheck(mTlLoginResponse)

    }

    /**
     * Reached only from onBackPressed; it reports callback code -2 under result 10001 before
     * finishing.
     */
    private fun setBack() {
        LogUtils.d("setBack!")
        val intent = Intent()
        intent.putExtra("tl_callback_code", -2)
        setResult(10001, intent)
        finish()
    }

    /**
     * Failures only log and toast; the activity stays open so the user can try another method.
     */
    private fun setTLResultFailure(message: String) {
        LogUtils.d("setTLResultFailure:$message")
        ToastUtil.showLongToast(this, message)
    }


    fun registerMessageReceiver() {
        // The null check makes repeated calls register only one receiver for both WeChat actions.
        if (mWxCallBackReceiver == null) {
            mWxCallBackReceiver = WxCallBackReceiver()
            val filter = IntentFilter()
            filter.priority = 1000
            filter.addAction("com.zf.login.MESSAGE_RECEIVED_ACTION_WXCALLBACK")
            filter.addAction("com.zf.login.MESSAGE_RECEIVED_ACTION_WXNOAUTH")
            val instance = LocalBroadcastManager.getInstance(this)
            mWxCallBackReceiver?.let {
                instance.registerReceiver(it, filter)
            }
        }
    }

    private fun requestCountryRegion() {
        try {
            // TreeMap keeps the keys sorted, so getSignature sees platformCode, timestamp in that
            // order. The signature entry is added only after it is computed, so it is not part of
            // what it signs.
            val hashMap = TreeMap<String, String>()
            hashMap["platformCode"] = app_platformcode
            val timeStamp = SignUtils.getTimeStamp()
            hashMap["timestamp"] = "$timeStamp"
            val signature = SignUtils.getSignature(hashMap, app_sign_key)
            hashMap["signature"] = signature

            val tlCountryRegionResponseObservable = ZfApi.getCountryRegion(hashMap)
            tlCountryRegionResponseObservable.subscribe(object :
                BaseObserver<TlCountryRegionResponse>(this@ZfThridLoginActivity) {
                override fun onSuccess(responseModel: TlCountryRegionResponse) {
                    // On OK, the whole response is stored as JSON under prefer_country_code. On a
                    // non-OK response, its message is toasted if present. A transport failure is
                    // only logged.
                    if (responseModel?.isOK()!!) {
                        LogUtils.e("获取国家代码成功.")
                        SharePerfenceProvider.getInstance(this@ZfThridLoginActivity)
                            .writePrefs(
                                "prefer_country_code",
                                Gson().toJson(responseModel)
                            )


                    } else {
                        LogUtils.e("获取国家代码失败")
                        if (!TextUtils.isEmpty(responseModel.message)) {
                            ToastUtil.showShortToast(this@ZfThridLoginActivity, responseModel.message)
                        }
                    }
                }

                override fun onFailure(message: String) {
                    LogUtils.e("获取国家代码失败")
                }

            })

        } catch (e: Exception) {
            // Errors while building or subscribing the request are only logged; the screen carries
            // on without cached country codes.
            LogUtils.e(e.message)
        }

    }

    //第三方应用授权检查接口
    private fun requestTlThirdCheck(mTlLoginResponse: ZfThridLoginResponse) {
        try {

            val hashMap = TreeMap<String, String>()
            hashMap.put("accountType", "CRPM")
            hashMap.put("platformCode", app_platformcode)
            var openId = ""
            // The numeric provider type becomes thirdAuthType: 1 gives WECHAT, 2 gives FACEBOOK, 3
            // gives GOOGLE, and any other value leaves an empty string. The provider's user id
            // goes to thirdOpenId.
            when (mTlLoginResponse.type) {
                1 -> {
                    openId = "WECHAT"
                }
                2 -> {
                    openId = "FACEBOOK"
                }
                3 -> {
                    openId = "GOOGLE"
                }
            }
            hashMap.put("thirdOpenId", mTlLoginResponse.userId)
            val timeStamp = SignUtils.getTimeStamp()
            hashMap.put("timestamp", timeStamp.toString() + "")
            // thirdAppId is always the WeChat app id from the extras, whatever the provider, and
            // thirdGlobalId is always empty.
            hashMap.put("thirdAppId", APP_ID)
            hashMap.put("thirdAuthType", openId)
            hashMap.put("thirdGlobalId", "")
            // If unionid is null, Kotlin's toString on a nullable value gives the text "null",
            // which is then signed and sent.
            hashMap.put("thirdUnionId", mTlLoginResponse.unionid.toString() + "")
            hashMap.put("thirdZoneId", WX_ZONE_ID)
            // All nine sorted entries are signed, then the signature entry is added to the same
            // map.
            val signature = SignUtils.getSignature(hashMap, app_sign_key)
            hashMap.put("signature", signature)

            val tlCheckThirdResponseObservable = ZfApi.login(hashMap)

            tlCheckThirdResponseObservable.subscribe(object : BaseObserver<TlLoginResponse>(this@ZfThridLoginActivity){
                override fun onSuccess(responseModel: TlLoginResponse) {
                    // Three outcomes follow. OK returns result 10001 with code 10 and the server
                    // response, then finishes. Code "202" opens the binding screen with request
                    // code 0 and the signing key, platform code, provider data, zone id and app
                    // id. Anything else toasts the server message when present and stays open.
                    if (responseModel != null && responseModel.isOK) {
                        LogUtils.e("第三方应用授权检查接口请求成功.")

                        val intent = Intent()
                        intent.putExtra("tl_callback_code", 10)
                        intent.putExtra("tl_callback_data", responseModel)
                        setResult(10001, intent)
                        finish()


                    } else if (responseModel != null && "202" == responseModel.code) {
                        val intent = Intent(this@ZfThridLoginActivity, ZfThridBindingActivity::class.java)
                        intent.putExtra("tl_signkey", app_sign_key)
                        intent.putExtra("tl_platformcode", app_platformcode)
                        intent.putExtra("tl_thriddata", mTlLoginResponse)
                        intent.putExtra("tl_wx_zone_id", WX_ZONE_ID)
                        intent.putExtra("tl_wxapp_id", APP_ID)
                        startActivityForResult(intent, 0)
                    } else {
                        LogUtils.e("第三方应用授权检查接口请求失败")
                        if (!responseModel?.message.isNullOrEmpty()) {
                            ToastUtil.showShortToast(
                                this@ZfThridLoginActivity, responseModel?.message
                            )

                        }
                    }
                }

                override fun onFailure(message: String) {
                    LogUtils.e("第三方应用授权检查接口请求失败")
                }

            })

        } catch (e: Exception) {
            LogUtils.e(e.message)
        }

    }


    private fun requestPlatFormInfo() {
        //获取logo、第三方分享参数等

        try {

            // Signed the same way as the country request: sorted platformCode and timestamp, then
            // the signature added last.
            val hashMap = TreeMap<String, String>()
            hashMap.put("platformCode", app_platformcode)
            val timeStamp = SignUtils.getTimeStamp()
            hashMap.put("timestamp", timeStamp.toString() + "")
            val signature = SignUtils.getSignature(hashMap, app_sign_key)
            hashMap.put("signature", signature)

            val tlPlatFormInfoResponseObservable = ZfApi.getPlatformInfo(hashMap)

            tlPlatFormInfoResponseObservable.subscribe(object :
                BaseObserver<TlPlatFormInfoResponse>(this@ZfThridLoginActivity) {
                override fun onSuccess(response: TlPlatFormInfoResponse) {
                    if (response != null && response.isOK) {
                        LogUtils.e("获取logo、第三方分享参数成功.")
                        // The logo URL and alignment are stored as received and may be null when
                        // data is absent.
                        SharePerfenceProvider.getInstance(this@ZfThridLoginActivity).writePrefs("prefer_logo_url", response.data?.logoUrl)
                        SharePerfenceProvider.getInstance(this@ZfThridLoginActivity).writePrefs("prefer_logo_location", response.data?.logoAlign)
                        if (!TextUtils.isEmpty(response.data?.logoUrl)) {

                            Glide.with(this@ZfThridLoginActivity)
                                    .load(response.data?.logoUrl)
                                    .into(iv_logo)
                        }

                        // Alignment "0" is left and "2" is right, both with 30dp side padding. "1"
                        // is centered with no padding. Any other value keeps the layout's current
                        // gravity and padding.
                        val marginSize = ScreenUtils.dip2px(this@ZfThridLoginActivity, 30f)
                        val mMarginSize = ScreenUtils.dip2px(this@ZfThridLoginActivity, 30f)
                        when (response.data?.logoAlign) {
                            "0" -> {
                                layout_cz.gravity = Gravity.LEFT
                                layout_cz.setPadding(marginSize, 0, mMarginSize, 0)
                            }
                            "1" -> {
                                layout_cz.gravity = Gravity.CENTER
                                layout_cz.setPadding(0, 0, 0, 0)
                            }
                            "2" -> {
                                layout_cz.gravity = Gravity.RIGHT
                                layout_cz.setPadding(marginSize, 0, mMarginSize, 0)
                            }
                            else -> {

                            }
                        }


                        // A flag value of 1 hides that provider's button, and any other value,
                        // null included, shows it. The same rule applies to Facebook and Google
                        // below.
                        if (response.data?.enableWechat == 1) {
                            thridloginlayout_wx.visibility = View.GONE
                        } else {
                            thridloginlayout_wx.visibility = View.VISIBLE
                        }

                        if (response.data?.enableFacebook == 1) {
                            thridloginlayout_facebook.visibility = View.GONE
                        } else {
                            thridloginlayout_facebook.visibility = View.VISIBLE
                        }

                        if (response.data?.enableGoogle == 1) {
                            thridloginlayout_google.visibility = View.GONE
                        } else {
                            thridloginlayout_google.visibility = View.VISIBLE
                        }

                        // The third-party caption is hidden only when all three flags are 1, so
                        // the caption never stays without at least one button.
                        if (response.data?.enableWechat == 1 && response.data?.enableFacebook == 1 && response.data?.enableGoogle == 1) {
                            layout_thridlogintxt.visibility = View.GONE
                        } else {
                            layout_thridlogintxt.visibility = View.VISIBLE
                        }

                    } else {
                        // A non-OK reply, a transport failure and an exception all fall back to
                        // the same default: centered built-in logo, no padding, caption hidden.
                        // The provider buttons keep their layout visibility.
                        LogUtils.e("获取logo、第三方分享参数失败")
                        if (!TextUtils.isEmpty(response.message)) {
                            ToastUtil.showShortToast(this@ZfThridLoginActivity, response.message)
                        }
                        layout_cz.gravity = Gravity.CENTER
                        iv_logo.setImageDrawable(resources.getDrawable(AppResourceIds.Drawable.logo_common_signin))
                        layout_cz.setPadding(0, 0, 0, 0)
                        layout_thridlogintxt.visibility = View.GONE

                    }
                }

                override fun onFailure(message: String) {
                    LogUtils.e("获取logo、第三方分享参数失败")
                    layout_cz.gravity = Gravity.CENTER
                    iv_logo.setImageDrawable(resources.getDrawable(AppResourceIds.Drawable.logo_common_signin))
                    layout_cz.setPadding(0, 0, 0, 0)
                    layout_thridlogintxt.visibility = View.GONE
                }
            })

        } catch (e: Exception) {
            LogUtils.e(e.message)
            layout_cz.gravity = Gravity.CENTER
            iv_logo.setImageDrawable(resources.getDrawable(AppResourceIds.Drawable.logo_common_signin))
            layout_cz.setPadding(0, 0, 0, 0)
            layout_thridlogintxt.visibility = View.GONE
        }
    }

    /**
     * The callback action carries a ZfThridLoginResponse under wxcallback_data and takes the same
     * success path as Facebook and Google. The no-authorization action shows the WeChat refusal
     * toast. A missing or wrongly typed extra throws in the cast and is dropped silently.
     */
    inner class WxCallBackReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            try {
                if ("com.zf.login.MESSAGE_RECEIVED_ACTION_WXCALLBACK" == intent.action) {

                    val mTlLoginResponse = intent.getSerializableExtra("wxcallback_data") as ZfThridLoginResponse
                    setTLResultSuccess(mTlLoginResponse)

                } else if ("com.zf.login.MESSAGE_RECEIVED_ACTION_WXNOAUTH" == intent.action) {
                    setTLResultFailure(getString(AppResourceIds.StringRes.tl_error_wxjjsq))

                }
            } catch (e: Exception) {
            }

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters the receiver added in registerMessageReceiver. The field is not cleared, but
        // the instance is finished by then.
        if (mWxCallBackReceiver != null) {
            val instance = LocalBroadcastManager.getInstance(this)
            instance.unregisterReceiver(mWxCallBackReceiver!!)
        }
    }

    override fun onBackPressed() {
        // The -2 result is set and finish is requested before the default back handling runs.
        setBack()
        super.onBackPressed()
    }

}
