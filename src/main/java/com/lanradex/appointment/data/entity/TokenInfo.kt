/*
 * Token string and its expiration value, which stay empty and 0 until filled.
 */
package com.lanradex.appointment.data.entity

class TokenInfo{
    var token : String = ""
    var expiration : Long = 0
}
