// Stand-in for the maker's common library (not served).
package com.lanradex.common.util

import android.content.Context
import android.content.pm.PackageManager

object SystemUtils {
    fun isAppInstalled(context: Context, packageName: String) = try {
        context.packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}
