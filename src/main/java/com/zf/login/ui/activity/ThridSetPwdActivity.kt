/*
 * Collects a six-character password twice, then sends a signed third-party account request built
 * from values passed in the launching Intent, and hands the server's answer back to the caller.
 * getBundleExtras fills the fields before the screen is used. initViewsAndEvents wires the submit
 * button and places the logo from stored preferences. The button runs notNull and then
 * requestTlThirdOauth, which puts every parameter in a sorted map, signs it with to_signkey and
 * subscribes to LoginApi.thirdLogin. A successful response stores the token, sets result 10001 and
 * finishes the activity; a failure only shows a toast.
 */
package com.zf.login.ui.activity

import com.melneria.common.base.ToolBarActivity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.zf.login.entity.response.TlLoginResponse
import com.zf.login.util.LogUtils
import com.zf.login.util.ScreenUtils
import com.zf.login.util.SharePerfenceProvider
import com.zf.login.util.SignUtils
import com.zf.login.util.ToastUtil
import com.zf.login.util.ZfThridLoginResponse
import java.util.TreeMap
import unnamed.AppResourceIds
import unnamed.BaseObserver
import unnamed.LoginApi

/**
 * 绑定或创建账户第三方授权-设置密码页
 *
 */
class ThridSetPwdActivity : ToolBarActivity() {

    /**
     * Filled from the "tl_thriddata" extra; requestTlThirdOauth dereferences it with !! several
     * times, so it must be set before the button is pressed.
     */
    var thridData: ZfThridLoginResponse? = null
    var to_userEmail: String = ""
    var to_createType: String = ""
    /**
     * The value "to_tel" selects the mobile path: checkedType MOBS, the email taken from
     * thridData, and callback code 11111. Any other value selects the email path with to_userEmail
     * and code 11113.
     */
    var to_type: String = ""
    var to_checkedIdx: String = ""

    // 手机邮箱二选一的内容
    var to_mobileCode: String = ""
    var to_userMobile: String = ""

    /**
     * Used only as the key passed to SignUtils.getSignature, never sent as a parameter itself.
     */
    var to_signkey: String = ""
    var to_platformcode: String = ""
    // wx_zone_id
    private var WX_ZONE_ID = ""
    // 微信授权应用APPID
    private var APP_ID = ""

    override fun initToolBar() {
        toolbar.setTitle(getString(AppResourceIds.StringRes.nt_thridsetpwd))
    }

    override fun getBundleExtras(extras: Bundle) {
        // Missing string extras default to an empty string, so none of these fields ends up null.
        to_userEmail = extras.getString("to_userEmail", "")
        to_createType = extras.getString("to_createType", "")
        to_type = extras.getString("to_type", "")
        to_checkedIdx = extras.getString("to_checkedIdx", "")
        to_mobileCode = extras.getString("to_mobileCode", "")
        to_userMobile = extras.getString("to_userMobile", "")

        to_signkey = extras.getString("tl_signkey", "")
        to_platformcode = extras.getString("tl_platformcode", "")
        // The cast is to a non-null type, so the launching Intent must carry a
        // ZfThridLoginResponse under "tl_thriddata", or this line throws.
        thridData = extras.getSerializable("tl_thriddata") as ZfThridLoginResponse
        WX_ZONE_ID = extras.getString("tl_wx_zone_id", "")
        APP_ID = extras.getString("tl_wxapp_id", "")
    }

    override fun getContentViewLayoutID(): Int {
        return AppResourceIds.Layout.thridlogin_act_thridsetpwd
    }

    override fun initViewsAndEvents() {
        findViewById<Button>(AppResourceIds.Id.bt_tbsetpwd).setOnClickListener {
            // The request is sent only when validation passes; on failure the fields stay as
            // entered and focus moves to the field at fault.
            if (notNull()) requestTlThirdOauth()
        }

        // 获取本地数据判断其它操作
        val logoStr = SharePerfenceProvider.getInstance(this).readPrefs("prefer_logo_url")
        // The values "0", "1" and "2" choose left, centre and right alignment; any other value, or
        // none, leaves the layout's own gravity and padding.
        val logoGravityFlag = SharePerfenceProvider.getInstance(this).readPrefs("prefer_logo_location")

        // logo的位置控制
        if (!TextUtils.isEmpty(logoStr)) {
            Glide.with(this)
                .load(logoStr)
                .into(findViewById<ImageView>(AppResourceIds.Id.iv_logo))

            // Left and right alignment get 30dp of side padding, and centre alignment clears it.
            val paddingLeft: Int = ScreenUtils.dip2px(this, 30.0f)
            val paddingRight: Int = ScreenUtils.dip2px(this, 30.0f)
            if (logoGravityFlag != null) {
                when(logoGravityFlag) {
                    "0" -> {
                        findViewById<LinearLayout>(AppResourceIds.Id.layout_cz).gravity = Gravity.LEFT
                        findViewById<LinearLayout>(AppResourceIds.Id.layout_cz).setPadding(paddingLeft,0,paddingRight,0)
                    }
                    "1" -> {
                        findViewById<LinearLayout>(AppResourceIds.Id.layout_cz).gravity = Gravity.CENTER
                        findViewById<LinearLayout>(AppResourceIds.Id.layout_cz).setPadding(0,0,0,0)
                    }
                    "2" -> {
                        findViewById<LinearLayout>(AppResourceIds.Id.layout_cz).gravity = Gravity.RIGHT
                        findViewById<LinearLayout>(AppResourceIds.Id.layout_cz).setPadding(paddingLeft,0,paddingRight,0)
                    }
                }
            }
        } else {
            // With no stored logo URL, the bundled default logo is shown centred with no padding.
            findViewById<LinearLayout>(AppResourceIds.Id.layout_cz).gravity = Gravity.CENTER
            findViewById<ImageView>(AppResourceIds.Id.iv_logo).setImageDrawable(resources.getDrawable(AppResourceIds.Drawable.logo_common_signin))
            findViewById<LinearLayout>(AppResourceIds.Id.layout_cz).setPadding(0,0,0,0)
        }
    }

    private fun notNull(): Boolean {
        // The field must hold exactly six characters, measured after trimming, as the request sends
        // the trimmed text.
        if (TextUtils.isEmpty(findViewById<EditText>(AppResourceIds.Id.et_tl_tbsetpwd).text.toString()
                .trim())
            || findViewById<EditText>(AppResourceIds.Id.et_tl_tbsetpwd).text.trim().length != 6) {
            ToastUtil.showShortToast(this, getString(AppResourceIds.StringRes.input_six_length_pwd))
            findViewById<EditText>(AppResourceIds.Id.et_tl_tbsetpwd).requestFocus()
            return false
        }

        if (TextUtils.isEmpty(findViewById<EditText>(AppResourceIds.Id.et_tl_tbsetpwdagain).text.toString()
                .trim())
                || findViewById<EditText>(AppResourceIds.Id.et_tl_tbsetpwdagain).text.trim().length != 6
        ) {
            ToastUtil.showShortToast(this, getString(AppResourceIds.StringRes.nt_setnpwd_erryz))
            findViewById<EditText>(AppResourceIds.Id.et_tl_tbsetpwdagain).requestFocus()
            return false
        }

        // Both values have already passed the six-character checks; a mismatch shows the same
        // message as a bad confirmation and focuses the confirmation field.
        val pwdStr = findViewById<EditText>(AppResourceIds.Id.et_tl_tbsetpwd).text.toString()
        val pwdAgainStr = findViewById<EditText>(AppResourceIds.Id.et_tl_tbsetpwdagain).text.toString()
        if (pwdStr != pwdAgainStr) {
            ToastUtil.showShortToast(this, getString(AppResourceIds.StringRes.nt_setnpwd_erryz))
            findViewById<EditText>(AppResourceIds.Id.et_tl_tbsetpwdagain).requestFocus()
            return false
        }

        return true
    }

    /**
     * 请求获取第三方授权登录接口调用
     */
    private fun requestTlThirdOauth() {
        // TreeMap keeps keys in sorted order, so the map iterates alphabetically whatever order
        // entries are put in.
        val map = TreeMap<String, String>()
        map["accountType"] = "CRPM" // 账户类型
        map["platformCode"] = to_platformcode // 商户平台ID
        if ("to_tel" == to_type) {
            map["checkedType"] = "MOBS" // ?授权方式
            map["userEmail"] = thridData!!.email // ?手机用 用户邮箱
        } else {
            map["checkedType"] = "EMAL" // ?授权方式
            map["userEmail"] = to_userEmail // ?邮箱用 用户邮箱
        }
        map["createType"] = to_createType // ?创建方式
        map["timestamp"] = "" + SignUtils.getTimeStamp()
        map["checkedIdx"] = to_checkedIdx // ?效验 序号
        map["mobileCode"] = to_mobileCode // ?手机号码：国家区号
        map["userMobile"] = to_userMobile // ?手机号码

        // An unknown type gives an empty thirdAuthType, and the request is still sent.
        val authType = when (thridData!!.type) {
            1 -> "WECHAT"
            2 -> "FACEBOOK"
            3 -> "GOOGLE"
            else -> {
                ""
            }
        }
        map["thirdOpenId"] = thridData!!.userId // ?openId值
        // The password comes from the confirmation field, trimmed; after notNull it matches the
        // first field.
        map["password"] = "" + findViewById<EditText>(AppResourceIds.Id.et_tl_tbsetpwdagain).text.toString().trim() // 输入密码
        map["userAvatar"] = thridData!!.photoUrl // 图像路径
        map["thirdAppId"] = APP_ID // ?应用Id
        map["thirdAuthType"] = authType // ?来源
        map["thirdGlobalId"] = ""// ?微信全局用户唯一标识id
        map["thirdUnionId"] = "" + thridData!!.unionid // ?微信授权联合Id
        map["thirdZoneId"] = "" + WX_ZONE_ID // ?wx_zone_id
        map["userBirthday"] = ""//?生日
        map["userGender"] = "" // 性别
        map["userNikeName"] = "" // 昵称
        // The signature is computed over every entry added so far and is put in last, so it is not
        // part of its own input; a parameter added after this line would not be covered by it.
        map["signature"] = SignUtils.getSignature(map, to_signkey)

        // The try catches only exceptions thrown while thirdLogin or subscribe is called, and
        // those are just logged, with no message to the user.
        try {
            val mCall = LoginApi.thirdLogin(map)
            mCall.subscribe(object : BaseObserver<TlLoginResponse>(this) {
                override fun onSuccess(responseModel: TlLoginResponse) {
                    if (responseModel.isOK) {
                        LogUtils.d("第三方授权登录接口请求成功.")
                        // 保存用户token信息
                        SharePerfenceProvider.getInstance(this@ThridSetPwdActivity).writePrefs("session_id", responseModel.data!!.token)
                        val intent = Intent()
                        if ("to_tel" == to_type) {
                            intent.putExtra("tl_callback_code", 11111)
                        } else {
                            intent.putExtra("tl_callback_code", 11113)
                        }

                        intent.putExtra("tl_callback_data", responseModel)
                        // The caller receives result code 10001, with tl_callback_code and the
                        // whole response under tl_callback_data.
                        this@ThridSetPwdActivity.setResult(10001, intent)
                        this@ThridSetPwdActivity.finish()
                    } else {
                        LogUtils.e("第三方授权登录接口请求失败")
                        // A failed response with an empty message shows nothing to the user.
                        if (!TextUtils.isEmpty(responseModel.message)) {
                            ToastUtil.showShortToast(this@ThridSetPwdActivity, responseModel.message)
                        }
                    }
                }

                override fun onFailure(message: String) {
                    LogUtils.e("第三方授权登录接口请求失败")
                    ToastUtil.showShortToast(this@ThridSetPwdActivity, message)
                }
            })
        } catch (e: Exception) {
            LogUtils.e(e.message)
        }
    }

    override fun getLoadingTargetView(): View {
        // The whole content root is the target view for the loading display.
        return findViewById(android.R.id.content)
    }
}
