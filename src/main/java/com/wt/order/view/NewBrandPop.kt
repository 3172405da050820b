/*
 * Collects a new brand name in a centered dialog and submits it through the hosting
 * BrandActivity's view model. Confirm reads the text field: an empty value only shows a prompt
 * toast. A non-empty value is sent to addbrand as the "ppname" entry of a request map, and the
 * returned LiveData is observed with a LoadingObserver. Only on success does the popup toast, hand
 * the name to the caller's OnConfirmListener and dismiss; cancel dismisses without any request.
 */
package com.wt.order.view

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.wt.base_library.listener.OnConfirmListener
import com.wt.base_library.retrofit.LoadingObserver
import com.wt.order.R
import com.wt.order.order.ui.BrandActivity
import razerdp.basepopup.BasePopupWindow

class NewBrandPop(context: Context, onConfirmListener: OnConfirmListener<String>) : BasePopupWindow(context) {
    /**
     * Receives the brand name only after the add request succeeds, never on cancel or empty input.
     */
    var onConfirm: OnConfirmListener<String>

    init {
        onConfirm = onConfirmListener
        background = context.resources.getDrawable(R.drawable.shape_popbg)
        popupGravity = Gravity.CENTER
    }

    override fun onCreateContentView(): View {
        val view = createPopupById(R.layout.pop_goodsbrand)
        val tv_cancle = view.findViewById<TextView>(R.id.tv_cancle)
        val tv_confirm = view.findViewById<TextView>(R.id.tv_confirm)
        val et_brand = view.findViewById<EditText>(R.id.et_brand)
        tv_cancle.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                dismiss()
            }
        })
        tv_confirm.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val brandName = et_brand.text.toString()
                // Only the empty string is rejected; whitespace such as "  " passes this check and
                // is submitted.
                if (!TextUtils.isEmpty(brandName)) {
                    // The following call casts context to BrandActivity, so this popup must be
                    // constructed with that activity, which also serves as lifecycle owner for the
                    // observation.
                    val requestBrandBean = HashMap<String, Any>()
                    requestBrandBean["ppname"] = brandName
                    (context as BrandActivity).vm.addbrand(requestBrandBean).observe(
                        context as BrandActivity,
                        LoadingObserver(context,
                            isLoading = true,
                            onSuccess = {
                                ToastUtils.showShort("新增成功")
                                onConfirm.onConfirm(brandName)
                                dismiss()
                            })
                    )
                } else {
                    // No request is made here and the popup stays open so the user can type a
                    // brand.
                    ToastUtils.showShort("请输入商品品牌")
                }
            }
        })
        return view
    }
}
