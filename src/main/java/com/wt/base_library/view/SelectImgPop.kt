/*
 * Shows a popup of four text options for picking an image and reports each tap to the
 * SelectPopClick callback as an integer code: 0 camera, 1 album, 2 delete, 3 cancel. The views are
 * looked up in onCreateContentView before init attaches listeners. The popup never dismisses
 * itself, so closing is left to the callback.
 */
package com.wt.base_library.view

import android.content.Context
import android.view.View
import android.widget.TextView
import com.wt.base_library.R
import razerdp.basepopup.BasePopupWindow

/**
 * 选择图片pop
 */
class SelectImgPop(context: Context, val selectPopClick: SelectPopClick) :
    BasePopupWindow(context) {
    override fun onCreateContentView(): View {
        val view: View = createPopupById(R.layout.base_selectimg_pop)
        // The lateinit fields must be assigned here before init() runs, or the listener setup
        // would throw.
        tv_take = view?.findViewById<TextView>(R.id.tv_take)!!
        tv_album = view?.findViewById<TextView>(R.id.tv_album)!!
        tv_delete = view?.findViewById<TextView>(R.id.tv_delete)!!
        tv_cancle = view?.findViewById<TextView>(R.id.tv_cancle)!!
        init()
        return view
    }

    lateinit var tv_take: TextView
    lateinit var tv_album: TextView
    lateinit var tv_delete: TextView
    lateinit var tv_cancle: TextView

    /**
     * A fun interface, so callers can pass a lambda that switches on the 0 to 3 code.
     */
    fun interface SelectPopClick {
        fun select(selectType: Int)
    }

    private fun init() {
        tv_take.setOnClickListener { //调起相机，拍照
            selectPopClick.select(0)
        }

        tv_album.setOnClickListener { //调起相册
            selectPopClick.select(1)
        }

        tv_delete.setOnClickListener { //删除图片
            selectPopClick.select(2)
        }

        // Cancel only reports code 3, like the other options.
        tv_cancle.setOnClickListener {
            selectPopClick.select(3)
        }
    }

}
