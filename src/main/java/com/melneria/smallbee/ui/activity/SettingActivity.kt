/*
 * Builds the settings screen, where taps on four rows are routed by view id to onClick, which
 * opens a bottom skin popup, opens AboutUsActivity, or starts logout. The skin popup reads the
 * "app_theme" preference to mark the current choice and dims the window while it is shown. Picking
 * a skin stores the new value and relaunches MainActivity. Logout goes through a confirmation
 * dialog, then requestNvLoginOut calls the server and, only on an OK response, clears the stored
 * login flag, session and profile keys before relaunching MainActivity through LanguageHelper.
 */
package com.melneria.smallbee.ui.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RadioButton
import android.widget.TextView
import com.axl.android.frameworkbase.net.utils.ProgressSubscriber
import com.melneria.common.base.ToolBarActivity
import com.melneria.smallbee.entity.newresponse.NBaseRepModel
import unnamed.CommonDialog as CommonTrue2Dialog
import unnamed.LoginManager as AppStatusHelper
import unnamed.FastClickGuard
import unnamed.LanguageHelper
import unnamed.Logger
import unnamed.R
import unnamed.SharedPrefsUtil
import unnamed.ShopApi
import unnamed.ToastUtil2

class SettingActivity : ToolBarActivity(), View.OnClickListener {

    override fun initToolBar() {
        toolbar.setTitle(getString(R.string.title_setting))
    }

    override fun getLoadingTargetView(): View? {
        return null
    }

    override fun getBundleExtras(extras: Bundle?) {

    }

    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_setting
    }

    /**
     * The activity is the single click listener for all four rows, so every tap lands in onClick
     * and is told apart only by view id.
     */
    override fun initViewsAndEvents() {
        findViewById<LinearLayout>(R.id.layout_qhyy).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.layout_qhbj).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.layout_gywm).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.layout_tcdl).setOnClickListener(this)

    }

    override fun onClick(view: View?) {

        // A null view or an id not listed here falls through the when with no effect.
        when (view?.id) {
            R.id.layout_qhyy -> {
            }
            R.id.layout_qhbj -> {
                var itemView = LayoutInflater.from(this).inflate(R.layout.item_popwindow_selector_skin, null)  //以这个布局作为PopuWindow的内容
                var tv_curskin = itemView.findViewById<TextView>(R.id.tv_curskin) //在弹窗中当前皮肤显示的文本
                var rb_st = itemView.findViewById<RadioButton>(R.id.rb_st)//标准皮肤
                var rb_jj = itemView.findViewById<RadioButton>(R.id.rb_jj)//简洁皮肤
                var pw = PopupWindow(itemView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)//创建一个PopupWindow
                pw.animationStyle = R.style.popwindow_anim_from_bottom_style
                pw.setBackgroundDrawable(this.resources.getDrawable(android.R.color.transparent))
                pw.isFocusable = true
                pw.isOutsideTouchable = true //设置Popwindow之外的地方可以触摸

                //初始化当前主题
                var curTheme = SharedPrefsUtil.getInstance().getString("app_theme")
                // An empty or missing preference counts as the standard skin, so the standard
                // option is marked as current until a choice is stored.
                if (TextUtils.isEmpty(curTheme)) {
                    tv_curskin.text = getString(R.string.app_theme_standard)
                    rb_st.setTextColor(this.resources.getColor(R.color.colorPrimary))
                } else {
                    // Only the two known values are matched; any other stored string leaves the
                    // label and both button colors as the layout defines them.
                    when (curTheme) {
                        "app_theme_standard" -> {
                            tv_curskin.text = getString(R.string.app_theme_standard)
                            rb_st.setTextColor(this.resources.getColor(R.color.colorPrimary))
                        }
                        "app_theme_simple" -> {
                            tv_curskin.text = getString(R.string.app_theme_simple)
                            rb_jj.setTextColor(this.resources.getColor(R.color.colorPrimary))
                        }
                    }
                }

                pw.showAtLocation(findViewById<View>(R.id.include), Gravity.BOTTOM, 0, 0)

                //这里控制背景灰度阴影
                val lp = window.attributes
                // Dims the whole activity window to half opacity while the popup is open; the
                // dismiss listener below reuses this same attributes object.
                lp?.alpha = 0.5f
                window.attributes = lp
                // Putting the restore here covers every way the popup closes, whether a skin is
                // picked or the user touches outside it.
                pw.setOnDismissListener { //在dismiss中恢复透明度
                    val lp = lp
                    lp?.alpha = 1f
                    window.attributes = lp
                }

                // Dismissing first runs the dismiss listener, so the window alpha is back to 1
                // before the preference is written and MainActivity is relaunched via
                // LanguageHelper.startActivityClearTop.
                rb_st.setOnClickListener(View.OnClickListener {
                    pw.dismiss()
                    SharedPrefsUtil.getInstance().putString2("app_theme", "app_theme_standard")
                    LanguageHelper.startActivityClearTop(this, MainActivity::class.java)
                })
                // Same flow as the standard choice, but it stores "app_theme_simple", the value
                // matched above to highlight this button next time.
                rb_jj.setOnClickListener(View.OnClickListener {
                    pw.dismiss()
                    SharedPrefsUtil.getInstance().putString2("app_theme", "app_theme_simple")
                    LanguageHelper.startActivityClearTop(this, MainActivity::class.java)
                })
            }

            R.id.layout_gywm -> {
                // AboutUsActivity opens only when FastClickGuard.isFastClick() returns false.
                if (!FastClickGuard.isFastClick()) openActivity(AboutUsActivity::class.java)
            }
            R.id.layout_tcdl -> {
                // The logout dialog appears only when AppStatusHelper reports a logged-in user;
                // otherwise a toast asks the user to log in first.
                if (AppStatusHelper.getInstance().isLoggedIn) exitLogin()
                else ToastUtil2.showShort(getString(R.string.user_login_before))
            }
        }
    }


    /**
     * 展示退出登录对话框 YES no
     */
    private fun exitLogin() = CommonTrue2Dialog(this, true, resources.getString(R.string.title_logout_hint),
            object : CommonTrue2Dialog.ConfirmClickListener {
                override fun onClick3(v: View) {
                    requestNvLoginOut()
                }
            },
            object : CommonTrue2Dialog.CancelClickListener {
                override fun onClick2(v: View) {
                }
            }
    ).show()


    /**
     * The try block only catches exceptions thrown while building or subscribing to the request;
     * failures reported through the subscriber arrive in _onError as a message string.
     */
    private fun requestNvLoginOut() {
        try {
            ShopApi.fetchNBaseStatus()
                    .subscribe(object : ProgressSubscriber<NBaseRepModel>(this, false) {
                        override fun _onNext(responseModel: NBaseRepModel) {
                            handleLogoutResponse(responseModel)
                        }

                        override fun _onError(message: String) {
                            ToastUtil2.showShort("" + message)
                        }

                        private fun handleLogoutResponse(responseModel: NBaseRepModel) {
                            // Local state changes only when isOK() is true: the login flag is set
                            // to false, and session_id, userinfo_nickname and userinfo_tx are set
                            // to empty strings.
                            if (responseModel.isOK()) {
                                Logger.log("退出登录成功.")
                                SharedPrefsUtil.getInstance().putBoolean2("prefer_login_status", false)
                                SharedPrefsUtil.getInstance().putString2("session_id", "")
                                SharedPrefsUtil.getInstance().putString2("userinfo_nickname", "")
                                SharedPrefsUtil.getInstance().putString2("userinfo_tx", "")
                                ToastUtil2.showShort("" + getString(R.string.logout_success))
                                // The preferences are written before MainActivity is relaunched
                                // through LanguageHelper.startActivityWithLogin.
                                LanguageHelper.startActivityWithLogin(this@SettingActivity, MainActivity::class.java)
                            } else {
                                Logger.log("退出登录失败")
                                // On a non-OK response nothing stored is changed, and the server's
                                // message is shown as it came back.
                                ToastUtil2.showShort(responseModel.message)
                            }
                        }
                    })
        } catch (e: Exception) {
            Logger.log(e.message)
        }
    }


}
