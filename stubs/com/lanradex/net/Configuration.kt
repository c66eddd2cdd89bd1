// Stand-in for the maker's net library (not served): per-request settings.
package com.lanradex.net

class Configuration {
    /** Whole-call timeout in seconds. */
    var callTimeout = 30L
    var headers: MutableMap<String, String> = HashMap()
}
