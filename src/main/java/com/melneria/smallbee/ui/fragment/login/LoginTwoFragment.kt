/*
 * Runs a login screen: on setup it wires the register, forgot-password, login and captcha views
 * and fetches a captcha at once. The captcha response is kept in authGetCode, and its key must go
 * with each login request, so a fetch has to succeed before a login can be sent. Login checks the
 * three fields, sends a sorted parameter map, and on success stores the session and user details
 * in shared preferences. It then posts a bus event chosen by toFrom and closes the host activity.
 */
package com.melneria.smallbee.ui.fragment.login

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
import unnamed.Logger
import org.greenrobot.eventbus.EventBus as MessageBus
import unnamed.MessageItem
import com.zf.login.util.TelUtils
import unnamed.R
import unnamed.ShopApi
import unnamed.SharedPrefsUtil
import unnamed.ToastUtil2
import java.util.TreeMap

/**
 * Function: 登录
 */
class LoginTwoFragment : AppBaseFragment(), View.OnClickListener {

    /**
     * Filled from the fragment arguments in getBundleExtras. The value "goodsdetail" makes a
     * successful login post a different bus event.
     */
    private var toFrom = ""

    /**
     * Sent unchanged as the areaCode login parameter. After login it is stored with the plus
     * removed, so "+852" is saved as "852".
     */
    var areaCode = "+852"

    /**
     * Holds the last captcha data that came back OK. It stays null until a fetch succeeds, and
     * while it is null requestAuthLogin fetches a captcha instead of logging in.
     */
    var authGetCode: AuthGetCodeRespModel.AuthGetCodeData? = null

    companion object {
        /**
         * The same key is written by newInstance and read by getBundleExtras, so both must keep
         * using it.
         */
        var TAG_TOFROM = "tag_tofrom"
        fun newInstance(newFrom: String): LoginTwoFragment {
            val fragment = LoginTwoFragment()
            val bundle = Bundle()
            bundle.putString(TAG_TOFROM, newFrom)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getBundleExtras(extras: Bundle) {
        // Falls back to an empty string when the key is missing, so toFrom is never null.
        toFrom = extras.getString(TAG_TOFROM, "")
    }

    // 登录页布局
    override fun getContentViewLayoutID(): Int {
        return 2131427512
    }

    override fun initViewsAndEvents() {
        requireView().findViewById<TextView>(R.id.tv_registerxg).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_forgetpwdxg).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.bt_loginxg).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_txyzmxg).setOnClickListener(this)
        // Fetches a captcha as soon as the views are wired, so that authGetCode is usually set
        // before the first login tap.
        requestAuthGetCode()
    }

    override fun getLoadingTargetView(): View? {
        return null
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_registerxg -> openActivity(RegisterActivity::class.java)//注册
            R.id.bt_loginxg -> {
                // The keyboard is hidden even when a check fails. The network call happens only
                // after every check passes.
                hideKeyboard()
                if (validateInputs()) {
                    requestAuthLogin()
                }
            }//登录
            R.id.tv_txyzmxg -> requestAuthGetCode()//获取图形验证码
            R.id.tv_forgetpwdxg -> openActivity(ForgetPwdActivity::class.java)//忘记密码
        }
    }

    /**
     * 提交登录--->条件
     */
    private fun validateInputs(): Boolean {
        // The checks run in a fixed order and stop at the first failure, which shows a toast,
        // focuses that field and returns false. Each value is trimmed of every character up to and
        // including space. For example, a password of " 12345 " becomes "12345", which passes the
        // empty check but fails the length check.
        if (TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.et_telxg).text.toString().trim { it <= ' ' })) {
            ToastUtil2.showShort(getString(2131689928))
            requireView().findViewById<EditText>(R.id.et_telxg).requestFocus()
            return false
        } else if (TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.et_pwdxg).text.toString().trim { it <= ' ' })) {
            ToastUtil2.showShort(getString(2131689927))
            requireView().findViewById<EditText>(R.id.et_pwdxg).requestFocus()
            return false
        } else if (TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.et_txyzmxg).text.toString().trim { it <= ' ' })) {
            ToastUtil2.showShort(getString(2131689934))
            requireView().findViewById<EditText>(R.id.et_txyzmxg).requestFocus()
            return false
        } else if (!TelUtils.isHKPhoneLegal(requireView().findViewById<EditText>(R.id.et_telxg).text.toString().trim { it <= ' ' })) {
            ToastUtil2.showShort(getString(2131689629))
            requireView().findViewById<EditText>(R.id.et_telxg).requestFocus()
            return false
        } else if (requireView().findViewById<EditText>(R.id.et_pwdxg).text.toString().trim { it <= ' ' }.length != 6) {
            ToastUtil2.showShort(getString(2131689624))
            requireView().findViewById<EditText>(R.id.et_pwdxg).requestFocus()
            return false
        } else if (requireView().findViewById<EditText>(R.id.et_txyzmxg).text.toString().trim { it <= ' ' }.length != 4) {
            ToastUtil2.showShort(getString(2131689623))
            requireView().findViewById<EditText>(R.id.et_txyzmxg).requestFocus()
            return false
        }
        return true
    }

    /**
     * 获取图片验证码
     */
    private fun requestAuthGetCode() {
        try {
            ShopApi.fetchAuthCode().subscribe(object : ProgressSubscriber<AuthGetCodeRespModel>(activity) {
                override fun _onNext(responseModel: AuthGetCodeRespModel) {
                    // Only a non-null data with isOK counts as success. The data is stored even
                    // when its code is empty, and in that case the label keeps its old text.
                    if (null != responseModel.data && responseModel.isOK) {
                        Logger.debug("获取图片验证码成功.")
                        authGetCode = responseModel.data
                        if (!TextUtils.isEmpty(responseModel.data!!.code)) {
                            (requireView().findViewById<View>(R.id.tv_txyzmxg) as TextView).text = responseModel.data!!.code//图片验证码
                        }
                    } else {
                        Logger.debug("获取图片验证码失败")
                        ToastUtil2.showShort(responseModel.errmsg)
                    }
                }

                // Network errors are only logged. Unlike an error response, they show no toast.
                override fun _onError(message: String) {
                    Logger.debug("获取图片验证码失败")
                }
            })
        } catch (e: Exception) {
            // Logs exceptions thrown while the request is being set up or subscribed.
            Logger.debug(e.message)
        }

    }

    /**
     * 访问登录接口
     */
    private fun requestAuthLogin() {
        try {
            // A TreeMap iterates its keys in sorted order: areaCode, code, key, password, phone.
            val params = TreeMap<String, String>()
            params["areaCode"] = areaCode
            params["code"] = requireView().findViewById<EditText>(R.id.et_txyzmxg).text.toString().trim { it <= ' ' }//图片验证码.
            val codeData = authGetCode
            // With no captcha data, a new one is fetched and nothing is sent. The user has to tap
            // login again once it arrives.
            if (codeData == null) {
                requestAuthGetCode()
                return
            }
            params["key"] = codeData.key//获取图片验证码时，接口返回的key
            params["password"] = requireView().findViewById<EditText>(R.id.et_pwdxg).text.toString().trim { it <= ' ' }//密码
            params["phone"] = requireView().findViewById<EditText>(R.id.et_telxg).text.toString().trim { it <= ' ' }//手机号

            ShopApi.login(params).subscribe(object : ProgressSubscriber<AuthLoginRespModel>(activity) {
                override fun _onNext(responseModel: AuthLoginRespModel) {
                    // On success, six preference values are written before the bus event is posted
                    // and the activity is finished. The phone number is read from its field again
                    // when the response arrives.
                    if (null != responseModel.data && responseModel.isOK) {
                        Logger.debug("登录成功.")
                        //1-登录状态
                        SharedPrefsUtil.getInstance().putBoolean2("prefer_login_status", true)
                        //2-SessionId
                        SharedPrefsUtil.getInstance().putString2("session_id", responseModel.data!!.token)
                        //3-头像
                        SharedPrefsUtil.getInstance().putString2("userinfo_tx", responseModel.data!!.userInfo!!.avatarUrl)
                        //4-昵称
                        SharedPrefsUtil.getInstance().putString2("userinfo_nickname", responseModel.data!!.userInfo!!.nickName)
                        //5-手机号
                        SharedPrefsUtil.getInstance().putString2("userinfo_tel", requireView().findViewById<EditText>(R.id.et_telxg).text.toString().trim { it <= ' ' })
                        //6-区号
                        SharedPrefsUtil.getInstance().putString2("userinfo_area", areaCode.replace("+", ""))
                        if ("goodsdetail" == toFrom) {
                            MessageBus.getDefault().post(MessageItem(321))//登录成功
                        } else {
                            MessageBus.getDefault().post(MessageItem(123))//登录成功
                        }
                        activity!!.finish()
                    } else {
                        Logger.debug("登录失败")
                        ToastUtil2.showShort(responseModel.errmsg)
                        // Error number "901" is compared as a string and also triggers a fresh
                        // captcha. Any other error only shows its message.
                        if ("901" == responseModel.errno) {
                            requestAuthGetCode()
                        }
                    }
                }

                // A network error during login is only logged, and the captcha is not refreshed.
                override fun _onError(message: String) {
                    Logger.debug("登录失败")
                }
            })
        } catch (e: Exception) {
            Logger.debug(e.message)
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        MessageBus.getDefault().unregister(this)
    }

}
