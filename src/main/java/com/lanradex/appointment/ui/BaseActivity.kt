package com.lanradex.appointment.ui

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.lanradex.appointment.helper.AccountManager
import com.lanradex.appointment.helper.Navigator

abstract class BaseActivity : AppCompatActivity() {
    open fun isStatusBarLight() = true
    open fun isBackEnabled() = true
    open fun isTitleBarHidden() = true
    override fun isImmersive() = false
    open fun isTranslucentStatus() = false
    open fun isStatusBarVisible() = true
    open fun isLoginRequired() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isLoginRequired() && !AccountManager.isLoggedIn()) {
            Navigator.openLogin(this)
            finish()
        }
        if (!isStatusBarVisible()) window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        if (isTranslucentStatus() || isImmersive()) window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        if (isStatusBarLight()) window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        if (isTitleBarHidden()) supportActionBar?.hide()
        supportActionBar?.setDisplayHomeAsUpEnabled(isBackEnabled())
    }
}
