/*
 * Runs the phone-verification step of registration, reading the area code from the host
 * RegisterActivity and the phone, code and name from this fragment's fields. Tapping the get-code
 * view checks the phone against its area code and asks ShopApi to send a code. After a successful
 * send it sets a flag and starts a 60-second countdown shown on that same view. Tapping next
 * checks the fields again and needs that flag before the code is verified with the server. A
 * successful verification opens RegisterSetPwdActivity with the collected values.
 */
package com.melneria.smallbee.ui.fragment.register

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import com.axl.android.frameworkbase.net.utils.ProgressSubscriber
import com.google.gson.Gson
import com.melneria.common.base.AppBaseFragment
import com.melneria.smallbee.R
import com.melneria.smallbee.entity.response.AuthCheckCodeRespModel
import com.melneria.smallbee.entity.response.AuthSendTelYzmRespModel
import com.melneria.smallbee.ui.activity.RegisterActivity
import com.melneria.smallbee.ui.activity.RegisterSetPwdActivity
import kotlinx.android.synthetic.main.fragment_register_three.*
import java.util.Arrays
import java.util.TreeMap
import unnamed.FormInputHelper
import unnamed.Logger
import com.zf.login.util.TelUtils
import unnamed.ShopApi
import unnamed.ToastUtil2

class RegisterThreeFragment : AppBaseFragment(), View.OnClickListener {

    override fun getBundleExtras(extras: Bundle) {

    }

    override fun getContentViewLayoutID(): Int {
        return R.layout.fragment_register_three
    }

    override fun getLoadingTargetView(): View? {
        return null

    }

    /**
     * Both clicks go to onClick, which tells them apart by view id.
     */
    override fun initViewsAndEvents() {
        tv_ryzm3.setOnClickListener(this)
        bt_nextr3.setOnClickListener(this)
        FormInputHelper.setupButtonState(activity, Arrays.asList(et_rtel3), tv_ryzm3)
    }

    /**
     * Set to true only after a send is accepted and never cleared here, so next is refused until
     * at least one send has worked.
     */
    private var haveGetPhoneCode = false
    /**
     * Created lazily by timer() on the first accepted send and reused for later ones; onDestroy
     * cancels it.
     */
    private var countDownTimer: CountDownTimer? = null
    override fun onClick(v: View) {
        when (v.id) {
            R.id.bt_nextr3 -> {
                hideKeyboard()
                // notNull() shows its own toast and moves focus, so a false result only needs to
                // stop the request.
                if (notNull()) {
                    requestAuthCheckCodeRgTel()
                }
            }
            R.id.tv_ryzm3 -> {
                // While the countdown runs, this text reads like "42S", so the equality check
                // below ignores taps until onFinish puts back the get_phone_code string.
                val codeText = tv_ryzm3.text.toString().trim()
                if (TextUtils.equals(codeText, resources.getString(R.string.get_phone_code))) {
                    if (TextUtils.isEmpty(et_rtel3.text.toString().trim())) {
                        ToastUtil2.showShort(getString(R.string.phone_number_hint))
                        return
                    }

                    // Every cast here assumes the host is RegisterActivity and that it exposes
                    // mAreaCode.
                    if (TextUtils.isEmpty((activity as RegisterActivity).mAreaCode)) {
                        ToastUtil2.showShort(getString(R.string.select_area_hint))
                        return
                    }

                    // Only the three area codes listed are format-checked; any other non-empty
                    // code sends the number unchecked.
                    if ("+86" == (activity as RegisterActivity).mAreaCode) {
                        if (!TelUtils.isChinaPhoneLegal(et_rtel3.text.toString().trim())) {
                            ToastUtil2.showShort(getString(R.string.phone_number_error_hint))
                            et_rtel3.requestFocus()
                            return
                        }
                    } else if ("+852" == (activity as RegisterActivity).mAreaCode) {
                        if (!TelUtils.isHKPhoneLegal(et_rtel3.text.toString().trim())) {
                            ToastUtil2.showShort(getString(R.string.phone_number_error_hint))
                            et_rtel3.requestFocus()
                            return
                        }
                    } else if ("+886" == (activity as RegisterActivity).mAreaCode) {
                        if (!TelUtils.isHKPhoneLegal(et_rtel3.text.toString().trim())) {
                            ToastUtil2.showShort(getString(R.string.phone_number_error_hint))
                            et_rtel3.requestFocus()
                            return
                        }
                    }

                    requestAuthRgSendTelYzm()
                }
            }

        }
    }

    /**
     * Checks in a fixed order and stops at the first failure, so the user sees one message at a
     * time: phone empty, code empty, phone format, code length, then whether a code was ever sent.
     */
    private fun notNull(): Boolean {
        if (TextUtils.isEmpty(et_rtel3.text.toString().trim())) {
            ToastUtil2.showShort(getString(R.string.phone_number_hint))
            et_rtel3.requestFocus()
            return false
        } else if (TextUtils.isEmpty(et_yzmrg3.text.toString().trim())) {
            ToastUtil2.showShort(getString(R.string.register_code_hint))
            et_yzmrg3.requestFocus()
            return false
        } else {
            if ("+86" == (activity as RegisterActivity).mAreaCode) {
                if (!TelUtils.isChinaPhoneLegal(et_rtel3.text.toString().trim())) {
                    ToastUtil2.showShort(getString(R.string.phone_number_error_hint))
                    et_rtel3.requestFocus()
                    return false
                }
            } else if ("+852" == (activity as RegisterActivity).mAreaCode) {
                if (!TelUtils.isHKPhoneLegal(et_rtel3.text.toString().trim())) {
                    ToastUtil2.showShort(getString(R.string.phone_number_error_hint))
                    et_rtel3.requestFocus()
                    return false
                }
            } else if ("+886" == (activity as RegisterActivity).mAreaCode) {
                if (!TelUtils.isHKPhoneLegal(et_rtel3.text.toString().trim())) {
                    ToastUtil2.showShort(getString(R.string.phone_number_error_hint))
                    et_rtel3.requestFocus()
                    return false
                }
            }

            // The code must be exactly 6 characters. The length is taken after trimming, so surrounding
            // spaces do not count toward it.
            if (et_yzmrg3.text.toString().trim().length != 6) {
                ToastUtil2.showShort(getString(R.string.register_code_length_hint))
                et_yzmrg3.requestFocus()
                return false
            } else if (!haveGetPhoneCode) {
                ToastUtil2.showShort(getString(R.string.get_phone_code_hint))
                return false
            }
            return true
        }
    }

    /**
     * 发送验证码
     */
    private fun requestAuthRgSendTelYzm() {
        try {
            // TreeMap keeps the keys in sorted order, so "areaCode" is iterated before "phone".
            val params = TreeMap<String, String>()
            params["areaCode"] = (activity as RegisterActivity).mAreaCode
            params["phone"] = et_rtel3.text.toString().trim()
            ShopApi
                    .resendPhoneCode(params)
                    .subscribe(object : ProgressSubscriber<AuthSendTelYzmRespModel>(activity) {
                        override fun _onNext(responseModel: AuthSendTelYzmRespModel) {
                            if (responseModel.data != null && responseModel.isOK) {
                                Logger.log("发送验证码成功.")
                                // The data payload is turned into a string and parsed as ErrData;
                                // a parse failure is only printed, and the send still counts as
                                // done.
                                if (responseModel.data is Any) {
                                    try {
                                        val errData = Gson().fromJson(responseModel.data.toString(), AuthSendTelYzmRespModel.ErrData::class.java) as AuthSendTelYzmRespModel.ErrData
                                        // A non-"0" errno shows errmsg and returns before the flag
                                        // or countdown is touched, so the get-code view stays
                                        // tappable.
                                        if ("0" != errData.errno) {
                                            ToastUtil2.showShort(errData.errmsg)
                                            return
                                        }
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                                haveGetPhoneCode = true
                                // A later send restarts the existing timer from the full 60
                                // seconds instead of making a second one.
                                if (null != countDownTimer) {
                                    countDownTimer!!.start()
                                } else {
                                    timer()
                                }
                            } else {
                                Logger.log("发送验证码失败")
                                ToastUtil2.showShort(responseModel.message)
                            }
                        }

                        // Network errors are only logged; the flag stays as it was and no
                        // countdown starts.
                        override fun _onError(message: String) {
                            Logger.log("发送验证码失败")
                        }

                    })
        } catch (e: Exception) {
            // Exceptions thrown while building the request, such as a failed cast of the activity,
            // are logged rather than rethrown.
            Logger.log(e.message)
        }

    }

    /**
     * 校验验证码
     */
    private fun requestAuthCheckCodeRgTel() {
        try {
            // Sends the same trimmed area code and phone as the send request, along with the
            // trimmed code.
            val params = TreeMap<String, String>()
            params["areaCode"] = (activity as RegisterActivity).mAreaCode
            params["phone"] = et_rtel3.text.toString().trim()
            params["code"] = et_yzmrg3.text.toString().trim()
            ShopApi
                    .verifyPhoneCode(params)
                    .subscribe(object : ProgressSubscriber<AuthCheckCodeRespModel>(activity) {
                        override fun _onNext(responseModel: AuthCheckCodeRespModel) {
                            if (responseModel.data != null && responseModel.isOK) {
                                Logger.log("校验验证码成功.")
                                val bundle = Bundle()
                                // The phone passed on has every space removed, not just leading
                                // and trailing ones, so "138 0013 8000" becomes "13800138000".
                                bundle.putString(RegisterSetPwdActivity.toMobileKey, et_rtel3.text.toString().replace(" ", ""))
                                bundle.putString(RegisterSetPwdActivity.toCodeKey, et_yzmrg3.text.toString().trim())
                                bundle.putString(RegisterSetPwdActivity.toAreaCodeKey, (activity as RegisterActivity).mAreaCode)
                                // The name is passed untrimmed and was never checked, so it may be
                                // empty.
                                bundle.putString(RegisterSetPwdActivity.toNameKey, et_rname3.text.toString())
                                openActivity(RegisterSetPwdActivity::class.java, bundle, true)
                            } else {
                                Logger.log("校验验证码失败")
                                // Failure shows the response's errmsg, whereas a failed send shows
                                // its message.
                                ToastUtil2.showShort(responseModel.errmsg)
                            }
                        }

                        // Verification errors are only logged, and the user stays on this step.
                        override fun _onError(message: String) {
                            Logger.log("校验验证码失败")
                        }

                    })
        } catch (e: Exception) {
            Logger.log(e.message)
        }

    }

    /**
     * 开始60秒倒计时
     */
    private fun timer() {
        // Ticks every 1000 ms over 60000 ms; integer division gives whole seconds, so 59999 ms
        // remaining shows "59S".
        countDownTimer = object : CountDownTimer(60000, 1000) {
            @SuppressLint("SetTextI18n")
            override fun onTick(millisUntilFinished: Long) {
                // The safe call skips the update when the synthetic view lookup returns null, for
                // instance after the view is gone.
                tv_ryzm3?.text = "${millisUntilFinished / 1000}S"
            }

            override fun onFinish() {
                // Putting back the get_phone_code text re-enables get-code requests, because
                // onClick compares against this exact string.
                tv_ryzm3?.text = resources.getString(R.string.get_phone_code)
            }
        }
        countDownTimer!!.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops ticks from reaching a destroyed fragment; when no send ever succeeded,
        // there is no timer to cancel.
        if (null != countDownTimer) countDownTimer!!.cancel()
    }
}
