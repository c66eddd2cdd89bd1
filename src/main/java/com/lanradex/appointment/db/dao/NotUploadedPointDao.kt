package com.lanradex.appointment.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import com.lanradex.appointment.data.entity.NotUploadedPoint

@Dao
interface NotUploadedPointDao {
    @Insert
    fun insert(list: List<NotUploadedPoint>)

    @Query("SELECT * FROM NotUploadedPoint WHERE userId = :userId ORDER BY time")
    fun findAll(userId: String): List<NotUploadedPoint>

    @Delete
    fun delete(list: List<NotUploadedPoint>)
}
