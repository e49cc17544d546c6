/*
 * Home screen of the app: it shows internal storage usage, may show a VPN prompt once per stored
 * interval, and sends each button to a feature screen. The base-class hooks supply the view, fill
 * it, start background reporting and attach the click handlers. The clean and optimize entries run
 * only after both external-storage permissions are held or granted, while the other entries open
 * their screens directly. The time the VPN prompt was last shown is kept in sharedPreferences
 * under VPN_DIALOG.
 */
package com.kx.clear.activity

import android.Manifest
import android.view.KeyEvent
import android.view.View
import androidx.core.content.edit
import com.kx.clear.activity.vpn.KxVPNActivity
import com.kx.clear.base.BaseActivity
import com.kx.clear.databinding.ActivityMainBinding
import com.kx.clear.dialog.VpnEnableDialog
import com.kx.clear.network.KxHttpApi
import com.kx.clear.tools.AppUtils
import com.kx.clear.tools.ClearHelper
import com.kx.clear.tools.VpnManager
import com.yanzhenjie.permission.AndPermission
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class KxMainActivity : BaseActivity() {
    private val permissions = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    private val binding by lazy {
        ActivityMainBinding.inflate(layoutInflater)
    }

    /**
     * Back sends the whole task to the background instead of finishing this screen; super is not
     * called, and false is returned for every key.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(true)
        }
        return false
    }

    override fun getContentView(): View {
        return binding.root
    }

    override fun initData() {
        // Runs on the IO dispatcher in a scope created here, so the work is not bound to the
        // activity's lifecycle.
        CoroutineScope(Dispatchers.IO).launch {
            KxHttpApi.reportEvent("ENTER_MAIN_ACTIVITY")
            VpnManager.pingAll()
        }
    }

    override fun initView() {
        val availSize = AppUtils.getAvailableInternalMemorySize()
        val totalSize = AppUtils.getInternalMemorySize()
        // Used space is total minus available: for example, 64 GB total with 20 GB free shows 44
        // GB over 64 GB, in the format formatBytes produces.
        binding.tvStorage.text =
            ClearHelper.formatBytes(totalSize - availSize) + "/" + ClearHelper.formatBytes(totalSize)

        val time = KxHttpApi.timestamp()
        val vpnDialogTime = sharedPreferences.getLong("VPN_DIALOG", 0)
        // The limit is 43200 units. A missing key reads as 0, so the prompt shows on first run.
        // For example, last shown at 1000 and now 30000 gives a gap of 29000, which is under
        // 43200, so the prompt is skipped.
        if (time - vpnDialogTime < 12 * 60 * 60) {
            return
        }
        val dialog = VpnEnableDialog(this)
        dialog.setOnOkListener {
            navigation(KxVPNActivity::class.java)
        }
        // The time is saved before the dialog shows, so a dismissed prompt still counts as shown.
        sharedPreferences.edit {
            putLong("VPN_DIALOG", KxHttpApi.timestamp())
        }
        dialog.show()
    }

    override fun initListener() {
        binding.tvClean.setOnClickListener {
            checkPermission {
                navigation(KxJunkActivity::class.java)
            }
        }
        binding.tvCoolDown.setOnClickListener {
            navigation(KxCoolActivity::class.java)
        }
        binding.tvVpn.setOnClickListener {
            navigation(KxVPNActivity::class.java)
        }
        binding.tvSpeedUp.setOnClickListener {
            navigation(KxBoostActivity::class.java)
        }
        binding.progressRoot.setOnClickListener {
            checkPermission {
                navigation(KxOptimizeActivity::class.java)
            }
        }
        binding.ivMenu.setOnClickListener {
            navigation(KxMenuActivity::class.java)
        }
    }

    /**
     * If the permissions are already held, the action runs at once. Otherwise a runtime request
     * runs it on grant, or shows a toast on denial.
     */
    private fun checkPermission(action: (() -> Unit)?) {
        if (AndPermission.hasPermissions(this, *permissions)) {
            action?.invoke()
            return
        }
        AndPermission.with(this).runtime()
            .permission(*permissions)
            .onGranted { action?.invoke() }
            .onDenied { showToast("You Must Allow Right Query") }
            .start()
    }
}
