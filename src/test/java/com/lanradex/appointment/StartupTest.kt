package com.lanradex.appointment

import com.lanradex.appointment.TestSupport.grantPermissions
import com.lanradex.appointment.TestSupport.startedActivity
import com.lanradex.appointment.TestSupport.waitUntil
import com.lanradex.appointment.ui.login.LoginActivity
import com.lanradex.appointment.ui.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric

class StartupTest : AppTest() {
    @Test
    fun freshStartReachesLogin() {
        grantPermissions()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        var next: Class<*>? = null
        waitUntil { next = startedActivity(); next != null || splash.isFinishing }
        assertEquals(LoginActivity::class.java, next)
    }
}
