/*
 * Popup with a searchable single-choice list. setData keeps the full list in mlist and shows it,
 * while typing or pressing search shows only the mlist entries whose title contains the text.
 * Tapping an entry marks it alone as checked, passes it to select and closes the popup, so select
 * and setData must be set before the user interacts.
 */
package com.wt.purchase.views

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText

import androidx.recyclerview.widget.RecyclerView

import com.wt.base_library.adapter.BaseSelectAdapter
import com.wt.base_library.bean.BaseSelectBean
import com.wt.purchase.R

import razerdp.basepopup.BasePopupWindow

class SearchSelectPop(context: Context) : BasePopupWindow(context) {
    lateinit var view: View
    lateinit var select: SelectListener
    var et_search: EditText
    var rv_select: RecyclerView
    var mAdapter: BaseSelectAdapter
    lateinit var mlist: MutableList<BaseSelectBean>

    /**
     * view must already hold the content view from onCreateContentView here, because the lookups
     * below read it.
     */
    init {
        setBackground(null)
        et_search = view.findViewById(R.id.et_search);
        rv_select = view.findViewById(R.id.rv_select);
        mAdapter = BaseSelectAdapter()
        rv_select.adapter = mAdapter
        mAdapter.setOnItemClickListener { adapter, view, i ->
            mAdapter.data.forEach {
                // Checks only the tapped position: tapping index 2 sets item 2 checked and clears
                // every other item.
                it.isChecked = (mAdapter.data.indexOf(it) == i)
                mAdapter.notifyDataSetChanged()
            }
            select.select(mAdapter.getItem(i)!!)
            dismiss()
        }

        et_search.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Empty text restores the full list. Otherwise matching is a case-sensitive
                // substring test, so "ab" keeps "Cab" but not "AB".
                if (et_search.text.toString() == "") {
                    mAdapter.setNewData(mlist)
                } else
                    mAdapter.setNewData(mlist.filter { it.title.contains(et_search.text.toString()) })
            }
            // Returning false leaves the action unconsumed, so the default editor handling still
            // runs.
            false
        }

        et_search.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (et_search.text.toString() == "") {
                    mAdapter.setNewData(mlist)
                } else
                    mAdapter.setNewData(mlist.filter { it.title.contains(et_search.text.toString()) })
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

    }

    interface SelectListener {
        fun select(select: BaseSelectBean)
    }

    override fun onCreateContentView(): View {
        view = createPopupById(R.layout.searchselect_pop)
        return view
    }

    fun setData(list: MutableList<BaseSelectBean>) {
        // Prepend the "all" entry so the full list can be chosen
        list.add(0, BaseSelectBean("全部", "", false))
        // mlist is the caller's own list, and each call inserts another entry at index 0.
        mlist = list;
        mAdapter.setNewData(list)
    }
}
