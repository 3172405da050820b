/*
 * Builds a row of MenuView tabs in a LinearLayout from a list of titles and makes them act as a
 * group where at most one is open at a time. initSelet creates the views, keeps them in menuViews
 * and wires the click logic. setSelectTitle later relabels one tab by position and closes them
 * all. Tapping a closed tab reports that tab's original title through SelectClick. initSelet must
 * run before setSelectTitle.
 */
package com.wt.base_library.utils

import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import com.wt.base_library.bean.MenuBean
import com.wt.base_library.view.MenuView

class SelectUtils {
    /**
     * Holds the views from the latest initSelet call in title order. Each view's id equals its
     * index here, and setSelectTitle indexes into this list.
     */
    var menuViews: MutableList<MenuView> = ArrayList()

    fun initSelet(
        activity: Context,
        array: Array<String>,
        selectClick: SelectClick,
        linelayout: LinearLayout
    ) {
        menuViews.clear()
        Log.e("ssss", "-(.java:19)>>初始化")
        val data: MutableList<MenuBean> = java.util.ArrayList()
        for (s in array) {
            // For a repeated title, indexOf returns the first position, so duplicates share that
            // value. View ids below use the loop index and stay unique.
            data.add(MenuBean(s, false, array.indexOf(s)))
        }
        data.forEachIndexed { index, bean ->
            val menuview = MenuView(activity)

            val params =  LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            params.setMargins(10, 0, 10, 0)
            // Every view gets the same weight of 1, so the row's space is split evenly among them.
            params.weight = 1f
            menuview.layoutParams = params

            menuview.setOriginText(bean.title)
            if (bean.isdefalue) menuview.setDefaultColor()
            menuview.id = index
            menuViews.add(menuview)
            // Walks every view. Views other than the tapped one are closed with their current
            // text. The tapped one toggles, and only opening it calls selectClick with its origin
            // text. Example: with three tabs and the second open, tapping the first closes the
            // second and third and opens the first.
            menuview.setOnClickListener {
                for (view in menuViews) {
                    if (view.id != menuview.id) {
                        view.close(view.text.toString())
                    } else {
                        if (view.choose) {
                            view.close(view.text.toString())
                        } else {
                            view.open()
                            selectClick.click(view.origin)
                        }
                    }
                }
            }
            linelayout.addView(menuview)
        }
    }

    /**
     * Same build and click logic as the Array overload, for a List of titles.
     */
    fun initSelet(
        activity: Context,
        array: List<String>,
        selectClick: SelectClick,
        linelayout: LinearLayout
    ) {
        menuViews.clear()
        Log.e("ssss", "-(.java:19)>>初始化")
        val data: MutableList<MenuBean> = java.util.ArrayList()
        for (s in array) {
            data.add(MenuBean(s, false, array.indexOf(s)))
        }
        data.forEachIndexed { index, bean ->
            val menuview = MenuView(activity)

            val params =  LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            params.setMargins(10, 0, 10, 0)
            params.weight = 1f
            menuview.layoutParams = params

            menuview.setOriginText(bean.title)
            if (bean.isdefalue) menuview.setDefaultColor()
            menuview.id = index
            menuViews.add(menuview)
            menuview.setOnClickListener {
                for (view in menuViews) {
                    if (view.id != menuview.id) {
                        view.close(view.text.toString())
                    } else {
                        if (view.choose) {
                            view.close(view.text.toString())
                        } else {
                            view.open()
                            selectClick.click(view.origin)
                        }
                    }
                }
            }
            linelayout.addView(menuview)
        }
    }

    fun setSelectTitle(index: Int, string: String?) {
        Log.e("sssss", "(.java:66)=====>>$index===$string")
        // A null, empty or "全部" title restores the tab's origin text. Any other title replaces the
        // label. An index outside menuViews throws.
        if (TextUtils.isEmpty(string) || "全部" == string) {
            menuViews[index].setText(menuViews[index].origin)
        } else {
            menuViews[index].setText(string)
        }
        // Every tab is closed afterwards, so no menu stays open once a title has been set.
        for (view in menuViews) {
            view.close(view.text.toString())
        }
    }

    interface SelectClick {
        fun click(string: String)
    }
}
