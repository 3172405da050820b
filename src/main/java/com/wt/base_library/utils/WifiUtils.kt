/*
 * Records the current Wi-Fi SSID and BSSID in shared static fields, and opens the system Wi-Fi
 * settings screen.
 */
package com.wt.base_library.utils

import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import com.blankj.utilcode.util.NetworkUtils

class WifiUtils {
    companion object {
        lateinit var wifiManager: WifiManager
        /**
         * Set only when Wi-Fi is enabled and connected. Reading it before such a checkWifi call
         * throws UninitializedPropertyAccessException.
         */
        lateinit var netName: String
        lateinit var netMac: String

        fun checkWifi(context: Context) {
            wifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
            if (wifiManager.isWifiEnabled && NetworkUtils.isWifiConnected()) {
                val wifiInfo = wifiManager.connectionInfo
                netName = wifiInfo.ssid
                netMac = wifiInfo.bssid
            }
        }

        fun goToWifi(context: Context) {
            context.startActivity(Intent("android.settings.WIFI_SETTINGS"))
        }
    }
}
