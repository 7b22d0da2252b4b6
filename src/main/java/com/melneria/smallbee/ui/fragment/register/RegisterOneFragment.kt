/*
 * First step of phone registration: it checks the phone number and SMS code typed into this
 * fragment, asks the server to send a code, then asks it to verify the code. onClick handles the
 * two buttons. A send request goes out only while the send button shows the resend text, and the
 * countdown replaces that text with the seconds left for 60 seconds. A successful send sets
 * haveGetPhoneCode, which checkInput requires before checkVerifyCode runs. After a successful
 * check, the phone, code, area code and name are put in a Bundle and RegisterSetPwdActivity is
 * opened.
 */
package com.melneria.smallbee.ui.fragment.register

import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import com.axl.android.frameworkbase.net.utils.ProgressSubscriber
import com.google.gson.Gson
import com.melneria.common.base.AppBaseFragment
import com.melneria.smallbee.entity.response.AuthCheckCodeRespModel
import com.melneria.smallbee.entity.response.AuthSendTelYzmRespModel
import com.melneria.smallbee.ui.activity.RegisterSetPwdActivity
import java.lang.reflect.Type
import java.util.Arrays
import java.util.TreeMap
import kotlinx.android.synthetic.main.fragment_register_one.*
import unnamed.FormInputHelper
import unnamed.Logger
import unnamed.R
import unnamed.ShopApi
import unnamed.ToastUtil2
import com.zf.login.util.TelUtils

class RegisterOneFragment : AppBaseFragment(), View.OnClickListener {

    //是否已收到验证码
    private var haveGetPhoneCode = false
    /**
     * Created by the first successful send and reused for later sends, where start() begins the 60
     * seconds again; it is cancelled in onDestroy.
     */
    private var countDownTimer: CountDownTimer? = null

    //国家区号
    var areaCode = "+86"

    override fun getContentViewLayoutID(): Int {
        return R.layout.fragment_register_one
    }

    override fun getBundleExtras(extras: Bundle) {

    }

    override fun initViewsAndEvents() {
        tv_ryzm1.setOnClickListener(this)
        bt_nextr1.setOnClickListener(this)
        FormInputHelper.setupButtonState(activity, Arrays.asList(et_rtel1), tv_ryzm1)
    }

    override fun getLoadingTargetView(): View? {
        return null
    }

    override fun onClick(v: View) {
        when (v.id) {
        //获取验证码
            R.id.tv_ryzm1 -> {
                val text = tv_ryzm1.text.toString()
                // This text comparison is the resend guard: during the countdown the label reads
                // something like "42S", so taps do nothing until onFinish restores the resend
                // string.
                if (TextUtils.equals(text.trim(), resources.getString(R.string.bt_resend_v))) {
                    //判断是否为空
                    if (TextUtils.isEmpty(et_rtel1.text.toString().trim())) {
                        ToastUtil2.showShort(getString(R.string.et_rtel_v))
                        return
                    }

                    //判断是否正确
                    if (!(TelUtils.isChinaPhoneLegal(et_rtel1.text.toString().trim()))) {
                        ToastUtil2.showShort(getString(R.string.et_verify_rtel_v))
                        et_rtel1.requestFocus()
                        return
                    }

                    requestVerifyCode()
                }
            }
        //下一步
            R.id.bt_nextr1 -> {
                hideKeyboard()
                if (checkInput()) {
                    checkVerifyCode()
                }
            }
        }
    }

    /**
     * The checks run in a fixed order: phone empty, code empty, phone format, code length, code
     * sent. The first failure shows its toast and returns false; for example, a valid phone with
     * code "12345" stops at the length check.
     */
    private fun checkInput(): Boolean {
        //判断是否为空
        if (TextUtils.isEmpty(et_rtel1.text.toString().trim())) {
            ToastUtil2.showShort(getString(R.string.et_rtel_v))
            et_rtel1.requestFocus()
            return false
        }
        //判断验证码是否为空
        if (TextUtils.isEmpty(et_yzmrg1.text.toString().trim())) {
            ToastUtil2.showShort(getString(R.string.et_yzmrg_v))
            et_yzmrg1.requestFocus()
            return false
        }

        //判断手机号码格式是否正确
        if (!(TelUtils.isChinaPhoneLegal(et_rtel1.text.toString().trim()))) {
            ToastUtil2.showShort(getString(R.string.et_verify_rtel_v))
            et_rtel1.requestFocus()
            return false
        }

        //判断验证码长度是否为6位
        if (et_yzmrg1.text.toString().trim().length != 6) {
            ToastUtil2.showShort(getString(R.string.et_vail_yzm_v))
            et_yzmrg1.requestFocus()
            return false
        }
        //是否有获得验证码
        if (!haveGetPhoneCode) {
            ToastUtil2.showShort(getString(R.string.view_need_get_vcode))
            return false
        }

        return true
    }

    private fun requestVerifyCode() {
        try {
            // A TreeMap keeps the parameters in key order, so areaCode always comes before phone.
            var treeMap = TreeMap<String, String>()
            treeMap.put("areaCode", areaCode)
            treeMap.put("phone", et_rtel1.text.toString().trim())

            ShopApi.resendPhoneCode(treeMap)
                    .subscribe(object : ProgressSubscriber<AuthSendTelYzmRespModel>(activity) {
                        override fun _onNext(responseModel: AuthSendTelYzmRespModel) {
                            // A null data field or a non-OK status shows the server's message. The
                            // flag stays false and no countdown starts.
                            if (responseModel.data == null || !responseModel.isOK()) {
                                Logger.b("发送验证码失败")
                                ToastUtil2.showShort(responseModel.message)
                                return
                            }
                            Logger.b("发送验证码成功.")
                            if (responseModel.data is Any) {
                                try {
                                    // 返回数据中可能带有错误码
                                    val data = Gson().fromJson<Any>(responseModel.data.toString(),
                                            AuthSendTelYzmRespModel.ErrData::class.java as Type) as AuthSendTelYzmRespModel.ErrData

                                    if (!"0".equals(data.errno)) {
                                        ToastUtil2.showShort(data.errmsg)
                                        return
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                            // The flag is set before the timer starts, so checkInput accepts the
                            // code even while the countdown is running.
                            haveGetPhoneCode = true
                            if (countDownTimer != null) {
                                countDownTimer!!.start()
                            } else {
                                startCountDown()
                            }
                        }

                        // A network or transport error is only logged: no toast is shown, the flag
                        // is left unchanged and no countdown starts, so the user can tap resend
                        // again at once.
                        override fun _onError(message: String) {
                            Logger.b("发送验证码失败")
                        }
                    })
        } catch (e: Exception) {
            Logger.b(e.message)
        }
    }

    private fun checkVerifyCode() {
        try {
            var treeMap = TreeMap<String, String>()
            treeMap.put("areaCode", areaCode)
            treeMap.put("phone", et_rtel1.text.toString().trim())
            treeMap.put("code", et_yzmrg1.text.toString().trim())
            ShopApi.verifyPhoneCode(treeMap)
                    .subscribe(object : ProgressSubscriber<AuthCheckCodeRespModel>(activity) {
                        override fun _onNext(responseModel: AuthCheckCodeRespModel) {
                            if (responseModel.data == null || !responseModel.isOK()) {
                                Logger.b("校验验证码失败")
                                // This failure path shows errmsg, whereas the send path shows
                                // message.
                                ToastUtil2.showShort(responseModel.errmsg)
                                return
                            }

                            Logger.b("校验验证码成功.")
                            val bundle = Bundle()
                            //传递手机号
                            bundle.putString(RegisterSetPwdActivity.toMobileKey, et_rtel1.text.toString().replace(" ", ""))
                            //传递验证码
                            bundle.putString(RegisterSetPwdActivity.toCodeKey, et_yzmrg1.text.toString().trim())
                            //区号
                            bundle.putString(RegisterSetPwdActivity.toAreaCodeKey, areaCode)
                            //传递用户名
                            bundle.putString(RegisterSetPwdActivity.toNameKey, et_rname1.text.toString())
                            openActivity(RegisterSetPwdActivity::class.java, bundle, true)
                        }

                        override fun _onError(message: String) {
                            Logger.b("校验验证码失败")
                        }
                    })
        } catch (e: Exception) {
            Logger.b(e.message)
        }
    }

    private fun startCountDown() {
        // A 60,000 ms timer that ticks every 1,000 ms. Integer division gives the label, so 59,500
        // ms left shows "59S". The ?. skips the update when the view lookup returns null.
        countDownTimer = object : CountDownTimer(60 * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                tv_ryzm1?.text = (millisUntilFinished / 1000).toString() + "S"
            }

            override fun onFinish() {
                tv_ryzm1?.text = resources.getString(R.string.bt_resend_v)
            }
        }
        countDownTimer!!.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (null != countDownTimer) {
            // Cancelling here stops further ticks and onFinish from running after the fragment is
            // destroyed.
            countDownTimer!!.cancel()
        }
    }
}
