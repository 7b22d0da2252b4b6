/*
 * Shows the about screen: a fixed version label, two rows that open agreement pages in
 * LocalWebVActivity, and an update check that runs once on open and again on each tap of the
 * update row. The channel code decides the path: the Google Play branch only offers a jump to the
 * store, while other channels download a package through DownloadService. A newer server version
 * opens at most one update dialog at a time, guarded by isShowUpdate; otherwise the up-to-date
 * label is revealed. Downloading binds the service via conn, which shows a progress dialog and
 * unbinds on completion or failure, and onDestroy unregisters the receiver that the connection
 * registered.
 */
package com.melneria.smallbee.ui.activity

import android.Manifest
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.axl.android.frameworkbase.net.utils.ProgressSubscriber
import com.melneria.common.base.ToolBarActivity
import com.melneria.common.service.DownloadService
import com.melneria.smallbee.entity.response.AppUpgradeRespModel
import com.melneria.smallbee.ui.fragment.MineFragment

import java.util.TreeMap

import unnamed.AppUpdateDialog
import unnamed.AppUtils
import unnamed.ChannelCodeUtils
import unnamed.ConfirmDialog
import unnamed.FastClickGuard
import unnamed.Logger
import unnamed.MyComstomDialogView
import com.tbruyelle.rxpermissions2.RxPermissions as PermissionRequester
import unnamed.R
import unnamed.SharedPrefsUtil
import unnamed.ShopApi
import unnamed.DownloadProgressDialog as TipsUpdataDialog
import unnamed.ToastUtil2

class AboutUsActivity : ToolBarActivity() {
    private var myComstomDialogView: MyComstomDialogView? = null
    private var isShowUpdate = false//是否显示提示框
    private var isBindService = false//是否绑定服务
    private var isUpdate: Boolean = false //是否强制更新
    // 下载进度
    private var tipsUpdataDialog: TipsUpdataDialog? = null
    // app下载服务
    private var downloadService: DownloadService? = null
    /**
     * Request code handed to DownloadService.bindDownloadService; onActivityResult reacts only to
     * results carrying this value.
     */
    private val requestCodeType = 111

    override fun initToolBar() {
        toolbar.setTitle(getString(R.string.about_the_beehive))
    }

    override fun getBundleExtras(extras: Bundle) {

    }

    override fun getContentViewLayoutID(): Int {
        return R.layout.act_about_us
    }

    override fun getLoadingTargetView(): View? {
        return null
    }

    /**
     * Wires the click handlers and starts a silent update check; on open isShowDialog is false, so
     * an up-to-date result only reveals the label, while taps on the update row pass true and also
     * show MyComstomDialogView.
     */
    override fun initViewsAndEvents() {
        var tv_version: TextView = findViewById(R.id.tv_version) as TextView
        // The label is a fixed string that matches the local version "2.1.0" passed to
        // isNewerVersion in both update checks.
        tv_version.setText("V 2.1.0")

        val layout_fwxy: LinearLayout = findViewById(R.id.layout_fwxy) as LinearLayout
        layout_fwxy.setOnClickListener {
            // Taps that FastClickGuard reports as fast are ignored, so repeated taps do not each
            // open a page.
            val fastClick = FastClickGuard.isFastClick()
            if (!fastClick) {
                val bundle = Bundle()
                if ("debug".equals("release")) {
                    bundle.putString("path", "http://test.payment-app.example/client#/Serviceagreement")
                } else {
                    bundle.putString("path", "http://mall.shop-app.example/h5/pages/my/Serviceagreement?type=0")
                }
                // LocalWebVActivity receives the page address under the "path" key.
                openActivity(LocalWebVActivity::class.java, bundle)
            }
        }

        val layout_ysxy: LinearLayout = findViewById(R.id.layout_ysxy) as LinearLayout
        layout_ysxy.setOnClickListener {
            val fastClick = FastClickGuard.isFastClick()
            if (!fastClick) {
                val bundle = Bundle()
                if ("debug".equals("release")) {
                    bundle.putString("path", "http://test.payment-app.example/client#/Privacy")
                } else {
                    bundle.putString("path", "http://mall.shop-app.example/h5/pages/my/Privacy?type=0")
                }
                openActivity(LocalWebVActivity::class.java, bundle)
            }
        }

        var lLayout_updateversion: LinearLayout = findViewById(R.id.layout_updateversion) as LinearLayout
        // Each tap issues a new request; isShowUpdate is what keeps a second update dialog from
        // stacking on one already open.
        lLayout_updateversion.setOnClickListener {
            var channel = ChannelCodeUtils.getChannelCode()
            if (channel.contentEquals("googlePlay")) {
                requestAppUpgradeGooglePlay(true)
            } else {
                requestAppUpgrade(true)
            }
        }

        // The same channel switch runs once as the screen opens, with isShowDialog false.
        var channel = ChannelCodeUtils.getChannelCode()
        if (channel.contentEquals("googlePlay")) {
            requestAppUpgradeGooglePlay(false)
        } else {
            requestAppUpgrade(false)
        }

    }

    /** 查询应用更新 */
    private fun requestAppUpgrade(isShowDialog: Boolean) {
        // This try only covers building and subscribing; failures delivered by the request itself
        // arrive in _onError and are shown as a toast.
        try {
            val params = TreeMap<String, String>()
            // TreeMap keeps the parameters in key order; category is "0" here and "1" in the
            // Google Play check, the only difference between the two requests.
            params.put("platform", "0")
            params.put("category", "0")
            ShopApi.checkAppUpgrade(params).subscribe(object : ProgressSubscriber<AppUpgradeRespModel>(this@AboutUsActivity) {
                override fun _onNext(t: AppUpgradeRespModel) {
                    onResponse(t)
                }

                protected fun onResponse(responseModel: AppUpgradeRespModel) {
                    if (responseModel.isOK) {
                        Logger.log("查询版本更新信息成功.")
                        Logger.log("版本信息請求成功.")
                        try {
                            // An update is offered only when data and lastVersion are present and
                            // lastVersion is strictly greater than the local version; a missing or
                            // equal version falls to the up-to-date branch.
                            if (responseModel.data != null && !TextUtils.isEmpty(responseModel.data!!.lastVersion) &&
                                    isNewerVersion(responseModel.data!!.lastVersion, "2.1.0")) {
                                showUpdataDialog(this@AboutUsActivity, responseModel)
                            } else {
                                // Reveals the up-to-date label; the extra dialog appears only when
                                // the user tapped the update row.
                                var mCancelBut: TextView = findViewById(R.id.tv_isbestversion) as TextView
                                mCancelBut.visibility = View.VISIBLE
                                if (isShowDialog) {
                                    showLoadingDialog()
                                }
                            }
                        } catch (e: Exception) {
                            // Any exception from the comparison or dialog building is logged and
                            // otherwise swallowed, so the screen stays usable.
                            Logger.log("版本信息請求失敗.")
                        }


                    } else {
                        Logger.log("查询版本更新信息失败")
                    }
                }

                override fun _onError(message: String) {
                    ToastUtil2.showShort("" + message)
                }
            })

        } catch (e: Exception) {
            Logger.log(e.message)
        }
    }

    /** 查询应用更新google play*/
    private fun requestAppUpgradeGooglePlay(isShowDialog: Boolean) {
        // Mirrors requestAppUpgrade but sends a newer version to showUpdateDialogs2, which never
        // starts a download.
        try {
            val params = TreeMap<String, String>()
            params.put("platform", "0")
            params.put("category", "1")
            ShopApi.checkAppUpgrade(params).subscribe(object : ProgressSubscriber<AppUpgradeRespModel>(this@AboutUsActivity) {
                override fun _onNext(t: AppUpgradeRespModel) {
                    onResponse(t)
                }

                protected fun onResponse(responseModel: AppUpgradeRespModel) {
                    if (responseModel.isOK) {
                        Logger.log("查询版本更新信息成功.")
                        Logger.log("版本信息請求成功.")
                        try {
                            if (responseModel.data != null && !TextUtils.isEmpty(responseModel.data!!.lastVersion) &&
                                    isNewerVersion(responseModel.data!!.lastVersion, "2.1.0")) {
                                showUpdateDialogs2(this@AboutUsActivity, responseModel)
                            } else {
                                var mCancelBut: TextView = findViewById(R.id.tv_isbestversion) as TextView
                                mCancelBut.visibility = View.VISIBLE
                                if (isShowDialog) {
                                    showLoadingDialog()
                                }
                            }
                        } catch (e: Exception) {
                            Logger.log("版本信息請求失敗.")
                        }

                    } else {
                        Logger.log("查询版本更新信息失败")
                    }
                }

                override fun _onError(message: String) {
                    ToastUtil2.showShort("" + message)
                }
            })

        } catch (e: Exception) {
            Logger.log(e.message)
        }
    }

    /**
     * Compares dot-separated parts numerically, keeping only the first run of digits in each part
     * after skipping leading non-digits, and treating absent or digitless parts as 0. Example:
     * "v2.10.0-b" becomes [2,10,0] against [2,1,0]; index 1 gives 10 > 1, so true. "2.1" against
     * "2.1.0" pads the shorter list with 0 and every pair is equal, so false.
     */
    private fun isNewerVersion(remote: String, local: String): Boolean {
        val r = remote.split(".").map { s -> s.dropWhile { !it.isDigit() }.takeWhile { it.isDigit() }.toIntOrNull() ?: 0 }
        val l = local.split(".").map { s -> s.dropWhile { !it.isDigit() }.takeWhile { it.isDigit() }.toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(r.size, l.size)) {
            val a = r.getOrElse(i) { 0 }
            val b = l.getOrElse(i) { 0 }
            if (a != b) return a > b
        }
        return false
    }

    /**
     * 自定義對話框
     */
    private fun showLoadingDialog() {
        // Reuses one MyComstomDialogView instance and shows it only if it is not already showing,
        // so repeated taps do not stack copies.
        synchronized(MineFragment::class.java) {
            if (myComstomDialogView == null) {
                myComstomDialogView = MyComstomDialogView(this)
            }
            if (!myComstomDialogView!!.isShowing()) {
                myComstomDialogView!!.show()
            }
        }
    }

    /**
     * 显示更新提示dialog
     *
     * @param context 上下文对象 供使用弹框
     */
    private fun showUpdataDialog(context: Context, model: AppUpgradeRespModel) {
        // isShowUpdate blocks a second dialog while one is pending, for example when the automatic
        // check and a tap both report a newer version; it is cleared by the close button or once
        // storage permission is granted.
        if (!isShowUpdate) {
            var appUpdateDialog = AppUpdateDialog(context)
            isShowUpdate = true
            var btn_lose: TextView = appUpdateDialog.findViewById(R.id.tv_butUpdateNowTwo) as TextView
            var mCancelCons: TextView = appUpdateDialog.findViewById(R.id.tv_updateContents) as TextView
            var tvMsg: TextView = appUpdateDialog.findViewById(R.id.tv_updateContentsTies) as TextView
            var mSubmitBut: TextView = appUpdateDialog.findViewById(R.id.tv_butUpdateNow) as TextView

            // Back presses and outside taps cannot dismiss the dialog, so when a forced update
            // hides the close button the only way out is the update button.
            appUpdateDialog.setCanceledOnTouchOutside(false)
            appUpdateDialog.setCancelable(false)
            tvMsg.text = model.data!!.updateContent

            // isUpdate records whether this offer is forced; onActivityResult later passes it
            // inverted to ConfirmDialog.
            if (model.data!!.forceUpdate) {
                btn_lose.visibility = View.GONE
                isUpdate = true
            } else {
                btn_lose.visibility = View.VISIBLE
                isUpdate = false
            }
            btn_lose.setOnClickListener {
                isShowUpdate = false
                appUpdateDialog.dismiss()
            }
            mSubmitBut.setOnClickListener {
                // Storage write permission is requested on each tap; if it is denied, the dialog
                // stays open and only a toast is shown.
                PermissionRequester(this)
                        .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe { granted ->
                            if (!granted) {
                                ToastUtil2.showLong(getString(R.string.noneMemoryPermision))
                            } else {
                                if (model.data!!.forceUpdate) {
                                    // For a forced update the stored login flag is set false and
                                    // the session id emptied before the download starts.
                                    SharedPrefsUtil.getInstance().putBoolean2("prefer_login_status", false)
                                    SharedPrefsUtil.getInstance().putString2("session_id", "")
                                }
                                isShowUpdate = false
                                ToastUtil2.showLong(getString(R.string.downloadStart))
                                // isBindService takes the result of bindDownloadService and stays
                                // true until conn unbinds on completion or failure, so taps in
                                // between do not bind a second time.
                                if (!isBindService) {
                                    isBindService = DownloadService.bindDownloadService(this, model.data!!.appUrl, conn, requestCodeType)
                                }
                                appUpdateDialog.dismiss()
                            }
                        }

            }

            appUpdateDialog.show()
        }
    }

    /**
     * google play 检查更新 只弹出提示框
     */
    private fun showUpdateDialogs2(context: Context, model: AppUpgradeRespModel) {
        if (!isShowUpdate) {
            var appUpdateDialog = AppUpdateDialog(context)
            isShowUpdate = true
            var btn_lose: TextView = appUpdateDialog.findViewById(R.id.tv_butUpdateNowTwo) as TextView
            var mCancelCons: TextView = appUpdateDialog.findViewById(R.id.tv_updateContents) as TextView
            var tvMsg: TextView = appUpdateDialog.findViewById(R.id.tv_updateContentsTies) as TextView
            var mSubmitBut: TextView = appUpdateDialog.findViewById(R.id.tv_butUpdateNow) as TextView

            appUpdateDialog.setCanceledOnTouchOutside(false)
            appUpdateDialog.setCancelable(false)
            tvMsg.text = model.data!!.updateContent

            // In the Google Play variant the close button is always shown and the offer is never
            // treated as forced, whatever forceUpdate says.
            btn_lose.visibility = View.VISIBLE
            isUpdate = false

            btn_lose.setOnClickListener {
                isShowUpdate = false
                appUpdateDialog.dismiss()

            }
            // The store button neither dismisses the dialog nor clears isShowUpdate; only the
            // close button does.
            mSubmitBut.setOnClickListener {
                AppUtils.goToGooglePlay(this@AboutUsActivity)

            }
            appUpdateDialog.show()
        }
    }

    //下载服务
    private val conn = object : ServiceConnection {
        // Runs once the download service is bound: keeps the service, registers its receiver
        // against this activity, and opens the progress dialog before attaching the listener that
        // drives it.
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            val b = service as DownloadService.DownloadBinder
            downloadService = b.getService()
            downloadService?.registerReceiver(this@AboutUsActivity)
            tipsUpdataDialog = TipsUpdataDialog(this@AboutUsActivity)
            tipsUpdataDialog!!.show()
            downloadService!!.setOnProgressListener(object : DownloadService.ProgressListener {
                override fun onProgress(progress: Float) {
                    if (tipsUpdataDialog != null) {
                        // progress is a fraction; 0.37 is shown as 37, and the Int conversion
                        // truncates, so 0.999 shows 99.
                        tipsUpdataDialog!!.updateProgress((progress * 100).toInt())
                    }
                    // Unbinding happens only when progress equals exactly 1f and the service is
                    // still marked bound, so the unbind runs once per download.
                    if (progress == 1f && isBindService != false) {
                        downloadService!!.unbind()
                        isBindService = false
                    }
                }

                // On failure the progress dialog closes, the service is unbound and the bound flag
                // cleared, so a later tap can bind again.
                override fun onFailure() {
                    tipsUpdataDialog?.dismiss()
                    downloadService!!.unbind()
                    isBindService = false
                    ToastUtil2.showLong(getString(R.string.downloadFailed))
                }
            })
        }

        // Nothing is reset here; the bound state is cleared only by the progress listener.
        override fun onServiceDisconnected(name: ComponentName) {

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Confirming forwards the result to the bound service, and does nothing when no service is
        // connected; cancelling closes the progress dialog if it is showing.
        if (requestCode == requestCodeType) {

            ConfirmDialog(this, !isUpdate, this.getResources().getString(R.string.permisionCameraMsg), ConfirmDialog.OnConfirmListener {
                if (downloadService != null) {
                    downloadService!!.onActivityResult(requestCode, resultCode, data)
                }
            }, object : ConfirmDialog.OnCancelListener {
                override fun onCancel(v: View?) {
                    if (tipsUpdataDialog != null && tipsUpdataDialog!!.isShowing) {
                        tipsUpdataDialog!!.dismiss()
                    }
                }
            }).show()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // downloadService is null when no download ever connected, and the safe call then skips
        // unregistering.
        downloadService?.unregisterReceiver(this)
    }


}
