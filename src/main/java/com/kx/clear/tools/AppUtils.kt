/*
 * Gathers storage, memory and app-cache figures plus a few system helpers for the cleaner.
 * getAppCache builds a CacheInfo from another package's context and sums its cache folder through
 * the recursive getFileSize. The cacheDir path it stores is what clearAppCache later takes to
 * empty that folder. Storage figures come from StatFs on the data partition, and RAM figures come
 * from ActivityManager or /proc/meminfo. The methods share no state, so they can be called in any
 * order.
 */
package com.kx.clear.tools

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.ActivityManager
import android.app.AppOpsManager
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Build
import android.os.Environment
import android.os.Process
import android.os.StatFs
import android.util.Log
import com.kx.clear.entity.CacheInfo
import java.io.File
import java.io.RandomAccessFile
import java.text.DecimalFormat
import java.util.UUID
import java.util.regex.Pattern
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object AppUtils {

    /**
     * 获取手机中某个包名的缓存文件
     */
    suspend fun getAppCache(context: Context, pkgName: String): CacheInfo? {
        return try {
            // Throws for a package that is not installed, which the catch below turns into a null
            // result.
            val outContext = context.createPackageContext(pkgName, 0)
            // 判断是否有外置SD卡
            var cacheFile: File? = if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                // externalCacheDir can itself be null, in which case the size is 0 and the stored
                // path is empty.
                outContext.externalCacheDir
            } else {
                outContext.cacheDir
            }
            val cacheSize = if (cacheFile == null) 0L else getFileSize(cacheFile)
            // Icon and label come from the target's applicationInfo, loaded through the caller's
            // package manager.
            val icon = outContext.applicationInfo.loadIcon(context.packageManager)
            val label = outContext.applicationInfo.loadLabel(context.packageManager).toString()
            val cacheDir = cacheFile?.absolutePath ?: ""
            CacheInfo(appName = label, cacheSize = cacheSize, appIcon = icon, cacheDir = cacheDir)
        } catch (e: Exception) {
            Log.d("exception", e.toString())
            null
        }
    }

    /**
     * 清除app缓存
     *
     * @param cacheDir
     * 要清除的缓存目录
     */
    suspend fun clearAppCache(cacheDir: String) {
        withContext(Dispatchers.IO) {
            // An empty path, as stored for a package whose cache folder was null, makes this a
            // no-op.
            if (cacheDir.isEmpty()) return@withContext
            val file = File(cacheDir)
            if (!file.exists()) return@withContext
            if (!file.isDirectory) {
                file.delete()
                return@withContext
            }
            // Only the contents are removed and the cache folder itself stays; a null listing,
            // such as from an unreadable folder, deletes nothing.
            file.listFiles()?.forEach { it.deleteRecursively() }
        }
    }


    /**
     * 获取文件大小
     * @param file 文件对象
     */
    private suspend fun getFileSize(file: File): Long {
        var size: Long = 0
        if (!file.isDirectory) {
            return file.length()
        }
        // An unreadable folder lists as null and so counts as 0 bytes.
        val listFiles = file.listFiles() ?: emptyArray()
        withContext(Dispatchers.IO) {
            listFiles.forEach {
                size += if (it.isDirectory) {
                    getFileSize(it)
                } else {
                    it.length()
                }
            }
        }
        return size
    }

    /**
     * 获取手机内存可用的大小
     *
     * @return 获取手机内部剩余存储空间
     */
    fun getAvailableInternalMemorySize(): Long {
        val path = Environment.getDataDirectory()
        val stat = StatFs(path.path)
        val blockSize = stat.blockSizeLong
        val availableBlocks = stat.availableBlocksLong
        // Free bytes on the data partition: 1,000,000 available blocks of 4096 bytes give
        // 4,096,000,000.
        return availableBlocks * blockSize
    }

    /**
     * 获取手机内存大小
     *
     * @return 获取手机内部总的存储空间
     */
    fun getInternalMemorySize(): Long {
        val path = Environment.getDataDirectory()
        val stat = StatFs(path.path)
        val blockSize = stat.blockSizeLong
        val totalBlocks = stat.blockCountLong
        return totalBlocks * blockSize
    }

    /**
     * 根据字节计算出最合适的文件大小单位
     */
    fun sizeFormat(size: Long): String {
        // Each unit test uses integer division, so 1,572,864 bytes fails the GB test and prints
        // 1.5MB, while 1,536 bytes prints 1KB because the KB branch drops the fraction.
        return if (size / (1024 * 1024 * 1024) > 0) {
            //g
            val ff = DecimalFormat("#.##")
            "${ff.format(size / (1024.0f * 1024.0f * 1024.0f))}GB"
        } else if (size / (1024 * 1024) > 0) {
            //mb
            val ff = DecimalFormat("#.##")
            "${ff.format(size / (1024.0f * 1024.0f))}MB"
        } else if (size / 1024 > 0) {
            //kb
            "${size / 1024}KB"
        } else {
            "${size}B"
        }
    }


    /**
     * 获取设备唯一标识码
     *
     * @return 设备唯一标识码
     */
    @SuppressLint("HardwareIds")
    fun getDeviceUniqueId(): String {
        val sbDeviceId = StringBuilder()
        //拼接设备的硬件信息
        sbDeviceId.append("FS")
        sbDeviceId.append(Build.BOARD)
        sbDeviceId.append(Build.BRAND)
        sbDeviceId.append(Build.DEVICE)
        sbDeviceId.append(Build.MANUFACTURER)
        sbDeviceId.append(Build.PRODUCT)
        sbDeviceId.append(Build.DISPLAY)
        sbDeviceId.append(Build.ID)
        // The hash of the joined build fields fills the high 64 bits and a fixed string's hash the
        // low 64, so the id stays the same while these fields do and changes if any of them
        // changes.
        return UUID(sbDeviceId.toString().hashCode().toLong(), "serial".hashCode().toLong()).toString()
    }


    /**
     * 获取可用内存
     * @return
     */
    fun getUsedMemorySize(context: Context): Long {
        return try {
            val mi = ActivityManager.MemoryInfo()
            val activityManager =
                context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            activityManager.getMemoryInfo(mi)
            // Returns the system's available memory; any exception gives 200 instead.
            mi.availMem
        } catch (e: Exception) {
            200
        }

    }

    /**
     * 获取手机总内存(ram)
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    fun getTotalRam(): Long {
        var readLine: String?= null
        var reader: RandomAccessFile? = null
        try {
            reader = RandomAccessFile("/proc/meminfo", "r")
            // Only the first line is read, which in /proc/meminfo is the MemTotal entry given in
            // kB.
            readLine = reader.readLine()
        } catch (e: Exception) {
            Log.e("ERR getTotalRam", "" + e)
        }

        try {
            val pattern = Pattern.compile("(\\d+)")
            val matcher = pattern.matcher(readLine ?: "")
            var value = ""
            // Keeps the last run of digits on the line; if nothing was read, value stays empty,
            // toLong below throws and the method returns 0.
            while (matcher.find()) {
                value = matcher.group(1) ?: continue
            }
            try {
                reader!!.close()
            } catch (e: Exception) {
                Log.e("ERR Close render", "" + e)
            }
            // Shifting by 10 multiplies by 1024 to turn kB into bytes, so 3,809,224 kB becomes
            // 3,900,645,376.
            return value.toLong() shl 10
        } catch (e: Exception) {
            Log.e("C", "" + e)
            return 0
        }
    }




    /**
     * 查看是否开启权限
     */
    fun hasUsagePermission(context: Context): Boolean {
        val appOpsManager = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        // Android Q and later use unsafeCheckOpNoThrow, and older versions use checkOpNoThrow for
        // the same check.
        val mode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            appOpsManager.unsafeCheckOpNoThrow(
                AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(),
                context.packageName
            )
        } else {
            appOpsManager.checkOpNoThrow(
                AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(),
                context.packageName
            )
        }
        // Only MODE_ALLOWED counts, so a default or ignored mode reads as not granted.
        return mode == AppOpsManager.MODE_ALLOWED
    }


    fun copyContent(context: Context, content: String) {
        val clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clipData = ClipData.newPlainText("text", content)
        clipboardManager.setPrimaryClip(clipData)
    }

}
