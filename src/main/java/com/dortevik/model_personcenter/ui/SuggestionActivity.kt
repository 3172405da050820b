/*
 * Lets a logged-in user send written feedback with optional images. initData reads the user record
 * from the launching intent, shows its login name and obtains the view model. Picked images are
 * uploaded in onActivityResult, and the returned URLs are collected in iv_select. submit then
 * sends the text and those URLs through vm.submitSuggestion and closes the screen on success.
 */
package com.dortevik.model_personcenter.ui

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import androidx.lifecycle.ViewModelProviders
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.wt.base_library.base.BasActivity
import com.wt.base_library.bean.LoginBean
import com.wt.base_library.retrofit.LoadingObserver
import com.wt.base_library.utils.MyUtils
import com.wt.base_library.utils.UploadUtils
import com.dortevik.model_personcenter.R
import kotlinx.android.synthetic.main.activity_suggestion.*

/**
 * 意见反馈
 */
class SuggestionActivity : BasActivity(){

    lateinit var vm : MyViewModel

    // Taken from the "userinfo" intent extra; the !! in initData throws if the launching intent
    // lacks it.
    lateinit var userInfoBean: LoginBean.UserInfoBean

    override fun initLayout(): Int = R.layout.activity_suggestion

    override fun initView() {
        initToolBar("意见反馈")
        btn_submit.setOnClickListener { submit() }
    }

    private fun submit(){
        if (TextUtils.isEmpty(et_suggest_content.text)){
            toast("请填写反馈内容")
            return
        }

        val map = HashMap<String,Any>()
        map["followcontent"] = et_suggest_content.text.toString()
        val pics = arrayListOf<HashMap<String,String>>()
        // Each URL becomes its own one-key map, so two uploads a and b give piclist
        // [{fileUrl:a},{fileUrl:b}]. With no images, piclist is sent as an empty list.
        if (iv_select.urls.size > 0){
            iv_select.urls.forEach {
                var picMap = HashMap<String,String>()
                picMap["fileUrl"] = it
                pics.add(picMap)
            }
        }
        map["piclist"] = pics

        // The lambda given to LoadingObserver shows the success toast and finishes the activity.
        vm.submitSuggestion(map).observe(this,LoadingObserver(this,true){
            toast("添加反馈成功！")
            finish()
        })
    }

    override fun initData() {
        userInfoBean = intent.getParcelableExtra<LoginBean.UserInfoBean>("userinfo")!!
        vm = ViewModelProviders.of(this!!).get(MyViewModel::class.java)

        tv_account.text = userInfoBean.login_name
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only image-picker results are handled. The chosen media are turned into file paths and
        // uploaded, and any non-null URL list from the upload callback is appended so the next
        // submit includes it.
        if (resultCode == Activity.RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST){
            var list =  PictureSelector.obtainMultipleResult(data)
            UploadUtils.uploadImg(context,list.map { MyUtils.getPath(it)}){
                it?.let {
                    iv_select.urls.addAll(it as MutableList<String>)
                }

                iv_select.mAdapter.notifyDataSetChanged()
            }
        }
    }

}
