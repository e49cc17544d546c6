/*
 * Formats a byte count for display: anything up to 1024 whole KB prints as KB, so 1,048,576 bytes
 * shows 1024KB, while 2,097,152 bytes shows 2.00MB.
 */
package com.kx.clear.tools

class ClearHelper {
    companion object {
        fun formatBytes(currentBytes: Long): String {
            val currentKb = currentBytes / 1024

            if (currentKb <= 1024) {
                return "${currentKb}KB"
            }

            if (currentKb <= 1024 * 1024) {
                return String.format("%.2fMB", currentKb.toDouble() / 1024)
            }

            return String.format("%.2fG", currentKb.toDouble() / (1024 * 1024))
        }

    }
}
