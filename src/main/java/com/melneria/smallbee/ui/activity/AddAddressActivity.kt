/*
 * Runs the screen for adding or editing one shipping address, including the ID-card photo step
 * that the address must pass. When an existing address arrives in the extras, initDetail fills the
 * form and resolves the region names from the cached region tree, fetching the tree first if no
 * cache exists. Tapping the area field sends a message to mHandler, which loads the picker lists
 * on a background thread and opens the picker once they are ready. The two ID-card images go
 * through the camera or the gallery, are compressed and uploaded for OCR, and the returned indices
 * and recognised name and number are kept for notNull to check. Saving or deleting calls ShopApi,
 * then sets an activity result and finishes.
 */
package com.melneria.smallbee.ui.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.provider.MediaStore
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v4.content.FileProvider
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import com.axl.android.frameworkbase.R
import com.axl.android.frameworkbase.net.utils.ProgressSubscriber
import com.google.gson.Gson
import com.melneria.common.base.ToolBarActivity
import com.melneria.smallbee.entity.citymodel.JsonBean
import com.melneria.smallbee.entity.newresponse.NOcrBackRespModel
import com.melneria.smallbee.entity.newresponse.NOcrFrontRespModel
import com.melneria.smallbee.entity.newresponse.NRegionTreeRespModel
import com.melneria.smallbee.entity.response.AddressListRespModel
import com.melneria.smallbee.entity.response.AddressSaveRespModel

import java.io.File
import java.util.ArrayList
import java.util.TreeMap

import kotlinx.android.synthetic.main.activity_add_address.*

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.json.JSONArray

import unnamed.Logger
import unnamed.GlideAppUtils
import unnamed.ImageCompressor
import unnamed.SharedPrefsUtil
import unnamed.ToastUtil2
import unnamed.ShopApi
import unnamed.FileDirUtils
import unnamed.ConfirmDialog as MessageDialog
import unnamed.ConfirmDialog
import unnamed.ChineseLengthFilter
import unnamed.ChineseOnlyFilter
import unnamed.IdCardUtils
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener

class AddAddressActivity : ToolBarActivity() {

    /**
     * Background thread that builds the picker lists. It stays null until the first area tap, and
     * MSG_LOAD_FAILED sets it back to null so a later tap can start it again.
     */
    private var thread: Thread? = null
    /**
     * Comes from the "to_address" extra. When it is non-null the screen edits that address, and
     * when it is null the screen adds a new one (see isNewAdd).
     */
    var to_address: AddressListRespModel.AddressListItem? = null
    /**
     * When true, a successful save puts a rebuilt address item into the result intent so the
     * caller can use it directly.
     */
    var to_fromOrderEnter: Boolean = false
    /**
     * Start indices for the three picker wheels. initDetail sets them from the cached region tree,
     * and they stay 0 for a new address.
     */
    var postion1 = 0
    var postion2 = 0
    var postion3 = 0
    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_add_address
    }

    override fun getLoadingTargetView(): View? {
        return null
    }
    private var tempFile: File? = null
    /**
     * Records which ID-card side the pending photo is for. 1 is set by iv_sfzzm and sends the
     * photo to the front OCR upload, 2 is set by iv_sfzfm and sends it to the back upload.
     */
    private var imgType = 0
    private var TAG = "AddAddressActivity"
    /**
     * The two activity request codes and the three permission request codes must stay distinct,
     * because onActivityResult and onRequestPermissionsResult choose their branch by comparing
     * against them.
     */
    private var REQUEST_CAPTURE = 100
    private var REQUEST_PICK = 101
    private var READ_EXTERNAL_STORAGE_REQUEST_CODE = 103
    private var WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 104
    private var CAMERA_REQUEST_CODE = 105
    /**
     * Results of the OCR uploads. The two indices are sent with the save request, and realName and
     * idCardNo are compared with the typed name and ID number in notNull. The reupload button
     * clears all four.
     */
    private var ocrFrontIdx = ""
    private var ocrBackIdx = ""
    private var idCardNo = ""
    private var realName = ""
    /**
     * Recomputed in initViewsAndEvents from whether to_address is null, not from whether it has an
     * id.
     */
    private var isNewAdd = true

    override fun initToolBar() {
        toolbar.setTitle(R.string.tv_sshdz)
        // The delete action is shown only for an address that has a server id. Without one there
        // is nothing to delete, so the right text is hidden and blanked.
        if (!TextUtils.isEmpty(to_address?.id)) {
            toolbar.rightTextView.setTextColor(resources.getColor(R.color.nt_ff4444))
            toolbar.rightTextView.visibility = View.VISIBLE
            toolbar.rightTextView.setText(R.string.bt_delete)
        } else {
            toolbar.rightTextView.visibility = View.GONE
            toolbar.rightTextView.text = ""
        }
        // The listener is attached even while the view is hidden. Delete runs only after the user
        // confirms the dialog.
        toolbar.rightTextView.setOnClickListener {
            val messageDialog = MessageDialog(this, true, resources.getString(R.string.tv_sz_delete_sure),
                    MessageDialog.OnConfirmListener {

                        requestAddressDelete()
                    },
                    MessageDialog.OnCancelListener { })
            messageDialog.show()
        }
        iv_sfzzm.setOnClickListener{
            hideKeyboard()
            // imgType must be set before the popup opens, because the photo result comes back
            // later in onActivityResult and is routed by this value.
            imgType =1
            showPopImage()
        }
        iv_sfzfm.setOnClickListener {
            hideKeyboard()
            imgType =2
            showPopImage()
        }
    }

    override fun getBundleExtras(extras: Bundle) {
        // The cast allows null, so a missing extra leaves to_address null and the screen runs in
        // add mode.
        to_address = extras.getSerializable("to_address") as AddressListRespModel.AddressListItem?
        to_fromOrderEnter = extras.getBoolean("to_fromOrderEnter", false)
    }
    override fun initViewsAndEvents() {
        // Both branches set the same button text. Only the edit branch pre-fills the form.
        if (!TextUtils.isEmpty(to_address?.id)) {
            bt_xj.text = getString(R.string.tv_bc)
            initDetail(to_address!!)
        } else {
            bt_xj.text = getString(R.string.tv_bc)
        }
        tv_area.setOnClickListener {
            // The tap does not open the picker directly. It goes through mHandler so that the
            // first tap starts loading the data and later taps reuse it.
            mHandler.sendEmptyMessage(MSG_LOAD_DATA)
        }
        val onlyFilter = ChineseOnlyFilter(15, this)
        val lengthFilter = ChineseLengthFilter(15, this)
        // Both filters are applied to the name field in array order, each built with the value 15
        // and this activity.
        et_name.filters = arrayOf(onlyFilter, lengthFilter)

        bt_xj.setOnClickListener {
            // The save request is sent only when every check in notNull passes. Each failing check
            // has already shown its own message.
            if (notNull()) {
                requestAddressSave()
            }
        }

        // Verification state decides which ID-card layout is visible. A new address or an
        // unverified existing one shows the upload layout, and a verified existing one shows the
        // layout with the reupload button.
        isNewAdd = to_address == null
        if(isNewAdd){
            layout_upload.visibility=View.GONE
            layout_noupload.visibility = View.VISIBLE
        }else{
            if (to_address!!.verified) {
                layout_upload.visibility=View.VISIBLE
                layout_noupload.visibility=View.GONE

            } else {
                layout_upload.visibility=View.GONE
                layout_noupload.visibility = View.VISIBLE
            }
        }

        // Reupload discards the previous OCR results, so notNull will require two new uploads and
        // a matching name and ID number.
        bt_cxsc.setOnClickListener {
            layout_upload.visibility=View.GONE
            layout_noupload.visibility=View.VISIBLE
            ocrFrontIdx = ""
            ocrBackIdx = ""
            idCardNo = ""
            realName = ""
            //重置认证信息后，默认设置为未完成状态，以便以后校验
            if (isNewAdd.not())
                // For an existing address, clearing verified moves notNull from the branch that
                // always passes to the branch that needs fresh OCR data. A new address has no
                // to_address to change.
                to_address!!.verified = false
        }
    }

    /**
     * Message codes handled by mHandler. LOAD_DATA comes from an area tap, LOAD_SUCCESS from
     * initPickViewData, and LOAD_FAILED from a failed fetch or parse.
     */
    private var MSG_LOAD_DATA = 1
    private var MSG_LOAD_SUCCESS = 2
    private var MSG_LOAD_FAILED = 3
    /**
     * Province beans for the first wheel. The ysoptions lists hold the city and area beans at the
     * same indices, so the selected wheel positions can be turned back into codes.
     */
    private var options1Items: List<JsonBean> = ArrayList<JsonBean>()
    private var ysoptions2Items = ArrayList<ArrayList<JsonBean.CityBean>>()//用于接口返回的城市
    private var ysoptions3Items = ArrayList<ArrayList<ArrayList<JsonBean.AreaBean>>>()//用于接口返回的地区
    /**
     * Display names for the second and third wheels. They are built in the same order as the bean
     * lists, so options2Items[i][j] is the name of ysoptions2Items[i][j].
     */
    private var options2Items = ArrayList<ArrayList<String>>()
    private var options3Items = ArrayList<ArrayList<ArrayList<String>>>()

    /**
     * Fills the form from an existing address and turns its province, city and area ids into names
     * and wheel positions by searching the cached region tree.
     */
    private fun initDetail(item: AddressListRespModel.AddressListItem) {
        if (!TextUtils.isEmpty(item.name)) {
            et_name.setText(item.name)
        }
        if (!TextUtils.isEmpty(item.mobile)) {
            et_tel.setText(item.mobile)
        }
        if (!TextUtils.isEmpty(item.address)) {
            et_xxaddress.setText(item.address)
        }
        if (!TextUtils.isEmpty(item.postalCode)) {
            et_yzbm.setText(item.postalCode)
        }
        if (!TextUtils.isEmpty(item.personCard)) {
            et_idno.setText(item.personCard)
        }
        cb_mr.isChecked = item.isDefault

        // The ids are copied before the lookup, so validation and saving still have them even if
        // the lookup finds no name.
        shengId = item.provinceId
        shiId = item.cityId
        xianId = item.areaId

        // When no cache exists, the tree is fetched and this method runs again. The second pass
        // reads the data that the fetch has just stored.
        val itemscache = SharedPrefsUtil.getInstance().getString("prefer_pcityarea_data")
        if (TextUtils.isEmpty(itemscache)) {
            requestNvRegionTree(item)
        } else {
            val tempData = parseData(itemscache)
            // Example: provinceId matches tempData[2], its cityId matches childs[0], and areaId
            // matches that city's childs[4]. This gives postion1=2, postion2=0, postion3=4, and
            // the area text "province-city-area".
            if (tempData.size > 0) {
                for (j in tempData.indices) {
                    if (item.provinceId == tempData[j].code) {
                        shengName = tempData[j].name
                        postion1 = j
                        if (tempData[j].childs.size > 0) {
                            for (k in tempData[j].childs.indices) {
                                if (item.cityId == tempData[j].childs[k].code) {
                                    shiName = tempData[j].childs[k].name
                                    postion2 = k
                                    if (tempData[j].childs[k].childs.size > 0) {
                                        for (l in tempData[j].childs[k].childs.indices) {
                                            if (item.areaId == tempData[j].childs[k].childs[l].code) {
                                                xianName = tempData[j].childs[k].childs[l].name
                                                postion3 = l
                                                // The area text is set only when all three levels
                                                // match. The province part uses pickerViewText while
                                                // the city and area parts use name.
                                                tv_area.text = tempData[j].pickerViewText + "-" + tempData[j]
                                                        .childs[k].name + "-" + tempData[j]
                                                        .childs[k].childs[l].name
                                                // This break leaves only the innermost area loop.
                                                // The province and city loops go on scanning their
                                                // remaining entries.
                                                break
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Fetch used by initDetail. On success it caches the tree as JSON under
     * "prefer_pcityarea_data" and re-runs initDetail. On failure it only logs and shows a toast,
     * so the form keeps its ids without region names.
     */
    private fun requestNvRegionTree(data: AddressListRespModel.AddressListItem) {
        try {
            ShopApi.fetchRegionTree()
                    .subscribe(object : ProgressSubscriber<Any>(this) {
                        // Called from _onNext after the cast. A response that is OK but has null
                        // data falls into the failure branch.
                        fun handleResponse(responseModel: NRegionTreeRespModel) {
                            if (null != responseModel.data && responseModel.isOK) {
                                val pcdata = Gson().toJson(responseModel.data)
                                if (!TextUtils.isEmpty(pcdata)) {
                                    SharedPrefsUtil.getInstance().putString2("prefer_pcityarea_data", pcdata)
                                    initDetail(data)
                                }
                            } else {
                                Logger.log("获取省市失败")
                                ToastUtil2.showShort(responseModel.message)
                            }
                        }

                        override fun _onError(message: String) {
                            Logger.log("获取省市失败")
                        }

                        override fun _onNext(obj: Any) {
                            handleResponse(obj as NRegionTreeRespModel)
                        }
                    })
        } catch (e: Exception) {
            Logger.log(e.message)
        }
    }

    /**
     * Checks the form in a fixed order: name, ID number, mainland prefix, ID validity, phone,
     * region ids, detail address, then the ID-card verification state. The first failure shows a
     * toast or dialog, moves focus where there is a field, and makes the result false. The postal
     * code is not checked.
     */
    private fun notNull(): Boolean {
        var type = true
        val b_name = et_name.text.toString()
        if (TextUtils.isEmpty(b_name.trim())) {
            ToastUtil2.showShort(getString(R.string.tv_bd_name))
            et_name.requestFocus()
            type = false
        } else {
            val b_idno = et_idno.text.toString()
            if (TextUtils.isEmpty(b_idno.trim())) {
                ToastUtil2.showShort(getString(R.string.tv_bd_idno))
                et_idno.requestFocus()
                type = false
            } else {
                val idNo = et_idno.text.toString().trim()
                // The six-character prefix is read only when the trimmed number has more than five
                // characters, because substring(0, 6) needs six. Numbers starting with "810000",
                // "820000" or "830000" are rejected with err_idno_notmainland before IdCardUtils
                // is consulted.
                if (et_idno.text.toString().trim().length > 5) {
                    if ("810000" == idNo.substring(0, 6)) {//香港
                        ToastUtil2.showShort(getString(R.string.err_idno_notmainland))
                        et_idno.requestFocus()
                        return false
                    }
                    if ("820000" == idNo.substring(0, 6)) {
                        ToastUtil2.showShort(getString(R.string.err_idno_notmainland))
                        et_idno.requestFocus()
                        return false
                    }
                    if ("830000" == idNo.substring(0, 6)) {
                        ToastUtil2.showShort(getString(R.string.err_idno_notmainland))
                        et_idno.requestFocus()
                        return false
                    }
                }
                // IdCardUtils.isValidIdCard decides validity. A rejected number reuses the same
                // message as an empty number.
                if (!IdCardUtils.isValidIdCard(et_idno.text.toString().trim())) {
                    ToastUtil2.showShort(getString(R.string.tv_bd_idno))
                    et_idno.requestFocus()
                    type = false
                } else {
                    val b_tel = et_tel.text.toString()
                    if (TextUtils.isEmpty(b_tel.trim())) {
                        ToastUtil2.showShort(getString(R.string.tv_bd_tel))
                        et_tel.requestFocus()
                        type = false
                    } else if ("" == shengId || "" == xianId || "" == shiId) {
                        ToastUtil2.showShort(getString(R.string.tv_bd_area))
                        type = false
                    } else {
                        val b_xxaddress = et_xxaddress.text.toString()
                        if (TextUtils.isEmpty(b_xxaddress.trim())) {
                            ToastUtil2.showShort(getString(R.string.tv_bd_xxaddress))
                            et_xxaddress.requestFocus()
                            type = false
                        } else if (isNewAdd) {
                            if (TextUtils.isEmpty(ocrFrontIdx) || TextUtils.isEmpty(ocrBackIdx)) {
                                ToastUtil2.showShort(getString(R.string.tip_id_photo_need))
                                type = false
                            } else {
                                if (et_name.text.toString().trim() != realName ||
                                        et_idno.text.toString().trim() != idCardNo) {
                                    // A mismatch shows a ConfirmDialog with an empty message and
                                    // empty listeners after updateButtons, and saving is blocked.
                                    val dialog = ConfirmDialog(mContext, false, "",
                                            ConfirmDialog.OnConfirmListener { }, ConfirmDialog.OnCancelListener { })
                                    dialog.updateButtons()
                                    dialog.show()
                                    type = false
                                }
                            }
                        } else if (to_address!!.verified) {
                            type = true
                        } else {
                            if (TextUtils.isEmpty(ocrFrontIdx) || TextUtils.isEmpty(ocrBackIdx)) {
                                ToastUtil2.showShort(getString(R.string.tip_id_photo_need))
                                type = false
                            } else {
                                if (et_name.text.toString().trim() != realName ||
                                        et_idno.text.toString().trim() != idCardNo) {
                                    val dialog = ConfirmDialog(mContext, false, "",
                                            ConfirmDialog.OnConfirmListener { }, ConfirmDialog.OnCancelListener { })
                                    dialog.updateButtons()
                                    dialog.show()
                                    type = false
                                }
                            }
                        }
                    }
                }
            }
        }
        return type
    }


    /**
     * Sends every form field, the region ids and both OCR indices to ShopApi.saveAddress. On
     * success it sets RESULT_OK and finishes. On failure it shows the server message in a dialog.
     */
    private fun requestAddressSave() {
        try {
            // A TreeMap keeps the request keys in sorted order whatever order they are put in.
            val map = TreeMap<String, Any>()
            map.put("address", et_xxaddress.text.toString().trim())
            map.put("areaId", xianId)
            map.put("cityId", shiId)
            // The id is sent only when editing an address that has one. Without it the request
            // carries no id.
            if (to_address != null && !TextUtils.isEmpty(to_address!!.id)) {
                map.put("id", to_address!!.id)
            }
            map.put("isDefault", cb_mr.isChecked)
            map.put("mobile", et_tel.text.toString().trim())
            map.put("name", et_name.text.toString().trim())
            map.put("personCard", et_idno.text.toString().trim())
            // postalCode is taken from et_yzbm.
            map.put("postalCode", et_yzbm.text.toString().trim())
            map.put("provinceId", shengId)
            //新增照片识别字段
            map.put("ocrFrontIdx", ocrFrontIdx)
            map.put("ocrBackIdx", ocrBackIdx)

            ShopApi.saveAddress(map)
                    .subscribe(object : ProgressSubscriber<Any>(this) {
                        override fun _onNext(o: Any) {
                            handleResponse(o as AddressSaveRespModel)
                        }

                        override fun _onError(message: String) {
                            Logger.log("收货地址添加失败")
                            ToastUtil2.showShort("" + message)
                        }

                        fun handleResponse(responseModel: AddressSaveRespModel) {
                            if (responseModel.isOK) {
                                Logger.log("收货地址添加成功.")
                                val intent = Intent()
                                // Only callers that came from an order receive the rebuilt item.
                                // Other callers get an intent without extras.
                                if (to_fromOrderEnter) {
                                    val bundle: Bundle = Bundle()
                                    val item = AddressListRespModel.AddressListItem()
                                    item.verified = true
                                    item.name = et_name.text.toString().trim()
                                    item.personCard = et_idno.text.toString().trim()
                                    // When editing, the existing id is kept. For a new address the
                                    // id is taken from the response data, and if that is null it
                                    // becomes "".
                                    item.id = to_address?.id ?: responseModel.data ?: ""
                                    item.isDefault = cb_mr.isChecked
                                    item.mobile = et_tel.text.toString().trim()
                                    item.provinceId = shengId
                                    item.cityId = shiId
                                    item.areaId = xianId
                                    bundle.putSerializable("to_address", item)
                                    intent.putExtras(bundle)
                                }
                                // The returned item is marked verified and carries name, ID
                                // number, id, default flag, mobile and the three region ids. It
                                // has no detail address or postal code.
                                setResult(Activity.RESULT_OK, intent)
                                finish()
                            } else {
                                Logger.log("收货地址添加失败")
                                val share_tip = responseModel.message ?: ""
                                // A null server message gives a dialog with empty text.
                                val dialog = MessageDialog(mContext, false, share_tip,
                                        MessageDialog.OnConfirmListener { }, MessageDialog.OnCancelListener { })
                                dialog.show()
                            }
                        }

                    })
        } catch (e: Exception) {
            Logger.log(e.message)
        }

    }

    /**
     * Called only from the confirmed delete dialog, which is shown only when to_address has an id,
     * so the non-null assertion holds on that path.
     */
    private fun requestAddressDelete() {
        try {
            val map = TreeMap<String, String>()
            // The delete goes through ShopApi.updateAddress with only the id in the map.
            map.put("id", to_address!!.id)
            ShopApi.updateAddress(map)
                    .subscribe(object : ProgressSubscriber<Any>(this) {
                        override fun _onNext(o: Any) {
                            handleResponse(o as AddressSaveRespModel)
                        }

                        override fun _onError(message: String) {
                            Logger.log("删除收货地址失败")
                        }

                        fun handleResponse(responseModel: AddressSaveRespModel) {
                            if (responseModel.isOK) {
                                Logger.log("删除收货地址成功.")
                                val intent = Intent()
                                // The do_delete extra tells the caller that the address was
                                // removed rather than saved.
                                intent.putExtra("do_delete", true)
                                setResult(Activity.RESULT_OK, intent)
                                finish()
                            } else {
                                Logger.log("删除收货地址失败")
                                ToastUtil2.showShort(responseModel.message)
                            }
                        }

                    })
        } catch (e: Exception) {
            Logger.log(e.message)
        }

    }

    /**
     * Fetch used by the picker loader. On success it caches the tree and builds the picker lists,
     * which then post MSG_LOAD_SUCCESS. A network error posts MSG_LOAD_FAILED so the next area tap
     * retries.
     */
    private fun requestNvRegionTree() {
        try {
            ShopApi.fetchRegionTree()
                    .subscribe(object : ProgressSubscriber<Any>(this) {
                        fun handleResponse(responseModel: NRegionTreeRespModel) {
                            if (null != responseModel.data && responseModel.isOK) {
                                val data = Gson().toJson(responseModel.data)
                                if (!TextUtils.isEmpty(data)) {
                                    SharedPrefsUtil.getInstance().putString2("prefer_pcityarea_data", data)
                                    initPickViewData(data)
                                }
                            } else {
                                Logger.log("获取省市失败")
                                ToastUtil2.showShort(responseModel.message)
                            }
                        }

                        override fun _onError(message: String) {
                            Logger.log("获取省市失败")
                            // Clearing the thread through the handler allows the next tap to start
                            // a new load.
                            mHandler.sendEmptyMessage(MSG_LOAD_FAILED)
                        }

                        override fun _onNext(obj: Any) {
                            handleResponse(obj as NRegionTreeRespModel)
                        }
                    })
        } catch (e: Exception) {
            Logger.log(e.message)
        }

    }

    /**
     * Builds and shows the three-level picker from the prepared lists, starting at postion1..3.
     * The selection callback turns the chosen indices back into codes through the bean lists.
     */
    private fun showPickerView() {// 弹出选择器

        val pvOptions = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, options2, options3, v ->
            //返回的分别是三个级别的选中位置
            if (options1Items.size > 0) {
                shengName = (options1Items[options1] as JsonBean).pickerViewText
                shengId = (options1Items[options1] as JsonBean).code
            } else {
                shengName = ""
                shengId = ""
            }
            // Guards on ysoptions2Items.size and the inner size, so a province with no cities
            // gives an empty city.
            if (ysoptions2Items.size > 0 && ysoptions2Items[options1].size > 0) {
                shiName = (ysoptions2Items[options1])[options2]!!.name
                shiId = (ysoptions2Items[options1])[options2]!!.code
            } else {
                shiName = ""
                shiId = ""
            }
            // The first guard reads ysoptions2Items.size. The lists are built together, so it has
            // the same size as ysoptions3Items.
            if (ysoptions2Items.size > 0 && ysoptions3Items[options1].size > 0 && ysoptions3Items[options1][options2].size > 0) {
                xianName = ysoptions3Items[options1][options2][options3]!!.name
                xianId = ysoptions3Items[options1][options2][options3]!!.code
            } else {
                xianName = ""
                xianId = ""
            }
            tv_area.text = shengName + "-" + shiName + "-" + xianName
        })
                .setTitleText("")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .setSubmitColor(R.color.nt_colorPrimary)
                .setCancelColor(R.color.nt_colorPrimary)
                .setSelectOptions(postion1, postion2, postion3)
                .build<Any>()
        // The display lists are passed in the same nesting as the bean lists, so wheel positions
        // index both alike.
        pvOptions.setPicker(options1Items, options2Items, options3Items)
        pvOptions.show()
    }

    /**
     * Runs on the loader thread. It uses the cached tree when there is one and otherwise fetches
     * it. Both paths end in initPickViewData, or a failure message.
     */
    private fun initJsonData() {//解析数据
        val itemscache = SharedPrefsUtil.getInstance().getString("prefer_pcityarea_data")
        if (TextUtils.isEmpty(itemscache)) {
            requestNvRegionTree()
        } else {
            initPickViewData(itemscache)
        }

    }

    /**
     * The currently chosen region. Ids are sent with the save request, and names build the area
     * text. Empty strings mean not chosen and fail validation.
     */
    var shengId: String = ""
    var shengName: String = ""
    var shiId: String = ""
    var shiName: String = ""
    var xianId: String = ""
    var xianName: String = ""

    /**
     * Flattens the parsed tree into the picker's nested lists. Both the bean lists and the name
     * lists are appended one province at a time, so every index lines up across them.
     */
    fun initPickViewData(JsonData: String) {
        val provinceBeanList: MutableList<JsonBean> = parseData(JsonData)
        options1Items = provinceBeanList
        for (i in options1Items.indices) {//遍历省份
            val CityList: ArrayList<String> = ArrayList()//该省的城市列表（第二级）
            val Province_AreaList: ArrayList<ArrayList<String>> = ArrayList()//该省的所有地区列表（第三极）
            val CityList_beans: ArrayList<JsonBean.CityBean> = ArrayList()
            val Province_AreaList_beans: ArrayList<ArrayList<JsonBean.AreaBean>> = ArrayList()
            //遍历该省份的所有城市
            for (i1 in provinceBeanList[i].childs.indices) {
                val CityName = (provinceBeanList[i]).childs[i1].name
                CityList.add(CityName)//添加城市
                val City_AreaList: ArrayList<String> = ArrayList()//该城市的所有地区列表
                CityList_beans.add((provinceBeanList[i]).childs[i1])
                val City_AreaList_beans: ArrayList<JsonBean.AreaBean> = ArrayList()
                City_AreaList_beans.addAll((provinceBeanList[i]).childs[i1].childs)
                Province_AreaList_beans.add(City_AreaList_beans)
                for (i2 in (provinceBeanList[i]).childs[i1].childs.indices) {
                    val AreaName: String = (provinceBeanList[i]).childs[i1].childs[i2].name

                    City_AreaList.add(AreaName)//添加该城市所有地区数据

                }
                Province_AreaList.add(City_AreaList)//添加该省所有地区数据
            }
            // The bean lists are kept beside the name lists because the picker returns only
            // positions, and codes are looked up from these.
            ysoptions2Items.add(CityList_beans)//备份的原始数据
            ysoptions3Items.add(Province_AreaList_beans)//备份的原始数据
            /**
             * 添加城市数据
             */
            options2Items.add(CityList)
            /**
             * 添加地区数据
             */
            options3Items.add(Province_AreaList)
        }
        // When this is reached through initJsonData it runs on the loader thread. The message
        // hands control back to mHandler, which opens the picker.
        mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS)
    }

    /**
     * This returns whatever was parsed before an error. Malformed JSON, or an element that is not
     * an object (optJSONObject gives null and toString throws), ends the loop in the catch and
     * posts MSG_LOAD_FAILED, which clears the loader thread so a later tap retries.
     */
    fun parseData(result: String): ArrayList<JsonBean> {
        var detail = ArrayList<JsonBean>()
        try {
            val data: JSONArray = JSONArray(result)
            val gson = Gson()
            // Each array element goes through its JSON text before Gson maps it to a JsonBean.
            for (i in 0 until data.length()) {
                val entity: JsonBean = gson.fromJson(data.optJSONObject(i).toString(), JsonBean::class.java)
                detail.add(entity)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            mHandler.sendEmptyMessage(MSG_LOAD_FAILED)
        }
        return detail
    }

    /**
     * The Handler is built without a looper argument, so it uses the looper of the thread that
     * constructs the activity. Messages from the loader thread are therefore handled there.
     */
    @SuppressLint("HandlerLeak")
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {

                MSG_LOAD_DATA -> {
                    // The first tap starts the loader thread, whose success message opens the
                    // picker. Later taps only reopen the picker, and only when all three lists are
                    // filled. A failed load resets the thread field so a later tap retries.
                    if (thread == null) {
                        // The thread runs only initJsonData. The picker opens later, when its
                        // success message arrives.
                        thread = Thread { initJsonData() }
                        thread!!.start()
                    } else if (options1Items.size > 0 && options2Items.size > 0 && options3Items.size > 0) {
                        hideKeyboard()
                        showPickerView()
                    }
                }
                // Hides the keyboard first so the picker is not shown under the soft keyboard.
                MSG_LOAD_SUCCESS -> {
                    hideKeyboard()
                    showPickerView()
                }
                MSG_LOAD_FAILED -> {
                    thread = null
                }
            }
        }
    }

    /**
     * Shows a bottom popup for choosing camera, gallery or cancel, and dims the window to half
     * alpha until the popup is dismissed.
     */
    private fun showPopImage(){
        val contentView = LayoutInflater.from(this).inflate(R.layout.popview_pickphoto, null)
        val btn1 = contentView.findViewById<View>(R.id.tv_camera) as TextView
        val btn2 = contentView.findViewById<View>(R.id.tv_photo) as TextView
        val btn3 = contentView.findViewById<View>(R.id.tv_cancel) as TextView
        val popupWindow = PopupWindow(contentView,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // With a transparent background and outside touch enabled, a tap outside the popup
        // dismisses it and runs the dismiss listener that restores alpha.
        popupWindow.setBackgroundDrawable(resources.getDrawable(android.R.color.transparent))
        popupWindow.isOutsideTouchable = true
        popupWindow.showAtLocation(et_name, Gravity.BOTTOM, 0, 0)
        val lp = window.attributes
        // The same attributes object is changed here and in the dismiss listener, so alpha goes
        // back to 1 whichever way the popup closes.
        lp.alpha = 0.5f
        window.attributes = lp
        popupWindow.setOnDismissListener {
            lp.alpha = 1f
            window.attributes = lp
        }
        btn1.setOnClickListener {
            // The camera needs storage write permission first and then camera permission. Each
            // missing one is requested on its own, and onRequestPermissionsResult continues the
            // chain.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), WRITE_EXTERNAL_STORAGE_REQUEST_CODE)
            } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), CAMERA_REQUEST_CODE)
            } else {
                gotoCamera()
            }
            // The popup is dismissed at once, whether the camera opened or a permission request is
            // pending.
            popupWindow.dismiss()
        }
        btn2.setOnClickListener {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), READ_EXTERNAL_STORAGE_REQUEST_CODE)
            } else {
                gotoPhoto()
            }
            popupWindow.dismiss()
        }
        btn3.setOnClickListener { popupWindow.dismiss() }
    }


    /**
     * Each request here asks for a single permission, so only grantResults[0] is read. A denial
     * does nothing and leaves the user on the form.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // an interrupted permission request delivers no results
        if (grantResults.isEmpty()) {
            return
        }
        Log.i(TAG, "onRequestPermissionsResult: requestCode =" + requestCode + " grantResults[0]  = " + grantResults[0])
        // A granted write permission moves on to the camera permission check, so a first camera
        // tap may show two permission prompts before the camera opens.
        if (requestCode == WRITE_EXTERNAL_STORAGE_REQUEST_CODE) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), CAMERA_REQUEST_CODE)
                } else {
                    gotoCamera()
                }
            }
        } else if (requestCode == READ_EXTERNAL_STORAGE_REQUEST_CODE) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                gotoPhoto()
            }
        } else if (requestCode == CAMERA_REQUEST_CODE) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                gotoCamera()
            }
        }
    }

    /**
     * Opens a chooser over the image pick intent. The chosen image returns to onActivityResult
     * under REQUEST_PICK.
     */
    private fun gotoPhoto() {
        Log.d(TAG, "*****************打开图库********************")
        //激活系统图库，选择一张图片
        val pickIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        //开启一个带有返回值的Activity，请求码为REQUEST_PICK
        startActivityForResult(Intent.createChooser(pickIntent, "请选择图片"), REQUEST_PICK)
    }

    private fun gotoCamera() {
        Log.d(TAG, "*****************打开相机********************")
        // The photo goes to a millisecond-named .jpg in myImage under external storage. tempFile
        // keeps the path because the camera result intent is not read for it.
        val dir = FileDirUtils.createDir(Environment.getExternalStorageDirectory().path + "/myImage/")
        val fileName = System.currentTimeMillis().toString() + ".jpg"
        tempFile = File(dir, fileName)//创建照片文件
        //启动相机程序
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        val fileUri: Uri
            //进行适配
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Assigning flags replaces any existing flags with the write grant alone.
            intent.flags=Intent.FLAG_GRANT_WRITE_URI_PERMISSION // 允许被授权应用写入的标志
            // From Android N on, a content Uri from FileProvider is used under this authority
            // instead of a file Uri.
            fileUri = FileProvider.getUriForFile(this,"com.melneria.smallbee.fileprovider",tempFile!!)
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri)
            // 获得手机中具有处理intent能力的activity列表。
            val resInfoList = this.packageManager.queryIntentActivities(
                    intent, PackageManager.MATCH_DEFAULT_ONLY)
// 批量赋权
            for (resolveInfo in resInfoList) {
                // Grants read and write on the Uri to every activity that can handle the capture
                // intent, so whichever camera app opens can write the file.
                val packageName = resolveInfo.activityInfo.packageName
                this.grantUriPermission(packageName, fileUri,
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }

        } else {
            // Before N, a plain file Uri is passed to the camera.
            fileUri = Uri.fromFile(tempFile)
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri)
        }
        //开启一个带有返回值的Activity，请求码为REQUEST_CAPTURE
        startActivityForResult(intent, REQUEST_CAPTURE)
    }

    /**
     * Handles both ways of getting a photo. The camera result is read from tempFile, and a gallery
     * result (REQUEST_PICK or request code 0x0032, handled the same way) is turned into a file
     * path. The image is then compressed and uploaded to the OCR side chosen by imgType.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_CAPTURE) {
            if (resultCode == Activity.RESULT_OK) {
                // The capture result is taken from the file that gotoCamera prepared, not from the
                // returned intent.
                val fileUri = Uri.fromFile(tempFile)
                if (fileUri == null) {
                    return
                }
               // Posting to the main looper delays the compression and upload until after
               // onActivityResult returns. They still run on the main thread.
               Handler(Looper.getMainLooper()).post {
                    val bmp = ImageCompressor.compressImage(fileUri.path)
                    if (!TextUtils.isEmpty(bmp)) {
                        if (imgType == 1) {
                            requestNvOcrFront(bmp)
                        } else if (imgType == 2) {
                            requestNvOcrBack(bmp)
                        }
                    }
                }
            }
        } else if (requestCode == REQUEST_PICK) {
            if (resultCode == Activity.RESULT_OK) {
                // The picked image's Uri comes from the returned intent and is resolved to a path
                // before compression.
                val fileUri = data!!.data
                if (fileUri == null) {
                    return
                }
                Handler(Looper.getMainLooper()).post {
                    val bmp = ImageCompressor.compressImage(getRealPathFromURI(fileUri))
                    if (!TextUtils.isEmpty(bmp)) {
                        if (imgType == 1) {
                            requestNvOcrFront(bmp)
                        } else if (imgType == 2) {
                            requestNvOcrBack(bmp)
                        }
                    }
                }
            }
        } else if (requestCode == 0x0032) {
            // This branch matches REQUEST_PICK step for step.
            if (resultCode == Activity.RESULT_OK) {
                val fileUri = data!!.data
                if (fileUri == null) {
                    return
                }
                Handler(Looper.getMainLooper()).post {
                    val bmp = ImageCompressor.compressImage(getRealPathFromURI(fileUri))
                    if (!TextUtils.isEmpty(bmp)) {
                        if (imgType == 1) {
                            requestNvOcrFront(bmp)
                        } else if (imgType == 2) {
                            requestNvOcrBack(bmp)
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the DATA column of the first row the content resolver gives for the Uri. It falls
     * back to the Uri's path when there is no cursor, no row, no such column or a null value. The
     * cursor is closed in finally on every path that opened one.
     */
    private fun getRealPathFromURI(fileUri: Uri): String {
        var result = ""
            val cursor = contentResolver.query(fileUri, null, null, null, null)
        if (cursor == null) {
            result = fileUri.path;
        } else {
            try {
                if (cursor.moveToFirst()) {
                    val idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    // Example: if the row has DATA set to a file path, that path is returned. If
                    // getColumnIndex gives -1, the result is fileUri.path.
                    result = (if (idx >= 0) cursor.getString(idx) else null) ?: fileUri.path;
                } else {
                    result = fileUri.path;
                }
            } finally {
                cursor.close();
            }
        }
        return result
    }

    /**
     * Uploads the compressed front image as multipart part "file". On an OK response it stores the
     * OCR index, the recognised name and ID number, and shows the returned picture in iv_sfzzm.
     */
    private fun requestNvOcrFront(localpath:String) {
        // localpath is the string returned by ImageCompressor.compressImage. The caller skips the
        // upload when that string is empty.
        val file = File(localpath)
        // 创建 RequestBody，用于封装构建RequestBody
        val requestFile = RequestBody.create(MediaType.parse("image/jpg"), file)
        // MultipartBody.Part  和后端约定好Key，这里的partName是用  file ,
        val part = MultipartBody.Part.createFormData("file", file.name, requestFile)
        try {
            ShopApi.uploadIdFront(part)
                    .subscribe(object : ProgressSubscriber<Any>(mContext) {
                        fun handleResponse(responseModel: NOcrFrontRespModel) {
                            if (responseModel.isOK) {
                                Logger.log("上传图片成功.")
                                // The stored index is sent later as ocrFrontIdx in the save
                                // request, and notNull needs it to be non-empty.
                                ocrFrontIdx = responseModel.data!!.ocrFrontIdx
                                // An empty recognised name or ID number leaves the previous value
                                // in place, and notNull compares the typed fields against whatever
                                // is held.
                                if (!TextUtils.isEmpty(responseModel.data!!.realName)) {
                                    realName = responseModel.data!!.realName
                                }
                                if (!TextUtils.isEmpty(responseModel.data!!.idCardNo)) {
                                    idCardNo = responseModel.data!!.idCardNo
                                }
                                // The preview is replaced only when the server returns a picture
                                // URL, using a placeholder while loading and on error.
                                if (!TextUtils.isEmpty(responseModel.data!!.pictureUrl)) {
                                    GlideAppUtils.getInstance()
                                            .loadWithPlaceholder(mContext,
                                                    responseModel.data!!.pictureUrl, iv_sfzzm,
                                                    R.drawable.ic_placeholder, R.drawable.ic_placeholder)
                                }
                            } else {
                                Logger.log("上传图片失败")
                                ToastUtil2.showShort(responseModel.message)
                            }
                        }

                        override fun _onError(message: String) {
                            ToastUtil2.showShort("" + message)
                        }

                        override fun _onNext(obj: Any) {
                            handleResponse(obj as NOcrFrontRespModel)
                        }
                    })
        } catch (e: Exception) {
            Logger.log(e.message)
        }

    }

    /**
     * Same flow as the front upload, but only ocrBackIdx and the preview in iv_sfzfm are updated.
     * The name and ID number used for matching come only from the front side.
     */
    private fun requestNvOcrBack(localpath:String) {
        val file = File(localpath)
        // 创建 RequestBody，用于封装构建RequestBody
        val requestFile = RequestBody.create(MediaType.parse("image/jpg"), file)
        // MultipartBody.Part  和后端约定好Key，这里的partName是用  file ,
        val part = MultipartBody.Part.createFormData("file", file.name, requestFile)
        try {
            ShopApi.uploadIdBack(part)
                    .subscribe(object : ProgressSubscriber<Any>(mContext) {
                        fun handleResponse(responseModel: NOcrBackRespModel) {
                            if (responseModel.isOK) {
                                Logger.log("上传图片成功.")
                                // Stored for the save request, where notNull also needs it to be
                                // non-empty.
                                ocrBackIdx = responseModel.data!!.ocrBackIdx
                                if (!TextUtils.isEmpty(responseModel.data!!.pictureUrl)) {
                                    GlideAppUtils.getInstance()
                                            .loadWithPlaceholder(mContext,
                                                    responseModel.data!!.pictureUrl, iv_sfzfm,
                                                    R.drawable.ic_placeholder, R.drawable.ic_placeholder)
                                }
                            } else {
                                Logger.log("上传图片失败")
                                ToastUtil2.showShort(responseModel.message)
                            }
                        }

                        override fun _onError(message: String) {
                            ToastUtil2.showShort("" + message)
                        }

                        override fun _onNext(obj: Any) {
                            handleResponse(obj as NOcrBackRespModel)
                        }
                    })
        } catch (e: Exception) {
            Logger.log(e.message)
        }

    }


}
