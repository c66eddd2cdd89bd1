/*
 * Server response whose data holds the partner info, or null.
 */
package com.lanradex.appointment.data.entity

class OtherHalfInfoResp : Resp() {
    var data: OtherHalfInfo? = null
}
