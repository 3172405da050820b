/*
 * Wraps a department picker view in a popup. The picked department's id, name and type are passed
 * to the PopDepartSelect callback, and the popup closes. The picker is found and configured with
 * its request path inside onCreateContentView. That is why the second constructor can set isAll
 * once this(context) returns.
 */
package com.sq.erp.views

import android.content.Context
import android.view.View
import com.sq.erp.R
import com.wt.base_library.view.DepartmentSelectView
import razerdp.basepopup.BasePopupWindow

class DepartSelectPop : BasePopupWindow {
    val instance: DepartSelectPop by lazy { this }

    /**
     * The caller must assign this before any department is picked, since the listener reads it
     * without a check.
     */
    lateinit var popDepartSelect:PopDepartSelect
    lateinit var departmentSelectView:DepartmentSelectView
    constructor(context: Context) : super(context)
    constructor(context: Context,isSelectEmploy:Boolean):this(context){
        departmentSelectView.isAll = isSelectEmploy;
    }

    override fun onCreateContentView(): View {
        val view = createPopupById(R.layout.base_departselect_pop)
        departmentSelectView = view.findViewById(R.id.dsv)
        setBackground(0)

        init()
        return view
    }
    private fun init(){
        departmentSelectView.selectListener = (object :DepartmentSelectView.DepartmentSelectListener{
            override fun selectDepartment(id: Int, name: String, type: Int) {
                popDepartSelect.popDepartSelect(id, name, type)
                instance.dismiss()
            }
        })
        departmentSelectView.url = "call/getDepartListByApp"
        departmentSelectView.newDepart()
    }
    public interface PopDepartSelect{
        fun popDepartSelect(id:Int, name:String, type:Int)
    }
}
