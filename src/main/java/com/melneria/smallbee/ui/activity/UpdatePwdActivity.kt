/*
 * Changes the account password from three input fields: initViewsAndEvents links the confirm
 * button to the fields through InputButtonHelper, and a click runs notNull before
 * requestModifyPassWord. notNull checks the fields in a fixed order and stops at the first
 * failure, so only one problem is reported at a time. The request sends the trimmed old and new
 * values through ShopApi.requestBase. The activity finishes only when the response is OK.
 */
package com.melneria.smallbee.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.axl.android.frameworkbase.net.utils.ProgressSubscriber
import com.melneria.common.base.ToolBarActivity
import com.melneria.smallbee.entity.response.BaseRepModel
import unnamed.FormInputHelper as InputButtonHelper
import unnamed.Logger
import unnamed.R
import unnamed.ShopApi
import unnamed.ToastUtil2
import java.util.TreeMap

class UpdatePwdActivity : ToolBarActivity() {

    override fun initToolBar() {
        toolbar.setTitle(R.string.title_updatepwd)
    }

    override fun getBundleExtras(extras: Bundle) {

    }

    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_updatepwd
    }

    override fun initViewsAndEvents() {
        // Ties the confirm button's state to the three password fields
        InputButtonHelper.setupButtonState(this, listOf(findViewById<EditText>(R.id.et_oldpwd),
                findViewById<EditText>(R.id.et_newpwd),
                findViewById<EditText>(R.id.et_newpwdagain)), findViewById<Button>(R.id.bt_qr))

        findViewById<Button>(R.id.bt_qr).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The request is sent only when every check in notNull passes; a failed check has
                // already shown its own toast and moved focus.
                if (notNull()) {
                    requestModifyPassWord()
                }
            }
        })
    }

    override fun getLoadingTargetView(): View? {
        return null
    }

    /**
     * Validate all input fields
     * @return true if all inputs are valid, false otherwise
     */
    private fun notNull(): Boolean {
        // Each field must be exactly 6 characters after trimming: "12345" (5) and "1234567" (7)
        // fail here, while " 123456 " passes as "123456".
        if (findViewById<EditText>(R.id.et_oldpwd).text.toString().trim().length != 6) {
            ToastUtil2.showShort(getString(R.string.hint_pwd))
            findViewById<EditText>(R.id.et_oldpwd).requestFocus()
            return false
        }

        if (findViewById<EditText>(R.id.et_newpwd).text.toString().trim().length != 6) {
            ToastUtil2.showShort(getString(R.string.hint_pwd))
            findViewById<EditText>(R.id.et_newpwd).requestFocus()
            return false
        }

        if (findViewById<EditText>(R.id.et_newpwdagain).text.toString().trim().length != 6) {
            ToastUtil2.showShort(getString(R.string.hint_pwd))
            findViewById<EditText>(R.id.et_newpwdagain).requestFocus()
            return false
        }

        // The trimmed values are compared, so "654321" and "654321 " count as equal; on a
        // mismatch, focus goes to the confirmation field, not the new password.
        if (findViewById<EditText>(R.id.et_newpwd).text.toString().trim() != findViewById<EditText>(R.id.et_newpwdagain).text.toString().trim()) {
            ToastUtil2.showShort(getString(R.string.hint_error_new_pwd))
            findViewById<EditText>(R.id.et_newpwdagain).requestFocus()
            return false
        }

        return true
    }

    /**
     * Sends the password change request
     */
    private fun requestModifyPassWord() {
        // A TreeMap keeps its keys sorted, so newPassword comes before oldPassword when iterated,
        // whatever the insertion order.
        val paramsMap = TreeMap<String, String>()
        paramsMap["newPassword"] = findViewById<EditText>(R.id.et_newpwd).text.toString().trim()
        paramsMap["oldPassword"] = findViewById<EditText>(R.id.et_oldpwd).text.toString().trim()
        try {
            // bindToLifecycle ties the subscription to this activity's lifecycle, so results are
            // not delivered after the activity is gone.
            ShopApi.requestBase(paramsMap)
                    .compose(bindToLifecycle())
                    .subscribe(object : ProgressSubscriber<BaseRepModel>(this) {
                        override fun _onNext(responseModel: BaseRepModel) {
                            handlePasswordChangeResponse(responseModel)
                        }

                        override fun _onError(message: String) {
                            Logger.log("修改密码失敗")
                            ToastUtil2.showShort("" + message)
                        }

                        private fun handlePasswordChangeResponse(responseModel: com.melneria.smallbee.entity.response.BaseRepModel) {
                            // On success the server's errmsg is shown as the confirmation text and
                            // the screen closes; on failure the screen stays open with the fields
                            // as typed, so the user can retry.
                            if (responseModel.isOK()) {
                                ToastUtil2.showShort("" + responseModel.errmsg)
                                finish()
                            } else {
                                Logger.log("修改密码失敗")
                                ToastUtil2.showShort("" + responseModel.errmsg)
                            }
                        }
                    })
        } catch (e: Exception) {
            Logger.log(e.message)
        }
    }


}
