/*
 * Runs the email step of third-party registration: it sends a verification code to the entered
 * email, then submits email, code and a six-character password to create the account. newInstance
 * stores six strings in the arguments, and getBundleExtras copies them into the to_* fields that
 * the request builders read later. A successful send sets haveGetPhoneCode and starts a
 * five-minute countdown on the send button, and notNull refuses registration until that flag is
 * set. Both requests put their parameters in a sorted TreeMap and add a signature made with
 * to_signkey. A successful registration stores the token, returns the response to the host
 * activity and closes it.
 */
package com.zf.login.ui.fragment.register

import android.os.Bundle
import android.os.CountDownTimer
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.zf.login.entity.response.BaseRepModel
import com.zf.login.entity.response.TlLoginResponse
import com.melneria.smallbee.ui.activity.LocalWebVActivity as ZfLocalWebVActivity
import com.zf.login.ui.fragment.BaseFragment
import com.zf.login.util.DoubleUtils
import com.zf.login.util.EditTextUtils
import com.zf.login.util.LogUtils
import com.zf.login.util.SharePerfenceProvider
import com.zf.login.util.SignUtils
import com.zf.login.util.TelUtils
import com.zf.login.util.ToastUtil
import java.util.Arrays
import java.util.TreeMap
import unnamed.BaseObserver
import unnamed.LoginApi
import unnamed.R

/**
 * Describe: 三方在线注册界面-邮箱注册
 */
class ThridRegisterTwoFragment : BaseFragment() {
    /**
     * Created lazily by timer() on the first successful send and reused after that; cancelled in
     * onDestroy.
     */
    private var countDownTimer: CountDownTimer?=null
    /**
     * Becomes true only when a send-code response is OK and is never reset, so one successful send
     * allows any number of register attempts.
     */
    private var haveGetPhoneCode=false

    /**
     * These six values start empty and stay empty when getBundleExtras finds no matching argument
     * key.
     */
    private var to_from: String = ""//跳转的类型
    private var to_signkey: String = ""//秘钥
    private var to_platformcode: String = ""
    private var to_registerSource: String = ""//注册来源
    private var to_agreementName: String = ""//协议名称
    private var to_agreementUrl: String = ""//协议URL

    companion object {
        var TAG_TOFROM = "tag_tofrom"
        /**
         * The keys written here must match those read in getBundleExtras; a mismatch leaves the
         * field as an empty string rather than failing.
         */
        fun newInstance(newFrom: String, signKey: String,platFormCode: String, registerSource: String, agreementName: String,agreementUrl: String): ThridRegisterTwoFragment {
            val args = Bundle()
            val fragment = ThridRegisterTwoFragment()
            args.putString(TAG_TOFROM, newFrom)
            args.putString("tl_signkey", signKey)
            args.putString("tl_platformcode", platFormCode)
            args.putString("tl_registerSource", registerSource)
            args.putString("tl_agreement_name", agreementName)
            args.putString("tl_agreement_url", agreementUrl)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Every read passes an empty-string default, so the fields are never null even with missing
     * arguments.
     */
    override fun getBundleExtras(extras: Bundle) {
        extras.apply {
            to_from = getString(TAG_TOFROM, "")
            to_signkey = getString("tl_signkey", "")
            to_platformcode = getString("tl_platformcode", "")
            to_registerSource = getString("tl_registerSource", "")
            to_agreementName = getString("tl_agreement_name", "")
            to_agreementUrl = getString("tl_agreement_url", "")
        }
    }

    override fun getContentViewLayoutID(): Int {
        return R.layout.thridlogin_fragment_registertwo
    }

    override fun initViewsAndEvents() {
        // view!! assumes the fragment view already exists when this runs; it throws otherwise.
        val editList: List<EditText> = Arrays.asList(view!!.findViewById<EditText>(R.id.et_tl_rgemail))
        EditTextUtils.setEditTextChanged(activity, editList, view!!.findViewById(R.id.btn_tl_rghqyzmemail))

        view!!.findViewById<Button>(R.id.btn_tl_rghqyzmemail).setOnClickListener {
            val mBtn = view!!.findViewById<Button>(R.id.btn_tl_rghqyzmemail)
            // The button text acts as the gate: during the countdown it shows seconds such as
            // "120S", so clicks do nothing until onFinish restores this string.
            if (TextUtils.equals(mBtn.text.toString().trim(), resources.getString(R.string.thridlogin_sendyzm))) {
                if (!TextUtils.isEmpty(view!!.findViewById<EditText>(R.id.et_tl_rgemail).text.toString().trim())) {
                    // The format check runs only once the trimmed email is non-empty, so an empty
                    // field gets the "enter email" toast instead.
                    if (!TelUtils.checkEmail(view!!.findViewById<EditText>(R.id.et_tl_rgemail).text.toString().trim())) {
                        ToastUtil.showShortToast(activity, getString(R.string.input_emailzq_ts))
                        view!!.findViewById<EditText>(R.id.et_tl_rgemail).requestFocus()
                        return@setOnClickListener
                    }
                    requestMailModifySend()//发送验证码
                } else {
                    //请输入邮箱
                    ToastUtil.showShortToast(activity, getString(R.string.thridlogin_hintemail))
                    return@setOnClickListener
                }
            }
        }

        // The keyboard is hidden before validation, so it closes even when a check fails.
        view!!.findViewById<Button>(R.id.bt_tlrgemail).setOnClickListener {
            hideKeyboard()
            if (notNull()) {
                requestRegisterEmail()
            }
        }
        view!!.findViewById<TextView>(R.id.bt_tlrgemailxy).setOnClickListener {
            // Navigation happens only when isFastDoubleClick returns false; the page gets its
            // title and path from the agreement arguments.
            if (!DoubleUtils.isFastDoubleClick()) {
                navigateTo(ZfLocalWebVActivity::class.java, Bundle().apply {
                    putString("title", to_agreementName)
                    putString("path", to_agreementUrl)
                })
            }
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure with a toast, usually focusing the
     * field at fault: email, code, email format, code length, a code was sent, password,
     * confirmation, match, agreement box.
     */
    private fun notNull(): Boolean {
        if (TextUtils.isEmpty(view!!.findViewById<EditText>(R.id.et_tl_rgemail).text.toString().trim())) {
            //请输入邮箱
            ToastUtil.showShortToast(activity, getString(R.string.thridlogin_hintemail))
            view!!.findViewById<EditText>(R.id.et_tl_rgemail).requestFocus()
            return false
        } else if (TextUtils.isEmpty(view!!.findViewById<EditText>(R.id.et_tl_rgyzmemail).text.toString().trim())) {
            //验证码为空
            ToastUtil.showShortToast(activity, getString(R.string.nt_login_yzmhint))
            view!!.findViewById<EditText>(R.id.et_tl_rgyzmemail).requestFocus()
            return false
        } else if (!TelUtils.checkEmail(view!!.findViewById<EditText>(R.id.et_tl_rgemail).text.toString().trim())) {
            ToastUtil.showShortToast(activity, getString(R.string.input_emailzq_ts))
            view!!.findViewById<EditText>(R.id.et_tl_rgemail).requestFocus()
            return false
        } else if(view!!.findViewById<EditText>(R.id.et_tl_rgyzmemail).text.toString().length<4){
            ToastUtil.showShortToast( activity, getString(R.string.input_six_length_yzm) )
            view!!.findViewById<EditText>(R.id.et_tl_rgyzmemail).requestFocus()
            return false
        }else if(!haveGetPhoneCode){
            ToastUtil.showShortToast( activity, getString(R.string.get_email_code_first) )
            return false
        } else if (TextUtils.isEmpty(view!!.findViewById<EditText>(R.id.et_tl_rgpwdemail).text.toString().trim()) || view!!.findViewById<EditText>(R.id.et_tl_rgpwdemail).text.trim().length != 6) {
            //密码须为6位
            ToastUtil.showShortToast(activity, getString(R.string.input_six_length_pwd))
            view!!.findViewById<EditText>(R.id.et_tl_rgpwdemail).requestFocus()
            return false
        } else if (TextUtils.isEmpty(view!!.findViewById<EditText>(R.id.et_tl_rgpwdagainemail).text.toString().trim()) || view!!.findViewById<EditText>(R.id.et_tl_rgpwdagainemail).text.trim().length != 6) {
            //确认密码须为6位
            ToastUtil.showShortToast(activity, getString(R.string.nt_setnpwd_erryz))
            view!!.findViewById<EditText>(R.id.et_tl_rgpwdagainemail).requestFocus()
            return false
        } else if (!view!!.findViewById<EditText>(R.id.et_tl_rgpwdemail).text.toString().contentEquals(view!!.findViewById<EditText>(R.id.et_tl_rgpwdagainemail).text.toString())) {
            //两次密码不一致
            ToastUtil.showShortToast(activity, getString(R.string.nt_setnpwd_erryz))
            view!!.findViewById<EditText>(R.id.et_tl_rgpwdagainemail).requestFocus()
            return false
        } else if (!view!!.findViewById<CheckBox>(R.id.cb_rgxyemail).isChecked) {
            ToastUtil.showShortToast(activity, getString(R.string.nt_xyts))
            return false
        }
        return true
    }

    /**
     * 请求发送验证码接口
     */
    private fun requestMailModifySend() {
        // A TreeMap keeps keys sorted, so the signature input follows key order whatever order the
        // puts happen in.
        val treeMap = TreeMap<String, String>()
        treeMap["platformCode"] = to_platformcode
        treeMap["timestamp"] = "" + SignUtils.getTimeStamp()
        treeMap["userEmail"] = view!!.findViewById<EditText>(R.id.et_tl_rgemail).text.toString().trim()
        // The signature is computed before it is inserted, so the signature key is not part of its
        // own input.
        val signatureSign = SignUtils.getSignature(treeMap, to_signkey)
        treeMap["signature"] = signatureSign
        try {
            LoginApi.sendEmailCode(treeMap)
                    .compose(bindToLifecycle())
                    .subscribe(object : BaseObserver<BaseRepModel>(activity) {
                        override fun onSuccess(response: BaseRepModel) {
                            // Only an OK response allows registration and starts the countdown; a
                            // later send reuses the existing timer object.
                            if (response.isOK) {
                                LogUtils.d("发送验证码成功.")
                                haveGetPhoneCode=true
                                if(countDownTimer!=null){
                                    countDownTimer?.start()//开始倒计时
                                }else{
                                    timer()
                                }
                            } else {
                                LogUtils.e("发送验证码失败")
                                // An unsuccessful response with an empty message shows no toast,
                                // only the log entry.
                                if (!TextUtils.isEmpty(response.message)) {
                                    ToastUtil.showShortToast(activity, response.message)
                                }
                            }
                        }

                        override fun onFailure(message: String) {
                            LogUtils.e("发送验证码失败")
                            ToastUtil.showShortToast(activity, message)
                        }
                    })
        } catch (e: Exception) {
            LogUtils.e(e.message)
        }
    }

    /**
     * 请求注册接口
     */
    private fun requestRegisterEmail() {
        val treeMap = TreeMap<String, String>()
        // Unlike the send-code request, this one also carries accountType, registerSource,
        // verifyCode and password, all covered by the signature.
        treeMap["accountType"] = "CRPM"
        treeMap["platformCode"] = to_platformcode
        treeMap["registerSource"] = to_registerSource
        treeMap["timestamp"] = "" + SignUtils.getTimeStamp()
        treeMap["verifyCode"] = view!!.findViewById<EditText>(R.id.et_tl_rgyzmemail).text.toString().trim()
        // The password comes from the confirmation field; notNull has already required it to match
        // the first field, and it is sent as the value returned by SignUtils.getMD5Sign.
        treeMap["password"] = SignUtils.getMD5Sign(view!!.findViewById<EditText>(R.id.et_tl_rgpwdagainemail).text.toString().trim())
        treeMap["userEmail"] = view!!.findViewById<EditText>(R.id.et_tl_rgemail).text.toString().trim()
        val signatureSign = SignUtils.getSignature(treeMap, to_signkey)
        treeMap["signature"] = signatureSign
        try {
            LoginApi.registerEmail(treeMap)
                    .compose(bindToLifecycle())
                    .subscribe(object : BaseObserver<TlLoginResponse>(activity) {
                        override fun onSuccess(response: TlLoginResponse) {
                            if (response.isOK) {
                                LogUtils.d("注册成功.")
                                //保存用户信息
                                SharePerfenceProvider.getInstance(activity).writePrefs("session_id", response.data!!.token)
                                //回传结果并关闭页面
                                val intent = Intent()
                                intent.putExtra("tl_callback_code", 113)
                                intent.putExtra("tl_callback_data", response)
                                // The whole response goes back in the result intent, and finishing
                                // the activity ends the registration flow.
                                activity?.setResult(10001, intent)
                                activity?.finish()
                            } else {
                                LogUtils.e("注册失败")
                                if (!TextUtils.isEmpty(response.message)) {
                                    ToastUtil.showShortToast(activity, response.message)
                                }
                            }
                        }

                        override fun onFailure(message: String) {
                            LogUtils.e("注册失败")
                            ToastUtil.showShortToast(activity, message)
                        }
                    })
        } catch (e: Exception) {
            LogUtils.e(e.message)
        }
    }

    private fun timer() {
        // 1000 * 60 * 5 = 300000 ms, with a tick every 1000 ms, so the button counts down from
        // about 299S and reaches the send text after five minutes.
        countDownTimer = object : CountDownTimer(1000 * 60 * 5, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Safe calls skip the update when a tick arrives after the view is gone, instead
                // of throwing as view!! would.
                view?.findViewById<Button>(R.id.btn_tl_rghqyzmemail)?.text = (millisUntilFinished / 1000).toString() + "S"
            }

            override fun onFinish() {
                // Restoring this exact string reopens the send-code click gate.
                view?.findViewById<Button>(R.id.btn_tl_rghqyzmemail)?.text = resources.getString(R.string.thridlogin_sendyzm)
            }
        }
        countDownTimer?.start()//开始倒计时
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops further ticks from touching a destroyed fragment; the timer is null if
        // no send ever succeeded.
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
        }
    }
}
