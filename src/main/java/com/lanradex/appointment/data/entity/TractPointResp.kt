/*
 * Server response whose data field is a list of LatlngPoint track points.
 */
package com.lanradex.appointment.data.entity

class TractPointResp : Resp(){
    var data: List<LatlngPoint>? = null
}
