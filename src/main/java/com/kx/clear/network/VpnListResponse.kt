/*
 * Models a reply listing entries, each with a config string, connection info and a mutable speed
 * that speedToStr turns into display text.
 */
package com.kx.clear.network

data class VpnListResponse(
    val code: Int,
    val msg: String?,
    val result: List<Item>,
) {
    data class Item(
        val config: String,
        val info: ItemInfo,
        var speed: Long = -1L
    ) {
        /**
         * Maps speed to text: -1 means unknown and 0 means testing. A positive value is scaled by
         * 0.15 and truncated, so 1000 gives "150 ms". Any other negative value means timeout.
         */
        fun speedToStr() : String {
            return when (speed) {
                -1L -> {
                    "unknown delay"
                }
                in 1..Long.MAX_VALUE -> {
                    "${(speed * 0.15).toInt()} ms"
                }
                0L -> {
                    "testing"
                }
                else -> {
                    "timeout"
                }
            }
        }

        data class ItemInfo(
            val nodeId: Int?,
            val countryName: String?,
            val countryIcon: String,
            val ip: String,
            val port: Int,
            val name: String?
        )
    }
}
