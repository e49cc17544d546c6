/*
 * Describes one app's cache entry; checked is mutable and starts true.
 */
package com.kx.clear.entity

import android.graphics.drawable.Drawable

data class CacheInfo(
    val appName: String,
    val cacheSize: Long,
    val appIcon: Drawable,
    val cacheDir: String,
    var checked: Boolean = true
)
