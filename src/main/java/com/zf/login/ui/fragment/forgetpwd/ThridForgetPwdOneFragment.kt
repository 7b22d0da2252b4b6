/*
 * Drives a password reset by phone number: the user picks an area code, requests an SMS code, then
 * submits the code with a new six-character password. Every server call sends a TreeMap of fields
 * plus a signature that SignUtils builds from those fields and the sign key passed in the fragment
 * arguments. A successful SMS request sets haveGetPhoneCode and starts a 60-second countdown that
 * rewrites the send button's label. That label is also the gate for new send requests. The area
 * code chosen in the picker decides which phone-format check runs before sending and before
 * submitting.
 */
package com.zf.login.ui.fragment.forgetpwd

import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import com.google.gson.Gson
import com.zf.login.entity.response.BaseRepModel
import com.zf.login.entity.response.TlCountryRegionResponse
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
import kotlinx.android.synthetic.main.thridlogin_fragment_forgetpwdone.*
import unnamed.BaseObserver
import unnamed.LoginApi as LoginRequests
import unnamed.R
import java.util.Arrays
import java.util.TreeMap

class ThridForgetPwdOneFragment : BaseFragment(){
    /**
     * Built on the first successful SMS request and restarted on later ones, so only one timer
     * exists; onDestroy cancels it.
     */
    private var countDownTimer: CountDownTimer?=null
    /**
     * Becomes true only when the server accepts an SMS request and is never reset, so notNull
     * blocks submission until at least one code was sent.
     */
    private var haveGetPhoneCode: Boolean = false
    /**
     * Replaced by the picker's selection; only "86" and "852" get a format check, and any other
     * code skips phone validation.
     */
    private var mAreaCode="86"
    private var to_from=""
    /**
     * Key passed to SignUtils.getSignature for every request; it is an empty string when the
     * argument is missing.
     */
    private var to_signkey=""
    private var to_platformcode=""


    companion object {
        /**
         * Argument key for the origin string; the sign key and platform code use literal keys
         * instead.
         */
        var TAG_TOFROM = "tag_tofrom"
        /**
         * Stores the three values as fragment arguments, which getBundleExtras reads back under
         * the same keys.
         */
        fun newInstance(newFrom: String, signKey: String, platFormCode: String): ThridForgetPwdOneFragment {
            val args = Bundle()
            args.putString(TAG_TOFROM, newFrom)
            args.putString("tl_signkey", signKey)
            args.putString("tl_platformcode", platFormCode)
            val fragment = ThridForgetPwdOneFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Each value falls back to "" when its argument is absent.
     */
    override fun getBundleExtras(extras: Bundle) {
        to_from = extras.getString(TAG_TOFROM, "")
        to_signkey = extras.getString("tl_signkey", "")
        to_platformcode = extras.getString("tl_platformcode", "")
    }

    override fun getContentViewLayoutID(): Int {
        return R.layout.thridlogin_fragment_forgetpwdone
    }

    override fun initViewsAndEvents() {
        EditTextUtils.setEditTextChanged(activity, Arrays.asList(et_tl_fgpsjh), btn_tl_fgphqyzm)

        //获取验证码
        btn_tl_fgphqyzm.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The label doubles as state: during the countdown it reads like "42S", so the
                // comparison below fails and taps do nothing until onFinish restores the send
                // text.
                val LoginHintStr: String = btn_tl_fgphqyzm.getText().toString()

                if (TextUtils.equals(LoginHintStr.trim(), resources.getString(R.string.thridlogin_sendyzm))) {
                    val phoneStr = et_tl_fgpsjh.getText().toString()
                    if (!TextUtils.isEmpty(phoneStr.trim())) {
                        // The phone check depends on the current area code, so the same number may
                        // pass under one code and fail under another.
                        if ("86" == mAreaCode) {
                            if (!TelUtils.isChinaPhoneLegal(et_tl_fgpsjh.getText().toString().trim())) {
                                ToastUtil.showShortToast(activity, getString(R.string.input_telzq_ts))
                                et_tl_fgpsjh.requestFocus()

                                return
                            }
                        }else if("852" == mAreaCode){
                            if (!TelUtils.isHKPhoneLegal(et_tl_fgpsjh.getText().toString().trim())) {
                                ToastUtil.showShortToast(activity, getString(R.string.input_telzq_ts))
                                et_tl_fgpsjh.requestFocus()
                                return
                            }
                        }
                        // Reached only when the phone is non-empty and, for "86" or "852", in a
                        // valid format.
                        requestLoginSendSms()

                    } else {
                        ToastUtil.showShortToast(activity, getString(R.string.nt_login_telhint))
                    }
                }

            }
        })

        bt_tlfgptel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                hideKeyboard()
                // notNull shows its own toast on failure, so nothing more happens here when it
                // returns false.
                if (notNull()) {
                    requestPwdResetSms()
                }

            }
        })
        layout_tl_fgpqh.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                hideKeyboard()
                // If a country list is already cached under this key, the picker opens at once;
                // otherwise requestCountryRegion fetches and caches the list, then opens the
                // picker itself.
                var phoneCodeStr = SharePerfenceProvider.getInstance(activity).readPrefs("prefer_country_code")
                if (!TextUtils.isEmpty(phoneCodeStr)) {
                    showSlecteAddressDialog()
                } else {
                    requestCountryRegion()
                }
            }
        })
    }
    //校验
    private fun notNull(): Boolean {
        // Checks run in a fixed order and stop at the first failure, which shows a toast and
        // focuses the offending field. For example, an empty code field is reported before a bad
        // phone format.
        if (TextUtils.isEmpty(et_tl_fgpsjh.getText().toString().trim())) {
            ToastUtil.showShortToast(activity, getString(R.string.nt_login_telhint))
            et_tl_fgpsjh.requestFocus()
            return false
        } else if (TextUtils.isEmpty(et_tl_fgpyzm.getText().toString().trim())) {
            ToastUtil.showShortToast(activity, getString(R.string.nt_login_yzmhint))
            et_tl_fgpyzm.requestFocus()
            return false
        } else if ("86" == mAreaCode) {
            if (!TelUtils.isChinaPhoneLegal(et_tl_fgpsjh.getText().toString().trim())) {
                ToastUtil.showShortToast(activity, getString(R.string.input_telzq_ts))
                et_tl_fgpsjh.requestFocus()

                return false
            }
        }else if("852" == mAreaCode){
            if (!TelUtils.isHKPhoneLegal(et_tl_fgpsjh.getText().toString().trim())) {
                ToastUtil.showShortToast(activity, getString(R.string.input_telzq_ts))
                et_tl_fgpsjh.requestFocus()
                return false
            }
        }
        // Rejects codes shorter than 4 characters, e.g. "123"; longer codes pass this check.
        if (et_tl_fgpyzm.getText().toString().length < 4) {
            ToastUtil.showShortToast(activity, getString(R.string.input_six_length_yzm))
            et_tl_fgpyzm.requestFocus()
            return false
        }
        // Runs after the field checks, so a filled form still fails if no SMS request has
        // succeeded in this fragment.
        if (!haveGetPhoneCode) {
            ToastUtil.showShortToast(activity, getString(R.string.get_phone_code_first))
            return false
        }

        // Trimming is used only for the emptiness test; the length test counts the raw text, so
        // "12345" fails and "123456" passes.
        if (TextUtils.isEmpty(et_tl_fgppwd.getText().toString().trim()) || et_tl_fgppwd.getText().length != 6) {
            ToastUtil.showShortToast(activity, getString(R.string.input_six_length_pwd))
            et_tl_fgppwd.requestFocus()
            return false
        }
        if (TextUtils.isEmpty(et_tl_fgppwdagain.getText().toString().trim()) || et_tl_fgppwdagain.getText().length != 6) {

            ToastUtil.showShortToast(activity, getString(R.string.nt_setnpwd_erryz))
            et_tl_fgppwdagain.requestFocus()
            return false
        }
        // The two passwords must match exactly, so a password sent later from the confirmation
        // field equals the first one.
        if (!et_tl_fgppwd.getText().toString().contentEquals(et_tl_fgppwdagain.getText().toString())) {

            ToastUtil.showShortToast(activity, getString(R.string.nt_setnpwd_erryz))
            et_tl_fgppwdagain.requestFocus()
            return false
        }
        return true
    }
    /**
     * 获取手机验证码
     */
    private fun requestLoginSendSms() {

        // TreeMap iterates keys in ascending order, so SignUtils always sees the fields in the
        // same order.
        val valueMap =TreeMap<String, String>()
        valueMap["mobileCode"] = mAreaCode
        valueMap["platformCode"] = to_platformcode
        valueMap["timestamp"] = SignUtils.getTimeStamp().toString() + ""
        valueMap["userMobile"] = et_tl_fgpsjh.getText().toString().trim()
        // The right side is evaluated before the entry is stored, so the signature covers only the
        // four fields above.
        valueMap["signature"] = SignUtils.getSignature(valueMap, to_signkey)
        try {
            // bindToLifecycle ends the subscription at the lifecycle event that pairs with the
            // moment of subscribing.
            LoginRequests.forgetPwdSendSms(valueMap)
                .compose(bindToLifecycle<BaseRepModel>())
                .subscribe(object : BaseObserver<BaseRepModel>(activity) {
                    override fun onSuccess(baseResponseModel: BaseRepModel) {
                        if (baseResponseModel.isOK()) {
                            LogUtils.d("发送验证码成功.")
                            haveGetPhoneCode = true
                            // The first success creates and starts the timer; later successes
                            // restart the same instance from 60 seconds.
                            if( countDownTimer==null){
                                timer()
                            }else{
                                countDownTimer!!.start()
                            }

                        } else {
                            LogUtils.e("发送验证码失败")
                            if (!TextUtils.isEmpty(baseResponseModel.message)) {
                                ToastUtil.showShortToast(activity, baseResponseModel.message)
                            }
                        }
                    }

                    override fun onFailure(msg: String) {
                        LogUtils.e("发送验证码失败")
                        ToastUtil.showShortToast(activity, msg)
                    }
                })

        } catch (e: Exception) {
            LogUtils.e(e.message)

        }

    }
    /**
     * 提交申请
     */
    private fun requestPwdResetSms() {

        val valueMap =TreeMap<String, String>()
        valueMap["platformCode"] = to_platformcode
        valueMap["timestamp"] = SignUtils.getTimeStamp().toString() + ""
        // The confirmation field is hashed with getMD5Sign, and the plain password is not sent;
        // notNull has already made it equal to the first field.
        valueMap["newPassword"] = SignUtils.getMD5Sign(et_tl_fgppwdagain.getText().toString().trim())
        valueMap["mobileCode"] = mAreaCode
        valueMap["userMobile"] = et_tl_fgpsjh.getText().toString().trim()
        valueMap["verifyCode"] =et_tl_fgpyzm.getText().toString().trim()
        // The signature covers the six fields above, because it is computed before its own entry
        // is added.
        valueMap["signature"] = SignUtils.getSignature(valueMap, to_signkey)
        try {
            LoginRequests.forgetPwdReset(valueMap)
                    .compose(bindToLifecycle<BaseRepModel>())
                    .subscribe(object : BaseObserver<BaseRepModel>(activity) {
                        override fun onSuccess(baseResponseModel: BaseRepModel) {
                            if (baseResponseModel.isOK()) {
                                LogUtils.d("找回密码成功.")
                                if (!TextUtils.isEmpty(baseResponseModel.message)) {
                                    ToastUtil.showShortToast(activity, baseResponseModel.message)
                                }
                                // On success the hosting activity closes, which ends the whole
                                // reset flow.
                                activity?.finish()

                            } else {
                                LogUtils.e("找回密码失败")
                                if (!TextUtils.isEmpty(baseResponseModel.message)) {
                                    ToastUtil.showShortToast(activity, baseResponseModel.message)
                                }
                            }
                        }

                        override fun onFailure(msg: String) {
                            LogUtils.e("找回密码失败")
                            ToastUtil.showShortToast(activity, msg)
                        }
                    })

        } catch (e: Exception) {
            LogUtils.e(e.message)

        }

    }


    private fun timer() {
        // Runs for 60000 ms in total and ticks every 1000 ms.
        countDownTimer= object: CountDownTimer(60000, 1000) {

            override fun onTick(millisUntilFinished: Long) {
                // Integer division gives the whole seconds left, e.g. 42300 ms becomes "42S".
                btn_tl_fgphqyzm.setText((millisUntilFinished/1000).toString() + "S")
            }

            override fun onFinish() {
                // Restoring the exact send text makes the label check in the click listener pass
                // again.
                btn_tl_fgphqyzm.setText(resources.getString(R.string.thridlogin_sendyzm))
            }
        }
        countDownTimer!!.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops pending ticks so they no longer update the button after the fragment is destroyed.
        if(countDownTimer!=null){
            countDownTimer!!.cancel()
        }
    }

    private fun requestCountryRegion() {

        try {
            val valueMap =TreeMap<String, String>()
            valueMap["platformCode"] = to_platformcode
            valueMap["timestamp"] = SignUtils.getTimeStamp().toString() + ""
            valueMap["signature"] = SignUtils.getSignature(valueMap, to_signkey)
            // The subscription ends on the fragment's DESTROY event, so a late response is
            // dropped.
            LoginRequests.getCountryRegion(valueMap)
                .compose(bindUntilEvent<TlCountryRegionResponse>(FragmentEvent.DESTROY))
                .subscribe(object : BaseObserver<TlCountryRegionResponse>(activity) {
                    override fun onSuccess(reponseModel: TlCountryRegionResponse) {
                        if (reponseModel.isOK()) {
                            LogUtils.e("获取国家代码成功.")
                            // The full response is stored as JSON, so later taps on the area-code
                            // row skip this request.
                            SharePerfenceProvider.getInstance(activity).writePrefs("prefer_country_code", Gson().toJson(reponseModel))
                            showSlecteAddressDialog()
                        } else {
                            LogUtils.e("获取国家代码失败")
                            if (!TextUtils.isEmpty(reponseModel.message)) {
                                ToastUtil.showShortToast(activity, reponseModel.message)
                            }
                        }
                    }

                    // A transport failure is only logged, so the picker simply does not open.
                    override fun onFailure(msg: String) {
                        LogUtils.e("获取国家代码失败")
                    }
                })
        } catch (e: Exception) {
            LogUtils.e(e.message)
        }

    }

    private fun showSlecteAddressDialog() {

        // Opens the code picker with a fixed tag string and a listener that updates this
        // fragment's area code.
        ChoseCountyCodeFragment.newInstance("ThridRegisterOneFragment",object : CountryCodeAdapter.CountryCodeSelectListener {
            override fun onCountryCodeSelected(dicBean: TlCountryRegionResponse.TlCountryRegionData) {
                // The new code changes which validator notNull and the send button apply, and the
                // label shows it with a plus sign, e.g. "+852".
                mAreaCode=dicBean.phoneCode
                tv_tl_fgpareacode.text="+"+dicBean.phoneCode
                // The phone field's limit is adjusted for the selected code through
                // EditTextUtils.maxLength.
                EditTextUtils.maxLength(et_tl_fgpsjh,mAreaCode)
            }
        }).show(fragmentManager,"countyCodeFragment")
    }
}
