/*
 * Provides a base fragment with a swipe-refresh layout and a row of menu views built from menu
 * beans. initSelet must run after the view exists, because it adds each menu to the inflated row.
 * Clicking a menu toggles it and closes the others. setSelectTitle later renames one menu and
 * closes all of them.
 */
package com.sq.erp.fragments

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.sq.erp.R
import com.sq.erp.beans.MenuBean
import com.wt.base_library.utils.MyUtils
import com.sq.erp.views.MenuView

open class BaseSelectFragment : Fragment() {
    /**
     * The list is indexed by position, and each view's id is set to that same index; the click
     * handler and setSelectTitle rely on this.
     */
    var menuViews: MutableList<MenuView> = mutableListOf()
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.base_select_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        MyUtils.setSwipeRe(requireView().findViewById<SwipeRefreshLayout>(R.id.srl))
    }

    open fun initSelet(mutableList: MutableList<MenuBean>, selectClick: SelectClick) {
        mutableList.forEachIndexed { index, menuBean ->
            val menuview = MenuView(activity)
            val layoutparams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            layoutparams.setMargins(10, 0, 10, 0)
            layoutparams.weight = 1f
            menuview.layoutParams = layoutparams
            menuview.setOriginText(menuBean.title)
            // The bean's flag decides which menu starts in the default color.
            if (menuBean.isdefalue) {
                menuview.setDefaultColor()
            }
            // Ids equal list positions, so the third bean gets id 2, and comparing ids finds the
            // clicked menu.
            menuview.id = index
            menuViews.add(menuview)
            menuview.setOnClickListener {
                // Toggle the clicked menu and close all others
                menuViews.forEach {
                    if (it.id != menuview.id) {
                        it.close(it.getText().toString())
                    } else {
                        // A second click on an open menu closes it. Opening a menu reports its
                        // origin text to selectClick.
                        if (it.getChoose()) {
                            it.close(it.getText().toString())
                        } else {
                            it!!.open()
                            selectClick!!.click(it.origin)
                        }
                    }
                }
            }
            requireView().findViewById<LinearLayout>(R.id.ll_select).addView(menuview)
        }

    }

    fun setSelectTitle(index: Int,string:String){
        Log.e("sssss", "(.java:66)=====>>$index===$string")
        // index must be a position created by initSelet. Afterwards every menu is closed with its
        // current text.
        menuViews!![index]!!.setText(string)
        menuViews.forEach{
            it.close(it.getText().toString())
        }
    }
    interface SelectClick {
        fun click(string: String)
    }

}
