/*
 * Base of every response: holds code and msg and derives status flags by comparing code with fixed
 * values.
 */
package com.lanradex.appointment.data.entity

open class Resp {
    var code = 0
    var msg = ""
    val isSuccessful: Boolean get() = code == 200
    val isTokenExpired: Boolean get() = code == 302
    val isTokenInvalid: Boolean get() = code == 304
}
