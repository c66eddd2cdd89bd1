/*
 * Server response whose data holds a list of days, or null.
 */
package com.lanradex.appointment.data.entity

class LoversDayResp : Resp() {
    var data: List<LoversDay>? = null
}
