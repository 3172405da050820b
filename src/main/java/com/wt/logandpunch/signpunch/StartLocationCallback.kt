/*
 * Handles each location fix for the punch screen. It reverse-geocodes the fix and copies place
 * names and coordinates into the activity's punch and state parameters. It then hands the state
 * parameters to the view model so the punch state is fetched. addressOf and addressText are its
 * helpers, and addressText falls back so the punch always has an address string.
 */
package com.wt.logandpunch.signpunch

import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.util.Log
import java.util.Locale

/**
 * The location for the punch screen: keeps the district and street for the in-range text, puts the
 * coordinates and the address into the punch, and asks for the punch state at this place (with the
 * Wi-Fi that initWifi found).
 */
class StartLocationCallback(private val activity: AttendActivity) : (Location) -> Unit {
    override fun invoke(location: Location) {
        val address = addressOf(activity, location)
        // Missing address parts become empty strings, so later text never shows null.
        activity.city = address?.locality ?: ""
        activity.district = address?.subLocality ?: ""
        activity.street = address?.thoroughfare ?: ""
        activity.attendParams["punchLat"] = location.latitude
        activity.attendParams["punchLng"] = location.longitude
        activity.attendParams["punchAddress"] = addressText(address, location)
        activity.stateParams["lat"] = location.latitude
        activity.stateParams["lng"] = location.longitude
        // Assigned last, after lat and lng are in stateParams, because this value is what asks for
        // the punch state.
        activity.vm.attendstateParams.value = activity.stateParams
    }
}

/**
 * The address at the location from the system geocoder, or null when it has none.
 */
internal fun addressOf(context: Context, location: Location): Address? {
    // With no geocoder on the device, the caller falls back to the coordinates.
    if (!Geocoder.isPresent()) return null
    return try {
        @Suppress("DEPRECATION")
        Geocoder(context, Locale.CHINA).getFromLocation(location.latitude, location.longitude, 1)?.firstOrNull()
    } catch (e: Exception) {
        Log.e("StartLocationCallback", "geocoder: ${e.message}")
        null
    }
}

/**
 * The address as one line: the geocoder's first address line, else its parts, else the coordinates.
 */
internal fun addressText(address: Address?, location: Location): String {
    val line = address?.getAddressLine(0)
    if (!line.isNullOrEmpty()) return line
    val parts = listOfNotNull(address?.adminArea, address?.locality, address?.subLocality, address?.thoroughfare)
        .joinToString("")
    if (parts.isNotEmpty()) return parts
    // Example: a fix at 31.2304, 121.4737 with no address gives "31.230400,121.473700"; Locale.US
    // keeps the decimal point a dot.
    return String.format(Locale.US, "%.6f,%.6f", location.latitude, location.longitude)
}
