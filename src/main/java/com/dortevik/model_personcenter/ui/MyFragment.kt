/*
 * Shows the signed-in user's profile, which is read from MMKV, and lets the user change the
 * avatar, open the suggestion and settings screens, request overlay permission and toggle call
 * recording. Tapping the avatar opens a photo-source popup, but only when MyUtils.isPro() is true.
 * The picker returns through onActivityResult, where the chosen files are uploaded. The first
 * uploaded path is then shown in iv_pic and sent to the server through MyViewModel.setUserHeadPic.
 * The viewModel is assigned in onActivityCreated before initView runs, so the later upload path
 * can rely on it.
 */
package com.dortevik.model_personcenter.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.tencent.mmkv.MMKV
import com.wt.base_library.bean.LoginBean
import com.wt.base_library.retrofit.LoadingObserver
import com.wt.base_library.utils.GlideUtils
import com.wt.base_library.utils.MyUtils
import com.wt.base_library.utils.PermissionConst
import com.wt.base_library.utils.PermissionUtils
import com.wt.base_library.utils.PictureUtils
import com.wt.base_library.utils.UploadUtils
import com.dortevik.model_personcenter.R
import kotlinx.android.synthetic.main.my_fragment.*
import razerdp.basepopup.QuickPopupBuilder
import razerdp.basepopup.QuickPopupConfig

class MyFragment : Fragment() {

    /**
     * Set only in onActivityCreated; updateHeadPic uses it, so it must not run before that
     * callback.
     */
    private lateinit var viewModel: MyViewModel

    companion object {
        fun newInstance() = MyFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.my_fragment, container, false)
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Scoped to this fragment, so the same MyViewModel instance is returned across
        // configuration changes.
        viewModel = ViewModelProviders.of(this).get(MyViewModel::class.java)
        initView()
    }

    private fun initView() {
        // The profile is stored as a Parcelable under "USER_INFO"; it fills the name, company and
        // avatar, and is forwarded whole to SuggestionActivity.
        val userinfo = MMKV.defaultMMKV().decodeParcelable("USER_INFO", LoginBean.UserInfoBean::class.java)
        tv_name.text=userinfo.cust_name
        tv_company.text=userinfo.company_name
        // Crops the avatar to a circle, shows ic_head both while loading and on failure, and
        // caches both the original and the transformed image on disk.
        var options = RequestOptions.bitmapTransform(CircleCrop())
            .placeholder(R.drawable.ic_head)//占位图
            .error(R.drawable.ic_head)//加载错误的图片
            .diskCacheStrategy(DiskCacheStrategy.ALL)
        // The avatar URL is the fixed image host followed by head_appear, so head_appear is
        // expected to be a relative path.
        Glide.with(context!!).load("http://img.shop.example/${userinfo.head_appear}").apply(options).into(iv_pic)
        tv_suggest.setOnClickListener {
            startActivity(Intent(activity,SuggestionActivity::class.java).putExtra("userinfo",userinfo))
        }
        tv_setting.setOnClickListener {
            startActivity(Intent(activity, SettingActivity::class.java))
        }
        iv_pic.setOnClickListener {
            if (MyUtils.isPro()){
                // Both choices pass this fragment, so the picker result comes back to this
                // fragment's onActivityResult.
                QuickPopupBuilder.with(activity)
                    .contentView(R.layout.pop_selectphoto)
                    .config(QuickPopupConfig()
                        .background(resources.getDrawable(R.color.color_alpha44))
                        .gravity(Gravity.CENTER)
                        .withClick(R.id.tv_gallery,{ PictureUtils.selectPicture(this, 1, false, true) }, true)
                        .withClick(R.id.tv_takephoto, { PictureUtils.takePhoto(this, true) }, true)
                        .withClick(R.id.tv_selectphoto_cancle,{}, true)
                    )
                    .show()
            }


        }

        tv_float.setOnClickListener { checkAlertPermission() }

        //是否显示录音开关
        lin_record.visibility=View.GONE
        // The recording row and its divider start hidden and appear only when
        // PermissionConst.CALL_RECODE_10049 is held.
        line1.visibility=View.GONE
        if (PermissionUtils.hasPermission(PermissionConst.CALL_RECODE_10049)){
            lin_record.visibility=View.VISIBLE
            line1.visibility=View.VISIBLE
        }
        //拨打电话录音开关
        val decodeBool = MMKV.defaultMMKV().decodeBool("call_voice", false)
        // Restores the saved "call_voice" flag, which is false when it has never been written.
        sw_open_record.isChecked=decodeBool
        // Each toggle is written to MMKV immediately, so the choice survives a restart.
        sw_open_record.setOnCheckedChangeListener { buttonView, isChecked ->
            MMKV.defaultMMKV().encode("call_voice", isChecked)
            sw_open_record.isChecked=isChecked
        }
    }



    /**
     * Overlay permission is granted at runtime only from API 23 (M); on older versions this method
     * does nothing.
     */
    private fun checkAlertPermission(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(context)) {   //若未授权则请求权限
                val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:${context!!.packageName}"))
                // Opens the system overlay settings page for this package; onActivityResult
                // ignores request code 100, so nothing happens on return.
                startActivityForResult(intent, 100)
            } else {
                ToastUtils.showShort("已有悬浮窗权限")
            }
        } else {
            //不需要请求权限
        }
    }


    /**
     * Only a RESULT_OK result for PictureConfig.CHOOSE_REQUEST is handled; cancellations and every
     * other request code fall through.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                PictureConfig.CHOOSE_REQUEST -> {
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    val compressList: MutableList<String> = ArrayList()
                    for (media in selectList) {
                        Log.e("aaaa", "onActivityResult(MyFragment.kt:89)-->>" + media.compressPath)
                        Log.e("aaaa", "onActivityResult(MyFragment.kt:89)-->>" + media.cutPath)
                        Log.e("aaaa", "onActivityResult(MyFragment.kt:92)-->>" + media.isCompressed + "===" + media.isCut)
                        // Uses the compressed file when there is one, otherwise the cropped one.
                        // For example, isCompressed=false and isCut=true adds cutPath.
                        if (media.isCompressed) {
                            compressList.add(media.compressPath)
                        } else {
                            compressList.add(media.cutPath)
                        }
                    }
                    // A null upload result shows the failure toast. Otherwise the result is cast
                    // to MutableList<String> and its first entry becomes the new avatar path; an
                    // empty list gives null, which then goes into both the URL and updateHeadPic.
                    UploadUtils.uploadImg(this.context, compressList) { data ->
                        data?.let {
                            GlideUtils.loadCircleImageViewHead(context, "http://img.shop.example/${(data as MutableList<String>).getOrNull(0)}", iv_pic)
                            updateHeadPic((data as MutableList<String>).getOrNull(0))
                        } ?: ToastUtils.showShort("上传失败,请重新上传")
                    }

                }

            }
        }


    }

    /**
     * Sends a one-entry map with "head_pic" set to url. The cast to non-null values is unchecked,
     * so a null url is passed through. The observer is bound to this fragment's lifecycle, and the
     * success toast runs whenever LoadingObserver invokes its lambda.
     */
    private fun updateHeadPic(url: String?) {
        val map: HashMap<String, Any?> = HashMap()
        map["head_pic"] = url
        viewModel.setUserHeadPic(map as HashMap<String, Any>)
            .observe(this, LoadingObserver(context!!, true) {
                ToastUtils.showShort("修改成功")
            })
    }


}
