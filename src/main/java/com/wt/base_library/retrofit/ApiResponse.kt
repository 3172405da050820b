/*
 * Turns each Retrofit outcome into one of three cases, so observers branch on the type instead of
 * checking codes. One create works from a thrown exception and the other from a Response. A
 * successful response becomes Empty or Success, and a failed one becomes Error, carrying the best
 * message available.
 */
package com.wt.base_library.retrofit

import retrofit2.Response

/**
 * What a Retrofit call answered: a body, an empty body, or an error with its message.
 */
sealed class ApiResponse<T> {
    companion object {
        /**
         * A Throwable without a message gets the fixed fallback text, so errorMessage is never
         * null.
         */
        fun <T> create(error: Throwable): ApiErrorResponse<T> =
            ApiErrorResponse(error.message ?: "网络请求失败")

        fun <T> create(response: Response<T>): ApiResponse<T> {
            return if (response.isSuccessful) {
                val body = response.body()
                // HTTP 204 counts as empty even if the converter built a body, so a Success never
                // has to be checked for no content.
                if (body == null || response.code() == 204) ApiEmptyResponse() else ApiSuccessResponse(body)
            } else {
                // string() consumes the error body stream, so it can be read only once.
                val msg = response.errorBody()?.string()
                // A blank or missing error body falls back to the HTTP reason phrase, such as "Not
                // Found" for 404.
                ApiErrorResponse(if (msg.isNullOrEmpty()) response.message() else msg)
            }
        }
    }
}

class ApiEmptyResponse<T> : ApiResponse<T>()

data class ApiSuccessResponse<T>(val body: T) : ApiResponse<T>()

data class ApiErrorResponse<T>(val errorMessage: String) : ApiResponse<T>()
