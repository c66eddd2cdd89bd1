/*
 * Launches the app from SplashActivity with a fresh test state and granted permissions, follows
 * the first activity that the splash starts, and saves a drawing of that screen as
 * target/screen.png. Native graphics mode makes the drawing produce real pixels.
 */
package com.lanradex.appointment

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import com.lanradex.appointment.ui.splash.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** Starts the app from its launcher activity against the server stand-in (README: "Start the app"). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LaunchApp {
    @Test
    fun launch() {
        TestSupport.reset()
        println("server stand-in: " + TestSupport.server.baseUrl())
        TestSupport.grantPermissions()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        var next: Intent? = null
        // Waits up to 15,000 ms for the splash to start its next activity.
        TestSupport.waitUntil(15_000) { next = shadowOf(TestSupport.app).nextStartedActivity; next != null }
        // Robolectric only records the started intent, so the next activity is built from it here.
        val activity = Robolectric.buildActivity(Class.forName(next!!.component!!.className)
            .asSubclass(android.app.Activity::class.java), next).setup().get()
        TestSupport.waitUntil { true }
        println("reached screen: " + activity.javaClass.simpleName + " (splash finished: " + splash.isFinishing + ")")
        val root = activity.window.decorView
        // coerceAtLeast(1) keeps createBitmap from getting a zero width or height when the view
        // was never laid out.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: target/screen.png")
    }
}
