/*
 * Checks the server's version record and shows a popup offering the download when that record has
 * a higher version code than the installed app. checkForUpdate requests appVersion on an io thread
 * and handles the reply on the main thread. There it builds UpdateDialog from the result bean and
 * keeps it in updateDialog. The dialog's confirm button opens url in an ACTION_VIEW chooser, and
 * its cancel button may finish the calling Activity.
 */
package com.sq.erp.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ToastUtils
import com.sq.erp.R
import com.sq.erp.beans.UpdateBean
import com.sq.erp.retrofit.MDefaultObserver
import com.sq.erp.retrofit.NetUtils
import com.wt.base_library.bean.Common
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import razerdp.basepopup.BasePopupWindow
import java.util.UUID

/**
 * @Description : 检查更新工具类
 */
object AppUpdateUtils {
    /**
     * Built once on first read and then reused, so the random hex query value stays the same for
     * the rest of the process.
     */
    val url: String by lazy {
        var wfcustom = "erp.apk"
        "http://img.vendor.example/${wfcustom}?t=${UUID.randomUUID().toString().replace("-", "")}"
    }


    /**
     * Replaced each time a newer version is found, and reading it before the first assignment
     * throws.
     */
    lateinit var updateDialog: UpdateDialog

    //升级检查
    fun checkForUpdate(context: Context) {
        val loginApi = NetUtils.getLoginApi(false);
        loginApi.appVersion.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object :
                MDefaultObserver<Common<UpdateBean>>() {

                override fun onSuccess(response: Common<UpdateBean>) {

                    // Any exception in this block, including a failed toInt(), ends the handler
                    // quietly without a popup.
                    try {
                        if (response.data.result != null) {
                            val resuleBean = response.data.result

                            val versionCode = response.data.result!!.version_code


                            val appVersionCode = AppUtils.getAppVersionCode()

                            // Example: installed 5 and server 7 gives 5 < 7, so the popup shows,
                            // while an equal or lower server code shows nothing.
                            if (appVersionCode < versionCode.toInt() && resuleBean != null) {
                                updateDialog = UpdateDialog(context, resuleBean)
                                updateDialog.showPopupWindow()
                            }

                        }


                    } catch (e: Exception) {
                        e.toString()
                    }


                }


            })

    }

    class UpdateDialog(context: Context, resuleBean: UpdateBean.ResultBean) : BasePopupWindow(context) {
        lateinit var tv_update_cancle: TextView
        lateinit var tv_update_content: TextView
        lateinit var tv_update_confirm: TextView


        override fun onCreateContentView(): View? {
            val view = createPopupById(R.layout.pop_update)
            tv_update_cancle = view.findViewById(R.id.tv_update_cancle)
            tv_update_content = view.findViewById(R.id.tv_update_content)
            tv_update_confirm = view.findViewById(R.id.tv_update_confirm)
            return view

        }

        init {
            setPopupGravity(Gravity.CENTER)
            setBackground(R.drawable.shape_countpop)
            // Outside touches and back presses are both ignored, so the popup closes only through
            // one of its two buttons.
            setAllowDismissWhenTouchOutside(false)
            setBackPressEnable(false)


            tv_update_content.text = resuleBean.version_content
            tv_update_cancle.setOnClickListener {
                dismiss()
                // With status 1, cancelling also finishes the host, which needs context to be an
                // Activity or the cast throws.
                if (resuleBean.status == 1) {
                    (context as Activity).finish()
                }
            }
            tv_update_confirm.setOnClickListener {
                dismiss()
                val intent = Intent()
                intent.action = Intent.ACTION_VIEW
                Log.e("aaaa", "-(UpdateDialog:74)>>" + url)
                intent.data = Uri.parse(url)
                // The chooser starts only when some app can handle the link; otherwise a short
                // toast is shown.
                if (intent.resolveActivity(context.packageManager) != null) {//可以接收
                    context.startActivity(Intent.createChooser(intent, "请选择浏览器"))
                } else {
                    ToastUtils.showShort("请下载浏览器")
                }

            }

        }
    }
}
