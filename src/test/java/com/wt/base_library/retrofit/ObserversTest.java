/*
 * Tests how the two observers route the backend's Common answers, using a real AppCompatActivity
 * as their context. A status of 1 hands the data to the success callback, which records it in
 * received, while other statuses show their message as a toast. lastToast runs the main looper and
 * then reads the latest toast's text. LoadingObserver also opens and closes a loading dialog when
 * its flag is true, and that dialog is read back through ShadowDialog.
 */
package com.wt.base_library.retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.mmkv.MMKV;
import com.wt.base_library.bean.Common;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** How the observers treat the statuses of the backend's answers. */
@RunWith(RobolectricTestRunner.class)
public class ObserversTest {
    private AppCompatActivity activity;
    /**
     * JUnit makes a new instance for each test, so this list starts empty in every test.
     */
    private final List<Object> received = new ArrayList<>();

    @Before
    public void setUp() {
        MMKV.initialize(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    private static <T> Common<T> common(int status, String msg, T data) {
        Common<T> common = new Common<>();
        common.setStatus(status);
        common.setMsg(msg);
        common.setData(data);
        return common;
    }

    private static String lastToast() {
        // Toasts are posted to the main looper and only exist after it has run.
        shadowOf(Looper.getMainLooper()).idle();
        Toast toast = ShadowToast.getLatestToast();
        // utilcode's ToastUtils shows its text in a view of its own
        return toast == null ? null : ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void mDefaultObserverSendsStatusOneToSuccessAndShowsTheMessageOfOthers() {
        MDefaultObserver<Common<String>> observer = new MDefaultObserver<Common<String>>(activity) {
            @Override
            public void onSuccess(Common<String> responseBody) {
                received.add(responseBody.getData());
            }
        };
        observer.onNext(common(1, "ok", "payload"));
        assertEquals(1, received.size());
        // Status 0 skips onSuccess and shows the message, so received stays at one item.
        observer.onNext(common(0, "密码错误", null));
        assertEquals("密码错误", lastToast());
        // The test expects status 4013 to show no toast of its own, so the latest toast is still
        // the previous message.
        observer.onNext(common(4013, "请完善信息", null));
        assertEquals("密码错误", lastToast());
        assertEquals(1, received.size());
    }

    @Test
    public void loadingObserverShowsTheDialogAndHandsOverTheData() {
        // With the flag true, a loading Resource opens a dialog and a success Resource closes it
        // before the data is unwrapped.
        LoadingObserver<String> observer = new LoadingObserver<>(activity, true, data -> { received.add(data); });
        observer.onChanged(Resource.Companion.loading(null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        observer.onChanged(Resource.Companion.success(common(1, null, "data")));
        assertFalse(dialog.isShowing());
        assertEquals("data", received.get(0));
    }

    @Test
    public void loadingObserverShowsFailedAnswersAndTransportErrors() {
        // With the flag false, no dialog is created, as the final assertion checks.
        LoadingObserver<String> observer = new LoadingObserver<>(activity, false, data -> { received.add(data); });
        observer.onChanged(Resource.Companion.success(common(0, "无权限", null)));
        assertEquals("无权限", lastToast());
        // A transport error shows a fixed message instead of the error's own text, "timeout".
        observer.onChanged(Resource.Companion.error("timeout", null));
        assertEquals("网络连接失败", lastToast());
        assertTrue(received.isEmpty());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
