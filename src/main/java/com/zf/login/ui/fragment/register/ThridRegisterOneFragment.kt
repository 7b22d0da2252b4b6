/*
 * Runs the first step of third-party mobile registration: the user picks a dialing code, requests
 * an SMS code, enters that code and a six-character password twice, accepts the agreement, then
 * submits. The values passed to newInstance travel in the arguments bundle and are read back in
 * getBundleExtras, so both must use the same keys. Each server call builds a sorted TreeMap of
 * parameters, adds a signature computed with toSignKey, and subscribes through LoginApi bound to
 * the fragment lifecycle. areaCode, haveGetPhoneCode and countDownTimer carry state between the
 * picker, the SMS request and the final validation.
 */
package com.zf.login.ui.fragment.register

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import com.google.gson.Gson
import com.zf.login.entity.response.BaseRepModel
import com.zf.login.entity.response.TlCountryRegionResponse
import com.zf.login.entity.response.TlLoginResponse
import com.melneria.smallbee.ui.activity.LocalWebVActivity as ZfLocalWebVActivity
import com.melneria.smallbee.ui.adapter.CountryCodeAdapter
import com.trello.rxlifecycle2.android.FragmentEvent
import com.zf.login.ui.fragment.BaseFragment
import com.zf.login.ui.fragment.ChoseCountyCodeFragment
import com.zf.login.util.DoubleUtils
import com.zf.login.util.EditTextUtils
import com.zf.login.util.LogUtils
import com.zf.login.util.SharePerfenceProvider
import com.zf.login.util.SignUtils
import com.zf.login.util.TelUtils
import com.zf.login.util.ToastUtil
import java.io.Serializable
import java.util.Arrays
import java.util.TreeMap
import kotlinx.android.synthetic.main.thridlogin_fragment_registerone.*
import unnamed.AppResourceIds
import unnamed.BaseObserver
import unnamed.LoginApi

/**
 * 第三方注册第一步.
 */
class ThridRegisterOneFragment  : BaseFragment() {
    /**
     * Set to true only after the SMS request succeeds and never set back to false here, so the
     * register check passes for the rest of the fragment's life once any code was sent.
     */
    private var haveGetPhoneCode = false
    /**
     * Created on the first successful send; later sends restart the same instance, and onDestroy
     * cancels it.
     */
    private var countDownTimer: CountDownTimer? = null
    private var toFrom: String = ""
    /**
     * Key passed to SignUtils.getSignature for every request this fragment signs.
     */
    private var toSignKey = ""
    private var toPlatformCode = ""
    private var toRegisterSource = ""
    private var toAgreementName = ""
    private var toAgreementUrl = ""
    /**
     * Only "86" and "852" get a phone format check; any other code set by the picker only needs a
     * non-empty number.
     */
    private var areaCode = "86" //注册手机区号.




    companion object Factory{
        /**
         * Bundle key for the newFrom argument; the other arguments use literal keys that
         * getBundleExtras must repeat exactly.
         */
        var tagTofrom = "tag_tofrom"
        /**
         * 新建实例
         */
        fun newInstance(newFrom: String,signKey: String,platFormCode: String,
                        registerSource: String,agreementName: String,agreementUrl: String): ThridRegisterOneFragment {
            val fragment=ThridRegisterOneFragment()
            val bls=Bundle()
            bls.putString(tagTofrom,newFrom)
            bls.putString("tl_signkey", signKey)
            bls.putString("tl_platformcode", platFormCode)
            bls.putString("tl_registerSource", registerSource)
            bls.putString("tl_agreement_name", agreementName)
            bls.putString("tl_agreement_url", agreementUrl)
            fragment.arguments=bls
            return fragment
        }
    }

    /**
     * Every missing key falls back to an empty string instead of null.
     */
    override fun getBundleExtras(extras: Bundle) {
        toFrom = extras.getString(tagTofrom, "")
        toSignKey = extras.getString("tl_signkey", "")
        toPlatformCode = extras.getString("tl_platformcode", "")
        toRegisterSource = extras.getString("tl_registerSource", "")
        toAgreementName = extras.getString("tl_agreement_name", "")
        toAgreementUrl = extras.getString("tl_agreement_url", "")
    }

    override fun getContentViewLayoutID(): Int {
        return AppResourceIds.Layout.thridlogin_fragment_registerone
    }

    override fun initViewsAndEvents() {
        EditTextUtils.setEditTextChanged(activity, Arrays.asList(et_tl_rgsjh), btn_tl_rghqyzm)
        btn_tl_rghqyzm.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val sendSmsTXT: String = btn_tl_rghqyzm.text.toString()
                // The button label doubles as state: during the countdown it reads like "42S",
                // which does not match the send text, so taps do nothing until onFinish restores
                // it.
                if (TextUtils.equals(sendSmsTXT.trim(), resources.getString(AppResourceIds.StringRes.thridlogin_sendyzm))) {
                    // 获取验证码
                    val phoneNumber: String = et_tl_rgsjh.getText().toString()
                    if (TextUtils.isEmpty(phoneNumber.trim())) {
                        ToastUtil.showShortToast(activity, getString(AppResourceIds.StringRes.nt_login_telhint))
                        return
                    }
                    // 验证电话号码是否正确
                    if ("86" == areaCode) {
                        if (!TelUtils.isChinaPhoneLegal(et_tl_rgsjh.getText().toString().trim())) {
                            ToastUtil.showShortToast(activity, getString(AppResourceIds.StringRes.input_telzq_ts))
                            et_tl_rgsjh.requestFocus()
                            return
                        }
                    } else if ("852" == areaCode) {
                        if (!TelUtils.isHKPhoneLegal(et_tl_rgsjh.getText().toString().trim())) {
                            ToastUtil.showShortToast(activity, getString(AppResourceIds.StringRes.input_telzq_ts))
                            et_tl_rgsjh.requestFocus()
                            return
                        }
                    }
                    requestSmsModifySend()
                }
            }
        })
        bt_tlrgtel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                hideKeyboard()
                if (validateRegisterForm()) {
                    requestRegisterMobile()
                }
            }
        })
        layout_tl_rgqh.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                hideKeyboard()
                // The country list is cached as JSON in preferences; when present the picker opens
                // at once, otherwise requestCountryRegion fetches, caches and then opens it.
                if (!TextUtils.isEmpty(SharePerfenceProvider.getInstance(activity)
                        .readPrefs("prefer_country_code"))) {
                    showSlecteAddressDialog()
                } else {
                    requestCountryRegion()
                }
            }
        })
        bt_tlrgtelxy.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Ignores a second tap arriving too soon, so the agreement page is not opened
                // twice.
                if (DoubleUtils.isFastDoubleClick()) {
                    return
                }
                val ba: Bundle = Bundle()
                ba.putString("title", toAgreementName)
                ba.putString("path", toAgreementUrl)
                navigateTo(ZfLocalWebVActivity::class.java,ba)
            }
        })
    }

    /**
     * 验证注册数据
     */
    private fun validateRegisterForm(): Boolean {
        // Checks run in a fixed order and stop at the first failure with a toast: phone, code,
        // phone format, code length, code requested, password, confirmation, match, agreement.
        if (TextUtils.isEmpty(et_tl_rgsjh.getText().toString().trim())) {
            ToastUtil.showShortToast(activity, getString(AppResourceIds.StringRes.nt_login_telhint))
            et_tl_rgsjh.requestFocus()
            return false
        }
        if (TextUtils.isEmpty(et_tl_rgyzm.getText().toString().trim())) {
            ToastUtil.showShortToast(activity, getString(AppResourceIds.StringRes.nt_login_yzmhint))
            et_tl_rgyzm.requestFocus()
            return false
        }
        // 验证电话号码是否正确
        if ("86" == areaCode) {
            if (!TelUtils.isChinaPhoneLegal(et_tl_rgsjh.getText().toString().trim())) {
                ToastUtil.showShortToast(activity, getString(AppResourceIds.StringRes.input_telzq_ts))
                et_tl_rgsjh.requestFocus()
                return false
            }
        } else if ("852" == areaCode) {
            if (!TelUtils.isHKPhoneLegal(et_tl_rgsjh.getText().toString().trim())) {
                ToastUtil.showShortToast(activity, getString(AppResourceIds.StringRes.input_telzq_ts))
                et_tl_rgsjh.requestFocus()
                return false
            }
        }
        // 验证码
        if (et_tl_rgyzm.getText().toString().length < 4) {
            ToastUtil.showShortToast(activity, getString(AppResourceIds.StringRes.input_six_length_yzm))
            et_tl_rgyzm.requestFocus()
            return false
        }
        // Blocks submitting a typed code when no SMS request has succeeded in this fragment.
        if (!haveGetPhoneCode) {
            ToastUtil.showShortToast(activity, getString(AppResourceIds.StringRes.get_phone_code_first))
            return false
        }
        // The trimmed emptiness test rejects all-space input, while the length test counts the raw
        // text, which must be exactly 6 characters; "12345" fails.
        if (TextUtils.isEmpty(et_tl_rgpwd.getText().toString().trim())
            || et_tl_rgpwd.getText().length != 6) {
            ToastUtil.showShortToast(activity, getString(AppResourceIds.StringRes.input_six_length_pwd))
            et_tl_rgpwd.requestFocus()
            return false
        }
        if (TextUtils.isEmpty(et_tl_rgpwdagain.getText().toString().trim())
            || et_tl_rgpwdagain.getText().length != 6) {
            ToastUtil.showShortToast(activity, getString(AppResourceIds.StringRes.nt_setnpwd_erryz))
            et_tl_rgpwdagain.requestFocus()
            return false
        }
        // Exact, case-sensitive comparison of the raw texts, so trailing spaces count.
        if (!et_tl_rgpwd.getText().toString().contentEquals(et_tl_rgpwdagain.getText().toString())) {
            ToastUtil.showShortToast(activity, getString(AppResourceIds.StringRes.nt_setnpwd_erryz))
            et_tl_rgpwdagain.requestFocus()
            return false
        }
        if (!cb_rgxy.isChecked()) {
            ToastUtil.showShortToast(activity, getString(AppResourceIds.StringRes.nt_xyts))
            return false
        }
        return true
    }

    /**
     * 发送验证码
     */
    private fun requestSmsModifySend() {
        // A TreeMap keeps keys sorted, so the map reaches SignUtils.getSignature in the same order
        // every time.
        val map: TreeMap<String, String> = TreeMap()
        map.put("mobileCode", areaCode)
        map.put("platformCode", toPlatformCode)
        map.put("timestamp", "" + SignUtils.getTimeStamp())
        map.put("userMobile", et_tl_rgsjh.getText().toString().trim())
        // getSignature runs before the put, so the signature is computed over the map without its
        // own entry.
        map.put("signature", SignUtils.getSignature(map, toSignKey))

        try {
            // bindToLifecycle ties the subscription to the fragment lifecycle so callbacks stop
            // once it ends.
            LoginApi.sendSmsCode(map).compose(this.bindToLifecycle())
                .subscribe(object : BaseObserver<BaseRepModel>(activity) {
                    override fun onSuccess(responseModel: BaseRepModel) {
                        if (responseModel.isOK()) {
                            LogUtils.d("发送验证码成功.")
                            // Must be set here, on success only, so validateRegisterForm's check
                            // reflects a code that was actually sent.
                            haveGetPhoneCode = true
                            if (countDownTimer != null) {
                                // start() on an existing CountDownTimer restarts the full 60
                                // seconds.
                                countDownTimer!!.start()
                            } else {
                                startCountdown()
                            }
                        } else {
                            LogUtils.e("发送验证码失败")
                            if (!TextUtils.isEmpty(responseModel.getMessage())) {
                                ToastUtil.showShortToast(activity, responseModel.getMessage())
                            }
                        }
                    }

                    override fun onFailure(message: String) {
                        LogUtils.e("发送验证码失败")
                        ToastUtil.showShortToast(activity, message)
                    }

                })
        } catch (e: Exception) {
            // Only errors thrown while building the call land here; request errors arrive through
            // onFailure.
            LogUtils.e(e.message)
        }
    }

    /**
     * 注册
     */
    private fun requestRegisterMobile() {
        val map: TreeMap<String, String> = TreeMap()
        // Fixed account and verify types identify a mobile account verified by SMS code.
        map.put("accountType", "CRPM")
        map.put("verifyType", "CODE")
        map.put("platformCode", toPlatformCode)
        map.put("registerSource", toRegisterSource) // 渠道
        map.put("timestamp", "" + SignUtils.getTimeStamp())
        map.put("verifyCode", et_tl_rgyzm.getText().toString().trim())
        // The confirmation field is hashed; after validation it equals the first password field,
        // so either gives the same digest.
        map.put("password", SignUtils.getMD5Sign(et_tl_rgpwdagain.getText().toString().trim()))
        map.put("mobileCode", areaCode)
        map.put("userMobile", et_tl_rgsjh.getText().toString().trim())
        map.put("signature", SignUtils.getSignature(map, toSignKey))

        try {
            LoginApi.registerMobile(map).compose(this.bindToLifecycle()).subscribe(object : BaseObserver<TlLoginResponse>(activity) {
                override fun onSuccess(responseModel: TlLoginResponse) {
                    if (responseModel.isOK()) {
                        LogUtils.d("注册成功.")
                        // The returned token is kept in preferences as session_id for later
                        // requests.
                        SharePerfenceProvider.getInstance(activity).writePrefs("session_id", responseModel.getData()!!.getToken())

                        val databean: Intent=Intent()
                        databean.putExtra("tl_callback_code",111)
                        // The cast to Serializable throws ClassCastException unless
                        // TlLoginResponse implements that interface.
                        databean.putExtra("tl_callback_data",responseModel as Serializable)
                        if (activity != null) {
                            // The caller receives result code 10001 with extras tl_callback_code
                            // 111 and the full login response.
                            activity!!.setResult(10001, databean)
                        }
                        if (activity != null) {
                            // Finishing the host activity closes the registration screen once the
                            // result is set.
                            activity!!.finish()
                        }
                    } else {
                        LogUtils.e("注册失败")
                        if (!TextUtils.isEmpty(responseModel.getMessage())) {
                            ToastUtil.showShortToast(activity, responseModel.getMessage())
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

    /**
     * 验证码倒计时
     */
    private fun startCountdown() {
        // Runs for 60000 ms, ticking every 1000 ms; the label shows whole seconds left, e.g. 59500
        // ms gives "59S".
        countDownTimer = object : CountDownTimer(60000L, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                btn_tl_rghqyzm.text = (millisUntilFinished / 1000).toString() + "S"
            }

            override fun onFinish() {
                // Restoring the exact send string lets the send button handler match its label
                // again.
                btn_tl_rghqyzm.text = resources.getString(AppResourceIds.StringRes.thridlogin_sendyzm)
            }
        }
        countDownTimer!!.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops ticks from writing to the button after the fragment is destroyed.
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
        }
    }

    /**
     * 获取国家区号列表
     */
    private fun requestCountryRegion() {
        try {
            val map: TreeMap<String, String> = TreeMap()
            map.put("platformCode", toPlatformCode)
            map.put("timestamp", "" + SignUtils.getTimeStamp())
            // Only platformCode and timestamp are signed here, since this call needs no phone
            // number.
            map.put("signature", SignUtils.getSignature(map, toSignKey))

            // Disposed at the DESTROY event, so a late response cannot open the picker on a
            // destroyed fragment.
            LoginApi.getCountryRegion(map).compose(this.bindUntilEvent(FragmentEvent.DESTROY)).subscribe(object : BaseObserver<TlCountryRegionResponse>(activity) {
                override fun onSuccess(responseModel: TlCountryRegionResponse) {
                    if (responseModel.isOK()) {
                        LogUtils.e("获取国家代码成功.")
                        // The whole response is cached, so later taps on the area code open the
                        // picker without a network call.
                        SharePerfenceProvider.getInstance(activity).writePrefs("prefer_country_code", Gson().toJson(responseModel))
                        showSlecteAddressDialog()
                    } else {
                        LogUtils.e("获取国家代码失败")
                        if (!TextUtils.isEmpty(responseModel.getMessage())) {
                            ToastUtil.showShortToast(activity, responseModel.getMessage())
                        }
                    }
                }

                override fun onFailure(message: String) {
                    // Unlike the other requests, failure here is only logged and the user sees no
                    // toast.
                    LogUtils.e("获取国家代码失败")
                }

            })
        } catch (e: Exception) {
            LogUtils.e(e.message)
        }
    }

    /**
     * 选择国家区号
     */
    private fun showSlecteAddressDialog() {
        val cityPicker: ChoseCountyCodeFragment = ChoseCountyCodeFragment.newInstance("ThridRegisterOneFragment",object : CountryCodeAdapter.CountryCodeSelectListener{
            override fun onCountryCodeSelected(data: TlCountryRegionResponse.TlCountryRegionData) {
                // Changing areaCode switches which format rule validation applies, e.g. picking
                // 852 uses the Hong Kong check.
                areaCode=data.getPhoneCode()
                tv_tl_rgareacode.setText("+" + data.getPhoneCode())
                // The phone field is passed to EditTextUtils.maxLength with the new area code each
                // time a code is picked.
                EditTextUtils.maxLength(et_tl_rgsjh, areaCode)
            }
        })

        // Shown on the fragment's fragmentManager under the tag "countyCodeFragment".
        cityPicker.show(fragmentManager,"countyCodeFragment")
    }
}
