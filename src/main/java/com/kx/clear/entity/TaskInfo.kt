/*
 * Pairs a numeric task id with the Runnable to run for it.
 */
package com.kx.clear.entity

data class TaskInfo(val taskId: Long, val action: Runnable)
