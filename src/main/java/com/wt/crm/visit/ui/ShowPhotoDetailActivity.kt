/*
 * Loads one display-photo visit record by the intent's id and shows it: customer, employee and
 * address text, signing photos, conclusion, photo groups and remarks, hiding sections whose text
 * is empty. The request runs again on every resume, so the screen refreshes after the user returns
 * from ShowPhotoActivity. The loaded result is kept in data, which is what the toolbar's edit
 * action hands on; until a load succeeds that action does nothing.
 */
package com.wt.crm.visit.ui

import android.content.Intent
import android.os.Parcelable
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.wt.base_library.base.BasActivity
import com.wt.base_library.retrofit.LoadingObserver
import com.wt.base_library.view.ImageSelectView
import com.wt.crm.R
import com.wt.crm.visit.VisitViewModel
import com.wt.crm.visit.adapter.PhotoDetailAdapter
import com.wt.crm.visit.adapter.ShowPhotoBean
import com.wt.crm.visit.beans.ShowPhotoDetailBean
import com.wt.crm.visit.beans.ShowPhotoDetailBeanResult

class ShowPhotoDetailActivity : BasActivity() {

    var id: Int = 0
    var vm = VisitViewModel()
    var mAdapter = PhotoDetailAdapter()
    lateinit var data: ShowPhotoDetailBeanResult
    var mlist: MutableList<ShowPhotoBean> = ArrayList()

    override fun initLayout(): Int {
        return R.layout.activity_show_photo_detail
    }

    override fun initView() {
        // Only the exact value "2" drops the edit action; any other value, including a missing
        // extra, adds it.
        if (intent.getStringExtra("isUpdate")=="2") {
            initToolBar( "陈列拍照")
        }else{
            initToolBar( "陈列拍照","修改") {
                // The guard is needed because data is lateinit and is only assigned once a request
                // returns a non-null result.
                if (::data.isInitialized) data.apply {
                    // The cast throws ClassCastException at runtime if the result type is not
                    // Parcelable.
                    startActivity(Intent(this@ShowPhotoDetailActivity, ShowPhotoActivity::class.java).putExtra("data",this as Parcelable))
                }
            }
        }
        // A missing extra gives 0, which initData then sends as the "id" request parameter.
        id = intent.getIntExtra("id", 0)
        initRv()
    }

    private fun initRv() {
        val rvShowphoto: RecyclerView = findViewById(R.id.rv_showphoto)
        rvShowphoto.adapter = mAdapter

    }

    override fun initData() {
        val map: HashMap<String, Any> = HashMap()
        map["id"] = id
        vm.getSigninPhotoDetails(map).observe(
            this,
            LoadingObserver<ShowPhotoDetailBean>(this, true, {
                // A null result leaves every view and mlist exactly as they were.
                it.result?.let { result ->
                    data=result
                    val tvShowphotoName: TextView = findViewById(R.id.tv_showphoto_name)
                    tvShowphotoName.text = result.cust_name
                    val tvShowphotoPerson: TextView = findViewById(R.id.tv_showphoto_person)
                    tvShowphotoPerson.text =result.employee_name
                    val tvShowphotoAddress: TextView = findViewById(R.id.tv_showphoto_address)
                    tvShowphotoAddress.text = result.address
                    // TextUtils.isEmpty is true for both null and "", so either hides the whole
                    // photo block; "a.jpg,b.jpg" becomes a two-item list.
                    if (TextUtils.isEmpty(result.pic)) {
                        val llPhoto: LinearLayout = findViewById(R.id.ll_photo)
                        llPhoto.visibility = View.GONE
                    } else {
                        val isvShowphotoSingin: ImageSelectView =
                            findViewById(R.id.isv_showphoto_singin)
                        isvShowphotoSingin.setView(
                            R.drawable.upload_img,
                            5,
                            result.pic!!.split(",").toMutableList(),
                            false
                        )
                    }
                    // The conclusion block is hidden the same way when remark is null or "".
                    if (TextUtils.isEmpty(result.remark)) {
                        val llShowphotoConclusion: LinearLayout =
                            findViewById(R.id.ll_showphoto_conclusion)
                        llShowphotoConclusion.visibility = View.GONE
                        
                    } else {
                        val tvShowphotoConclusion: TextView =
                            findViewById(R.id.tv_showphoto_conclusion)
                        tvShowphotoConclusion.text = result.remark
                    }
                    // Clearing first matters because this callback runs again on every resume;
                    // without it the groups would be appended twice.
                    mlist.clear()
                    // Groups are added in a fixed order: shelves, pile head, special frame, end,
                    // promotional items, competitors. Empty fields are skipped, so the list holds
                    // 0 to 6 groups. A group with "x.jpg,y.jpg" holds two photo paths.
                    if (!TextUtils.isEmpty(result.shelves)) {
                        mlist.add(
                            ShowPhotoBean("货架陈列", 0, true, result.shelves!!.split(",").toMutableList())
                        )
                    }
                    if (!TextUtils.isEmpty(result.pile_head)) {
                        mlist.add(
                            ShowPhotoBean("堆头陈列", 0, true, result.pile_head!!.split(",").toMutableList())
                        )
                    }
                    if (!TextUtils.isEmpty(result.special_frame)) {
                        mlist.add(
                            ShowPhotoBean("专架陈列", 0, true, result.special_frame!!.split(",").toMutableList())
                        )
                    }
                    if (!TextUtils.isEmpty(result.end)) {
                        mlist.add(
                            ShowPhotoBean("端头陈列", 0, true, result.end!!.split(",").toMutableList())
                        )
                    }
                    if (!TextUtils.isEmpty(result.products)) {
                        mlist.add(
                            ShowPhotoBean("促销品", 0, true, result.products!!.split(",").toMutableList())
                        )
                    }
                    if (!TextUtils.isEmpty(result.competitive)) {
                        mlist.add(
                            ShowPhotoBean("竞品", 0, true, result.competitive!!.split(",").toMutableList())
                        )
                    }
                    Log.e("aaaa", "initData(ShowPhotoDetailActivity.kt:72)-->>${mlist.size}", )
                    // The same mlist instance is passed to the adapter on every load.
                    mAdapter.setNewData(mlist)

                    val tv_showphoto_remarks: TextView =
                        findViewById(R.id.tv_showphoto_remarks)
                    // This shows remarks, which is a different field from the remark used for the
                    // conclusion above.
                    tv_showphoto_remarks.text = result.remarks

                }
            })
        )
    }

    override fun onResume() {
        super.onResume()
        // Calling initData here reloads the record each time the screen comes back to the
        // foreground, and each call registers another observer.
        initData()
    }
}
