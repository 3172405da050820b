/*
 * Shows each photo group's title above a nested list of its images, built with an upload
 * placeholder.
 */
package com.wt.crm.visit.adapter

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.wt.base_library.adapter.ImageAdapter
import com.wt.crm.R

class PhotoDetailAdapter : BaseQuickAdapter<ShowPhotoBean, BaseViewHolder>(R.layout.item_showphotodetail) {
    override fun convert(helper: BaseViewHolder?, item: ShowPhotoBean?) {
        helper?.apply {
            setText(R.id.tv_showphoto_type,item?.title)
            // mContext is cast to Activity, so this adapter must run inside an Activity context.
            val adapter = ImageAdapter(mContext as Activity, item?.datas,false).apply {
                setPlaceHolderImgRes(R.drawable.upload_img)
            }
            // A new inner adapter is made on every bind, so a recycled row never keeps the
            // previous group's images.
            helper.getView<RecyclerView>(R.id.rv_showphoto_photo).adapter = adapter
        }
    }
}
