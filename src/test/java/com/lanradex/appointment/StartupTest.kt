/*
 * Checks the splash screen's handoff: from a fresh start it opens the login screen, and once it is
 * destroyed it opens nothing even when its location wait ends. Permissions are granted first in
 * both tests, so the splash does not stop to ask for them.
 */
package com.lanradex.appointment

import android.os.Looper
import com.lanradex.appointment.TestSupport.app
import com.lanradex.appointment.TestSupport.grantPermissions
import com.lanradex.appointment.TestSupport.startedActivity
import com.lanradex.appointment.TestSupport.waitUntil
import com.lanradex.appointment.ui.login.LoginActivity
import com.lanradex.appointment.ui.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class StartupTest : AppTest() {
    @Test
    fun freshStartReachesLogin() {
        grantPermissions()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        var next: Class<*>? = null
        // The wait also ends if the splash closes without starting anything, so a missing start
        // fails the assertion rather than timing out.
        waitUntil { next = startedActivity(); next != null || splash.isFinishing }
        assertEquals(LoginActivity::class.java, next)
    }

    @Test
    fun destroyedSplashOpensNothing() {
        grantPermissions()
        Robolectric.buildActivity(SplashActivity::class.java).setup().destroy()
        // the location fails only after the screen is gone: its waiting worker must not go on from it
        app.isLocationFailed = true
        // The sleep gives the splash's worker time to see the failed location, and the idle runs
        // anything that it posted to the main thread.
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(startedActivity())
    }
}
