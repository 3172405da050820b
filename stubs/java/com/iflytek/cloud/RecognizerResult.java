// Stand-in for the iFlytek MSC speech SDK (RecognizerResult), written for this project because the
// real library can't be had or can't run on the JVM host.
package com.iflytek.cloud;

public class RecognizerResult {
    private final String resultString;

    public RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
