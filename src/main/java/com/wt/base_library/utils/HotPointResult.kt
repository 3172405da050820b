package com.wt.base_library.utils

/**
 * The map's keyword search answer (TDiTuView.setOnSearchResult): the points found, under "data".
 */
data class HotPointResult(
    val data: List<HotPoint> = emptyList()
)
