// Stand-in for the maker's common library (not served).
package com.lanradex.common.util

import java.util.Calendar

object DateUtils {
    /** Local midnight of the day holding time (ms). */
    fun getStartOfDay(time: Long): Long = Calendar.getInstance().run {
        timeInMillis = time
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
        timeInMillis
    }
}
