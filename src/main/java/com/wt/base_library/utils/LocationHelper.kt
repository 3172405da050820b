/*
 * Works in two phases. It compares last known fixes from every enabled provider. Failing that, it
 * registers one shared listener on all of them, with reports delivered on the main looper.
 */
package com.wt.base_library.utils

import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import android.util.Log

/**
 * Hands the callback the device's location, read from the LocationManager: the newest last known
 * location among the enabled providers. There is no GPS receiver on this host, so the location is
 * a setting of the device (what it last reported; under Robolectric, what a test sets with
 * ShadowLocationManager.setLastKnownLocation). When no provider has one yet, the first location a
 * provider reports is handed over instead, and listening stops after it.
 *
 * The callback runs on the main thread, once per call. Without the location permission, or with
 * every provider off, it is not called. Java callers use it as LocationHelperKt.start(ctx, l -> ...).
 */
fun start(context: Context, callback: (Location) -> Unit) {
    val manager = context.applicationContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
        ?: return
    val providers = manager.getProviders(true)
    var best: Location? = null
    for (provider in providers) {
        val location = try {
            manager.getLastKnownLocation(provider)
        } catch (e: SecurityException) {
            Log.e("LocationHelper", "no location permission: ${e.message}")
            // A SecurityException from any provider ends the whole call without calling back, even
            // if an earlier provider already gave a fix.
            return
        } ?: continue
        // The larger Location.time wins: a network fix at time 1000 beats a GPS fix at 900.
        if (best == null || location.time > best.time) best = location
    }
    if (best != null) {
        callback(best)
        return
    }
    if (providers.isEmpty()) return
    // Nothing known yet: wait for the first report from any enabled provider.
    val listener = object : LocationListener {
        // One listener serves all providers, so this flag stops a second report from another
        // provider, or one queued before removeUpdates took effect, from calling back again.
        var delivered = false
        override fun onLocationChanged(location: Location) {
            if (delivered) return
            delivered = true
            manager.removeUpdates(this)
            callback(location)
        }
    }
    try {
        for (provider in providers) {
            // minTime 0 and minDistance 0 ask for reports as soon as possible; passing the main
            // looper is what puts the callback on the main thread.
            manager.requestLocationUpdates(provider, 0L, 0f, listener, Looper.getMainLooper())
        }
    } catch (e: SecurityException) {
        Log.e("LocationHelper", "no location permission: ${e.message}")
        // Unregisters any providers added before the failure, so none keeps the listener.
        manager.removeUpdates(listener)
    }
}
