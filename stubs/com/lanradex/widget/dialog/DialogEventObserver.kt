// Stand-in for the maker's widget library (not served).
package com.lanradex.widget.dialog

interface DialogEventObserver {
    fun onDismiss()
}
