/*
 * Server response that wraps a UserInfo in its data field.
 */
package com.lanradex.appointment.data.entity

class UserInfoResp : Resp() {
    var data: UserInfo? = null
}
