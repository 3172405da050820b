/*
 * Shows a filter popup that can hold a date-range section (a TimeSelectView) and a follow-state
 * section (a FollowStateView), and reports the chosen filters as a list of DataSelectBean through
 * the OnConfirmListener given at construction. onCreateContentView inflates the layout, caches its
 * views and wires the clicks, and init then fills the date rows for type t. showPopupWindow
 * records a title, and that title decides both which sections are visible and what the reset and
 * complete buttons send back.
 */
package com.wt.crm.views

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.wt.base_library.listener.OnConfirmListener
import com.wt.crm.R
import com.wt.crm.client.beans.DataSelectBean
import razerdp.basepopup.BasePopupWindow

class TimeSelectPop(
    t: Int,
    context: Context,
    onConfirmListener: OnConfirmListener<List<DataSelectBean>>
) : BasePopupWindow(context) {

    lateinit var v: View
    lateinit var tsv_pop_timeselect: TimeSelectView
    lateinit var fsv: FollowStateView
    lateinit var tv_dataselect_complete: TextView
    lateinit var tv_dataselect_reset: TextView
    lateinit var tv_time: TextView
    lateinit var ll_time: LinearLayout
    lateinit var tv_follow: TextView
    /**
     * Holds the title from the last showPopupWindow call and is read by both click handlers, so
     * its value at click time decides which sections they reset or report.
     */
    var title = ""
    var onConfirmListener: OnConfirmListener<List<DataSelectBean>>

    /**
     * tsv_pop_timeselect is lateinit, so setData(t) only works if onCreateContentView has already
     * run by this point; otherwise reading the field throws.
     */
    init {
        setBackground(0)
        this.onConfirmListener = onConfirmListener
        tsv_pop_timeselect.setData(t)
    }

    /**
     * A title other than the three matched below changes no visibility, and both buttons then send
     * nothing for it.
     */
    fun showPopupWindow(anchorView: View?, title: String) {
        super.showPopupWindow(anchorView)
        this.title = title
        if (title == "时间") {
            tv_time.visibility = View.VISIBLE
            ll_time.visibility = View.VISIBLE
            tsv_pop_timeselect.visibility = View.VISIBLE
            tv_follow.visibility = View.GONE
            fsv.visibility = View.GONE
        } else if (title == "跟进现状") {
            tv_time.visibility = View.GONE
            ll_time.visibility = View.GONE
            tsv_pop_timeselect.visibility = View.GONE
            tv_follow.visibility = View.GONE
            fsv.visibility = View.VISIBLE
        } else if (title == "高级筛选") {
            tv_time.visibility = View.VISIBLE
            ll_time.visibility = View.VISIBLE
            tsv_pop_timeselect.visibility = View.VISIBLE
            tv_follow.visibility = View.VISIBLE
            fsv.visibility = View.VISIBLE
        }
    }

    /**
     * Assigns every lateinit view field except ll_time before initClick runs, because the click
     * listeners read those fields.
     */
    override fun onCreateContentView(): View {
        var v = createPopupById(R.layout.pop_timeselect)
        tsv_pop_timeselect = v.findViewById(R.id.tsv_pop_timeselect)
        fsv = v.findViewById(R.id.fsv)

        tv_time = v.findViewById(R.id.tv_time)
        ll_time = v.findViewById(R.id.ll_time)
        tv_follow = v.findViewById(R.id.tv_follow)
        tv_dataselect_reset = v.findViewById(R.id.tv_dataselect_reset)
        tv_dataselect_complete = v.findViewById(R.id.tv_dataselect_complete)
        // The field v holds the child with id view, not the inflated root, and tapping it
        // dismisses the popup.
        this.v = v.findViewById(R.id.view)
        initClick()
        return v
    }

    private fun initClick() {
        v.setOnClickListener { dismiss() }

        // Reset clears the visible sections and reports an empty list, but leaves the popup open.
        tv_dataselect_reset.setOnClickListener {
            if (title == "时间") {
                tsv_pop_timeselect.reset()
                onConfirmListener.onConfirm(ArrayList())
            } else if (title == "跟进现状") {
                fsv.reset()
                onConfirmListener.onConfirm(ArrayList())
            } else if (title == "高级筛选") {
                tsv_pop_timeselect.reset()
                fsv.reset()
                onConfirmListener.onConfirm(ArrayList())
            }


        }
        // Complete reports the current selection and then dismisses for any title. The
        // follow-state entry is always added as one bean with the label 跟进现状 and fsv.getData() as
        // its value.
        tv_dataselect_complete.setOnClickListener {
            if (title == "时间") {
                // This passes the view's own dataSelectBeanList instance, which later picks and
                // resets keep changing.
                onConfirmListener.onConfirm(tsv_pop_timeselect.dataSelectBeanList)
            } else if (title == "跟进现状") {
                val ar = ArrayList<DataSelectBean>()
                ar.add(DataSelectBean("跟进现状", "", fsv.getData()))
                onConfirmListener.onConfirm(ar)
            } else if (title == "高级筛选") {

                val ar = ArrayList<DataSelectBean>()
                ar.addAll(tsv_pop_timeselect.dataSelectBeanList)
                ar.add(DataSelectBean("跟进现状", "", fsv.getData()))
                onConfirmListener.onConfirm(ar)
            }
            dismiss()
        }
    }


}
