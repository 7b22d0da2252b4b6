package com.melneria.common

import android.app.Application
import com.axl.android.frameworkbase.net.HttpEngine
import com.melneria.common.net.HostInterceptor
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger
import unnamed.SharedPrefsUtil

/**
 * The application: keeps itself where the helpers that need a context (ToastUtil2, SharedPrefsUtil)
 * find it, sets up the logger, and sends the mall's requests with the session token to the host the
 * setting names.
 */
class GlobalApp : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        Logger.addLogAdapter(AndroidLogAdapter())
        if (!httpReady) {
            httpReady = true
            HttpEngine.getInstance().addInterceptor(HostInterceptor()).addInterceptor { chain ->
                val token = SharedPrefsUtil.getInstance().getString("session_id")
                val request = chain.request()
                chain.proceed(if (token.isNullOrEmpty()) request else request.newBuilder().header(TOKEN_HEADER, token).build())
            }
        }
    }

    companion object {
        /** The header the mall reads the session token from. */
        const val TOKEN_HEADER = "X-Token"
        private var instance: GlobalApp? = null
        private var httpReady = false

        @JvmStatic
        fun getExistingInstance(): GlobalApp = instance!!
    }
}
