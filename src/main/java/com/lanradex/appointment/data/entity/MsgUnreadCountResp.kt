/*
 * Server response whose data field carries an unread message count, which may be null.
 */
package com.lanradex.appointment.data.entity

class MsgUnreadCountResp : Resp(){
    var data: Int? = null
}
