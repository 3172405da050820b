/*
 * Carries one attendance record as mutable non-null fields, pairing a numeric status with its
 * statusname text and keeping lat and lng as strings.
 */
package com.sq.erp.signpunch.model

data class Attenlog(
    var address: String,
    var attendtime: String,
    var cardname: String,
    var currentdate: String,
    var lat: String,
    var lng: String,
    var pic: String,
    var remark: String,
    var status: Int,
    var statusname: String,
    var type: String,
    var wifimac: String,
    var wifiname: String
)
