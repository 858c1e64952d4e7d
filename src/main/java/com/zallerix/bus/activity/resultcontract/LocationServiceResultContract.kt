/*
 * The input string and the settings screen's result code are not consulted. The answer is a fresh
 * check of the location service, made with the application context when the settings screen
 * returns.
 */
package com.zallerix.bus.activity.resultcontract

import android.content.Context
import android.content.Intent
import android.provider.Settings
import androidx.activity.result.contract.ActivityResultContract
import com.blankj.utilcode.util.Utils
import unnamed.LocationPermissionHelper

/**
 * Opens the system's location settings; answers whether the location service is on on return.
 */
class LocationServiceResultContract : ActivityResultContract<String, Boolean>() {

    override fun createIntent(context: Context, input: String?): Intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)

    override fun parseResult(resultCode: Int, intent: Intent?): Boolean =
        LocationPermissionHelper.isLocationServiceEnabled(Utils.getApp())
}
