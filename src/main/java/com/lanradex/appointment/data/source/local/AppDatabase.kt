/*
 * Declares the Room database with three entity tables (LatlngPoint, NotUploadedPoint, Msg) and
 * exposes one DAO per table. Converters supplies the field type conversions that Room uses when
 * reading and writing those entities.
 */
package com.lanradex.appointment.data.source.local

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

import com.lanradex.appointment.data.entity.LatlngPoint
import com.lanradex.appointment.data.entity.Msg
import com.lanradex.appointment.data.entity.NotUploadedPoint
import com.lanradex.appointment.data.source.local.converter.Converters
import com.lanradex.appointment.db.dao.LatlngPointDao
import com.lanradex.appointment.db.dao.MsgDao
import com.lanradex.appointment.db.dao.NotUploadedPointDao

/**
 * Room compares this version number with the stored schema, so changing any entity's columns needs
 * a new version here.
 */
@Database(
    entities = [LatlngPoint::class, NotUploadedPoint::class, Msg::class],
    version = 1, exportSchema = false
)
@TypeConverters(Converters::class)
abstract class AppDatabase : RoomDatabase() {

    abstract fun latlngPointDao(): LatlngPointDao
    abstract fun notUploadedPointDao(): NotUploadedPointDao
    abstract fun msgDao(): MsgDao


}
