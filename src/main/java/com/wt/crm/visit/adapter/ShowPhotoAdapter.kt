/*
 * Renders expandable photo groups, each with a title, a count out of 20 and a nested ImageAdapter
 * capped at 20 images. Tapping the header flips the group's isShow flag and redraws the list. The
 * nested adapter's confirm callback either redraws the list after a delete or forwards the row
 * position through onConfirm.
 */
package com.wt.crm.visit.adapter

import android.app.Activity
import android.text.TextUtils
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.wt.base_library.adapter.ImageAdapter
import com.wt.base_library.listener.OnConfirmListener
import com.wt.crm.R

class ShowPhotoAdapter : BaseQuickAdapter<ShowPhotoBean, BaseViewHolder>(R.layout.item_showphoto) {
    /**
     * Receives the row position when an inner image action other than delete fires.
     */
    var onConfirm: OnConfirmListener<Int>? = null
    override fun convert(helper: BaseViewHolder?, item: ShowPhotoBean?) {
        helper?.apply {
            setText(R.id.tv_title,item?.title)
            // Recomputed from the image list on each bind, so it stays in step after deletions; a
            // null list shows "(null/20)".
            item?.number = item?.datas?.size
            setText(R.id.tv_number,"(${item?.number}/20)")
            if (item?.isShow!!) {
                setImageResource(R.id.iv_arrow, R.drawable.sale_expand)
                setGone(R.id.rv_photo, true)
                setGone(R.id.divs, false)
            } else {
                setImageResource(R.id.iv_arrow, R.drawable.array_right)
                setGone(R.id.rv_photo, false)
                setGone(R.id.divs, true)
            }
            val adapter = ImageAdapter(mContext as Activity, item.datas, 1).apply {
                setPlaceHolderImgRes(R.drawable.upload_img)
                setMaxSize(20)
                onConfirmListener = object : OnConfirmListener<String> {
                    override fun onConfirm(t: String?) {
                        // The "delet" string marks a removal; the whole outer list is redrawn so
                        // every count updates.
                        if (TextUtils.equals("delet",t)){
                         //删除图片刷新
                            this@ShowPhotoAdapter.notifyDataSetChanged()
                        }else{
                            //回调当前item下标
                            this@ShowPhotoAdapter.onConfirm?.onConfirm(helper.position)
                        }
                    }
                }
            }
            helper.getView<RecyclerView>(R.id.rv_photo).adapter = adapter
            helper.getView<LinearLayout>(R.id.ll_takephoto).setOnClickListener {
                item.isShow = !item.isShow
                notifyDataSetChanged()
            }

        }
    }

}
