/*
 * Keeps the single Application instance in a companion field for static access and sets up the
 * libraries in a fixed order in onCreate.
 */
package com.renrilin.stepaward.base.utils

import android.app.Application
import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.Utils
import com.renrilin.stepaward.module.notify.material.MaterialNotification

/**
 * The Application: sets up routing and the utilities, then the app's services.
 */
class CommonApp : Application() {

    companion object {
        private lateinit var app: CommonApp

        @JvmStatic
        fun application(): CommonApp = app
    }

    fun getContext(): Context = this

    override fun onCreate() {
        super.onCreate()
        // Stored first, so code started by the calls below can already reach application().
        // Calling it before onCreate throws, since the field is lateinit.
        app = this
        Utils.init(this)
        ARouter.init(this)
        // ads
        unnamed.AdSdkLauncher.initAds(this, false, unnamed.AdConfig())

        // the ongoing notification
        if (MaterialNotification.shouldShow()) MaterialNotification.updateNotification(this)

    }
}
