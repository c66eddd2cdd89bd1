package com.lanradex.appointment.ui.splash

import android.app.Activity
import android.text.TextUtils
import androidx.lifecycle.Lifecycle
import com.lanradex.appointment.helper.AccountManager
import com.lanradex.appointment.net.HttpUtil
import com.lanradex.appointment.ui.BaseViewModel
import com.tencent.mmkv.MMKV

class SplashViewModel : BaseViewModel() {
    fun prepare() {}

    fun bindLifecycle(lifecycle: Lifecycle) {
        lifecycle.addObserver(this)
    }

    fun attach(activity: Activity) {}

    /**
     * Logs in again with the stored token when auto-login is on; the callback gets whether a
     * session is valid.
     */
    fun autoLogin(callback: (Boolean) -> Unit) {
        if (MMKV.defaultMMKV().decodeBool("auto_login") && !TextUtils.isEmpty(AccountManager.getToken())) {
            HttpUtil.refreshToken(callback)
        } else {
            callback(false)
        }
    }
}
