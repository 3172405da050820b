/*
 * Wraps a request's outcome: success and loading leave message null, while error carries msg
 * beside whatever data it was given.
 */
package com.wt.base_library.retrofit

/**
 * A request's state with the data it brought, or the message of its failure.
 */
data class Resource<out T>(val status: Status, val data: T?, val message: String?) {
    companion object {
        fun <T> success(data: T?): Resource<T> = Resource(Status.SUCCESS, data, null)

        fun <T> error(msg: String?, data: T?): Resource<T> = Resource(Status.ERROR, data, msg)

        fun <T> loading(data: T?): Resource<T> = Resource(Status.LOADING, data, null)
    }
}
