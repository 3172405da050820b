/*
 * Immutable point-of-interest record. Every field is a required String.
 */
package com.wt.base_library.utils

data class HotPoint(
    val address: String,
    val phone: String,
    val poiType: String,
    val name: String,
    val source: String,
    val hotPointID: String,
    val lonlat: String
)
