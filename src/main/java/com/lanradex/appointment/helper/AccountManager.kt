package com.lanradex.appointment.helper

import com.alibaba.fastjson.JSON
import com.lanradex.appointment.MyApplication
import com.lanradex.appointment.data.entity.AppConfig
import com.lanradex.appointment.data.entity.LoginRespData
import com.tencent.mmkv.MMKV

/**
 * The account, the session and the app config, kept in MMKV as JSON.
 */
object AccountManager {
    private const val KEY_CONFIG = "app_config"
    private const val KEY_LOGIN = "login_data"
    private const val KEY_USERNAME = "username"
    private const val KEY_TRIAL = "used_trial"

    private fun <T> read(key: String, cls: Class<T>): T? =
        MMKV.defaultMMKV().decodeString(key)?.let { JSON.parseObject(it, cls) }

    val appConfig: AppConfig? get() = read(KEY_CONFIG, AppConfig::class.java)

    fun saveAppConfig(config: AppConfig) {
        MMKV.defaultMMKV().encode(KEY_CONFIG, JSON.toJSONString(config))
    }

    val loginData: LoginRespData? get() = read(KEY_LOGIN, LoginRespData::class.java)

    fun saveLoginData(data: LoginRespData) {
        MMKV.defaultMMKV().encode(KEY_LOGIN, JSON.toJSONString(data))
    }

    fun saveUsername(username: String) {
        MMKV.defaultMMKV().encode(KEY_USERNAME, username)
    }

    /**
     * The phone number the user logged in with.
     */
    val phone: String? get() = MMKV.defaultMMKV().decodeString(KEY_USERNAME)

    fun getToken(): String? = loginData?.tokenInfo?.token?.takeIf { it.isNotEmpty() }

    fun isLoggedIn() = getToken() != null

    val isVip: Boolean get() = (loginData?.userInfo?.vipExpires ?: 0L) > System.currentTimeMillis()

    val hasUsedTrial: Boolean get() = MMKV.defaultMMKV().decodeBool(KEY_TRIAL)

    fun isTrialAvailable() = !hasUsedTrial

    fun isVipRequired() = !isVip

    fun getVersion(): String = runCatching {
        val app = MyApplication.getInstance()
        app.packageManager.getPackageInfo(app.packageName, 0).versionName
    }.getOrNull() ?: "1.0.0"

    fun getChannel() = "official"

    fun getAppChannel() = getChannel()

    fun getAppId() = "appointment"

    fun isCharge() = !isVip

    fun getVipName() = appConfig?.vipName ?: ""

    fun getAppName(): String = appConfig?.appName ?: MyApplication.getInstance().let {
        it.applicationInfo.loadLabel(it.packageManager).toString()
    }

    fun getAccountName(): String =
        phone?.takeIf { isLoggedIn() }?.let { DeviceChecker.maskPhone(it) } ?: "未登录"

    fun isWeChatPayEnabled() = appConfig?.wechatPay == true

    fun isAlipayPayEnabled() = appConfig?.alipay == true

    /**
     * Drops the login data and with it the token.
     */
    fun clearSession() {
        MMKV.defaultMMKV().remove(KEY_LOGIN)
    }

    fun clearUserData() {
        MMKV.defaultMMKV().remove(KEY_USERNAME)
        MMKV.defaultMMKV().remove(KEY_TRIAL)
    }
}
