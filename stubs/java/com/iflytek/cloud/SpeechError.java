// Stand-in for the iFlytek MSC speech SDK (SpeechError), written for this project because the real
// library can't be had or can't run on the JVM host. The project only receives it.
package com.iflytek.cloud;

/**
 * Carries no error code or description, unlike iFlytek's SpeechError, which provides getErrorCode.
 */
public class SpeechError extends Exception {
    public SpeechError() {
    }
}
