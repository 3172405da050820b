/*
 * Builds a labeled input row from XML attributes. The constructor reads the title, hint, initial
 * value, input kind, required flag and background choice once and applies them to the inflated
 * views. The typed text is read back through the value property, and et_value stays public for
 * direct access.
 */
package com.wt.purchase.views

import android.content.Context
import android.graphics.Color
import android.text.InputFilter
import android.text.InputType
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.DigitsKeyListener
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.text.style.ForegroundColorSpan
import androidx.constraintlayout.widget.ConstraintLayout
import com.wt.base_library.utils.EditInputFilter
import com.wt.purchase.R

class InvioceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    var et_value: EditText

    init {
        val view = View.inflate(context, R.layout.invoice, this)
        val obtainStyledAttributes = context.obtainStyledAttributes(attrs, R.styleable.InvioceView)
        var title = obtainStyledAttributes.getString(R.styleable.InvioceView_title)
        val isradius = obtainStyledAttributes.getBoolean(R.styleable.InvioceView_isradius, false)
        val hint = obtainStyledAttributes.getString(R.styleable.InvioceView_mhint)
        val inputtype = obtainStyledAttributes.getInt(R.styleable.InvioceView_iputtype, 0)
        val maxlen = obtainStyledAttributes.getInt(R.styleable.InvioceView_maxlength, 0)
        val ismust = obtainStyledAttributes.getBoolean(R.styleable.InvioceView_ismust, false)
        val value = obtainStyledAttributes.getString(R.styleable.InvioceView_value)
        obtainStyledAttributes.recycle()
        val tv_title: TextView = view.findViewById(R.id.tv_title)
        et_value = view.findViewById(R.id.et_value)
        val constraint: ConstraintLayout = view.findViewById(R.id.constraint)
        et_value.hint = hint
        // A maxlength of 0, the default, leaves maxLines as the layout sets it; any other value is
        // applied as maxLines.
        if (maxlen != 0) {
            et_value.maxLines = maxlen
        }
        et_value.setText(value)
        setInputtype(inputtype)

        // A null title becomes an empty builder so the color span and the optional marker can
        // still be applied.
        val sp = SpannableStringBuilder(title ?: "")
        val fcs = ForegroundColorSpan(resources.getColor(R.color.color_312c29))
        sp.setSpan(fcs, 0, tv_title.text.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        if (ismust) {
            // Append a red required-field marker
            sp.append("\ufe61")
            val fcs1 = ForegroundColorSpan(Color.RED)
            // The red span covers only the last character, which is the appended marker, so the
            // title text keeps its first color.
            sp.setSpan(fcs1, sp.length - 1, sp.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        }
        tv_title.text = sp
        if (isradius) {
            constraint.setBackgroundResource(R.drawable.shape_invoice)
        } else {
            constraint.setBackgroundResource(R.drawable.shape_invoice_radius)
        }
    }

    /**
     * Maps the iputtype attribute to an input type: 0 is multi-line text, 1 phone, 2 number, 3
     * password text, 4 email text and 5 decimal. Any other value leaves the input type as the
     * layout set it.
     */
    private fun setInputtype(inputtype: Int) {
        when (inputtype) {
            0 -> et_value.inputType =
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
            1 -> et_value.inputType = InputType.TYPE_CLASS_PHONE
            2 -> et_value.inputType = InputType.TYPE_CLASS_NUMBER
            3 -> et_value.inputType =
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            4 -> et_value.inputType =
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            // Decimal mode: the number class brings up a numeric keyboard and the key listener
            // accepts only digits and a dot. setFilters then makes EditInputFilter the field's
            // only filter, replacing any filters set before.
            5 -> {
                et_value.inputType = InputType.TYPE_CLASS_NUMBER
                et_value.keyListener = DigitsKeyListener.getInstance(".0123456789")
                val filter = EditInputFilter()
                val arrayOf = arrayOf<InputFilter>(filter)
                et_value.setFilters(arrayOf)
            }

        }

    }

    /**
     * Reads the current text on every access, so it reflects edits made after construction.
     */
    val value: String
        get() = et_value.text.toString()


}
