package com.lanradex.appointment.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.lanradex.appointment.data.entity.Msg

@Dao
interface MsgDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(list: List<Msg>)

    @Query("SELECT * FROM Msg ORDER BY time DESC")
    fun findAll(): List<Msg>

    @Query("UPDATE Msg SET status = 1 WHERE status = 0")
    fun markAllRead()

    @Query("UPDATE Msg SET status = :status WHERE id = :id")
    fun updateStatus(id: Int, status: Int)
}
