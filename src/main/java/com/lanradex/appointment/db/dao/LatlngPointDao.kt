package com.lanradex.appointment.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.lanradex.appointment.data.entity.LatlngPoint

@Dao
interface LatlngPointDao {
    @Insert
    fun insert(list: List<LatlngPoint>)

    @Query("SELECT * FROM LatlngPoint WHERE userId = :userId AND time BETWEEN :startTime AND :endTime ORDER BY time")
    fun findList(userId: String, startTime: Long, endTime: Long): List<LatlngPoint>

    @Query("SELECT * FROM LatlngPoint WHERE userId = :userId ORDER BY time LIMIT 1")
    fun findEarliest(userId: String): LatlngPoint?

    @Query("SELECT * FROM LatlngPoint WHERE userId = :userId ORDER BY time DESC LIMIT 1")
    fun findLatest(userId: String): LatlngPoint?
}
