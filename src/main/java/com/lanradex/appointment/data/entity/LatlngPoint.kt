/*
 * Room row for one location fix. Room assigns _id on insert while it is 0, JSON output leaves _id
 * out, and toLatLng turns the row into a map coordinate.
 */
package com.lanradex.appointment.data.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.alibaba.fastjson.annotation.JSONField
import com.amap.api.maps.model.LatLng

@Entity(tableName = "LatlngPoint")
class LatlngPoint {
    @PrimaryKey(autoGenerate = true)
    @field:JSONField(serialize = false)
    var _id = 0L
    var userId = ""
    var lat = 0.0
    var lng = 0.0
    var accuracy = 0f
    var speed = 0f
    var time = 0L

    fun toLatLng() = LatLng(lat, lng)
}
