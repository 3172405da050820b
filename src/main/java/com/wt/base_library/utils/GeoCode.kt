/*
 * Immutable geocoding record: formatted address, LonLat location and address components. Defaults
 * allow an empty instance.
 */
package com.wt.base_library.utils

data class GeoCode(
    val formattedAddress: String = "",
    val location: LonLat = LonLat(),
    val addressComponent: AddressComponent = AddressComponent()
) {
    override fun toString(): String {
        return """{
            formattedAddress: $formattedAddress,
            location: $location,
            addressComponent: $addressComponent
        }""".trimIndent()
    }
}
