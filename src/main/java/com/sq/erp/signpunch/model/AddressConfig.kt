/*
 * Holds one attendance location setting: address, string coordinates, allowed distance, status and
 * type.
 */
package com.sq.erp.signpunch.model

data class AddressConfig(
    var address: String,
    var company_id: Int,
    var create_time: String,
    var distance: Int,
    var id: Int,
    var lat: String,
    var lng: String,
    var status: Int,
    var type: Int,
    var update_time: String
)
