/*
 * Server login response; data holds the token and user info, or null.
 */
package com.lanradex.appointment.data.entity

class LoginResp : Resp() {
    var data: LoginRespData? = null
}
