package com.lanradex.appointment.helper

import android.graphics.Bitmap
import java.io.ByteArrayOutputStream

object ImageUtils {
    /**
     * JPEG bytes under WeChat's 32 KB thumbnail limit: the quality drops first, then the size
     * halves. A null bitmap (one that could not be decoded) gives no bytes.
     */
    fun compressBitmap(bitmap: Bitmap?, recycle: Boolean): ByteArray {
        if (bitmap == null) return ByteArray(0)
        val out = ByteArrayOutputStream()
        var bmp: Bitmap = bitmap
        var quality = 90
        while (true) {
            out.reset()
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, out)
            if (out.size() < 32 * 1024 || bmp.width < 2 || bmp.height < 2) break
            if (quality > 30) {
                quality -= 20
            } else {
                val scaled = Bitmap.createScaledBitmap(bmp, bmp.width / 2, bmp.height / 2, true)
                if (bmp !== bitmap) bmp.recycle()
                bmp = scaled
            }
        }
        if (bmp !== bitmap) bmp.recycle()
        if (recycle) bitmap.recycle()
        return out.toByteArray()
    }
}
