// Stand-in for the maker's net library (not served): async requests on okhttp, results on the main thread.
package com.lanradex.net

import android.os.Handler
import android.os.Looper
import com.lanradex.net.callback.RequestCallback
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import retrofit2.Converter
import java.io.IOException
import java.util.concurrent.TimeUnit

object EasyHttp {
    private val client = OkHttpClient()
    private val handler = Handler(Looper.getMainLooper())

    fun <T> enqueueGet(config: Configuration, url: String, converter: Converter<ResponseBody, T>,
                       callback: RequestCallback<T>) = enqueue(config, url, null, converter, callback)

    fun <T> enqueuePostForm(config: Configuration, url: String, params: Map<String, Any>,
                            converter: Converter<ResponseBody, T>, callback: RequestCallback<T>) {
        val form = FormBody.Builder()
        params.forEach { (k, v) -> form.add(k, v.toString()) }
        enqueue(config, url, form.build(), converter, callback)
    }

    fun <T> enqueuePostJson(config: Configuration, url: String, json: String,
                            converter: Converter<ResponseBody, T>, callback: RequestCallback<T>) =
        enqueue(config, url, json.toRequestBody("application/json; charset=utf-8".toMediaType()), converter, callback)

    private fun <T> enqueue(config: Configuration, url: String, body: RequestBody?,
                            converter: Converter<ResponseBody, T>, callback: RequestCallback<T>) {
        val request = Request.Builder().url(url)
        config.headers.forEach { (k, v) -> request.header(k, v) }
        if (body != null) request.post(body)
        client.newBuilder().callTimeout(config.callTimeout, TimeUnit.SECONDS).build()
            .newCall(request.build()).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    handler.post { callback.onError(e) }
                }

                override fun onResponse(call: Call, response: Response) {
                    try {
                        if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
                        val data = converter.convert(response.body!!)
                        handler.post { callback.onSuccess(response, data) }
                    } catch (t: Throwable) {
                        handler.post { callback.onError(t) }
                    } finally {
                        response.close()
                    }
                }
            })
    }
}
