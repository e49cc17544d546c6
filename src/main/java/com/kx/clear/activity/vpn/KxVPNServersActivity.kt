/*
 * Lists the servers from VpnManager and closes after a row is tapped, selecting that node.
 * initData fills the adapter, initView attaches it to the RecyclerView, and initListener handles
 * back and row taps.
 */
package com.kx.clear.activity.vpn

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.kx.clear.adapter.ServerAdapter
import com.kx.clear.base.BaseActivity
import com.kx.clear.databinding.ActivityVpnServerBinding
import com.kx.clear.tools.VpnManager

class KxVPNServersActivity : BaseActivity() {
    private val binding by lazy { ActivityVpnServerBinding.inflate(layoutInflater) }

    override fun getContentView(): View = binding.root

    private val adapter by lazy { ServerAdapter() }
    private var refreshing = false

    override fun initData() {
        adapter.setNewData(VpnManager.list())
    }

    override fun initView() {
        binding.rvServers.layoutManager = LinearLayoutManager(this)
        binding.rvServers.adapter = adapter
    }

    override fun initListener() {
        binding.ivBack.setOnClickListener {
            if (refreshing) return@setOnClickListener
            finish()
        }

        // Row taps are ignored while the loading view is visible.
        adapter.setOnItemClickListener { adapter, view, position ->
            if (binding.loading.visibility == View.VISIBLE) return@setOnItemClickListener
            // Position indexes a fresh list() call, assuming it still matches the adapter's data;
            // a null list passes null.
            VpnManager.selectNode(VpnManager.list()?.get(position))
            finish()
        }
    }
}
