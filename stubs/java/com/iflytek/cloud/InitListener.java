// Stand-in for the iFlytek MSC speech SDK (InitListener), written for this project because the
// real library can't be had or can't run on the JVM host. The project only ever passes null.
package com.iflytek.cloud;

/**
 * Declares no methods, unlike iFlytek's InitListener, whose onInit(int) reports the engine's
 * start-up code.
 */
public interface InitListener {
}
