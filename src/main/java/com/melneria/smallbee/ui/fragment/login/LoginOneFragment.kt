/*
 * Signs a user in with a phone number, a password and a short code fetched from the server. Setup
 * wires the click handlers and at once requests a code; its data is kept in authGetCode, and its
 * code text is shown on tv_txyzm, which fetches a fresh code when tapped. The login button runs
 * notNull and then requestAuthLogin, which sends the typed fields with the stored code key. On
 * success it saves session and profile values to shared preferences, posts an event-bus message
 * chosen by to_from, and finishes the host activity. A login only goes out after a code response
 * has set authGetCode; before that it requests a code instead.
 */
package com.melneria.smallbee.ui.fragment.login

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.axl.android.frameworkbase.net.utils.ProgressSubscriber
import com.melneria.common.base.AppBaseFragment
import com.melneria.smallbee.entity.response.AuthGetCodeRespModel
import com.melneria.smallbee.entity.response.AuthLoginRespModel
import com.melneria.smallbee.ui.activity.ForgetPwdActivity
import com.melneria.smallbee.ui.activity.RegisterActivity
import java.util.TreeMap
import unnamed.Logger
import org.greenrobot.eventbus.EventBus as MessageBus
import unnamed.MessageItem
import unnamed.R
import com.zf.login.util.TelUtils
import unnamed.SharedPrefsUtil
import unnamed.ShopApi
import unnamed.ToastUtil2

class LoginOneFragment : AppBaseFragment(), View.OnClickListener {
    /** 区号 */
    var areaCode = "+86"
    /**
     * Set only by a successful code response; requestAuthLogin reads its key and stops while it is
     * still null.
     */
    var authGetCode: AuthGetCodeRespModel.AuthGetCodeData? = null
    private var to_from = ""  // 表示是否是从商品详情跳转过来的
    companion object {
        var TAG_TOFROM = "tag_tofrom"
        /**
         * Puts the caller's origin string under TAG_TOFROM, where getBundleExtras reads it back
         * into to_from.
         */
        fun newInstance(newFrom: String): LoginOneFragment {
            return LoginOneFragment().apply {
                arguments = Bundle().apply {
                    this.putString(TAG_TOFROM, newFrom)
                }
            }
        }
    }
    override fun getBundleExtras(extras: Bundle) {
        // A missing entry becomes an empty string, so to_from is never null and the "goodsdetail"
        // check simply fails.
        this.to_from = extras.getString(TAG_TOFROM, "")
    }
    override fun getContentViewLayoutID(): Int =R.layout.fragment_login_phone_one

    override fun initViewsAndEvents() {
        requireView().findViewById<TextView>(R.id.tv_register).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_forgetpwd).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.bt_login).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_txyzm).setOnClickListener(this)
        // Fetches a code as soon as the views are ready, so authGetCode is usually set before the
        // first login tap.
        requestAuthGetCode()
    }

    override fun getLoadingTargetView(): View? = null

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_forgetpwd -> {
                //忘记密码
                openActivity(ForgetPwdActivity::class.java)
            }
            R.id.tv_txyzm -> {
                requestAuthGetCode()
            }
            R.id.bt_login -> {
                // The keyboard is hidden before validation, so it is dismissed even when a field
                // is rejected.
                hideKeyboard()
                if (notNull()) {
                    requestAuthLogin()
                }
            }
            R.id.tv_register -> {
                //注册
                openActivity(RegisterActivity::class.java)
            }
        }
    }

    /**
     * Checks the fields in a fixed order and stops at the first problem, showing one toast and
     * focusing that field. Empty checks run first, then format checks: phone format, password of
     * exactly 6 characters, code of exactly 4. For example, an empty phone with a 3-character
     * password reports only the phone.
     */
    private fun notNull(): Boolean {
        val tel = requireView().findViewById<EditText>(R.id.et_tel).text.toString().trim()
        if (TextUtils.isEmpty(tel)) {
            ToastUtil2.showShort(getString(R.string.tip_input_phoneNum))
            requireView().findViewById<EditText>(R.id.et_tel).requestFocus()
            return false
        }
        val pwd = requireView().findViewById<EditText>(R.id.et_pwd).text.toString().trim()
        if (TextUtils.isEmpty(pwd)) {
            ToastUtil2.showShort(getString(R.string.tip_input_password))
            requireView().findViewById<EditText>(R.id.et_pwd).requestFocus()
            return false
        }
        val txyzm = requireView().findViewById<EditText>(R.id.et_txyzm).text.toString().trim()
        if (TextUtils.isEmpty(txyzm)) {
            ToastUtil2.showShort(getString(R.string.tip_input_txyzm))
            requireView().findViewById<EditText>(R.id.et_txyzm).requestFocus()
            return false
        }

        // 手机号规范
        if (!TelUtils.isChinaPhoneLegal(tel)) {
            ToastUtil2.showShort(getString(R.string.error_tip_tel))
            requireView().findViewById<EditText>(R.id.et_tel).requestFocus()
            return false
        }
        // 密码匹配规则-长度是否简短
        if (requireView().findViewById<EditText>(R.id.et_pwd).text.toString().trim().length != 6) {
            ToastUtil2.showShort(getString(R.string.error_tip_password))
            requireView().findViewById<EditText>(R.id.et_pwd).requestFocus()
            return false
        }
        // 验证码长度是否为4位
        if (txyzm.length != 4) {
            ToastUtil2.showShort(getString(R.string.error_tip_txyzm))
            requireView().findViewById<EditText>(R.id.et_txyzm).requestFocus()
            return false
        }
        return true
    }

    /**
     * 获取验证码。
     */
    private fun requestAuthGetCode() {
        try {
            // The response arrives as Any and is cast to AuthGetCodeRespModel, so another type
            // would throw ClassCastException inside the callback.
            ShopApi.fetchAuthCode().subscribe(object : ProgressSubscriber<Any>(activity as Context?) {
                public override fun _onNext(t: Any) {
                    onAuthCodeResponse(t as AuthGetCodeRespModel)
                }

                protected fun onAuthCodeResponse(responseModel: AuthGetCodeRespModel) {
                    // A failed response leaves any earlier authGetCode in place, so an older key
                    // can still be sent.
                    if (responseModel.data != null && responseModel.isOK) {
                        Logger.d("获取图片验证码成功.")
                        authGetCode = responseModel.data
                        // The label text changes only when the code is non-empty; otherwise the
                        // old text stays.
                        if (!TextUtils.isEmpty(responseModel.data!!.code)) {
                            requireView().findViewById<TextView>(R.id.tv_txyzm).text = responseModel.data!!.code
                        }
                    } else {
                        Logger.d("获取图片验证码失败")
                        ToastUtil2.showShort(responseModel.errmsg)
                    }
                }

                override fun _onError(message: String) {
                    Logger.d("获取图片验证码失败")
                }
            })
        } catch (e: Exception) {
            Logger.d(e.message)
        }
    }

    /**
     * 登录请求
     */
    private fun requestAuthLogin() {
        try {
            // A TreeMap keeps the keys in alphabetical order: areaCode, code, key, password,
            // phone.
            val keyValueMap = TreeMap<String, String>()
            keyValueMap["areaCode"] = areaCode
            keyValueMap["code"] = requireView().findViewById<EditText>(R.id.et_txyzm).text.toString().trim()
            val codeData = authGetCode
            // Without stored code data there is no key to send, so the user is prompted and a new
            // code is requested instead of logging in.
            if (codeData == null) {
                ToastUtil2.showShort(getString(R.string.tip_input_txyzm))
                requestAuthGetCode()
                return
            }
            keyValueMap["key"] = codeData.key
            keyValueMap["password"] = requireView().findViewById<EditText>(R.id.et_pwd).text.toString().trim()
            keyValueMap["phone"] = requireView().findViewById<EditText>(R.id.et_tel).text.toString().trim()
            ShopApi.login(keyValueMap).subscribe(object : ProgressSubscriber<Any>(activity as Context?) {
                public override fun _onNext(t: Any) {
                    onLoginResponse(t as AuthLoginRespModel)
                }

                protected fun onLoginResponse(responseModel: AuthLoginRespModel) {
                    if (responseModel.data != null && responseModel.isOK) {
                        Logger.d("登录成功.")
                        // The phone saved below is read again from the field when the response
                        // arrives, not taken from the sent map.
                        SharedPrefsUtil.getInstance().putBoolean2("prefer_login_status", true)
                        SharedPrefsUtil.getInstance().putString2("session_id", responseModel.data!!.token)
                        SharedPrefsUtil.getInstance().putString2("userinfo_tx", responseModel.data!!.userInfo!!.avatarUrl)
                        SharedPrefsUtil.getInstance().putString2("userinfo_nickname", responseModel.data!!.userInfo!!.nickName)
                        SharedPrefsUtil.getInstance().putString2("userinfo_tel", requireView().findViewById<EditText>(R.id.et_tel).text.toString().trim())
                        // The area code is stored without its plus sign, so "+86" is saved as
                        // "86".
                        SharedPrefsUtil.getInstance().putString2("userinfo_area", areaCode.replace("+", ""))
                        //告知商品详情页面我已经登录成功
                        if ("goodsdetail" == to_from) {
                            MessageBus.getDefault().post(MessageItem(321))
                        } else {
                            //告知主页我已经登录成功
                            MessageBus.getDefault().post(MessageItem(123))
                        }
                        // The activity is finished after the message is posted, so subscribers
                        // receive it before this screen closes.
                        activity!!.finish()
                    } else {
                        Logger.d("登录失败")
                        ToastUtil2.showShort(responseModel.errmsg)
                        // Besides the toast, this error code also triggers a fresh code request,
                        // replacing authGetCode when it succeeds.
                        if ("901" == responseModel.errno) { //重新获取验证码
                            requestAuthGetCode()
                        }
                    }
                }

                override fun _onError(message: String) {
                    Logger.d("登录失败")
                }
            })
        } catch (ce: Exception) {
            Logger.d(ce.message)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        MessageBus.getDefault().unregister(this)
    }
}
