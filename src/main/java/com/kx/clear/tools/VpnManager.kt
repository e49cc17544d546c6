/*
 * Keeps the VPN node list, the chosen node and a running flag in the app's shared preferences,
 * with the list and node stored as JSON strings written by Moshi. pingAll reads the stored list,
 * times a request to each node at the same time on the IO dispatcher, writes the result into each
 * item's speed, and saves the list back through persist. selectNode either saves a given node or
 * reads the saved one back. When reading fails, it picks a node by those stored speeds, so it
 * works best after pingAll has run.
 */
package com.kx.clear.tools

import android.util.Log

import com.kx.clear.App
import com.kx.clear.network.KxHttpApi
import com.kx.clear.network.VpnListResponse
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class VpnManager {
    companion object {
        private val moshi = Moshi.Builder().addLast(KotlinJsonAdapterFactory()).build()

        /**
         * 缓存节点信息
         * */
        fun persist(data: List<VpnListResponse.Item>) {
            // An empty list writes nothing, so the list cached earlier stays in place.
            if (data.isNotEmpty()) {
                val edit = App.instance().preferences.edit()
                // The element type must be spelled out because generics are erased at runtime;
                // List::class alone would not tell Moshi to build Item objects.
                val type = Types.newParameterizedType(
                    List::class.java,
                    VpnListResponse.Item::class.java
                )
                if (data.isNotEmpty()) {
                    edit.putString("vpnNodes", moshi.adapter<List<VpnListResponse.Item>>(type).toJson(data))
                }
                edit.apply()
            }
        }


        fun list(): List<VpnListResponse.Item>? {
            val data = App.instance().preferences.getString("vpnNodes", "")
            // A missing key or an empty string gives null, not an empty list. Malformed JSON makes
            // fromJson throw, and that exception goes to the caller.
            return if (data.orEmpty().isEmpty()) {
                null
            } else {
                moshi.adapter<List<VpnListResponse.Item>>(
                    Types.newParameterizedType(
                        List::class.java,
                        VpnListResponse.Item::class.java
                    )
                ).fromJson(data.orEmpty())
            }
        }

        /**
         * Passing a node saves it under "selectVpnNode" and returns it. Calling with no argument
         * reads the saved node instead.
         */
        fun selectNode(node: VpnListResponse.Item? = null): VpnListResponse.Item? {
            if (node != null) {
                val json = moshi.adapter(VpnListResponse.Item::class.java).toJson(node)
                App.instance().preferences.edit().putString("selectVpnNode", json).apply()
                return node;
            } else {
                val jsonStr = App.instance().preferences.getString("selectVpnNode", "")
                try {
                    // When no node was ever saved, jsonStr is empty. Moshi throws on empty input,
                    // so the catch branch below runs.
                    return moshi.adapter(VpnListResponse.Item::class.java).fromJson(jsonStr)
                } catch (e: Exception) {
                    // json解析出错时选择速度最快的节点
                    val list = list()
                    if (list != null) {
                        var index = 0;
                        var min = 0;
                        var i = 0;
                        for (item in list) {
                            // The first item sets the starting minimum. A later item wins only if
                            // its speed is positive and strictly lower, or the minimum so far is
                            // not a speed (0 or below), so ties keep the earlier node. Example:
                            // speeds [120, -2, 80] and [-2, 120, 80] pick index 2.
                            if (i == 0) {
                                min = item.speed.toInt()
                            } else {
                                if (item.speed.toInt() > 0 && (min <= 0 || item.speed.toInt() < min)) {
                                    min = item.speed.toInt()
                                    index = i
                                }
                            }
                            i++
                        }
                        // Index stays 0 when no later item beats the first. For example, speeds
                        // [-2, -2] return the first node.
                        return list[index]
                    }
                    return null
                }
            }
        }

        suspend fun pingAll() {
            val list = list()
            if (list != null && list.size > 0) {
                // withContext returns only after every launched child has finished, so persist
                // below sees all the updated speeds.
                withContext(Dispatchers.IO) {
                    list.forEach {
                        launch {
                            try {
                                val start = System.currentTimeMillis()
                                val ping = KxHttpApi.pingVpnNodeSpeed(it.info.ip)
                                if (ping) {
                                    // Speed is the wall-clock time in milliseconds for the whole
                                    // call; -2 marks a failed or throwing ping.
                                    it.speed = System.currentTimeMillis() - start
                                } else {
                                    it.speed = -2
                                }
                            } catch (e: Exception) {
                                Log.d("pingT", e.toString())
                                it.speed = -2
                            }

                        }

                    }
                }
                persist(list)
            }
        }

        /**
         * Called with null, it reads the flag, which defaults to false. Called with a value, it
         * stores that value and returns it.
         */
        fun isRun(isRun: Boolean? = null): Boolean {
            if (isRun == null) {
                return App.instance().preferences.getBoolean("vpnIsRun", false)
            } else {
                val edit = App.instance().preferences.edit()
                edit.putBoolean("vpnIsRun", isRun)
                edit.apply()
                return isRun
            }
        }

    }
}
