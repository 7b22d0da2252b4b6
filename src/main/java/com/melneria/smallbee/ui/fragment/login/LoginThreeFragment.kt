/*
 * Runs a phone-and-password login screen inside LoginNewActivity that also needs a verification
 * code from the server. On start the fragment requests a code, keeps its data in authGetCode and
 * shows the code text in tv_txyzmother; tapping that view fetches a new one. Tapping the login
 * button hides the keyboard and validates the fields against the activity's area code. It then
 * sends the area code, typed code, key, password and phone through ShopApi.login. A successful
 * login writes the token and user details to shared preferences, posts an event chosen by to_from,
 * and finishes the host activity.
 */
package com.melneria.smallbee.ui.fragment.login

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.axl.android.frameworkbase.net.utils.ProgressSubscriber
import com.melneria.common.base.AppBaseFragment
import com.melneria.smallbee.R
import com.melneria.smallbee.entity.response.AuthGetCodeRespModel
import com.melneria.smallbee.entity.response.AuthLoginRespModel
import com.melneria.smallbee.ui.activity.ForgetPwdActivity
import com.melneria.smallbee.ui.activity.LoginNewActivity
import com.melneria.smallbee.ui.activity.RegisterActivity

import java.util.TreeMap

import kotlinx.android.synthetic.main.framg_three.*

import unnamed.Logger
import unnamed.SharedPrefsUtil
import unnamed.ToastUtil2
import unnamed.MessageItem
import unnamed.ShopApi
import com.zf.login.util.TelUtils
import org.greenrobot.eventbus.EventBus as EventHub

class LoginThreeFragment : AppBaseFragment(), View.OnClickListener {

    /**
     * Holds the data of the latest successful code request and stays null until one succeeds; each
     * later success replaces it, so login reads the most recent key.
     */
    var authGetCode: AuthGetCodeRespModel.AuthGetCodeData? = null

    /**
     * Only the login button goes through validation; the register and forgot-password views open
     * their activities without reading the fields, and the code view fetches a new code.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.bt_loginother -> {
                hideKeyboard()
                if (notNull()) {
                    requestAuthLogin()
                }
            }
            R.id.tv_txyzmother -> requestAuthGetCode()
            R.id.tv_registerother -> openActivity(RegisterActivity::class.java)
            R.id.tv_forgetpwdother -> openActivity(ForgetPwdActivity::class.java)
        }
    }

    /**
     * Origin tag read from the arguments; it stays empty when no tag was passed, which sends the
     * 123 event after a successful login.
     */
    private var to_from: String = ""

    override fun getContentViewLayoutID(): Int {
        return R.layout.framg_three
    }


    override fun getLoadingTargetView(): View? {
        return null
    }

    override fun getBundleExtras(extras: Bundle) {
        // getString with a default returns "" when the key is absent, so to_from never becomes
        // null here.
        to_from = extras.getString(TAG_TOFROM, "")
    }

    override fun initViewsAndEvents() {
        tv_registerother.setOnClickListener(this)
        tv_forgetpwdother.setOnClickListener(this)
        bt_loginother.setOnClickListener(this)
        tv_txyzmother.setOnClickListener(this)
        // The first code is fetched as soon as the listeners are set, so authGetCode is usually
        // filled before the user can tap login.
        requestAuthGetCode()
    }


    /**
     * 验证输入
     */
    private fun notNull(): Boolean {
        // Checks run in a fixed order and stop at the first failure, each showing one toast and
        // focusing its field; for example, an empty phone together with an empty password reports
        // only the phone.
        if (TextUtils.isEmpty(et_telother.text.toString().trim())) {
            ToastUtil2.showShort(getString(R.string.phone_number_empty))
            et_telother.requestFocus()
            return false
        }

        if (TextUtils.isEmpty(et_pwdother.text.toString().trim())) {
            ToastUtil2.showShort(getString(R.string.login_password_empty))
            et_pwdother.requestFocus()
            return false
        }

        if (TextUtils.isEmpty(et_txyzmxg.text.toString().trim())) {
            ToastUtil2.showShort(getString(R.string.img_code_empty))
            et_txyzmxg.requestFocus()
            return false
        }

        //验证手机号
        if ("+86" == (activity as LoginNewActivity).getAreaCode()) {
            // Phone format is checked only for +86, +852 and +886; any other area code passes
            // straight on to the length checks.
            if (!TelUtils.isChinaPhoneLegal(et_telother.text.toString().trim())) {
                ToastUtil2.showShort(getString(R.string.phone_number_wrong))
                et_telother.requestFocus()
                return false
            }
        } else if ("+852" == (activity as LoginNewActivity).getAreaCode()) {
            if (!TelUtils.isHKPhoneLegal(et_telother.text.toString().trim())) {
                ToastUtil2.showShort(getString(R.string.phone_number_wrong))
                et_telother.requestFocus()
                return false
            }
        } else if ("+886" == (activity as LoginNewActivity).getAreaCode()) {
            if (!TelUtils.isHKPhoneLegal(et_telother.text.toString().trim())) {
                ToastUtil2.showShort(getString(R.string.phone_number_wrong))
                et_telother.requestFocus()
                return false
            }
        }


        // Password must be exactly 6 characters and the code exactly 4, counted on the trimmed
        // text that the request sends.
        if (et_pwdother.text.toString().trim().length != 6) {
            ToastUtil2.showShort(getString(R.string.login_password_wrong_length))
            et_pwdother.requestFocus()
            return false
        }

        if (et_txyzmxg.text.toString().trim().length != 4) {
            ToastUtil2.showShort(getString(R.string.img_code_wrong_length))
            et_txyzmxg.requestFocus()
            return false
        }

        // This check runs after the phone-format branches, so an empty area code matches none of
        // them and is caught only here.
        if (TextUtils.isEmpty((activity as LoginNewActivity).getAreaCode())) {
            ToastUtil2.showShort(getString(R.string.phone_area_empty))
            return false
        }

        return true
    }

    /**
     * 获取图片验证码
     */
    @SuppressLint("CheckResult")
    private fun requestAuthGetCode() {
        // Exceptions thrown while building or subscribing to the request are logged and swallowed,
        // and authGetCode keeps its earlier value.
        try {
            ShopApi.fetchAuthCode()
                    .subscribe(object : ProgressSubscriber<AuthGetCodeRespModel>(activity) {

                        override fun _onNext(responseModel: AuthGetCodeRespModel) {
                            if (responseModel.data != null && responseModel.isOK) {
                                Logger.d("获取图片验证码成功.")
                                authGetCode = responseModel.data
                                // An empty code string leaves the text already shown in place,
                                // even though authGetCode has already taken the new data.
                                if (!TextUtils.isEmpty(responseModel.data!!.code)) {
                                    tv_txyzmother.setText(responseModel.data!!.code)
                                }
                            } else {
                                Logger.d("获取图片验证码失败")
                                ToastUtil2.showShort(responseModel.errmsg)
                            }
                        }

                        // A request error is only logged: no toast is shown, and the earlier code
                        // data stays in use.
                        override fun _onError(message: String) {
                            Logger.d("获取图片验证码失败")
                        }

                    })
        } catch (e: Exception) {
            Logger.d(e.message)
        }

    }


    /**
     * 发起登录申请
     */
    @SuppressLint("CheckResult")
    private fun requestAuthLogin() {
        try {
            // TreeMap keeps the parameters sorted by key name, so they iterate as areaCode, code,
            // key, password, phone whatever order they are put in.
            val dataMap = TreeMap<String, String>()
            dataMap["areaCode"] = (activity as LoginNewActivity).getAreaCode()
            dataMap["code"] = et_txyzmxg.text.toString().trim()
            // The key comes from the last successful requestAuthGetCode and pairs the typed code
            // with the code the server issued; without one, a new code is requested instead.
            val codeData = authGetCode
            if (codeData == null) {
                ToastUtil2.showShort(getString(R.string.img_code_empty))
                requestAuthGetCode()
                return
            }
            dataMap["key"] = codeData.key
            dataMap["password"] = et_pwdother.text.toString().trim()
            dataMap["phone"] = et_telother.text.toString().trim()
            ShopApi.login(dataMap)
                    .subscribe(object : ProgressSubscriber<AuthLoginRespModel>(activity) {

                        override fun _onNext(responseModel: AuthLoginRespModel) {
                            if (responseModel.data != null && responseModel.isOK) {
                                Logger.d("登录成功.")
                                // The login flag is written before the token and profile fields,
                                // and all of them are written before the event is posted and the
                                // activity closes.
                                SharedPrefsUtil.getInstance().putBoolean2("prefer_login_status", true)

                                val loginData = responseModel.data!!

                                SharedPrefsUtil.getInstance().putString2("session_id", loginData.token)
                                SharedPrefsUtil.getInstance().putString2("userinfo_tx", loginData.userInfo!!.avatarUrl)
                                SharedPrefsUtil.getInstance().putString2("userinfo_nickname", loginData.userInfo!!.nickName)
                                SharedPrefsUtil.getInstance().putString2("userinfo_tel", et_telother.text.toString().trim())
                                // Every plus sign is stripped before storing, so an area code of
                                // "+852" is saved as "852".
                                SharedPrefsUtil.getInstance().putString2("userinfo_area", (activity as LoginNewActivity).getAreaCode().replace("+", ""))

                                // Only an exact match on "goodsdetail" posts 321; every other
                                // value, including the empty default, posts 123.
                                if ("goodsdetail" == to_from) {
                                    EventHub.getDefault().post(MessageItem(321))
                                } else {
                                    EventHub.getDefault().post(MessageItem(123))
                                }
                                // The activity is finished only on success; failures leave the
                                // screen open so the user can retry.
                                activity!!.finish()

                            } else {
                                Logger.d("登录失败")
                                ToastUtil2.showShort(responseModel.errmsg)

                                // Only errno "901" triggers a new code request; other failures
                                // keep the current code and key.
                                if ("901" == responseModel.errno) {
                                    requestAuthGetCode()
                                }

                            }
                        }

                        // As with the code request, errors here are only logged, and the fields
                        // and stored code stay unchanged.
                        override fun _onError(message: String) {
                            Logger.d("登录失败")
                        }
                    })
        } catch (e: Exception) {
            Logger.d(e.message)
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventHub.getDefault().unregister(this)
    }

    companion object {

        var TAG_TOFROM = "tag_tofrom"

        /**
         * Stores newFrom under TAG_TOFROM so getBundleExtras can read it back into to_from;
         * passing "goodsdetail" selects the 321 event after login.
         */
        fun newInstance(newFrom: String): LoginThreeFragment {

            val fragment = LoginThreeFragment()
            val bundle = Bundle()
            bundle.putString(TAG_TOFROM, newFrom)
            fragment.arguments = bundle
            return fragment
        }
    }
}
