package com.lanradex.appointment

import android.Manifest
import android.os.Looper
import com.lanradex.appointment.helper.AccountManager
import com.lanradex.appointment.net.HttpUtil
import org.greenrobot.eventbus.EventBus
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.time.Duration

/** Shared helpers: one server stand-in per sandbox, main-looper waiting, logging a user in. */
object TestSupport {
    val server: StubServer by lazy { StubServer.start(0) }

    /**
     * EventBus's default bus is static: a fresh one keeps earlier tests' subscribers out. Each sandbox
     * has its own server stand-in, so the setting points at this one's for every test.
     */
    fun reset() {
        System.setProperty("appointment.baseUrl", server.baseUrl())
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
        EventBus.getDefault().register(app)
    }

    val app: MyApplication get() = RuntimeEnvironment.getApplication() as MyApplication

    fun waitUntil(timeoutMs: Long = 10_000, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!cond()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }

    fun grantPermissions() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS)
    }

    fun requestCode(phone: String): String {
        api(null, "/login/app/code", "username" to phone)
        return server.lastCode(phone)
    }

    /** Logs [phone] in through HttpUtil.login, as the login screen does. */
    fun login(phone: String) {
        server
        AccountManager.clearSession()
        var done: Boolean? = null
        HttpUtil.login(phone, requestCode(phone)) { ok, _, _ -> done = ok }
        waitUntil { done != null }
        check(done == true)
    }

    /** Runs [block] with the app pointed where nothing listens, so its requests fail; then back at the server. */
    fun unreachable(block: () -> Unit) {
        val url = HttpUtil::class.java.getDeclaredField("baseUrl").apply { isAccessible = true }
        url.set(null, "http://127.0.0.1:1")
        try { block() } finally { url.set(null, server.baseUrl()) }
    }

    fun startedActivity(): Class<*>? =
        shadowOf(app).nextStartedActivity?.component?.className?.let { Class.forName(it) }
}

/** Base of the app's tests: the server stand-in runs and each test gets a fresh EventBus. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    @Before
    fun resetShared() = TestSupport.reset()
}
