/*
 * Immutable geocoding match: score, level, lon/lat strings and keyword, with defaults. toString
 * prints a brace block.
 */
package com.wt.base_library.utils

data class GeoCodeResult(
    val score: Int = 0,
    val level: String = "",
    val lon: String = "",
    val lat: String = "",
    val keyWord: String = ""
) {
    override fun toString(): String {
        return """{
            score: $score,
            level: $level,
            lon: $lon,
            lat: $lat,
            keyWord: $keyWord
        }""".trimIndent()
    }
}
