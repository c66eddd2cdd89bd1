/*
 * Static help screen with no view model: it inflates help_activity and makes the layout's back
 * icon finish the Activity.
 */
package com.lanradex.appointment.ui.help

import android.os.Bundle
import androidx.appcompat.widget.AppCompatImageView
import com.lanradex.appointment.R
import com.lanradex.appointment.ui.BaseActivity

class HelpActivity : BaseActivity() {
    override fun isBackEnabled(): Boolean {
        return true
    }

    override fun isStatusBarLight(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.help_activity)
        findViewById<AppCompatImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
    }
}
