/*
 * Shows a list of BaseSelectBean items passed in the starting intent and returns the tapped one to
 * the caller. initView reads the title, the type and the "mlist" list from the extras, then initRV
 * attaches a BaseSelectAdapter, or an empty view if the list is empty. When type is 0, a tap marks
 * only that item as checked and finishes with RESULT_OK and the item under "result". Any other
 * type value leaves taps without effect.
 */
package com.wt.base_library

import android.app.Activity
import android.content.Intent
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.wt.base_library.adapter.BaseSelectAdapter
import com.wt.base_library.base.BasActivity
import com.wt.base_library.bean.BaseSelectBean
import com.wt.base_library.view.NoContentView

class BaseSelectActivity : BasActivity() {
    /**
     * This is read from the "type" extra, and only 0 enables the tap-to-return path in the click
     * listener.
     */
    var type: Int = 0
    lateinit   var mAdapter: BaseSelectAdapter
    var mlist = mutableListOf<BaseSelectBean>()
    override fun initLayout(): Int {
        return R.layout.base_activity_base_select
    }

    override fun initView() {
        val title = intent.getStringExtra("title")
        type = intent.getIntExtra("type", 0)
        title?.let { initToolBar(it) }
        // The caller must supply the "mlist" extra, because this line throws when it is absent.
        mlist.addAll(intent.getParcelableArrayListExtra("mlist")!!)
        Log.e("aaaa", "-initView(BaseSelectActivity.kt:20)>>" + mlist.size)
        initRV()
    }

    private fun initRV() {
        mAdapter = BaseSelectAdapter()
        val mrv = findViewById<RecyclerView>(R.id.rv_select)
        mrv.adapter = mAdapter
        // An empty list sets the adapter data to null and shows the NoContentView placeholder
        // instead of rows.
        if (mlist.size == 0) {
            mAdapter.setNewData(null)
            mAdapter.setEmptyView(NoContentView.view(this, R.drawable.empty_all, R.string.nodata))
        } else {
            mAdapter.setNewData(mlist)
        }
        mAdapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                if (type == 0) {
                    // All checks are cleared first so that only the tapped item is checked. For
                    // example, tapping index 2 of 4 items leaves only mlist[2].checked true, and
                    // that item is put into the result intent.
                    mlist.map {
                        it.checked = false
                    }
                    mlist[i].checked = true
                    mAdapter.notifyDataSetChanged()
                    val intent = Intent()
                    intent.putExtra("result", mlist[i])
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            }
        }
    }

    override fun initData() {
    }
}
