/*
 * A LinearLayout that shows a title and a value in two TextViews. The constructor reads the XML
 * attributes, inflates the child layout into itself, and applies the text, the colours and one
 * shared text size. After that, setText or the text property change only the value and show or
 * hide the whole view.
 */
package com.wt.base_library.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.wt.base_library.R

class ValueView @JvmOverloads constructor(context: Context,attributeSet: AttributeSet?=null,defstyle: Int=0)
    : LinearLayout(context,attributeSet,defstyle){

    lateinit var tv_title:TextView
    lateinit var tv_value: TextView

    init {
        initCustomAttrs(attributeSet)
    }

    private fun initCustomAttrs(attributeSet: AttributeSet?) {
        val array=context.obtainStyledAttributes(attributeSet,R.styleable.ValueView)
        val title=array.getText(R.styleable.ValueView_title)
        val value=array.getText(R.styleable.ValueView_value)
        val titleColor=array.getColor(R.styleable.ValueView_titleColor,resources.getColor(R.color.color_999999))
        val vlaueColor=array.getColor(R.styleable.ValueView_valueColor,resources.getColor(R.color.color_999999))
        // getDimension returns pixels, and the 14sp fallback is converted with the screen density
        // (28px at density 2.0), so both TextViews take the size in PX units.
        val textsize=array.getDimension(R.styleable.ValueView_textsize,TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,14f,resources.displayMetrics))
        // Every attribute is read before recycle, because the TypedArray must not be used after it
        // is recycled.
        array.recycle()
        // Passing this as root attaches the children to this layout and returns this view, so the
        // lookups below search its own children.
        val view=View.inflate(context, R.layout.value_view,this)
        tv_title=view.findViewById(R.id.tv_vv_title)
        tv_value=view.findViewById(R.id.tv_vv_value)
        tv_title.text=title
        tv_title.setTextColor(titleColor)
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX,textsize)
        tv_value.text=value
        tv_value.setTextColor(vlaueColor)
        tv_value.setTextSize(TypedValue.COMPLEX_UNIT_PX,textsize)
    }

    /** Kotlin callers also write `valueView.text = …`: the same as setText. */
    var text: String?
        get() = tv_value.text.toString()
        /**
         * The JvmName stops the property setter clashing on the JVM with setText(String?), which
         * has the same signature.
         */
        @JvmName("setTextValue") set(value) = setText(value)

    fun setText(value:String?) {
        // A null or empty value hides the entire view with GONE and leaves tv_value's earlier
        // text; any other value is shown and makes the view visible.
        if (TextUtils.isEmpty(value)) {
            visibility=View.GONE
        }else {
            tv_value.text=value
            visibility=View.VISIBLE
        }
    }
}
