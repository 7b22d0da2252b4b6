/*
 * Runs the phone-number step of registration: the user enters a number, asks for an SMS code, then
 * submits the code to be checked before moving on to the password screen. The send button
 * validates the number and calls requestAuthRgSendTelYzm. A good reply sets haveGetPhoneCode and
 * starts a 60-second countdown that relabels that button. The next button runs notNull, whose last
 * check needs haveGetPhoneCode, and then requestAuthCheckCodeRgTel. A good check opens
 * RegisterSetPwdActivity with the phone, code, area code and name, and onDestroy cancels any
 * running countdown.
 */
package com.melneria.smallbee.ui.fragment.register

import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.axl.android.frameworkbase.net.utils.ProgressSubscriber
import com.google.gson.Gson
import com.melneria.common.base.AppBaseFragment
import com.melneria.smallbee.R
import com.melneria.smallbee.entity.response.AuthCheckCodeRespModel
import com.melneria.smallbee.entity.response.AuthSendTelYzmRespModel
import com.melneria.smallbee.ui.activity.RegisterSetPwdActivity
import unnamed.FormInputHelper
import unnamed.Logger
import com.zf.login.util.TelUtils
import unnamed.ShopApi
import unnamed.ToastUtil2
import java.util.TreeMap

class RegisterTwoFragment : AppBaseFragment(), View.OnClickListener {
    /**
     * Sent as the areaCode field in both requests and forwarded to RegisterSetPwdActivity; it is a
     * public var, so it can be changed from outside before a request is made.
     */
    var areaCode = "+852"     //区号
    /**
     * Becomes true only after a send reply passes every check in onSendCodeResponse; notNull
     * refuses to verify a code until then.
     */
    private var haveGetPhoneCode = false
    /**
     * Stays null until the first good send reply; timer() creates it, and later good replies
     * restart the same instance.
     */
    private var countDownTimer: CountDownTimer? = null

    override fun getBundleExtras(extras: Bundle) {
    }

    override fun getContentViewLayoutID(): Int {
        return R.layout.fragment_register_two
    }

    override fun getLoadingTargetView(): View? {
        //return Frame的根layout  加载中需要展示的view,一般为除了头部以外的内容部分
        return null
    }

    override fun initViewsAndEvents() {
        requireView().findViewById<Button>(R.id.tv_ryzm2).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.bt_nextr2).setOnClickListener(this)

        val formInputs = listOf<EditText>(
            requireView().findViewById(R.id.et_rtel2),
        )
        FormInputHelper.setupButtonState(
            activity,
            formInputs, requireView().findViewById(R.id.tv_ryzm2)
        )
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_ryzm2 -> {
                val text = (requireView().findViewById<Button>(R.id.tv_ryzm2)).text.toString()
                // The send path runs only while the label equals registerSendYzm. During the
                // countdown the label reads something like "42S", so taps are ignored until
                // onFinish restores the text.
                if (TextUtils.equals(text.trim { it <= ' ' }, resources.getString(R.string.registerSendYzm))) {
                    val mobile = requireView().findViewById<EditText>(R.id.et_rtel2).text.toString()

                    if (TextUtils.isEmpty(mobile.trim { it <= ' ' })) {
                        ToastUtil2.showShort(getString(R.string.pwdMobileEmpty))
                        return
                    }
                    // Reads the same field again, so mobile2 holds the same text as mobile.
                    val mobile2 = requireView().findViewById<EditText>(R.id.et_rtel2).text.toString()
                    if (!TelUtils.isHKPhoneLegal(mobile2.trim { it <= ' ' })) {
                        ToastUtil2.showShort(getString(R.string.mobileError))
                        requireView().findViewById<EditText>(R.id.et_rtel2).requestFocus()
                        return
                    }
                    requestAuthRgSendTelYzm()
                }
            }

            R.id.bt_nextr2 -> {
                hideKeyboard()
                // notNull checks in this order, showing a toast and stopping at the first failure:
                // empty phone, empty code, phone format, a code length other than 6, and no code
                // sent yet.
                if (notNull()) requestAuthCheckCodeRgTel()

            }
        }
    }

    private fun notNull(): Boolean {
        val mobile = requireView().findViewById<EditText>(R.id.et_rtel2).text.toString()
        if (TextUtils.isEmpty(mobile.trim { it <= ' ' })) {
            ToastUtil2.showShort(getString(R.string.pwdMobileEmpty))
            requireView().findViewById<EditText>(R.id.et_rtel2).requestFocus()
            return false
        }
        val yzm = requireView().findViewById<EditText>(R.id.et_yzmrg2).text.toString()
        if (TextUtils.isEmpty(yzm.trim { it <= ' ' })) {
            ToastUtil2.showShort(getString(R.string.codeEmpty))
            requireView().findViewById<EditText>(R.id.et_yzmrg2).requestFocus()
            return false
        }
        val mobile2 = requireView().findViewById<EditText>(R.id.et_rtel2).text.toString()
        if (!TelUtils.isHKPhoneLegal(mobile2.trim { it <= ' ' })) {
            ToastUtil2.showShort(getString(R.string.mobileError))
            requireView().findViewById<EditText>(R.id.et_rtel2).requestFocus()
            return false
        }
        val yzm2 = requireView().findViewById<EditText>(R.id.et_yzmrg2).text.toString()
        // The length is counted after trimming, so " 12345 " gives 5 characters and shows
        // codeError.
        if (yzm2.trim { it <= ' ' }.length != 6) {
            ToastUtil2.showShort(getString(R.string.codeError))
            requireView().findViewById<EditText>(R.id.et_yzmrg2).requestFocus()
            return false
        }
        // This blocks verification when the send request never got a good reply while this
        // fragment has existed, even if the code field is filled.
        if (!haveGetPhoneCode) {
            ToastUtil2.showShort(getString(R.string.waitCode))
            return false
        }
        return true
    }

    /**
     * 请求发送短信
     */
    private fun requestAuthRgSendTelYzm() {
        try {
            // The TreeMap keeps its keys sorted, so areaCode comes before phone in the map.
            val formMap = TreeMap<String?, String?>()
            formMap["areaCode"] = areaCode
            formMap["phone"] = requireView().findViewById<EditText>(R.id.et_rtel2).text.toString().trim { it <= ' ' }

            ShopApi.resendPhoneCode(formMap).subscribe(
                object : ProgressSubscriber<AuthSendTelYzmRespModel>(
                    activity
                ) {
                    override fun _onNext(authSendTelYzmRespModel: AuthSendTelYzmRespModel) {
                        onSendCodeResponse(authSendTelYzmRespModel)
                    }

                    protected fun onSendCodeResponse(responseModel: AuthSendTelYzmRespModel) {
                        // Success needs both a non-null data and isOK. The is Any test passes for
                        // any non-null data, so data is always parsed again through its toString()
                        // as ErrData.
                        if (responseModel.data != null && responseModel.isOK) {
                            Logger.b("发送验证码成功.")
                            if (responseModel.data is Any) {
                                try {
                                    val errData = Gson().fromJson(
                                        responseModel.data.toString(),
                                        AuthSendTelYzmRespModel.ErrData::class.java
                                    )
                                    // A non-"0" errno shows errmsg and returns before
                                    // haveGetPhoneCode is set or the countdown starts. A parse
                                    // exception is only printed, and the code then carries on as a
                                    // success.
                                    if ("0" != errData.errno) {
                                        ToastUtil2.showShort(errData.errmsg)
                                        return
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                            haveGetPhoneCode = true
                            // The first good reply creates and starts the timer. Later replies
                            // restart the existing timer from the full 60 seconds.
                            if (countDownTimer != null) {
                                countDownTimer!!.start()
                            } else {
                                timer()
                            }
                        } else {
                            Logger.b("发送验证码失败")
                            ToastUtil2.showShort(responseModel.message)
                        }
                    }

                    // Only logs the error. No toast is shown, and haveGetPhoneCode and the button
                    // label stay as they were.
                    override fun _onError(message: String) {
                        Logger.b("发送验证码失败")
                    }
                }
            )
        } catch (e: Exception) {
            // Exceptions thrown while building or subscribing, for example by requireView(), are
            // only logged. The user gets no message.
            Logger.b(e.message)
        }
    }

    /**
     * 请求校验验证码
     */
    private fun requestAuthCheckCodeRgTel() {
        try {
            val formMap = TreeMap<String?, String?>()
            formMap["areaCode"] = areaCode
            formMap["phone"] = requireView().findViewById<EditText>(R.id.et_rtel2).text.toString().trim { it <= ' ' }
            formMap["code"] = requireView().findViewById<EditText>(R.id.et_yzmrg2).text.toString().trim { it <= ' ' }

            ShopApi.verifyPhoneCode(formMap).subscribe(
                object : ProgressSubscriber<AuthCheckCodeRespModel>(
                    activity
                ) {
                    override fun _onNext(`object`: AuthCheckCodeRespModel) {
                        onCheckCodeResponse(`object`)
                    }

                    // On success the phone is forwarded with every space removed, while the
                    // request only trimmed the ends. For example, "9123 4567" is sent as typed but
                    // forwarded as "91234567". The name field is passed on as typed, without
                    // trimming or checks.
                    protected fun onCheckCodeResponse(responseModel: AuthCheckCodeRespModel) {
                        if (responseModel.data != null && responseModel.isOK) {
                            Logger.b("校验验证码成功.")
                            val bundle = Bundle()
                            bundle.putString(
                                RegisterSetPwdActivity.toMobileKey,
                                requireView().findViewById<EditText>(R.id.et_rtel2).text.toString().replace(" ", "")
                            )
                            bundle.putString(
                                RegisterSetPwdActivity.toCodeKey,
                                requireView().findViewById<EditText>(R.id.et_yzmrg2).text.toString().trim { it <= ' ' })
                            bundle.putString(RegisterSetPwdActivity.toAreaCodeKey, areaCode)
                            bundle.putString(RegisterSetPwdActivity.toNameKey, requireView().findViewById<EditText>(R.id.et_rname2).text.toString())
                            openActivity(RegisterSetPwdActivity::class.java, bundle, true)
                        } else {
                            Logger.b("校验验证码失败")
                            // The failure toast uses errmsg here, while the send path shows
                            // message.
                            ToastUtil2.showShort(responseModel.errmsg)
                        }
                    }

                    // As on the send path, a transport error is only logged, and the user stays on
                    // this screen.
                    override fun _onError(message: String) {
                        Logger.b("校验验证码失败")
                    }
                }
            )
        } catch (e: Exception) {
            Logger.b(e.message)
        }
    }

    /**
     * 开启发送验证码倒计时
     */
    private fun timer() {
        // Runs for 60,000 ms with a tick every 1,000 ms. Each tick shows the remaining whole
        // seconds, so l = 59,400 shows "59S".
        countDownTimer = object : CountDownTimer((60 * 1000).toLong(), 1000) {
            override fun onTick(l: Long) {
                // The safe-call on view means a tick that arrives after the view is gone does
                // nothing instead of throwing.
                view?.findViewById<Button>(R.id.tv_ryzm2)?.text = (l / 1000).toString() + "S"
            }

            override fun onFinish() {
                view?.findViewById<Button>(R.id.tv_ryzm2)?.text = resources.getString(R.string.registerSendYzm)
            }
        }.start()
    }

    /**
     * Cancelling here stops later ticks after the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        // The timer is null when no send request ever succeeded, so there is nothing to cancel.
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
        }
    }
}
