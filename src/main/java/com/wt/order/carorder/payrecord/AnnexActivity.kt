/*
 * Lets the user collect attachment images, upload them, and hand them back to the caller as Annex
 * objects. initView sets up the toolbar from the "detailBean" extra, limits the picker with "max",
 * and preloads URLs from the "annex" extra. onActivityResult uploads images from PictureSelector
 * and appends the returned URLs to the ImageSelectView's url list, which the "完成" button later
 * reads to build the result.
 */
package com.wt.order.carorder.payrecord

import android.app.Activity
import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.TextView
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.wt.base_library.base.BasActivity
import com.wt.base_library.listener.OnConfirmListener
import com.wt.base_library.utils.MyUtils
import com.wt.base_library.utils.UploadUtils
import com.wt.base_library.view.ImageSelectView
import com.wt.order.R
import com.wt.order.carorder.bean.Annex
import com.wt.order.carorder.bean.PayRecordBean

class AnnexActivity : BasActivity() {
    override fun initLayout(): Int {
        return R.layout.activity_annex
    }

    override fun initData() {
    }

    override fun initView() {
        // When a "detailBean" extra is present, the toolbar has no action button, so this screen
        // never sets a result.
        if (intent.getParcelableExtra<PayRecordBean>("detailBean")!=null){
            initToolBar("添加附件")
        }else{
            initToolBar("添加附件","完成",object :View.OnClickListener{
                override fun onClick(v: View?) {
                    Log.e("aaaa","-onClick(AnnexActivity.kt:21)>>"+findViewById<ImageSelectView>(R.id.imgselect_annex).urls)
                    var intent= Intent()
                    var annex=ArrayList<Annex>()
                    findViewById<ImageSelectView>(R.id.imgselect_annex).urls.forEach {
                        // Each URL goes into both the first and third Annex arguments, with 0
                        // between them; urls [a, b] yield two entries.
                        var annexBean=Annex(it,0,it)
                        annex.add(annexBean)
                    }
                    intent.putParcelableArrayListExtra("annexurl",annex)
                    setResult(Activity.RESULT_OK,intent)
                    finish()
                }
            } )
        }
        // Only max == 1 gives one slot; any other value, including a missing extra (default 0),
        // gives three.
        if (intent.getIntExtra("max",0)==1){
            findViewById<ImageSelectView>(R.id.imgselect_annex).mAdapter.maxSize=1
            (findViewById<TextView>(R.id.textView7)).setText("附件图片(最多可上传1张)")
        }else{
            findViewById<ImageSelectView>(R.id.imgselect_annex).mAdapter.maxSize=3
        }
        var annexlist=intent.getParcelableArrayListExtra<Annex>("annex")
        if (annexlist!=null){
            // Entries whose fileUrl is null are dropped before they are appended to the selector.
            var list = annexlist?.map {
                it.fileUrl
            }
            findViewById<ImageSelectView>(R.id.imgselect_annex).urls.addAll(list!!.filterNotNull())
            findViewById<ImageSelectView>(R.id.imgselect_annex).mAdapter.notifyDataSetChanged()
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks and other result codes are ignored.
        if (resultCode === RESULT_OK) {
            when (requestCode) {
                PictureConfig.CHOOSE_REQUEST -> {
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    var pathlist = selectList.map {
                        MyUtils.getPath(it)
                    }
                    // The callback casts a non-null result to a list of URL strings and appends
                    // it; the adapter is refreshed even when the result is null.
                    UploadUtils.uploadImg(context,pathlist, object : OnConfirmListener<Any> {
                        override fun onConfirm(u: Any?) {
                            if (u!=null) {
                                findViewById<ImageSelectView>(R.id.imgselect_annex).urls.addAll(
                                    u as MutableList<String>)
                            }
                            findViewById<ImageSelectView>(R.id.imgselect_annex).mAdapter.notifyDataSetChanged()
                        }
                    })
                }
            }
        }
    }

}
