/*
 * Shows image URLs through an ImageAdapter inside an inflated layout. The constructor wires the
 * adapter with a default limit and placeholder, and setView later replaces the placeholder, limit,
 * selectability and URLs before forcing a full redraw.
 */
package com.wt.base_library.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.wt.base_library.R
import com.wt.base_library.adapter.ImageAdapter

class ImageSelectView:LinearLayout{
    var mAdapter:ImageAdapter
    var urls:MutableList<String> = mutableListOf()
    var maxSize = 5 //最大数量
    var isSelect =  true  //能否选择?

    var view: View //添加到view的view

    @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
    ) : super(context, attrs, defStyleAttr) {
        Log.e("aaaa","-(ImageSelectView.kt:27)>>"+urls.toString())
        view = View.inflate(context,R.layout.base_imageselect,this)
        val rv = view.findViewById<RecyclerView>(R.id.rv_imageselect)
        // The context is cast to Activity, so this view must be created from an Activity context
        // or construction throws.
        mAdapter = ImageAdapter(context as Activity,urls,isSelect,true)
        mAdapter.setMaxSize(maxSize)
        mAdapter.setPlaceHolderImgRes(R.drawable.upload_img)
        rv.adapter = mAdapter
    }

    public fun setView(placeholder:Int,maxSize:Int,urls:List<String>,select:Boolean){
        Log.e("aaaa","setView(ImageSelectView.kt:38)-->>"+urls)
        mAdapter.setPlaceHolderImgRes(placeholder)
        mAdapter.setMaxSize(maxSize)
        // The list is cleared and refilled in place because the adapter was built with this same
        // list object.
        this.urls.clear()
        this.urls.addAll(urls)
        mAdapter.setIsSelect(select)
        mAdapter.notifyDataSetChanged()
    }
}
