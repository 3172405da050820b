/*
 * Lists strings in a popup and passes the tapped one to the callback given at construction. The
 * list view is looked up in onCreateContentView, while init sets up the adapter, the click
 * handling and the data.
 */
package com.wt.crm.views

import android.content.Context
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.Utils
import com.wt.crm.R
import com.wt.crm.client.adapter.ClientPopAdapter
import razerdp.basepopup.BasePopupWindow

class ClientItemPop(context: Context, slist: MutableList<String>, callback: Utils.Consumer<String>) :
    BasePopupWindow(context) {
    lateinit var rcv_clientpop: RecyclerView;
    lateinit var clientadapter: ClientPopAdapter;
    var pos = 0;
    override fun onCreateContentView(): View? {
        var view: View = createPopupById(R.layout.crm_client_item_pop);
        rcv_clientpop = view.findViewById<RecyclerView>(R.id.rcv_clientpop);
        rcv_clientpop.layoutManager = LinearLayoutManager(getContext())
        return view;
    }

    /**
     * Uses rcv_clientpop, which only onCreateContentView assigns, so the content view must exist
     * before this block runs.
     */
    init {
        clientadapter = ClientPopAdapter(context)
        rcv_clientpop.adapter = clientadapter
        // Sends the tapped item as text to the callback and leaves the popup open.
        clientadapter.setOnItemClickListener { adapter, _, i ->
            callback.accept(adapter.data?.get(i).toString());
        }
        Log.e("sssss", "=list==>>" + slist.toString());
        clientadapter.setNewData(slist);

    }
}
