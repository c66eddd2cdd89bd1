/*
 * Coroutine wrapper over the DAO for failed point uploads: insert stores a batch, findAll returns
 * the points kept for one userId, and delete removes the given rows. Each call switches to the
 * injected dispatcher before it touches the database.
 */
package com.lanradex.appointment.data.source.local

import com.lanradex.appointment.data.entity.NotUploadedPoint
import com.lanradex.appointment.db.dao.NotUploadedPointDao
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Points whose upload failed, kept until they are sent. Every DAO call runs on ioDispatcher.
 */
class NotUploadedPointDataSource(
    private val dao: NotUploadedPointDao,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {

    suspend fun insert(list: List<NotUploadedPoint>): Unit = withContext(ioDispatcher) {
        dao.insert(list)
    }

    suspend fun findAll(userId: String): List<NotUploadedPoint> = withContext(ioDispatcher) {
        dao.findAll(userId)
    }

    suspend fun delete(list: List<NotUploadedPoint>): Unit = withContext(ioDispatcher) {
        dao.delete(list)
    }
}
