// Stand-in for MMKV (its native store fails here): the same calls, kept in the app's SharedPreferences.
package com.tencent.mmkv

import android.content.Context
import android.content.SharedPreferences

class MMKV private constructor(private val sp: SharedPreferences) {
    fun encode(key: String, value: Boolean) = sp.edit().putBoolean(key, value).apply()
    fun encode(key: String, value: Long) = sp.edit().putLong(key, value).apply()
    fun encode(key: String, value: String?) = sp.edit().putString(key, value).apply()

    fun decodeBool(key: String, default: Boolean = false) = sp.getBoolean(key, default)
    fun decodeLong(key: String, default: Long = 0) = sp.getLong(key, default)
    fun decodeString(key: String, default: String? = null) = sp.getString(key, default)

    fun remove(key: String) = sp.edit().remove(key).apply()

    companion object {
        private var instance: MMKV? = null

        @JvmStatic
        fun initialize(context: Context) {
            instance = MMKV(context.getSharedPreferences("mmkv_default", Context.MODE_PRIVATE))
        }

        /** Needs initialize() first, like the real store. */
        @JvmStatic
        fun defaultMMKV() = instance ?: throw IllegalStateException("MMKV not initialized")
    }
}
