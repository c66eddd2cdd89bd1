/*
 * Server response whose data field holds one page of Msg items.
 */
package com.lanradex.appointment.data.entity

class MsgResp : Resp(){
    var data: MyPage<Msg>? = null
}
