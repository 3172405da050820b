/*
 * The three states that Resource's factory methods stamp onto a request's outcome.
 */
package com.wt.base_library.retrofit

/**
 * The state of a request as NetWorkResource reports it.
 */
enum class Status {
    SUCCESS,
    ERROR,
    LOADING
}
