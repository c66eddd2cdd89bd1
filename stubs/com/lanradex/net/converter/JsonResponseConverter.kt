// Stand-in for the maker's net library (not served): JSON body to an object with fastjson.
package com.lanradex.net.converter

import com.alibaba.fastjson.JSON
import okhttp3.ResponseBody
import retrofit2.Converter

class JsonResponseConverter<T>(private val cls: Class<T>) : Converter<ResponseBody, T> {
    override fun convert(value: ResponseBody): T? = value.use { JSON.parseObject(it.string(), cls) }
}
