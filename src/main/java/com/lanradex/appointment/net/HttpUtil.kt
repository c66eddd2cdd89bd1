/*
 * Sends every backend call through EasyHttp to resolveBaseUrl() plus a path, using a Configuration
 * that carries a timeout and, for authenticated calls, the token from AccountManager as a header.
 * login and refreshToken post forms and store the returned login data in AccountManager.
 * checkTokenExpires asks the server whether the stored token is still valid and may post a
 * forced-offline event on EventBus. The generic getRequest, postForm and postJson attach the token
 * through checkTokenHeader, leaving expired or invalid replies to BaseCallback. fetchAppConfig
 * throttles config downloads with a timestamp kept in MMKV.
 */
package com.lanradex.appointment.net

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.tencent.mmkv.MMKV
import com.lanradex.appointment.MyApplication
import com.lanradex.appointment.data.entity.AppConfig
import com.lanradex.appointment.data.entity.LoginResp
import com.lanradex.appointment.data.entity.LoginRespData
import com.lanradex.appointment.data.entity.Resp
import com.lanradex.appointment.data.entity.StringResp
import com.lanradex.appointment.helper.AccountManager
import com.lanradex.common.util.Logger
import com.lanradex.net.Configuration
import com.lanradex.net.EasyHttp
import com.lanradex.net.callback.RequestCallback
import com.lanradex.net.converter.JsonResponseConverter
import okhttp3.Response
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus
import retrofit2.Converter

object HttpUtil {

    /**
     * Filled on first use from the system property appointment.baseUrl, else the default URL, and
     * kept for later calls.
     */
    fun resolveBaseUrl(): String {
        // ::baseUrl.isInitialized checks the lateinit field. Because the system property is read
        // only once, a later change to it has no effect.
        if (!::baseUrl.isInitialized) {
            baseUrl = System.getProperty("appointment.baseUrl") ?: "https://app.service.example/lpcp"
        }
        return baseUrl
    }

    /**
     * Set only inside resolveBaseUrl. Reading it directly before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var baseUrl: String

    /**
     * Builds a fresh Configuration for each request, with a callTimeout of 20 and an empty mutable
     * header map, so a token header added for one call never carries over to another.
     */
    private fun createConfig(): Configuration {
        val config = Configuration()
        config.callTimeout = 20
        config.headers = HashMap()
        return config
    }

    // 检查token有效性
    fun checkTokenExpires(silent: Boolean, callback: (Boolean) -> Unit = {}) {
        val config = createConfig()
        val token: String? = AccountManager.getToken()
        if(TextUtils.isEmpty(token)) {
            Logger.e("HttpUtil", "token为空")
            callback(false)
            return
        }

        config.headers["token"] = token!!
        EasyHttp.enqueueGet(
                config,
                resolveBaseUrl() + "/check/token/valid",
                JsonResponseConverter(Resp::class.java),
                object : RequestCallback<Resp> {
                    override fun onSuccess(response: Response, resp: Resp?) {
                        // A reply that parsed but failed is treated as a lost session and, unless
                        // silent, is posted as a plain String event. A null reply or a transport
                        // error only reports false.
                        if(resp != null && !resp.isSuccessful && !silent) {
                            EventBus.getDefault().post("com.lanradex.appointment.ACTION_ON_FORCED_TO_GO_OFFLINE")
                        }
                        callback(resp?.isSuccessful ?: false)
                    }

                    override fun onError(t: Throwable) {
                        callback(false)
                        Logger.e("HttpUtil", "token有效性查询失败：${t.message}")
                    }
                }
        )
    }

    /**
     * 登录
     *
     * @param username 账号
     * @param code     验证码
     * @param callback 回调（成功标记、错误信息、账号信息）
     */
    fun login(username: String, code: String, callback: (Boolean, String, LoginRespData?) -> Unit = {_, _, _ ->}) {
        val params = HashMap<String, Any>()
        params["username"] = username
        params["code"] = code
        params["appId"] = AccountManager.getAppId()
        params["version"] = AccountManager.getVersion()
        params["channel"] = AccountManager.getChannel()
        params["isCharge"] = AccountManager.isCharge()

        val addressDesc = MyApplication.getInstance().getAddress()
        if (!TextUtils.isEmpty(addressDesc)) {
            params["address"] = addressDesc!!
        }

        // fullAddress falls back to the short address. With address "A" and no full address, both
        // fields are sent as "A"; with neither address, both keys are left out.
        val addressFull = MyApplication.getInstance().getFullAddress()
        if (!TextUtils.isEmpty(addressFull)) {
            params["fullAddress"] = addressFull!!
        } else if (!TextUtils.isEmpty(addressDesc)) {
            params["fullAddress"] = addressDesc!!
        }

        // Unlike createConfig, this sets a timeout of 30 and no header map, so no token is sent.
        val config = Configuration()
        config.callTimeout = 30

        EasyHttp.enqueuePostForm(
                config,
                resolveBaseUrl() + "/login/app/phone",
                params,
                JsonResponseConverter(LoginResp::class.java),
                object : RequestCallback<LoginResp> {
                    override fun onSuccess(response: Response, loginResp: LoginResp?) {
                        if (loginResp != null && loginResp.isSuccessful && loginResp.data != null) {
                            // Stored before the callback runs, so the callback already sees the
                            // saved login data.
                            AccountManager.saveLoginData(loginResp.data!!)
                            AccountManager.saveUsername(username)
                            callback(true, "", loginResp.data)
                        } else {
                            val msg = loginResp?.msg ?: "登录失败"
                            callback(false, msg, null)
                        }
                    }

                    override fun onError(t: Throwable) {
                        Logger.e("HttpUtil", "登录失败：${t.message}")
                        callback(false, "登录失败", null)
                    }
                }
        )
    }

    /**
     * Re-authenticates with the stored token instead of a code. It sends the same version,
     * channel, charge and address fields as login, but without username, code and appId. Success
     * replaces the stored login data, and the callback gets only a success flag.
     */
    fun refreshToken(callback: (Boolean) -> Unit) {
        val params = HashMap<String, Any>()
        params["version"] = AccountManager.getVersion()
        params["channel"] = AccountManager.getChannel()
        params["isCharge"] = AccountManager.isCharge()

        val addressDesc = MyApplication.getInstance().getAddress()
        if (!TextUtils.isEmpty(addressDesc)) {
            params["address"] = addressDesc!!
        }

        val addressFull = MyApplication.getInstance().getFullAddress()
        if (!TextUtils.isEmpty(addressFull)) {
            params["fullAddress"] = addressFull!!
        } else if (!TextUtils.isEmpty(addressDesc)) {
            params["fullAddress"] = addressDesc!!
        }

        val config = Configuration()
        config.callTimeout = 20
        config.headers = HashMap()
        val token = AccountManager.getToken()
        if (token == null) {
            callback(false)
            return
        }
        config.headers["token"] = token

        EasyHttp.enqueuePostForm(
                config,
                resolveBaseUrl() + "/login/app/token",
                params,
                JsonResponseConverter(LoginResp::class.java),
                object : RequestCallback<LoginResp> {
                    override fun onSuccess(response: Response, loginResp: LoginResp?) {
                        if (loginResp != null && loginResp.isSuccessful && loginResp.data != null) {
                            AccountManager.saveLoginData(loginResp.data!!)
                            callback(true)
                        } else {
                            callback(false)
                            Logger.e("HttpUtil", "token登录失败：${loginResp?.msg}")
                        }
                    }

                    override fun onError(t: Throwable) {
                        callback(false)
                        Logger.e("HttpUtil", "token登录失败：${t.message}")
                    }
                }
        )
    }

    /**
     * Unless skipTokenCheck is set, a missing token fails the callback through onError before
     * anything is queued. path is appended directly to the base URL, as in "/app/config".
     */
    fun <T> getRequest(
        path: String,
        converter: Converter<ResponseBody, T>,
        callback: BaseCallback<T>,
        skipTokenCheck: Boolean = false
    ) {
        val config = createConfig()
        if (!skipTokenCheck) {
            if (!checkTokenHeader(config.headers, callback)) {
                return
            }
        }
        EasyHttp.enqueueGet(config, resolveBaseUrl() + path, converter, callback)
    }

    /**
     * Uses the same token step as getRequest, then sends params as a form body.
     */
    fun <T> postForm(
        path: String,
        params: Map<String, Any>,
        converter: Converter<ResponseBody, T>,
        callback: BaseCallback<T>,
        skipTokenCheck: Boolean = false
    ) {
        val config = createConfig()
        if (!skipTokenCheck) {
            if (!checkTokenHeader(config.headers, callback)) {
                return
            }
        }
        EasyHttp.enqueuePostForm(config, resolveBaseUrl() + path, params, converter, callback)
    }

    /**
     * Uses the same token step, then sends json unchanged as the request body.
     */
    fun <T> postJson(
        path: String,
        json: String,
        converter: Converter<ResponseBody, T>,
        callback: BaseCallback<T>,
        skipTokenCheck: Boolean = false
    ) {
        val config = createConfig()
        if (!skipTokenCheck) {
            if (!checkTokenHeader(config.headers, callback)) {
                return
            }
        }
        EasyHttp.enqueuePostJson(config, resolveBaseUrl() + path, json, converter, callback)
    }

    /**
     * Fetches /app/config without a token and stores the parsed AppConfig. The timestamp is
     * written only after a successful parse, so a failed attempt is retried on the next call.
     */
    fun fetchAppConfig(force: Boolean = false) {
        val mmkv = MMKV.defaultMMKV()
        val lastTimeStamp = mmkv.decodeLong("last_get_config_time")

        val myApp = MyApplication.getInstance()
        // 30 minutes between fetches unless forced
        if(!force && !myApp.shouldRefreshConfig() && System.currentTimeMillis() - lastTimeStamp < 1800000L) {
            return
        }

        // Captured before the request, so the address state at call time decides whether
        // setNeedsRefresh(true) follows the saved config.
        val needRefresh = !TextUtils.isEmpty(myApp.getAddress())
        val params = HashMap<String, Any>()
        params["appId"] = AccountManager.getAppId()
        params["version"] = AccountManager.getVersion()
        params["channel"] = AccountManager.getChannel()
        // The trailing true is skipTokenCheck, so config is fetched even without a stored token;
        // BaseCallback still screens the reply.
        postForm(
            "/app/config",
            params,
            JsonResponseConverter(StringResp::class.java),
            object : BaseCallback<StringResp>() {
                override fun handleData(resp: StringResp) {
                    if(resp.isSuccessful && resp.data != null) {
                        try {
                            val appConfig = JSON.parseObject(resp.data, AppConfig::class.java)
                            if(appConfig != null) {
                                AccountManager.saveAppConfig(appConfig)
                                if(needRefresh) {
                                    myApp.setNeedsRefresh(true)
                                }
                                Logger.d("HttpUtil", "APP配置获取成功：${resp.data}")
                                MMKV.defaultMMKV().encode("last_get_config_time", System.currentTimeMillis())
                            }
                        } catch (e: Exception) {
                            // malformed config is ignored
                        }
                    } else {
                        Logger.e("HttpUtil", "APP配置获取失败：${resp.msg}")
                    }
                }

                override fun onError(t: Throwable) {
                    Logger.e("HttpUtil", "APP配置获取失败：${t.message}")
                }
            },
            true
        )
    }

    /**
     * Writes the stored token into headers in place and returns true. With a null or empty token
     * it calls callback.onError directly, bypassing onSuccess, and returns false so the caller
     * queues nothing.
     */
    private fun <T> checkTokenHeader(
        headers: MutableMap<String, String>,
        callback: BaseCallback<T>
    ): Boolean {
        val token = AccountManager.getToken()
        if (TextUtils.isEmpty(token)) {
            callback.onError(Throwable("token为空"))
            return false
        }
        headers["token"] = token!!
        return true
    }
}
