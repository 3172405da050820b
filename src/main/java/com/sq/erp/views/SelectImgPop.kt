/*
 * Offers four choice rows in a popup and reports which one was tapped to a SelectPopClick callback
 * as an index.
 */
package com.sq.erp.views

import android.content.Context
import android.view.View
import android.widget.TextView
import com.sq.erp.R
import razerdp.basepopup.BasePopupWindow

class SelectImgPop(context: Context, val selectPopClick: SelectPopClick) :BasePopupWindow(context) {
    lateinit var tv_take:TextView
    lateinit var tv_album:TextView
    lateinit var tv_delete:TextView
    lateinit var tv_cancle:TextView

    override fun onCreateContentView(): View {
        val view = createPopupById(R.layout.selectimg_pop)
        tv_take = view.findViewById(R.id.tv_take)
        tv_album = view.findViewById(R.id.tv_album)
        tv_delete = view.findViewById(R.id.tv_delete)
        tv_cancle = view.findViewById(R.id.tv_cancle)
        init()
        return view
    }
    private fun init(){
        // Indices are fixed per row: 0 take, 1 album, 2 delete, 3 cancel. None of these handlers
        // call dismiss(), so closing the popup is left to the callback or other code.
        tv_take.setOnClickListener { selectPopClick.select(0) }
        tv_album.setOnClickListener { selectPopClick.select(1) }
        tv_delete.setOnClickListener { selectPopClick.select(2) }
        tv_cancle.setOnClickListener { selectPopClick.select(3) }
    }
    interface SelectPopClick{
        fun select(index:Int)
    }
}
