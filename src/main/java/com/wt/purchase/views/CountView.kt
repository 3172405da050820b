/*
 * Provides a quantity stepper: minus and plus buttons around an editable number, with each change
 * reported through the CountOrReduce callback. Button clicks and typed text both pass through the
 * EditText's TextWatcher, which holds the value at 1 or more and, when max is non-zero, at max or
 * less. The callback is lateinit, so it must be assigned before the user touches the view or
 * setNumber is called.
 */
package com.wt.purchase.views

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.wt.purchase.R

class CountView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    var view: View
    var et_number: EditText
    lateinit var countOrReduce: CountOrReduce
    /**
     * Upper bound for the count; 0 means no upper limit is enforced.
     */
    var max: Int = 0

    init {
        view = View.inflate(context, R.layout.countview, this)
        et_number = view.findViewById(R.id.et_item_num)

        val tv_reduce: TextView = view.findViewById(R.id.tv_reduce)
        val tv_add: TextView = view.findViewById(R.id.tv_add)

        tv_reduce.setOnClickListener {
            if (!TextUtils.isEmpty(et_number.text)) {
                // Values of 1 or below are left unchanged, so the minus button never takes the
                // count under 1; from 3 it yields 2.
                if (et_number.text.toString()
                        .toInt() == 1 || et_number.text.toString().toInt() <= 0
                ) {
                } else {
                    val i = et_number.text.toString().toInt() - 1
                    et_number.setText("${i}")
                    countOrReduce.setNumber(i)
                }
            }
        }
        tv_add.setOnClickListener {

            Log.e("aaaa", "-(CountView.kt:45)>>" + et_number)
            Log.e("aaaa", "-max(CountView.kt:52)>>$max")
            val numberstr: Int = if (!TextUtils.isEmpty(et_number.text)) {
                et_number.text.toString().toInt()
            } else {
                0
            }
            // With max = 5, a current value of 5 shows the limit toast instead of going to 6; an
            // empty field counts as 0 and becomes 1.
            if (max != 0 && numberstr >= max) {
                ToastUtils.showShort("不能超过最大数量")
            } else {
                val number = numberstr + 1
                et_number.setText("$number")
                countOrReduce.setNumber(number)
            }

        }
        et_number.let {
            it.addTextChangedListener(object : TextWatcher{
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                override fun afterTextChanged(s: Editable?) {
                    if (!TextUtils.isEmpty(it.text)) {
                        // A typed 0 is replaced by 1. The setText call here runs this watcher
                        // again with the new text, and the return ends the current pass.
                        if (it.text?.toString()?.toInt() ==0){
                            countOrReduce.setNumber(1)
                            et_number.setText("1")
                            et_number.setSelection(et_number.text.length)
                            return
                        }
                        // Typing 8 with max = 5 rewrites the field to 5 and reports 5.
                        if (max != 0 && it.text.toString().toInt() > max ){
                            ToastUtils.showShort("不能超过最大数量")
                            et_number.setText("$max")
                            et_number.setSelection(et_number.text.length)
                            countOrReduce.setNumber(max)
                        }else{
                            countOrReduce.setNumber(it.text.toString().toInt())
                        }
                    } else {

                        // A cleared field still reports 1 to the callback while the text stays
                        // empty.
                        countOrReduce.setNumber(1)
                    }
                }

            })
        }

    }

    interface CountOrReduce {
        fun setNumber(number: Int)
    }

    /**
     * Setting the text fires the watcher, so the value is clamped and passed to the callback like
     * typed input.
     */
    fun setNumber(number: Int) {
        et_number.setText("$number")
    }
}
