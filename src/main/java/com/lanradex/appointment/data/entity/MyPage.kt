/*
 * Generic page of records with its total count, current page, page size and page count.
 */
package com.lanradex.appointment.data.entity

class MyPage<T> {
    var records: List<T>? = null
    var total = 0
    var current = 0
    var size = 0
    var pages = 0
}
