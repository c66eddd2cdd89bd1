/*
 * Account profile from the server: ids, role, status, invitation code, app id, create and login
 * times, and nullable VIP expiry.
 */
package com.lanradex.appointment.data.entity

class UserInfo {
    var id: String? = null
    var username: String? = null
    var nickname: String? = null
    var roleId: String? = null
    var roleName: String? = null
    var status: Int = 0

    var invitationCode: String? = null
    var appId: String? = null
    var createTime = 0L
    var loginTime = 0L
    var vipExpires: Long? = null
}
