package com.lanradex.appointment.data.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * type: 1 bind request (relatedId is its id), 0 notice. status: 0 unread, 1 read, 2 agreed.
 */
@Entity(tableName = "Msg")
class Msg {
    @PrimaryKey
    var id = 0
    var type = 0
    var fromUserId: String? = null
    var fromUsername: String? = null
    var toUserId: String? = null
    var content: String? = null
    var time = 0L
    var status = 0
    var relatedId: Int? = null
}
