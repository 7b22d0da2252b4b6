/*
 * Abstract fragment base that binds ButterKnife views to itself on every onStart and shares one
 * lazily created Gson with subclasses.
 */
package com.melneria.common.base

import butterknife.ButterKnife
import com.axl.android.frameworkbase.ui.BaseFragment
import com.google.gson.Gson

abstract class AppBaseFragment : BaseFragment() {


    /**************************************Lifecycle********************************************/

    override fun onStart() {
        super.onStart()
        // The !! throws if the fragment has no view at start, and binding reruns each time the
        // fragment starts again.
        ButterKnife.bind(this, view!!)
    }


    /**************************************tools********************************************/

    protected val mGson: Gson by lazy { Gson() }
}
