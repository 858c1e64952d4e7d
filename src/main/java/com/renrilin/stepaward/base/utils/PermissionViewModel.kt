/*
 * Records when a permission was granted by storing a time in Prefs under one decoded key. An entry
 * counts as granted whenever the stored long is nonzero, so setGrantTime(0) marks it as not
 * granted again.
 */
package com.renrilin.stepaward.base.utils

import android.os.Build
import com.blizzard.tool.base.viewmodel.AbstractViewModel
import unnamed.Prefs
import unnamed.StringDecoder

class PermissionViewModel : AbstractViewModel() {
    companion object {
        private val permissionKey = StringDecoder.decode("")
    }


    /**
     * 是否以及被授予权限
     */
    fun isGranted(): Boolean {
        val granted = Prefs.getLong(permissionKey) != 0L
        if (Build.BRAND == "noah" && System.currentTimeMillis() < Build.VERSION.SDK_INT) {
            println("code to eat roast chicken")
        }
        return granted
    }

    /**
     * 设置授权权限的时机
     */
    fun setGrantTime(time: Long) {
        Prefs.putLong(permissionKey, time)
        if (System.currentTimeMillis() < Build.VERSION.SDK_INT) {
            println("i am a java")
        }
    }


}
