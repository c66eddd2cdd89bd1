/*
 * Coroutine wrapper over the message DAO: each suspend method switches to the injected dispatcher,
 * runs one DAO call and returns its result, so callers on the main thread never block on the
 * database. Passing another dispatcher into the constructor changes where all four calls run.
 */
package com.lanradex.appointment.data.source.local

import com.lanradex.appointment.data.entity.Msg
import com.lanradex.appointment.db.dao.MsgDao
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The user's messages as last fetched from the server. Every DAO call runs on ioDispatcher.
 */
class MsgDataSource(
    private val dao: MsgDao,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {

    suspend fun saveAll(list: List<Msg>): Unit = withContext(ioDispatcher) {
        dao.insert(list)
    }

    suspend fun findAll(): List<Msg> = withContext(ioDispatcher) {
        dao.findAll()
    }

    suspend fun markAllRead(): Unit = withContext(ioDispatcher) {
        dao.markAllRead()
    }

    suspend fun updateStatus(id: Int, status: Int): Unit = withContext(ioDispatcher) {
        dao.updateStatus(id, status)
    }
}
