/*
 * Shows a full-height, centred popup where the user types a category name, searches for it, and
 * picks one of the results. Tapping the search label sends the text to seekCategory on the popup's
 * own view model. The returned data is observed with the hosting context cast to LifecycleOwner,
 * so the popup must be built from a context that is one. Picking a row closes the popup and passes
 * that item to the confirm listener.
 */
package com.wt.order.view

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener
import com.wt.base_library.listener.OnConfirmListener
import com.wt.base_library.retrofit.LoadingObserver
import com.wt.order.R
import com.wt.order.order.OrderViewModel
import com.wt.order.order.adapter.TypesSearchAdapter
import com.wt.order.order.bean.TypeBeanResult

import java.util.HashMap

import razerdp.basepopup.BasePopupWindow

class TypeSearchPop(context: Context, onConfirmListener: OnConfirmListener<TypeBeanResult>) :
    BasePopupWindow(context) {
    var onConfirm = onConfirmListener
    /**
     * Constructed directly here, so each popup holds its own view model instance.
     */
    var vm = OrderViewModel()

    init {
        setBackground(context.getDrawable(R.color.color_alpha44))
        this.popupGravity = Gravity.CENTER
        // Matching the parent height makes the popup and its dimmed background fill the screen.
        height = ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun onCreateContentView(): View? {
        val view: View = createPopupById(R.layout.pop_goodstype_search)
        val iv_goodstypesearch_back: ImageView = view.findViewById(R.id.iv_goodstypesearch_back)
        val et_goodstype_search: EditText = view.findViewById(R.id.et_goodstype_search)
        val tv_goodstype_search: TextView = view.findViewById(R.id.tv_goodstype_search)

        val rv_goodstype_search: RecyclerView = view.findViewById(R.id.rv_goodstype_search)
        val typeSearchAdapter = TypesSearchAdapter()
        rv_goodstype_search.adapter = typeSearchAdapter
        // The popup is dismissed before the listener runs, and the listener gets the item at the
        // tapped position in the adapter's current data.
        typeSearchAdapter.setOnItemClickListener(OnItemClickListener { adapter, view, position ->
            dismiss()
            onConfirm.onConfirm(typeSearchAdapter.data[position])
        })

        iv_goodstypesearch_back.setOnClickListener {
            dismiss()
        }
        tv_goodstype_search.setOnClickListener {
            val string = et_goodstype_search.text.toString()
            // Empty input shows a toast and returns early, so no request is sent.
            if (TextUtils.isEmpty(string)){
                ToastUtils.showShort("请输入要查找的商品类目")
                return@setOnClickListener
            }
            val map: HashMap<String, Any> = HashMap()
            map["category_name"] = string
            // Every tap registers another observer on whatever seekCategory returns, tied to the
            // host's lifecycle.
            vm.seekCategory(map).observe(
                context as LifecycleOwner,
                LoadingObserver(context, true) { data ->
                    rv_goodstype_search.visibility = View.VISIBLE
                    // setNewData replaces any earlier results rather than appending to them.
                    typeSearchAdapter.setNewData(data.result)
                })
        }
        return view
    }


}
