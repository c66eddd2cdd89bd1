/*
 * Robolectric tests of the account flows against the test server: auto-login from the splash,
 * refused permissions, login by SMS code, forced offline, token expiry, config refresh, logout and
 * account deletion. Each test drives real activities, waits with waitUntil for the asynchronous
 * HTTP calls to settle, and then checks AccountManager, the MMKV flags and the started screens.
 * The api helper calls the server as another device.
 */
package com.lanradex.appointment

import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import com.lanradex.appointment.TestSupport.app
import com.lanradex.appointment.TestSupport.grantPermissions
import com.lanradex.appointment.TestSupport.login
import com.lanradex.appointment.TestSupport.server
import com.lanradex.appointment.TestSupport.unreachable
import com.lanradex.appointment.TestSupport.waitUntil
import com.lanradex.appointment.data.entity.Resp
import com.lanradex.appointment.helper.AccountManager
import com.lanradex.appointment.helper.DeviceChecker
import com.lanradex.appointment.net.BaseCallback
import com.lanradex.appointment.net.HttpUtil
import com.lanradex.appointment.service.LocationService
import com.lanradex.appointment.ui.feedback.FeedbackActivity
import com.lanradex.appointment.ui.help.HelpActivity
import com.lanradex.appointment.ui.login.LoginActivity
import com.lanradex.appointment.ui.main.MainActivity
import com.lanradex.appointment.ui.splash.SplashActivity
import com.lanradex.appointment.ui.splash.SplashViewModel
import com.tencent.mmkv.MMKV
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class AccountTest : AppTest() {
    /**
     * This is a getter, so each use asks MMKV for the default instance again.
     */
    private val mmkv get() = MMKV.defaultMMKV()

    /**
     * True when the push poll for alias uid holds any message of type 3; the logout and delete
     * tests wait on it.
     */
    private fun pushedTo(uid: String) =
        api(null, "/push/poll", "alias" to uid).getJSONArray("data").any { (it as JSONObject).getString("msgType") == "3" }

    /**
     * Waits until any screen start recorded by startedScreens is of class cls.
     */
    private fun awaitScreen(cls: Class<*>) = waitUntil { startedScreens().any { it.first == cls } }

    /**
     * Presses tvPositive on the most recently shown dialog, whichever screen opened it.
     */
    private fun confirm() = ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvPositive).performClick()

    @Test
    fun storedSessionStartsIntoMain() {
        login("13600000001")
        val token = AccountManager.getToken()
        mmkv.encode("auto_login", true)
        grantPermissions()
        // With auto_login set and a stored token, the splash refreshes the token and moves on to
        // the main screen.
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        awaitScreen(MainActivity::class.java)
        // Auto-login replaces the token, so the old token must differ from the new one.
        assertNotEquals(token, AccountManager.getToken())
        assertEquals("情侣约会", AccountManager.appConfig?.appName)
        assertEquals(LocationService::class.java.name, shadowOf(app).nextStartedService.component?.className)
    }

    @Test
    fun refusedPermissionsAreAskedOnceMore() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val shadow = shadowOf(splash)
        var last: Any? = null
        // There are two rounds: the first refusal makes the splash ask again, and the second
        // refusal is final.
        repeat(2) {
            // The !== check waits for a new request object, not the one already answered.
            waitUntil { shadow.lastRequestedPermission != null && shadow.lastRequestedPermission !== last }
            val req = shadow.lastRequestedPermission.also { last = it }
            splash.onRequestPermissionsResult(req.requestCode, req.requestedPermissions,
                IntArray(req.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        }
        awaitScreen(LoginActivity::class.java)
        // After the second refusal no third request is made, so the last request stays the same
        // object.
        assertSame(last, shadow.lastRequestedPermission)
        assertTrue(mmkv.decodeBool("deny_read_phone_state_permission"))
    }

    @Test
    fun newUserLogsInWithTheSentCode() {
        val phone = "13600000002"
        val screen = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // Accepting the first-start policy dialog stores policy_agreed.
        confirm()
        assertTrue(mmkv.decodeBool("policy_agreed"))
        screen.findViewById<EditText>(R.id.etPhone)!!.setText(phone)
        screen.findViewById<View>(R.id.btnCode)!!.performClick()
        // Sending the code is asynchronous; the server keeps the last code for each phone, and the
        // test then types that code in.
        waitUntil { server.lastCode(phone) != null }
        screen.findViewById<EditText>(R.id.etCode)!!.setText(server.lastCode(phone))
        screen.findViewById<View>(R.id.btnLogin)!!.performClick()
        awaitScreen(MainActivity::class.java)
        assertTrue(screen.isFinishing && mmkv.decodeBool("auto_login"))
        assertEquals(server.userId(phone), AccountManager.loginData?.userInfo?.id)
        assertEquals(phone, AccountManager.phone)
    }

    @Test
    fun loginRefusesBadPhoneWrongCodeAndUnagreedPolicy() {
        assertTrue(DeviceChecker.isValidPhone("19912345678"))
        // Each case fails differently: null, empty, a number starting 12, 10 digits, 12 digits,
        // and a letter.
        listOf(null, "", "12812345678", "1381234567", "138123456789", "1381234567a").forEach {
            assertFalse(it, DeviceChecker.isValidPhone(it))
        }
        val screen = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val phone = screen.findViewById<EditText>(R.id.etPhone)!!
        // An invalid number is refused locally with a toast, and no code reaches the server.
        phone.setText("12812345678")
        screen.findViewById<View>(R.id.btnCode)!!.performClick()
        assertEquals("手机号码不正确", ShadowToast.getTextOfLatestToast())
        assertNull(server.lastCode("12812345678"))
        phone.setText("13600000003")
        screen.findViewById<View>(R.id.btnCode)!!.performClick()
        waitUntil { server.lastCode("13600000003") != null }
        // A wrong code gets the server's refusal toast, and no token is stored.
        screen.findViewById<EditText>(R.id.etCode)!!.setText("x")
        screen.findViewById<View>(R.id.btnLogin)!!.performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "验证码错误" }
        assertNull(AccountManager.getToken())
        // Declining the policy dialog shown at start finishes the screen and leaves policy_agreed
        // off.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvNegative).performClick()
        assertTrue(screen.isFinishing && !mmkv.decodeBool("policy_agreed"))
    }

    @Test
    fun rejectedTokenForcesOfflineToLogin() {
        login("13600000004")
        mmkv.encode("auto_login", true)
        val screen = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        token("13600000004") // the same phone logs in on another device
        screen.binding.etContent.setText("你好")
        // The submit uses the now-rejected token, so the app clears the session, turns auto_login
        // off and opens login.
        screen.binding.btnSubmit.performClick()
        awaitScreen(LoginActivity::class.java)
        assertEquals("账号已在其他设备登录", ShadowToast.getTextOfLatestToast())
        assertTrue(screen.isFinishing && AccountManager.getToken() == null && !mmkv.decodeBool("auto_login"))
    }

    @Test
    fun expiredTokenOpensLoginAndSilentCheckNeverForcesOffline() {
        login("13600000005")
        Robolectric.buildActivity(HelpActivity::class.java).setup()
        val got = mutableListOf<Any>()
        // The callback records codes and error messages, which shows how BaseCallback.onSuccess
        // routes each body.
        val callback = object : BaseCallback<Resp>() {
            override fun handleData(data: Resp) { got += data.code }
            override fun onError(t: Throwable) { got += t.message!! }
        }
        val response = Response.Builder().request(Request.Builder().url(server.baseUrl()).build())
            .protocol(Protocol.HTTP_1_1).code(200).message("OK").build()
        // A 302 body reaches neither handleData nor onError; instead the login screen is opened
        // once.
        callback.onSuccess(response, Resp().apply { code = 302 })
        // A null body turns into an onError call carrying the conversion-error message.
        callback.onSuccess(response, null)
        callback.onSuccess(response, Resp().apply { code = 200 })
        assertEquals(listOf("响应数据转换错误", 200), got)
        assertEquals(LoginActivity::class.java, startedScreens().single().first)
        api(AccountManager.getToken(), "/logout")
        var valid: Boolean? = null
        // With true passed, the invalid token gives false, but the token is not cleared and no
        // screen opens.
        HttpUtil.checkTokenExpires(true) { valid = it }
        waitUntil { valid != null }
        assertFalse(valid!!)
        assertTrue(AccountManager.getToken() != null && startedScreens().isEmpty())
    }

    @Test
    fun withoutTokenNothingIsSent() {
        mmkv.encode("auto_login", true)
        // auto_login is on but no token is stored, so each of the three calls answers false.
        val results = mutableListOf<Boolean>()
        SplashViewModel().autoLogin { results += it }
        HttpUtil.refreshToken { results += it }
        HttpUtil.checkTokenExpires(false) { results += it }
        assertEquals(listOf(false, false, false), results)
    }

    @Test
    fun configWaitsHalfAnHourUnlessForcedOrFlagged() {
        HttpUtil.fetchAppConfig()
        waitUntil { AccountManager.appConfig != null }
        // Right after a fetch, a second fetch does nothing, so the removed config stays null even
        // after waiting and running the main looper.
        mmkv.remove("app_config")
        HttpUtil.fetchAppConfig()
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(AccountManager.appConfig)
        // needsRefresh forces a fetch despite the recent one.
        app.setNeedsRefresh(true)
        HttpUtil.fetchAppConfig()
        waitUntil { AccountManager.appConfig != null }
        app.setNeedsRefresh(false)
        mmkv.remove("app_config")
        // A last fetch time 1,800,001 ms ago, one millisecond past 30 minutes, lets the fetch run
        // again.
        mmkv.encode("last_get_config_time", System.currentTimeMillis() - 1800001L)
        HttpUtil.fetchAppConfig()
        waitUntil { AccountManager.appConfig != null }
    }

    @Test
    fun logoutEndsTheSessionHereAndOnTheServer() {
        login("13600000006")
        val token = AccountManager.getToken()
        mmkv.encode("auto_login", true)
        openMineTab().binding.logoutText.performClick()
        confirm()
        assertTrue(AccountManager.getToken() == null && !mmkv.decodeBool("auto_login"))
        assertEquals(LoginActivity::class.java, startedScreens().single().first)
        // The server's token check is polled until it answers 304 for the old token.
        waitUntil { api(token, "/check/token/valid").getIntValue("code") == 304 }
        waitUntil { pushedTo(server.userId("13600000006")) }
    }

    @Test
    fun deletedAccountIsGoneFromTheServer() {
        login("13600000007")
        val uid = AccountManager.loginData!!.userInfo!!.id!!
        openMineTab().binding.deleteAccountText.performClick()
        confirm()
        val progress = ShadowDialog.getLatestDialog()
        // A progress dialog shows while the delete request runs, and it is gone once login opens.
        assertEquals("正在销毁...", progress.findViewById<TextView>(R.id.tvMessage).text)
        awaitScreen(LoginActivity::class.java)
        assertEquals("账号已销毁", ShadowToast.getTextOfLatestToast())
        assertFalse(progress.isShowing)
        assertTrue(server.userId("13600000007") == null && AccountManager.getToken() == null && AccountManager.phone == null)
        waitUntil { pushedTo(uid) }
    }

    @Test
    fun failedDeleteKeepsTheAccount() {
        login("13600000008")
        openMineTab().binding.deleteAccountText.performClick()
        // confirm runs inside unreachable, so the delete request fails and the account stays both
        // on the server and in the app.
        unreachable {
            confirm()
            waitUntil { ShadowToast.getTextOfLatestToast() == "账号销毁失败" }
        }
        assertTrue(server.userId("13600000008") != null && AccountManager.getToken() != null)
    }
}
