/*
 * Room row for one location fix held on the device, with user id, coordinates, accuracy, speed and
 * time. _id is a database key only and fastjson leaves it out when serializing the point.
 */
package com.lanradex.appointment.data.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.alibaba.fastjson.annotation.JSONField

@Entity(tableName = "NotUploadedPoint")
class NotUploadedPoint {
    /**
     * Left at 0 so Room assigns a fresh id on insert.
     */
    @PrimaryKey(autoGenerate = true)
    @field:JSONField(serialize = false)
    var _id = 0L
    var userId = ""
    var lat = 0.0
    var lng = 0.0
    var accuracy = 0f
    var speed = 0f
    var time = 0L
}
