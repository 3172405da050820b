/*
 * Holds one address lookup result: text and codes for each administrative level, plus road and POI
 * details and three distances. Every field defaults to an empty string or zero.
 */
package com.wt.base_library.utils

/**
 * As a data class it gets value-based equals, hashCode and copy. The defaults let callers pass
 * only the fields they have.
 */
data class AddressComponent (
	val address: String = "",			//详细地址内容
	val town: String = "",				//村/乡镇
	val nation: String = "",			//国家
	val city: String = "",				//市
	val countyCode: String = "",			//区县行政区代码
	val poiPosition: String = "",		//POI的位置
	val county: String = "",			//区县
	val cityCode: String = "",			//城市行政区代码
	val addressPosition: String = "",	//地址位置
	val poi: String = "",				//poi位置
	val provinceCode: String = "",		//省级行政区代码
	val townCode: String = "",			//乡镇行政区代码
	val province: String = "",			//省
	val road: String = "",				//道路信息
	val roadDistance: Double = 0.0,		//道路的距离
	val addressDistance: Double = 0.0,	//地址数据离周围原点或中心点的距离
	val poiDistance: Double = 0.0,		//poi离周围中心点的距离
) {
	/**
	 * Replaces the generated data-class toString with a brace-wrapped listing of all seventeen
	 * properties, one per line.
	 */
	override fun toString(): String {
		val result: String =
			"""{
            address: $address,
            town: $town,
            nation: $nation,
            city: $city,
            countyCode: $countyCode,
            poiPosition: $poiPosition,
            county: $county,
            cityCode: $cityCode,
            addressPosition: $addressPosition,
            poi: $poi,
            provinceCode: $provinceCode,
            townCode: $townCode,
            province: $province,
            road: $road,
            roadDistance: $roadDistance,
            addressDistance: $addressDistance,
            poiDistance: $poiDistance
        }""".trimIndent()

		return result
	}

}
