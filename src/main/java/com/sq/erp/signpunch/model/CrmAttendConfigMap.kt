/*
 * Bundles address and wifi configuration lists with an integer isPhone value.
 */
package com.sq.erp.signpunch.model

data class CrmAttendConfigMap(
    var addressConfig: List<AddressConfig>,
    var isPhone: Int,
    var wifiConfig: List<WifiConfig>
)
