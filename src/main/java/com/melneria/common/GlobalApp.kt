package com.melneria.common

import android.app.Application
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger

/**
 * The application: keeps itself where the helpers that need a context (ToastUtil2, SharedPrefsUtil)
 * find it, and sets up the logger.
 */
class GlobalApp : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        Logger.addLogAdapter(AndroidLogAdapter())
    }

    companion object {
        private var instance: GlobalApp? = null

        @JvmStatic
        fun getExistingInstance(): GlobalApp = instance!!
    }
}
