/*
 * Runs a phone-and-password login screen that also requires a captcha. On start, and whenever the
 * captcha text is tapped, requestAuthGetCode fetches a captcha, keeps its data in authGetCode and
 * shows the returned code on the tv_txyzm view. Tapping login hides the keyboard, checks the three
 * fields through notNull, and only then calls requestAuthLogin. That request sends the captcha key
 * from authGetCode together with the phone, password, typed code and areaCode. A successful login
 * saves the session values to SharedPrefsUtil and closes the screen, while the other taps open the
 * register, password-reset or main screens, or finish.
 */
package com.melneria.smallbee.ui.activity

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.axl.android.frameworkbase.net.utils.ProgressSubscriber
import com.axl.android.frameworkbase.view.statusbar.StatusBarCompat
import com.melneria.common.base.AppBaseActivity
import com.melneria.smallbee.entity.response.AuthGetCodeRespModel
import com.melneria.smallbee.entity.response.AuthLoginRespModel
import java.util.Arrays
import java.util.TreeMap
import com.melneria.smallbee.R as AppResources
import unnamed.FormInputHelper
import unnamed.Logger
import unnamed.ShopApi
import unnamed.SharedPrefsUtil
import unnamed.ToastUtil2

class LoginActivity : AppBaseActivity(), View.OnClickListener {
    /**
     * Holds the captcha data from the last successful fetch; it is null until a fetch succeeds and
     * is replaced by each later successful fetch. Its key is paired with the typed code in the
     * login request.
     */
    var authGetCode: AuthGetCodeRespModel.AuthGetCodeData? = null
    /**
     * Sent unchanged as the areaCode field of the login request.
     */
    var areaCode = "+86"


    override fun getBundleExtras(extras: Bundle) {

    }

    override fun getContentViewLayoutID(): Int {
        return 2131427369
    }

    override fun initViewsAndEvents() {
        StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(this, 2131034351), true)
        this.findViewById<TextView>(AppResources.id.tv_register).setOnClickListener(this)
        this.findViewById<TextView>(AppResources.id.tv_forgetpwd).setOnClickListener(this)
        this.findViewById<Button>(AppResources.id.bt_login).setOnClickListener(this)
        this.findViewById<TextView>(AppResources.id.tv_txyzm).setOnClickListener(this)
        this.findViewById<ImageView>(AppResources.id.iv_title_back).setOnClickListener(this)
        this.findViewById<ImageView>(AppResources.id.iv_title_home).setOnClickListener(this)
        FormInputHelper.setupButtonState(this, Arrays.asList(this.findViewById<EditText>(AppResources.id.et_tel), this.findViewById<EditText>(AppResources.id.et_pwd), this.findViewById<EditText>(AppResources.id.et_txyzm)), this.findViewById<Button>(AppResources.id.bt_login))
        FormInputHelper.bindPasswordToggle(this.findViewById<CheckBox>(AppResources.id.ck_pwd), this.findViewById<EditText>(AppResources.id.et_pwd))
        // Fetches a captcha right away; until a fetch succeeds, a login tap only triggers another
        // fetch instead of logging in.
        requestAuthGetCode()
    }

    override fun onClick(v: View) {
        when (v.id) {
            AppResources.id.iv_title_home -> {
                openActivity(MainActivity::class.java)
            }
            AppResources.id.iv_title_back -> finish()
            AppResources.id.tv_register -> openActivity(RegisterActivity::class.java)
            AppResources.id.tv_forgetpwd -> openActivity(ForgetPwdActivity::class.java)
            AppResources.id.bt_login -> {
                hideKeyboard()
                // Login is requested only when every field passes notNull; otherwise notNull has
                // already shown a hint and focused the field at fault.
                if (notNull())
                    requestAuthLogin()

            }
            // Tapping the captcha text fetches a new captcha, which replaces authGetCode once the
            // fetch succeeds.
            AppResources.id.tv_txyzm -> {
                requestAuthGetCode()
            }
        }

    }

    // Checks phone, password and captcha input; shows a hint for the first invalid field.
    private fun notNull(): Boolean {
        var canLoginable = false
        val tel = this.findViewById<EditText>(AppResources.id.et_tel).text.toString()
        // Branches are tried in order and only the first failing one shows a hint, so all three
        // fields are checked for emptiness before any length rule applies.
        when {
            TextUtils.isEmpty(tel.trim()) -> {
                ToastUtil2.showShort(getString(2131689928))
                this.findViewById<EditText>(AppResources.id.et_tel).requestFocus()
            }
            TextUtils.isEmpty(this.findViewById<EditText>(AppResources.id.et_pwd).text.toString().trim()) -> {
                ToastUtil2.showShort(getString(2131689927))
                this.findViewById<EditText>(AppResources.id.et_pwd).requestFocus()
            }
            TextUtils.isEmpty(this.findViewById<EditText>(AppResources.id.et_txyzm).text.toString().trim()) -> {
                ToastUtil2.showShort(getString(2131689934))
                this.findViewById<EditText>(AppResources.id.et_txyzm).requestFocus()
            }
            // Spaces anywhere in the phone are removed before counting: "123 4567" becomes
            // "1234567", length 7, and is rejected, while eight digits pass.
            this.findViewById<EditText>(AppResources.id.et_tel).text.toString().replace(" ", "").length < 8 -> {
                ToastUtil2.showShort(getString(2131689628))
                this.findViewById<EditText>(AppResources.id.et_tel).requestFocus()

            }
            // The password must be exactly 6 characters after trimming, so both shorter and longer
            // input is rejected.
            this.findViewById<EditText>(AppResources.id.et_pwd).text.toString().trim().length != 6 -> {
                ToastUtil2.showShort(getString(2131689624))
                this.findViewById<EditText>(AppResources.id.et_pwd).requestFocus()
            }

            // The typed captcha must be exactly 4 characters after trimming.
            this.findViewById<EditText>(AppResources.id.et_txyzm).text.toString().trim().length != 4 -> {
                ToastUtil2.showShort(getString(2131689623))
                this.findViewById<EditText>(AppResources.id.et_txyzm).requestFocus()
            }
            else -> canLoginable = true
        }
        return canLoginable
    }

    private fun requestAuthGetCode() {
        try {
            ShopApi.fetchAuthCode()
                    .subscribe(object : ProgressSubscriber<AuthGetCodeRespModel>(this) {
                        override fun _onNext(responseModel: AuthGetCodeRespModel) {
                            // Both non-null data and isOK are required; otherwise the server's
                            // errmsg is shown and authGetCode keeps its earlier value.
                            if (responseModel.data != null && responseModel.isOK) {
                                Logger.log("获取图片验证码成功.")
                                this@LoginActivity.authGetCode = responseModel.data
                                // An empty code leaves the old text on tv_txyzm, although
                                // authGetCode has already been replaced.
                                if (!TextUtils.isEmpty(responseModel.data!!.code)) {
                                    this@LoginActivity.findViewById<TextView>(AppResources.id.tv_txyzm).text = responseModel.data!!.code
                                }
                            } else {
                                Logger.log("获取图片验证码失败")
                                ToastUtil2.showShort(responseModel.errmsg)
                            }
                        }

                        // Network or parse errors are only logged, with no toast, and authGetCode
                        // is left unchanged.
                        override fun _onError(message: String) {
                            Logger.log("获取图片验证码失败")
                        }
                    })
        } catch (e: Exception) {
            Logger.log(e.message)
        }

    }

    private fun requestAuthLogin() {
        try {
            // TreeMap keeps the fields ordered by key name: areaCode, code, key, password, phone.
            val fields = TreeMap<String, String>()
            fields["areaCode"] = areaCode
            fields["code"] = this.findViewById<EditText>(AppResources.id.et_txyzm).text.toString().trim()
            // If no captcha fetch has succeeded, authGetCode is null; a new captcha is fetched
            // instead and no login request is made.
            val codeData = authGetCode
            if (codeData == null) {
                ToastUtil2.showShort(getString(2131689934))
                requestAuthGetCode()
                return
            }
            fields["key"] = codeData.key
            fields["password"] = this.findViewById<EditText>(AppResources.id.et_pwd).text.toString().trim()
            fields["phone"] = this.findViewById<EditText>(AppResources.id.et_tel).text.toString().trim()
            ShopApi.login(fields)
                    .subscribe(object : ProgressSubscriber<AuthLoginRespModel>(this) {
                        override fun _onNext(responseModel: AuthLoginRespModel) {
                            if (responseModel.data != null && responseModel.isOK) {
                                Logger.log("登录成功.")
                                // Records the logged-in flag, the token as session_id, and the
                                // avatar and nickname, all before the screen finishes.
                                SharedPrefsUtil.getInstance().putBoolean2("prefer_login_status", true)
                                SharedPrefsUtil.getInstance().putString2("session_id", responseModel.data!!.token)
                                SharedPrefsUtil.getInstance().putString2("userinfo_tx", responseModel.data!!.userInfo!!.avatarUrl)
                                SharedPrefsUtil.getInstance().putString2("userinfo_nickname", responseModel.data!!.userInfo!!.nickName)
                                finish()
                            } else {
                                Logger.log("登录失败")
                                ToastUtil2.showShort(responseModel.errmsg)
                            }
                        }

                        override fun _onError(message: String) {
                            Logger.log("登录失败")
                        }
                    })
        } catch (e: Exception) {
            Logger.log(e.message)
        }

    }

    /**
     * Returning null gives the base class no view to use as a loading target.
     */
    override fun getLoadingTargetView(): View? = null
}
