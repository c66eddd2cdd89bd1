package com.lanradex.appointment

object Ids {
    object ViewIds {
        val ivBack get() = R.id.ivBack
    }
}
