/*
 * Shows a translucent screen that works out whether location can be used and reports a single
 * outcome by posting 1 (usable) or 0 (not usable) on EventBus under observeString, or under
 * "PERMISSION_RESULT" when that is empty, and then finishing. initData runs a chain of checks in a
 * fixed order. The first check that claims the case returns true and ends the chain, and if none
 * claims it, success is posted at once. The checks may open AskLocationDialog, which leads to the
 * location-service contract registered in initView, to a permission request, or to the app details
 * settings screen, whose return is judged in onResume.
 */
package com.zallerix.bus.activity

import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.view.updateLayoutParams
import com.renrilin.stepaward.base.utils.PermissionViewModel
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.RomUtils
import com.blizzard.tool.base.activity.AbstractActivity
import com.blizzard.tool.base.ext.fadeIn
import com.blizzard.tool.base.ext.setOnClick
import com.zallerix.bus.R
import com.zallerix.bus.activity.resultcontract.LocationServiceResultContract
import com.zallerix.bus.databinding.ActivityPermissionBinding
import com.zallerix.bus.dialog.AskLocationDialog
import kotlin.jvm.JvmField
import unnamed.Analytics
import unnamed.ArrayUtils
import unnamed.ChannelChecker
import unnamed.LocationPermissionHelper
import unnamed.PackageInfoUtil
import unnamed.PermissionChecker
import unnamed.EventBus
import unnamed.StatusBarHelper
import unnamed.SystemInfo
import com.blankj.utilcode.util.ToastUtils

/**
 * ARouter opens the activity by this path and fills the Autowired fields below from the route's
 * extras.
 */
@Route(path = "/variant/LocationPermissionActivity")
class LocationPermissionActivity : AbstractActivity<ActivityPermissionBinding>() {

    /**
     * Index 0 is what PermissionChecker checks and requests, index 1 is used only for the
     * rationale check, and PermissionUtils requests both.
     */
    private val permissions = arrayOf(android.Manifest.permission.ACCESS_COARSE_LOCATION,android.Manifest.permission.ACCESS_FINE_LOCATION)

    private var askLocationDialog: AskLocationDialog? = null

    /**
     * Set only just before opening app details settings, so that onResume, which also runs on
     * first start, judges the result only after the user comes back from there.
     */
    private var pendingSettingsReturn = false

    private val permissionViewModel: PermissionViewModel by viewModels()

    @Autowired
    @JvmField
    var fromNew = false

    @Autowired
    @JvmField
    var byClick = false
    @Autowired
    @JvmField
    var observeString: String = ""

    /**
     * Null until initView registers it, and launched only from the GPS dialog's confirm button.
     */
    private var locationServiceLauncher: ActivityResultLauncher<String>? = null

    override fun inflateBinding(inflater: LayoutInflater): ActivityPermissionBinding {
        return ActivityPermissionBinding.inflate(inflater)
    }

    override fun initView() {
        StatusBarHelper.setLightMode(this,false)
        // Tapping outside the container finishes without posting any result.
        binding.maskView.setOnClick {
            finish()
        }

        // Registered here because registration has to happen before the activity starts. The
        // callback gets whether the location service is on, and the first matching case wins.
        locationServiceLauncher = registerForActivityResult(LocationServiceResultContract()) { serviceEnabled ->
            when {
                // Checked before the service state, so on these ROMs a missing first permission
                // posts 0 even when the service was just turned on.
                isRomPermissionRestricted() -> {
                    // ROM受限且未授权：直接回调失败
                    if (!TextUtils.isEmpty(observeString)) {
                        EventBus.post(observeString, 0)
                    } else {
                        EventBus.post("PERMISSION_RESULT", 0)
                    }
                    finish()
                }

                !serviceEnabled -> {
                    // 未开启定位服务：回调失败
                    finishWithDenied()
                }

                serviceEnabled && LocationPermissionHelper.hasLocationPermission() -> {
                    // 已开启且可用：直接回调成功
                    finishWithGranted()
                }

                // Reached when the service is on but the permission is still missing.
                serviceEnabled -> {
                    // A shown request or dialog sends the result itself once it is answered.
                    if (!requestLocationPermission()){
                        finishWithDenied()
                    }

                }
            }
        }
        // Those ROMs and the target channel get an extra base_dp_50 top margin on the container.
        if (RomUtils.isVivo() || RomUtils.isXiaomi() || RomUtils.isHuawei() || ChannelChecker.isTargetChannel()){
            binding.container.updateLayoutParams<ConstraintLayout.LayoutParams> {
                topMargin = resources.getDimension(R.dimen.base_dp_50).toInt()
            }
        }

    }

    override fun initData() {
        // Each step returns true once it has posted a result or shown a dialog or request whose
        // answer will post one, so the order decides which check handles a case.
        when {
            checkVendorLocationService() -> return
            handleVendorRestriction() -> return
            showGpsServiceDialog() -> return
            showSettingsDialogIfDenied() -> return
            requestLocationPermission() -> return
            else -> {
                // 权限已齐备，回调成功
                permissionViewModel.setGrantTime(0)
               if (!TextUtils.isEmpty(observeString)) {
                    EventBus.post(observeString, 1)
                } else {
                    EventBus.post("PERMISSION_RESULT", 1)
                }
                finish()
            }
        }
    }


    private fun isRomPermissionRestricted(): Boolean {
        // True only when the first permission is not granted and at least one of the three
        // SystemInfo conditions holds, for example when getLocationFlag returns "1".
        return !PermissionChecker.isGranted(permissions[0]) && (SystemInfo.isRestrictedRom() || SystemInfo.isSpecialVendor() || "1" == SystemInfo.getLocationFlag())
    }

    /**
     *  检查并处理系统定位服务状态
     */
    private fun checkVendorLocationService(): Boolean {
        val permissionGranted = LocationPermissionHelper.hasLocationPermission()
        val gpsEnabled = LocationPermissionHelper.isLocationServiceEnabled(this)
        // Returning false lets initData go on to the next check.
        if (permissionGranted && gpsEnabled) {
            return false
        }

        val channel = PackageInfoUtil.getChannel(application)
        // Only the special vendor with channel "62" or "68" is claimed here. For example, on
        // channel "68" with isGranted true and GPS off, a toast is shown and 0 is posted.
        if (SystemInfo.isSpecialVendor() && channel != null && ArrayUtils.toList("62", "68").contains(channel)) {
            if (permissionViewModel.isGranted()) {
                if (!gpsEnabled) {
                    ToastUtils.showShort("请开启GPS定位服务")
                } else {
                    ToastUtils.showShort("请到设置页开启定位权限或手动添加城市")
                }
                finishWithDenied()
            } else {
                if (!gpsEnabled) {
                    ToastUtils.showShort("请开启GPS定位服务")
                    finishWithDenied()
                } else {
                    // GPS is on but the permission was never granted here, so the settings dialog
                    // offers a new request.
                    showAskSettingsDialog()
                }
            }
            return true
        }
        return false
    }

    /**
     *  系统定位权限状态检查
     */
    private fun handleVendorRestriction(): Boolean {
        val permissionGranted = LocationPermissionHelper.hasLocationPermission()
        // Same early exit as checkVendorLocationService: nothing to do when the permission is
        // granted and GPS is on.
        if (permissionGranted && LocationPermissionHelper.isLocationServiceEnabled(this)) {
            return false
        }
        when {
            PackageInfoUtil.getChannel(application) == "68" && SystemInfo.isSpecialVendor() && !PermissionChecker.isGranted(permissions[0]) -> {
                // 68渠道，ROM受限且未授权，提示去设置页
                ToastUtils.showShort("请到设置页开启定位权限或手动添加城市")
                finishWithDenied()
                return true
            }
        }
        return false
    }

    /**
     *  检查并弹出权限请求
     */
    private fun requestLocationPermission(): Boolean {
        // Returns false when the permission is already granted, meaning there is nothing to
        // request.
        if (LocationPermissionHelper.hasLocationPermission()) return false
        when {
            // Must come before the plain restricted case, or a click entry would never see the
            // dialog.
            isRomPermissionRestricted() && byClick -> {
                // 由点击进入时弹出设置引导框
                showAskSettingsDialog()
                return true
            }

            isRomPermissionRestricted() -> {
                if (!TextUtils.isEmpty(observeString)) {
                    EventBus.post(observeString, 0)
                } else {
                    EventBus.post("PERMISSION_RESULT", 0)
                }
                finish()
                return true
            }
        }

        // Only the first permission goes through PermissionChecker here, before PermissionUtils
        // requests both.
        PermissionChecker.request(permissions[0])

        // The background is dimmed and the container faded in only on this path, when a system
        // request goes out.
        binding.maskView.setBackgroundColor(Color.parseColor("#80000000"))
        binding.container.fadeIn()

        if (fromNew) {
            Analytics.track("app_activity", "activity_name", "新手流程", "activity_state", "系统定位权限弹窗展示")
        }

        // Either answer posts a result and finishes. Granted stores 0 as the grant time, and
        // denied stores the current time in milliseconds.
        PermissionUtils.permission(*permissions)
            .callback(object : PermissionUtils.SimpleCallback {
                override fun onGranted() {
                    if (fromNew) {
                        Analytics.track("app_activity", "activity_name", "新手流程", "activity_state", "权限允许")
                    }
                    permissionViewModel.setGrantTime(0)
                    finishWithGranted()
                }

                override fun onDenied() {
                    if (fromNew) {
                        Analytics.track("app_activity", "activity_name", "新手流程", "activity_state", "权限拒绝")
                    }
                    permissionViewModel.setGrantTime(System.currentTimeMillis())
                    finishWithDenied()
                }
            })
            .request()
        return true
    }
    /**
     *  系统定位权限状态检查
     */
    private fun showSettingsDialogIfDenied(): Boolean {
        val permissionGranted = LocationPermissionHelper.hasLocationPermission()
        if (permissionGranted) return false
        // shouldShowRequestPermissionRationale is false both before the first ask and after the
        // user chooses not to be asked again, so isGranted from the view model is needed to tell
        // these cases apart.
        val shouldShow = permissionViewModel.isGranted()
                && !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[1])
        if (!shouldShow) return false

        showAskSettingsDialog()
        return true
    }
    /**
     *  检查 GPS 服务是否开启，若未开启则弹出对应弹框
     */
    private fun showGpsServiceDialog(): Boolean {
        // When the service is off, this always claims the case. Confirming launches the contract
        // with an empty input, and its callback in initView decides the result. Cancelling posts
        // 0.
        val gpsEnabled = LocationPermissionHelper.isLocationServiceEnabled(this)
        if (gpsEnabled) return false

        if (fromNew) {
            Analytics.track("app_activity", "activity_name", "新手流程", "activity_state", "自定义定位权限弹窗展示")
        }

        askLocationDialog = AskLocationDialog(this).apply {
            setContent("使用定位功能需要先开启GPS定位服务")
            setCallback {
                if (it){
                    locationServiceLauncher?.launch("")
                }else{
                    finishWithDenied()
                }
            }
        }
        askLocationDialog?.show()
        return true
    }


    private fun showAskSettingsDialog() {
        if (fromNew) {
            Analytics.track("app_activity", "activity_name", "新手流程", "activity_state", "自定义定位权限弹窗展示")
        }

        askLocationDialog = AskLocationDialog(this).apply {
            setCallback {
                if (it){
                    // Listed channels on the special vendor retry the request and ignore its
                    // return value; every other case goes to the system settings page.
                    val channel = PackageInfoUtil.getChannel(application)
                    if (SystemInfo.isSpecialVendor() && channel != null && ArrayUtils.toList("62", "68").contains(channel)) {
                        // 指定渠道：重新请求权限
                        requestLocationPermission()
                    } else {
                        // 跳转应用详情页，返回时在 onResume 中处理结果
                        pendingSettingsReturn = true
                        AppUtils.launchAppDetailsSettings()
                    }
                }else{
                    // 取消：回调失败
                    finishWithDenied()
                }
            }
        }
        askLocationDialog?.show()
    }



    override fun onResume() {
        super.onResume()
        // The flag is cleared first so that later resumes do not post a second result.
        if (pendingSettingsReturn) {
            pendingSettingsReturn = false
            // Both must hold; for example, if the permission was granted in settings but GPS is
            // still off, 0 is posted.
            val serviceUsable =
                LocationPermissionHelper.hasLocationPermission() && LocationPermissionHelper.isLocationServiceEnabled(this)
            if (serviceUsable) {
                finishWithGranted()
            } else {
                finishWithDenied()
            }
        }
    }





    /**
     * Posts 1 under the same key fallback used in initData and in the restricted branches.
     */
    private fun finishWithGranted() {
        if (!TextUtils.isEmpty(observeString)) {
            EventBus.post(observeString, 1)
        } else {
            EventBus.post("PERMISSION_RESULT", 1)
        }
        finish()
    }

    /**
     * Posts 0 and finishes; the dialogs, the request callback and onResume all end through here on
     * failure.
     */
    private fun finishWithDenied() {
        if (!TextUtils.isEmpty(observeString)) {
            EventBus.post(observeString, 0)
        } else {
            EventBus.post("PERMISSION_RESULT", 0)
        }
        finish()
    }
}
