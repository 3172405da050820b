/*
 * Presents a centered, searchable list of person records and passes the tapped one to an
 * OnConfirmListener before closing. onCreateContentView runs from the superclass constructor and
 * creates the adapter with its click and search handlers. The constructor body then stores the
 * full list and listener and fills the adapter. Typing in the search field swaps the adapter's
 * data for a filtered copy of that stored list.
 */
package com.sq.erp.views

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.sq.erp.R
import com.sq.erp.adapters.EmployPersonAdapter
import com.wt.base_library.bean.StatisPersonBean
import com.wt.base_library.listener.OnConfirmListener
import razerdp.basepopup.BasePopupWindow

class EmployPersonSelectPop : BasePopupWindow{

    lateinit var et_employ_search:EditText
    lateinit var rv_person:RecyclerView
    lateinit var mAdapter: EmployPersonAdapter
    var mlist: List<StatisPersonBean.ResultBean>
    var onconfirm: OnConfirmListener<StatisPersonBean.ResultBean>
    constructor(context: Context, mlist: List<StatisPersonBean.ResultBean>,onConfirmListener: OnConfirmListener<StatisPersonBean.ResultBean>):super(context){
        this.mlist=mlist
        onconfirm=onConfirmListener
        setBackground(context.resources.getDrawable(R.color.color_alpha44))
        setPopupGravity(Gravity.CENTER)
        // mAdapter is assigned only in onCreateContentView, so this line depends on that having
        // run during super(context).
        mAdapter.setNewData(mlist)
    }
    override fun onCreateContentView(): View {
        val view = createPopupById(R.layout.pop_employperson_select)
        et_employ_search = view.findViewById(R.id.et_employ_search)
        rv_person = view.findViewById(R.id.rv_person)
        mAdapter=EmployPersonAdapter()
        rv_person.adapter=mAdapter
        mAdapter.setOnItemClickListener { adapter, view, i ->
            onconfirm.onConfirm(mAdapter.getData()[i])
            dismiss()
        }
        et_employ_search.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(p0: Editable) {
                if(TextUtils.isEmpty(et_employ_search.text)){
                    mAdapter.setNewData(mlist)
                }else{
                    // This is a case-sensitive substring match on cust_name: typing "ab" keeps
                    // "xaby" but drops "xAby". Each edit builds a new list and leaves mlist
                    // unchanged.
                    mAdapter.setNewData(mlist.filter {
                         it.cust_name.contains(et_employ_search.text.toString())
                    })
                }

            }

            override fun beforeTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {


            }

        })
        return view
    }
}
