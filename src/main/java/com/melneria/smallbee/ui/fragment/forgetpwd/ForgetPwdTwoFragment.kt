/*
 * Collects a phone number and a six-digit verification code, asks the server to send that code,
 * then asks the server to check it and, on success, opens ForgetPwdSetActivity with the phone,
 * code and area code. Clicks are routed through onClick: the send button calls
 * requestAuthSendTelYzm, and the next button runs notNull before requestAuthCheckCode. A
 * successful send sets haveGetPhoneCode and starts a 60-second countdown on the send button.
 * notNull reads haveGetPhoneCode, so the check request is only made after a send has succeeded.
 * The timer is kept in a field so a later send can restart it and onDestroy can cancel it.
 */
package com.melneria.smallbee.ui.fragment.forgetpwd

import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.axl.android.frameworkbase.net.utils.ProgressSubscriber
import com.melneria.common.base.AppBaseFragment
import com.melneria.smallbee.entity.response.AuthCheckCodeRespModel
import com.melneria.smallbee.entity.response.AuthSendTelYzmRespModel
import com.melneria.smallbee.ui.activity.ForgetPwdSetActivity
import com.melneria.smallbee.R as AppResources
import unnamed.FormInputHelper
import unnamed.Logger
import com.zf.login.util.TelUtils
import unnamed.ShopApi
import unnamed.ToastUtil2
import java.util.TreeMap

// 忘记密码第二页fragment
class ForgetPwdTwoFragment : AppBaseFragment(), View.OnClickListener {


    /**
     * Set to true only by a successful send response and never set back to false, so after one
     * successful send, later failed sends do not block the next step.
     */
    private var haveGetPhoneCode = false
    /**
     * Null until the first successful send; timer() creates it and later sends call start on the
     * same instance.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Sent as the areaCode field in both requests and forwarded to the next activity; it is public
     * and mutable, so a caller can change it before the user taps.
     */
    var areaCode: String = "+852"

    override fun getContentViewLayoutID(): Int {
        return 2131427507
    }

    override fun initViewsAndEvents() {


        requireView().findViewById<Button>(AppResources.id.tv_txyzmwjmmxg).setOnClickListener(this)
        requireView().findViewById<Button>(AppResources.id.bt_nextwjmmxg).setOnClickListener(this)
        FormInputHelper.setupButtonState(
            activity,
            listOf<EditText>(requireView().findViewById<EditText>(AppResources.id.et_telwjmmxg)),
            requireView().findViewById<Button>(AppResources.id.tv_txyzmwjmmxg)
        )

    }

    override fun getLoadingTargetView(): View? {
        return null
    }

    /**
     * Runs the checks in a fixed order and returns false at the first failure, after a toast and
     * usually a focus change. Example: a legal phone with code "12345" passes both emptiness
     * checks and the phone check, then fails the length check, and focus moves to the code field.
     */
    private fun notNull(): Boolean {
        val phone = requireView().findViewById<EditText>(AppResources.id.et_telwjmmxg).text.toString().trim()
        if (TextUtils.isEmpty(phone)) {
            ToastUtil2.showShort(getString(2131689928))
            requireView().findViewById<EditText>(AppResources.id.et_telwjmmxg).requestFocus()
            return false
        }

        val code = requireView().findViewById<EditText>(AppResources.id.et_txyzmwjmmxg).text.toString().trim()
        if (TextUtils.isEmpty(code)) {
            ToastUtil2.showShort(getString(2131689934))
            requireView().findViewById<EditText>(AppResources.id.et_txyzmwjmmxg).requestFocus()
            return false
        }
        if (!TelUtils.isHKPhoneLegal(phone)) {
            ToastUtil2.showShort(getString(2131689629))
            requireView().findViewById<EditText>(AppResources.id.et_telwjmmxg).requestFocus()
            return false
        }
        if (code.length != 6) {
            ToastUtil2.showShort(getString(2131689626))
            requireView().findViewById<EditText>(AppResources.id.et_txyzmwjmmxg).requestFocus()
            return false
        }
        // No field is focused here because both inputs are well-formed; the user still has to
        // request a code first.
        if (!haveGetPhoneCode) {
            ToastUtil2.showShort(getString(2131689614))
            return false
        }
        return true
    }

    override fun onClick(v: View) {
        when (v.id) {
            AppResources.id.bt_nextwjmmxg -> {
                // The keyboard is hidden before validation, so it is also hidden when a toast
                // reports a problem.
                hideKeyboard()
                if (notNull()) {
                    requestAuthCheckCode()
                }
            }

            // While the countdown runs, the button shows text such as "42S", which matches neither
            // string. Taps are therefore ignored until onFinish restores the text.
            AppResources.id.tv_txyzmwjmmxg ->
                // 获取验证码 (only while the button is not counting down)
                if (TextUtils.equals(
                        requireView().findViewById<Button>(AppResources.id.tv_txyzmwjmmxg).text.toString().trim(),
                        getString(2131689879)
                    ) || TextUtils.equals(
                        requireView().findViewById<Button>(AppResources.id.tv_txyzmwjmmxg).text.toString().trim(),
                        getString(2131690124)
                    )
                ) {
                    var phone = requireView().findViewById<EditText>(AppResources.id.et_telwjmmxg).text.toString().trim()
                    // An empty phone only shows a toast, while an illegal phone also moves focus
                    // to the phone field and returns early.
                    if (!TextUtils.isEmpty(phone)) {
                        if (!TelUtils.isHKPhoneLegal(phone)) {
                            ToastUtil2.showShort(getString(2131689629))
                            requireView().findViewById<EditText>(AppResources.id.et_telwjmmxg).requestFocus()
                            return
                        }
                        requestAuthSendTelYzm()
                    } else {
                        ToastUtil2.showShort(getString(2131689928))
                    }
                }

            else -> {
            }
        }
    }


    private fun requestAuthSendTelYzm() {
        try {
            // A TreeMap keeps the keys sorted, so the parameters are always ordered areaCode,
            // phone.
            val map = TreeMap<String, String>()
            map.put("areaCode", areaCode)
            var phone = requireView().findViewById<EditText>(AppResources.id.et_telwjmmxg).text.toString().trim()
            map.put("phone", phone)
            ShopApi.sendPhoneCode(map)
                .subscribe(object : ProgressSubscriber<Any>(activity) {
                    protected fun onSendResponse(responseModel: AuthSendTelYzmRespModel) {
                        // A response counts as success only when it has data and isOK() is also
                        // true.
                        if (responseModel.data != null && responseModel.isOK()) {
                            Logger.log("发送验证码成功.")
                            haveGetPhoneCode = true
                            // On later sends the existing timer is started again, which runs it
                            // from the full 60 seconds.
                            if (countDownTimer != null) {
                                countDownTimer!!.start()
                            } else {
                                timer()
                            }
                        } else {
                            Logger.log("发送验证码失败")
                            ToastUtil2.showShort(responseModel.message)
                        }
                    }

                    override fun _onNext(o: Any) {
                        // The result is cast to AuthSendTelYzmRespModel, so any other type throws
                        // ClassCastException here.
                        val responseModel: AuthSendTelYzmRespModel = o as AuthSendTelYzmRespModel
                        onSendResponse(responseModel)
                    }

                    // Network errors are only logged: no toast is shown and haveGetPhoneCode is
                    // left unchanged.
                    override fun _onError(message: String) {
                        Logger.log("发送验证码失败")
                    }
                })
        } catch (e: Exception) {
            // Only exceptions thrown while reading the view, building the map or subscribing are
            // caught here.
            Logger.log(e.message)
        }
    }

    private fun requestAuthCheckCode() {
        try {

            // The sorted keys make the parameter order areaCode, code, phone.
            val map = TreeMap<String, String>()
            map.put("areaCode", areaCode)
            var phone = requireView().findViewById<EditText>(AppResources.id.et_telwjmmxg).text.toString().trim()
            map.put("phone", phone)
            var code = requireView().findViewById<EditText>(AppResources.id.et_txyzmwjmmxg).text.toString().trim()
            map.put("code", code)
            ShopApi.checkPhoneCode(map)
                .subscribe(object : ProgressSubscriber<Any>(activity) {
                    protected fun onCheckResponse(responseModel: AuthCheckCodeRespModel) {
                        if (responseModel.data != null && responseModel.isOK()) {
                            Logger.log("校验验证码成功.")
                            val bundle = Bundle()
                            // The forwarded phone has every space removed, while the request used
                            // the trimmed text. For example, "9123 4567" is sent as typed but
                            // forwarded as "91234567".
                            bundle.putString(
                                ForgetPwdSetActivity.extraKeys.toMobileKey,
                                requireView().findViewById<EditText>(AppResources.id.et_telwjmmxg).text.toString().replace(" ", "")
                            )
                            bundle.putString(
                                ForgetPwdSetActivity.extraKeys.toCodeKey,
                                requireView().findViewById<EditText>(AppResources.id.et_txyzmwjmmxg).text.toString().trim())
                            bundle.putString(ForgetPwdSetActivity.extraKeys.toAreaCodeKey, areaCode)
                            openActivity(ForgetPwdSetActivity::class.java, bundle, true)
                        } else {
                            Logger.log("校验验证码失败")
                            // The failure toast uses errmsg, not the message field used by the
                            // send response.
                            ToastUtil2.showShort(responseModel.errmsg)
                        }
                    }

                    override fun _onNext(o: Any) {
                        val responseModel: AuthCheckCodeRespModel = o as AuthCheckCodeRespModel
                        onCheckResponse(responseModel)
                    }

                    override fun _onError(message: String) {
                        Logger.log("校验验证码失败")
                    }
                })
        } catch (e: Exception) {
            Logger.log(e.message)
        }
    }

    private fun timer() {
        // Counts down 60,000 ms in 1,000 ms ticks.
        countDownTimer = object : CountDownTimer(60 * 1000, 1000) {
            override fun onTick(i: Long) {
                // Integer division drops the remainder, so 42,300 ms left shows "42S".
                val second = i / 1000
                // The safe calls skip the update when the fragment no longer has a view, because
                // ticks can still arrive then.
                view?.findViewById<Button>(AppResources.id.tv_txyzmwjmmxg)?.setText(second.toString() + "S")
            }

            override fun onFinish() {
                // Puts back one of the two labels that onClick accepts, so the send button works
                // again.
                view?.findViewById<Button>(AppResources.id.tv_txyzmwjmmxg)?.setText(getString(2131690124))
            }
        }
        countDownTimer?.start()
    }

    override fun getBundleExtras(extras: Bundle) {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops later ticks on a fragment that is being
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
        }
    }


}
