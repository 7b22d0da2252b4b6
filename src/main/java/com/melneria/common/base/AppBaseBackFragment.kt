/*
 * Abstract back-navigable fragment base that binds ButterKnife views on each start and does not
 * handle back presses itself.
 */
package com.melneria.common.base

import butterknife.ButterKnife
import com.axl.android.frameworkbase.ui.BaseBackFragment

/**
 * <pre>
 * desc: 基类,可返回上一个fragment
</pre> *
 */
abstract class AppBaseBackFragment : BaseBackFragment() {

    /**************************************Lifecycle********************************************/

    override fun onStart() {
        super.onStart()
        // view!! throws if onStart runs without a created view, and binding repeats on every
        // start.
        ButterKnife.bind(this, view!!)

    }


    override fun onBackPressed(): Boolean {
        // False reports the back press as not handled by this fragment.
        return false
    }
}
