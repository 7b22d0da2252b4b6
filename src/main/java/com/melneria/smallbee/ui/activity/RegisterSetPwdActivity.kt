/*
 * Collects and checks a password for a new account, then submits it along with the mobile number,
 * area code and name that arrive as launch extras. The mobile number and name are shown on screen
 * when they are non-empty. A tap on the register button runs notNull, then a digits-only check,
 * then requestAuthRegister. On a successful response the token and profile fields are written
 * through SharedPrefsUtil, a MessageItem event is posted on the default EventBus and MainActivity
 * is opened.
 */
package com.melneria.smallbee.ui.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.axl.android.frameworkbase.net.utils.ProgressSubscriber
import com.melneria.common.base.ToolBarActivity
import com.melneria.smallbee.R
import com.melneria.smallbee.entity.response.AuthLoginRespModel
import java.util.TreeMap
import org.greenrobot.eventbus.EventBus as AppEventBus
import com.melneria.smallbee.R as AppResources
import unnamed.CommonUtils
import unnamed.FormInputHelper
import unnamed.LogUtil
import unnamed.MessageItem
import unnamed.ShopApi
import unnamed.SharedPrefsUtil
import unnamed.TextUtil
import unnamed.ToastUtil2

class RegisterSetPwdActivity : ToolBarActivity() {

    companion object {

        /**
         * Callers put the extras under these keys, and getBundleExtras reads them back by the same
         * keys.
         */
        val toCodeKey = "to_code"
        val toNameKey = "to_name"
        val toMobileKey = "to_mobile"
        val toAreaCodeKey = "to_areacode"
    }

    private var mCode = ""
    private var mName = ""
    private var mMobile = ""
    private var mAreaCode = ""

    override fun getBundleExtras(extras: Bundle) {
        // Each read falls back to an empty string when the extra is absent, so the fields stay
        // non-null for the isEmpty checks and the request map.
        mCode = extras.getString(toCodeKey, "")
        mMobile = extras.getString(toMobileKey, "")
        mAreaCode = extras.getString(toAreaCodeKey, "")
        mName = extras.getString(toNameKey, "")
    }

    override fun initToolBar() {
        toolbar.setTitle(R.string.batchNo)
    }

    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_register_pwd
    }

    override fun getLoadingTargetView(): View? {
        return null
    }

    override fun initViewsAndEvents() {

        // 设置显示手机号码
        if (!TextUtils.isEmpty(mMobile)) {
            // When the extra was empty, the label keeps whatever text the layout gave it.
            findViewById<TextView>(AppResources.id.tv_rstel).text = mMobile
        }
        if (!TextUtils.isEmpty(mName)) {
            findViewById<TextView>(AppResources.id.tv_rsname).text = mName
        }


        // 设置注册按钮状态
        FormInputHelper.setupButtonState(this,
            listOf(findViewById<EditText>(AppResources.id.et_rspwd), findViewById<EditText>(AppResources.id.et_rspwdagain)),
            findViewById<Button>(AppResources.id.bt_register)
        )

        // 设置注册按钮
        findViewById<Button>(AppResources.id.bt_register).setOnClickListener(View.OnClickListener {

            hideKeyboard()


            // 校验用户输入数据
            if (!notNull()) {
                // Returning from the labelled lambda ends only this click, and notNull has already
                // shown a toast and moved focus.
                return@OnClickListener
            }

            // 校验密码
            val pwd = findViewById<EditText>(AppResources.id.et_rspwd).text.toString()
            // This runs only after notNull passed, so both fields are non-empty and equal, and the
            // trimmed password must also consist only of digits.
            if (!TextUtil.isAllDigits(pwd.trim())) {
                ToastUtil2.showShort(getResources().getString(R.string.password_require_digits))
                return@OnClickListener
            }

            // 注册
            requestAuthRegister()
         })



    }

    /**
     * Returns false at the first failing check, in this order: empty password, empty confirmation,
     * format, then mismatch. Each failure shows a toast and focuses the field concerned. Example:
     * password "123456" with a blank confirmation stops at the second check and focuses the
     * confirmation field.
     */
    private fun notNull(): Boolean {

        // 检查密码（不允许为空）
        if (TextUtils.isEmpty(findViewById<EditText>(AppResources.id.et_rspwd).text.toString().trim())) {
            ToastUtil2.showShort(getString(R.string.please_input_pwd))
            findViewById<EditText>(AppResources.id.et_rspwd).requestFocus()
            return false
        }

        // 检查确认密码（不允许为空）
        if (TextUtils.isEmpty(findViewById<EditText>(AppResources.id.et_rspwdagain).text.toString().trim())) {
            ToastUtil2.showShort(getString(R.string.please_input_pwd_confirm))
            findViewById<EditText>(AppResources.id.et_rspwdagain).requestFocus()
            return false
        }

        // 检查密码格式
        if (!CommonUtils.isSixDigits(findViewById<EditText>(AppResources.id.et_rspwd).text.toString())) {
            ToastUtil2.showShort(getString(R.string.please_input_pwd))
            findViewById<EditText>(AppResources.id.et_rspwd).requestFocus()
            return false
        }


        // 判断密码是否一致
        if (!findViewById<EditText>(AppResources.id.et_rspwd).text.toString()
            .contentEquals(findViewById<EditText>(AppResources.id.et_rspwdagain).text.toString())) {
            ToastUtil2.showShort(getString(R.string.please_input_pwd_confirm))
            findViewById<EditText>(AppResources.id.et_rspwdagain).requestFocus()
            return false
        }

        return true
    }

    /**
     * 注册
     */
    private fun requestAuthRegister() {

        try {

            // A TreeMap keeps the request parameters sorted by key. The password is trimmed here,
            // although the equality check used the raw text.
            val params = TreeMap<String, String>().apply {
                this.put("agentNo", "10001")
                this.put("areaCode", mAreaCode) // 地区编码
                this.put("mobile", mMobile) // 手机号码
                this.put("password", findViewById<EditText>(AppResources.id.et_rspwd).text.toString().trim()) // 密码
                this.put("realName", mName) // 真实姓名

            }

            ShopApi.loginWithCode(params)
                .subscribe(object : ProgressSubscriber<AuthLoginRespModel>(this) {
                    // Failures reported by the subscriber only log and toast the message, and
                    // nothing is stored.
                    override fun _onError(message: String) {
                        LogUtil.d("注册失败")
                        ToastUtil2.showShort(message)
                    }

                    override fun _onNext(responseModel: AuthLoginRespModel) {

                        // A response that is not OK takes the else branch, which shows errmsg and
                        // leaves stored login state untouched.
                        if (responseModel.isOK()) {
                            // Stores, in order, the login flag, the token, the avatar, the
                            // nickname, the mobile number and the area code with every "+"
                            // removed, so "+86" is saved as "86".
                            LogUtil.d("注册成功.")
                            ToastUtil2.showShort(responseModel.errmsg)
                            // 保存登录状态
                            SharedPrefsUtil.getInstance().putBoolean2("prefer_login_status", true)
                            // 保存登录信息到本地
                            SharedPrefsUtil.getInstance().putString2("session_id", responseModel.data!!.token)
                            // 保存用户信息头像
                            SharedPrefsUtil.getInstance().putString2("userinfo_tx", responseModel.data!!.userInfo!!.avatarUrl)
                            // 保存用户昵称
                            SharedPrefsUtil.getInstance().putString2("userinfo_nickname", responseModel.data!!.userInfo!!.nickName)
                            // 保存用户手机号码
                            SharedPrefsUtil.getInstance().putString2("userinfo_tel", mMobile)
                            // 保存用户区号
                            SharedPrefsUtil.getInstance().putString2("userinfo_area", mAreaCode.replace("+", ""))
                            // 发送事件通知
                            AppEventBus.getDefault().post(MessageItem(123))
                            // 进入首页
                            openActivity(MainActivity::class.java, true)
                        } else {
                            LogUtil.d("注册失败")
                            ToastUtil2.showShort(responseModel.errmsg)
                        }
                    }
                })
        } catch (e: Exception) {
            // Only exceptions thrown while building the parameters or subscribing reach this
            // catch. They are logged, and the user sees nothing.
            LogUtil.d(e.message)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters this activity from the default EventBus after the base class has run its own
        // teardown.
        AppEventBus.getDefault().unregister(this)
    }
}
