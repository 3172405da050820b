/*
 * Scans barcodes during an inventory check, looks up the matching goods through
 * InventoryViewModel, lists them with check boxes and hands the chosen ones to the host
 * ShopGoodsActivity. Control runs from scanner() to ScanZxingActivity, then back to
 * onActivityResult. The barcode is stored in code, and initData publishes the shared params map
 * through vm.invenParams. The goodsList observer merges each result into the adapter without
 * duplicating a goods_id. Confirm copies the chosen rows into the host's alllist, while close and
 * back pop the host's indexlist through trans. The fragment only works inside ShopGoodsActivity.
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

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.wt.base_library.base.ScanZxingActivity
import com.wt.base_library.bean.CategoryListBean
import com.wt.base_library.listener.OnConfirmListener
import com.wt.base_library.retrofit.LoadingObserver
import com.wt.base_library.utils.SelectUtils
import com.wt.base_library.view.GoodsCategoryPopWin
import com.wt.order.R
import com.wt.order.inventory.InventoryViewModel
import com.wt.order.inventory.adapter.InventorySelectAdapterAdapter
import com.wt.order.inventory.bean.InventoryGoodsBean

import kotlinx.android.synthetic.main.fragment_inven_scanner_goods.*

import razerdp.basepopup.BasePopupWindow

/**
 *   description :盘点扫描商品
 */
class ShopGoodsScannerFragment : Fragment() {

    lateinit var vm: InventoryViewModel
    lateinit var mAdapter: InventorySelectAdapterAdapter
    /**
     * Reused for every query and never cleared, so a key set once (category_id, keywords,
     * goods_barcode) is still sent with later queries.
     */
    var params = HashMap<String, Any>()
    var category_name: String = ""
    var category_id: Int = -1
    var keywords: String= ""
    var instance: ShopGoodsScannerFragment= this
    /**
     * Matched in onActivityResult to recognise the scanner's reply.
     */
    val REQUEST_CODE_SCAN= 0x2712
    /**
     * The last scanned barcode; while empty, no goods_barcode key is added.
     */
    var code= ""
    var user_sn: String = ""
    var selectUtils: SelectUtils= SelectUtils()

    lateinit var goodsCategoryPopWin: GoodsCategoryPopWin

    /**
     * Assigned in onViewCreated; the fragment reads user_sn from it and changes its alllist and
     * indexlist.
     */
    lateinit var inactivity: ShopGoodsActivity

    companion object {
        @JvmStatic
        fun newInstance(): ShopGoodsScannerFragment {
            return ShopGoodsScannerFragment()
        }
    }
    /**
     * Each time a hide/show switch makes this fragment visible again, the scanner opens straight
     * away.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        Log.e("aaaa","-onHiddenChanged(InvenScannerFragment.kt:59)>>$hidden")
        if (!hidden){
            scanner()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_inven_scanner_goods,container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast throws if the fragment sits in any other activity.
        inactivity= activity as ShopGoodsActivity
        user_sn= inactivity.user_sn
        scanner()
        tv_title.text= "扫描条码"
        iv_right_img.setImageResource(R.drawable.scanner)
        iv_right_img.visibility= View.VISIBLE
        // initRv must run before initVm, since the goodsList observer writes into mAdapter.
        initPop()
        initRv()

        initClick()
        initVm()
    }

    private fun initVm() {
        vm= ViewModelProviders.of(this).get(InventoryViewModel::class.java)
        // A row whose goods_id is already listed is skipped, so scanning one barcode twice keeps
        // one row; a null or empty result shows a toast and leaves earlier rows in place.
        vm.goodsList.observe(this, LoadingObserver(requireContext(),true,{
            if (it.list!=null && it.list.size>0){
                val list= it.list
                list.forEach {
                    if (mAdapter.data.filter {o-> o.goods_id== it.goods_id }.size ==0)
                        mAdapter.data.add(it)
                }

            }else{
                ToastUtils.showShort("暂未识别到您要扫描的商品")
            }
            mAdapter.notifyDataSetChanged()
        }))
    }

    private fun initClick() {
        // Copies the select-all box's new state into every row's isChoose.
        cb_goodscar_selectall.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View) {
                for (it in mAdapter.data){
                    it.isChoose= cb_goodscar_selectall.isChecked
                }
                mAdapter.notifyDataSetChanged()
            }
        })
        tv_goodscar_confirm.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View) {
                // Nothing is handed over until at least one row is chosen.
                val list= mAdapter.data.filter { it.isChoose }
                if (list.size<=0){
                    ToastUtils.showShort("请选择商品")
                    return
                }
                list.forEach {
                    // Appends only goods whose goods_id is not yet in the host's alllist, then
                    // switches the host to index 3.
                    if (inactivity.alllist.filter { o-> o.goods_id== it.goods_id }.size ==0)
                        inactivity.alllist.add(it)
                }

                inactivity.switchFragment(3,Bundle(),2)
            }
        })
        iv_right_img.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View) {
                scanner()
            }
        })
        rl_close.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View) {
                trans()
            }
        })
    }

    /**
     * Removes the current index and shows the one now last, e.g. [0, 2, 5] becomes [0, 2] and
     * index 2 is shown; the list needs at least two entries or last() throws.
     */
    private fun trans(){
        inactivity.indexlist.remove(inactivity.indexlist.last())
        inactivity.switchFragment(inactivity.indexlist.last(),Bundle(),2)
    }

    private fun scanner(){
        // Requests the camera permission when it is missing (the cast requires the host context
        // to be an Activity); with it, the scanner opens and its barcode comes back to
        // onActivityResult.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(context as Activity, arrayOf(Manifest.permission.CAMERA), 20)
        } else {
            startActivityForResult(Intent(requireContext(), ScanZxingActivity::class.java), REQUEST_CODE_SCAN)
        }
    }

    /**
     * Confirming a category stores it and queries at once; dismissing writes the category name
     * into title slot 0 of selectUtils.
     */
    private fun initPop() {
        goodsCategoryPopWin= GoodsCategoryPopWin(activity)
        goodsCategoryPopWin.setOnConfirmListener(object : OnConfirmListener<Any>{
            override fun onConfirm(o: Any?) {
                val bean= o as CategoryListBean.ResultBean
                category_id= bean.category_id
                // An empty name keeps category_id out of the query in initData.
                category_name= if (TextUtils.isEmpty(bean.category_name)) "" else bean.category_name
                initData()
            }
        })
        goodsCategoryPopWin.setOnDismissListener(object :BasePopupWindow.OnDismissListener(){
            override fun onDismiss() {
                selectUtils.setSelectTitle(0,category_name)
            }
        })
    }

    private fun initRv(){
        val manager= LinearLayoutManager(activity)
        mAdapter= InventorySelectAdapterAdapter(requireContext())
        rv_inven_goods.layoutManager= manager
        rv_inven_goods.adapter= mAdapter

        mAdapter.setOnItemChildClickListener(object :BaseQuickAdapter.OnItemChildClickListener{
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View?, i: Int) {
                // The clicked child is cast to CheckBox; its state becomes the row's isChoose, and
                // select-all is then re-synced.
                val bean= mAdapter.data[i] as InventoryGoodsBean.ListBean
                bean.isChoose= (view as CheckBox).isChecked
                isCheckAll()
                mAdapter.notifyDataSetChanged()
            }
        })
    }

    /**
     * Select-all is checked only when no row is unchosen, which also holds for an empty list.
     */
    private fun isCheckAll() {
        if (mAdapter.data.filter { !it.isChoose }.size==0){
            cb_goodscar_selectall.isChecked= true
        }else{
            cb_goodscar_selectall.isChecked= false
        }
    }

    private fun initData(){
        // Every new query clears select-all, because the merge may add rows to the list.
        cb_goodscar_selectall.isChecked= false
        Log.e("aaaa","-initData(InvertorySelectGoodsActivity.kt:18)>>$user_sn")
        params["user_sn"]= user_sn
        // category_id goes into the map only while a category name is set.
        if (!TextUtils.isEmpty(category_name)) {
            params["category_id"] = category_id
        }
        if (keywords!="")
            params["keywords"]= keywords
        if (code!="")
            params["goods_barcode"]= code

        // Publishing the map through vm.invenParams is the only way this fragment requests goods.
        vm.invenParams.value = params
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled scans and other request codes are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_SCAN) {
            data?.apply {
                // The !! throws if the scanner returns no "result" extra.
                code= this.getStringExtra("result")!!
                initData()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The root view takes focus so its key listener receives the back key. Only the back key's
        // ACTION_DOWN is consumed and routed to trans; its key-up and every other key fall
        // through.
        view?.apply {
            this.isFocusable = true
            this.isFocusableInTouchMode = true
            this.requestFocus()
            this.setOnKeyListener(object: View.OnKeyListener{
                override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                    Log.e("aaaa","-onKey(InvenSelectGoodsFragment.kt:137)>>+点击")
                    if (event?.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                        trans()
                        return true
                    }else{
                        return false
                    }
                }

            })

        }
    }

}
