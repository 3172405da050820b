/*
 * Builds a row of MenuView filter headers inside ll_select from a list of MenuBean, above a
 * SwipeRefreshLayout and a RecyclerView that subclasses fill with results. onCreateView must run
 * before initSelet or setSelectTitle, because the lateinit views are bound there. Clicking a
 * header closes every other header and toggles the clicked one, reporting its origin through
 * SelectClick only when it opens. setSelectTitle later writes a chosen label into one header by
 * index and closes them all.
 */
package com.wt.base_library.base

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.wt.base_library.R
import com.wt.base_library.bean.MenuBean
import com.wt.base_library.utils.MyUtils
import com.wt.base_library.view.MenuView

open class BaseSelectFragment : Fragment() {
    /**
     * Holds headers in creation order, so list position equals each view's id and the index
     * setSelectTitle expects.
     */
    var menuViews = mutableListOf<MenuView>()
    lateinit var ll_select:LinearLayout
    lateinit var srl: SwipeRefreshLayout
    lateinit var rcvselect: RecyclerView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.base_select_fragment, container, false)
        srl = view.findViewById(R.id.srl)
        rcvselect = view.findViewById(R.id.rcvselect)
        ll_select = view.findViewById(R.id.ll_select)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        MyUtils.setSwipeRe(srl)
    }

    /**
     * 设置筛选条件
     * */
    open fun initSelet(mutableList: MutableList<MenuBean>, selectClick: SelectClick) {
        menuViews.clear()
        mutableList.mapIndexed { index, bean ->
            val menuView = MenuView(activity as Context?)
            val layoutParams =
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams.setMargins(10,0,10,0)
            // Weight 1 on every header gives each the same share of ll_select's spare space.
            layoutParams.weight = 1f
            menuView.layoutParams = layoutParams
            menuView.setOriginText(bean.title)
            if (bean.isdefalue){
                menuView.setDefaultColor()
            }
            // The id is the bean's position, for example 0, 1 and 2 for three beans, and the click
            // handler uses it to tell the clicked header from the rest.
            menuView.id = index
            menuViews.add(menuView)
            menuView.setOnClickListener {
                // With header 1 closed, a click on it closes headers 0 and 2, opens 1 and reports
                // its origin; a second click on 1 only closes it, with no callback.
                menuViews.map { m ->
                    if (m.id != menuView.id) {
                        m.close(m.text.toString())
                    }else{
                        if(m.choose){
                            m.close(m.text.toString())
                        }else{
                            m.open()
                            selectClick.click(m.origin)
                        }
                    }
                }
            }
            ll_select.addView(menuView)
        }
    }

    /**
     * 设置搜索条件头部
     * @param index
     * @param string
     */
    fun setSelectTitle(index: Int, string: String) {
        Log.e("sssss", "(.java:66)=====>>"+index+"==="+string)
        // index must lie in 0 until menuViews.size, or the list lookup throws
        // IndexOutOfBoundsException.
        menuViews[index].setText(string)
        // Closes every header, the relabelled one included, passing each its current text.
        menuViews.map { m ->
            m.close(m.text.toString())
        }
    }
    /**
     * Receives the origin of the header that was just opened.
     */
    interface SelectClick {
        fun click(string: String)
    }
}
