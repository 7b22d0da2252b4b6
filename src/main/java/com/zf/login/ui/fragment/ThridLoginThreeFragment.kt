/*
 * Email-and-password login screen held in a fragment. Arguments packed by newInstance are read
 * back by getBundleExtras into string fields. The click handlers read those fields at click time,
 * so they use whatever getBundleExtras stored, or the empty-string defaults. The login button runs
 * notNull and calls requestTlLoginBasic only when every check passes; that method sends a signed
 * parameter map. A successful login, or code 111 or 113 returned by the register screen, makes the
 * host activity get result 10001 with a callback code and data, and then finish.
 */
package com.zf.login.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.zf.login.entity.response.TlLoginResponse
import com.melneria.smallbee.ui.activity.LocalWebVActivity as ZfLocalWebVActivity
import com.zf.login.ui.activity.ZfThridForGetPwdActivity
import com.zf.login.ui.activity.ZfThridRegisterActivity
import com.zf.login.util.DoubleUtils
import com.zf.login.util.LogUtils
import com.zf.login.util.SharePerfenceProvider
import com.zf.login.util.SignUtils
import com.zf.login.util.TelUtils
import com.zf.login.util.ToastUtil
import java.util.TreeMap
import kotlinx.android.synthetic.main.thridlogin_fragment_loginthree.*
import unnamed.R
import unnamed.BaseObserver
import unnamed.LoginApi as TlLoginApi

class ThridLoginThreeFragment : BaseFragment() {

    /**
     * Each field defaults to an empty string and is overwritten in getBundleExtras; a missing
     * argument also yields an empty string there.
     */
    private var to_from = ""
    private var to_signkey = ""
    private var to_platformcode = ""
    private var to_registerSource = ""

    private var to_agreementName = ""
    private var to_agreementUrl = ""
    private var to_agreementUrlYs = ""

    companion object {

        /**
         * Declared var, so newInstance and getBundleExtras agree on the key only while both read
         * the same current value.
         */
        var TAG_TOFROM = "tag_tofrom"
        fun newInstance(
            newFrom: String,
            signKey: String,
            platFormCode: String,
            registerSource: String,
            agreementName: String,
            agreementUrl: String,
            agreementUrlYs: String
        ): ThridLoginThreeFragment {
            val fragment = ThridLoginThreeFragment()
            val bundle = Bundle()
            // Every key written here must match the key read in getBundleExtras, or the field
            // silently stays empty.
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

    override fun getBundleExtras(extras: Bundle) {
        to_from = extras.getString(TAG_TOFROM, "")
        to_signkey = extras.getString("tl_signkey", "")
        to_platformcode = extras.getString("tl_platformcode", "")
        to_registerSource = extras.getString("tl_registerSource", "")
        to_agreementName = extras.getString("tl_agreement_name", "")
        to_agreementUrl = extras.getString("tl_agreement_url", "")
        to_agreementUrlYs = extras.getString("tl_agreement_url_ys", "")
    }

    override fun getContentViewLayoutID(): Int = R.layout.thridlogin_fragment_loginthree
    override fun initViewsAndEvents() {
        // Tapping the surrounding layout flips the checkbox, whose state notNull requires to be
        // checked before login.
        layout_cbxyyx.setOnClickListener {
            cb_xy.isChecked = !cb_xy.isChecked
        }

        tv_register_yx.setOnClickListener {
            // Clicks are ignored whenever DoubleUtils.isFastDoubleClick() reports true; the other
            // buttons use the same guard.
            if (!DoubleUtils.isFastDoubleClick()) {
                val intent = Intent(activity, ZfThridRegisterActivity::class.java)
                intent.putExtra("to_check", "to_check_email")
                intent.putExtra("tl_signkey", to_signkey)
                intent.putExtra("tl_platformcode", to_platformcode)
                intent.putExtra("tl_registerSource", to_registerSource)
                intent.putExtra("tl_agreement_name", to_agreementName)
                intent.putExtra("tl_agreement_url", to_agreementUrl)
                // Request code 0 is the only one onActivityResult reacts to, so changing it here
                // needs the same change there.
                startActivityForResult(intent, 0)
            }

        }

        tv_forgetpwd_yx.setOnClickListener {
            if (!DoubleUtils.isFastDoubleClick()) {
                val bundle = Bundle()
                bundle.putString("to_check", "to_check_email")
                bundle.putString("tl_signkey", to_signkey)
                bundle.putString("tl_platformcode", to_platformcode)
                // Opened with navigateTo rather than for a result, so nothing from the
                // forgotten-password screen reaches onActivityResult.
                navigateTo(ZfThridForGetPwdActivity::class.java, bundle)
            }

        }

        bt_tlloginemail.setOnClickListener {
            if (!DoubleUtils.isFastDoubleClick()) {
                hideKeyboard()
                if (notNull()) requestTlLoginBasic()
            }
        }

        tv_bt_tlloginemailxy.setOnClickListener {
            if (!DoubleUtils.isFastDoubleClick()) {
                val bundle = Bundle()
                bundle.putString("title", to_agreementName)
                bundle.putString("path", to_agreementUrl)
                // Both agreement links open the same web activity with the same title, differing
                // only in the path taken from to_agreementUrl or to_agreementUrlYs.
                navigateTo(ZfLocalWebVActivity::class.java, bundle)
            }
        }

        tv_bt_ysxy.setOnClickListener {
            if (!DoubleUtils.isFastDoubleClick()) {
                val bundle = Bundle()
                bundle.putString("title", to_agreementName)
                bundle.putString("path", to_agreementUrlYs)
                navigateTo(ZfLocalWebVActivity::class.java, bundle)
            }
        }
    }

    /**
     * Checks run in a fixed order and the first failure shows its toast and returns false: empty
     * email, empty password, email format per TelUtils.checkEmail, password length, then the
     * agreement checkbox. Focus moves to the offending field except for the checkbox case.
     */
    private fun notNull(): Boolean {
        //验证输入
        if (TextUtils.isEmpty(et_tl_email.text.toString().trim())) {
            ToastUtil.showShortToast(activity, getString(R.string.thridlogin_hintemail))
            et_tl_email.requestFocus()
            return false
        }
        if (TextUtils.isEmpty(et_emailpwd.text.toString().trim())) {
            ToastUtil.showShortToast(activity, getString(R.string.nt_login_pwdhint))
            et_emailpwd.requestFocus()
            return false
        }

        if (!TelUtils.checkEmail(et_tl_email.text.toString().trim())) {
            ToastUtil.showShortToast(activity, getString(R.string.input_emailzq_ts))
            et_tl_email.requestFocus()
            return false
        }

        // Length is measured after trimming and must be exactly 6, e.g. "12345" fails and " 123456
        // " passes as "123456".
        if (et_emailpwd.text.toString().trim().length != 6) {
            ToastUtil.showShortToast(activity, getString(R.string.input_six_length_pwd))
            et_emailpwd.requestFocus()
            return false
        }

        if (!cb_xy.isChecked) {
            ToastUtil.showShortToast(activity, getString(R.string.nt_xyts))
            return false
        }

        return true
    }

    private fun requestTlLoginBasic() {

        // A TreeMap keeps keys in natural order, so any iteration over it sees accountType,
        // authcType, password, platformCode, principal, timestamp regardless of insertion order.
        val map = TreeMap<String, String>()
        map.put("accountType", "CRPM")
        map.put("authcType", "EMAL")
        // The trimmed password is sent only as the result of SignUtils.getMD5Sign, never as raw
        // text.
        map.put("password", SignUtils.getMD5Sign(et_emailpwd.text.toString().trim()))
        map.put("platformCode", to_platformcode)
        map.put("principal", et_tl_email.text.toString().trim())
        map.put("timestamp", "" + SignUtils.getTimeStamp())
        // The signature is computed before the signature entry is put, so that entry is not in the
        // map given to getSignature.
        val signature = SignUtils.getSignature(map, to_signkey)
        map.put("signature", signature)

        try {
            TlLoginApi.requestTlLoginBasic(map).compose(bindToLifecycle())
                .subscribe(object : BaseObserver<TlLoginResponse>(activity) {
                    override fun onSuccess(responseModel: TlLoginResponse) {
                        if (responseModel.isOK) {
                            LogUtils.d("登录成功.")
                            // The token is read with !!, so a response marked OK must carry data
                            // for this line to proceed.
                            SharePerfenceProvider.getInstance(activity)
                                .writePrefs("session_id", responseModel.data!!.token)
                            val intent = Intent()
                            // The whole response object is passed back as the callback data, along
                            // with code 13 and result code 10001.
                            intent.putExtra("tl_callback_code", 13)
                            intent.putExtra("tl_callback_data", (responseModel))
                            activity?.setResult(10001, intent)
                            activity?.finish()
                        } else {
                            LogUtils.e("登录请求失败")
                            // A failed response with an empty message ends silently apart from the
                            // log line.
                            if (!TextUtils.isEmpty(responseModel.message)) {
                                ToastUtil.showShortToast(activity, "" + responseModel.message)
                            }
                        }
                    }

                    override fun onFailure(message: String) {
                        LogUtils.e("登录请求失败")
                        ToastUtil.showShortToast(activity, "" + message)
                    }
                })
        } catch (e: Exception) {
            LogUtils.e(e.message)
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results from the register screen (request code 0) with result code 10001 are
        // handled; anything else is ignored.
        if (requestCode == 0 && 10001 == resultCode) {
            // A missing tl_callback_code gives -1, which matches no branch below, so nothing
            // happens.
            val callbackCode = data!!.getIntExtra("tl_callback_code", -1)
            LogUtils.d("ThridLoginThreeFragment onActivityResult:$callbackCode")
            when(callbackCode){
                // Code 111 is forwarded to the host activity as 11, and code 113 below as 13. In
                // both cases the callback data passes through unchanged under the same key and the
                // activity finishes. Any other code falls through without effect.
                111 ->{
                    val callbackData = data!!.getSerializableExtra("tl_callback_data")
                    val intent = Intent()
                    intent.putExtra("tl_callback_code", 11)
                    intent.putExtra("tl_callback_data", callbackData)
                    activity?.setResult(10001, intent)
                    activity?.finish()
                }
                113 ->{
                    val callbackData = data!!.getSerializableExtra("tl_callback_data")
                    val intent = Intent()
                    intent.putExtra("tl_callback_code", 13)
                    intent.putExtra("tl_callback_data", callbackData)
                    activity?.setResult(10001, intent)
                    activity?.finish()
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
