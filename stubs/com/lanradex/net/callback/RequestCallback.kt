// Stand-in for the maker's net library (not served).
package com.lanradex.net.callback

import okhttp3.Response

interface RequestCallback<T> {
    fun onSuccess(response: Response, data: T?)

    fun onError(t: Throwable)
}
