/*
 * Lets the user scan barcodes, looks up the matching goods and picks which of them to add to the
 * host activity's list. onActivityResult stores the scanned code and calls initData, which puts
 * the query parameters into vm.invenParams. The goodsList observer adds the returned goods to the
 * adapter, skipping any goods_id already shown. Confirm copies the chosen rows into the host's
 * alllist and switches to fragment 3. State is shared with InventoryReprotActivity through
 * user_sn, alllist, indexlist and switchFragment, and the scanner opens again each time this
 * fragment is shown.
 */
package com.wt.order.inventory.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.ToastUtils
import com.wt.base_library.base.ScanZxingActivity
import com.wt.base_library.bean.CategoryListBean
import com.wt.base_library.listener.OnConfirmListener
import com.wt.base_library.retrofit.LoadingObserver
import com.wt.base_library.utils.SelectUtils
import com.wt.base_library.view.GoodsCategoryPopWin
import com.wt.order.R
import com.wt.order.inventory.InventoryViewModel
import com.wt.order.inventory.adapter.InventorySelectAdapterAdapter

import kotlinx.android.synthetic.main.fragment_inven_scanner_goods.*

import razerdp.basepopup.BasePopupWindow

class InvenScannerFragment : Fragment() {

    lateinit var mAdapter: InventorySelectAdapterAdapter
    lateinit var vm: InventoryViewModel
    lateinit var goodsCategoryPopWin: GoodsCategoryPopWin


    /**
     * The same map is reused for every query, so keys set earlier (category_id, keywords,
     * goods_barcode) stay in it and are only overwritten, never removed.
     */
    var params: HashMap<String, Any> = HashMap()
    var category_name: String = ""
    /**
     * Stays -1 until a category is confirmed; initData sends it only when category_name is
     * non-empty.
     */
    var category_id: Int = -1
    var keywords: String = ""

    var instance: InvenScannerFragment = this
    val REQUEST_CODE_SCAN = 10002
    /**
     * Last scanned barcode; an empty string means initData adds no goods_barcode.
     */
    var code: String = ""
    var user_sn = ""
    var selectUtils: SelectUtils = SelectUtils()

    companion object {
        @JvmStatic
        fun newInstance() =
            InvenScannerFragment()
    }


    /**
     * When the fragment is shown again after being hidden, the scanner opens again so each visit
     * starts with a scan.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        Log.e("aaaa", "-onHiddenChanged(InvenScannerFragment.kt:59)>>" + hidden)
        if (!hidden) {
            scanner()
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_inven_scanner_goods, container, false)
    }

    lateinit var inactivity: InventoryReprotActivity
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast throws if another activity hosts this fragment; the host must also provide
        // alllist, indexlist and switchFragment.
        inactivity = (activity as InventoryReprotActivity)
        user_sn = inactivity.user_sn
        // The scan result comes back later through onActivityResult, after the init calls below
        // have set up mAdapter and vm.
        scanner()
        view.findViewById<TextView>(R.id.tv_title).text = "扫描条码"
        view.findViewById<ImageView>(R.id.iv_right_img).setImageResource(R.drawable.scanner)
        view.findViewById<ImageView>(R.id.iv_right_img).visibility = View.VISIBLE
        initPop()
        initRv()
        initClick()
        // This must run after initRv, because the goodsList observer reads mAdapter.
        initVm()
    }


    private fun initVm() {
        vm = ViewModelProviders.of(this).get(InventoryViewModel::class.java)
        // Returned items are merged by goods_id: if rows 5 and 9 are shown and a scan returns 5
        // and 7, only 7 is added, so repeated scans build up a combined list. A null or empty
        // result shows a toast and keeps the current rows.
        vm.goodsList.observe(this,
            LoadingObserver(context!!, true, {
                if (it.list != null && it.list.size > 0) {
                    it.list.forEach { item ->
                        val filter = mAdapter.data.filter { it.goods_id == item.goods_id }
                        if (filter.isEmpty()) {
                            mAdapter.data.add(item)
                        }
                    }
                } else {
                    ToastUtils.showShort("暂未识别到您要扫描的商品")
                }
                mAdapter.notifyDataSetChanged()
            }))
    }

    private fun initClick() {
        // Sets every row's isChoose to the new checkbox state.
        cb_goodscar_selectall.setOnClickListener {
            mAdapter.data.forEach {
                it.isChoose = cb_goodscar_selectall.isChecked
            }
            mAdapter.notifyDataSetChanged()
        }

        tv_goodscar_confirm.setOnClickListener {
            // Only checked rows are copied, and any goods_id already in alllist is skipped; the
            // switch to fragment 3 still happens.
            val ls = mAdapter.data.filter { it.isChoose }
            if (ls.size <= 0) {
                ToastUtils.showShort("请选择商品")
            } else {
                ls.forEach { item ->
                    val filter = inactivity.alllist.filter { it.goods_id == item.goods_id }
                    if (filter.isEmpty()) {
                        inactivity.alllist.add(item)
                    }
                }
                inactivity.switchFragment(3,Bundle(),2)
            }
        }


        iv_right_img.setOnClickListener {
            scanner()
        }

        rl_close.setOnClickListener {
            trans()
        }

    }

    /**
     * indexlist works as a back stack of fragment indices: [0, 2] becomes [0] and fragment 0 is
     * shown. With fewer than two entries, the second last() throws NoSuchElementException.
     */
    private fun trans() {
        inactivity.indexlist.remove(inactivity.indexlist.last())
        inactivity.switchFragment(inactivity.indexlist.last().toInt(), Bundle(),2)
    }

    private fun scanner() {
        //判断是否有相机权限
        if (ContextCompat.checkSelfPermission(context!!, Manifest.permission.CAMERA)
            != PackageManager.PERMISSION_GRANTED
        ) {
            // The permission result goes to the activity under request code 20, and this method
            // doesn't start the scan, so scanning begins only on a later call to scanner().
            ActivityCompat.requestPermissions(
                (context as Activity),
                arrayOf<String>(Manifest.permission.CAMERA), 20
            )
        } else {
            // The barcode comes back to onActivityResult.
            startActivityForResult(Intent(context, ScanZxingActivity::class.java), REQUEST_CODE_SCAN)
        }
    }

    /**
     * 初始化筛选Pop
     */
    private fun initPop() {
        goodsCategoryPopWin = GoodsCategoryPopWin(activity)
        // A confirmed category runs the query again with the current barcode and keywords.
        goodsCategoryPopWin.setOnConfirmListener(object : OnConfirmListener<Any> {
            override fun onConfirm(t: Any?) {
                val item = t as CategoryListBean.ResultBean
                category_id = item.category_id
                category_name = if (TextUtils.isEmpty(item.category_name)) "" else item.category_name
                initData()
            }
        })
        // When the popup closes, the chosen category name is written into selectUtils title slot
        // 0.
        goodsCategoryPopWin.onDismissListener = object : BasePopupWindow.OnDismissListener() {
            override fun onDismiss() {
                selectUtils.setSelectTitle(0, category_name)
            }
        }
    }

    private fun initRv() {
        mAdapter = InventorySelectAdapterAdapter(context!!)
        var manager = LinearLayoutManager(activity)
        rv_inven_goods.layoutManager = manager
        rv_inven_goods.adapter = mAdapter
        // The clicked child is assumed to be the row's CheckBox; its state is copied to the row,
        // then the select-all box is updated to match.
        mAdapter.setOnItemChildClickListener { _, view, position ->
            mAdapter.data[position].isChoose = (view as CheckBox).isChecked
            isCheckAll()
            mAdapter.notifyDataSetChanged()
        }
    }


    /**
     * Select-all is checked only when no row is unchosen, so an empty list also checks it.
     */
    private fun isCheckAll() {
        val filter = mAdapter.data.filter { !it.isChoose }
        if (filter.size == 0) {
            cb_goodscar_selectall.isChecked = true
        } else {
            cb_goodscar_selectall.isChecked = false
        }
    }

    private fun initData() {
        // Select-all is cleared because the query may add new rows.
        cb_goodscar_selectall.isChecked = false
        Log.e("aaaa", "-initData(InvertorySelectGoodsActivity.kt:18)>>" + user_sn)
        params["user_sn"] = user_sn
        // category_id is included only once a category name is set.
        if (!TextUtils.isEmpty(category_name)) {
            params["category_id"] = category_id
        }
        if (keywords != "") {
            params["keywords"] = keywords
        }

        if (code != "") {
            params["goods_barcode"] = code
        }


        // Setting invenParams is how this fragment asks for data; what it shows arrives through
        // the goodsList observer.
        vm.invenParams.value = params
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_SCAN) {
                if (data != null) {
                    // The barcode is read from the "result" extra, and !! throws if it is absent.
                    // A cancelled scan is not RESULT_OK, so the code and list stay as they were.
                    code = data.getStringExtra("result")!!

                    initData()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        view?.apply {
            // The listener is set up again on every resume. Only a BACK key-down is consumed and
            // goes through trans; every other key event returns false.
            isFocusable = true // 这个和下面的这个命令必须要设置了，才能监听back事件。
            isFocusableInTouchMode = true
            requestFocus()
            setOnKeyListener(object : View.OnKeyListener {
                override fun onKey(view: View?, keyCode: Int, event: KeyEvent?): Boolean {
                    Log.e("aaaa", "-onKey(InvenSelectGoodsFragment.kt:137)>>+点击")
                    if (event != null) {
                        if (event!!.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                            trans()
                           return true
                        }
                    }
                    return false
                }
            })
        }


    }
}
