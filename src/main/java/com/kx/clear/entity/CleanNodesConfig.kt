/*
 * Models a coded response of node entries, each with config, connection info and a mutable speed.
 */
package com.kx.clear.entity

data class CleanNodesConfig(
    val code: Int,
    val msg: String,
    val result: List<Result>
) {
    data class Result(
        val config: String,
        val info: Info,
        var speed: Long = -1L
    ) {
        fun makeSpeedStr(): String {
            // Default -1 prints "-1 ms", 120 prints "120 ms", 0 prints "testing", other negatives
            // like -2 print "timeout".
            return if (speed == -1L) {
                "-1 ms"
            } else if (speed > 0) {
                "$speed ms"
            } else if (speed == 0L) {
                "testing"
            } else {
                "timeout"
            }
        }

        data class Info(
            val nodeId: Int?,
            val country: String?,
            val countryIcon: String,
            val ip: String,
            val port: Int,
            val name: String?
        )
    }
}
