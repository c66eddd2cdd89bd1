/*
 * Runs the launch sequence: it starts the location service and the config fetch, requests runtime
 * permissions, then shows a splash ad and tries automatic login before opening the login or main
 * screen. Permission results come back through PermissionsRequester's callback. The callback
 * either retries refused permissions once after a short delay or moves on to showAdAndAutoLogin.
 * That step waits briefly for a location on a background thread, then loads the ad and starts
 * login on the UI thread. The ad and the login each set their own flag, and navigateIfReady moves
 * on only when both are set.
 */
package com.lanradex.appointment.ui.splash

import android.Manifest
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.tencent.mmkv.MMKV
import com.lanradex.appointment.AdHelper
import com.lanradex.appointment.MyApplication
import com.lanradex.appointment.R
import com.lanradex.appointment.helper.Navigator
import com.lanradex.appointment.net.HttpUtil
import com.lanradex.appointment.service.LocationService
import com.lanradex.common.helper.PermissionsRequester
import com.lanradex.common.util.Logger
import com.lanradex.common.util.UiUtils
import com.lanradex.router.SplashAd

class SplashActivity : AppCompatActivity() {
    private val container by lazy { findViewById<ViewGroup>(R.id.container)!! }
    private val permissionRequester by lazy { PermissionsRequester(this) }
    /**
     * Ensures refused permissions are asked for again at most once per screen instance.
     */
    private var permissionRequested = false

    private val viewModel by lazy { ViewModelProvider(this).get(SplashViewModel::class.java) }

    private var splashAd: SplashAd? = null

    private var adFinished = false
    private var loginChecked = false

    /**
     * Meaningful only once loginChecked is true; set from the auto-login result.
     */
    private var needLogin = false

    /**
     * Both the ad callback and the login callback call this, so whichever finishes last opens the
     * next screen. For example, with no ad, adFinished is already true when login returns, so the
     * login callback navigates.
     */
    private fun navigateIfReady() {
        if (adFinished && loginChecked) {
            if (needLogin) {
                Navigator.openLogin(this)
            } else {
                Navigator.openMain(this)
            }
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startService(Intent(this, LocationService::class.java))
        HttpUtil.fetchAppConfig(true)
        viewModel.prepare()
        setContentView(R.layout.activity_splash)
        viewModel.bindLifecycle(lifecycle)
        viewModel.attach(this)
        // From Android 10 on, background location is always requested, and coarse and fine are
        // added first only when coarse isn't held yet; earlier versions ask for coarse and fine
        // instead.
        val permissions = ArrayList<String>().apply {
            add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (!permissionRequester.hasPermissions(arrayListOf(Manifest.permission.ACCESS_COARSE_LOCATION))) {
                    // 如果没有定位权限，就申请前台定位权限，然后再申请后台定位权限
                    add(Manifest.permission.ACCESS_COARSE_LOCATION)
                    add(Manifest.permission.ACCESS_FINE_LOCATION)
                }
                add(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
            } else {
                add(Manifest.permission.ACCESS_COARSE_LOCATION)
                add(Manifest.permission.ACCESS_FINE_LOCATION)
            }
            // Phone state is added only while the stored deny flag reads false.
            if (MMKV.defaultMMKV().decodeBool("deny_read_phone_state_permission") == false) {
                // 只要用户没有拒绝过读取设备信息权限，就再请求一次
                add(Manifest.permission.READ_PHONE_STATE)
            }
        }
        permissionRequester.setCallback(object : PermissionsRequester.Callback {
            override fun onRequestResult(refusedPermissions: List<String>) {
                // One more request follows a refusal of fine location, of phone state, of write
                // storage below Android 10, or of background location from Android 10 on; any
                // other refusal, or none, continues the launch.
                if (refusedPermissions.isNotEmpty() && (
                            refusedPermissions.contains(Manifest.permission.ACCESS_FINE_LOCATION)
                                    || (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                                    && refusedPermissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE))
                                    || refusedPermissions.contains(Manifest.permission.READ_PHONE_STATE)
                                    // 如果后台定位权限被拒绝，就再次请求
                                    || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                                    && refusedPermissions.contains(Manifest.permission.ACCESS_BACKGROUND_LOCATION))
                            )
                ) {
                    // 重新请求权限
                    requestPermissionsDelayed(ArrayList(refusedPermissions))
                } else {
                    showAdAndAutoLogin()
                }
            }
        })
        checkPermissions(permissions)
    }

    private fun checkPermissions(permissions: ArrayList<String>) {
        // When every permission is already held, no dialog appears and the launch continues
        // directly.
        if (!permissionRequester.hasPermissions(permissions)) {
            permissionRequester.checkAndRequest(permissions)
        } else {
            showAdAndAutoLogin()
        }
    }

    private fun requestPermissionsDelayed(permissions: ArrayList<String>) {
        if (permissionRequested) {
            // 避免一直请求，无限循环
            showAdAndAutoLogin()
            return
        }
        // If the second request is refused as well, this flag is already set, so the launch goes
        // on with whatever was granted.
        permissionRequested = true
        container.postDelayed({

            // The deny flag is written before the repeated request, so later launches leave phone
            // state out of their first request.
            if (permissions.contains(Manifest.permission.READ_PHONE_STATE)
            ) {
                // 读取设备信息权限已被拒绝过，下次不再申请
                MMKV.defaultMMKV().encode("deny_read_phone_state_permission", true)
            }
            permissionRequester.checkAndRequest(permissions)
        }, 200)
    }

    /**
     * 拉取广告和尝试自动登陆
     */
    private fun showAdAndAutoLogin() {
        val app = MyApplication.getInstance()
        // 启动广告线程
        app.executor.execute {
            // 最多等待 30 次，每次 100 毫秒
            var tryGetLocationTimes = 0
            // The loop also ends early once a location is known or marked failed, so the ad load
            // waits at most about three seconds.
            while (tryGetLocationTimes++ < 30 && app.location == null && !app.isLocationFailed) {
                Thread.sleep(100)
            }
            runOnUiThread {
                // A screen destroyed meanwhile (its successor runs this again) loads no ad and opens nothing.
                if (isDestroyed) return@runOnUiThread
                splashAd = AdHelper.loadSplashAd(this, container,
                    UiUtils.getDisplayScreenHeight(), 0)
                // With no ad, adFinished is set here, but navigation is left to the login callback
                // started just below.
                if (splashAd == null) {
                    Logger.d("AdDebug", "splashAd is null")
                    // 没有广告，就直接预备执行自动登陆了
                    adFinished = true
                } else {
                    splashAd!!.show {
                        // 广告也播放完了
                        adFinished = true
                        navigateIfReady()
                    }
                }
                tryAutoLogin()
            }
        }
    }

    private fun tryAutoLogin() {
        // The callback gets whether login succeeded, and a failure leads to the login screen.
        viewModel.autoLogin {
            loginChecked = true
            needLogin = !it
            navigateIfReady()
        }
    }

    override fun onDestroy() {
        // Releases the ad before the activity is torn down.
        splashAd?.destroy()
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // 不可返回
        return if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)) {
            true
        } else super.onKeyDown(keyCode, event)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the results to the requester, which then calls the callback registered in
        // onCreate.
        permissionRequester.onRequestPermissionsResult(
            requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        // Tells the ad about the activity's resume; onStop passes the stop on in the same way.
        splashAd?.onActivityResume()
    }

    override fun onStop() {
        super.onStop()
        splashAd?.onActivityStop()
    }
}
