/*
 * Holds an attachment's name, size and URL as nullable strings.
 */
package com.wt.purchase.bean

data class ReturnAttach(var fileName: String? = null, var fileSize: String? = null, var fileUrl: String? = null)
