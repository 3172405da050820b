/*
 * Shows attachment images in an ImageSelectView and can hand them back to the calling screen. If
 * either incoming extra, "detailBean" or "return", has is_closed equal to -1, only a plain toolbar
 * is shown. Otherwise a "完成" button returns the current urls as Annex objects under "annexurl"
 * with RESULT_OK. The "max" extra sets the image limit, and any "annex" extra is preloaded into
 * the list. Images picked through PictureSelector arrive in onActivityResult, are uploaded, and
 * the returned urls are appended.
 */
package com.wt.purchase.ui.other

import com.luck.picture.lib.config.PictureConfig
import android.app.Activity
import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.TextView
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.wt.base_library.base.BasActivity
import com.wt.base_library.listener.OnConfirmListener
import com.wt.base_library.utils.MyUtils
import com.wt.base_library.utils.UploadUtils
import com.wt.base_library.view.ImageSelectView
import com.wt.purchase.R
import com.wt.purchase.bean.Annex
import com.wt.purchase.bean.Detail
import com.wt.purchase.bean.Details
import java.util.ArrayList

class AnnexActivity : BasActivity() {
    override fun initLayout(): Int = R.layout.activity_annex

    override fun initView() {
        val parcelableExtra = intent.getParcelableExtra<Detail>("detailBean")
        val parcelableExtra1 = intent.getParcelableExtra<Details>("return")
        // With is_closed equal to -1 no done button is set up, so this screen never calls
        // setResult.
        if (parcelableExtra!=null&&parcelableExtra.is_closed()!=null&&parcelableExtra.is_closed()!! ==-1){
            initToolBar("添加附件")
        }else if(parcelableExtra1!=null&&parcelableExtra1.is_closed()!=null&&parcelableExtra1.is_closed()==-1){
            initToolBar("添加附件")
        }else{
            initToolBar("添加附件", "完成", object : View.OnClickListener {
                override fun onClick(v: View?) {
                    Log.e("aaaa", "-onClick(AnnexActivity.kt:21)>>"+findViewById<ImageSelectView>(R.id.imgselect_annex).urls)
                    val intent = Intent()
                    // Each url becomes Annex(url, 0, url), wrapped in an ArrayList because
                    // putParcelableArrayListExtra requires one.
                    intent.putParcelableArrayListExtra("annexurl",
                        ArrayList(findViewById<ImageSelectView>(R.id.imgselect_annex)
                        .urls.map { Annex(it, 0, it) }))
                    setResult(Activity.RESULT_OK,intent)
                    finish()
                }

            })
        }
        // Only max == 1 gives a limit of one image; a missing extra defaults to 0 and gives three.
        if (intent.getIntExtra("max",0)==1){
            findViewById<ImageSelectView>(R.id.imgselect_annex).mAdapter.setMaxSize(1)
            findViewById<TextView>(R.id.textView7).text="附件图片(最多可上传1张)"
        }else{
            findViewById<ImageSelectView>(R.id.imgselect_annex).mAdapter.setMaxSize(3)
        }
        // Runs only when the "annex" extra exists; the urls are added and the adapter is refreshed
        // so they appear.
        intent.getParcelableArrayListExtra<Annex>("annex")?.also {
            findViewById<ImageSelectView>(R.id.imgselect_annex).urls.addAll(it!!.map {
                it.fileUrl.toString()
            }.toMutableList())
            findViewById<ImageSelectView>(R.id.imgselect_annex).mAdapter.notifyDataSetChanged()
        }
    }

    override fun initData() {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The if covers the whole when, so cancelled or failed picks are ignored.
        if (resultCode== Activity.RESULT_OK)
        when(requestCode){
            // picked images: upload them and add the returned urls
            PictureConfig.CHOOSE_REQUEST->{
                val list: List<LocalMedia> = PictureSelector.obtainMultipleResult(data)
                UploadUtils.uploadImg(list.map {
                    MyUtils.getPath(it)
                }.toList(),object :OnConfirmListener<Any>{
                    override fun onConfirm(t: Any?) {
                        // The upload result is cast to a list of url strings; a null result adds
                        // nothing, but the adapter is still refreshed.
                        if (null!=t) {
                            findViewById<ImageSelectView>(R.id.imgselect_annex).urls.addAll(
                                t as MutableList<String>)
                        }
                        findViewById<ImageSelectView>(R.id.imgselect_annex).mAdapter.notifyDataSetChanged()
                    }

                })
            }
        }
    }
}
