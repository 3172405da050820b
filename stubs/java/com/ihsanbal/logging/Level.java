// Stand-in for LoggingInterceptor (com.ihsanbal.logging.Level), written for this project because
// the real library can't be had or can't run on the JVM host.
package com.ihsanbal.logging;

/**
 * Only BASIC exists here; the library also defines NONE, HEADERS and BODY.
 */
public enum Level {
    BASIC
}
