/*
 * Shows a list of strings in a popup's RecyclerView and hands the tapped row to a caller-supplied
 * consumer. The superclass constructor builds the content view, which finds the list and gives it
 * a layout manager. The constructor body then attaches the adapter, its click handler and the
 * data.
 */
package com.sq.erp.views

import android.content.Context
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.Utils
import com.sq.erp.R
import com.sq.erp.adapters.ClientPopAdapter
import razerdp.basepopup.BasePopupWindow

class ClientItemPop : BasePopupWindow {
    lateinit var rcv_clientpop:RecyclerView
    var pos=0
    var clientadapter: ClientPopAdapter
    constructor(context: Context, slist:List<String>,callback:Utils.Consumer<String>):super(context){

        clientadapter = ClientPopAdapter(context)
        // rcv_clientpop must already be assigned by onCreateContentView during super(context), or
        // this access throws.
        rcv_clientpop.setAdapter(clientadapter)
        clientadapter.setOnItemClickListener{ adapter, view, i ->
            callback.accept(adapter.getData()?.get(i).toString())
        }
        Log.e("sssss", "=list==>>" + slist.toString())
        clientadapter.setNewData(slist)


    }

    override fun onCreateContentView(): View {
        val view = createPopupById(R.layout.client_item_pop)
        rcv_clientpop = view.findViewById(R.id.rcv_clientpop)

        rcv_clientpop.setLayoutManager(LinearLayoutManager(context))
        return view
    }
}
