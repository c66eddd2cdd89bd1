package com.lanradex.appointment.data.source

/**
 * `true` if [Result] is of type [Result.Success] and data is not null.
 */
val Result<*>.succeeded: Boolean
    get() = this is Result.Success<*> && data != null
