/*
 * Starts LaunchActivity with a plain explicit intent and finishes at once, so this screen does not
 * stay on the back stack and LaunchActivity does the routing.
 */
package com.renrilin.stepaward.module.notify

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.renrilin.stepaward.module.lauch.LaunchActivity

/**
 * The notification's pass-through screen: opens the app and closes.
 */
class NotifyTransplantActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startActivity(Intent(this, LaunchActivity::class.java))
        finish()
    }
}
