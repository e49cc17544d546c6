/*
 * Runs queued Runnables on one background thread, which checks the queue every 5 seconds once
 * startScheduledService has been called. putTask may be called from any thread. Each pass runs the
 * queued tasks in insertion order, removes those that finish and keeps those that throw for the
 * next pass.
 */
package com.kx.clear.tools

import android.util.Log
import com.kx.clear.entity.TaskInfo
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong

object TaskUtils {
    private val taskService: ScheduledExecutorService by lazy {
        ScheduledThreadPoolExecutor(1)
    }
    private val taskQueue: ConcurrentLinkedQueue<TaskInfo> by lazy { ConcurrentLinkedQueue<TaskInfo>() }

    private val taskIdGenerator: AtomicLong by lazy { AtomicLong(1) }

    fun startScheduledService() {
        // The first pass starts immediately, and each later one begins 5 seconds after the
        // previous one finishes; each call adds its own repeating schedule.
        taskService.scheduleWithFixedDelay(this::execTask, 0, 5, TimeUnit.SECONDS)
    }

    fun putTask(runnable: Runnable) {
        // 添加一个创建顺序的id
        val taskId = taskIdGenerator.getAndIncrement()
        taskQueue.add(TaskInfo(taskId, runnable))
    }

    private fun execTask() {
        // The queue's iterator is weakly consistent, so tasks added during a pass may or may not
        // run in that pass.
        val iterator = taskQueue.iterator()
        while (iterator.hasNext()) {
            val taskInfo = iterator.next()
            var needRemove = true
            try {
                taskInfo.action.run()
            } catch (e: Exception) {
                needRemove = false
                Log.d("TaskManager", "execTask: " + taskInfo.taskId + ", error: " + e.message)
            } finally {
                // 这里不管执行成功还是失败, 只要没有抛异常都会移除, 这里保证任务只会执行一次,抛异常了就不移除, 一直执行
                if (needRemove) {
                    iterator.remove()
                }
            }
        }
    }
}
