/*
 * Server response whose data field is a single nullable string.
 */
package com.lanradex.appointment.data.entity

class StringResp : Resp() {
    var data: String? = null
}
