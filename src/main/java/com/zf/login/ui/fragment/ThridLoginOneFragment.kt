/*
 * Signs a user in with a phone number and password against a remote login API and hands the result
 * back to the host activity. Arguments packed by newInstance are read in getBundleExtras and
 * supply the signing key, platform code and agreement links that the click handlers and requests
 * use. The login path runs from the button through validateInput to requestTlLoginMobile. On
 * success it stores the token, sets result 10001 with callback code 11 and finishes the activity.
 * The dialing code picked in the country dialog is held in areaCode, which drives phone validation
 * and is sent with the login. Results from the register screen are relayed through
 * onActivityResult.
 */
package com.zf.login.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.gson.Gson
import com.zf.login.entity.response.TlCountryRegionResponse
import com.zf.login.entity.response.TlLoginResponse
import com.melneria.smallbee.ui.activity.LocalWebVActivity as ZfLocalWebVActivity
import com.zf.login.ui.activity.ZfThridForGetPwdActivity
import com.zf.login.ui.activity.ZfThridRegisterActivity
import com.melneria.smallbee.ui.adapter.CountryCodeAdapter
import com.zf.login.util.DoubleUtils
import com.zf.login.util.EditTextUtils
import com.zf.login.util.LogUtils
import com.zf.login.util.SharePerfenceProvider
import com.zf.login.util.SignUtils
import com.zf.login.util.TelUtils
import com.zf.login.util.ToastUtil
import unnamed.AppResourceIds
import unnamed.BaseObserver
import unnamed.LoginApi as RetrofitUtil
import java.io.Serializable
import java.util.TreeMap

class ThridLoginOneFragment : BaseFragment() {

    private var areaIndex = 0
    private var fromValue = ""
    /**
     * Key given to SignUtils.getSignature for both requests; it is also forwarded to the register
     * and forgot-password screens.
     */
    private var signKey = ""
    /**
     * Sent in both signed request maps and forwarded to the register and forgot-password screens.
     */
    private var platformCode = ""
    private var registerSource = ""
    private var agreementName = ""
    private var agreementUrl = ""
    private var agreementUrlYs = ""
    /**
     * Dialing code without the plus sign, "86" until the user picks another; validateInput chooses
     * its phone rule from it and the login sends it as mobileCode.
     */
    private var areaCode = "86"

    /**
     * Each key falls back to "" when absent, so these fields never hold null; the keys must match
     * the ones written in newInstance.
     */
    override fun getBundleExtras(extras: Bundle) {
        fromValue = extras.getString(TAG_TOFROM, "")
        signKey = extras.getString("tl_signkey", "")
        platformCode = extras.getString("tl_platformcode", "")
        registerSource = extras.getString("tl_registerSource", "")
        agreementName = extras.getString("tl_agreement_name", "")
        agreementUrl = extras.getString("tl_agreement_url", "")
        agreementUrlYs = extras.getString("tl_agreement_url_ys", "")
    }

    override fun getContentViewLayoutID(): Int = AppResourceIds.Layout.thridlogin_fragment_loginone

    /**
     * Each navigation and login handler first checks DoubleUtils.isFastDoubleClick so that a quick
     * repeat tap does nothing; requireView means this must run after the view exists.
     */
    override fun initViewsAndEvents() {

        // Tapping anywhere on the row flips the agreement checkbox, which validateInput requires
        // to be checked.
        requireView().findViewById<LinearLayout>(AppResourceIds.Id.layout_cbxytel).setOnClickListener {
            requireView().findViewById<CheckBox>(AppResourceIds.Id.cb_xy).isChecked = !requireView().findViewById<CheckBox>(AppResourceIds.Id.cb_xy).isChecked
        }
        requireView().findViewById<RelativeLayout>(AppResourceIds.Id.layout_tl_qh).setOnClickListener {
            // The keyboard is hidden before the picker dialog opens over the form.
            hideKeyboard()
            // Country codes are cached after the first request
            if (!TextUtils.isEmpty(SharePerfenceProvider.getInstance(activity).readPrefs("prefer_country_code"))) {
                showCountryCodeDialog()
            } else {
                requestCountryRegion()
            }
        }
        // Started for result with request code 0, which is the only request code onActivityResult
        // relays.
        requireView().findViewById<TextView>(AppResourceIds.Id.tv_register_tel).setOnClickListener {
            if (!DoubleUtils.isFastDoubleClick()) {
                val intent = Intent(activity, ZfThridRegisterActivity::class.java)
                intent.putExtra("to_check", "to_check_tel")
                intent.putExtra("tl_signkey", signKey)
                intent.putExtra("tl_platformcode", platformCode)
                intent.putExtra("tl_registerSource", registerSource)
                intent.putExtra("tl_agreement_name", agreementName)
                intent.putExtra("tl_agreement_url", agreementUrl)
                startActivityForResult(intent,0)
            }
        }
        // Opened through navigateTo rather than for a result, so its outcome never reaches
        // onActivityResult.
        requireView().findViewById<TextView>(AppResourceIds.Id.tv_forgetpwd_tel).setOnClickListener {
            if (!DoubleUtils.isFastDoubleClick()) {
                val bundle = Bundle()
                bundle.putString("to_check", "to_check_tel")
                bundle.putString("tl_signkey", signKey)
                bundle.putString("tl_platformcode", platformCode)
                navigateTo(ZfThridForGetPwdActivity::class.java, bundle)
            }
        }
        requireView().findViewById<Button>(AppResourceIds.Id.bt_tllogintel).setOnClickListener {
            if (!DoubleUtils.isFastDoubleClick()) {
                hideKeyboard()
                // The request is sent only when every check passes; a failed check has already
                // shown its own toast.
                if (validateInput()) {
                    requestTlLoginMobile()
                }
            }
        }
        // Both agreement links use agreementName as the page title and differ only in the path
        // they open.
        requireView().findViewById<TextView>(AppResourceIds.Id.tv_bt_tllogintelxy).setOnClickListener {
            if (!DoubleUtils.isFastDoubleClick()) {
                val bundle2 = Bundle()
                bundle2.putString("title", agreementName)
                bundle2.putString("path", agreementUrl)
                navigateTo(ZfLocalWebVActivity::class.java, bundle2)
            }
        }
        requireView().findViewById<TextView>(AppResourceIds.Id.tv_bt_ysxy).setOnClickListener {
            if (!DoubleUtils.isFastDoubleClick()) {
                val bundle2 = Bundle()
                bundle2.putString("title", agreementName)
                bundle2.putString("path", agreementUrlYs)
                navigateTo(ZfLocalWebVActivity::class.java, bundle2)
            }
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure: empty phone, empty password,
     * phone format, password length, then the agreement box. Each failure shows a toast, and all
     * but the last move focus to the field at fault.
     */
    private fun validateInput(): Boolean {
        if (TextUtils.isEmpty(requireView().findViewById<EditText>(AppResourceIds.Id.et_tl_sjh).text.toString().trim())) {
            ToastUtil.showShortToast(activity, getString(AppResourceIds.StringRes.nt_login_telhint))
            requireView().findViewById<EditText>(AppResourceIds.Id.et_tl_sjh).requestFocus()
            return false
        }
        if (TextUtils.isEmpty(requireView().findViewById<EditText>(AppResourceIds.Id.et_tl_pwd).text.toString().trim())) {
            ToastUtil.showShortToast(activity, getString(AppResourceIds.StringRes.nt_login_pwdhint))
            requireView().findViewById<EditText>(AppResourceIds.Id.et_tl_pwd).requestFocus()
            return false
        }

        // Only "86" and "852" have a format rule. With any other code, for example "1", any
        // non-empty number passes this step.
        if ("86" == areaCode) {
            if (!TelUtils.isChinaPhoneLegal(requireView().findViewById<EditText>(AppResourceIds.Id.et_tl_sjh).text.toString().trim())) {
                ToastUtil.showShortToast(activity, getString(AppResourceIds.StringRes.input_telzq_ts))
                requireView().findViewById<EditText>(AppResourceIds.Id.et_tl_sjh).requestFocus()
                return false
            }
        } else if ("852" == areaCode) {
            if (!TelUtils.isHKPhoneLegal(requireView().findViewById<EditText>(AppResourceIds.Id.et_tl_sjh).text.toString().trim())) {
                ToastUtil.showShortToast(activity, getString(AppResourceIds.StringRes.input_telzq_ts))
                requireView().findViewById<EditText>(AppResourceIds.Id.et_tl_sjh).requestFocus()
                return false
            }
        }

        // Length is counted on the trimmed text, the same text the request hashes.
        if (requireView().findViewById<EditText>(AppResourceIds.Id.et_tl_pwd).text.toString().trim().length != 6) {
            ToastUtil.showShortToast(activity, getString(AppResourceIds.StringRes.input_six_length_pwd))
            requireView().findViewById<EditText>(AppResourceIds.Id.et_tl_pwd).requestFocus()
            return false
        }
        // No field takes focus here, because the checkbox is not a text input.
        if (!requireView().findViewById<CheckBox>(AppResourceIds.Id.cb_xy).isChecked) {
            ToastUtil.showShortToast(activity, getString(AppResourceIds.StringRes.nt_xyts))
            return false
        }
        return true
    }

    /**
     * A TreeMap keeps its keys in sorted order, so SignUtils.getSignature sees the parameters in
     * key order. The signature is computed before it is inserted, so it is not part of its own
     * input.
     */
    private fun requestTlLoginMobile() {
        val paramTreeMap = TreeMap<String, String>()
        paramTreeMap["accountType"] = "CRPM"
        paramTreeMap["authcType"] = "MOBP"
        // Only the digest from SignUtils.getMD5Sign of the trimmed password is sent, never the
        // typed text itself.
        paramTreeMap["credential"] = SignUtils.getMD5Sign(requireView().findViewById<EditText>(AppResourceIds.Id.et_tl_pwd).text.toString().trim())
        paramTreeMap["mobileCode"] = areaCode
        paramTreeMap["platformCode"] = platformCode
        // A fresh timestamp is taken on each attempt, so each request carries a new signature.
        paramTreeMap["timestamp"] = "${SignUtils.getTimeStamp()}"
        paramTreeMap["userMobile"] = requireView().findViewById<EditText>(AppResourceIds.Id.et_tl_sjh).text.toString().trim()
        paramTreeMap["signature"] = SignUtils.getSignature(paramTreeMap, signKey)

        try {
            // bindToLifecycle ties the subscription to the fragment's lifecycle, so a response
            // that arrives late is not handled against a torn-down view.
            RetrofitUtil.tlloginMobileRequest(paramTreeMap).compose(bindToLifecycle()).subscribe(object : BaseObserver<TlLoginResponse>(activity) {
                override fun onSuccess(t: TlLoginResponse) {
                    if (t.isOK()) {
                        LogUtils.d("登录成功.")
                        // The token is saved under "session_id" before the result is set, so the
                        // caller can read it once the activity finishes.
                        SharePerfenceProvider.getInstance(activity).writePrefs("session_id", t.getData()!!.getToken())
                        val intent = Intent()
                        intent.putExtra("tl_callback_code", 11)
                        // The whole response is passed as the callback data; the cast needs
                        // TlLoginResponse to implement Serializable.
                        intent.putExtra("tl_callback_data", t as Serializable)
                        activity?.setResult(10001, intent)
                        activity?.finish()
                    } else {
                        LogUtils.e("登录请求失败")
                        // A rejected login shows the server message only when it has text;
                        // otherwise the failure is only logged.
                        if (!TextUtils.isEmpty(t.getMessage())) {
                            ToastUtil.showShortToast(activity, "" + t.getMessage())
                        }

                    }
                }

                override fun onFailure(error: String) {
                    LogUtils.e("登录请求失败")
                    ToastUtil.showShortToast(activity, "" + error)
                }
            })
        } catch (e: Exception) {
            // Exceptions thrown while the request is built or subscribed are only logged, and the
            // user sees no message.
            LogUtils.e(e.message)
        }
    }

    // Passes the result of the screen started with request code 0 on to the host activity
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results from the register screen that carry 10001 are handled; the !! below assumes
        // such a result always comes with an Intent.
        if (requestCode == 0 && 10001 == resultCode) {
            val code = data!!.getIntExtra("tl_callback_code", -1)
            LogUtils.d("ThridLoginOneFragment onActivityResult:" + code)
            // Register outcome 111 becomes 11, the same code a direct login success uses, and 113
            // becomes 13. Any other code leaves this screen open.
            when (code) {
                111 -> {
                    val callbackData = data.getSerializableExtra("tl_callback_data")
                    val intent = Intent()
                    intent.putExtra("tl_callback_code", 11)
                    intent.putExtra("tl_callback_data", callbackData)
                    activity?.setResult(10001, intent)
                    activity?.finish()
                }
                113 -> {
                    val callbackData = data.getSerializableExtra("tl_callback_data")
                    val intent = Intent()
                    intent.putExtra("tl_callback_code", 13)
                    intent.putExtra("tl_callback_data", callbackData)
                    activity?.setResult(10001, intent)
                    activity?.finish()
                }
            }
        }

    }

    /**
     * The request is signed over only platformCode and timestamp. It is not bound to the
     * lifecycle, so its callbacks check isAdded and view before touching the UI.
     */
    private fun requestCountryRegion() {
        try {
            val paramTreeMap = TreeMap<String, String>()
            paramTreeMap["platformCode"] = platformCode
            paramTreeMap["timestamp"] = "${SignUtils.getTimeStamp()}"
            paramTreeMap["signature"] = SignUtils.getSignature(paramTreeMap, signKey)

            RetrofitUtil.getCountryRegion(paramTreeMap).subscribe(object : BaseObserver<TlCountryRegionResponse>(activity) {
                override fun onSuccess(t: TlCountryRegionResponse) {
                    if (t.isOK()) {
                        LogUtils.e("获取国家代码成功.")
                        // The whole response is cached as JSON under the key the picker click
                        // handler checks, so later taps open the dialog without a network call.
                        SharePerfenceProvider.getInstance(activity).writePrefs("prefer_country_code", Gson().toJson(t))
                        // The dialog opens only if the fragment still has a view when the reply
                        // arrives.
                        if (isAdded && view != null) {
                            showCountryCodeDialog()
                        }
                    } else {
                        LogUtils.e("获取国家代码失败")
                        if (!TextUtils.isEmpty(t.getMessage())) {
                            ToastUtil.showShortToast(activity, t.getMessage())
                        }
                    }
                }

                override fun onFailure(error: String) {
                    LogUtils.e("获取国家代码失败")
                    if (isAdded) {
                        ToastUtil.showShortToast(activity, "" + error)
                    }
                }
            })
        } catch (e: Exception) {
            LogUtils.e(e.message)
        }
    }

    /**
     * A selection updates areaCode, the "+code" label and the phone field's maximum length. For
     * example, picking 852 sets areaCode to "852" and shows "+852", and validateInput then applies
     * the HK phone rule.
     */
    private fun showCountryCodeDialog() {
        ChoseCountyCodeFragment.newInstance("ThridLoginOneFragment", object : CountryCodeAdapter.CountryCodeSelectListener {
            override fun onCountryCodeSelected(item: TlCountryRegionResponse.TlCountryRegionData) {
                areaCode = item.phoneCode
                requireView().findViewById<TextView>(AppResourceIds.Id.tv_tl_areacode).let {
                    it.text = "+${item.phoneCode}"
                }
                // The maximum length is chosen by EditTextUtils from the new dialing code, so a
                // number typed for a longer format may no longer fit.
                EditTextUtils.maxLength(requireView().findViewById<EditText>(AppResourceIds.Id.et_tl_sjh), areaCode)
            }
        }).show(fragmentManager, "countyCodeFragment")
    }

    companion object {
        /**
         * Bundle key that newInstance writes and getBundleExtras reads for fromValue.
         */
        var TAG_TOFROM = "tag_tofrom"
        /**
         * Packs every value into the fragment's arguments under the keys getBundleExtras reads
         * back, so the values are restored when the system re-creates the fragment.
         */
        fun newInstance(newFrom: String, signKey: String, platFormCode: String, registerSource: String
                        , agreementName: String, agreementUrl: String, agreementUrlYs: String): ThridLoginOneFragment {
            val fragment = ThridLoginOneFragment()
            val bundle = Bundle()
            bundle.putString(TAG_TOFROM, newFrom)
            bundle.putString("tl_signkey", signKey)
            bundle.putString("tl_platformcode", platFormCode)
            bundle.putString("tl_registerSource", registerSource)
            bundle.putString("tl_agreement_name", agreementName)
            bundle.putString("tl_agreement_url", agreementUrl)
            bundle.putString("tl_agreement_url_ys", agreementUrlYs)
            fragment.arguments = bundle
            return fragment
        }
    }


}
