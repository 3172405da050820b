package com.wt.base_library.retrofit

/**
 * Handed to each NetWorkResource by its view model. Retrofit already answers on the main thread,
 * so no executor of its own is needed yet.
 */
class AppExecutors
