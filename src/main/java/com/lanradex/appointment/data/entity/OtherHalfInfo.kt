/*
 * Profile of the paired user: ids, names, couple id, VIP expiry and latest realtime location, all
 * nullable.
 */
package com.lanradex.appointment.data.entity

import com.lanradex.appointment.entity.RealtimeLocation

class OtherHalfInfo  {
    var id: String? = null
    var username: String? = null
    var nickname: String? = null
    var coupleId: Int? = null
    var vipExpires: Long? = null
    var location: RealtimeLocation? = null
}
