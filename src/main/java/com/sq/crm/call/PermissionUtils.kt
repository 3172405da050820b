package com.sq.crm.call

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * Checks the permissions a call needs. All granted: onPermissionsGranted. Otherwise
 * onPermissionsDenied, and from an Activity the system asks the user for the missing ones (the
 * host calls again once they are granted). All-files access (MANAGE_EXTERNAL_STORAGE) is no
 * runtime permission: it counts as granted when the user allowed it in the settings.
 */
object PermissionUtils {

    interface PermissionCallback {
        fun onPermissionsGranted()
        fun onPermissionsDenied()
    }

    fun requestPermissions(context: Context, requestCode: Int, permissions: Array<String>, callback: PermissionCallback) {
        val missing = permissions.filter { !isGranted(context, it) }
        if (missing.isEmpty()) {
            callback.onPermissionsGranted()
            return
        }
        log("missing permissions: $missing")
        if (context is Activity) {
            ActivityCompat.requestPermissions(context, missing.toTypedArray(), requestCode)
        }
        callback.onPermissionsDenied()
    }

    private fun isGranted(context: Context, permission: String): Boolean {
        if (permission == Manifest.permission.MANAGE_EXTERNAL_STORAGE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return Environment.isExternalStorageManager()
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
    }
}
