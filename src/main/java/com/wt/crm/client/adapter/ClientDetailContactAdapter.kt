/*
 * Binds ContactBean items to contact rows for a client's detail screen. For each row, convert
 * writes the name and mobile number, then fills each optional field with its label and hides it
 * when the bean's value is empty.
 */
package com.wt.crm.client.adapter

import android.content.Context
import android.text.TextUtils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.wt.base_library.bean.ContactBean
import com.wt.crm.R

class ClientDetailContactAdapter(context: Context) : BaseQuickAdapter<ContactBean,BaseViewHolder>(R.layout.item_contact_show) {
    val instance : Context by lazy {
        context
    }

    override fun convert(helper: BaseViewHolder?, item: ContactBean?) {
        helper?.apply {
            // A contact with type 1 gets a default marker after the name. A null item leaves the
            // name null.
            setText(R.id.tv_itemcontact_name, if (item != null && item.type==1)  "${item.contact}(默认)" else item?.contact)
            setText(R.id.tv_itemcontact_phone,item?.mobile_phone)
            // When position is null, the interpolated text reads "职位: null", but the next call
            // hides the row. The same holds for each labelled field below.
            setText(R.id.tv_itemcontact_position, "职位: ${item?.position}")
            // setGone shows the view when its flag is true and uses GONE otherwise, so the flag is
            // the negation of isEmpty.
            setGone(R.id.tv_itemcontact_position, !TextUtils.isEmpty(item?.position))
            setText(R.id.tv_itemcontact_call, "电话: ${item?.cust_telephone}")
            setGone(R.id.tv_itemcontact_call, !TextUtils.isEmpty(item?.cust_telephone))
            setText(R.id.tv_itemcontact_qq, "QQ: ${item?.qq}")
            setGone(R.id.tv_itemcontact_qq, !TextUtils.isEmpty(item?.qq))
            setText(R.id.tv_itemcontact_wx, "微信: ${item?.wxcount}")
            setGone(R.id.tv_itemcontact_wx, !TextUtils.isEmpty(item?.wxcount))
            setText(R.id.tv_itemcontact_email, "邮箱: ${item?.email}")
            setGone(R.id.tv_itemcontact_email, !TextUtils.isEmpty(item?.email))

        }
    }

}
