// Stand-in for the iFlytek MSC speech SDK (RecognizerDialogListener), written for this project
// because the real library can't be had or can't run on the JVM host.
package com.iflytek.cloud.ui;

import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

public interface RecognizerDialogListener {
    void onResult(RecognizerResult result, boolean isLast);

    void onError(SpeechError error);
}
