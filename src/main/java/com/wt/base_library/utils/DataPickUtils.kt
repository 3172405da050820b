/*
 * Builds and at once shows a date-time wheel picker from the pickerview library, and hands the
 * chosen value to the caller's OnTimeSelectListener. Both overloads share one look: labels 年月日时分秒,
 * text size 16, line spacing 2.5 and a divider color from resources. They differ in the selectable
 * range and in which columns appear. Nothing is stored, so each call builds and shows a new
 * picker.
 */
package com.wt.base_library.utils

import android.content.Context
import android.graphics.Color
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.wt.base_library.R
import java.util.Calendar

class DataPickUtils {

    companion object {
        //日期选择
        fun intiTimePick(
            currentTime: Calendar, context: Context,
            onTimeSelectListener: OnTimeSelectListener
        ) {
            // The range starts ten years before now. For example, if today is in 2024, the
            // earliest pickable year is 2014.
            val startDate = Calendar.getInstance()
            startDate.add(Calendar.YEAR, -10)

            val endDate = Calendar.getInstance()

            // The range ends at 23:59:59 today, so any time later today can still be picked but no
            // later day.
            endDate[Calendar.HOUR_OF_DAY] = 23
            endDate[Calendar.MINUTE] = 59
            endDate[Calendar.SECOND] = 59

            //时间选择器
            val pvTime =
                TimePickerBuilder(context, onTimeSelectListener) //年月日时分秒 的显示与否，不设置则默认全部显示
                    .setDate(currentTime)
                    .setRangDate(startDate, endDate)
                    .setContentTextSize(16)
                    .setType(
                        booleanArrayOf(
                            true,
                            true,
                            true,
                            true,
                            true,
                            true
                        )
                    )
                    .setLabel("年", "月", "日", "时", "分", "秒")
                    .setLineSpacingMultiplier(2.5f)
                    .setTextXOffset(0, 0, 0, 0, 0, 0)
                    .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                    .setDividerColor(context.resources.getColor(R.color.divider))
                    .setCancelColor(Color.BLACK)
                    .build()
            pvTime.show()
        }

        /**
         * The booleanArray chooses which of the six columns (year to second) are shown. The range
         * ends ten years ahead, and nexttime decides where it starts.
         */
        fun intiTimePick(
            context: Context,
            nexttime: Int,
            currentTime: Calendar,
            booleanArray: BooleanArray,
            onTimeSelectListener: OnTimeSelectListener
        ) {

            val startDate = Calendar.getInstance()
            // When nexttime is 1, the start is set to the current year, month, day, hour and
            // minute, so times before now cannot be picked. Any other value allows ten years back.
            if (nexttime ==1) {
                startDate.set(
                    startDate.get(Calendar.YEAR),
                    startDate.get(Calendar.MONTH),
                    startDate.get(Calendar.DAY_OF_MONTH),
                    startDate.get(Calendar.HOUR_OF_DAY),
                    startDate.get(Calendar.MINUTE)
                )
            } else {
                startDate.add(Calendar.YEAR, -10)
            }

            val endDate = Calendar.getInstance()
            // The end is ten years from now, for example 2034 if today is in 2024.
            endDate.add(Calendar.YEAR, 10)

            //时间选择器
            val pvTime =
                TimePickerBuilder(context, onTimeSelectListener) //年月日时分秒 的显示与否，不设置则默认全部显示
                    .setDate(currentTime)
                    .setRangDate(startDate, endDate)
                    .setContentTextSize(16)
                    .setType(booleanArray)//false则隐藏
                    .setLabel("年", "月", "日", "时", "分", "秒")
                    .setLineSpacingMultiplier(2.5f)
                    .setTextXOffset(0, 0, 0, 0, 0, 0)
                    .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                    .setDividerColor(context.resources.getColor(R.color.divider))
                    .setCancelColor(Color.BLACK)
                    .build()
            // The picker is not kept, so the caller has no handle to dismiss it.
            pvTime.show()
        }
    }
}
