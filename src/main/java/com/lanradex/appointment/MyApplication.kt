/*
 * Process-wide application object: onCreate stores the instance behind getInstance, initializes
 * MMKV storage and AppHolder, and subscribes to EventBus. Other components write the location
 * fields and the refresh and trial flags, then read them back through the getters. The VIP, trial
 * and share queries read AccountManager's current config on each call, so they change as soon as
 * it does. A posted String event equal to the forced-offline action ends the session and opens the
 * login screen.
 */
package com.lanradex.appointment

import android.app.Application
import com.amap.api.location.AMapLocation
import com.lanradex.appointment.data.entity.AppShareInfo
import com.lanradex.appointment.data.entity.OtherHalfInfo
import com.lanradex.appointment.helper.AccountManager
import com.lanradex.appointment.helper.Navigator
import com.lanradex.common.base.AppHolder
import com.lanradex.common.util.ToastUtils
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.mmkv.MMKV
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class MyApplication : Application() {
    companion object {
        private lateinit var app: MyApplication

        /**
         * Throws UninitializedPropertyAccessException if called before onCreate has run.
         */
        @JvmStatic
        fun getInstance(): MyApplication = app
    }

    /**
     * Cached pool: threads are created on demand and idle ones are reused; nothing here shuts it
     * down.
     */
    val executor: ExecutorService = Executors.newCachedThreadPool()

    /**
     * Written by LocationService.
     */
    @Volatile
    var location: AMapLocation? = null
    @Volatile
    var isLocationFailed = false
    @JvmField
    var address: String? = null
    @JvmField
    var fullAddress: String? = null

    /**
     * The partner, null when there is no couple.
     */
    var otherHalfInfo: OtherHalfInfo? = null
    var alias: String? = null

    private var needsRefresh = false
    private var trailState = false

    val isVip: Boolean get() = AccountManager.isVip
    /**
     * VIP access, not the session: the gates read it.
     */
    val isLoggedIn: Boolean get() = AccountManager.isVip
    val canWatchAd: Boolean get() = AccountManager.appConfig?.showTrial == true

    override fun onCreate() {
        super.onCreate()
        // Set before the initializers below so that getInstance already works for any code they
        // run.
        app = this
        MMKV.initialize(this)
        AppHolder.getInstance().init(this)
        EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(action: String) {
        // Any other posted string is ignored.
        if (action == "com.lanradex.appointment.ACTION_ON_FORCED_TO_GO_OFFLINE") {
            ToastUtils.showShort("账号已在其他设备登录")
            AccountManager.clearSession()
            MMKV.defaultMMKV().encode("auto_login", false)
            Navigator.openLogin(this)
        }
    }

    fun getAddress() = address

    fun getFullAddress() = fullAddress

    fun shouldRefreshConfig() = needsRefresh

    fun setNeedsRefresh(b: Boolean) {
        needsRefresh = b
    }

    fun setTrailState(b: Boolean) {
        trailState = b
    }

    /**
     * False unless setTrailState(true) was called and the config has showTrial true; a null config
     * or a null showTrial also gives false.
     */
    fun canViewRewardVideoAdTrial() = trailState && AccountManager.appConfig?.showTrial == true

    fun getShareInfo(): AppShareInfo? = AccountManager.appConfig?.shareInfo

    fun registerWxApi(appId: String?) {
        WXAPIFactory.createWXAPI(this, appId, true).registerApp(appId)
    }
}
