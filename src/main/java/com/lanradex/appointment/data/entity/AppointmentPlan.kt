/*
 * Immutable appointment: owner id, time, address, optional coordinates and remark. fastjson builds
 * it through the @JSONCreator factory, which maps each JSON key to one constructor argument. time
 * is a primitive long, while every other field may be null.
 */
package com.lanradex.appointment.data.entity

import com.alibaba.fastjson.annotation.JSONCreator
import com.alibaba.fastjson.annotation.JSONField

class AppointmentPlan(
    val id: Int?, val userId: String?, val time: Long, val address: String?,
    val lat: Double?, val lng: Double?, val remark: String?
) {
    companion object {
        /**
         * fastjson builds plans here: it needs kotlin-reflect for a Kotlin constructor.
         */
        @JvmStatic
        @JSONCreator
        fun create(
            @JSONField(name = "id") id: Int?, @JSONField(name = "userId") userId: String?,
            @JSONField(name = "time") time: Long, @JSONField(name = "address") address: String?,
            @JSONField(name = "lat") lat: Double?, @JSONField(name = "lng") lng: Double?,
            @JSONField(name = "remark") remark: String?
        ) = AppointmentPlan(id, userId, time, address, lat, lng, remark)
    }
}
