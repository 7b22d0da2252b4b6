package com.melneria.common.base

import android.os.Bundle
import com.axl.android.frameworkbase.ui.AbsBaseActivity
import com.google.gson.Gson
import com.tbruyelle.rxpermissions2.RxPermissions
import unnamed.amu

/**
 * <pre>
 * desc: 基类Activity
</pre> *
 */
abstract class AppBaseActivity : AbsBaseActivity() {

    /**************************************Lifecycle********************************************/


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each lifecycle override calls super first, then passes localClassName and the callback
        // name to amu.c.
        amu.c("$localClassName----onCreate")
    }

    override fun onStart() {
        super.onStart()
        amu.c("$localClassName----onStart")
    }

    override fun onResume() {
        super.onResume()
        amu.c("$localClassName----onResume")
    }

    override fun onRestart() {
        super.onRestart()
        amu.c("$localClassName----onRestart")
    }

    override fun onPause() {
        super.onPause()
        amu.c("$localClassName----onPause")
    }

    override fun onStop() {
        super.onStop()
        amu.c("$localClassName----onStop")
    }

    override fun onDestroy() {
        super.onDestroy()
        amu.c("$localClassName----onDestroy")
    }


    /**************************************tools********************************************/

    protected val mGson: Gson by lazy { Gson() }

    /**
     * Built on first use and bound to this activity, so each activity gets its own instance only
     * when it asks for permissions.
     */
    protected val permissions: RxPermissions by lazy { RxPermissions(this) }
}
