/*
 * Holds one wifi entry's name, MAC string, ids, status, type and create and update times.
 */
package com.sq.erp.signpunch.model

data class WifiConfig(
    var company_id: Int,
    var create_time: String,
    var id: Int,
    var status: Int,
    var type: Int,
    var update_time: String,
    var wifimac: String,
    var wifiname: String
)
