/*
 * Handles the last step of a password reset: it takes the verification code, mobile number and
 * area code from the launch extras, then checks the two new-password fields and submits them. On
 * confirm, checkInputs runs first, then an all-digits check, and only then submitPasswordReset.
 * The request goes through ShopApi.sendBaseRequest, and the activity closes only when the server
 * reports success. Callers must put the three extras under the companion's keys; any missing extra
 * becomes an empty string and is sent as-is.
 */
package com.melneria.smallbee.ui.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.axl.android.frameworkbase.net.utils.ProgressSubscriber
import com.melneria.common.base.ToolBarActivity
import com.melneria.smallbee.R
import com.melneria.smallbee.entity.response.BaseRepModel
import java.util.TreeMap
import kotlinx.android.synthetic.main.activity_forgetpwdset.*
import unnamed.CommonUtils
import unnamed.Logger
import unnamed.ShopApi
import unnamed.TextUtil
import unnamed.ToastUtil2

class ForgetPwdSetActivity : ToolBarActivity() {

    /**
     * Set in getBundleExtras; along with mobile and areaCode, it is sent unchanged in the reset
     * request.
     */
    private var code: String = ""
    private var mobile: String = ""
    private var areaCode: String = ""

    override fun getBundleExtras(extras: Bundle) {
        code = extras.getString(toCodeKey, "")
        mobile = extras.getString(toMobileKey, "")
        areaCode = extras.getString(toAreaCodeKey, "")
    }

    override fun initToolBar() {
        toolbar.setTitle(getString(R.string.forget_psdt_two))
    }

    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_forgetpwdset
    }

    override fun initViewsAndEvents() {
        bt_confirm.setOnClickListener {
            // The keyboard is hidden before any toast, whether validation passes or fails.
            hideKeyboard()
            if (checkInputs()) {
                /**
                 * 验证以下输入的新密码等信息，如果可用，则访问服务校验当前注册码
                 * 否则提示用户密码不可用
                 */
                if (!TextUtil.isAllDigits(et_npwd.text.toString().trim())){
                    ToastUtil2.showShort(resources.getString(R.string.msg_password_format_error))
                }else {
                    /**
                     * 调用响应服务
                     * 提交 areaCode、phone、code、password
                     */
                    submitPasswordReset()

                }

            }
        }
    }

    /**
     * The checks run in order, and the first failure shows a toast and focuses the offending
     * field. The emptiness checks use trimmed text, but the format and equality checks use the raw
     * text, so surrounding spaces can fail those two checks. The method returns true only when all
     * four checks pass.
     */
    private fun checkInputs(): Boolean {
        var validInputs = false
        if (TextUtils.isEmpty(et_npwd.text.toString().trim())) {
            ToastUtil2.showShort(getString(R.string.tip_input_newpassword))
            et_npwd.requestFocus()
        } else if (TextUtils.isEmpty(et_nagainpwd.text.toString().trim())) {
            ToastUtil2.showShort(getString(R.string.msg_password_old_new_not_equal))
            et_nagainpwd.requestFocus()
        } else if (!CommonUtils.isSixDigits(et_npwd.text.toString())) {
            ToastUtil2.showShort(getString(R.string.msg_password_format_error))
            et_npwd.requestFocus()
        } else if (!et_npwd.text.toString().contentEquals(et_nagainpwd.text.toString())) {
            ToastUtil2.showShort(getString(R.string.msg_password_old_new_not_equal))
            et_nagainpwd.requestFocus()
        } else {
            validInputs = true
        }
        return validInputs
    }

    override fun getLoadingTargetView(): View? {
        return null
    }

    private fun submitPasswordReset() {
        try {
            // A TreeMap keeps the keys sorted, so the parameters iterate as areaCode, code,
            // password, phone.
            val params = TreeMap<String, String>()
            params["areaCode"] = areaCode
            params["phone"] = mobile
            params["code"] = code
            // The password is trimmed here, although the confirm-field comparison used the
            // untrimmed text.
            params["password"] = et_npwd.text.toString().trim()

            ShopApi.sendBaseRequest(params)

                      .subscribe((object : ProgressSubscriber<Any>(this@ForgetPwdSetActivity) {
                          override fun _onNext(data: Any?) {
                              // The payload is handed to handleResponse as a BaseRepModel.
                              handleResponse(data as BaseRepModel)
                          }

                          // Errors here are logged and their message is shown to the user.
                          override fun _onError(message: String) {
                              Logger.log("密码修改失败")
                              ToastUtil2.showShort(message)
                          }

                          protected fun handleResponse(responseModel: BaseRepModel) {
                              // isOK decides the branch, and the server's errmsg is shown either
                              // way; only success calls finish(), so after a failure the user
                              // stays on the form and can retry.
                              if (responseModel.isOK) {
                                  Logger.log("密码修改成功.")
                                  ToastUtil2.showShort(responseModel.errmsg)
                                  finish()
                              } else {
                                  Logger.log("密码修改失败")
                                  ToastUtil2.showShort(responseModel.errmsg)
                              }
                          }
                      }))
        } catch (e: Exception) {
            Logger.log(e.message)
        }
    }

    /**
     * The companion is named extraKeys; its constants are the bundle keys read in getBundleExtras,
     * and whoever starts this activity must use the same keys.
     */
    companion object extraKeys {
        val toCodeKey = "to_code"
        val toMobileKey = "to_mobile"
        val toAreaCodeKey = "to_areacode"
    }
}
