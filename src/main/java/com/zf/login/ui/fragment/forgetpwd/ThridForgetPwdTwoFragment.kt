/*
 * Runs the email branch of password recovery: the user asks for an email code, then submits the
 * code and a new 6-character password. newInstance stores a tag, a signing key and a platform code
 * in the arguments, and getBundleExtras copies them into fields that both requests use. The send
 * button's click first checks its own label, then checks the email and calls requestLoginSendMail.
 * A successful send sets haveGetPhoneCode and starts a 300-second countdown that replaces the
 * button label, so repeat sends are ignored until it ends. The submit button runs notNull and then
 * requestPwdResetMail, which closes the activity on success.
 */
package com.zf.login.ui.fragment.forgetpwd

import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.zf.login.entity.response.BaseRepModel
import com.zf.login.ui.fragment.BaseFragment
import com.zf.login.util.EditTextUtils
import com.zf.login.util.LogUtils
import com.zf.login.util.SignUtils
import com.zf.login.util.TelUtils
import com.zf.login.util.ToastUtil
import java.util.Arrays
import java.util.TreeMap
import unnamed.AppResourceIds
import unnamed.BaseObserver
import unnamed.LoginApi as ThridLoginApiManage

/**
 * 功能描述：找回密码邮箱
 */
class ThridForgetPwdTwoFragment : BaseFragment() {
    /**
     * newInstance puts three strings under keys that getBundleExtras reads back, so the literal
     * keys must match in both places.
     */
    companion object {
        var TAG_TOFROM = "tag_tofrom"
        fun newInstance(newFrom: String, signKey: String, platFormCode: String): ThridForgetPwdTwoFragment {
            val args = Bundle()
            args.putString(TAG_TOFROM, newFrom)
            args.putString("tl_signkey", signKey)
            args.putString("tl_platformcode", platFormCode)
            val fragment = ThridForgetPwdTwoFragment()
            fragment.arguments = args
            return fragment
        }
    }


    /**
     * Each value falls back to an empty string when its key is missing, so the three fields are
     * never null.
     */
    override fun getBundleExtras(extras: Bundle) {
        to_from = extras.getString(TAG_TOFROM, "")
        to_signkey = extras.getString("tl_signkey", "")
        to_platformcode = extras.getString("tl_platformcode", "")
    }

    /**
     * Set only after the server accepts a send-code request; notNull refuses to submit until it is
     * true, and the shown code never sets it back to false.
     */
    private var haveGetPhoneCode: Boolean = false

    override fun getContentViewLayoutID(): Int {
        return AppResourceIds.Layout.thridlogin_fragment_forgetpwdtwo
    }

    /**
     * Created on the first successful send and restarted on later ones; cancelled in onDestroy.
     */
    private var countDownTimer: CountDownTimer? = null

    private var to_from = ""
    private var to_signkey = ""
    private var to_platformcode = ""
    override fun initViewsAndEvents() {
        EditTextUtils.setEditTextChanged(
            activity,
            Arrays.asList(view?.findViewById<EditText>(AppResourceIds.Id.et_tl_fgpemail)),
            view?.findViewById<Button>(AppResourceIds.Id.btn_tl_fgphqyzmemail)
        )
        view?.findViewById<Button>(AppResourceIds.Id.btn_tl_fgphqyzmemail)?.setOnClickListener(object :
            View.OnClickListener {
            // The click acts only when the label equals the send text. While the countdown shows
            // something like "120S", the comparison fails and the tap does nothing.
            override fun onClick(p0: View?) {
                val sendCodeText = view?.findViewById<Button>(AppResourceIds.Id.btn_tl_fgphqyzmemail)?.text.toString()
                if (TextUtils.equals(sendCodeText.trim(), resources.getString(AppResourceIds.StringRes.thridlogin_sendyzm))) {
                    // An empty email shows a hint; a non-empty one must pass TelUtils.checkEmail
                    // before any request goes out.
                    if (!TextUtils.isEmpty(view?.findViewById<EditText>(AppResourceIds.Id.et_tl_fgpemail)?.text.toString().trim())) {
                        if (!TelUtils.checkEmail(view?.findViewById<EditText>(AppResourceIds.Id.et_tl_fgpemail)?.text.toString().trim())) {
                            ToastUtil.showShortToast(activity, getString(AppResourceIds.StringRes.input_emailzq_ts))
                            //输入的邮箱格式不正确
                            view?.findViewById<EditText>(AppResourceIds.Id.et_tl_fgpemail)?.requestFocus()
                            return
                        }
                        requestLoginSendMail()
                    } else {
                        ToastUtil.showShortToast(activity, getString(AppResourceIds.StringRes.thridlogin_hintemail))
                        //请填写邮箱地址
                    }
                }
            }
        })
        view?.findViewById<Button>(AppResourceIds.Id.bt_tlfgpemail)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // The keyboard is hidden before validation, so focus moves and toasts from notNull
                // happen with it closed.
                hideKeyboard()
                if (notNull()) {
                    //验证通过
                    requestPwdResetMail()
                }
            }
        })

    }

    /**
     * 验证输入内容
     */
    private fun notNull(): Boolean {
        // The checks run in a fixed order and stop at the first failure, which shows a toast and
        // usually focuses that field. For example, an empty email with an empty code reports only
        // the email.
        if (TextUtils.isEmpty(view?.findViewById<EditText>(AppResourceIds.Id.et_tl_fgpemail)?.text.toString().trim())) {
            ToastUtil.showShortToast(activity,getString(AppResourceIds.StringRes.thridlogin_hintemail))
            //请填写邮箱地址
            view?.findViewById<EditText>(AppResourceIds.Id.et_tl_fgpemail)?.requestFocus()
            return false
        }
        if (TextUtils.isEmpty(view?.findViewById<EditText>(AppResourceIds.Id.et_tl_fgpyzmemail)?.text.toString().trim())) {
            ToastUtil.showShortToast(activity, getString(AppResourceIds.StringRes.nt_login_yzmhint))
            //请输入验证码
            view?.findViewById<EditText>(AppResourceIds.Id.et_tl_fgpyzmemail)?.requestFocus()
            return false
        }
        if (!TelUtils.checkEmail(view?.findViewById<EditText>(AppResourceIds.Id.et_tl_fgpemail)?.text.toString().trim())) {
            ToastUtil.showShortToast(activity, getString(AppResourceIds.StringRes.input_emailzq_ts))
            //输入的邮箱格式不正确
            view?.findViewById<EditText>(AppResourceIds.Id.et_tl_fgpemail)?.requestFocus()
            return false
        }
        // The code length is measured without trimming. "123" fails here and "1234" passes.
        if (view?.findViewById<EditText>(AppResourceIds.Id.et_tl_fgpyzmemail)?.text.toString().length < 4) {
            ToastUtil.showShortToast(activity, getString(AppResourceIds.StringRes.input_six_length_yzm))
            //验证码长度不足
            view?.findViewById<EditText>(AppResourceIds.Id.et_tl_fgpyzmemail)?.requestFocus()
            return false
        }
        // This runs after the field checks, so a user who never requested a code sees field errors
        // first.
        if (!haveGetPhoneCode) {
            ToastUtil.showShortToast(activity, getString(AppResourceIds.StringRes.get_email_code_first))
            //请先获取验证码
            return false
        }
        // The password must be exactly 6 characters, counted before trimming. The !! assumes the
        // view and field exist, which holds while the fragment's view is attached.
        if (TextUtils.isEmpty(view?.findViewById<EditText>(AppResourceIds.Id.et_tl_fgppwdemail)?.text.toString().trim()) ||
            view?.findViewById<EditText>(AppResourceIds.Id.et_tl_fgppwdemail)?.text?.length!! != 6
        ) {
            ToastUtil.showShortToast(activity, getString(AppResourceIds.StringRes.input_six_length_pwd))
            //请输入6位密码
            view?.findViewById<EditText>(AppResourceIds.Id.et_tl_fgppwdemail)?.requestFocus()
            return false
        }
        // The confirmation field gets the same 6-character rule but shows the mismatch message.
        if (TextUtils.isEmpty(view?.findViewById<EditText>(AppResourceIds.Id.et_tl_fgppwdagainemail)?.text.toString().trim()) ||
            view?.findViewById<EditText>(AppResourceIds.Id.et_tl_fgppwdagainemail)?.text?.length!! != 6
        ) {
            ToastUtil.showShortToast(activity, getString(AppResourceIds.StringRes.nt_setnpwd_erryz))
            //密码错误
            view?.findViewById<EditText>(AppResourceIds.Id.et_tl_fgppwdagainemail)?.requestFocus()
            return false
        }
        // Both entries must match exactly. Once this passes, requestPwdResetMail can send either
        // field.
        if (!view?.findViewById<EditText>(AppResourceIds.Id.et_tl_fgppwdemail)?.text.toString().contentEquals(view?.findViewById<EditText>(AppResourceIds.Id.et_tl_fgppwdagainemail)?.text.toString())) {
            ToastUtil.showShortToast(activity, getString(AppResourceIds.StringRes.nt_setnpwd_erryz))
            //密码错误
            view?.findViewById<EditText>(AppResourceIds.Id.et_tl_fgppwdagainemail)?.requestFocus()
            return false
        }
        return true
    }

    /**
     * 发送邮箱验证码
     */
    private fun requestLoginSendMail() {
        // A TreeMap keeps keys in ascending order, so getSignature always gets the parameters in
        // the same order. The signature is computed before it is added, so it never covers itself.
        val params = TreeMap<String, String>()
        params.put("platformCode", to_platformcode)
        params.put("timestamp", "" + SignUtils.getTimeStamp())
        params.put("userEmail", view?.findViewById<EditText>(AppResourceIds.Id.et_tl_fgpemail)?.text.toString().trim()) //邮箱地址
        val signature = SignUtils.getSignature(params, to_signkey)
        params.put("signature", signature)
        try {
            ThridLoginApiManage.sendForgetPwdEmailCode(params)
                .compose(bindToLifecycle<BaseRepModel>()).subscribe(object : BaseObserver<BaseRepModel>(activity) {
                    override fun onSuccess(responseModel: BaseRepModel) {
                        if (responseModel.isOK) {
                            LogUtils.d("发送验证码成功.")
                            // The first success creates the timer through timer(); later sends
                            // restart the existing one from the full 300 seconds.
                            haveGetPhoneCode = true
                            if (countDownTimer != null) {
                                countDownTimer?.start()
                            } else {
                                timer()
                            }
                        } else {
                            LogUtils.e("发送验证码失败")
                            // A rejected request shows the server message only when it is
                            // non-empty; otherwise only the log records it.
                            if (!TextUtils.isEmpty(responseModel.message)) {
                                ToastUtil.showShortToast(activity, responseModel.message)
                            }
                        }
                    }

                    override fun onFailure(message: String) {
                        LogUtils.e("发送验证码失败")
                        ToastUtil.showShortToast(activity, message)
                    }
                })
        } catch (e: Exception) {
            // The catch covers only exceptions thrown while setting up the call. The response and
            // request errors arrive through onSuccess and onFailure.
            LogUtils.e(e.message)
        }
    }

    /**
     * 找回密码
     */
    private fun requestPwdResetMail() {
        val params = TreeMap<String, String>()
        params.put("platformCode", to_platformcode)
        params.put("timestamp", "" + SignUtils.getTimeStamp())
        // The server gets the MD5 result of the trimmed confirmation field, not the plain text;
        // notNull has already checked it equals the first password field.
        params.put(
            "newPassword",
            SignUtils.getMD5Sign(view?.findViewById<EditText>(AppResourceIds.Id.et_tl_fgppwdagainemail)?.text.toString().trim())
        )
        params.put("userEmail", view?.findViewById<EditText>(AppResourceIds.Id.et_tl_fgpemail)?.text.toString().trim())
        params.put("verifyCode", view?.findViewById<EditText>(AppResourceIds.Id.et_tl_fgpyzmemail)?.text.toString().trim())
        val signature = SignUtils.getSignature(params, to_signkey)
        params.put("signature", signature)
        try {
            ThridLoginApiManage.resetPassword(params)
                .compose(bindToLifecycle<BaseRepModel>()).subscribe(object : BaseObserver<BaseRepModel>(activity) {
                    override fun onSuccess(responseModel: BaseRepModel) {
                        if (responseModel.isOK) {
                            LogUtils.d("找回密码成功.")
                            if (!TextUtils.isEmpty(responseModel.message)) {
                                ToastUtil.showShortToast(activity, responseModel.message)
                            }
                            // Success closes the whole hosting activity, not just this fragment,
                            // after any server message is shown.
                            activity?.finish()
                        } else {
                            LogUtils.e("找回密码失败")
                            if (!TextUtils.isEmpty(responseModel.message)) {
                                ToastUtil.showShortToast(activity, responseModel.message)
                            }
                        }
                    }

                    override fun onFailure(message: String) {
                        LogUtils.e("找回密码失败")
                        ToastUtil.showShortToast(activity, message)
                    }
                })
        } catch (e: Exception) {
            LogUtils.e(e.message)
        }
    }


    /**
     * 开始倒计时
     */
    private fun timer() {
        // The countdown lasts 300000 ms with a tick every 1000 ms. With 299500 ms left, integer
        // division gives 299 and the label reads "299S".
        countDownTimer = object : CountDownTimer(300000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                view?.findViewById<Button>(AppResourceIds.Id.btn_tl_fgphqyzmemail)?.text = (millisUntilFinished / 1000).toString() + "S"
            }

            override fun onFinish() {
                // Putting back the send text re-enables the click handler's label check.
                view?.findViewById<Button>(AppResourceIds.Id.btn_tl_fgphqyzmemail)?.text =
                        resources.getString(AppResourceIds.StringRes.thridlogin_sendyzm)
            }
        }
        countDownTimer!!.start()
    }

    /**
     * Cancelling stops further ticks once the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
        }
    }

    /**
     * Only calls the parent; the timer is left running until onDestroy.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
