/*
 * Drives one outside punch: initView reads isPhoto and wires the buttons, initData takes the first
 * location fix, and onActivityResult stores a photo's path. submit checks those fields, uploads
 * the photo when there is one, then passes the parameters to punch; each new fix or photo
 * overwrites the last, and only a status 1 answer closes the screen.
 */
package com.wt.logandpunch.signpunch

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.text.TextUtils
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.wt.base_library.base.BasActivity
import com.wt.base_library.retrofit.Status
import com.wt.base_library.utils.MyUtils
import com.wt.base_library.utils.PictureUtils
import com.wt.base_library.utils.UploadUtils
import com.wt.base_library.utils.start
import com.wt.base_library.listener.OnConfirmListener
import com.wt.logandpunch.model_log.R
import kotlinx.android.synthetic.main.activity_attend_detail.*
import java.io.File

/**
 * 外勤打卡: the punch made outside the attendance range (or without an attendance Wi-Fi). Shows
 * where the user is, takes a remark and, when the company asks for photo punches ("isPhoto" 0), a
 * photo; the punch goes to oa/attendance/punch2 as an out-of-range punch (punchType 2). Back on the
 * punch screen, its onResume reloads the day's punches.
 */
class AttendDetailActivity : BasActivity() {

    lateinit var vm: AttendViewModel
    /*拍照打卡：0 拍照 1 不拍照*/
    var isPhoto: Int = 1
    /**
     * Stays null until the location callback runs; submit refuses to punch while it is null.
     */
    var location: Location? = null
    /**
     * Set in the same callback as location, so a submit that passes the location check sends that
     * fix's address.
     */
    var address: String = ""
    /*所拍照片的本地路径*/
    var photoPath: String? = null

    override fun initLayout(): Int = R.layout.activity_attend_detail

    override fun initView() {
        initToolBar("外勤打卡")
        vm = AttendViewModel()
        // A missing extra counts as 1, so the photo is optional unless the caller passes 0.
        isPhoto = intent.getIntExtra("isPhoto", 1)
        tv_attenddetail_photo_tip.text = if (isPhoto == 0) "拍照（必填）" else "拍照（选填）"
        iv_attenddetail_photo.setOnClickListener { PictureUtils.takePhoto(this, true) }
        tv_attenddetail_relocate.setOnClickListener { locate() }
        tv_attenddetail_punch.setOnClickListener { submit() }
    }

    override fun initData() {
        locate()
    }

    /**
     * Reads the location (needs the location permission, which the punch screen asked for).
     */
    private fun locate() {
        // Either permission is enough; with both denied location stays null, so a later submit
        // only shows "正在定位，请稍候".
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
            && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            tv_attenddetail_address.text = "未获得定位权限"
            return
        }
        tv_attenddetail_address.text = "定位中..."
        start(this) {
            location = it
            address = addressText(addressOf(this, it), it)
            tv_attenddetail_address.text = address
        }
    }

    private fun submit() {
        // Checks run in this order: with no location and no required photo, the user is told to
        // wait for the location first.
        val here = location
        if (here == null) {
            toast("正在定位，请稍候")
            return
        }
        if (isPhoto == 0 && TextUtils.isEmpty(photoPath)) {
            toast("请先拍照")
            return
        }
        val params = HashMap<String, Any>()
        params["punchLat"] = here.latitude
        params["punchLng"] = here.longitude
        params["punchAddress"] = address
        params["punchRemark"] = et_attenddetail_remark.text.toString()
        params["punchType"] = 2
        val path = photoPath
        // Without a photo, for example an optional photo left out, the punch is sent at once and
        // carries no punchPic key.
        if (TextUtils.isEmpty(path)) {
            punch(params)
        } else {
            showLoad("")
            UploadUtils.uploadImg(context, path, object : OnConfirmListener<String> {
                override fun onConfirm(name: String?) {
                    // runOnUiThread brings the upload result to the main thread before views are
                    // touched and punch starts observing.
                    runOnUiThread {
                        hideLoad()
                        // A null name means the upload gave no file name: the punch is not sent
                        // and the user may tap again.
                        if (name == null) {
                            ToastUtils.showShort("上传图片失败")
                        } else {
                            params["punchPic"] = name
                            punch(params)
                        }
                    }
                }
            })
        }
    }

    private fun punch(params: HashMap<String, Any>) {
        vm.getPunchRes(params).observe(this, Observer {
            when (it.status) {
                Status.LOADING -> showLoad("")
                Status.SUCCESS -> {
                    hideLoad()
                    // Only status 1 finishes; any other code except 4001 leaves the form filled so
                    // the user can retry, e.g. status 0 with no msg shows "打卡失败".
                    if (it.data?.status == 1) {
                        toast("打卡成功")
                        finish()
                    } else if (it.data?.status == 4001) {
                        MyUtils.exitlogin(this, false)
                    } else {
                        toast(it.data?.msg ?: "打卡失败")
                    }
                }
                Status.ERROR -> {
                    hideLoad()
                    toast("网络连接失败，请重试")
                }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            val selectList = PictureSelector.obtainMultipleResult(data)
            // An empty pick keeps any earlier photo; otherwise only the first selected item is
            // used.
            if (selectList.isNullOrEmpty()) return
            // This path is what submit tests and uploads; taking another photo replaces it.
            photoPath = MyUtils.getPath(selectList[0])
            Glide.with(this).load(File(photoPath!!)).into(iv_attenddetail_photo)
            tv_attenddetail_photo_tip.visibility = View.GONE
        }
    }
}
