/*
 * Converts between dp and pixels using the display density, adding 0.5 before truncation to round,
 * so 10dp at density 2.75 gives 27.5 + 0.5, which is 28 px.
 */
package com.kx.clear.tools

import android.content.Context

/**
 * 尺寸相关的工具类
 */
object ScreenUtils {

    /**
     * 将dp转换为pix
     */
    fun dip2px(context: Context, dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }

    /**
     * 将px值转换为dip或dp值，保证尺寸大小不变
     */
    fun px2dip(context: Context, pxValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        return (pxValue / scale + 0.5f).toInt()
    }

}
