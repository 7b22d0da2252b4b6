/*
 * Runs the email-binding step of a third-party login: the user enters an email, asks for a
 * verification code, then submits the code for checking. Each server call builds a TreeMap of
 * parameters, signs it with signKey through SignUtils, and sends it through ApiService composed
 * with bindToLifecycle. A successful send sets emailCodeSent and starts a five-minute countdown
 * that is shown on the send button. A successful check stores checkedIdx and then either opens
 * ThridSetPwdActivity or, for an already bound email, shows a dialog whose cancel path logs in
 * directly through requestTlThirdOauth. Results go back to the host activity as result code 10001,
 * together with a callback code and a payload.
 */
package com.zf.login.ui.fragment.binding

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.zf.login.entity.response.BaseRepModel
import com.zf.login.entity.response.TlLoginResponse
import com.zf.login.entity.response.TlOauthCheckResponse
import com.zf.login.ui.activity.ThridSetPwdActivity
import com.zf.login.ui.fragment.BaseFragment
import com.zf.login.util.EditTextUtils
import com.zf.login.util.LogUtils
import com.zf.login.util.SharePerfenceProvider
import com.zf.login.util.SignUtils
import com.zf.login.util.TelUtils
import com.zf.login.util.ToastUtil
import com.zf.login.util.ZfThridLoginResponse
import java.util.Arrays
import java.util.TreeMap
import unnamed.LoginApi as ApiService
import unnamed.BaseObserver
import unnamed.CommonDialog
import unnamed.R

/**
 * 邮箱绑定frg
 */
class ThridBindingTwoFragment : BaseFragment() {

    /**
     * Set only after a send response reports OK, and validateInputs will not submit until it is
     * true. Nothing in this class resets it, so it stays true after the countdown ends or after
     * the dialog clears the fields.
     */
    private var emailCodeSent: Boolean = false
    /**
     * Stays null until the first successful send, when startCountDown creates it. Later sends
     * restart this same instance.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Third-party profile taken from the arguments. requestTlThirdOauth reads its type, userId,
     * photoUrl and unionid, and the whole object is forwarded to ThridSetPwdActivity.
     */
    private var thridData: ZfThridLoginResponse? = null
    private var toFrom: String = ""
    private var signKey: String = ""
    private var platformCode: String = ""
    /**
     * Filled from the check response. requestTlThirdOauth sends it, so that call depends on a
     * successful requestOauthMailCheck having run first.
     */
    private var checkedIdx: String = ""
    private var wxZoneId: String = ""
    private var wxAppId: String = ""

    /**
     * Reads the keys that newInstance writes, with each string defaulting to empty. The
     * tl_thriddata entry must be present, because the cast is to a non-null type and a missing
     * value throws.
     */
    override fun getBundleExtras(extras: Bundle) {
        toFrom = extras.getString(TAG_TOFROM, "")
        signKey = extras.getString("tl_signkey", "")
        platformCode = extras.getString("tl_platformcode", "")
        thridData = extras.getSerializable("tl_thriddata") as ZfThridLoginResponse
        wxZoneId = extras.getString("tl_wx_zone_id", "")
        wxAppId = extras.getString("tl_wxapp_id", "")
    }

    override fun getContentViewLayoutID(): Int = R.layout.thridlogin_fragment_bindingtwo

    override fun initViewsAndEvents() {
        val emailList: List<EditText> = Arrays.asList(requireView().findViewById<EditText>(R.id.et_tl_bindingemail))
        EditTextUtils.setEditTextChanged(activity, emailList,
            requireView().findViewById<Button>(R.id.btn_tl_bindinghqyzmemail))

        requireView().findViewById<Button>(R.id.btn_tl_bindinghqyzmemail).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val tempBtn = requireView().findViewById<Button>(R.id.btn_tl_bindinghqyzmemail)
                val sendWord = tempBtn.getText().toString()
                // The button label doubles as state. During the countdown it shows the remaining
                // seconds, so a tap only sends a request once the label reads the send-code string
                // again.
                if (TextUtils.equals(sendWord.trim(), resources.getString(R.string.thridlogin_sendyzm))) {
                    if (TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.et_tl_bindingemail).getText().toString().trim())) {
                        ToastUtil.showShortToast(activity, getString(R.string.thridlogin_hintemail))
                    } else {
                        // An empty email and a malformed email get separate toasts. Only a
                        // well-formed address reaches the network.
                        if (!TelUtils.checkEmail(requireView().findViewById<EditText>(R.id.et_tl_bindingemail).
                                getText().toString().trim())) {
                            ToastUtil.showShortToast(activity, getString(R.string.input_emailzq_ts))
                            requireView().findViewById<EditText>(R.id.et_tl_bindingemail).requestFocus()
                        } else {
                            requestOauthMailSend()
                        }
                    }
                }
            }
        })

        requireView().findViewById<Button>(R.id.bt_bindingrgemail).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                hideKeyboard()
                // validateInputs shows its own toast and sets focus, so only a complete pass
                // triggers the check request.
                if (validateInputs()) {
                    requestOauthMailCheck()
                }
            }
        })
    }

    /**
     * Runs its checks in a fixed order: email present, code present, email format, code length at
     * least 4, then code already sent. It stops at the first failure with a toast. Example: a
     * valid email with the code "12" fails the length test and focuses the code field. The length
     * test uses the untrimmed text.
     */
    private fun validateInputs(): Boolean {
        if (TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.et_tl_bindingemail).getText().toString().trim())) {
            ToastUtil.showShortToast(activity, getString(R.string.thridlogin_hintemail))
            requireView().findViewById<EditText>(R.id.et_tl_bindingemail).requestFocus()
            return false
        } else if (TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.et_tl_bindingyzmemail).
                getText().toString().trim())) {
            ToastUtil.showShortToast(activity, getString(R.string.nt_login_yzmhint))
            requireView().findViewById<EditText>(R.id.et_tl_bindingyzmemail).requestFocus()
            return false
        } else if (!TelUtils.checkEmail(requireView().findViewById<EditText>(R.id.et_tl_bindingemail).
                getText().toString().trim())) {
            ToastUtil.showShortToast(activity, getString(R.string.input_emailzq_ts))
            requireView().findViewById<EditText>(R.id.et_tl_bindingemail).requestFocus()
            return false
        } else if (requireView().findViewById<EditText>(R.id.et_tl_bindingyzmemail).getText().toString().length < 4) {
            ToastUtil.showShortToast(activity, getString(R.string.input_six_length_yzm))
            requireView().findViewById<EditText>(R.id.et_tl_bindingyzmemail).requestFocus()
            return false
        }
        // No field gets focus here, because the user must tap the send button first.
        if (!emailCodeSent) {
            ToastUtil.showShortToast(activity, getString(R.string.get_email_code_first))
            return false
        }
        return true
    }

    /**
     * 请求第三方授权登录发送邮箱验证码
     */
    private fun requestOauthMailSend() {
        // TreeMap iterates its keys in sorted order. signature is inserted after the other
        // entries, so the map passed to getSignature does not yet contain it.
        val params: MutableMap<String, String> = TreeMap<String, String>()
        params["platformCode"] = platformCode
        params["timestamp"] = "" + SignUtils.getTimeStamp()
        params["userEmail"] = requireView().findViewById<EditText>(R.id.et_tl_bindingemail).getText().toString().trim()
        params["signature"] = SignUtils.getSignature(params, signKey)
        // The try only catches exceptions thrown while the call is built and subscribed. Server
        // errors arrive through onFailure or through a non-OK response.
        try {
            ApiService.oauthMailSend(params)
                .compose(bindToLifecycle<BaseRepModel>())
                .subscribe(object : BaseObserver<BaseRepModel>(activity) {
                    override fun onSuccess(responseModel: BaseRepModel) {
                        responseModel.apply {
                            if (this.isOK()) {
                                LogUtils.d("发送验证码成功.")
                                emailCodeSent = true
                                // A repeated send restarts the existing timer from the full 300
                                // seconds instead of creating a new one.
                                if (countDownTimer != null) {
                                    countDownTimer?.start()
                                } else {
                                    startCountDown()
                                }
                            } else {
                                LogUtils.e("发送验证码失败")
                                // Apart from the log line, a non-OK response with an empty message
                                // gives the user no feedback.
                                if (!TextUtils.isEmpty(this.message)) {
                                    ToastUtil.showShortToast(activity, this.message)
                                }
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
     * 校验第三方邮箱验证码
     */
    private fun requestOauthMailCheck() {
        val params: MutableMap<String, String> = TreeMap<String, String>()
        params["platformCode"] = platformCode
        params["timestamp"] = "" + SignUtils.getTimeStamp()
        params["userEmail"] = requireView().findViewById<EditText>(R.id.et_tl_bindingemail).getText().toString().trim()
        params["verifyCode"] = requireView().findViewById<EditText>(R.id.et_tl_bindingyzmemail).getText().toString().trim()
        params["signature"] = SignUtils.getSignature(params, signKey)
        try {
            ApiService.oauthMailCheck(params)
                .compose(bindToLifecycle<TlOauthCheckResponse>())
                .subscribe(object : BaseObserver<TlOauthCheckResponse>(activity) {
                    override fun onSuccess(responseModel: TlOauthCheckResponse) {
                        responseModel.apply {
                            if (this.isOK()) {
                                LogUtils.d("校验验证码成功.")
                                // data is dereferenced with !!, so any OK response must carry
                                // data.
                                checkedIdx = this.data!!.checkedIdx
                                val intent = Intent(activity, ThridSetPwdActivity::class.java)
                                intent.putExtra("to_type", "to_email")
                                intent.putExtra("to_checkedIdx", this.data!!.checkedIdx)
                                intent.putExtra("to_userEmail", requireView().findViewById<EditText>(R.id.et_tl_bindingemail).getText().toString().trim())
                                intent.putExtra("tl_signkey", signKey)
                                intent.putExtra("tl_platformcode", platformCode)
                                intent.putExtra("tl_thriddata", thridData)
                                // bindedFlag picks the branch. 0 opens the password screen for a
                                // new account, 1 asks through a dialog, and any other value does
                                // nothing further.
                                if (this.data != null && 0 == this.data!!.bindedFlag) {
                                    intent.putExtra("to_createType", "NNEW")
                                    // Request code 0 is the value that onActivityResult matches
                                    // on.
                                    startActivityForResult(intent, 0)
                                } else if (this.data != null && 1 == this.data!!.bindedFlag) {
                                    // Confirm clears the form so a different email can be entered.
                                    // Cancel logs in with the existing account through
                                    // requestTlThirdOauth.
                                    val dialog = CommonDialog(activity, true,
                                        resources.getString(R.string.nt_thridsetpwd_nr2), object : CommonDialog.ConfirmClickListener {
                                            override fun onClick3(v: View) {
                                                // cancel stops both onTick and onFinish, so the
                                                // label is reset here by hand. Otherwise the label
                                                // check would keep blocking the send button.
                                                if (countDownTimer != null) {
                                                    countDownTimer?.cancel()
                                                    val tempBtn = requireView().findViewById<Button>(R.id.btn_tl_bindinghqyzmemail)
                                                    tempBtn.setText(resources.getString(R.string.thridlogin_sendyzm))
                                                }
                                                requireView().findViewById<EditText>(R.id.et_tl_bindingemail).setText("")
                                                requireView().findViewById<EditText>(R.id.et_tl_bindingyzmemail).setText("")
                                                requireView().findViewById<EditText>(R.id.et_tl_bindingemail).requestFocus()
                                            }
                                        },
                                        object : CommonDialog.CancelClickListener {
                                            override fun onClick2(v: View) {
                                                requestTlThirdOauth()
                                            }
                                        })
                                    dialog.setCancelText(getString(R.string.nt_thridsetpwd_left2))
                                    dialog.setConfirmText(getString(R.string.nt_thridsetpwd_right2))
                                    dialog.refreshTexts()
                                    dialog.show()
                                }
                            } else {
                                LogUtils.e("校验验证码失败")
                                if (!TextUtils.isEmpty(this.message)) {
                                    ToastUtil.showShortToast(activity, this.message)
                                }
                            }
                        }
                    }

                    override fun onFailure(message: String) {
                        LogUtils.e("校验验证码失败")
                        ToastUtil.showShortToast(activity, message)
                    }
                })
        } catch (e: Exception) {
            LogUtils.e(e.message)
        }
    }

    /**
     * 请求第三方授权登录-已有账号直接登录
     */
    private fun requestTlThirdOauth() {
        // Builds the direct-login request for an email already bound to an account. It reuses
        // checkedIdx from the check step and the email field's current text, and sends the fixed
        // code strings and the empty fields as they stand.
        val params: MutableMap<String, String> = TreeMap<String, String>()
        params["accountType"] = "CRPM"
        params["platformCode"] = platformCode
        params["checkedType"] = "EMAL"
        params["createType"] = "EOLD"
        params["timestamp"] = "" + SignUtils.getTimeStamp()
        params["checkedIdx"] = checkedIdx
        params["mobileCode"] = ""
        params["password"] = ""
        var thirdType = ""
        // Types 1, 2 and 3 map to platform name strings. Any other type leaves thirdAuthType
        // empty.
        when (thridData!!.type) {
            1 -> thirdType = "WECHAT"
            2 -> thirdType = "FACEBOOK"
            3 -> thirdType = "GOOGLE"
        }
        params["thirdOpenId"] = thridData!!.userId
        params["userEmail"] = requireView().findViewById<EditText>(R.id.et_tl_bindingemail).getText().toString().trim()
        params["userAvatar"] = thridData!!.photoUrl
        params["thirdAppId"] = wxAppId
        params["thirdAuthType"] = thirdType
        params["thirdGlobalId"] = ""
        // Concatenating with an empty string turns a null unionid or zone id into the text "null"
        // instead of throwing.
        params["thirdUnionId"] = "" + thridData!!.unionid
        params["thirdZoneId"] = "" + wxZoneId
        params["userBirthday"] = ""
        params["userGender"] = ""
        params["userNikeName"] = ""
        params["userMobile"] = ""
        params["signature"] = SignUtils.getSignature(params, signKey)
        try {
            ApiService.thirdLogin(params)
                .compose(bindToLifecycle<TlLoginResponse>())
                .subscribe(object : BaseObserver<TlLoginResponse>(activity) {
                    override fun onSuccess(responseModel: TlLoginResponse) {
                        responseModel.apply {
                            if (this.isOK()) {
                                LogUtils.d("第三方授权登录接口请求成功.")
                                // Stores the returned token under session_id before finishing.
                                // data must be non-null here.
                                SharePerfenceProvider.getInstance(activity).writePrefs("session_id", this.data!!.token)
                                val data = Intent()
                                // Callback code 1111 and the whole response object go back to the
                                // host activity with result code 10001.
                                data.putExtra("tl_callback_code", 1111)
                                data.putExtra("tl_callback_data", this)
                                activity?.setResult(10001, data)
                                activity?.finish()
                            } else {
                                LogUtils.e("第三方授权登录接口请求失败")
                                if (!TextUtils.isEmpty(this.message)) {
                                    ToastUtil.showShortToast(activity, this.message)
                                }
                            }
                        }
                    }

                    override fun onFailure(message: String) {
                        LogUtils.e("第三方授权登录接口请求失败")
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
    private fun startCountDown() {
        // Runs 300000 ms with 1000 ms ticks. Each tick shows whole seconds through integer
        // division, so 59500 / 1000 = 59 and the label reads 59S. onFinish then restores the send
        // text.
        countDownTimer = object : CountDownTimer(300000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val tempBtn = requireView().findViewById<Button>(R.id.btn_tl_bindinghqyzmemail)
                tempBtn.setText("" + millisUntilFinished / 1000 + "S")
            }

            override fun onFinish() {
                val tempBtn = requireView().findViewById<Button>(R.id.btn_tl_bindinghqyzmemail)
                tempBtn.setText(resources.getString(R.string.thridlogin_sendyzm))
            }
        }
        countDownTimer?.start()
    }

    /**
     * Cancelling here stops ticks that would otherwise call requireView(), which throws once the
     * view is gone.
     */
    override fun onDestroyView() {
        countDownTimer?.cancel()
        super.onDestroyView()
    }

    /**
     * A second cancel for teardown paths that reach onDestroy. Cancelling a CountDownTimer that
     * has already stopped has no effect.
     */
    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
    }

    /**
     * Only handles results from the password screen, which was started with request code 0 and
     * returned result 10001. data must be non-null on that path.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 0 &&
                10001 == resultCode) {
            // This local resultCode shadows the parameter and holds the callback code from the
            // password screen.
            val resultCode = data!!.getIntExtra("tl_callback_code", -1)
            LogUtils.d("ThridBindingTwoFragment onActivityResult:$resultCode")
            // Callback 11113 is passed upward as 1113 with the same payload, and the activity
            // finishes. Any other callback code is ignored and this screen stays open.
            when(resultCode) {
                11113 -> {
                    val cbObj = data.getSerializableExtra("tl_callback_data")
                    val intent = Intent()
                    intent.putExtra("tl_callback_code", 1113)
                    intent.putExtra("tl_callback_data", cbObj)
                    activity?.setResult(10001, intent)
                    activity?.finish()
                }
            }
        }
    }

    companion object {

        /**
         * Key shared by newInstance and getBundleExtras for the toFrom argument.
         */
        var TAG_TOFROM = "tag_tofrom"

        /**
         * Packs the arguments that getBundleExtras reads back. Zone and app id are stored with
         * putSerializable but read with getString, which works because the stored values are
         * Strings.
         */
        fun newInstance(newFrom: String
                        , signKey: String, platFormCode: String
                        , thridData: ZfThridLoginResponse, WX_ZONE_ID: String, APP_ID: String): ThridBindingTwoFragment {
            val fragment = ThridBindingTwoFragment()
            val data = Bundle()
            data.putString(TAG_TOFROM, newFrom)
            data.putString("tl_signkey", signKey)
            data.putString("tl_platformcode", platFormCode)
            data.putSerializable("tl_thriddata", thridData)
            data.putSerializable("tl_wx_zone_id", WX_ZONE_ID)
            data.putSerializable("tl_wxapp_id", APP_ID)
            fragment.setArguments(data)
            return fragment
        }
    }
}
