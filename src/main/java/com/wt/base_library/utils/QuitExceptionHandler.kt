/*
 * An unchecked exception that only carries a message and adds no behavior.
 */
package com.wt.base_library.utils

class QuitExceptionHandler(
    message: String
) : RuntimeException(message) {
}
