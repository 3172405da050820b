/*
 * A grab bag of static helpers used across the app: text styling and validation, number and money
 * formatting, device and file reads, soft-keyboard and scroll handling, and the logout flow. Much
 * of it shares the default MMKV store. The registration value, the logged-in user ("USER_INFO"),
 * the city bean with its upload token ("citybean") and the "APP" flag are read here, written by
 * the two session-value methods, and wiped by exit(). Other shared state is the static click
 * timestamp and the three static goods lists, which live for the whole process and are never
 * cleared in this class.
 */
package com.wt.base_library.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;
import com.google.gson.JsonObject;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.luck.picture.lib.entity.LocalMedia;
import com.qiniu.android.storage.UploadManager;
import com.tencent.mmkv.MMKV;
import com.wt.base_library.R;
import com.wt.base_library.bean.CalledBean;
import com.wt.base_library.bean.ChooseGoodsBean;
import com.wt.base_library.bean.GoodsApplyBean;
import com.wt.base_library.bean.LoginBean;
import com.wt.base_library.listener.OnConfirmListener;
import com.wt.base_library.view.LoadingDialog;
import com.wt.base_library.view.MsgCenterDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

import razerdp.basepopup.QuickPopupBuilder;
import razerdp.basepopup.QuickPopupConfig;
import razerdp.widget.QuickPopup;

public class MyUtils {
    private TimePickerView timePick;
    /**
     * Process-wide lists shared by any screen that imports this class; nothing here fills or
     * clears them, so callers own their contents and lifetime.
     */
    public static ArrayList<GoodsApplyBean.Goodsbox> goodsList = new ArrayList<>();
    public static ArrayList<GoodsApplyBean.Goodsbox> centergoodsList = new ArrayList<>();
    public static ArrayList<ChooseGoodsBean.ResultBean> selectgoodsList = new ArrayList<>();
    public static void drawableRight(TextView tv, int res) {
        // The bounds must be set explicitly because setCompoundDrawables, unlike the
        // intrinsic-bounds variant, draws nothing for a drawable with empty bounds.
        Drawable drawable = (tv.getContext().getResources().getDrawable(res));
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv.setCompoundDrawables(null, null, drawable, null);
    }

    public static String ifNull(String result) {
        return ifNull(result, "");
    }

    public static String ifNull(String result, String data) {
        // Treats the literal text "null" like a missing value, so a server field serialised as
        // "null" shows the fallback instead of the word.
        if (TextUtils.isEmpty(result) || TextUtils.equals("null", result)) {
            return data;
        } else {
            return result;
        }
    }

    /**
     * 验证手机号码
     */
    public static boolean isPhone(String phone) throws PatternSyntaxException {
        // Accepts exactly 11 digits that start with 1 and whose second digit is 3 to 9, e.g.
        // "13800000000" matches while "12800000000" and a 10-digit number do not.
        String regExp = "^1[3-9]\\d{9}$";
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(phone);
        return m.matches();
    }

    /**
     * 验证邮箱
     */
    public static boolean isEmail(String email) {
        String check = "^[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]@[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]$";
        if (TextUtils.isEmpty(check)) return false;
        Pattern regex = Pattern.compile(check);
        Matcher matcher = regex.matcher(email);
        return matcher.matches();
    }

    /**
     * Both steps use reflection on platform internals and sit in separate try blocks, so a failure
     * in the first never skips the second. The second marks the ActivityThread's hidden-API
     * warning as already shown, which keeps that dialog from appearing.
     */
    public static void closeAndroidPDialog() {
        try {
            Class<?> aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class<?> cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean canVerticalScroll(EditText editText) {
        int scrollY = editText.getScrollY();
        // Range is the laid-out text height minus the visible content height. For example, a 500px
        // layout in a 200px view with 20px top and bottom padding gives 500 - 160 = 340.
        int scrollRange = editText.getLayout().getHeight() - (editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom());
        if (scrollRange == 0){
            return false;
        }
        // True while the view is scrolled down at all or is not yet at the bottom; with range 340,
        // scrollY 0 gives 0 < 339, so true. When the text is shorter than the view, the range is
        // negative and this is false.
        return scrollY > 0 || scrollY < scrollRange - 1;

    }

    /**
     * Time of the previous isFastClick call, shared across all callers; 0 means no click has been
     * recorded yet.
     */
    private static long lastClickTime;
    private static final int MIN_CLICK_DELAY_TIME = 1000;

    public static  boolean isFastClick() {
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        // The first call never counts as fast. Because the timestamp is updated on every call, a
        // steady run of taps less than one second apart keeps returning true.
        if (lastClickTime != 0 && (curClickTime - lastClickTime) <= MIN_CLICK_DELAY_TIME) {
            flag = true;
        }
        lastClickTime = curClickTime;
        return flag;

    }

    /**
     * @param startCalendar 开始时间
     * @param endCalendar   结束时间
     * @param cal           当前时间
     * @param pickview      onTimeSelectListener 回调
     */
    public static void intiTimePick(Calendar startCalendar, Calendar endCalendar, Calendar cal, Context mContext, OnTimeSelectListener pickview) {
        Log.e("sssss", "(MyUtils.java:115)==startTime===>>" + DateUtils.getTimesFromDate(startCalendar.getTime()));
        Log.e("sssss", "(MyUtils.java:115)===endTime==>>" + DateUtils.getTimesFromDate( endCalendar.getTime()));
        Log.e("sssss", "(MyUtils.java:115)===currentTime==>>" + DateUtils.getTimesFromDate( cal.getTime()));
        // The picker shows all six columns (year to second), limited to the start–end range and
        // opened at cal; the chosen time goes to the supplied listener.
        new TimePickerBuilder(mContext, pickview)
                .setDate(cal)
                .setRangDate(startCalendar, endCalendar).setContentTextSize(16)
                .setType(new boolean[]{true, true, true, true, true, true})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier(2.5f)
                .setTextXOffset(0, 0, 0, 0, 0, 0)
                .isCenterLabel(false)
                .setDividerColor(mContext.getResources().getColor(R.color.divider))
                .setCancelColor(Color.BLACK)
                .build().show();
    }

    /**
     * Stores the response's "pictureStr" for putRegistSessionId to send back on later requests; a
     * missing or non-string field is silently ignored and the old stored value stays.
     */
    public static void getRegistSessionId(JsonObject data) {
        try {
            String pictureStr = data.get("pictureStr").getAsString();
            MMKV.defaultMMKV().encode("REGISTERSESSIONID", pictureStr);
        } catch (Exception e) {

        }
    }


    public static void putRegistSessionId(HashMap<String, String> params) {
        String pictureStr = MMKV.defaultMMKV().decodeString("REGISTERSESSIONID");
        // Only adds the parameter when a value was stored earlier, so requests made before
        // registration carry no "pictureStr" key.
        if (!TextUtils.isEmpty(pictureStr)) params.put("pictureStr", pictureStr);
    }

    public static  ArrayList<CalledBean> getAllRecordPath(String path) {
        ArrayList<CalledBean> linkedList=new ArrayList<CalledBean>();
        File file=new File(path);
        Log.e("sssss", "(MyUtils.java:161)=====>>" +  path);
        // Returns null rather than an empty list when the path does not exist or cannot be listed,
        // so callers must null-check. Entries keep the order listFiles returns, and subdirectories
        // are included like files.
        if (!file.exists()) return null;
        File[] files=file.listFiles();
        if (files==null) return null;
        for(int i=0;i<files.length;i++){
            CalledBean cb=new CalledBean();
            cb.setRecord_sn(files[i].getName());
            cb.setRecordPath(files[i].getAbsolutePath());
            linkedList.add(cb);
        }
        return linkedList;
    }

    public static SpannableString getSpanString(String title, Context mContext){
        SpannableString ss = new SpannableString(title);
        AbsoluteSizeSpan colorSpan1 = new AbsoluteSizeSpan(15, true);
        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_2d3336));
        // The 15dp size and the colour cover only the first seven characters; Math.min keeps a
        // shorter title such as "abc" from throwing, styling just its three characters.
        ss.setSpan(colorSpan1, 0, Math.min(7, ss.length()), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ss.setSpan(colorSpan2, 0, Math.min(7, ss.length()), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return ss;
    }

    public static SpannableString getSpanString(int title, String title2 , Context mContext){
        String t = mContext.getResources().getString(title);
        // The resource text and title2 are joined by a newline, and only the first seven
        // characters of the combined string are coloured.
        SpannableString ss = new SpannableString(t + "\n" +title2);
        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(mContext.getResources().getColor(R.color.color333));
        ss.setSpan(colorSpan1, 0, Math.min(7, ss.length()), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return ss;
    }

    /**
     * getSpanString(title, context) with the application's context.
     */
    public static SpannableString getSpanString(String title){
        return getSpanString(title, Utils.getApp());
    }

    /**
     * getSpanString(title, title2, context) with the application's context.
     */
    public static SpannableString getSpanString(int title, String title2){
        return getSpanString(title, title2, Utils.getApp());
    }


    public static SpannableString getSpanReply(String title, String title2 , Context mContext){
        SpannableString ss = new SpannableString(title + "：" + title2);
        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_4898fa));
        // The coloured range covers the title plus the full-width colon after it. For title "Tom",
        // indices 0 to 4 are coloured and the reply text is not.
        ss.setSpan(colorSpan1, 0, title.length()+1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return ss;
    }

    public static void setSwipeRe(SwipeRefreshLayout swipe_refresh) {
        swipe_refresh.setColorSchemeResources(R.color.colorAccent);
    }

    public static boolean checkNotifySetting(Context mContext) {
        NotificationManagerCompat manager = NotificationManagerCompat.from(mContext);
        return manager.areNotificationsEnabled();
    }

    public static void checkNotify(Context mContext) {
        // The dialog appears only when notifications are off; confirming opens this app's system
        // settings page, and cancelling does nothing.
        if (!checkNotifySetting(mContext)) {
            MsgCenterDialog.show(mContext, "通知权限", "尚未开启通知权限，点击去开启", "取消", "确认", new MsgCenterDialog.MsgClickListener() {
                @Override
                public void confirm() {
                    AppUtils.launchAppDetailsSettings();
                    return;
                }

                @Override
                public void cancel() {

                }
            });
        }
    }

//转换半角
    public static String ToDBC(String input) {
    char[] c = input.toCharArray();
    for (int i = 0; i < c.length; i++) {
        // Under Unicode, 12288 is the ideographic space, mapped to an ASCII space. The full-width
        // forms 65281–65374 shift down by 65248 to ASCII 33–126, e.g. full-width 'Ａ' (65313)
        // becomes 'A' (65).
        if (c[i] == 12288) {
            c[i] = (char) 32;
            continue;
        }if (c[i] > 65280 && c[i] < 65375) {
            c[i] = (char) (c[i] - 65248);
        }
    }
    return new String(c);
}

    public static String getUUID() {
        Log.e("ssss", "-getUUID(MyUtils.java:289)>>" + Build.BOARD);
        Log.e("ssss", "-getUUID(MyUtils.java:289)>>" + Build.BRAND);
        Log.e("ssss", "-getUUID(MyUtils.java:289)>>" + Build.CPU_ABI);
        Log.e("ssss", "-getUUID(MyUtils.java:289)>>" + Build.DEVICE);
        Log.e("ssss", "-getUUID(MyUtils.java:289)>>" + Build.DISPLAY);
        Log.e("ssss", "-getUUID(MyUtils.java:289)>>" + Build.HOST);
        Log.e("ssss", "-getUUID(MyUtils.java:289)>>" + Build.ID);
        Log.e("ssss", "-getUUID(MyUtils.java:289)>>" + Build.MANUFACTURER);
        Log.e("ssss", "-getUUID(MyUtils.java:289)>>" + Build.MODEL);
        Log.e("ssss", "-getUUID(MyUtils.java:289)>>" + Build.PRODUCT);
        Log.e("ssss", "-getUUID(MyUtils.java:289)>>" + Build.TAGS);
        Log.e("ssss", "-getUUID(MyUtils.java:289)>>" + Build.TYPE);
        Log.e("ssss", "-getUUID(MyUtils.java:289)>>" + Build.USER);

        // Each of the thirteen build fields adds one digit, the last digit of its length, after a
        // fixed "35" prefix; a 12-character field contributes "2". Only the lengths matter here,
        // not the field values.
        String m_szDevIDShort = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) + (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10) + (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10) + (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10) + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10) + (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10) + (Build.USER.length() % 10); //13 位
        Log.e("ssss", "-getUUID(MyUtils.java:316)>>" + m_szDevIDShort);
        String serial = null;
        try {
            // From Android O on, getSerial needs the phone-state permission and throws without it.
            // That lands in the catch, which replaces the serial with a fixed word, so such
            // devices share a low half that depends on nothing device-specific.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) serial = Build.getSerial();
            else serial = Build.SERIAL;
            Log.e("ssss", "-getUUID(MyUtils.java:320)>>" + serial);
            //使用 serial 号
            return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
        } catch (Exception exception) {
            serial = "serial"; // 随便一个初始化
        }
        //使用硬件信息拼凑出来的 ID
        return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
    }

    public static String getPhone(String json) {
        String phone = "";
        try {
            JSONObject object = new JSONObject(json);
            // getString throws for a missing key, which the catch turns into the empty string, so
            // both bad JSON and an absent "called_num" yield "".
            phone = object.getString("called_num");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return phone;
    }

    /**
     * The SIM slot a pushed call is to be placed on ("sim_int" of the push JSON: 0 or 1); -1 when
     * the push does not name one.
     */
    public static int getSimInt(String json) {
        try {
            JSONObject object = new JSONObject(json);
            return object.optInt("sim_int", -1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     *
     * @param currenttime 当前时间
     * @param start_time 开始时间
     * @param end_time 结束时间
     */
    public static boolean isInDate(Date currenttime, String start_time, String end_time) {

        // Both bounds are built on the calendar day of currenttime, so the window never crosses
        // midnight. The comparisons are strict, so a time equal to a bound is outside.
        String date = DateUtils.getStrFromDateCustom(currenttime,"yyyy-MM-dd");
        Date startdate = DateUtils.getDateFromString(date + " " +start_time,"yyyy-MM-dd HH:mm:ss");
        Date enddate = DateUtils.getDateFromString(date + " " +end_time,"yyyy-MM-dd HH:mm:ss");
        return currenttime.after(startdate) && currenttime.before(enddate);
    }
    //int数字转字符串，去掉后面的0
    public static String decimalToInt(String data) {
        if (TextUtils.isEmpty(data)) return "0";
        if (!data.contains(".")) return data;
        // Strips trailing zeros one at a time and drops the point once it is last. "3.00" goes to
        // "3.0", then "3.", then returns "3"; "12.500" stops at "12.5". Strings without a point
        // are returned untouched, so "100" keeps its zeros.
        while ("0".equals(data.substring(data.length() - 1,data.length())) || ".".equals(data.substring(data.length() - 1,data.length()))) {
            if ("0".equals(data.substring(data.length() - 1,data.length()))) {
                data = data.substring(0,data.length() - 1);
            }else return data.substring(0,data.length() - 1);
        }
        return data;
    }

    public static String getJson(String fileName, Context context) {
        //将json数据变成字符串
        StringBuilder stringBuilder = new StringBuilder();
        try {
            //获取assets资源管理器
            AssetManager assetManager = context.getAssets();
            //通过管理器打开文件并读取
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)));
            String line;
            // readLine drops line breaks, so the lines are joined with no separator. On an I/O
            // error, whatever was read so far is returned, possibly the empty string.
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }


    public static String loadFromSDFile(String filePath){
        String result=null;
        try {
            File file=new File(filePath);
            // The whole file is read into one buffer sized from its length and decoded as UTF-8.
            // Any exception, such as a missing file, leaves the result null.
            int length=(int)file.length();
            byte data[]=new byte[length];
            FileInputStream fis=new FileInputStream(file);
            fis.read(data);
            fis.close();
            result=new String(data,"UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static void hide(EditText et, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
    }
    public static boolean isOnlyPointNumber(String number) {
        // One or more digits, an optional point, then at most one decimal digit: "12.5" and "12."
        // match, while "12.55" and ".5" do not.
        String regex = "^\\d+\\.?\\d{0,1}$";
        Pattern r = Pattern.compile(regex);
        Matcher m = r.matcher(number);
        return m.matches();
    }

    public static boolean isPro() {
        // Putting the literal first keeps this false rather than throwing when no "APP" value has
        // been stored.
        return "pro".equals(MMKV.defaultMMKV().decodeString("APP"));
    }

    public static void setEditFilter(EditText et) {
        et.setFilters(new InputFilter[]{new EditInputFilter()});
    }

    public static boolean checkPwd(String pwd, Context context) {
        // The lookaheads reject passwords made only of digits, only of letters, or only of other
        // symbols; the length must be 6 to 20.
        Pattern pwdMatch = Pattern.compile("^(?![\\d]+$)(?![a-zA-Z]+$)(?![^\\da-zA-Z]+$).{6,20}$");
        if (!TextUtils.isEmpty(pwd) && Pattern.matches(pwdMatch.toString(), pwd)) {
            // 包含4个连续递增数字
            Pattern digit1 = Pattern.compile("(0(?=1)|1(?=2)|2(?=3)|3(?=4)|4(?=5)|5" +
                    "(?=6)|6(?=7)|7(?=8)|8(?=9)){3,}\\d");
            // 包含4个连续递减数字
            Pattern digit2 = Pattern.compile("(9(?=8)|8(?=7)|7(?=6)|6(?=5)|5(?=4)|4(?=3)|3(?=2)|2(?=1)|1(?=0)){3,}\\d");
            // The two patterns reject four or more consecutive ascending or descending digits, so
            // "ab1234" and "ab4321" fail while "ab1243" passes. Any failure falls through to the
            // popup and returns false.
            if (!digit1.matcher(pwd).find() && !digit2.matcher(pwd).find())
                return true;
        }
        QuickPopupBuilder.with(context)
                .contentView(R.layout.base_pop_pwdconfig)
                .config(new QuickPopupConfig()
                        .background(context.getDrawable(R.drawable.shape_popbg))
                        .withClick(R.id.btn_confirm, view -> {
                        }, true)
                        .gravity(Gravity.CENTER))
                .build()
                .showPopupWindow();
        return false;
    }
    /**
     * Holds the most recently built logout confirmation popup.
     */
    private static QuickPopup exitpop;
    public static void exitlogin(Context context, boolean showtips) {
        if (showtips) {
            // Logout runs only when the popup's confirm button is tapped; dismissing the popup
            // leaves the session intact.
            exitpop = QuickPopupBuilder.with(context)
                    .contentView(R.layout.base_pop_exit)
                    .config(new QuickPopupConfig()
                            .withClick(R.id.tv_confirm, view -> exit(), true)
                            .gravity(Gravity.CENTER))
                    .build();
            exitpop.showPopupWindow();
        } else exit();
    }

    public static void exit() {
        com.sq.erp.push.PushUtils.unregisterPush();
        ActivityUtils.finishAllActivities();
        PermissionUtils.permissionList.clear();
        MMKV mmkv = MMKV.defaultMMKV();
        // The user info must be read before clearAll wipes the default store. Its phone number is
        // then copied into the separate "LASTING" store, which clearAll does not touch, so the
        // login screen can still offer it.
        LoginBean.UserInfoBean bean = mmkv.decodeParcelable("USER_INFO", LoginBean.UserInfoBean.class);
        mmkv.clearAll();
        if (bean != null) {
            MMKV.mmkvWithID("LASTING").putString("PHONE", bean.getMobile_phone());
        }
        // Navigation to login comes last, after every activity has been finished and the stored
        // session cleared.
        ARouter.getInstance().build("/login/loginactivity").navigation();
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel; at density 1.5, 15px gives
        // 10.5, which becomes 10.
        return (int) (pxValue / scale + 0.5f);
    }

    public static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // At density 1.5, 15dp gives 22.5 + 0.5 = 23.0, so 23px.
        return (int) (dipValue * scale + 0.5f);
    }

    public static String getPath(LocalMedia media) {
        Log.e("aaaa", "(.kt:528)-getCompressPath->>" + media.getCompressPath());
        Log.e("aaaa", "(.kt:528)-getPath->>" + media.getPath());
        Log.e("aaaa", "(.kt:528)-getOriginalPath->>" + media.getOriginalPath());
        Log.e("aaaa", "(.kt:528)-getAndroidQToPath->>" + media.getAndroidQToPath());
        Log.e("aaaa", "(.kt:528)-getCutPath->>" + media.getCutPath());
        Log.e("aaaa", "(.kt:528)-getRealPath->>" + media.getRealPath());

        // Picks the first non-null path in this order: compressed, Android Q copy, cropped, plain
        // path, real path. The empty string is returned when all are null.
        if (media.getCompressPath() != null) return media.getCompressPath();
        if (media.getAndroidQToPath() != null) return media.getAndroidQToPath();
        if (media.getCutPath() != null) return media.getCutPath();
        if (media.getPath() != null) return media.getPath();
        if (media.getRealPath() != null) return media.getRealPath();

        return "";
    }

    public static void vioceInput(Context context, OnConfirmListener<String> onConfirmListener) {
        RecognizerDialog mIatDialog = new RecognizerDialog(context, null);//初始化dialog
        mIatDialog.setParameter("language", "zh_cn");
        mIatDialog.setParameter("accent", "mandarin");
        mIatDialog.setParameter("result_type", "plain");
        mIatDialog.setListener(new RecognizerDialogListener() {

            @Override
            public void onResult(RecognizerResult recognizerResult, boolean b) {
                // Every delivered result is forwarded regardless of the boolean flag, so the
                // listener may be called more than once per session. Recognition errors are
                // dropped without notice.
                onConfirmListener.onConfirm(recognizerResult.getResultString());
            }

            @Override
            public void onError(SpeechError speechError) {
            }

        });
        mIatDialog.show();

    }

    public static LoginBean.UserInfoBean getUserInfo() {
        return MMKV.defaultMMKV().decodeParcelable("USER_INFO", LoginBean.UserInfoBean.class);
    }

    public static void setScrollContent(EditText ed_rq, int contentId) {
        ed_rq.setOnTouchListener((v, event) -> {
            // While the text can scroll, the parent is told not to intercept touches so the
            // EditText scrolls its own content. Interception is restored on ACTION_UP, and
            // returning false lets the EditText still handle the event.
            if (v.getId() == contentId) {
                if (canVerticalScroll(ed_rq)) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
            }
            return false;
        });
    }

    public static void goTo(String url) {
        ARouter.getInstance().build(url).navigation();
    }

    public static void uploadImg(Context context, String path, Utils.Consumer<String> mCallback) {
        LoadingDialog dialog = new LoadingDialog(context, "上传图片中...");
        dialog.show();
        // Compression and upload run off the main thread. The dialog is dismissed and the
        // compressed copy deleted inside the upload callback, whatever the outcome.
        new Thread(() -> {
            String newPath = ImageUtils.compressPicture(path, "head");
            UploadManager uploadManager = new UploadManager();
            // The key is the current time in milliseconds plus a random number from 100000 to
            // 999999, because (random*9+1)*100000 lies in [100000, 1000000) before the int cast.
            String key = "" + (System.currentTimeMillis() + (int) ((Math.random() * 9 + 1) * 100000));
            // The upload token comes from the city bean stored in MMKV, so a login that stored
            // that bean must have happened first.
            String qiniuToken = getCityBean().getQiniutoken();
            Log.i("zz", "qiniuToken loaded");
            uploadManager.put(newPath, key, qiniuToken, (key1, info, response) -> {
                Log.e("aaaa", "(ClientAddActivity.java:1146)=====>>" + info);
                if (dialog != null) dialog.dismiss();
                FileUtils.delFile(newPath);
                if (info.isOK()) {
                    // On success the callback receives the uploaded key, and on failure it
                    // receives null.
                    mCallback.accept(key1);
                } else {
                    mCallback.accept(null);
                }
            }, null);
        }).start();

    }

    public static LoginBean.CityFileBean getCityBean() {
        return MMKV.defaultMMKV().decodeParcelable("citybean", LoginBean.CityFileBean.class);
    }

    public static String ifZero(Double money) {
        // Zero shows as an empty field; any other value uses Double.toString, so 3.0 gives "3.0".
        if (money ==0) return "";
        return money.toString();
    }

    public static String moneyFormat(double money) {
        // Building from the decimal string instead of the binary double makes 2.675 round half-up
        // to "2.68"; the result always has two decimals, e.g. 5 gives "5.00".
        BigDecimal bigDecimal=new BigDecimal("" + money);
        return bigDecimal.setScale(2,BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    public static double multiply(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        // Multiplying decimal forms of the string values avoids binary error, so 0.1 × 3 gives 0.3
        // instead of 0.30000000000000004.
        return b1.multiply(b2).doubleValue();
    }
}
