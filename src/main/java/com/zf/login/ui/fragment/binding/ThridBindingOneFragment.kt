/*
 * Binds a third-party login to a phone number: the user picks an area code, requests an SMS code,
 * then submits it, and the check result either opens ThridSetPwdActivity to create a new account
 * or shows a dialog offering to log in with the existing one. newInstance packs the signing key,
 * platform code, third-party profile and two app strings into arguments, and getBundleExtras
 * copies them into fields. Every request signs a TreeMap of parameters with to_signkey before
 * calling LoginApi. Sending sets haveGetPhoneCode and starts a 60-second countdown, checking
 * stores mCheckedIdx for requestTlThirdOauth, and a successful login finishes the host activity
 * with result 10001.
 */
package com.zf.login.ui.fragment.binding

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.gson.Gson
import com.zf.login.entity.response.BaseRepModel
import com.zf.login.entity.response.TlCountryRegionResponse
import com.zf.login.entity.response.TlLoginResponse
import com.zf.login.entity.response.TlOauthCheckResponse
import com.zf.login.ui.activity.ThridSetPwdActivity
import com.melneria.smallbee.ui.adapter.CountryCodeAdapter
import com.trello.rxlifecycle2.android.FragmentEvent
import com.zf.login.ui.fragment.BaseFragment
import com.zf.login.ui.fragment.ChoseCountyCodeFragment
import com.zf.login.util.EditTextUtils
import com.zf.login.util.LogUtils
import com.zf.login.util.SharePerfenceProvider
import com.zf.login.util.SignUtils
import com.zf.login.util.TelUtils
import com.zf.login.util.ToastUtil
import com.zf.login.util.ZfThridLoginResponse
import java.util.Arrays
import java.util.TreeMap
import unnamed.BaseObserver
import unnamed.CommonDialog
import unnamed.LoginApi
import unnamed.R

class ThridBindingOneFragment : BaseFragment() {
    /**
     * Set to true only after the server accepts an SMS send and never cleared in this class;
     * notNull refuses to submit until it is true, so a code typed before any send is rejected
     * locally.
     */
    private var haveGetPhoneCode = false

    /**
     * Created lazily by timer() on the first successful send and reused after that; the lifecycle
     * overrides and the "change phone number" dialog branch cancel it.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Third-party profile from the arguments; requestTlThirdOauth reads its type, userId, photoUrl
     * and unionid and dereferences it with !!.
     */
    private var thridData: ZfThridLoginResponse? = null

    /**
     * Dialling code sent as mobileCode in every SMS and login request; only "86" and "852" get a
     * format check, so any other code chosen in the country dialog skips validation.
     */
    private var mAreaCode = "86"

    /**
     * Reads the keys newInstance writes. The cast of tl_thriddata is non-nullable, so the fragment
     * expects that extra always to be present.
     */
    override fun getBundleExtras(extras: Bundle) {
        to_from = extras.getString(TAG_TOFROM, "")
        to_signkey = extras.getString("tl_signkey", "")
        to_platformcode = extras.getString("tl_platformcode", "")
        thridData = extras.getSerializable("tl_thriddata") as ZfThridLoginResponse
        // newInstance stores these two with putSerializable, but they are Strings, so getString
        // returns them unchanged.
        WX_ZONE_ID = extras.getString("tl_wx_zone_id", "")
        APP_ID = extras.getString("tl_wxapp_id", "")
    }

    override fun getContentViewLayoutID(): Int {
        return R.layout.thridlogin_fragment_bindingone
    }

    /**
     * Wires the three controls: the send-code button, the submit button and the area-code row;
     * requireView() means this must run after the view exists.
     */
    override fun initViewsAndEvents() {
        EditTextUtils.setEditTextChanged(
            activity, Arrays.asList<EditText>(
                requireView().findViewById(R.id.et_tl_bindingsjh)
            ), requireView().findViewById(R.id.btn_tl_bindinghqyzm)
        )
        // Acts only while the button shows the send text; during the countdown its label reads
        // like "42S", so taps are ignored until onFinish restores the text.
        requireView().findViewById<Button>(R.id.btn_tl_bindinghqyzm).setOnClickListener {
            val getPhoneCodeBtn = requireView().findViewById<Button>(R.id.btn_tl_bindinghqyzm)

            val phoneCodeLabel = getPhoneCodeBtn.text.toString()
            if (TextUtils.equals(
                    phoneCodeLabel.trim(),
                    resources.getString(R.string.thridlogin_sendyzm)
                )
            ) {
                val phoneEdit = requireView().findViewById<EditText>(R.id.et_tl_bindingsjh)
                val phoneStr = phoneEdit.text.toString()
                // Blank input gets the "enter phone" toast; otherwise the number is format-checked
                // for 86 and 852, and a failed check returns from the lambda before any request is
                // made.
                if (!TextUtils.isEmpty(phoneStr.trim())) {
                    if ("86" == mAreaCode) {
                        val phoneEdit1 = requireView().findViewById<EditText>(R.id.et_tl_bindingsjh)
                        val phoneStr1 = phoneEdit1.text.toString()
                        if (!TelUtils.isChinaPhoneLegal(phoneStr1.trim())) {
                            ToastUtil.showShortToast(activity, getString(R.string.input_telzq_ts))
                            requireView().findViewById<EditText>(R.id.et_tl_bindingsjh).requestFocus()
                            return@setOnClickListener
                        }
                    } else if ("852" == mAreaCode) {
                        val phoneEdit1 = requireView().findViewById<EditText>(R.id.et_tl_bindingsjh)
                        val phoneStr1 = phoneEdit1.text.toString()
                        if (!TelUtils.isHKPhoneLegal(phoneStr1.trim())) {
                            ToastUtil.showShortToast(activity, getString(R.string.input_telzq_ts))
                            requireView().findViewById<EditText>(R.id.et_tl_bindingsjh).requestFocus()
                            return@setOnClickListener
                        }
                    }

                    requestOauthSmsSend()
                } else { //toast提示请输入手机号！
                    ToastUtil.showShortToast(activity, getString(R.string.nt_login_telhint))
                }
            }
        }
        // Hides the keyboard first, then submits only when every local check in notNull passes.
        requireView().findViewById<Button>(R.id.bt_tlbindingtel).setOnClickListener {
            hideKeyboard()
            if (notNull()) {
                requestOauthSmsCheck()
            }
        }
        // The country list is cached in preferences as JSON; with a cached value the picker opens
        // straight away, otherwise requestCountryRegion fetches, caches and then opens it.
        requireView().findViewById<RelativeLayout>(R.id.layout_tl_bindingqh).setOnClickListener {
            hideKeyboard()
            if (!TextUtils.isEmpty(
                    SharePerfenceProvider.getInstance(activity).readPrefs("prefer_country_code")
                )
            ) {
                showSlecteAddressDialog()
            } else {
                requestCountryRegion()
            }
        }
    }

    /**
     * Checks in a fixed order and stops at the first failure, toasting and focusing the offending
     * field: empty phone, empty code, phone format for 86 or 852, code length, then whether a code
     * was sent. Example: area 86, valid number, code "123" fails the length check (3 < 4) and
     * returns false.
     */
    private fun notNull(): Boolean {
        var flag = true
        val phoneEdit = requireView().findViewById<EditText>(R.id.et_tl_bindingsjh)
        val phoneStr = phoneEdit.text.toString()
        if (TextUtils.isEmpty(phoneStr.trim())) {
            ToastUtil.showShortToast(activity, getString(R.string.nt_login_telhint))
            requireView().findViewById<EditText>(R.id.et_tl_bindingsjh).requestFocus()
            flag = false
        } else {
            val yzmEdit = requireView().findViewById<EditText>(R.id.et_tl_bindingyzm)
            val yzmText = yzmEdit.text.toString()
            if (TextUtils.isEmpty(yzmText.trim())) {
                ToastUtil.showShortToast(activity, getString(R.string.nt_login_yzmhint))
                requireView().findViewById<EditText>(R.id.et_tl_bindingyzm).requestFocus()
                flag = false
            } else {
                // Same format rule the send button applies, repeated because the number may have
                // been edited after the code was sent.
                if ("86" == mAreaCode) {
                    val phoneEdit1 = requireView().findViewById<EditText>(R.id.et_tl_bindingsjh)
                    val phoneStr1 = phoneEdit1.text.toString()
                    if (!TelUtils.isChinaPhoneLegal(phoneStr1.trim())) {
                        ToastUtil.showShortToast(activity, getString(R.string.input_telzq_ts))
                        requireView().findViewById<EditText>(R.id.et_tl_bindingsjh).requestFocus()
                        return false
                    }
                } else if ("852" == mAreaCode) {
                    val phoneEdit1 = requireView().findViewById<EditText>(R.id.et_tl_bindingsjh)
                    val phoneStr1 = phoneEdit1.text.toString()
                    if (!TelUtils.isHKPhoneLegal(phoneStr1.trim())) {
                        ToastUtil.showShortToast(activity, getString(R.string.input_telzq_ts))
                        requireView().findViewById<EditText>(R.id.et_tl_bindingsjh).requestFocus()
                        return false
                    }
                }
                val yzmEt = requireView().findViewById<EditText>(R.id.et_tl_bindingyzm)
                // Rejects only codes shorter than 4 characters; longer codes pass locally and are
                // judged by the server.
                if (yzmEt.text.toString().length < 4) {
                    ToastUtil.showShortToast(activity, getString(R.string.input_six_length_yzm))
                    requireView().findViewById<EditText>(R.id.et_tl_bindingyzm).requestFocus()
                    flag = false
                } else if (!haveGetPhoneCode) {
                    ToastUtil.showShortToast(activity, getString(R.string.get_phone_code_first))
                    flag = false
                }
            }
        }
        return flag
    }

    /**
     * Sends the SMS code request. The signature is computed over the sorted params first and only
     * then added, so it never covers itself.
     */
    private fun requestOauthSmsSend() {
        val params = TreeMap<String, String>()
        params["mobileCode"] = mAreaCode
        params["platformCode"] = to_platformcode
        // Timestamp comes from SignUtils and is part of the signed parameters.
        params["timestamp"] = SignUtils.getTimeStamp().toString() + ""

        val phoneEdit = requireView().findViewById<EditText>(R.id.et_tl_bindingsjh)
        val phoneStr = phoneEdit.text.toString()
        params["userMobile"] = phoneStr.trim()
        val sign = SignUtils.getSignature(params, to_signkey)
        params["signature"] = sign
        try {
            val call = LoginApi.sendOauthSms(params)
            val observer = object : BaseObserver<BaseRepModel>(activity) {
                override fun onSuccess(responseModel: BaseRepModel) {
                    if (responseModel.isOK) {
                        LogUtils.d("发送验证码成功.")
                        // Marks that a code was sent, so notNull lets the user submit.
                        haveGetPhoneCode = true
                        // A second send restarts the existing timer from 60 seconds instead of
                        // creating another one.
                        if (countDownTimer != null) {
                            countDownTimer!!.start()
                        } else {
                            timer()
                        }
                    } else {
                        LogUtils.e("发送验证码失败")
                        if (!TextUtils.isEmpty(responseModel.message)) {
                            ToastUtil.showShortToast(activity, responseModel.message)
                        }
                    }
                }

                override fun onFailure(message: String) {
                    LogUtils.e("发送验证码失败")
                    ToastUtil.showShortToast(activity, message)
                }
            }
            // bindToLifecycle ties the subscription to the fragment lifecycle, so the callbacks
            // below are not run once that binding ends.
            call.compose(this.bindToLifecycle<BaseRepModel>()).subscribe(observer)
        } catch (e: Exception) {
            LogUtils.e(e.message)
        }
    }

    /**
     * Token from the SMS check, kept so the later login call can prove the number was verified.
     */
    private var mCheckedIdx = ""

    /**
     * Verifies the typed code with the server; the response's bindedFlag chooses the next step,
     * and values other than 0 or 1 leave the screen as it is.
     */
    private fun requestOauthSmsCheck() {
        val params = TreeMap<String, String>()
        params["platformCode"] = to_platformcode
        params["timestamp"] = SignUtils.getTimeStamp().toString() + ""
        params["mobileCode"] = mAreaCode
        val edit_tl_bindingsjh = requireView().findViewById<EditText>(R.id.et_tl_bindingsjh)
        params["userMobile"] = edit_tl_bindingsjh.text.toString().trim()
        val et_tl_bindingyzm = requireView().findViewById<EditText>(R.id.et_tl_bindingyzm)
        params["verifyCode"] = et_tl_bindingyzm.text.toString().trim()
        val sign = SignUtils.getSignature(params, to_signkey)
        params["signature"] = sign
        try {
            val call = LoginApi.checkOauthSms(params)
            val observer = object : BaseObserver<TlOauthCheckResponse>(activity) {
                override fun onSuccess(responseModel: TlOauthCheckResponse) {
                    if (responseModel.isOK) {
                        LogUtils.d("校验验证码成功.")
                        // Stored for requestTlThirdOauth, which runs only if the user later picks
                        // the existing-account option in the dialog.
                        mCheckedIdx = responseModel.data!!.checkedIdx
                        // The extras carry everything ThridSetPwdActivity needs to finish on its
                        // own: the verified number, checkedIdx, signing key, platform code and
                        // third-party profile.
                        val intent1 = Intent(activity, ThridSetPwdActivity::class.java)
                        intent1.putExtra(
                            "to_type",
                            "to_tel"
                        )
                        intent1.putExtra(
                            "to_checkedIdx",
                            responseModel.data!!.checkedIdx
                        )
                        intent1.putExtra(
                            "to_mobileCode",
                            mAreaCode
                        )
                        val edit_tl_bindingsjh = requireView().findViewById<EditText>(R.id.et_tl_bindingsjh)
                        intent1.putExtra(
                            "to_userMobile",
                            edit_tl_bindingsjh.text.toString().trim()
                        )

                        intent1.putExtra("tl_signkey", to_signkey)
                        intent1.putExtra("tl_platformcode", to_platformcode)
                        intent1.putExtra("tl_thriddata", thridData)
                        // bindedFlag 0 opens the set-password screen with request code 0, which
                        // onActivityResult matches.
                        if (responseModel.data != null && responseModel.data!!.bindedFlag == 0) {
                            intent1.putExtra("to_createType", "NNEW")//创建一个新账号.
                            intent1.putExtra("tl_wx_zone_id", WX_ZONE_ID)
                            intent1.putExtra("tl_wxapp_id", APP_ID)
                            startActivityForResult(intent1, 0)
                        } else if (responseModel.data != null && 1 == responseModel.data!!.bindedFlag) {
                            val cpop = CommonDialog(activity,
                                true,
                                resources.getString(R.string.nt_thridsetpwd_nr),
                                object : CommonDialog.ConfirmClickListener {
                                    override fun onClick3(v: View) {
                                        //返回修改手机号
                                        if (countDownTimer != null) {
                                            countDownTimer!!.cancel()
                                            val getPhoneCodeBtn =
                                                requireView().findViewById<Button>(R.id.btn_tl_bindinghqyzm)
                                            getPhoneCodeBtn.text = resources
                                                .getString(R.string.thridlogin_sendyzm)
                                        }
                                        // Both fields are cleared; haveGetPhoneCode stays true, so
                                        // a new code is still needed only because the server
                                        // checks it.
                                        requireView().findViewById<EditText>(R.id.et_tl_bindingsjh).setText("")
                                        requireView().findViewById<EditText>(R.id.et_tl_bindingyzm).setText("")
                                        requireView().findViewById<EditText>(R.id.et_tl_bindingsjh).requestFocus()
                                    }
                                },
                                object : CommonDialog.CancelClickListener {
                                    override fun onClick2(v: View) {
                                        // Logs in with the account the number already belongs to,
                                        // using mCheckedIdx from this check.
                                        requestTlThirdOauth()
                                    }
                                })
                            // Texts are set after construction, and refreshTexts is called before
                            // show so the dialog displays them.
                            cpop.setCancelText(getString(R.string.nt_thridsetpwd_left))
                            cpop.setConfirmText(getString(R.string.nt_thridsetpwd_right))
                            cpop.refreshTexts()
                            cpop.show()
                        }
                    } else {
                        LogUtils.e("校验验证码失败")
                        if (!TextUtils.isEmpty(responseModel.message)) {
                            ToastUtil.showShortToast(activity, responseModel.message)
                        }
                    }
                }

                override fun onFailure(message: String) {
                    LogUtils.e("校验验证码失败")
                    ToastUtil.showShortToast(activity, message)
                }
            }
            call.compose(this.bindToLifecycle<TlOauthCheckResponse>()).subscribe(observer)
        } catch (e: Exception) {
            LogUtils.e(e.message)
        }
    }

    /**
     * Logs in through the third-party account using the verified number. Blank fields are still
     * sent as empty strings, so they are part of the signed parameter set.
     */
    private fun requestTlThirdOauth() {
        val params = TreeMap<String, String>()
        params["accountType"] = "CRPM"
        params["platformCode"] = to_platformcode
        params["checkedType"] = "MOBS"
        params["createType"] = "EOLD"
        params["timestamp"] = SignUtils.getTimeStamp().toString() + ""

        params["checkedIdx"] = mCheckedIdx//校验码
        params["mobileCode"] = mAreaCode
        val edit_tl_bindingsjh = requireView().findViewById<EditText>(R.id.et_tl_bindingsjh)
        params["userMobile"] = edit_tl_bindingsjh.text.toString().trim()
        var thirdType = ""
        // Maps the profile's numeric type to the auth type name; any other value leaves thirdType
        // empty.
        when (thridData!!.type) {
            1 -> {
                thirdType = "WECHAT"
            }

            2 -> {
                thirdType = "FACEBOOK"
            }

            3 -> {
                thirdType = "GOOGLE"
            }
        }
        params["thirdOpenId"] = thridData!!.userId
        params["password"] = ""
        params["userAvatar"] = thridData!!.photoUrl
        params["thirdAppId"] = APP_ID
        params["thirdAuthType"] = thirdType
        params["thirdGlobalId"] = ""
        params["thirdUnionId"] = "" + thridData!!.unionid
        params["thirdZoneId"] = "" + WX_ZONE_ID
        params["userBirthday"] = ""
        params["userEmail"] = ""
        params["userGender"] = ""
        params["userNikeName"] = ""

        // Signed last, after every field including the empty ones is in the map.
        val sign = SignUtils.getSignature(params, to_signkey)
        params["signature"] = sign
        try {
            val call = LoginApi.thirdLogin(params)
            val observer = object : BaseObserver<TlLoginResponse>(activity) {
                override fun onSuccess(responseModel: TlLoginResponse) {
                    if (responseModel.isOK) {
                        ToastUtil.showLongToast(context, "成功")
                        LogUtils.d("第三方授权登录接口请求成功.")
                        // Saves the returned token under session_id before handing the whole
                        // response back to the caller.
                        SharePerfenceProvider.getInstance(activity)
                            .writePrefs("session_id", responseModel.data!!.token)
                        val intent = Intent()
                        intent.putExtra("tl_callback_code", 1111)
                        intent.putExtra("tl_callback_data", responseModel)
                        // Sets result 10001 with callback code 1111 and the response, then
                        // finishes; both steps are skipped if the fragment has already lost its
                        // activity.
                        if (activity != null) {
                            activity!!.setResult(10001, intent)
                        }
                        if (activity != null) {
                            activity!!.finish()
                        }
                    } else {
                        ToastUtil.showLongToast(context, "失败111")
                        LogUtils.e("第三方授权登录接口请求失败")
                        if (!TextUtils.isEmpty(responseModel.message)) {
                            ToastUtil.showShortToast(activity, responseModel.message)
                        }
                    }
                }

                override fun onFailure(message: String) {
                    ToastUtil.showLongToast(context, "失败222")
                    LogUtils.e("第三方授权登录接口请求失败")
                    ToastUtil.showShortToast(activity, message)
                }
            }
            call.compose(this.bindToLifecycle<TlLoginResponse>())
                .subscribe(observer)
        } catch (e: Exception) {
            LogUtils.e(e.message)
        }
    }

    /**
     * Counts down 60 seconds in 1-second ticks. Each tick shows whole seconds left, e.g. 37500 ms
     * gives 37500 / 1000 = 37 and the label "37S".
     */
    private fun timer() {
        countDownTimer = object :
            CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val getPhoneCodeBtn = requireView().findViewById<Button>(R.id.btn_tl_bindinghqyzm)
                getPhoneCodeBtn.text = (millisUntilFinished / 1000).toString() + "S"
            }

            // Restoring the send text is what re-enables the send button, since its click handler
            // compares against this exact string.
            override fun onFinish() {
                val getPhoneCodeBtn = requireView().findViewById<Button>(R.id.btn_tl_bindinghqyzm)
                getPhoneCodeBtn.text = resources.getString(R.string.thridlogin_sendyzm)
            }
        }
        countDownTimer!!.start()
    }

    /**
     * Cancelled here because onTick and onFinish call requireView(), which throws once the view is
     * gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        countDownTimer?.cancel()
    }

    /**
     * Cancels again on destroy in case the view was never destroyed first.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
        }
    }

    /**
     * 获取国家代码
     */
    private fun requestCountryRegion() {
        // Requests the country list. On success the whole response is stored as JSON under
        // prefer_country_code and the picker opens; on failure nothing is cached, so the next tap
        // on the area-code row fetches again.
        try {
            val params = TreeMap<String, String>()
            params["platformCode"] = to_platformcode
            params["timestamp"] = SignUtils.getTimeStamp().toString() + ""
            val sign = SignUtils.getSignature(params, to_signkey)
            params["signature"] = sign
            val call = LoginApi.getCountryRegion(params)
            val observer = object :
                BaseObserver<TlCountryRegionResponse>(activity) {
                override fun onSuccess(responseModel: TlCountryRegionResponse) {
                    if (responseModel.isOK) {
                        LogUtils.e("获取国家代码成功.")
                        SharePerfenceProvider.getInstance(activity).writePrefs(
                            "prefer_country_code",
                            Gson().toJson(responseModel)
                        )
                        showSlecteAddressDialog()
                    } else {
                        LogUtils.e("获取国家代码失败")
                        if (!TextUtils.isEmpty(responseModel.message)) {
                            ToastUtil.showShortToast(activity, responseModel.message)
                        }
                    }
                }

                override fun onFailure(message: String) {
                    LogUtils.e("获取国家代码失败")
                    ToastUtil.showShortToast(activity, message)
                }
            }
            // Unlike the other requests, this one is bound explicitly until the DESTROY event, so
            // a result arriving after onDestroyView but before onDestroy still runs its callback.
            call.compose(this.bindUntilEvent<TlCountryRegionResponse>(FragmentEvent.DESTROY)).subscribe(observer)
        } catch (e: Exception) {
            LogUtils.e(e.message)
        }
    }

    /**
     * Opens the country-code picker as a dialog fragment; the callback updates mAreaCode, the
     * "+code" label and the phone field's limit together.
     */
    private fun showSlecteAddressDialog() {
        ChoseCountyCodeFragment.newInstance(
            "ThridRegisterOneFragment",
            object : CountryCodeAdapter.CountryCodeSelectListener {
                override fun onCountryCodeSelected(data: TlCountryRegionResponse.TlCountryRegionData) {
                    // Later requests and format checks all read mAreaCode, so a new choice takes
                    // effect on the next send or submit.
                    mAreaCode = data.phoneCode
                    val tv_tl_areacode = requireView().findViewById<TextView>(R.id.tv_tl_bindingareacode)
                    tv_tl_areacode.text = "+" + data.phoneCode
                    val et_tl_bindingsjh = requireView().findViewById<EditText>(R.id.et_tl_bindingsjh)
                    EditTextUtils.maxLength(et_tl_bindingsjh, mAreaCode)
                }
            }).show(fragmentManager, "countyCodeFragment")
    }

    private var to_from = ""
    private var to_signkey = ""
    private var to_platformcode = ""
    private var WX_ZONE_ID = ""
    private var APP_ID = ""

    /**
     * Handles the return from the set-password screen started with request code 0. Only result
     * 10001 with callback code 11111 is forwarded: the host activity gets 10001, code 1111 and the
     * same data, then finishes.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 0) {
            if (10001 == resultCode) {
                // data!! assumes a 10001 result always carries an Intent.
                val callbackCode = data!!.getIntExtra("tl_callback_code", -1)
                LogUtils.d("ThridBindingOneFragment onActivityResult:$callbackCode")
                when (callbackCode) {
                    11111 -> {
                        val callbackData = data.getSerializableExtra("tl_callback_data")
                        val intent = Intent()
                        intent.putExtra("tl_callback_code", 1111)
                        intent.putExtra("tl_callback_data", callbackData)
                        if (activity != null) {
                            requireActivity().setResult(10001, intent)
                        }
                        if (activity != null) {
                            requireActivity().finish()
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Argument key for the "from" value, read back in getBundleExtras.
         */
        var TAG_TOFROM: String = "tag_tofrom"

        /**
         * Builds the fragment with all the arguments getBundleExtras expects; thridData must be
         * non-null here because the reader casts it without a null check.
         */
        fun newInstance(
            newFrom: String,
            signKey: String,
            platFormCode: String,
            thridData: ZfThridLoginResponse,
            WX_ZONE_ID: String,
            APP_ID: String
        ): ThridBindingOneFragment {
            val fragment = ThridBindingOneFragment()
            val bundle = Bundle()
            bundle.putString(
                TAG_TOFROM,
                newFrom
            )
            bundle.putString(
                "tl_signkey",
                signKey
            )
            bundle.putString(
                "tl_platformcode",
                platFormCode
            )
            bundle.putSerializable("tl_thriddata", thridData)
            bundle.putSerializable("tl_wx_zone_id", WX_ZONE_ID)
            bundle.putSerializable("tl_wxapp_id", APP_ID)
            fragment.arguments = bundle
            return fragment
        }
    }
}
