/*
 * Binds a phone number to the current account in two network steps. The user first requests a
 * verification code for the chosen area code and number, then submits that code; on success the
 * screen finishes with result code 10089. The area code, the flag saying a code was obtained and
 * the countdown timer are shared across these steps, and submission is refused until a code
 * request has succeeded. Country codes are cached in shared preferences under
 * "prefer_country_code": if the cache is present the picker opens at once, otherwise the codes are
 * fetched and saved before it opens.
 */
package com.melneria.smallbee.ui.activity

import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import com.axl.android.frameworkbase.net.utils.ProgressSubscriber
import com.google.gson.Gson
import com.melneria.common.base.ToolBarActivity
import com.melneria.smallbee.R
import com.melneria.smallbee.entity.response.AuthSendTelYzmRespModel
import com.melneria.smallbee.entity.response.CountryCodeRespModel
import com.melneria.smallbee.entity.response.WxBindPhoneRespModel
import com.zf.login.ui.fragment.ChoseCountyCodeFragment
import com.zf.login.util.EditTextUtils
import java.util.TreeMap
import kotlinx.android.synthetic.main.activity_wxbind_phone.*
import unnamed.CountryCodeCallback
import unnamed.FormInputHelper
import unnamed.LogUtils2
import unnamed.Logger
import com.zf.login.util.TelUtils as PhoneValidator
import unnamed.SharedPrefsUtil
import unnamed.ShopApi
import unnamed.ToastUtil2

class WxBindPhoneActivity : ToolBarActivity() {
    /**
     * Created on the first successful code request by timer(), restarted for later requests, and
     * cancelled in onDestroy.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Set only in handleSendCodeResponse and never cleared in this class; notNull rejects
     * submission while it is false.
     */
    private var haveGetPhoneCode: Boolean = false//是否已经拿去手机验证码了

    override fun initToolBar() {
        toolbar.title = getString(R.string.bind_phone)
    }

    override fun getLoadingTargetView(): View? {
        return null
    }

    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_wxbind_phone
    }

    override fun initViewsAndEvents() {
        FormInputHelper.setupButtonState(this, listOf(et_tl_bindingsjh), btn_tl_bindinghqyzm)
        btn_tl_bindinghqyzm.setOnClickListener {
            // Acts only while the button shows the get-code label; during the countdown it reads
            // e.g. "42S", so taps do nothing until onFinish restores the label.
            if (TextUtils.equals(btn_tl_bindinghqyzm.text.toString().trim(), resources.getString(R.string.get_yzm))) {
                if (!TextUtils.isEmpty(et_tl_bindingsjh.text.toString().trim())) {
                    // Only area codes 86 and 852 get a format check; any other code needs just a
                    // non-empty number before the request is sent.
                    if ("86" == mAreaCode) {
                        if (!PhoneValidator.isChinaPhoneLegal(et_tl_bindingsjh.text.toString().trim())) {
                            ToastUtil2.showShort(getString(R.string.input_bind_phone_notice))
                            et_tl_bindingsjh.requestFocus()
                            return@setOnClickListener
                        }
                    } else if ("852" == mAreaCode) {
                        //验证香港电话是否有效
                        if (!PhoneValidator.isHKPhoneLegal(et_tl_bindingsjh.text.toString().trim())) {
                            ToastUtil2.showShort(getString(R.string.input_bind_phone_notice))
                            et_tl_bindingsjh.requestFocus()
                            return@setOnClickListener
                        }
                    }
                    requestWxRegCaptcha()
                } else {
                    ToastUtil2.showShort(getString(R.string.userName_notice))
                }
            }
        }

        bt_tlbindingtel.setOnClickListener {
            hideKeyboard()
            // notNull shows a toast for the first failed check, so the bind request goes out only
            // when every check passes.
            if (notNull()) requestWxBindPhone()
        }

        layout_tl_bindingqh.setOnClickListener {
            hideKeyboard()

            // Whether the cached JSON is present decides the path: with it the picker opens
            // directly, without it requestAuthPhoneAreaCode fetches and caches the codes, then
            // opens the picker.
            val cCode = SharedPrefsUtil.getInstance(this).getString("prefer_country_code")
            if (!TextUtils.isEmpty(cCode)) {
                showSlecteAddressDialog()
            } else {
                requestAuthPhoneAreaCode()
            }
        }
    }

    /**
     * Area code digits without "+", defaulting to "86". Only the country picker changes it. It
     * feeds both requests, both validations and the phone field's max length.
     */
    private var mAreaCode: String = "86"
    /**
     * 校验用户输入
     */
    private fun notNull(): Boolean {
        // Checks run in this order: empty phone, empty code, phone format for 86/852, code shorter
        // than 4, code never requested. For example, a valid number with code "123" stops at the
        // length check.
        when {
            TextUtils.isEmpty(et_tl_bindingsjh.text.toString().trim()) -> {
                ToastUtil2.showShort(getString(R.string.userName_notice))
                et_tl_bindingsjh.requestFocus()
                return false
            }
            TextUtils.isEmpty(et_tl_bindingyzm.text.toString().trim()) -> {
                ToastUtil2.showShort(getString(R.string.yzm_notice))
                et_tl_bindingyzm.requestFocus()
                return false
            }
            else -> {
                if ("86" == mAreaCode) {
                    if (!PhoneValidator.isChinaPhoneLegal(et_tl_bindingsjh.text.toString().trim())) {
                        ToastUtil2.showShort(getString(R.string.input_bind_phone_notice))
                        et_tl_bindingsjh.requestFocus()
                        return false
                    }
                } else if ("852" == mAreaCode) {
                    //验证香港电话是否有效
                    if (!PhoneValidator.isHKPhoneLegal(et_tl_bindingsjh.text.toString().trim())) {
                        ToastUtil2.showShort(getString(R.string.input_bind_phone_notice))
                        et_tl_bindingsjh.requestFocus()
                        return false
                    }
                }
                // Unlike the checks above, this length is measured on the untrimmed text.
                if (et_tl_bindingyzm.text.toString().length < 4) {
                    ToastUtil2.showShort(getString(R.string.input_yzm_notice))
                    et_tl_bindingyzm.requestFocus()
                    return false
                }
                if (!haveGetPhoneCode) {
                    ToastUtil2.showShort(getString(R.string.hqyzm_notice))
                    return false
                }
                return true
            }
        }
    }

    /**
     * 发送验证码
     */
    private fun requestWxRegCaptcha() {
        val params: TreeMap<String, String> = TreeMap()
        params["mobileCode"] = mAreaCode
        params["userMobile"] = et_tl_bindingsjh.text.toString().trim()
        // This try catches only exceptions thrown while the call is built and subscribed, not ones
        // raised later inside the callbacks.
        try {
            ShopApi.sendBindPhoneCode(params)
                    .compose(bindToLifecycle())
                    .subscribe(object : ProgressSubscriber<Any>(this) {
                        override fun _onNext(o: Any) {
                            // The response is cast unchecked to AuthSendTelYzmRespModel, so any
                            // other type throws a ClassCastException here.
                            handleSendCodeResponse(o as AuthSendTelYzmRespModel)
                        }

                        fun handleSendCodeResponse(responseModel: AuthSendTelYzmRespModel) {
                            if (responseModel.isOK()) {
                                LogUtils2.logDebug("发送验证码成功.")
                                // Being Any is true for every non-null value, so this acts as a
                                // null check. The data is turned back into a string and parsed as
                                // ErrData; an errno other than "0" shows errmsg and returns before
                                // the flag or timer change.
                                if (responseModel.data is Any) {
                                    try {
                                        val data = Gson().fromJson(responseModel.data.toString(), AuthSendTelYzmRespModel.ErrData::class.java) as AuthSendTelYzmRespModel.ErrData
                                        if ("0" != data.errno) {
                                            ToastUtil2.showShort(data.errmsg)
                                            return
                                        }
                                    } catch (e: Exception) {
                                        // If parsing fails, the stack trace is printed and flow
                                        // continues as a successful send.
                                        e.printStackTrace()
                                    }
                                }
                                // An existing timer is restarted from the full 60 seconds rather
                                // than replaced.
                                haveGetPhoneCode = true
                                if (countDownTimer != null) {
                                    countDownTimer?.start()
                                } else {
                                    timer()
                                }
                            } else {
                                LogUtils2.logError("发送验证码失败")
                                if (!TextUtils.isEmpty(responseModel.message)) ToastUtil2.showShort(responseModel.message)
                            }
                        }

                        // A failed send leaves haveGetPhoneCode and the button label unchanged, so
                        // the user can tap again at once.
                        override fun _onError(message: String) {
                            LogUtils2.logError("发送验证码失败")
                            ToastUtil2.showShort(message)
                        }
                    })
        } catch (e: Exception) {
            LogUtils2.logError(e.message)
        }
    }

    /**
     * 手机号绑定
     */
    private fun requestWxBindPhone() {
        val params: TreeMap<String, String> = TreeMap()
        params["mobileCode"] = mAreaCode
        params["userMobile"] = et_tl_bindingsjh.text.toString().trim()
        params["verifyCode"] = et_tl_bindingyzm.text.toString().trim()

        try {
            ShopApi.bindWxPhone(params)
                    .compose(bindToLifecycle())
                    .subscribe(object : ProgressSubscriber<Any>(this) {
                        override fun _onNext(o: Any) {
                            handleBindResponse(o as WxBindPhoneRespModel)
                        }

                        fun handleBindResponse(responseModel: WxBindPhoneRespModel) {
                            if (responseModel.isOK()) {
                                LogUtils2.logDebug("手机号绑定成功.")
                                // Setting the result before finish() makes 10089 the result code
                                // the caller receives.
                                setResult(10089)
                                finish()
                            } else {
                                LogUtils2.logError("手机号绑定失败")
                                if (!TextUtils.isEmpty(responseModel.message)) ToastUtil2.showShort(responseModel.message)
                            }
                        }

                        override fun _onError(message: String) {
                            LogUtils2.logError("手机号绑定失败")
                            ToastUtil2.showShort(message)
                        }
                    })
        } catch (e: Exception) {
            LogUtils2.logError(e.message)
        }
    }

    /**
     * 获取所有国家代码
     */
    private fun requestAuthPhoneAreaCode() {
        try {
            val params: TreeMap<String, String> = TreeMap()
            // The condition parameter is sent empty.
            params["condition"] = ""
            ShopApi.fetchCountryCodes(params)
                    .subscribe(object : ProgressSubscriber<Any>(this) {
                        override fun _onNext(o: Any) {
                            handleCountryCodeResponse(o as CountryCodeRespModel)
                        }

                        fun handleCountryCodeResponse(responseModel: CountryCodeRespModel) {
                            if (responseModel.data != null && responseModel.isOK()) {
                                Logger.debug("获取国家代码成功.")
                                SharedPrefsUtil.getInstance().putString2("prefer_country_code", Gson().toJson(responseModel))
                                // A fragment cannot be shown once state is saved or while
                                // finishing; in those cases the codes are still cached.
                                if (!isFinishing && !supportFragmentManager.isStateSaved) showSlecteAddressDialog()
                            } else {
                                Logger.debug("获取国家代码失败")
                                ToastUtil2.showShort(responseModel.errmsg)
                            }
                        }

                        // Network errors here are only logged, with no toast, unlike the other two
                        // requests.
                        override fun _onError(message: String) {
                            Logger.debug("获取国家代码失败")
                        }
                    })
        } catch (e: Exception) {
            Logger.debug(e.message)
        }
    }

    /**
     * 显示国家代码
     */
    private fun showSlecteAddressDialog() {
        // The callback strips "+" from the chosen code, e.g. "+852" becomes "852", shows "+852" in
        // the label and passes "852" to EditTextUtils.maxLength to set the phone field's input
        // limit.
        val choseDialog = ChoseCountyCodeFragment.newInstance(localClassName, object : CountryCodeCallback {
            override fun onCountrySelected(data: CountryCodeRespModel.CountryCodeData) {
                mAreaCode = data.areaCode.replace("+", "")
                tv_tl_bindingareacode.text = "+$mAreaCode"
                EditTextUtils.maxLength(et_tl_bindingsjh, mAreaCode)
            }
        })
        choseDialog.show(supportFragmentManager, "countyCodeFragment")
    }

    private fun timer() {
        countDownTimer = object : CountDownTimer(60000, 1000) {
            override fun onFinish() {
                btn_tl_bindinghqyzm.text = resources.getString(R.string.get_yzm)
            }

            override fun onTick(millisUntilFinished: Long) {
                btn_tl_bindinghqyzm.text = (millisUntilFinished / 1000).toString() + "S"
            }
        }
        countDownTimer?.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops further ticks from writing to the button after the activity is
        // destroyed.
        countDownTimer?.cancel()
    }

    /**
     * No extras are read; the screen relies only on its own input.
     */
    override fun getBundleExtras(extras: Bundle) {
    }
}
