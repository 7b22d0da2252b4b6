/*
 * Abstract base activity that logs every lifecycle callback and gives subclasses two helpers, a
 * Gson and an RxPermissions tied to this activity, each built lazily. Every callback runs the
 * parent's version first, so each log line marks a callback whose parent work has already
 * finished.
 */
package com.melneria.common.base

import android.os.Bundle
import com.axl.android.frameworkbase.ui.AbsBaseActivity
import com.google.gson.Gson
import com.tbruyelle.rxpermissions2.RxPermissions
import com.orhanobut.logger.Logger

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
        // name to the logger.
        Logger.d("$localClassName----onCreate")
    }

    override fun onStart() {
        super.onStart()
        Logger.d("$localClassName----onStart")
    }

    override fun onResume() {
        super.onResume()
        Logger.d("$localClassName----onResume")
    }

    /**
     * Android calls onRestart only when a stopped activity returns, just before onStart, so it
     * never logs on first launch.
     */
    override fun onRestart() {
        super.onRestart()
        Logger.d("$localClassName----onRestart")
    }

    override fun onPause() {
        super.onPause()
        Logger.d("$localClassName----onPause")
    }

    override fun onStop() {
        super.onStop()
        Logger.d("$localClassName----onStop")
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.d("$localClassName----onDestroy")
    }


    /**************************************tools********************************************/

    protected val mGson: Gson by lazy { Gson() }

    /**
     * Created on first access and then reused for this activity's lifetime, in the same way as
     * mGson.
     */
    protected val permissions: RxPermissions by lazy { RxPermissions(this) }
}
