/*
 * Lets the user attach display photos to a client visit in six categories, plus a remark, and save
 * them as a new or updated record. initView builds one empty category per title and may then load
 * an existing record from the "data" extra through initInfo. The adapter reports which category is
 * active, and the picker result uploads the chosen images and appends the returned strings to that
 * category. submit joins each category's list into a comma-separated value under the matching key
 * and calls either update or add, depending on id.
 */
package com.wt.crm.visit.ui

import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.wt.base_library.base.BasActivity
import com.wt.base_library.bean.ClientBean
import com.wt.base_library.listener.OnConfirmListener
import com.wt.base_library.retrofit.LoadingObserver
import com.wt.base_library.utils.MyUtils
import com.wt.base_library.utils.UploadUtils
import com.wt.base_library.view.CellView
import com.wt.crm.R
import com.wt.crm.visit.VisitViewModel
import com.wt.crm.visit.adapter.ShowPhotoAdapter
import com.wt.crm.visit.adapter.ShowPhotoBean
import com.wt.crm.visit.beans.ShowPhotoDetailBeanResult

class ShowPhotoActivity : BasActivity() {
    /**
     * titls and keys are parallel arrays: the category at index i of mlist is submitted under
     * keys[i], so both arrays and the order used in initInfo must stay aligned.
     */
    var titls = arrayOf("货架陈列", "堆头陈列", "专架陈列", "端头陈列", "促销品", "竞品")
    var keys = arrayOf("shelves", "pile_head", "special_frame", "end", "products", "competitive")
    lateinit var mAdapter: ShowPhotoAdapter
    lateinit var mlist: MutableList<ShowPhotoBean>
    // Index of the category that newly picked photos are added to
    var positon = 0
    var client: ClientBean.ResultBean? = null
    /**
     * Set to true in submit when any category holds photos and never reset, so once it passes it
     * stays true for later submits in this activity.
     */
    var hasChoose = false
    /**
     * Stays 0 for a new record; initInfo sets it from photo_id, which makes submit call update
     * instead of add.
     */
    var id = 0
    var vm = VisitViewModel()
    override fun initLayout(): Int {
        return R.layout.activity_show_photo
    }

    override fun initView() {
        initToolBar("陈列拍照")
        client = intent.getParcelableExtra("client")
        findViewById<CellView>(R.id.cv_photo_client).setValue(client?.user_name)
        mAdapter = ShowPhotoAdapter()
        findViewById<RecyclerView>(R.id.rv_photo).adapter = mAdapter
        // One bean per title with a count of 0 and an empty list, so mlist indices line up with
        // keys.
        mlist = titls.map { ShowPhotoBean(it,0,false,arrayListOf()) }.toMutableList()
        mAdapter.setNewData(mlist)
        // The adapter passes the index of the tapped category, which onActivityResult later uses.
        mAdapter.onConfirm = object : OnConfirmListener<Int> {
            override fun onConfirm(t: Int) {
                Log.e("aaaa", "initView(ShowPhotoActivity.kt:35)-->>" + t)
                positon = t
            }

        }
        findViewById<TextView>(R.id.tv_submit).setOnClickListener {
            submit()
        }
        findViewById<ImageView>(R.id.iv_vioceinput).setOnClickListener {
            MyUtils.vioceInput(this@ShowPhotoActivity, object : OnConfirmListener<String> {
                override fun onConfirm(t: String) {
                    // Recognized speech is appended to the existing remark rather than replacing
                    // it.
                    findViewById<EditText>(R.id.et_remark).setText(findViewById<EditText>(R.id.et_remark).text.toString() + t)
                }
            })
        }
        // Must run after mlist and the adapter exist, because it clears and rebuilds mlist.
        initInfo()
    }

    private fun initInfo() {
        val shwInfo = intent.getParcelableExtra<ShowPhotoDetailBeanResult>("data")
        if (shwInfo != null) {
            // A record without photo_id throws here because of the non-null assertion.
            id = shwInfo!!.photo_id!!
            // These writes only take effect when a client extra was given; otherwise submit falls
            // back to reading the same fields from the "data" extra.
            client?.id = shwInfo.cust_id!!
            client?.user_name = shwInfo.cust_name
            // Rebuilt in the same order as keys; for example, shelves "a,b" becomes a list [a, b]
            // with a count of 2.
            mlist.clear()
            if (!TextUtils.isEmpty(shwInfo.shelves)) {
                var t = shwInfo.shelves!!.split(",").toMutableList()
                mlist.add(ShowPhotoBean("货架陈列", t.size, false, t))
            } else {
                mlist.add(ShowPhotoBean("货架陈列", 0, false, arrayListOf()))
            }

            if (!TextUtils.isEmpty(shwInfo.pile_head)) {
                var t = shwInfo.pile_head!!.split(",").toMutableList()
                mlist.add(ShowPhotoBean("堆头陈列", t.size, false, t))
            } else {
                mlist.add(ShowPhotoBean("堆头陈列", 0, false, arrayListOf()))
            }

            if (!TextUtils.isEmpty(shwInfo.special_frame)) {
                var t = shwInfo.special_frame!!.split(",").toMutableList()
                mlist.add(ShowPhotoBean("专架陈列", t.size, false, t))
            } else {
                mlist.add(ShowPhotoBean("专架陈列", 0, false, arrayListOf()))
            }

            if (!TextUtils.isEmpty(shwInfo.end)) {
                var t = shwInfo.end!!.split(",").toMutableList()
                mlist.add(ShowPhotoBean("端头陈列", t.size, false, t))
            } else {
                mlist.add(ShowPhotoBean("端头陈列", 0, false, arrayListOf()))
            }

            if (!TextUtils.isEmpty(shwInfo.products)) {
                var t = shwInfo.products!!.split(",").toMutableList()
                mlist.add(ShowPhotoBean("促销品", t.size, false, t))
            } else {
                mlist.add(ShowPhotoBean("促销品", 0, false, arrayListOf()))
            }

            if (!TextUtils.isEmpty(shwInfo.competitive)) {
                var t = shwInfo.competitive!!.split(",").toMutableList()
                mlist.add(ShowPhotoBean("竞品", t.size, false, t))
            } else {
                mlist.add(ShowPhotoBean("竞品", 0, false, arrayListOf()))
            }
            mAdapter.notifyDataSetChanged()
            findViewById<CellView>(R.id.cv_photo_client).setValue(shwInfo?.cust_name)
            findViewById<EditText>(R.id.et_remark).setText(shwInfo?.remarks)
        }
    }

    private fun submit() {
        var params = HashMap<String?, Any?>()
        // If client or its id is null, the customer id comes from the "data" extra instead.
        params.put("cust_id", client?.id ?: intent.getParcelableExtra<ShowPhotoDetailBeanResult>("data")?.cust_id)
        params.put("cust_name", client?.user_name ?: intent.getParcelableExtra<ShowPhotoDetailBeanResult>("data")?.cust_name)
        for (i in 0 until mlist.size) {
            // reduce needs a non-empty list, which this check guarantees; for example, [a, b, c]
            // is joined to "a,b,c", and empty categories are sent as "".
            if (mlist.get(i).datas != null && mlist.get(i).datas!!.size >0) {
                hasChoose = true
                params.put(keys[i], mlist.get(i).datas?.reduce { acc, s -> acc + "," + s })
            } else {
                params.put(keys[i], "")
            }
        }
        params.put("remarks", findViewById<EditText>(R.id.et_remark).text.toString())
        params.put("signin_id", intent.getStringExtra("signin_id"))
        // Checked only after all params are built, so an empty submission does no network call.
        if (!hasChoose) {
            toast("请上传图片")
            return
        }
        if (id != 0) {
            params.put("id", id)
            // On success this shows a toast and closes the screen.
            vm.updateSigninPhoto(params as HashMap<String, Any>).observe(this,
                LoadingObserver<Any>(this, true) {
                    toast("修改陈列拍照成功")
                    finish()
                })
        } else {
            vm.addSigninPhoto(params as HashMap<String, Any>).observe(this,
                LoadingObserver<Any>(this, true) {
                    toast("新增陈列拍照成功")
                    finish()
                })
        }


    }

    /**
     * Left empty; all setup happens in initView.
     */
    override fun initData() {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker returns another result code and is ignored.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                PictureConfig.CHOOSE_REQUEST -> {
                    val images = PictureSelector.obtainMultipleResult(data)
                    // The picked files are uploaded by local path, and the returned strings are
                    // appended to the category chosen last, whose count is then reset to the new
                    // list size.
                    UploadUtils.uploadImg(images.map { MyUtils.getPath(it) }, object : OnConfirmListener<List<String>> {
                        override fun onConfirm(t: List<String>) {
                            Log.e("aaaa", "onActivityResult(ShowPhotoActivity.kt:55)-->>" + t.toString())
                            mlist[positon].datas?.addAll(t)
                            mlist[positon].number = mlist[positon].datas?.size
                            mAdapter.notifyDataSetChanged()
                        }
                    })
                }

            }
        }
    }
}
