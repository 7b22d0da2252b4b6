/*
 * Runs the first step of password recovery. The user enters a phone number and requests an SMS
 * code, then enters that code, which the server checks before ForgetPwdSetActivity opens with the
 * phone, code and area code. onClick sends the send tap to requestSendCode and the next tap
 * through validateInput to requestCheckCode, and the server replies arrive in onSendCodeResponse
 * and onCheckCodeResponse. haveGetPhoneCode links the two steps, and the send button's own text
 * marks whether a countdown is running. The timer is created on the first successful send, reused
 * after that, and cancelled when the view or the fragment is destroyed.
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
import com.melneria.smallbee.R
import com.melneria.smallbee.entity.response.AuthCheckCodeRespModel
import com.melneria.smallbee.entity.response.AuthSendTelYzmRespModel
import com.melneria.smallbee.ui.activity.ForgetPwdSetActivity
import java.util.TreeMap
import com.melneria.smallbee.R as AppResources
import unnamed.FormInputHelper
import unnamed.Logger
import com.zf.login.util.TelUtils
import unnamed.ShopApi
import unnamed.ToastUtil2

class ForgetPwdOneFragment : AppBaseFragment(), View.OnClickListener {

    /**
     * Set to true only by a successful send and never reset, so validateInput blocks the next step
     * until a code has been sent at least once.
     */
    private var haveGetPhoneCode = false
    /**
     * Stays null until the first successful send; later sends restart this same instance.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Sent as "areaCode" in both requests and passed on to the next activity; it is public and can
     * be changed from outside.
     */
    var areaCode = "+86"

    override fun getContentViewLayoutID(): Int {
        return R.layout.fragment_forgetpwd_one
    }

    override fun getBundleExtras(extras: Bundle) {

    }

    override fun initViewsAndEvents() {
        (requireView().findViewById(AppResources.id.tv_txyzmwjmm) as Button).setOnClickListener(this)
        (requireView().findViewById(AppResources.id.bt_nextwjmm) as Button).setOnClickListener(this)

        FormInputHelper.setupButtonState(activity, listOf((requireView().findViewById(AppResources.id.et_telwjmm) as EditText)), requireView().findViewById(AppResources.id.tv_txyzmwjmm) as Button)
    }

    override fun getLoadingTargetView(): View? {
        return null
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_txyzmwjmm -> {
                // Only react while the button is not counting down
                val buttonTxt = (requireView().findViewById(AppResources.id.tv_txyzmwjmm) as Button).getText().toString()
                // While the timer runs, the button shows text such as "42S", which matches neither
                // string, so taps are ignored until onFinish puts back the resend text.
                if (TextUtils.equals(buttonTxt.trim(), resources.getString(R.string.tx_get_code)) || TextUtils.equals(buttonTxt.trim(), resources.getString(R.string.tx_resend_code))) {
                    val tel = (requireView().findViewById(AppResources.id.et_telwjmm) as EditText).getText().toString()
                    if (TextUtils.isEmpty(tel.trim())) {
                        ToastUtil2.showShort(getString(R.string.tip_cannot_empty_phone))
                    } else {
                        // Only a number that passes the format check triggers a request; an
                        // invalid one shows a toast and gets focus back.
                        if (TelUtils.isChinaPhoneLegal((requireView().findViewById(AppResources.id.et_telwjmm) as EditText).getText().toString().trim())) {
                            requestSendCode()
                        } else {
                            ToastUtil2.showShort(getString(R.string.tip_input_valid_phone))
                            (requireView().findViewById(AppResources.id.et_telwjmm) as EditText).requestFocus()
                        }
                    }
                }
            }
            R.id.bt_nextwjmm -> {
                // The keyboard is hidden before validation, so toasts from a failed check are not
                // covered by it.
                hideKeyboard()
                if (validateInput()) {
                    requestCheckCode()
                }
            }
        }
    }

    /**
     * The checks run in a fixed order, and the first failure shows a toast and returns false. For
     * example, a phone that passes the format check with code "12345" stops at the six-character
     * check.
     */
    private fun validateInput(): Boolean {
        if (TextUtils.isEmpty((requireView().findViewById(AppResources.id.et_telwjmm) as EditText).getText().toString().trim())) {
            ToastUtil2.showShort(getString(R.string.tip_cannot_empty_phone))
            (requireView().findViewById(AppResources.id.et_telwjmm) as EditText).requestFocus()
            return false
        } else if (TextUtils.isEmpty((requireView().findViewById(AppResources.id.et_txyzmwjmm) as EditText).getText().toString().trim())) {
            ToastUtil2.showShort(getString(R.string.tip_input_code))
            (requireView().findViewById(AppResources.id.et_txyzmwjmm) as EditText).requestFocus()
            return false
        } else if (!TelUtils.isChinaPhoneLegal((requireView().findViewById(AppResources.id.et_telwjmm) as EditText).getText().toString().trim())) {
            ToastUtil2.showShort(getString(R.string.tip_input_valid_phone))
            (requireView().findViewById(AppResources.id.et_telwjmm) as EditText).requestFocus()
            return false
        } else if ((requireView().findViewById(AppResources.id.et_txyzmwjmm) as EditText).getText().toString().trim().length != 6) {
            ToastUtil2.showShort(getString(R.string.tip_input_code_len_valid))
            (requireView().findViewById(AppResources.id.et_txyzmwjmm) as EditText).requestFocus()
            return false
        } else if (!haveGetPhoneCode) {
            ToastUtil2.showShort(getString(R.string.tip_input_have_get_code))
            return false
        }

        return true
    }


    private fun requestSendCode() {
        try {
            // TreeMap keeps the keys sorted, so the request always lists areaCode before phone.
            val params = TreeMap<String, String>()
            params.put("areaCode", areaCode)
            params.put("phone", (requireView().findViewById(AppResources.id.et_telwjmm) as EditText).getText().toString().trim())

            // Errors from the call are only logged, with no toast. The try/catch covers only
            // building the params and subscribing.
            ShopApi.sendPhoneCode(params).subscribe(object : ProgressSubscriber<Any>(activity) {
                override fun _onError(message: String) {
                    Logger.d("发送验证码失败")
                }

                override fun _onNext(rawJson: Any?) {
                    // The cast assumes the send endpoint emits AuthSendTelYzmRespModel.
                    onSendCodeResponse( rawJson as AuthSendTelYzmRespModel)
                }
            })
        } catch (e: Exception) {
            Logger.d(e.message)
        }
    }

    private fun requestCheckCode() {
        try {
            val params = TreeMap<String, String>()
            params.put("areaCode", areaCode)
            params.put("phone", (requireView().findViewById(AppResources.id.et_telwjmm) as EditText).getText().toString().trim())
            params.put("code", (requireView().findViewById(AppResources.id.et_txyzmwjmm) as EditText).getText().toString().trim())

            ShopApi.checkPhoneCode(params).subscribe(object : ProgressSubscriber<Any>(activity) {
                override fun _onError(message: String) {
                    Logger.d("校验验证码失败")
                }

                override fun _onNext(rawJson: Any?) {
                    onCheckCodeResponse( rawJson as AuthCheckCodeRespModel)
                }
            })
        } catch (e: Exception) {
            Logger.d( e.message)
        }
    }

    private fun onSendCodeResponse( responseModel: AuthSendTelYzmRespModel) {
        // Success needs both non-null data and isOK; any other reply shows the server's message
        // field.
        if (responseModel.data != null && responseModel.isOK) {
            Logger.d("发送验证码成功.")
            haveGetPhoneCode = true
            // Calling start() on an existing CountDownTimer restarts it from the full 60 seconds.
            if (countDownTimer != null) {
                countDownTimer?.start()
            } else {
                createAndStartTimer()
            }
        } else {
            Logger.d("发送验证码失败")
            ToastUtil2.showShort(responseModel.message)
        }
    }

    private fun onCheckCodeResponse( responseModel: AuthCheckCodeRespModel) {
        // Same success rule as sending, but a failure shows errmsg instead of message.
        if (responseModel.data != null && responseModel.isOK) {
            Logger.d("校验验证码成功.")

            val bundle = Bundle()
            // The phone has every space removed, not just leading and trailing ones; the code is
            // only trimmed.
            bundle.putString(ForgetPwdSetActivity.extraKeys.toMobileKey, (requireView().findViewById(AppResources.id.et_telwjmm) as EditText).getText().toString().replace(" ", ""))
            bundle.putString(ForgetPwdSetActivity.extraKeys.toCodeKey, (requireView().findViewById(AppResources.id.et_txyzmwjmm) as EditText).getText().toString().trim())
            bundle.putString(ForgetPwdSetActivity.extraKeys.toAreaCodeKey, areaCode)
            openActivity(ForgetPwdSetActivity::class.java, bundle, true)
        } else {
            Logger.d("校验验证码失败")
            ToastUtil2.showShort(responseModel.errmsg)
        }
    }

    private fun createAndStartTimer() {
        // The timer runs for 60 000 ms and ticks every 1000 ms. Integer division shows whole
        // seconds, so 59 500 ms left displays "59S".
        countDownTimer = object : CountDownTimer((1000 * 60).toLong(), 1000) {
            override fun onTick(millisUntilFinished: Long) {
                (requireView().findViewById(AppResources.id.tv_txyzmwjmm) as Button).setText((millisUntilFinished / 1000).toString() + "S")
            }

            // Putting back the resend text makes the send branch of onClick respond again.
            override fun onFinish() {
                (requireView().findViewById(AppResources.id.tv_txyzmwjmm) as Button).setText(resources.getString(R.string.tx_resend_code))
            }
        }
        countDownTimer?.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (countDownTimer != null) {
            countDownTimer?.cancel()
        }
    }

    /**
     * onTick and onFinish call requireView, which throws once the view is gone, so the timer is
     * cancelled here as well as in onDestroy.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        countDownTimer?.cancel()
    }

}
