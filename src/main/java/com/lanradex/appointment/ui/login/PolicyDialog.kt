/*
 * Shows a dialog with two selectable titles over one WebView, loading the policy page first and
 * the agreement page when its title is tapped. A local flag shared by the two title listeners
 * records which page is loaded, so tapping the current title does nothing, and each switch
 * recolors both titles and loads the other page. The two buttons report the user's choice through
 * listener, true for accept and false for decline, and then dismiss the dialog.
 */
package com.lanradex.appointment.ui.login

import android.app.Activity
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.lanradex.appointment.R
import com.lanradex.common.util.UiUtils
import com.lanradex.widget.dialog.BaseDialog

class PolicyDialog(activity: Activity) : BaseDialog<PolicyDialog>(activity, R.layout.policy_dialog) {

    /**
     * Defaults to a no-op, so a dialog with no listener set just closes on either button.
     */
    var listener: (ok: Boolean) -> Unit = {}

    init {
        // Sizes the dialog from the screen: a 1080 by 2340 screen gives 950 by 1521 pixels after
        // truncation.
        setSize((UiUtils.getDisplayScreenWidth() * 0.88).toInt(), (UiUtils.getDisplayScreenHeight() * 0.65).toInt())
        val tvPolicy: TextView = view.findViewById(R.id.tvPolicy)
        val tvAgree: TextView = view.findViewById(R.id.tvAgree)
        view.findViewById<View>(R.id.tvNegative).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                listener(false)
                dismiss()
            }
        })

        // Shared by the tab click listeners. True means the policy page is the one selected and
        // loaded.
        var isShowPolicy = true
        view.findViewById<View>(R.id.tvPositive).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                listener(true)
                dismiss()
            }
        })

        // Starts with the policy title highlighted, to match isShowPolicy being true and the first
        // load at the end of init.
        tvPolicy.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary))

        val webView: WebView = view.findViewById(R.id.webView)
        // Each load goes to the network rather than to a cached copy.
        webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        // Pinch zoom stays on through builtInZoomControls while the on-screen zoom buttons are
        // hidden.
        webView.settings.displayZoomControls = false
        webView.settings.useWideViewPort = true
        webView.settings.builtInZoomControls = true
        webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
            }
        }

        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                return super.shouldOverrideUrlLoading(view, request?.url.toString())
            }

            // Loads the followed link in this same WebView and returns true to mark the URL as
            // handled here.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                view?.loadUrl(url)
                return true
            }
        }

        tvAgree.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Returns early when the agreement page is already shown, so repeat taps cause no
                // reload.
                if (!isShowPolicy) {
                    return
                }
                isShowPolicy = false
                tvPolicy.setTextColor(ContextCompat.getColor(activity, R.color.subTextColor))
                tvAgree.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary))
                webView.loadUrl("http://docs.example/publichtml/lanradex/agreement.html")
            }
        })
        tvPolicy.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (isShowPolicy) {
                    return
                }
                isShowPolicy = true
                tvPolicy.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary))
                tvAgree.setTextColor(ContextCompat.getColor(activity, R.color.subTextColor))
                webView.loadUrl("http://docs.example/publichtml/lanradex/policy.html")
            }
        })
        webView.loadUrl("http://docs.example/publichtml/lanradex/policy.html")
    }
}
