/*
 * Login payload pairing the token info with the user info, both nullable.
 */
package com.lanradex.appointment.data.entity

class LoginRespData {
    var tokenInfo: TokenInfo? = null
    var userInfo: UserInfo? = null
}
