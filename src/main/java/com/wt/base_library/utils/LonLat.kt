/*
 * Immutable longitude/latitude pair that LocationApi fills from the reverse lookup, using 0.0
 * where a coordinate is missing or unparsable.
 */
package com.wt.base_library.utils

/**
 * A point as the geocoder returns it: longitude (lon) and latitude (lat) in degrees. Every field
 * has a default, so an instance can be built with no arguments.
 */
data class LonLat(
    val lon: Double = 0.0,
    val lat: Double = 0.0
) {
    /**
     * Keys are unquoted, so this output is for display, not for JSON parsing.
     */
    override fun toString(): String {
        return """{
            lon: $lon,
            lat: $lat
        }""".trimIndent()
    }
}
