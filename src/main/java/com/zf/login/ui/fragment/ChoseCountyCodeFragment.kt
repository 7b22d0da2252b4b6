/*
 * Shows a bottom dialog that lists country names with phone codes, filters the list as the user
 * types, and passes the tapped entry to a selection listener before closing. The listener lives in
 * a companion field that newInstance sets before it builds the fragment. Each instance captures
 * that listener when it is constructed and clears the field on view teardown only if no later
 * instance has replaced it. The list comes from a JSON response cached in shared preferences,
 * except for CountryCodeCallback listeners, which get a list fetched from ShopApi. Each text
 * change goes through a Handler message that rebuilds the adapter contents from the unfiltered
 * list.
 */
package com.zf.login.ui.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v4.app.DialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import com.google.gson.Gson
import com.zf.login.entity.response.TlCountryRegionResponse
import com.melneria.smallbee.ui.adapter.CountryCodeAdapter
import com.zf.login.util.SharePerfenceProvider
import kotlinx.android.synthetic.main.thridlogin_act_phonezone.*
import unnamed.OnItemClickListener
import unnamed.R
import java.util.ArrayList
import java.util.TreeMap
import com.axl.android.frameworkbase.net.utils.ProgressSubscriber
import com.melneria.smallbee.entity.response.CountryCodeRespModel
import unnamed.CountryCodeCallback
import unnamed.ShopApi
import unnamed.ToastUtil2

class ChoseCountyCodeFragment : BaseFragment() {

    /**
     * The full, unfiltered list that every search filters from, so search results must never be
     * stored here.
     */
    var mCountyCodeModels: List<TlCountryRegionResponse.TlCountryRegionData>? = null
    var mAdapter: CountryCodeAdapter? = null
    var from: String? = null
    var countryCodeRespModel: TlCountryRegionResponse? = null
    /**
     * Read during construction, right after newInstance stored the caller's listener, so it
     * identifies the listener this instance was created for.
     */
    private val ownSelectListener = mCountryCodeSelectListener

    override fun getBundleExtras(extras: Bundle) {
    }

    override fun getContentViewLayoutID() = R.layout.thridlogin_act_phonezone

    override fun initViewsAndEvents() {
        viewClose.setOnClickListener {
            hideKeyboard()
            dialog.dismiss()
        }
        tv_cancel.setOnClickListener {
            hideKeyboard()
            dialog.dismiss()
        }

        // This is the response cached under "prefer_country_code". When Gson yields null for it,
        // the cached list stays unset and the dialog shows no rows unless the mall request fills
        // them.
        var jsonStr = SharePerfenceProvider.getInstance(activity as Context)
                .readPrefs("prefer_country_code")
        countryCodeRespModel = Gson().fromJson(jsonStr, TlCountryRegionResponse::class.java) as TlCountryRegionResponse?

        if (countryCodeRespModel != null && mCountryCodeSelectListener !is CountryCodeCallback) {
            // Mall listeners skip the cached list even when it parses, so they fall through to the
            // network request below.
            mCountyCodeModels = countryCodeRespModel?.data
        }

        rv_code_list.layoutManager = LinearLayoutManager(context)
        mAdapter = CountryCodeAdapter()
        rv_code_list.adapter = mAdapter

        et_content.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                searchUserContacts(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }
        })

        // This second cancel handler replaces the one set above. It hides the keyboard only while
        // the input method is active and some view in the activity holds focus, then dismisses.
        tv_cancel.setOnClickListener {
            val imm = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE)
                    as InputMethodManager
            if (imm != null && imm.isActive && activity!!.currentFocus != null) {
                if (activity!!.window != null) {
                    imm.hideSoftInputFromWindow(activity!!.currentFocus!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                }
            }
            dialog.dismiss()
        }

        // Arguments come from newInstance; without them this !! throws.
        from = arguments!!.getString("from")
        mAdapter?.setOnItemClickLitener(object : OnItemClickListener<TlCountryRegionResponse.TlCountryRegionData> {
            override fun onItemClick(view: View, data: TlCountryRegionResponse.TlCountryRegionData, position: Int) {
                // The selection goes to whichever listener the companion field holds at tap time.
                // If that is null, only the dismissal happens.
                mCountryCodeSelectListener?.onCountryCodeSelected(data)
                dialog.dismiss()
            }
        })

        // The mall screens always fetch the mall's list; the others use the cached one, or stay empty without it.
        if (mCountyCodeModels != null) {
            mAdapter?.setData(mCountyCodeModels)
        } else if (mCountryCodeSelectListener is CountryCodeCallback) {
            requestMallCountryCodes()
        }

        // 获取对话框的窗体
        val window = dialog.window!!
        // 设置背景色
        window.setBackgroundDrawableResource(R.color.white)
        // 去除内容区域的内边距
        window.decorView.setPadding(0, 0, 0, 0)

        // 设置窗体大小，宽度铺满，高度为480dp，显示在底部
        val dm = DisplayMetrics()
        activity!!.windowManager.defaultDisplay.getMetrics(dm)

        val lp = window.attributes
        lp.gravity = Gravity.BOTTOM
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        // At a density of 3.0, dip2px turns 480dp into 1440 pixels.
        lp.height = dip2px(this.activity!!, 480f)
        window.attributes = lp
    }

    /**
     * Bound to the looper of the thread that constructs the fragment, so searches are queued and
     * handled there in order, one message per text change.
     */
    @SuppressLint("HandlerLeak")
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            val searchContent = msg.obj.toString()
            when (msg.what) {
                123 -> {
                    // An empty query restores the whole list. Otherwise a row matches when its
                    // country name or phone code contains the text, case-sensitively, so "85"
                    // keeps an entry with phoneCode "852". With no list loaded, a non-empty query
                    // leaves the rows untouched.
                    if (!TextUtils.isEmpty(searchContent)) {
                        if (mCountyCodeModels != null && mCountyCodeModels!!.size > 0) {
                            // 按国家名称或区号筛选
                            val countyList: ArrayList<TlCountryRegionResponse.TlCountryRegionData> = ArrayList()
                            for (i in 0 until mCountyCodeModels!!.size) {
                                if (mCountyCodeModels!![i].countryName!!.contains(searchContent)
                                        || mCountyCodeModels!![i].phoneCode!!.contains(searchContent)) {

                                    countyList.add(mCountyCodeModels!![i])
                                }
                            }
                            // Clearing and notifying first empties the shown rows before the
                            // matches are set, so no rows remain when nothing matches.
                            mAdapter?.data?.clear()
                            mAdapter?.notifyDataSetChanged()
                            mAdapter?.setData(countyList)
                        }
                    } else {
                        mAdapter?.data?.clear()
                        mAdapter?.notifyDataSetChanged()
                        if (mCountyCodeModels != null) {
                            mAdapter?.setData(mCountyCodeModels)
                        }
                    }
                }
            }
        }
    }

    /**
     * Each change of the search box posts one message with what 123, the only code the handler
     * acts on.
     */
    private fun searchUserContacts(content: String) {
        val message = Message()
        message.what = 123
        message.obj = content
        mHandler.sendMessage(message)
    }

    /** The mall screens cache no list: their countries come from the mall (areaCode "+852" -> phoneCode "852"). */
    private fun requestMallCountryCodes() {
        ShopApi.fetchCountryCodes(TreeMap(mapOf("condition" to "")))
                .compose(bindToLifecycle())
                .subscribe(object : ProgressSubscriber<CountryCodeRespModel>(activity, false) {
                    override fun _onNext(t: CountryCodeRespModel) {
                        // A failed or empty response leaves the list unset and shows the server's
                        // errmsg. bindToLifecycle stops delivery once the fragment's lifecycle
                        // ends.
                        if (t.isOK && t.data != null) {
                            mCountyCodeModels = t.data!!.map { TlCountryRegionResponse.TlCountryRegionData(it.country, it.areaCode.removePrefix("+")) }
                            mAdapter?.setData(mCountyCodeModels)
                        } else {
                            ToastUtil2.showShort(t.errmsg)
                        }
                    }

                    override fun _onError(message: String) {
                        ToastUtil2.showShort(message)
                    }
                })
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: 480dp at density 1.5 gives
     * 720.5, which becomes 720.
     */
    fun dip2px(context: Context, dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears only the listener this instance captured, so a dialog created later keeps its own
        // listener.
        if (mCountryCodeSelectListener === ownSelectListener) {
            mCountryCodeSelectListener = null
        }
    }

    companion object {
        /**
         * Shared by all instances and overwritten by newInstance, so the last dialog created
         * decides who receives selections.
         */
        var mCountryCodeSelectListener: CountryCodeAdapter.CountryCodeSelectListener? = null

        fun newInstance(from: String, countryCodeSelectListener: CountryCodeAdapter.CountryCodeSelectListener): ChoseCountyCodeFragment {
            mCountryCodeSelectListener = countryCodeSelectListener
            val fragment = ChoseCountyCodeFragment()
            val args = Bundle()
            args.putString("from", from)
            fragment.arguments = args
            // Sets an untitled dialog with the DialogFragmentTheme style; initViewsAndEvents later
            // sets the window's size and position.
            fragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFragmentTheme)
            return fragment
        }
    }
}
