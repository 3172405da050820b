/*
 * Lets the user pick a follow-up filter, either from a fixed list of checkable tags or by typing a
 * day count, and hands back the choice as a string. The tags and the text field exclude each
 * other: picking a tag clears and unfocuses the field, and focusing the field unchecks every tag.
 * getData reads a chosen tag first, then the typed text, then falls back to "0", and reset clears
 * both sources.
 */
package com.wt.crm.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.wt.crm.R
import com.wt.crm.client.adapter.SelectinfoTagAdapter
import com.wt.crm.client.beans.ClientSelectBean

class FollowStateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    var madapter: SelectinfoTagAdapter
    lateinit var rv_followstate: RecyclerView
    lateinit var et_days: EditText

    init {
        inflate(context, R.layout.view_followstate, this)
        rv_followstate = findViewById(R.id.rv_followstate)
        et_days = findViewById(R.id.et_days)
        madapter = SelectinfoTagAdapter()
        rv_followstate.adapter = madapter
        val mlist: MutableList<ClientSelectBean> = ArrayList()
        // Each tag carries a number: 0 for the first entry, the day count for the middle entries,
        // and -1 for the last one.
        mlist.add(ClientSelectBean("全部", 0))
        mlist.add(ClientSelectBean("3天未联系", 3))
        mlist.add(ClientSelectBean("5天未联系", 5))
        mlist.add(ClientSelectBean("15天未联系", 15))
        mlist.add(ClientSelectBean("30天未联系", 30))
        mlist.add(ClientSelectBean("从未联系", -1))
        madapter.setNewData(mlist)

        madapter.setOnItemChildClickListener { adapter, view, position ->
            madapter.data.map {
                it.isChoose = false
            }
            madapter.getItem(position)?.isChoose = (view as CheckBox).isChecked
            madapter.notifyDataSetChanged()
            et_days.text.clear()
            et_days.clearFocus()
        }

        et_days.onFocusChangeListener = object : OnFocusChangeListener {
            override fun onFocusChange(view: View?, b: Boolean) {
                // Only gaining focus clears the tags; losing focus changes nothing.
                if (b) {
                    mlist.map {
                        it.isChoose = false
                    }
                    madapter.notifyDataSetChanged()
                }
            }
        }
    }

    fun reset() {
        et_days.text.clear()
        et_days.clearFocus()
        madapter.data.map {
            it.isChoose = false
        }
        madapter.notifyDataSetChanged()
    }

    /**
     * For example, a chosen 15-day tag gives "15", and the last tag gives "-1". With no tag
     * chosen, the typed text is returned as is, without checking that it is a number. An empty
     * field gives "0", the same value as the first tag.
     */
    fun getData(): String {
       madapter.data.forEach {
           if (it.isChoose){
               return it.id.toString()
           }
       }
        if (et_days.text.isNotEmpty()){
            return et_days.text.toString()
        }
        return "0"
    }

}
