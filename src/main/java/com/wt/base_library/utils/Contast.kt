/*
 * Holds a shared route path string as a companion-object constant.
 */
package com.wt.base_library.utils

class Contast {

    companion object {
        val PURCHASE_MATERIALGOODS = "/purchase/materiallistactivity"
    }

}
