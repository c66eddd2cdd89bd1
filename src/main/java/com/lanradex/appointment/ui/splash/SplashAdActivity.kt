/*
 * Shows a splash ad in the layout's container, sized to the screen height, and passes the
 * activity's resume, stop and destroy events on to it. The screen finishes at once when AdHelper
 * gives no ad, and otherwise when the ad's show callback fires.
 */
package com.lanradex.appointment.ui.splash

import android.os.Bundle
import android.widget.FrameLayout
import com.lanradex.appointment.AdHelper
import com.lanradex.appointment.R
import com.lanradex.appointment.ui.BaseActivity
import com.lanradex.common.util.UiUtils
import com.lanradex.router.SplashAd

/** Shows a splash ad over the app; closes at once when none is given. */
class SplashAdActivity : BaseActivity() {
    private var splashAd: SplashAd? = null

    override fun isLoginRequired() = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.splash_ad_activity)
        val ad = AdHelper.loadSplashAd(this, findViewById<FrameLayout>(R.id.container)!!, UiUtils.getDisplayScreenHeight(), 0)
        splashAd = ad
        if (ad == null) finish() else ad.show { finish() }
    }

    override fun onResume() {
        super.onResume()
        splashAd?.onActivityResume()
    }

    override fun onStop() {
        super.onStop()
        splashAd?.onActivityStop()
    }

    override fun onDestroy() {
        // The ad is destroyed before super.onDestroy, so it is released while the activity is
        // still alive.
        splashAd?.destroy()
        super.onDestroy()
    }
}
