/*
 * Routes once per launch by a stored flag and then finishes itself, so pressing back on the next
 * screen does not return here.
 */
package com.renrilin.stepaward.module.lauch

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.launcher.ARouter
import unnamed.Prefs

/**
 * The launcher: a new user picks a city first, everyone else goes to the main page.
 */
class LaunchActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The flag's value alone picks the route, and nothing here writes it back.
        if (!Prefs.getBoolean("KEY_NEW_USER_GUIDE_PAGE")) {
            ARouter.getInstance().build("/variant/CityActivity").withBoolean("fromNew", true).navigation(this)
        } else {
            ARouter.getInstance().build("/main/MainPage").navigation(this)
        }
        finish()
    }
}
