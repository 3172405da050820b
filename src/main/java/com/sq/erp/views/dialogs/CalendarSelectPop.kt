/*
 * A bottom popup that lets the user pick a day on a calendar and a morning or afternoon label on a
 * wheel, then reports both as one string. onCreateContentView binds the views, the init block
 * wires their listeners, and setTimes preloads a value. Two header labels switch between the
 * calendar pane and the wheel pane, and each shows its own underline when active. The chosen day
 * is kept in data and the half-day label in the second header, and confirm joins them with a
 * space.
 */
package com.sq.erp.views.dialogs

import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.sq.erp.R
import com.sq.erp.adapters.ItemAdapter
import com.wt.base_library.utils.DateUtils
import com.wt.base_library.listener.OnConfirmListener
import kankan.wheel.widget.OnWheelChangedListener
import kankan.wheel.widget.WheelView
import razerdp.basepopup.BasePopupWindow

/**
 * onConfirmListener receives the joined string each time the confirm label is tapped.
 */
class CalendarSelectPop(context: Context, onConfirmListener: OnConfirmListener<String>) : BasePopupWindow(context) {
    /**
     * Holds the day as yyyy-MM-dd when set by setTimes, or as the header text with 年, 月 and 日
     * after a calendar selection; confirm turns both into dash form.
     */
    lateinit var data: String
    lateinit var tv_calendar_time: TextView
    lateinit var tv_calendar_time2: TextView
    lateinit var tv_line1: TextView
    lateinit var tv_line2: TextView
    lateinit var tv_calendar_confirm: TextView
    lateinit var calendarView: CalendarView
    lateinit var wheel_time: WheelView
    override fun onCreateContentView(): View {
        val view = createPopupById(R.layout.calendarselect_pop)
        tv_calendar_time = view.findViewById(R.id.tv_calendar_time)
        tv_calendar_time2 = view.findViewById(R.id.tv_calendar_time2)
        tv_line1 = view.findViewById(R.id.tv_line1)
        tv_line2 = view.findViewById(R.id.tv_line2)
        tv_calendar_confirm = view.findViewById(R.id.tv_calendar_confirm)
        calendarView = view.findViewById(R.id.calendarView)
        wheel_time = view.findViewById(R.id.wheel_time)
        return view
    }

    /**
     * Expects an empty string, or a date and a half-day label separated by a space; an empty value
     * falls back to today and morning.
     */
    fun setTimes(t: String) {
        // Shows the calendar pane first.
        tv_calendar_time.performClick()
        if (TextUtils.isEmpty(t)) {
            data = DateUtils.getToday("yyyy-MM-dd")
            tv_calendar_time2.text = "上午"
        } else {
            data = t.split(" ").toTypedArray()[0]
            tv_calendar_time2.text = t.split(" ").toTypedArray()[1]
        }
        tv_calendar_time.text = DateUtils.formatDate(data, "yyyy-MM-dd", "yyyy年MM月dd日")
        val calendar = java.util.Calendar.getInstance()
        calendar.setTime(DateUtils.getDateFromString(data, "yyyy-MM-dd"))
        // Calendar.MONTH counts from zero, so one is added; January arrives as 0 and is passed on
        // as 1.
        calendarView.scrollToCalendar(calendar[java.util.Calendar.YEAR], calendar[java.util.Calendar.MONTH] + 1, calendar[java.util.Calendar.DAY_OF_MONTH])
    }

    /**
     * Reads the lateinit views, so onCreateContentView must already have run when this block
     * executes, or the first access throws. Listeners are registered only on API 21 and above.
     */
    init {
        tv_calendar_time!!.text = DateUtils.getToday("yyyy年MM月dd日")
        if (Build.VERSION.SDK_INT >= 21) {
            setBackground(context.getDrawable(R.drawable.shape_popbg))
            setPopupGravity(Gravity.BOTTOM)
            tv_calendar_time!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    tv_line1!!.visibility = View.VISIBLE
                    tv_line2!!.visibility = View.INVISIBLE
                    wheel_time!!.visibility = View.INVISIBLE
                    calendarView!!.visibility = View.VISIBLE
                }
            })
            tv_calendar_time2!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    tv_line1!!.visibility = View.INVISIBLE
                    tv_line2!!.visibility = View.VISIBLE
                    wheel_time!!.visibility = View.VISIBLE
                    calendarView!!.visibility = View.INVISIBLE
                }
            })
            val mlist = mutableListOf<String>()
            mlist.add("上午")
            mlist.add("下午")
            val adapter = ItemAdapter(context, mlist)
            wheel_time!!.setViewAdapter(adapter)
            wheel_time!!.addChangingListener(object : OnWheelChangedListener{
                override fun onChanged(wheel: WheelView?, oldValue: Int, newValue: Int) {
                    // The wheel index maps straight into mlist, so index 0 shows morning and index
                    // 1 shows afternoon.
                    tv_calendar_time2.text=mlist.get(newValue)
                }
            })

            calendarView!!.setOnCalendarSelectListener(object : CalendarView.OnCalendarSelectListener {
                override fun onCalendarSelect(calendar: Calendar?, isClick: Boolean) {
                    if (calendar != null) {
                        // Month and day are concatenated without padding, so single-digit values
                        // stay one digit and confirm passes them on that way.
                        tv_calendar_time!!.text = calendar.year.toString() + "年" + calendar.month + "月" + calendar.day + "日"
                        data = tv_calendar_time!!.text.toString()
                        // Only a selection reported as a click moves on to the wheel pane; other
                        // selections leave the calendar showing.
                        if (isClick) {
                            tv_calendar_time2!!.performClick()
                        }
                    }
                }

                override fun onCalendarOutOfRange(calendar: Calendar?) {

                }
            })

            tv_calendar_confirm.setOnClickListener(object : View.OnClickListener{
                override fun onClick(view: View?) {
                    // Convert "yyyy年M月d日" into "yyyy-M-d" before handing it on
                    val date = data.replace("年", "-").replace("月", "-").replace("日", "")
                    // The date and the half-day label are joined with one space, the same shape
                    // that setTimes splits apart.
                    onConfirmListener.onConfirm(date + " " + tv_calendar_time2!!.text.toString())
                }

            })

        }
    }
}
