/*
 * Hosts a DepartmentSelectView in a popup and, when a department is chosen, forwards its id, name
 * and level to popDepartSelect and closes itself.
 */
package com.wt.base_library.view

import android.content.Context
import android.view.View
import com.wt.base_library.R
import razerdp.basepopup.BasePopupWindow

class DepartSelectPop : BasePopupWindow {
    constructor(context: Context) : super(context)
    constructor(context: Context, isShowAll:Boolean) : this(context) {
        // Runs after this(context), relying on departmentSelectView already being bound.
        departmentSelectView.isAll = isShowAll
    }

    /**
     * Lets the anonymous listener below reach this popup, since this inside it refers to the
     * listener object.
     */
    val instance by lazy { this }

    lateinit var departmentSelectView : DepartmentSelectView
    lateinit var popDepartSelect : PopDepartSelect


    override fun onCreateContentView(): View {
        var contentView = createPopupById(R.layout.base_departselect_pop)
        departmentSelectView =contentView.findViewById(R.id.dsv)
        setBackground(0)
        init()
        return contentView
    }

    private fun init(){
        departmentSelectView.selectListener = (object : DepartmentSelectView.DepartmentSelectListener{
            override fun selectDepartment(id: Int, name: String, level: Int) {
                // popDepartSelect is lateinit, so the caller must assign it before any selection.
                popDepartSelect.popDepartSelect(id, name, level)
                instance.dismiss()
            }
        })
    }


    interface PopDepartSelect{
        fun popDepartSelect(id: Int, name: String, type: Int)
    }

}
