/*
 * Tests the jobs of the "my" tab: uploading an avatar, sending feedback with a picture, and
 * changing the password with a verification code. myTab signs in the way the launcher does and
 * switches to the tab. pickPhoto answers the picker's pending startActivityForResult with a file
 * written from PHOTO. The uploaded bytes can then be compared with what the backend store keeps
 * under the returned key. updatePwd walks Settings to the password screen, and sendCode requests a
 * code that the test reads back from the store.
 */
package com.sq.erp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dortevik.model_personcenter.ui.SettingActivity;
import com.dortevik.model_personcenter.ui.SuggestionActivity;
import com.dortevik.model_personcenter.ui.UpdatePwdActivity;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.sq.erp.activitys.SplashActivity;
import com.sq.erp.login.activity.LoginActivity;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;

/** Avatar, feedback, password: the jobs of the "my" tab. */
@RunWith(RobolectricTestRunner.class)
public class MyTabTest extends AppTest {
    /** A 1x1 PNG: the photo the picker hands back. */
    private static final byte[] PHOTO = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

    /** Main, opened by the splash with the staff member's stored token, showing the "my" tab. */
    private MainActivity myTab(String phone) {
        // The first-launch flag and the token must be stored before the splash is built, since
        // setup() starts it immediately.
        MMKV.mmkvWithID("LASTING").encode("IS_FIRST", false);
        MMKV.defaultMMKV().encode("token", backend.store().tokenFor(phone));
        Robolectric.buildActivity(SplashActivity.class).setup();
        MainActivity main = next(MainActivity.class);
        // Main is taken first and the stored permissions awaited afterwards, so the splash's
        // sign-in work has finished before the tab is used.
        waitFor(() -> MMKV.defaultMMKV().decodeString("USER_PERMISSION") != null);
        main.findViewById(R.id.rb_main_my).performClick();
        // tv_suggest belongs to the "my" tab's views, which are found only once that tab has been
        // shown.
        waitFor(() -> main.findViewById(R.id.tv_suggest) != null);
        return main;
    }

    /** The picker's answer to the last request the activity made: one photo, as a file. */
    private static void pickPhoto(Activity activity, boolean cropped) throws IOException {
        // nanoTime gives each photo a new file name, so repeated picks never overwrite each other.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + System.nanoTime() + ".png");
        Files.write(file.toPath(), PHOTO);
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        media.setRealPath(file.getPath());
        media.setMimeType("image/png");
        // The avatar flow is given a cropped result whose cut path is the same file; the feedback
        // flow gets an uncropped one.
        if (cropped) {
            media.setCut(true);
            media.setCutPath(file.getPath());
        }
        ShadowActivity shadow = shadowOf(activity);
        // Fails if the click did not start the picker for a result.
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        assertNotNull(request);
        // receiveResult hands the picker's result to the activity's onActivityResult with the
        // request code of that same request.
        shadow.receiveResult(request.intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void thePickedAvatarIsUploadedAndSetOnTheStaffRow() throws IOException {
        MainActivity main = myTab("13800000002");
        main.findViewById(R.id.iv_pic).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.tv_gallery).performClick();
        pickPhoto(main, true);
        // Waits first for the upload request and then for the toast that follows it.
        waitFor(() -> backend.served("customerInfo/setUserHeadPic") > 0);
        waitFor(() -> "修改成功".equals(lastToast()));
        // head_appear on staff row 2 holds the key under which the store kept the upload, so
        // comparing bytes proves the photo itself arrived.
        String key = backend.store().row("staff", 2).get("head_appear").getAsString();
        assertArrayEquals(PHOTO, backend.store().file(key));
    }

    @Test
    public void feedbackWithAPictureIsStored() throws IOException {
        MainActivity main = myTab("13800000002");
        main.findViewById(R.id.tv_suggest).performClick();
        SuggestionActivity suggestion = next(SuggestionActivity.class);
        assertEquals("13800000002", ((TextView) suggestion.findViewById(R.id.tv_account)).getText().toString());
        RecyclerView pictures = suggestion.findViewById(R.id.rv_imageselect);
        // The image cells exist as child views only after measure and layout.
        pictures.measure(0, 0);
        pictures.layout(0, 0, 720, 400);
        // Clicks the first cell of the picture list, which opens a chooser dialog.
        pictures.getChildAt(0).findViewById(R.id.iv_img).performClick();
        AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picks the entry at position 1 of the chooser, which then starts the picker that
        // pickPhoto answers.
        choose.getListView().performItemClick(null, 1, 1);
        pickPhoto(suggestion, false);
        // The selector's URL list grows to one only once the picked photo has been taken in.
        waitFor(() -> suggestion.<com.wt.base_library.view.ImageSelectView>findViewById(R.id.iv_select).getUrls().size() == 1);
        type(suggestion, R.id.et_suggest_content, "客户列表希望能按区域筛选");
        suggestion.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> backend.served("kefu/saveFeedBack") > 0);
        waitFor(() -> "添加反馈成功！".equals(lastToast()));
        assertTrue(suggestion.isFinishing());
        JsonObject feedback = backend.store().rows("feedback").get(0);
        assertEquals("客户列表希望能按区域筛选", feedback.get("followcontent").getAsString());
        // customer_id is 2, the id of the staff row used for this phone in the avatar test.
        assertEquals(2, feedback.get("customer_id").getAsInt());
        String key = feedback.getAsJsonArray("piclist").get(0).getAsJsonObject().get("fileUrl").getAsString();
        assertArrayEquals(PHOTO, backend.store().file(key));
    }

    @Test
    public void emptyFeedbackIsNotSent() {
        MainActivity main = myTab("13800000002");
        main.findViewById(R.id.tv_suggest).performClick();
        SuggestionActivity suggestion = next(SuggestionActivity.class);
        // Records the served count first, so only requests caused by this click would change it.
        int sent = backend.served("kefu/saveFeedBack");
        suggestion.findViewById(R.id.btn_submit).performClick();
        assertEquals("请填写反馈内容", lastToast());
        assertEquals(sent, backend.served("kefu/saveFeedBack"));
        // The feedback table stays empty, so no row was written either.
        assertEquals(0, backend.store().rows("feedback").size());
    }

    private UpdatePwdActivity updatePwd(String phone) {
        MainActivity main = myTab(phone);
        main.findViewById(R.id.tv_setting).performClick();
        SettingActivity setting = next(SettingActivity.class);
        setting.findViewById(R.id.cv_updatepwd).performClick();
        UpdatePwdActivity update = next(UpdatePwdActivity.class);
        // The phone field is filled in from the signed-in user.
        assertEquals(phone, ((EditText) update.findViewById(R.id.et_phone)).getText().toString());
        return update;
    }

    private void sendCode(UpdatePwdActivity update) {
        update.findViewById(R.id.tv_sendcode).performClick();
        waitFor(() -> "发送成功".equals(lastToast()));
    }

    @Test
    public void theNewPasswordLogsInAndTheOldOneNoLonger() {
        UpdatePwdActivity update = updatePwd("13800000002");
        sendCode(update);
        // Uses the code the backend actually issued, so the test follows whatever code the store
        // generates.
        type(update, R.id.et_code, backend.store().lastCode("13800000002"));
        type(update, R.id.et_newpwd, "pass2468");
        type(update, R.id.et_confirmpwd, "pass2468");
        update.findViewById(R.id.tv_submit).performClick();
        waitFor(() -> "修改成功".equals(lastToast()));
        // A successful change ends on the login screen.
        LoginActivity login = next(LoginActivity.class);
        type(login, R.id.et_phone, "13800000002");
        type(login, R.id.et_pwd, "123456");
        login.findViewById(R.id.btn_login).performClick();
        // The old password is now refused by the backend.
        waitFor(() -> "密码错误".equals(lastToast()));
        type(login, R.id.et_pwd, "pass2468");
        login.findViewById(R.id.btn_login).performClick();
        next(MainActivity.class);
        assertEquals("登录成功", lastToast());
    }

    @Test
    public void emptyFieldsDifferingPasswordsAndAWrongCodeChangeNothing() {
        UpdatePwdActivity update = updatePwd("13800000002");
        // Baseline count of password requests, compared after the locally refused submits.
        int sent = backend.served("mobileupdatePassword");
        // Submitting with every field empty is refused first for the missing code.
        update.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入验证码", lastToast());
        sendCode(update);
        type(update, R.id.et_code, backend.store().lastCode("13800000002"));
        type(update, R.id.et_newpwd, "pass2468");
        update.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入确认密码", lastToast());
        type(update, R.id.et_confirmpwd, "pass2470");
        update.findViewById(R.id.tv_submit).performClick();
        assertEquals("两次密码不一致", lastToast());
        // None of the three refusals sent a request, so each was caught by the screen itself.
        assertEquals(sent, backend.served("mobileupdatePassword"));
        // A wrong code passes the local checks and reaches the backend, which refuses it. The
        // stored password stays "123456".
        type(update, R.id.et_code, "000000");
        type(update, R.id.et_confirmpwd, "pass2468");
        update.findViewById(R.id.tv_submit).performClick();
        waitFor(() -> "验证码错误或已失效".equals(lastToast()));
        assertEquals("123456", backend.store().row("staff", 2).get("password").getAsString());
    }
}
