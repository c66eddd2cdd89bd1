/*
 * Process-wide holder that lazily opens one Room AppDatabase file and builds one instance of each
 * local data source on that database's DAOs. Each public getter locks this object, returns its
 * cached source if one is set, and otherwise builds the source from the shared database. The
 * database is created on first use by whichever getter runs first. Only the application context of
 * the caller's Context reaches Room.
 */
package com.lanradex.appointment.data.source

import android.content.Context
import androidx.room.Room
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.lanradex.appointment.data.source.local.AppDatabase
import com.lanradex.appointment.data.source.local.LatlngPointDataSource
import com.lanradex.appointment.data.source.local.MsgDataSource
import com.lanradex.appointment.data.source.local.NotUploadedPointDataSource

object DataSourceManager {

    /**
     * Set only by createDatabase, so every data source is built on the same database.
     */
    private lateinit var database: AppDatabase
    private lateinit var latlngPointDataSource: LatlngPointDataSource
    private lateinit var notUploadedPointDataSource: NotUploadedPointDataSource
    private lateinit var msgDataSource: MsgDataSource

    /**
     * Passed to the builder so a version-1 file opens as version 2; migrate runs no SQL.
     */
    private val MIGRATION_1_2 = object : Migration(1, 2) {
        override fun migrate(database: SupportSQLiteDatabase) {
        }
    }

    private val MIGRATION_2_3 = object : Migration(2, 3) {
        override fun migrate(database: SupportSQLiteDatabase) {
        }
    }

    /**
     * Uses the application context so no Activity is kept alive, and stores the result in database
     * before returning it.
     */
    private fun createDatabase(context: Context): AppDatabase {
        val result =
            Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, "mkcx_loc.db")
                .addMigrations(MIGRATION_1_2)
                .build()
        database = result
        return result
    }

    /**
     * Has no lock of its own but is reached only from inside the synchronized getters, so the
     * database is created once. After that, the context passed in is ignored.
     */
    private fun getDatabase(context: Context): AppDatabase {
        return if (::database.isInitialized) {
            database
        } else {
            createDatabase(context)
        }
    }

    /**
     * 这里靠判空外加Synchronized保证单例。
     */
    fun getLatlngPointDataSource(context: Context): LatlngPointDataSource {
        // The check and the store share one lock, so two threads calling this at once get the same
        // instance.
        synchronized(this) {
            return if (::latlngPointDataSource.isInitialized) {
                latlngPointDataSource
            } else {
                val result = LatlngPointDataSource(getDatabase(context).latlngPointDao())
                latlngPointDataSource = result
                result
            }
        }
    }

    /**
     * 这里靠判空外加Synchronized保证单例。
     */
    fun getMsgDataSource(context: Context): MsgDataSource {
        synchronized(this) {
            return if (::msgDataSource.isInitialized) {
                msgDataSource
            } else {
                val result = MsgDataSource(getDatabase(context).msgDao())
                msgDataSource = result
                result
            }
        }
    }

    /**
     * 这里靠判空外加Synchronized保证单例。
     */
    fun getNotUploadedPointDataSource(context: Context): NotUploadedPointDataSource {
        synchronized(this) {
            return if (::notUploadedPointDataSource.isInitialized) {
                notUploadedPointDataSource
            } else {
                val result = NotUploadedPointDataSource(getDatabase(context).notUploadedPointDao())
                notUploadedPointDataSource = result
                result
            }
        }
    }

}
