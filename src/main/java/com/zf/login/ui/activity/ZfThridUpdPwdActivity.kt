/*
 * Lets a user change a six-character password and reports the outcome to the calling screen
 * through an activity result. getBundleExtras stores the sign key and platform code from the
 * extras. initViewsAndEvents sets up the network client, the confirm button and the logo layout.
 * Pressing the button runs notNull and then requestPwdModify, which hashes both passwords, signs
 * the sorted parameter map with the stored key and sends it. The response decides whether the
 * screen closes with callback code 14 or 15, or stays open.
 */
package com.zf.login.ui.activity

import com.melneria.common.base.ToolBarActivity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.zf.login.entity.response.TlUpdPwdResponse
import com.zf.login.util.LogUtils
import com.zf.login.util.ScreenUtils
import com.zf.login.util.SharePerfenceProvider
import com.zf.login.util.SignUtils
import com.zf.login.util.ToastUtil
import java.util.TreeMap
import unnamed.AppResourceIds
import unnamed.LoginApi as ApiService
import unnamed.BaseObserver
import unnamed.NetClient

class ZfThridUpdPwdActivity : ToolBarActivity() {
    /**
     * Filled from the "tl_signkey" extra and used only as the signing key in requestPwdModify.
     */
    var to_signkey: String = ""
    /**
     * Sent unchanged as the "platformCode" request parameter.
     */
    var to_platformcode: String = ""
    override fun getLoadingTargetView(): View {
        return findViewById(android.R.id.content)
    }

    override fun initToolBar() {
        toolbar.setTitle(AppResourceIds.string.nt_userinfo_editpwd)
    }

    override fun getBundleExtras(extras: Bundle) {
        // Missing extras default to empty strings, so neither field is ever null.
        to_signkey = extras.getString("tl_signkey", "")

        to_platformcode = extras.getString("tl_platformcode", "")
    }

    override fun getContentViewLayoutID(): Int = AppResourceIds.layout.thridlogin_act_updatepwd


    override fun initViewsAndEvents() {
        // The client is initialised before the click listener is attached, and that click is the
        // only path to requestPwdModify.
        NetClient.init(this, "http://203.0.113.10:8086/member-services/")
        findViewById<Button>(AppResourceIds.id.bt_qr).setOnClickListener {
            if (notNull()) requestPwdModify()
        }

        // When the logo url is empty, the else branch shows the bundled logo centered with no
        // padding, whatever location holds.
        var url = SharePerfenceProvider.getInstance(this).readPrefs("prefer_logo_url")
        var location = SharePerfenceProvider.getInstance(this).readPrefs("prefer_logo_location")

        if (!TextUtils.isEmpty(url)) {
            Glide.with(this).load(url).into(findViewById<ImageView>(AppResourceIds.id.iv_logo))
            // The same 30 dp value, converted to pixels, pads the left and right sides. It is
            // applied only for the left and right placements. A location other than "0", "1" or
            // "2" leaves gravity and padding as the layout file sets them.
            var pading_left = ScreenUtils.dip2px(this, 30F)
            var pading_right = ScreenUtils.dip2px(this, 30F)

            // Logo position: "0" left, "1" centered, "2" right
            when (location) {
                "0" -> {
                    findViewById<LinearLayout>(AppResourceIds.id.layout_cz).gravity = Gravity.LEFT
                    findViewById<LinearLayout>(AppResourceIds.id.layout_cz).setPadding(pading_left,
                            0,
                            pading_right,
                            0)
                }
                "1" -> {
                    findViewById<LinearLayout>(AppResourceIds.id.layout_cz).gravity = Gravity.CENTER
                    findViewById<LinearLayout>(AppResourceIds.id.layout_cz).setPadding(0, 0, 0, 0)
                }
                "2" -> {
                    findViewById<LinearLayout>(AppResourceIds.id.layout_cz).gravity = Gravity.RIGHT
                    findViewById<LinearLayout>(AppResourceIds.id.layout_cz).setPadding(pading_left,
                            0,
                            pading_right,
                            0)
                }
            }

        } else {
            findViewById<LinearLayout>(AppResourceIds.id.layout_cz).gravity = Gravity.CENTER
            findViewById<ImageView>(AppResourceIds.id.iv_logo).setImageDrawable(resources.getDrawable(AppResourceIds.drawable.logo_common_signin))
            findViewById<LinearLayout>(AppResourceIds.id.layout_cz).setPadding(0, 0, 0, 0)
        }

    }


    /**
     * The checks run in a fixed order: the old, new and confirm fields must each be exactly 6
     * characters after trimming, and then new must equal confirm. The first failure shows one
     * toast, focuses that field and returns false. For example, "12345" in the old field stops at
     * the first check, while " 123456 " passes because trimming removes the spaces.
     */
    private fun notNull(): Boolean {

        findViewById<EditText>(AppResourceIds.id.et_oldpwd).text.toString().trim().apply {
            if (length != 6) {
                ToastUtil.showShortToast(this@ZfThridUpdPwdActivity,
                        getString(AppResourceIds.string.nt_updatepwd_errsize))
                findViewById<EditText>(AppResourceIds.id.et_oldpwd).requestFocus()
                return false
            }

        }

        findViewById<EditText>(AppResourceIds.id.et_newpwd).text.toString().trim().apply {
            if (length != 6) {
                ToastUtil.showShortToast(this@ZfThridUpdPwdActivity,
                        getString(AppResourceIds.string.nt_updatepwd_errsize))
                findViewById<EditText>(AppResourceIds.id.et_newpwd).requestFocus()
                return false
            }

        }

        findViewById<EditText>(AppResourceIds.id.et_newpwdagain).text.toString().trim().apply {
            if (length != 6) {
                ToastUtil.showShortToast(this@ZfThridUpdPwdActivity,
                        getString(AppResourceIds.string.nt_updatepwd_errsize))
                findViewById<EditText>(AppResourceIds.id.et_newpwdagain).requestFocus()
                return false
            }

        }

        var newpwd = findViewById<EditText>(AppResourceIds.id.et_newpwd).text.toString().trim()
        var newpwdagain = findViewById<EditText>(AppResourceIds.id.et_newpwdagain).text.toString().trim()
        // The comparison uses trimmed text, so entries that differ only in surrounding spaces
        // count as equal.
        if (newpwd != newpwdagain) {
            ToastUtil.showShortToast(this@ZfThridUpdPwdActivity, getString(AppResourceIds.string.nt_updatepwd_errbyz))
            findViewById<EditText>(AppResourceIds.id.et_newpwdagain).requestFocus()
            return false
        }


        return true
    }

    private fun requestPwdModify() {
        // A TreeMap keeps its keys in natural string order, so getSignature sees newPassword,
        // oldPassword, platformCode and timestamp in the same order on every call.
        var rs = TreeMap<String, String>()

        // The confirm field is read instead of the new field; notNull has already made the two
        // equal after trimming.
        var newpwdagain = findViewById<EditText>(AppResourceIds.id.et_newpwdagain).text.toString().trim()
        rs.put("newPassword", SignUtils.getMD5Sign(newpwdagain))
        var oldpwd = findViewById<EditText>(AppResourceIds.id.et_oldpwd).text.toString().trim()
        rs.put("oldPassword", SignUtils.getMD5Sign(oldpwd))
        rs.put("platformCode", to_platformcode)
        rs.put("timestamp", "" + SignUtils.getTimeStamp())

        // The signature is added last, so it is computed over the four other entries and not over
        // itself.
        rs.put("signature", SignUtils.getSignature(rs, to_signkey))

        // Only exceptions thrown by the updatePwd call or subscribe itself reach this catch; they
        // are logged without a toast.
        try {
            ApiService.updatePwd(rs).subscribe(
                    object : BaseObserver<TlUpdPwdResponse>(this) {
                        override fun onSuccess(responseModel: TlUpdPwdResponse) {
                            // On success the server's data text is toasted, and the screen closes
                            // with result 10001 and callback code 14.
                            if (responseModel.isOK) {

                                ToastUtil.showShortToast(this@ZfThridUpdPwdActivity,
                                        responseModel.data)
                                var rs = Intent()
                                rs.putExtra("tl_callback_code", 14)
                                setResult(10001, rs)
                                finish()
                            } else if ("401" == responseModel.code) {

                                // Code "401" also closes the screen with result 10001, but with
                                // callback code 15, so the caller can tell it apart from success.
                                LogUtils.e("修改密码失败")
                                ToastUtil.showShortToast(this@ZfThridUpdPwdActivity,
                                        responseModel.message)
                                var rs = Intent()
                                rs.putExtra("tl_callback_code", 15)
                                setResult(10001, rs)
                                finish()


                            } else {
                                // Any other code toasts the server message and leaves the screen
                                // open with no result set, so the user can retry.
                                LogUtils.e("修改密码失败")
                                ToastUtil.showShortToast(this@ZfThridUpdPwdActivity,
                                        responseModel.message)
                            }
                        }

                        override fun onFailure(message: String) {
                            // Failures reported by the observer keep the screen open and set no
                            // result, as in the non-401 error case.
                            LogUtils.e("修改密码失败")
                            ToastUtil.showShortToast(this@ZfThridUpdPwdActivity,
                                    message.toString())
                        }
                    }
            )
        } catch (e: java.lang.Exception) {
            LogUtils.e(e.message)
        }


    }

}
