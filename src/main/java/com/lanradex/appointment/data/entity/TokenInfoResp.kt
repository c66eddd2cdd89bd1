/*
 * Server response that wraps a TokenInfo in its data field.
 */
package com.lanradex.appointment.data.entity

class TokenInfoResp: Resp() {
    var data: TokenInfo?=null
}
