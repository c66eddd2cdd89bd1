/*
 * Runs every LatlngPoint DAO read and insert on ioDispatcher, which defaults to Dispatchers.IO and
 * can be replaced through the constructor. Coroutine callers get DAO results without blocking
 * their own thread.
 */
package com.lanradex.appointment.data.source.local

import com.lanradex.appointment.data.entity.LatlngPoint
import com.lanradex.appointment.db.dao.LatlngPointDao
import com.lanradex.common.util.DateUtils

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LatlngPointDataSource(
    private val dao: LatlngPointDao,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {

    suspend fun insert(list: List<LatlngPoint>): Unit = withContext(ioDispatcher) {
        dao.insert(list)
    }

    suspend fun findList(userId: String, startTime: Long, endTime: Long) =
        withContext(ioDispatcher) {
            dao.findList(userId, startTime, endTime)
        }

    suspend fun findTodayList(userId: String) = withContext(ioDispatcher) {
        // The day is worked out from the clock at call time, so the same call returns a different
        // range after midnight.
        val startOfDay = DateUtils.getStartOfDay(System.currentTimeMillis())
        // Last second of the current day
        val endOfDay = startOfDay + 1000 * 60 * 60 * 24 - 1000
        dao.findList(userId, startOfDay, endOfDay)
    }

    suspend fun findEarliestLatlngPoint(userId: String) =
        withContext(ioDispatcher) {
            dao.findEarliest(userId)
        }

    suspend fun findLatestLatlngPoint(userId: String) =
        withContext(ioDispatcher) {
            dao.findLatest(userId)
        }


}
