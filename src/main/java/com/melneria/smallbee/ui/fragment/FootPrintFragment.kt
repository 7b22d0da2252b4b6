/*
 * Shows footprint items in a three-column grid. newInstance stores the list in the fragment's
 * arguments under TAG_LIST, and getBundleExtras reads it back into mFpList. That read must happen
 * before initViewsAndEvents, which builds the adapter and hands it the stored items.
 */
package com.melneria.smallbee.ui.fragment

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.view.View

import com.melneria.common.base.AppBaseFragment
import com.melneria.smallbee.entity.response.FootPrListRespModel
import com.melneria.smallbee.ui.adapter.FootPrintAdapter

import kotlinx.android.synthetic.main.fragment_footprint.*
import com.melneria.smallbee.R as AppResources

class FootPrintFragment : AppBaseFragment() {

    var mAdapter: FootPrintAdapter? = null
    var mFpList: ArrayList<FootPrListRespModel.FootPrListItem>? = null

    override fun getBundleExtras(extras: Bundle) {
        // Yields null when nothing was stored under TAG_LIST, so no items are appended later.
        mFpList = extras.getParcelableArrayList(TAG_LIST)
    }

    override fun getContentViewLayoutID(): Int {
        return AppResources.layout.fragment_footprint
    }

    override fun initViewsAndEvents() {
        mAdapter = FootPrintAdapter()
        val manager = GridLayoutManager(activity, 3)
        rv_footprint.layoutManager = manager
        rv_footprint.adapter = mAdapter
        // Items are appended only for a non-null, non-empty list; an empty list leaves the adapter
        // empty.
        mFpList?.let {
            if (mFpList!!.size > 0) {
                mAdapter!!.appendToList(it)
            }
        }
    }

    override fun getLoadingTargetView(): View? {
        return null
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Key shared by newInstance and getBundleExtras; both must use the same value for the list
         * to round-trip.
         */
        var TAG_LIST = "tag_list"

        fun newInstance(fpList: ArrayList<FootPrListRespModel.FootPrListItem>): FootPrintFragment {

            val fragment = FootPrintFragment()


            val bundle = Bundle()
            bundle.putParcelableArrayList(TAG_LIST, fpList)
            fragment.arguments = bundle

            return fragment
        }
    }
}
