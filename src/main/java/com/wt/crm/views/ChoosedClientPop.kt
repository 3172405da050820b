/*
 * Shows the clients already picked in MutiChooseClientActivity in a popup, where the user can drop
 * entries and then confirm. onCreateContentView reads and edits the host's chooselist through a
 * cast of the popup's context, so the popup must be shown from that activity. Confirming hands the
 * list back as the activity result under the key data and finishes the activity.
 */
package com.wt.crm.views

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.wt.crm.R
import com.wt.crm.visit.adapter.SelectedClientAdapter
import com.wt.crm.visit.beans.MutiClientBeanResult
import com.wt.crm.visit.ui.MutiChooseClientActivity
import razerdp.basepopup.BasePopupWindow

/**
 * 选择的客户弹框
 */
class ChoosedClientPop(
    context: Context
) : BasePopupWindow(context) {
    init {
        setBackground(null)
    }

    override fun onCreateContentView(): View {
        val view = createPopupById(R.layout.pop_chooseclient)
        val iv_close = view.findViewById<RelativeLayout>(R.id.rl_close)
        val tv_title = view.findViewById<TextView>(R.id.tv_title)
        val tv_search = view.findViewById<TextView>(R.id.tv_search)
        val tv_complete = view.findViewById<TextView>(R.id.tv_right_text)
        val rv_choosedclient = view.findViewById<RecyclerView>(R.id.rv_choosedclient)
        tv_search.visibility = View.GONE
        tv_title.text = "选择客户"
        iv_close.setOnClickListener {
            dismiss()
        }
        tv_complete.text = "确定"
        // Dismisses first, then sets RESULT_OK with the list and finishes the host, so the caller
        // gets the selection as it stands after any removals.
        tv_complete.setOnClickListener {
            dismiss()
            var intent: Intent = Intent()
            intent.putParcelableArrayListExtra("data", (context as MutiChooseClientActivity).chooselist as ArrayList<MutiClientBeanResult>)

            (context as MutiChooseClientActivity).setResult(Activity.RESULT_OK, intent);
            (context as MutiChooseClientActivity).finish();
        }

        val selectAdapter = SelectedClientAdapter();
        rv_choosedclient.adapter = selectAdapter
        selectAdapter.setNewData((context as MutiChooseClientActivity).chooselist)
        // A tap on a row's child view removes that row from the adapter's data and redraws the
        // whole list.
        selectAdapter.setOnItemChildClickListener { adapter, view, position ->
            adapter.data.removeAt(position)
            adapter.notifyDataSetChanged()
        }
        return view
    }
}
