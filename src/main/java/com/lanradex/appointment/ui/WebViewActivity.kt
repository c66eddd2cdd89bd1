package com.lanradex.appointment.ui

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import com.lanradex.appointment.R

/**
 * Sets up the screen_top_bar include: the title and a back icon that finishes.
 */
fun Activity.initTopBar(title: CharSequence?) {
    findViewById<TextView>(R.id.tvTitle)!!.text = title
    findViewById<View>(R.id.ivBack)!!.setOnClickListener { finish() }
}

class WebViewActivity : BaseActivity() {
    override fun isLoginRequired() = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.web_view_activity)
        initTopBar(intent.getStringExtra("title"))
        val webView = findViewById<WebView>(R.id.webView)!!
        webView.settings.javaScriptEnabled = true
        // Links open inside this view instead of a browser.
        webView.webViewClient = WebViewClient()
        webView.loadUrl(intent.getStringExtra("url") ?: "")
    }
}
