/*
 * Skews a bitmap vertically by skewY degrees for Picasso and recycles the source whenever a new
 * bitmap results.
 */
package com.rallelin.youhuu.util

import android.graphics.Bitmap
import android.graphics.Matrix
import com.squareup.picasso.Transformation
import kotlin.math.tan

class SkewTransformation(private val skewY: Float) : Transformation {

    override fun transform(source: Bitmap): Bitmap {
        val matrix = Matrix().apply {
            // At a skewY of 45 the factor is -1, so a pixel at x = 10 rises by 10 pixels.
            setSkew(0f, -tan(Math.toRadians(skewY.toDouble())).toFloat()) // Vertical skew for Y
        }

        val skewedBitmap = Bitmap.createBitmap(source, 0, 0, source.width, source.height, matrix, false)
        if (skewedBitmap != source) {
            source.recycle()
        }
        return skewedBitmap
    }

    override fun key(): String {
        return "skew(y=$skewY)"
    }
}
