/*
 * Carries a server reply: a string code, a Long result value and an optional message.
 */
package com.kx.clear.network

data class ServerTimeResponse(
    val code: String,
    val result: Long,
    val msg: String?
)
