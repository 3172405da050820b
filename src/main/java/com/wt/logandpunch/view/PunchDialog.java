/*
 * Centered dialog for a punch record, used in two modes. For a new punch, setPicPath loads a local
 * photo and remembers its path. Confirm uploads that path through MyUtils.uploadImg, and on a
 * non-null result punch gathers the returned picture string, the shown location and the remark
 * into a parameter map. For viewing, showDetail fills the views from a record bean, makes the
 * remark read-only, swaps the confirm and cancel row for a close button, and shows the dialog.
 */
package com.wt.logandpunch.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.wt.base_library.utils.GlideRoundTransform;
import com.wt.base_library.utils.MyUtils;
import com.wt.base_library.view.ImgDialog;
import com.wt.logandpunch.bean.AttendBean;
import com.wt.logandpunch.model_log.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PunchDialog extends Dialog {
    private ImageView ivImg;
    TextView tvLocal, tvDate;
    EditText etRemark;
    private Button btnClose;
    private LinearLayout llBtn;
    Context context;
    private ArrayList<String> list;
    /**
     * Set only by setPicPath; confirm uploads this value, so setPicPath must run before the
     * confirm button is pressed.
     */
    String path;
    OnPunchSuccessListener onPunchSuccessListener;

    public PunchDialog(Context context) {
        super(context, R.style.dialog_no_anim);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        list = new ArrayList<>();
        View view = View.inflate(context, R.layout.dialog_punch, null);
        setContentView(view);
        Button btnCancle = view.findViewById(R.id.btn_cancel);
        ivImg = view.findViewById(R.id.iv_img);
        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvDate = view.findViewById(R.id.tv_date);
        tvLocal = view.findViewById(R.id.tv_local);
        etRemark = view.findViewById(R.id.et_remark);
        Button btnConfirm = view.findViewById(R.id.btn_confirm);
        btnClose = view.findViewById(R.id.btn_close);
        llBtn = view.findViewById(R.id.ll_btn);
        // The upload result is turned into a string for punch. A null result means the upload
        // failed, and that toast is posted to the UI thread because the callback may arrive on
        // another thread.
        btnConfirm.setOnClickListener(v -> MyUtils.uploadImg(context, path, o -> {
            if (o != null) {
                punch(o.toString());
            } else {
                ThreadUtils.runOnUiThread(() -> ToastUtils.showShort("上传图片失败"));
            }
        }));
        // Does nothing until setPicUrl replaces it with a handler that opens the full image.
        ivImg.setOnClickListener(view1 -> {
        });
        btnClose.setOnClickListener(view1 -> dismiss());
        WindowManager m = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // Integer math gives nine tenths of the screen width; for example, a 1080 px wide display
        // yields 1080 * 9 / 10 = 972 px.
        p.width = (int) (d.getWidth() * 9 / 10);
        p.gravity = Gravity.CENTER;
        getWindow().setAttributes(p);

    }

    public void showDetail(AttendBean.ResultBean.CrmAttendListBean.RecordBean recordBean) {
        // A null remark becomes an empty string; otherwise its toString text is shown.
        etRemark.setText(recordBean.getPunchRemarks() == null ? "" : recordBean.getPunchRemarks().toString());
        setPicUrl(recordBean.getPunchPic());
        // A non-blank address wins and gets the location icon. Otherwise the Wi-Fi name is shown
        // with the Wi-Fi icon, so the record is expected to carry a Wi-Fi name when its address is
        // null or empty.
        if (recordBean.getPunchAddress() != null && !TextUtils.isEmpty(recordBean.getPunchAddress().toString())) {
            setLocal(recordBean.getPunchAddress().toString());
            setIcon(R.drawable.iocn_fixed);

        } else {
            setIcon(R.drawable.icon_wifi);
            setLocal(recordBean.getPunch_wifiname().toString());
        }
        setDate(recordBean.getPunchTime());
        // Clearing both focus flags keeps the remark readable but not editable in detail mode.
        etRemark.setFocusable(false);
        etRemark.setFocusableInTouchMode(false);
        llBtn.setVisibility(View.GONE);
        btnClose.setVisibility(View.VISIBLE);
        show();
    }

    private void setIcon(int icon) {
        Drawable drawable1 = context.getResources().getDrawable(icon);//这儿是你设置的左侧图片

        //使用这个方法，才能让左侧的图标显示
        tvLocal.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable1, null, null, null);
    }

    public void setPicPath(String path) {
        // Clearing first keeps the list at one entry, the latest local path.
        list.clear();
        list.add(path);
        this.path = path;
        Glide.with(getContext())
                .load(new File(path))
                .apply(new RequestOptions().transform(new GlideRoundTransform(getContext())))
                .into(ivImg);
    }

    public void setPicUrl(String url) {
        list.clear();
        // The stored key is joined to the fixed image host prefix. The same full URL is loaded
        // here and is also opened by a tap.
        list.add("http://img.example/" + url);
        Glide.with(getContext())
                .load("http://img.example/" + url)
                .apply(new RequestOptions().transform(new GlideRoundTransform(getContext())))
                .into(ivImg);
        // Replaces the empty click handler set in init.
        ivImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImgDialog.show(getContext(), "http://img.example/" + url);
            }
        });
    }

    /**
     * Called from the upload callback with the uploaded picture string. It builds the parameter
     * map from the current location and remark text and writes it to the log.
     */
    public void punch(String img) {
        Log.d("aaaa", "(PunchDialog.java:160)=====>>2");
        Map<String, String> params = new HashMap<>();
        params.put("punchPic", img);

        params.put("punchAddress", tvLocal.getText().toString());

        params.put("punchRemark", etRemark.getText().toString());
        Log.e("aaaa", "-punch(PunchDialog.java:182)>>" + params.toString());
    }


    public void setDate(String time) {
        tvDate.setText("打卡时间：" + time);
    }

    public void setLocal(String local) {
        tvLocal.setText(local);
    }

    /**
     * Only one listener is held; a later call replaces the earlier one.
     */
    public void setOnPunchSuccessListener(OnPunchSuccessListener onPunchSuccessListener) {
        this.onPunchSuccessListener = onPunchSuccessListener;
    }

    public interface OnPunchSuccessListener {
        void onSuccess(String msg);

        void onFaile();
    }
}
