/*
 * Runs one step of a forgotten-password flow. The user enters a phone number, asks the server to
 * send a code, types the code in, and a server check of that code opens ForgetPwdSetActivity.
 * Phone numbers are validated against the area code held by the host ForgetPwdActivity, so every
 * path casts the activity to that type. The send button also serves as the countdown display, and
 * its label decides whether a click may send again. haveGetPhoneCode links the two requests: the
 * check is refused until a send has succeeded.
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
import com.melneria.smallbee.ui.activity.ForgetPwdActivity
import com.melneria.smallbee.ui.activity.ForgetPwdSetActivity
import com.melneria.smallbee.R as AppResources
import unnamed.FormInputHelper
import unnamed.Logger
import com.zf.login.util.TelUtils
import unnamed.ShopApi
import unnamed.ToastUtil2
import java.util.Arrays
import java.util.TreeMap

class ForgetPwdThreeFragment : AppBaseFragment(), View.OnClickListener {

    /**
     * Set to true only by a successful send response and never reset. After one successful send,
     * notNull stops blocking on this flag for the rest of the fragment's life.
     */
    private var haveGetPhoneCode = false
    /**
     * Created by timer on the first successful send. Later successful sends restart this same
     * instance. onDestroy cancels it.
     */
    private var countDownTimer: CountDownTimer? = null

    protected override fun getBundleExtras(extras: Bundle) {}

    // 无遮罩
    protected override fun getLoadingTargetView(): View? {
        return null
    }

    // 布局ID
    protected override fun getContentViewLayoutID(): Int {
        return R.layout.frag_forgetpwdthree
    }

    // 界面初始化
    protected override fun initViewsAndEvents() {
        (requireView().findViewById(AppResources.id.tv_txyzmwjmmother) as Button).setOnClickListener(this)
        (requireView().findViewById(AppResources.id.bt_nextwjmmother) as Button).setOnClickListener(this)

        FormInputHelper.setupButtonState(activity,
                                         Arrays.asList((requireView().findViewById(AppResources.id.et_telwjmmother) as EditText)),
                                         (requireView().findViewById(AppResources.id.tv_txyzmwjmmother) as Button))
    }

    override // 点击事件
    fun onClick(v: View) {
        when (v.id) {
            // The keyboard is hidden first. The check-code request goes out only when every local
            // rule in notNull passes.
            R.id.bt_nextwjmmother       -> {
                hideKeyboard()

                if (notNull())
                    requestAuthCheckCode()

            }
            R.id.tv_txyzmwjmmother      -> { // 获取验证码
                // The button label acts as state. While the countdown shows something like "42S",
                // neither comparison matches, so the click is ignored. Only the initial or resend
                // label lets a new send through.
                val phoneStr = (requireView().findViewById(AppResources.id.tv_txyzmwjmmother) as Button).text.toString()
                if (TextUtils.equals(phoneStr.trim(),
                                this.resources.getString(R.string.send_verification_code)) || TextUtils.equals(phoneStr.trim(),
                                                                                                               this.resources.getString(R.string.send_verification_code_again))) {
                    val phoneStr1 = (requireView().findViewById(AppResources.id.et_telwjmmother) as EditText).text.toString()
                    if (TextUtils.isEmpty(phoneStr1.trim())) {
                        ToastUtil2.showShort(getString(R.string.alter_input_phone))
                        return
                    } else {
                        // The area code comes from the host activity. An empty one stops here,
                        // before any format check or network call.
                        val countryCode = (activity as ForgetPwdActivity).areaCode
                        if (TextUtils.isEmpty(countryCode)) {
                            ToastUtil2.showShort(getString(R.string.country_code))
                            return
                        } else if ("+86" == (activity as ForgetPwdActivity).areaCode) { //判断是不是中国大陆的号码
                            val isMainland = TelUtils.isChinaPhoneLegal(
                                    (requireView().findViewById(AppResources.id.et_telwjmmother) as EditText).text.toString().trim())

                            if (!isMainland) {
                                ToastUtil2.showShort(getString(R.string.alter_input_phone_other))
                                (requireView().findViewById(AppResources.id.et_telwjmmother) as EditText).requestFocus()
                                return
                            }
                        } else if ("+852" == (activity as ForgetPwdActivity).areaCode) {
                            val isMainland = TelUtils.isHKPhoneLegal(
                                    (requireView().findViewById(AppResources.id.et_telwjmmother) as EditText).text.toString().trim())
                            if (!isMainland) {
                                ToastUtil2.showShort(getString(R.string.alter_input_phone_other))
                                (requireView().findViewById(AppResources.id.et_telwjmmother) as EditText).requestFocus()
                                return
                            }
                        } else if ("+886" == (activity as ForgetPwdActivity).areaCode) {
                            val isMainland = TelUtils.isHKPhoneLegal(
                                    (requireView().findViewById(AppResources.id.et_telwjmmother) as EditText).text.toString().trim())
                            if (!isMainland) {
                                ToastUtil2.showShort(getString(R.string.alter_input_phone_other))
                                (requireView().findViewById(AppResources.id.et_telwjmmother) as EditText).requestFocus()
                                return
                            }
                        }

                        // Reached only when the phone is non-empty, the area code is non-empty and
                        // any applicable format check passed.
                        requestAuthSendTelYzm()
                    }
                }
            }
        }
    }

    /**
     * Checks run in a fixed order: empty phone, empty code, phone format by area code, code
     * length, then whether a code was sent. The first failure shows a toast, usually focuses the
     * offending field, and returns false, so later checks are skipped.
     */
    private fun notNull(): Boolean {
        if (TextUtils.isEmpty((requireView().findViewById(AppResources.id.et_telwjmmother) as EditText).text.toString().trim())) {
            ToastUtil2.showShort(getString(R.string.alter_input_phone))

            (requireView().findViewById(AppResources.id.et_telwjmmother) as EditText).requestFocus()
            return false
        }

        if (TextUtils.isEmpty((requireView().findViewById(AppResources.id.et_txyzmwjmmother) as EditText).text.toString().trim())) {
            ToastUtil2.showShort(getString(R.string.alter_input_yzm))

            (requireView().findViewById<View>(AppResources.id.et_txyzmwjmmother) as EditText).requestFocus()
            return false
        }

        val countryCode = (activity as ForgetPwdActivity).areaCode
        if ("+86" == countryCode) { //判断是不是中国大陆的号码
            val isMainland = TelUtils.isChinaPhoneLegal(
                    (requireView().findViewById(AppResources.id.et_telwjmmother) as EditText).text.toString().trim())

            if (!isMainland) {
                ToastUtil2.showShort(getString(R.string.alter_input_phone_other))
                (requireView().findViewById<View>(AppResources.id.et_telwjmmother) as EditText).requestFocus()
                return false
            }
        }
        else if ("+852" == countryCode) {
            val isMainland = TelUtils.isHKPhoneLegal(
                    (requireView().findViewById(AppResources.id.et_telwjmmother) as EditText).text.toString().trim())
            if (!isMainland) {
                ToastUtil2.showShort(getString(R.string.alter_input_phone_other))
                (requireView().findViewById<View>(AppResources.id.et_telwjmmother) as EditText).requestFocus()
                return false
            }
        }
        else if ("+886" == countryCode) {
            val isMainland = TelUtils.isHKPhoneLegal(
                    (requireView().findViewById(AppResources.id.et_telwjmmother) as EditText).text.toString().trim())
            if (!isMainland) {
                ToastUtil2.showShort(getString(R.string.alter_input_phone_other))
                (requireView().findViewById<View>(AppResources.id.et_telwjmmother) as EditText).requestFocus()
                return false
            }
        }

        // Unlike the emptiness test above, this reads the raw text without trimming, so
        // surrounding spaces count toward the length.
        val checkYzm = (requireView().findViewById(AppResources.id.et_txyzmwjmmother) as EditText).text.toString()
        // The code must be exactly six characters. For example, "12345" fails and "123456" passes.
        if (checkYzm.length != 6) {
            ToastUtil2.showShort(getString(R.string.alter_input_yzm_other))

            (requireView().findViewById<View>(AppResources.id.et_txyzmwjmmother) as EditText).requestFocus()
            return false
        }

        // Stops the check request until a send has succeeded in this fragment instance.
        if (!haveGetPhoneCode) {
            ToastUtil2.showShort(getString(2131689614))
            return false
        }

        return true
    }

    /**用户找回密码： 发送手机验证码 */
    private fun requestAuthSendTelYzm() {
        try {
            // A TreeMap iterates its keys in sorted order, so areaCode comes before phone.
            val postMap = TreeMap<String, String>()

            postMap["areaCode"] = (activity as ForgetPwdActivity).areaCode
            postMap["phone"] = (requireView().findViewById(AppResources.id.et_telwjmmother) as EditText).text.toString().trim()

            // The response counts as success only when data is non-null and isOK is true. Anything
            // else logs and shows the response message.
            ShopApi.sendPhoneCode(postMap)
                    .subscribe(
                            object : ProgressSubscriber<AuthSendTelYzmRespModel>(
                                    activity) {

                                protected override fun _onNext(
                                        responseModel: AuthSendTelYzmRespModel) {
                                    if (responseModel.data != null && responseModel.isOK) {
                                        Logger.log("发送验证码成功.")
                                        // The flag is set before the timer starts, so notNull
                                        // allows the check as soon as the send succeeds.
                                        haveGetPhoneCode = true
                                        if (countDownTimer != null) {
                                            // Calling start on an existing CountDownTimer restarts
                                            // it from the full 60 seconds.
                                            countDownTimer!!.start()
                                        } else {
                                            // 开始计时
                                            timer()
                                        }
                                    } else {
                                        Logger.log("发送验证码失败")
                                        ToastUtil2.showShort(responseModel.message)
                                    }
                                }

                                // Errors are only logged. The flag stays unchanged, no timer
                                // starts and the button label is left as it was.
                                override fun _onError(message: String) {
                                    Logger.log("发送验证码失败")
                                }
                            })
        } catch (ex: Exception) {
            Logger.log(ex.message)
        }

    }

    /**用户找回密码： 校验手机验证码 */
    private fun requestAuthCheckCode() {
        try {
            val postMap = TreeMap<String, String>()

            postMap["areaCode"] = (activity as ForgetPwdActivity).areaCode
            postMap["phone"] = (requireView().findViewById(AppResources.id.et_telwjmmother) as EditText).text.toString().trim()
            // The code is trimmed before sending, while notNull measured the untrimmed text.
            postMap["code"] = (requireView().findViewById<View>(AppResources.id.et_txyzmwjmmother) as EditText).text.toString().trim()

            ShopApi.checkPhoneCode(postMap)
                    .subscribe(
                            object : ProgressSubscriber<AuthCheckCodeRespModel>(
                                    activity) {

                                protected override fun _onNext(
                                        responseModel: AuthCheckCodeRespModel) {
                                    if (responseModel.data != null && responseModel.isOK) {
                                        Logger.log("校验验证码成功.")

                                        // The phone forwarded here has every space removed, not
                                        // just trimmed. For example, "138 0000 0000" was sent to
                                        // the server as-is but is passed on as "13800000000".
                                        val hashMap = Bundle()
                                        hashMap.putString(ForgetPwdSetActivity.toMobileKey,
                                                (requireView().findViewById(AppResources.id.et_telwjmmother) as EditText).text.toString().replace(" ", ""))
                                        hashMap.putString(ForgetPwdSetActivity.toCodeKey,
                                                (requireView().findViewById<View>(AppResources.id.et_txyzmwjmmother) as EditText).text.toString().trim())
                                        hashMap.putString(ForgetPwdSetActivity.toAreaCodeKey, (activity as ForgetPwdActivity).areaCode)

                                        // Opens the set-password screen with the three values
                                        // collected above.
                                        openActivity(
                                                ForgetPwdSetActivity::class.java,
                                                hashMap, true)

                                    } else {
                                        Logger.log("校验验证码失败")
                                        // On this path the toast uses errmsg, whereas the send
                                        // path uses message.
                                        ToastUtil2.showShort(responseModel.errmsg)
                                    }
                                }

                                override fun _onError(message: String) {
                                    Logger.log("校验验证码失败")
                                }
                            })
        } catch (ex: Exception) {
            Logger.log(ex.message)
        }

    }

    /** 开始倒计时  */
    private fun timer() {
        // The countdown runs for 60000 ms in total, with a tick every 1000 ms.
        countDownTimer = object : CountDownTimer(60000, 1000) {
            override// 计时过程显示
            fun onTick(millisUntilFinished: Long) {
                // Integer division drops the remainder. For example, 59400 ms left gives 59 and
                // the label "59S". view? makes ticks do nothing once the fragment's view is gone.
                view?.findViewById<Button>(AppResources.id.tv_txyzmwjmmother)?.text = (millisUntilFinished / 1000).toString() + "S"
            }

            override// 计时完毕的方法
            fun onFinish() {
                // Restoring the resend label makes the button pass onClick's label check again.
                view?.findViewById<Button>(AppResources.id.tv_txyzmwjmmother)?.text = resources.getString(R.string.send_verification_code_again)
            }
        }
        countDownTimer!!.start()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Cancelling stops pending ticks and onFinish from running after the fragment is
        // destroyed.
        if (countDownTimer != null)
            countDownTimer!!.cancel()
    }
}
