/*
 * A receiver whose onReceive ignores the intent's contents and calls MaterialNotification's
 * restartTicker, so any broadcast it receives restarts the ticker.
 */
package com.renrilin.stepaward.module.notify

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.renrilin.stepaward.module.notify.material.MaterialNotification

/**
 * Receives the removal of the ongoing notification: it comes back 15 minutes later.
 */
class DeleteNBR : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        MaterialNotification.restartTicker()
    }
}
